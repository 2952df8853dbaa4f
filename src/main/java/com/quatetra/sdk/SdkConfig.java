/*
 * Mutable holder for the values init reads from qy2_config.json, shared through the impl's config
 * field. The fields are public and are also exposed through getters and setters.
 */
package com.quatetra.sdk;

public class SdkConfig {
    public String appId;
    public String appKey;
    public String serverKey;
    /**
     * Integer rather than int, so a missing version_code stays null; init then replaces null or
     * any value below 1 with 1.
     */
    public Integer versionCode;
    /**
     * 是否使用 WindowManager 的 View 实现浮动 View
     */
    public boolean useWindowManagerFloatingView = false;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getServerKey() {
        return serverKey;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    /**
     * 是否使用 WindowManager 的 View 实现浮动 View
     * @return 是否使用 WindowManager 的 View 实现浮动 View
     */
    public boolean isUseWindowManagerFloatingView() {
        return useWindowManagerFloatingView;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public void setUseWindowManagerFloatingView(boolean useWindowManagerFloatingView) {
        this.useWindowManagerFloatingView = useWindowManagerFloatingView;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }
}
