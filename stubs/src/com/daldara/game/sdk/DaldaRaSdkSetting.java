/*
 * Stand-in for the aggregator framework's SDK settings (com.daldara.game.sdk), a host program that
 * is not in the project: the framework passes them to a channel plug-in, which the KeWanYan plug-in
 * does not read.
 */
package com.daldara.game.sdk;

public class DaldaRaSdkSetting {
}
