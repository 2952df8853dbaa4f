/*
 * Holds the user record built from a successful server login and handed to the game. Values arrive
 * through the constructor and the setters, and CurrentUser reads userID, username and token from
 * it. suc starts true and changes only through setSuc.
 */
package com.zennolio.game.sdk.verify;

/**
 * 登录成功后交给游戏的用户（来自服务器extLogin）
 */
public class XxUser {

    private int userID;
    private String sdkUserID; // 渠道用户ID
    private String username;
    private String sdkUsername; // 渠道用户名
    private String token;
    private String extension;
    private int bindPhone; // 1 已绑定手机
    private int adult;
    private String extendParameters; // JSON: nickName, headImgUrl, gender, isTPlatform
    private String type;
    /**
     * Defaults to true, so a user made by the constructor reads as successful until setSuc(false)
     * is called.
     */
    private boolean suc = true;

    /**
     * The constructor leaves extendParameters and type null and suc true; only their setters
     * change them.
     */
    public XxUser(int userID, String sdkUserID, String username, String sdkUsername, String token,
                  String extension, int bindPhone, int adult) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.bindPhone = bindPhone;
        this.adult = adult;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * 以文本返回，"1"表示已绑定手机
     */
    public String getBindPhone() {
        // String.valueOf turns the stored int into its decimal text, so 0 gives "0" and any other
        // number gives its digits; callers compare text, not the number.
        return String.valueOf(bindPhone);
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setExtendParameters(String extendParameters) {
        this.extendParameters = extendParameters;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }
}
