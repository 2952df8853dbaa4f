/*
 * Response of claiming a gift code: code holds the claimed code on success, and on failure data
 * flags which condition blocks the claim.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 领取礼包码（get_gamecode）；失败时 data 说明缺少的条件
 */
public class GiftCodeJBean extends BaseData {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Each flag defaults to false when its key is missing.
     */
    public static class DataBean {
        private boolean needPayMore;
        private boolean needBindPhone;
        private boolean needBindIdCard;

        public boolean isNeedPayMore() {
            return needPayMore;
        }

        public boolean isNeedBindPhone() {
            return needBindPhone;
        }

        public boolean isNeedBindIdCard() {
            return needBindIdCard;
        }
    }
}
