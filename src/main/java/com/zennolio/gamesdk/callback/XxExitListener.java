/*
 * Empty interface that declares no methods, so implementers have nothing to provide.
 */
package com.zennolio.gamesdk.callback;

public interface XxExitListener {
}
