/*
 * Reads the post-login configuration from the JSON string saved under "LOGINDATA" and exposes its
 * switches. Nothing is cached: every getter re-reads SharedPreferences and re-parses, so it always
 * sees the latest saved config. Typed access goes through LoginConfigBean via JsonUtils, while
 * single flags are read with org.json opt* calls that fall back to 0, an empty string or null when
 * the key is missing or the JSON cannot be parsed.
 */
package com.zennolio.gamesdk.utils;

import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.model.LoginConfigBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后配置（loginInitConfig 的 data，登录后以 JSON 存在 SP "LOGINDATA"）及其中的开关
 */
public class SdkConfigManager {
    /**
     * Eagerly created singleton with no state; all data lives in SharedPreferences.
     */
    private static final SdkConfigManager instance = new SdkConfigManager();

    private SdkConfigManager() {
    }

    public static SdkConfigManager getInstance() {
        return instance;
    }

    private String loginData() {
        // The String default makes SPUtils take its getString path, so LOGINDATA must be stored as
        // a string for the cast to hold.
        return (String) SPUtils.get(XXSDKContext.getContext(), "LOGINDATA", "");
    }

    /**
     * 登录配置，还没有时为null
     */
    public LoginConfigBean.DataBean getLoginConfig() {
        String json = loginData();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, LoginConfigBean.DataBean.class);
    }

    private JSONObject loginDataJson() {
        String json = loginData();
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
            }
        }
        // An empty object on missing or malformed data lets every switch getter return its off
        // value, 0 or an empty string, instead of throwing.
        return new JSONObject();
    }

    /**
     * 1 显示悬浮菜单的隐藏入口
     */
    public int getHideSwitch() {
        return loginDataJson().optInt("hide_switch");
    }

    /**
     * 1 显示社区（圈子）入口
     */
    public int getCommunitySwitch() {
        return loginDataJson().optInt("community_switch");
    }

    public String getCommunityUrl() {
        return loginDataJson().optString("community_url");
    }

    /**
     * 1 礼包有新内容，显示红点
     */
    public int getGiftRedDot() {
        return loginDataJson().optInt("gift_red_dot");
    }

    /**
     * 1 账号管理里显示注销账号
     */
    public int getDelAccountSwitch() {
        return loginDataJson().optInt("del_account_switch");
    }

    /**
     * 测试设备id列表
     */
    public String[] getDeviceIdList() {
        // Null when the key is absent or not an array; an element that is not a string is
        // converted by optString.
        JSONArray array = loginDataJson().optJSONArray("device_id_list");
        if (array == null) {
            return null;
        }
        String[] ids = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            ids[i] = array.optString(i);
        }
        return ids;
    }

    /**
     * 认证窗口样式：1 实名与绑定手机合在一个窗口
     */
    int getAuthDialogStyle() {
        return loginDataJson().optInt("auth_dialog_style");
    }

    /**
     * 有进行中的活动（配置里带活动地址）
     */
    public boolean isRedPacketEventOpen() {
        LoginConfigBean.DataBean config = getLoginConfig();
        // True only when the config, its event info and a non-empty address all exist; for
        // example, event info present with an empty address returns false.
        return config != null && config.getEventInfo() != null
                && !TextUtils.isEmpty(config.getEventInfo().getAddress());
    }
}
