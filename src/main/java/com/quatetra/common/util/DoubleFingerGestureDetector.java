/*
 * Turns raw touch events into drag deltas and an end-of-touch flag, while still feeding a
 * GestureDetector for onDown and onFling. onTouchEvent tracks the down point and the last focus
 * point. The focus is the average of all pointers in screen coordinates, and it is re-based
 * whenever a finger goes down or up, so the change in the average never shows up as movement. A
 * drag starts only after the focus has moved more than the touch slop from the down point. After
 * that, every move reports the step since the previous event.
 */
package com.quatetra.common.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 拖动手势识别：包装 GestureDetector（按下、抛掷），另外按屏幕坐标报告每次移动的位移（onTranslate）
 * 和抬起时是否拖动过（onActionUp）。多指时取各手指的中点，手指数变化时重新取基准点，拖动不会跳动。
 */
public class DoubleFingerGestureDetector {

    private final GestureDetector gestureDetector;
    private final MyGestureListener listener;
    /**
     * The platform's minimum travel, in pixels, before a touch counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * Becomes true once the current touch passes the slop, and is reset on each ACTION_DOWN.
     */
    private boolean moved;

    public DoubleFingerGestureDetector(Context context, MyGestureListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, listener);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // 先交给 GestureDetector，抬起时的 onFling 早于 onActionUp
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                float[] focus = focus(event, -1);
                downX = lastX = focus[0];
                downY = lastY = focus[1];
                break;
            }
            // A new finger shifts the average, so only the base point is updated and no
            // translation is reported for the shift.
            case MotionEvent.ACTION_POINTER_DOWN: {
                float[] focus = focus(event, -1);
                lastX = focus[0];
                lastY = focus[1];
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // 抬起的手指不再计入中点
                float[] focus = focus(event, event.getActionIndex());
                lastX = focus[0];
                lastY = focus[1];
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float[] focus = focus(event, -1);
                // For example, with a slop of 16, a focus 10 px from the down point stays a tap.
                // At 20 px the drag starts, and the first onTranslate reports the step from the
                // last point.
                if (!moved && Math.hypot(focus[0] - downX, focus[1] - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    listener.onTranslate(focus[0] - lastX, focus[1] - lastY);
                }
                lastX = focus[0];
                lastY = focus[1];
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both a cancel and a normal lift report here, so a cancelled drag still gets
                // onActionUp(true).
                listener.onActionUp(moved);
                break;
            default:
                break;
        }
        // Always returns true, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * 各手指在屏幕坐标中的中点，跳过 skipIndex 指定的手指
     */
    private static float[] focus(MotionEvent event, int skipIndex) {
        // 视图在拖动中随手指移动，所以换算成屏幕坐标
        float offsetX = event.getRawX() - event.getX();
        // The offset comes from the first pointer's raw and local positions, and the same offset
        // is applied to every pointer, so the whole average is in screen coordinates.
        float offsetY = event.getRawY() - event.getY();
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        // This happens only when the single remaining pointer is the skipped one, and the raw
        // position is used as a fallback.
        if (count == 0) {
            return new float[]{event.getRawX(), event.getRawY()};
        }
        return new float[]{sumX / count + offsetX, sumY / count + offsetY};
    }

    /**
     * 手势回调：onDown、onFling 来自 GestureDetector
     */
    public abstract static class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 拖动中每次移动的位移，沿移动方向为正
         */
        public abstract void onTranslate(float dx, float dy);

        /**
         * 手指全部抬起
         *
         * @param isMoved 本次触摸是否拖动过
         */
        public abstract void onActionUp(boolean isMoved);
    }
}
