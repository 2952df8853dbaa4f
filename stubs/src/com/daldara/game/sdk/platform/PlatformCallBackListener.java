/*
 * Stand-in for the aggregator framework's platform listener (com.daldara.game.sdk.platform), a host
 * program that is not in the project: a channel plug-in reports init, login and pay results
 * through it (type, message for the game, and a flag).
 */
package com.daldara.game.sdk.platform;

public interface PlatformCallBackListener {

    void callBack(int type, String msg, boolean flag);
}
