/*
 * Button that counts down for 60 seconds after startCountDown, staying disabled and showing the
 * remaining seconds. The original text is saved before the countdown starts and restored in
 * onFinish, and the timer field also guards against a second start.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：开始倒计时后 60 秒内不可点，显示剩余秒数，结束后恢复原文字
 */
public class CountDownTimerButton extends Button {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;
    private CharSequence normalText;
    private CountDownTimer timer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        if (timer != null) {
            // A second call during a countdown is ignored, so normalText is never overwritten with
            // the countdown text.
            return;
        }
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick shows 60 rather than 59; for example, 59001 ms left
                // gives (59001+999)/1000 = 60.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                // Clearing the timer here allows the next startCountDown to run.
                timer = null;
                setText(normalText);
                setEnabled(true);
            }
        };
        timer.start();
    }
}
