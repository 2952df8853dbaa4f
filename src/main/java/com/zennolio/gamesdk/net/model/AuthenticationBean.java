/*
 * Response of real-name verification: the common status fields plus a nested object with the adult
 * flag and the mobile number.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 实名认证（setFcm / setFcmAndPhone）
 */
public class AuthenticationBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * It is 0 when the key is absent, the same value LoginReturn uses for not yet verified.
         */
        private int adult;
        private String mobile;

        public int getAdult() {
            return adult;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
