/*
 * Handles the register response: the waiting dialog is closed first on every path, a non-200 code
 * or a network failure shows a message under the form, and success stores the typed account and
 * password and swaps the form for the success layout.
 */
package com.quatetra.sdk.register;

import android.view.View;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.quatetra.sdk.status.LoginStatusTracker;

/**
 * 注册请求回调。成功后保存账号密码（返回登录页时自动填写）并显示注册成功；失败时在表单下显示原因。
 */
public class RegisterRequestListener extends RequestListener {

    public final RegisterPresenter presenter;

    public RegisterRequestListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        Result result = (Result) data;
        // presenter.view must be a RegisterFragment, or this cast throws.
        RegisterFragment fragment = (RegisterFragment) presenter.view;
        LoginStatusTracker.onRequestEnd();
        if (result.getCode().intValue() != 200) {
            showError(fragment, result.getMsg());
            return;
        }
        // The values are read from the fields when the response arrives, not when the request was
        // sent.
        QiyuPrefs.setLoggedInAccountPwd(fragment.accountEdit.getContext(),
                fragment.accountEdit.getText().toString(), fragment.passwordEdit.getText().toString());
        fragment.registerLayout.setVisibility(View.GONE);
        fragment.successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(VolleyError error) {
        LoginStatusTracker.onRequestEnd();
        showError((RegisterFragment) presenter.view, error.getMessage());
    }

    public static void showError(RegisterFragment fragment, String message) {
        // Null, empty or all white space messages, e.g. "  ", fall back to a fixed text.
        if (TextUtils.isEmpty(message) || message.matches("\\s*")) {
            message = "注册失败";
        }
        fragment.errorText.setText(message);
    }
}
