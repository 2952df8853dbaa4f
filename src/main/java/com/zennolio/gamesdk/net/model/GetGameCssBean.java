/*
 * Customer-service contact response: a nested object of five contact entries, any of which may be
 * empty or "0" to mean absent.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 客服信息（kf）；值为空或 "0" 表示没有该项
 */
public class GetGameCssBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is a String, so callers must test for empty and for equals("0") before showing
     * an entry.
     */
    public static class DataBean {
        private String pyq_url;// QQ 群
        private String kfq_url;// 客服 QQ
        private String kft;// 客服电话
        private String contactURL;// 在线客服
        private String gamePlayer;// 微信公众号

        public String getPyq_url() {
            return pyq_url;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public String getContactURL() {
            return contactURL;
        }

        public String getGamePlayer() {
            return gamePlayer;
        }
    }
}
