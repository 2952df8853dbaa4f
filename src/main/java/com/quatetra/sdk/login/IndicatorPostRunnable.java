/*
 * Sizes and places the tab indicator under a target tab using the target's measured width and
 * window position, so it gives right values only after layout, when getWidth no longer returns 0.
 */
package com.quatetra.sdk.login;

import android.view.View;
import android.view.ViewGroup;

/**
 * 把标签指示器移到目标标签正下方，宽度与标签相同
 */
public class IndicatorPostRunnable implements Runnable {

    public final LoginFragment fragment;
    public final View target;

    public IndicatorPostRunnable(LoginFragment fragment, View target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void run() {
        View indicator = fragment.tabIndicator;
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        params.width = target.getWidth();
        indicator.setLayoutParams(params);
        // 指示器与标签不在同一父布局中，按窗口坐标换算
        int[] targetLocation = new int[2];
        int[] parentLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        ((View) indicator.getParent()).getLocationInWindow(parentLocation);
        // Example: target at window x 300 and the indicator's parent at 40, so the indicator's x
        // becomes 260.
        indicator.setX(targetLocation[0] - parentLocation[0]);
    }
}
