/*
 * Handles the send-code button of the phone login view. It refuses while SdkUtils reports a retry
 * wait, then checks the phone field, and when the field is valid it asks SdkUtils to send an SMS
 * code, with the reply going to a CaptchaRequestListener built on the view's presenter.
 */
package com.quatetra.sdk.login;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.quatetra.common.util.OnFilteredClickListener;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.helper.SdkUtils;

import java.util.Locale;

public class SendCaptchaClickListener extends OnFilteredClickListener {

    public final LoginFragment.PhoneLoginView phoneView;
    public final Context context;

    public SendCaptchaClickListener(LoginFragment.PhoneLoginView phoneView, long interval, Context context) {
        super(interval);
        this.phoneView = phoneView;
        this.context = context;
    }


    @Override
    public void onFilteredClick(View v) {
        // 仍在限制时间内则提示稍后再试
        int captchaRetryMinutes = SdkUtils.getCaptchaRetryMinutes(context);
        // A positive value is the number of minutes left, shown for example as 操作频繁3分钟后再试试; zero
        // or less lets the send go ahead.
        if (captchaRetryMinutes > 0) {
            String text = String.format(Locale.CHINA, "操作频繁%d分钟后再试试", captchaRetryMinutes);
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        // 检查电话号码长度是否合法
        String errorMsg = TextUtils.check(phoneView.phoneInput)
                .isEmpty(LoginFragment.getStringByName(phoneView.fragment, "qy2_et_hint_input_phone"))
                .isNotLength(11,phoneView.fragment.getView().getContext().getString(ResourceUtils.getString(phoneView.fragment.getView().getContext(), "qy2_edit_text_phone_illegal_length")))
                .getFirstError();
        // The checks run in order, first for an empty field and then for exactly 11 characters;
        // getFirstError returns the first failing message, or null when both pass.
        if (errorMsg != null) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        // 获取验证码
        PhoneLoginPresenter presenter = phoneView.presenter;
        String phone = phoneView.phoneInput.getText().toString();
        // The number is read from the field again only after the checks have passed.
        SdkUtils.sendSmsCode(phone, "sdk_quickLogin", new CaptchaRequestListener(presenter));
    }

}
