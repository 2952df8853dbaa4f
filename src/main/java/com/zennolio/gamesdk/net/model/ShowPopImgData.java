/*
 * Announcement popup response; show stays 0 when absent, so nothing opens unless the server sends
 * 1.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 公告弹窗（news）：show 1 时打开 url
 */
public class ShowPopImgData extends BaseData {
    private int show;
    private String url;

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}
