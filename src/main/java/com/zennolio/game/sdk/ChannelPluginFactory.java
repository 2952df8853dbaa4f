/*
 * A process-wide singleton shared by ChannelUser and ChannelPay. getSDKParams must run first: it
 * loads the config, publishes appid and appkey into XxBaseInfo and records the plugin class name.
 * getPlugin then creates the plugin once and caches it, so every caller shares one instance. The
 * launcher hooks forward to the plugin only when one exists.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取开发者参数，并按参数里配置的类名创建渠道插件（ChannelPluginAdapter的子类，支付时还需实现XXPay）。
 * 官方包不配置channel_plugin，此时没有插件，渠道相关调用什么也不做。
 */
public class ChannelPluginFactory {

    private static final String CONFIG_FILE = "developer_config.properties";

    private static ChannelPluginFactory instance;

    private String pluginClassName;
    /**
     * Set to true on the first getPlugin call even when nothing was created, so creation is never
     * tried again.
     */
    private boolean pluginCreated = false;
    private ChannelPluginAdapter plugin;

    private ChannelPluginFactory() {
    }

    public static synchronized ChannelPluginFactory getDefault() {
        if (instance == null) {
            instance = new ChannelPluginFactory();
        }
        return instance;
    }

    /**
     * 从assets/developer_config.properties读取开发者参数：appid、appkey，以及渠道包的channel_plugin
     */
    public XXSDKParams getSDKParams(Context context) {
        Properties configs = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            try {
                configs.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing or unreadable file is only logged. The empty Properties then make every
            // key read as "", so appid and appkey are empty and no plugin is made.
            Log.e("xinxin", "load " + CONFIG_FILE + " fail: " + e.getMessage());
        }
        XXSDKParams params = new XXSDKParams(configs);
        XxBaseInfo.gAppId = params.getString("appid");
        XxBaseInfo.gAppKey = params.getString("appkey");
        pluginClassName = params.getString("channel_plugin");
        return params;
    }

    /**
     * 第一次调用时用反射创建渠道插件，未配置或创建失败时返回null
     */
    public synchronized ChannelPluginAdapter getPlugin() {
        // If this runs before getSDKParams, pluginClassName is still null, and the latch keeps the
        // plugin null for the rest of the process.
        if (!pluginCreated) {
            pluginCreated = true;
            if (!TextUtils.isEmpty(pluginClassName)) {
                try {
                    // The class needs a public no-argument constructor. A class that is not a
                    // ChannelPluginAdapter throws ClassCastException, and the catch below absorbs
                    // that too.
                    plugin = (ChannelPluginAdapter) Class.forName(pluginClassName).newInstance();
                } catch (Exception e) {
                    Log.e("xinxin", "create channel plugin " + pluginClassName + " fail: " + e);
                }
            }
        }
        return plugin;
    }

    public void onLauncherCreate(Activity activity) {
        if (getPlugin() != null) {
            getPlugin().onLauncherCreate(activity);
        }
    }

    public void onLauncherNewIntent(Intent intent) {
        if (getPlugin() != null) {
            getPlugin().onLauncherNewIntent(intent);
        }
    }
}
