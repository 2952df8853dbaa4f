/*
 * Wraps one private SharedPreferences file holding startup-permission and privacy-consent flags, a
 * captcha send count and time, and the logged-in username, token, phone and account/password pair.
 * Every typed accessor reopens the file through getPrefs and delegates to a generic getter or
 * setter, whose defaults (false, 0, 0L, null) are what callers see before anything is stored.
 * Writes use apply(), so they show in memory at once and reach disk in the background, except
 * setLoggedInTokenSync, which uses commit() and blocks until written.
 */
package com.quatetra.sdk.self.data;

import android.content.Context;
import android.content.SharedPreferences;

public class QiyuPrefs {

    /**
     * All keys live in this one file; changing the name makes values saved under the old name
     * unreachable.
     */
    public static final String PREFS_NAME = "com.qiyu.sdk.self.qiyuprefs";
    // 是否已经请求启动时权限
    public static final String KEY_PERMISSION_REQUESTED = "permission_requested";
    // 隐私政策是否已同意
    public static final String KEY_POLICY_ACCEPTED = "policy_accepted";
    // 验证码发送次数
    public static final String KEY_CAPTCHA_SEND_COUNT = "captcha_send_count";
    // 验证码发送时间戳
    public static final String KEY_CAPTCHA_SEND_TIME = "captcha_send_time";
    // 当前已登录用户名
    public static final String KEY_LOGGED_IN_USERNAME = "logged_in_username";
    // 当前已登录Token
    public static final String KEY_LOGGED_IN_TOKEN = "logged_in_token";
    // 当前已登录手机号
    public static final String KEY_LOGGED_IN_PHONE = "logged_in_phone";
    // 当前已登录账号密码 账号|密码
    public static final String KEY_LOGGED_IN_ACCOUNT_PWD = "logged_in_account_pwd";

    public static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app, and Android caches the instance per name, so
        // calling this on every access stays cheap.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /*启动时权限是否已请求 */
    public static boolean isPermissionRequested(Context context) {
        return getBool(context, KEY_PERMISSION_REQUESTED, false);
    }
    /*设置启动时权限是否已请求 */
    public static void setPermissionRequested(Context context, boolean requested) {
        setBool(context, KEY_PERMISSION_REQUESTED, requested);
    }
    /*隐私政策是否已同意*/
    public static boolean isPolicyAccepted(Context context) {
        return getBool(context, KEY_POLICY_ACCEPTED, false);
    }
    /*设置隐私政策是否已同意*/
    public static void setPolicyAccepted(Context context, boolean accepted) {
        setBool(context, KEY_POLICY_ACCEPTED, accepted);
    }
    /*获取验证码发送次数*/
    public static int getCaptchaSendCount(Context context) {
        // 0 until the first set, so a fresh install reads as no captcha sent yet.
        return getInt(context, KEY_CAPTCHA_SEND_COUNT, 0);
    }
    /*设置验证码发送次数*/
    public static void setCaptchaSendCount(Context context, int count) {
        setInt(context, KEY_CAPTCHA_SEND_COUNT, count);
    }
    /*获取验证码发送时间戳*/
    public static long getCaptchaSendTime(Context context) {
        // 0L means no send time has been recorded.
        return getLong(context, KEY_CAPTCHA_SEND_TIME, 0L);
    }
    /*设置验证码发送时间戳*/
    public static void setCaptchaSendTime(Context context, long time) {
        setLong(context, KEY_CAPTCHA_SEND_TIME, time);
    }

    // ========== 基础存取方法 ==========
    public static boolean getBool(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setBool(Context context, String key, boolean value) {
        // apply() returns before the disk write, yet a read right after still sees the new value
        // from the shared in-memory copy.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }
    public static String getLoggedInUsername(Context context) {
        // null means no username has been saved.
        return getString(context, KEY_LOGGED_IN_USERNAME, null);
    }
    public static void setLoggedInUsername(Context context, String username) {
        setString(context, KEY_LOGGED_IN_USERNAME, username);
    }
    public static String getLoggedInToken(Context context) {
        return getString(context, KEY_LOGGED_IN_TOKEN, null);
    }
    public static void setLoggedInToken(Context context, String token) {
        setString(context, KEY_LOGGED_IN_TOKEN, token);
    }
    public static void setLoggedInTokenSync(Context context, String token) {
        // commit() writes synchronously and returns whether it succeeded, but that result is
        // discarded here.
        getPrefs(context).edit().putString(KEY_LOGGED_IN_TOKEN, token).commit();
    }

    public static String getLoggedInPhone(Context context) {
        return getString(context, KEY_LOGGED_IN_PHONE, null);
    }
    public static void setLoggedInPhone(Context context, String phone) {
        setString(context, KEY_LOGGED_IN_PHONE, phone);
    }
    public static String[] getLoggedInAccountPwd(Context context) {
        String s = getString(context, KEY_LOGGED_IN_ACCOUNT_PWD, null);
        // null when no account/password pair has been saved.
        if (s == null) return null;
        // Limit 2 splits at the first '|' only, e.g. 'user|p|w' yields ['user', 'p|w'].
        String str[] = s.split("\\|", 2);
        // A stored value with no '|' still yields two elements, e.g. 'user' becomes ['user', ''],
        // so callers can read index 1.
        return str.length==1 ? new String[]{str[0],""} : str;
    }
    public static void setLoggedInAccountPwd(Context context, String account, String pwd) {
        // String concatenation turns a null account or pwd into the text 'null'.
        String str = account + "|" + pwd;
        setString(context, KEY_LOGGED_IN_ACCOUNT_PWD, str);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        // Passing null through putString removes the key, so the matching getter then returns its
        // default.
        getPrefs(context).edit().putString(key, value).apply();
    }
}
