/*
 * Post-login configuration: a nested object of switches and links for the float window, the coupon
 * event, the official site and the current event, plus more switches that are kept only for the
 * stored copy. Renaming any field changes the stored JSON keys, and with them what later readers
 * find.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 登录后配置（loginInitConfig）；data 以 JSON 存入 SP "LOGINDATA"
 */
public class LoginConfigBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Any value other than 1, including 0 when the key is absent, hides the float window.
         */
        private int float_window;// 1 显示悬浮窗
        private boolean couponHdState;// 是否弹出优惠券活动
        private String couponHdUrl;
        private int switch_official;// 1 显示官网入口
        private String official_url;
        private int coupon_open;
        /**
         * Null when the response carries no event, so callers check it before reading icon or
         * address.
         */
        private EventInfoBean eventInfo;
        // 以下开关不经 getter，由 SdkConfigManager 从 LOGINDATA 的 JSON 读取，须随本类存下
        private int hide_switch;
        private int community_switch;
        private String community_url;
        private int gift_red_dot;
        private int del_account_switch;
        /**
         * Null, not an empty array, when the key is missing.
         */
        private String[] device_id_list;
        private int auth_dialog_style;

        public int getFloat_window() {
            return float_window;
        }

        public boolean isCouponHdState() {
            return couponHdState;
        }

        public String getCouponHdUrl() {
            return couponHdUrl;
        }

        public int getSwitch_official() {
            return switch_official;
        }

        public String getOfficial_url() {
            return official_url;
        }

        public int getCoupon_open() {
            return coupon_open;
        }

        public EventInfoBean getEventInfo() {
            return eventInfo;
        }

        /**
         * 当前活动：图标和地址
         */
        public static class EventInfoBean {
            private String icon;
            private String address;

            public String getIcon() {
                return icon;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
