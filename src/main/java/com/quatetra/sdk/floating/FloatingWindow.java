/*
 * Positions the floating ball as its own window by reading and writing the x and y of
 * layoutParams. The constructor installs a ViewPropertyListener on the view, so the view's moves
 * and position queries go through the window parameters, clamped to the screen. Until layoutParams
 * is set, position reads return the cached values and moves are ignored.
 */
package com.quatetra.sdk.floating;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * WindowManager 模式的悬浮球：悬浮球是一个独立的小窗口，移动时改窗口参数的 x/y，而不是视图在父布局中的位置。
 * activityKey 记录当前添加到的 Activity，windowManager、layoutParams 由 SelfChannel 在添加时设置。
 */
public class FloatingWindow {
    public final FloatingView floatingView;
    /**
     * 悬浮球窗口的宽高，px
     */
    public final int[] size;
    public String activityKey;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public FloatingWindow(Activity activity, final FloatingView floatingView) {
        this.floatingView = floatingView;
        // The window is square, regionSize on each side.
        this.size = new int[]{floatingView.regionSize, floatingView.regionSize};
        floatingView.setViewPropertyListener(new FloatingView.ViewPropertyListener() {

            // The same arrays are returned on every call and overwritten, so a caller holding one
            // sees later values.
            public final float[] currentPosition = new float[2];

            public final float[] parentSize = new float[2];

            @Override
            public float[] getCurrentPosition() {
                if (layoutParams != null) {
                    currentPosition[0] = layoutParams.x;
                    currentPosition[1] = layoutParams.y;
                }
                return currentPosition;
            }

            @Override
            public float[] getParentSize() {
                // 窗口可以放在整个屏幕内
                DisplayMetrics metrics = floatingView.getResources().getDisplayMetrics();
                parentSize[0] = metrics.widthPixels;
                parentSize[1] = metrics.heightPixels;
                return parentSize;
            }

            @Override
            public void refresh() {
                // Reapplies the clamp to the current position, which pulls a window the screen no
                // longer fits back inside.
                float[] position = getCurrentPosition();
                moveTo(position[0], position[1]);
            }

            @Override
            public void moveTo(float x, float y) {
                if (layoutParams == null) {
                    return;
                }
                float[] parent = getParentSize();
                // 限制在屏幕内
                x = Math.max(0, Math.min(x, parent[0] - size[0]));
                y = Math.max(0, Math.min(y, parent[1] - size[1]));
                layoutParams.x = Math.round(x);
                layoutParams.y = Math.round(y);
                // Before the window is attached, only layoutParams changes; the new x and y take
                // effect when the view is added with these parameters.
                if (windowManager != null && floatingView.isAttachedToWindow()) {
                    windowManager.updateViewLayout(floatingView, layoutParams);
                }
            }

            @Override
            public void onDockFinished() {
            }
        });
    }
}
