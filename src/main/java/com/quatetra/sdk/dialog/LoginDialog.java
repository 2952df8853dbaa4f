/*
 * Builds a small non-cancelable prompt in code, with a message and a confirm button in a centered
 * vertical layout, and closes it when the button is pressed.
 */
package com.quatetra.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 登录状态失效（在其它设备登录或已过期）时的提示，确认后关闭；关闭后由登录流程重新登录。
 */
public class LoginDialog extends Dialog {

    public LoginDialog(Activity activity) {
        super(activity);
        // Back presses and outside taps do nothing, so the button is the user's way to close it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Turns 20 dp into pixels: at density 3 this is 60 px, at density 1.5 it is 30 px.
        int padding = Math.round(20 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(getContext());
        message.setText("登录状态已失效，请重新登录");
        layout.addView(message);

        Button confirm = new Button(getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(confirm);

        setTitle("提示");
        setContentView(layout);
    }
}
