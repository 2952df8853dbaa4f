/*
 * Response that exchanges an SDK login for a user record: ids and names on both sides, a token, an
 * extension string, and the bind-phone and adult flags.
 */
package com.zennolio.gamesdk.net.model;

/**
 * SDK 登录换取用户（extLogin）
 */
public class ExtLoginResult extends BaseData {
    /**
     * Held as text, so callers parse it; Integer.parseInt throws for 3000000000, which is above
     * 2147483647.
     */
    private String userID;// 十进制整数
    private String thirdUserID;
    private String username;
    private String thirdUsername;
    private String token;
    private String extension;
    private int bindPhone;
    private int adult;

    public String getUserID() {
        return userID;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public int getAdult() {
        return adult;
    }
}
