/*
 * EditText with a check that reports emptiness to the user by showing a toast of its hint text.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

/**
 * SDK 窗口里的输入框（布局里使用）
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 输入为空时以输入框的提示文字作为 toast
     */
    public boolean isEmptyWithTip() {
        if (TextUtils.isEmpty(getText())) {
            ToastUtils.toastShow(getContext(), getHint().toString());
            // Returns true so the caller can stop, for example before submitting a form.
            return true;
        }
        return false;
    }
}
