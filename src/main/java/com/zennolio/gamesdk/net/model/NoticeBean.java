/*
 * Marquee text response for the payment page: a list of items that each carry one title; data is
 * null when absent.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 支付页跑马灯（pmd）
 */
public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
