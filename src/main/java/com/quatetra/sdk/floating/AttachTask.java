/*
 * Adds the floating view as a window on top of the activity, using the decor view's window token,
 * unless it is already attached.
 */
package com.quatetra.sdk.floating;

import android.view.View;

/**
 * 等 Activity 窗口有了 token 后，把悬浮球窗口挂到它上面
 */
public class AttachTask implements Runnable {
    public final FloatingWindow window;
    public final View decorView;

    public AttachTask(FloatingWindow window, View decorView) {
        this.window = window;
        this.decorView = decorView;
    }

    @Override
    public void run() {
        // The check makes repeated runs harmless: the WindowManager rejects adding a view that is
        // already added.
        if (window.floatingView.isAttachedToWindow()) {
            return;
        }
        window.layoutParams.token = decorView.getWindowToken();
        window.windowManager.addView(window.floatingView, window.layoutParams);
    }
}
