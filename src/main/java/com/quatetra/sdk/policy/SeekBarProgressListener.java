/*
 * Maps the bar's 0..1 progress onto the scroll view's scrollable range.
 */
package com.quatetra.sdk.policy;

import com.quatetra.sdk.self.widget.SeekBar;

/**
 * 拖动阅读进度条时把协议文本滚到对应位置
 */
public class SeekBarProgressListener implements SeekBar.ProgressListener {

    public final PolicyFragment fragment;

    public SeekBarProgressListener(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(float progress) {
        // Content height minus viewport height; e.g. 3000 and 1000 give 2000, so progress 0.25
        // scrolls to y 500.
        int range = fragment.scrollView.getChildAt(0).getHeight() - fragment.scrollView.getHeight();
        fragment.scrollView.scrollTo(0, (int) (progress * range));
    }
}
