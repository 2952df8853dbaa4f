/*
 * Runs a once-per-second countdown on a main-thread Handler. start resets remaining to seconds and
 * posts tick. tick decrements the count, redraws through showRemaining, and when the count reaches
 * zero clears running and calls restore. running and remaining live in the timer, not in the view,
 * so setTextView can bind a rebuilt button mid-countdown and the count continues from where it
 * was.
 */
package com.quatetra.common.util;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：计时中按钮不可点击并显示剩余秒数，结束后恢复原文字。计时中可以换绑到新的按钮
 * （界面重建后），新按钮继续显示剩余秒数。
 */
public class CaptchaCountdownTimer {

    private final long seconds;
    /**
     * The handler uses the main looper, so tick always updates the view on the UI thread,
     * whichever thread called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView textView;
    private CharSequence originalText;
    private float originalTextSize;
    private float countdownTextSize;
    private long remaining;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            // For example, with 60 seconds, start shows 60s, each tick shows one second less down
            // to 1s, and the following tick restores the button about 60 seconds after start.
            if (remaining > 0) {
                showRemaining();
                handler.postDelayed(this, 1000L);
            } else {
                running = false;
                restore();
            }
        }
    };

    /**
     * @param seconds 倒计时秒数
     */
    public CaptchaCountdownTimer(long seconds) {
        this.seconds = seconds;
    }

    /**
     * 绑定显示倒计时的按钮
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
        // The text and size are captured when the view is bound, so restore brings back what this
        // particular view showed at that moment.
        originalText = textView.getText();
        originalTextSize = textView.getTextSize();
        if (running) {
            showRemaining();
        }
    }

    /**
     * 倒计时文字的大小，单位 px
     */
    public void setCountdownTextSize(float px) {
        countdownTextSize = px;
        if (running) {
            showRemaining();
        }
    }

    public void start() {
        // Removes any pending tick so a restart does not run two chains that count down twice as
        // fast.
        handler.removeCallbacks(tick);
        remaining = seconds;
        running = true;
        showRemaining();
        handler.postDelayed(tick, 1000L);
    }

    private void showRemaining() {
        if (textView == null) {
            return;
        }
        textView.setEnabled(false);
        // A size of 0 or less, the default, keeps the button's own text size during the countdown.
        if (countdownTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownTextSize);
        }
        textView.setText(remaining + "s");
    }

    private void restore() {
        if (textView == null) {
            return;
        }
        textView.setEnabled(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        textView.setText(originalText);
    }
}
