/*
 * Singleton that answers user queries by reading the user held by XXSDK at the moment of the call.
 * Nothing is copied or stored here, so the answers follow login and logout automatically.
 */
package com.zennolio.gamesdk;

import android.app.Application;
import android.content.Context;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.verify.XxUser;

/**
 * 当前用户信息（XxAPI.getUid / getAccountName / getSessionId），取自 extLogin 得到的 XxUser；
 * 未登录时都返回空串。
 */
public class CurrentUser {

    private static CurrentUser instance;

    private CurrentUser() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share a single instance.
     */
    public static synchronized CurrentUser getInstance() {
        if (instance == null) {
            instance = new CurrentUser();
        }
        return instance;
    }

    /**
     * XXSDK.onAppCreate 时调用。用户信息登录后才有，启动时没有要准备的。
     */
    public void init(Application application) {
    }

    /**
     * 当前用户 uid
     */
    public String getUid() {
        XxUser user = XXSDK.getInstance().getUser();
        // userID is an int, so a logged-in user with id 0 yields "0", not the empty string.
        return user == null ? "" : String.valueOf(user.getUserID());
    }

    /**
     * 当前用户在本 SDK 的用户名
     */
    public String getAccountName(Context context) {
        XxUser user = XXSDK.getInstance().getUser();
        // A missing user and a null username both give "".
        return user == null || user.getUsername() == null ? "" : user.getUsername();
    }

    /**
     * 当前用户的 session（登录 token）
     */
    public String getSessionId(Context context) {
        XxUser user = XXSDK.getInstance().getUser();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }
}
