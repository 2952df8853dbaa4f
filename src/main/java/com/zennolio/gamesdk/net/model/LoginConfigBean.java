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
        private int float_window;// 1 显示悬浮窗
        private boolean couponHdState;// 是否弹出优惠券活动
        private String couponHdUrl;
        private int switch_official;// 1 显示官网入口
        private String official_url;
        private int coupon_open;
        private EventInfoBean eventInfo;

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
