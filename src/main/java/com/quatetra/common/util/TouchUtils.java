/*
 * Enlarges a view's touch target by installing a TouchDelegate on its parent, and the callback
 * decides how far the view's hit rectangle grows.
 */
package com.quatetra.common.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大小控件的点击区域
 */
public class TouchUtils {

    /**
     * 布局完成后由父布局的 TouchDelegate 把点击区域按 callback 扩大
     */
    public static void expandTouchableArea(final View view, final SimpleTouchableAreaCallback callback) {
        final View parent = (View) view.getParent();
        // Posting defers the work until the parent has laid out, when getHitRect gives real bounds
        // in the parent's coordinates. A parent holds one TouchDelegate, so expanding a second
        // view under the same parent replaces the first.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                callback.expand(view, area);
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }

    /**
     * 向四周各扩大控件自身一半的宽高
     */
    public static class SimpleTouchableAreaCallback {
        public void expand(View view, Rect area) {
            int dx = view.getWidth() / 2;
            int dy = view.getHeight() / 2;
            // A 40x20 view at (100,100) gets dx 20 and dy 10, so its area becomes
            // (80,90)-(160,130).
            area.set(area.left - dx, area.top - dy, area.right + dx, area.bottom + dy);
        }
    }
}
