/*
 * Real-name status response: the account name, adult as an int and fcm as text. The game's
 * callback receives this object, so its getters are part of what games see.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 实名信息（getLoginStatus），原样交给游戏的 VerifiedInfoCallback
 */
public class UserInfo extends BaseData {
    private String uname;
    private int adult;
    private String fcm;

    public String getUname() {
        return uname;
    }

    public int getAdult() {
        return adult;
    }

    public String getFcm() {
        return fcm;
    }
}
