/*
 * Stand-in for the aggregator framework's listener (com.daldara.game.sdk), a host program that is
 * not in the project: the framework hands it to a channel plug-in for logout, exit and real-name news.
 */
package com.daldara.game.sdk;

public interface SDKCallBackListener {

    void callBack(int type, String msg);
}
