/*
 * Validates the registration form when the submit button is tapped and, if every rule passes,
 * starts login status tracking. It then posts the account and both passwords as a signed POST
 * whose response goes to RegisterRequestListener. Validation runs before any network work: a
 * failing rule's message is written into the fragment's error text and the click ends there.
 */
package com.quatetra.sdk.register;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.status.LoginStatusTracker;

import java.util.HashMap;

public class RegisterSubmitListener implements View.OnClickListener {
    /**
     * The fragment supplies the input fields, the error view and the presenter, so its
     * onViewCreated must already have bound them.
     */
    public final RegisterFragment fragment;
    public final Context context;

    public RegisterSubmitListener(RegisterFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Cleared first so a message from an earlier failed attempt does not stay visible once
        // this attempt passes validation.
        fragment.errorText.setText("");

        // 表单验证
        String errorText
                = TextUtils.check(fragment.accountEdit)
                .isEmpty(fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_edit_text_register_empty")))
                .check(fragment.passwordEdit)
                .isEmpty(fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_edit_text_register_empty")))
                .check(fragment.confirmPasswordEdit)
                .isEmpty(fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_edit_text_register_empty")))
                .check(fragment.accountEdit)
                .isShort(6, fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_et_hint_input_account_limits")))
                .isLong(16, fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_et_hint_input_account_limits")))
                .isNotMatch(".*[0-9].*", fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_edit_text_account_illegal")))
                .isNotMatch(".*[a-zA-Z].*", fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_edit_text_account_illegal")))
                .check(fragment.passwordEdit)
                .isShort(6, fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_et_hint_input_password_limits")))
                .isLong(16, fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_et_hint_input_password_limits")))
                .isNotEquals(fragment.confirmPasswordEdit.getText(), fragment.getView().getContext().getString(ResourceUtils.getString(fragment.getView().getContext(), "qy2_edit_text_password_confirm_not_equals")))
                .getFirstError();
        if (errorText != null) {
            fragment.errorText.setText(errorText);
            return;
        }
        // 提交注册
        LoginStatusTracker.onRequestStart(context);
        RegisterPresenter presenter = fragment.presenter;
        HashMap<String, String> params = new HashMap<>();
        params.put("username", fragment.accountEdit.getText().toString());
        params.put("password", fragment.passwordEdit.getText().toString());
        params.put("confirm_password", fragment.confirmPasswordEdit.getText().toString());
        // Signing runs after all three fields are put, so a field added after this call would be
        // missing from the map it processed.
        SdkUtils.signParams(params);
        // The fields above go in the request body together with the common SDK params.
        MyVolley.newGsonRequest(Result.class, Void.class).method(Request.Method.POST)
                .url("https://sdk-user-android.gamesdk.example/v1/user/user/sdkUsernameRegister").params(params)
                .setListener(new RegisterRequestListener(presenter)).request();
    }
}
