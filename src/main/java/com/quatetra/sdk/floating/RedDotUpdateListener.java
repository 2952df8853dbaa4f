/*
 * Moves the red dot in a straight line toward target, in step with an animation's fraction.
 */
package com.quatetra.sdk.floating;

import android.animation.ValueAnimator;

/**
 * 停靠动画中移动红点：从动画开始时红点所在的位置直线移动到 target。
 */
public class RedDotUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatingView view;
    public final float[] target;
    private float[] start;

    public RedDotUpdateListener(FloatingView view, float[] target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 动画有开始延迟，起点在第一次更新时才取
        if (start == null) {
            start = new float[]{view.redDot.getX(), view.redDot.getY()};
        }
        // The animator must produce Float values. With start x 10, target x 110 and fraction 0.25,
        // x is 35.
        float fraction = (Float) animation.getAnimatedValue();
        view.redDot.setX(start[0] + (target[0] - start[0]) * fraction);
        view.redDot.setY(start[1] + (target[1] - start[1]) * fraction);
    }
}
