/*
 * Holds only a read flag; no constructor or setter here sets it.
 */
package com.quatetra.sdk.self.data;

/**
 * 游戏公告（gameNoticeList 的一项）
 */
public class Notice {
    private boolean read;

    public boolean isRead() {
        return read;
    }
}
