/*
 * Handles the login button for both modes of LoginFragment, chosen by phoneLoginMode. Each branch
 * validates its inputs and, on the first error, shows a toast and stops. Otherwise it stores the
 * submitted values on the view, marks the request start with LoginStatusTracker, signs the
 * parameters and posts them with MyVolley. The response, parsed as a Result holding a User, goes
 * to a listener that wraps that mode's presenter.
 */
package com.quatetra.sdk.login;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.util.OnFilteredClickListener;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.status.LoginStatusTracker;

import java.util.HashMap;

public class SubmitClickListener extends OnFilteredClickListener {

    public final LoginFragment fragment;

    public SubmitClickListener(LoginFragment fragment, long interval) {
        super(interval);
        this.fragment = fragment;
    }

    @Override
    public void onFilteredClick(View v) {
        if (fragment.phoneLoginMode) {
            // 手机验证码登录

            LoginFragment.PhoneLoginView plv = fragment.phoneLoginView;

            Context context = plv.root.getContext();
            // The policy box is checked before any field, so an unticked box shows only its own
            // tip even when the fields are also empty.
            if (!plv.policyCheckBox.isChecked()) {
                Context wcontext = plv.fragment.getView().getContext();
                Toast.makeText(context, wcontext.getString(ResourceUtils.
                        getString(wcontext, "qy2_policy_login_phone_forced_reading_tips")), Toast.LENGTH_SHORT).show();
                return;
            }
            String errorMsg = TextUtils.check(plv.phoneInput)
                    .isEmpty(plv.fragment.getView().getContext().getString(ResourceUtils.getString(plv.fragment.getView().getContext(), "qy2_et_hint_input_phone")))
                    .isNotLength(11, plv.fragment.getView().getContext().getString(ResourceUtils.getString(plv.fragment.getView().getContext(), "qy2_edit_text_phone_illegal_length")))
                    .check(plv.captchaInput)
                    .isEmpty(plv.fragment.getView().getContext().getString(ResourceUtils.getString(plv.fragment.getView().getContext(), "qy2_et_hint_input_captcha")))
                    .isNotLength(6, plv.fragment.getView().getContext().getString(ResourceUtils.getString(plv.fragment.getView().getContext(), "qy2_edit_text_captcha_illegal_length")))
                    .getFirstError();
            // Checked in order: phone empty, phone not 11 characters, code empty, code not 6
            // characters; only the first failure is shown.
            if (errorMsg != null) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored on the view only after validation passes; the phone value sent below is this
            // same string.
            plv.pendingPhone = plv.phoneInput.getText().toString();
            // Called only after validation has passed, so a rejected form never reports a request
            // start.
            LoginStatusTracker.onRequestStart(context);
            PhoneLoginPresenter presenter = plv.presenter;
            String phone = plv.pendingPhone;
            String code = plv.captchaInput.getText().toString();
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("code", code);
            // Signing comes after every field has been put, so it sees the full map that is sent.
            SdkUtils.signParams(params);
            MyVolley.newGsonRequest(Result.class, User.class).method(Request.Method.POST)
                    .url("https://sdk-user.example/v1/user/user/sdkQuickLogin").params(params)
                    .setListener(new PhoneLoginResponseListener(presenter)).request();
        } else {
            // 账号登录

            LoginFragment.AccountLoginView alv = fragment.accountLoginView;
            Context context = alv.root.getContext();
            // The account form follows the same pattern: account empty or isShort(6), then
            // password empty or isShort(6), and the first failure wins.
            String errorMsg = TextUtils.check(alv.accountInput)
                    .isEmpty(alv.fragment.getView().getContext().getString(ResourceUtils.getString(alv.fragment.getView().getContext(), "qy2_et_hint_input_phone_or_account")))
                    .isShort(6, alv.fragment.getView().getContext().getString(ResourceUtils.getString(alv.fragment.getView().getContext(), "qy2_et_hint_input_account_limits")))
                    .check(alv.passwordInput)
                    .isEmpty(alv.fragment.getView().getContext().getString(ResourceUtils.getString(alv.fragment.getView().getContext(), "qy2_et_hint_input_password")))
                    .isShort(6, alv.fragment.getView().getContext().getString(ResourceUtils.getString(alv.fragment.getView().getContext(), "qy2_et_hint_input_password_limits")))
                    .getFirstError();
            if (errorMsg != null) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            // Account and password are kept on the view before sending, as the phone number is in
            // the other branch.
            alv.pendingAccount = alv.accountInput.getText().toString();
            alv.pendingPassword = alv.passwordInput.getText().toString();
            LoginStatusTracker.onRequestStart(context);
            AccountLoginPresenter presenter = alv.presenter;
            String username = alv.pendingAccount;
            String password = alv.pendingPassword;
            HashMap<String, String> params = new HashMap<>();
            params.put("username", username);
            params.put("password", password);
            SdkUtils.signParams(params);
            // The request has the same shape as in the phone branch, but posts to the
            // account-login path and answers an AccountLoginResponseListener.
            MyVolley.newGsonRequest(Result.class, User.class).method(Request.Method.POST)
                    .url("https://sdk-user.example/v1/user/user/sdkAccountLogin").params(params)
                    .setListener(new AccountLoginResponseListener(presenter)).request();
        }
    }

}
