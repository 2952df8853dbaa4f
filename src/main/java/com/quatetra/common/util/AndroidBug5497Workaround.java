/*
 * Keeps a view's bottom edge above the soft keyboard in full-screen windows by checking its size
 * on every global layout pass. assistView registers the listener, which stays on the view's tree
 * observer. possiblyResizeView compares the visible frame's bottom with the root view's height. It
 * shrinks params.height when the gap exceeds a quarter of that height, and restores the saved
 * height once the gap closes again.
 */
package com.quatetra.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏窗口中软键盘弹出时 adjustResize 不起作用（Android issue 5497）。监听布局变化，键盘弹出时把视图高度
 * 缩到键盘上沿，键盘收起后恢复原高度。
 */
public class AndroidBug5497Workaround {

    private final View view;
    /**
     * The last visible bottom seen. A layout pass with an unchanged value returns early, which
     * stops the requestLayout below from triggering endless passes.
     */
    private int usableHeightPrevious;
    private int originalHeight;
    private boolean resized;

    public static void assistView(View view) {
        new AndroidBug5497Workaround(view);
    }

    private AndroidBug5497Workaround(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeView();
            }
        });
    }

    private void possiblyResizeView() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom;
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int screenHeight = view.getRootView().getHeight();
        // 可见区域比整个窗口少四分之一以上，认为是软键盘弹出
        if (screenHeight - usableHeightNow > screenHeight / 4) {
            if (!resized) {
                // Saves the height only on the first shrink, so further resizes while the keyboard
                // stays open never overwrite the real height with a shrunk one.
                originalHeight = params.height;
                resized = true;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The new height runs from the view's top on screen down to the visible bottom; for
            // example, a top at 100 and a bottom at 1000 give a height of 900.
            params.height = usableHeightNow - location[1];
        } else if (resized) {
            params.height = originalHeight;
            resized = false;
        } else {
            return;
        }
        view.requestLayout();
    }
}
