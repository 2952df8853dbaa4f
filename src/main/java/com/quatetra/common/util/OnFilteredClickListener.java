/*
 * Drops clicks that arrive too soon after the last accepted one.
 */
package com.quatetra.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：距上次有效点击不足 interval 毫秒的点击被忽略
 */
public abstract class OnFilteredClickListener implements View.OnClickListener {

    private final long interval;
    private long lastClickTime;

    public OnFilteredClickListener() {
        this(1000L);
    }

    public OnFilteredClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime never jumps when the wall clock is changed, so adjusting the clock
        // cannot block clicks or let them through.
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click has been accepted yet. For example, with an interval
        // of 1000, clicks at 5000, 5600 and 6100 give: 5600 is dropped, and 6100 is accepted
        // because it is 1100 after 5000. A dropped click does not move the window.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onFilteredClick(v);
    }

    public abstract void onFilteredClick(View v);
}
