/*
 * Parsed response for the event popup: the common status fields plus a nested object holding the
 * show flag, the image and the link.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 活动弹窗（getPopEventData）
 */
public class ActivityBean extends BaseData {
    /**
     * Null when the response has no data object, so check it before reading the flag.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean status;// 是否弹出
        private String imageUrl;
        private String url;

        public boolean isStatus() {
            return status;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
