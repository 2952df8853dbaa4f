/*
 * Builds looping rotation animators for loading icons that turn in discrete jumps instead of
 * smoothly.
 */
package com.quatetra.common.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 动画工具
 */
public class AnimUtils {

    /**
     * 加载图标的旋转动画：每 duration 毫秒转一圈，分 steps 格跳动，无限循环。调用方负责 start。
     */
    public static ValueAnimator newRotateProgressAnim(final View view, final int steps, long duration) {
        // Produces integer values from 0 to steps, so the icon jumps in 360/steps increments; for
        // example, steps of 12 gives 30-degree ticks. The final value of steps means 360 degrees,
        // which looks the same as 0, so each loop appears seamless.
        ValueAnimator animator = ValueAnimator.ofInt(0, steps);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int step = (Integer) animation.getAnimatedValue();
                view.setRotation(360F * step / steps);
            }
        });
        return animator;
    }
}
