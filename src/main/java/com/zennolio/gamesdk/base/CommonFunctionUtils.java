/*
 * Static helpers that read device and package state: connectivity, whether a package is installed,
 * this app's version, and agent and site ids from two sources, the manifest meta-data through
 * XXHttpUtils and a properties file in assets. Each call queries the system or reopens the file
 * again.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennolio.game.sdk.utils.XXHttpUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 网络、已安装应用、渠道（代理/站点）id、版本号
 */
public class CommonFunctionUtils {

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when there is an active network and it reports connected.
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 are enough since only the package's presence matters; NameNotFoundException
            // means it is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 代理id：meta-data XINXIN_AGENT_ID
     */
    public static String getAgentId(Context context) {
        // An absent or non-Integer value yields "0", the same text as a configured zero.
        return XXHttpUtils.getIntFromMateData(context, "XINXIN_AGENT_ID") + "";
    }

    /**
     * 站点id：meta-data XINXIN_SITE_ID
     */
    public static String getSiteId(Context context) {
        // Same rule as getAgentId: a missing value gives "0".
        return XXHttpUtils.getIntFromMateData(context, "XINXIN_SITE_ID") + "";
    }

    /**
     * 包里 assets/developer_config.properties 的 agent_id，没有时为""
     */
    public static String getAssetsAgentId(Context context) {
        return getAssetsConfig(context, "agent_id");
    }

    /**
     * 包里 assets/developer_config.properties 的 site_id，没有时为""
     */
    public static String getAssetsSiteId(Context context) {
        return getAssetsConfig(context, "site_id");
    }

    private static String getAssetsConfig(Context context, String key) {
        // The whole file is loaded again on every call.
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("developer_config.properties");
            try {
                properties.load(in);
            } finally {
                // The finally closes the stream whether load succeeds or throws.
                in.close();
            }
        } catch (Exception e) {
            // A missing file and a read error both give "", the same as an absent key.
            return "";
        }
        // Trailing spaces that Properties keeps are removed, so "site_id=12  " gives "12".
        return properties.getProperty(key, "").trim();
    }

    /**
     * 游戏的版本名，取不到时为""
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 游戏的版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup gives 0.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 fetch the basic PackageInfo, which already includes versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
