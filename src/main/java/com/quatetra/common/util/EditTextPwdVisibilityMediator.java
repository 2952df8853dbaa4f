/*
 * Keeps a password field's visibility in step with a check box.
 */
package com.quatetra.common.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * 用勾选框切换密码输入框的明文/密文显示：勾选时显示明文
 */
public class EditTextPwdVisibilityMediator {

    public static void mediate(final EditText editText, CheckBox checkBox) {
        // Applied once right away, because the listener only fires on later changes.
        apply(editText, checkBox.isChecked());
        // This replaces any change listener already set on the check box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                apply(editText, isChecked);
            }
        });
    }

    private static void apply(EditText editText, boolean visible) {
        // Swapping the transformation method changes only how the text is displayed; the typed
        // text itself is never altered.
        editText.setTransformationMethod(visible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // 切换后光标留在末尾
        editText.setSelection(editText.getText().length());
    }
}
