/*
 * Builds the phone-based password reset dialog: the user requests an SMS code for the phone, then
 * submits the phone, the code and a new password entered twice. Both buttons validate their inputs
 * first and show a failure as a toast, and the send button also respects a retry lockout reported
 * by SdkUtils. Successful sends start a countdown timer shared by all instances. Submits start
 * login status tracking, which ResetPasswordListener or showError later ends. The request
 * listeners reach back through the presenter and cast its view to this fragment.
 */
package com.quatetra.sdk.retrieve;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.util.CaptchaCountdownTimer;
import com.quatetra.common.util.EditTextPwdVisibilityMediator;
import com.quatetra.common.util.OnFilteredClickListener;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.status.LoginStatusTracker;

import java.util.HashMap;
import java.util.Locale;

/**
 * 手机找回密码页
 */
public class RetrievePasswordFragment extends BaseDialogFragment implements RetrievePasswordView {

    /**
     * Public because SendCaptchaListener and showError take their context from it, which needs
     * onViewCreated to have assigned it.
     */
    public EditText phoneEdit;

    /**
     * Static, so one timer built with 60L is shared by every instance and outlives any single
     * view, and onViewCreated rebinds it to the current send button.
     */
    public static final CaptchaCountdownTimer countdownTimer = new CaptchaCountdownTimer(60L);

    public RetrieveCallback callback;

    /**
     * Built with this fragment in onViewCreated, and both request listeners take it and cast its
     * view back to this class.
     */
    public RetrievePasswordPresenter presenter;

    @Override
    public String getLayoutName() {
        // Must match the layout resource's name.
        return "qy2_fragment_retrieve_password";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        callback = getComponent(RetrieveCallback.class);
        presenter = new RetrievePasswordPresenter(this);

        // Final so the anonymous click listeners below can capture it.
        final Context context = getView().getContext();

        // 标题栏
        FrameLayout title = getView().findViewById(ResourceUtils.getId(getView().getContext(), "fl_title"));
        ImageView backIcon = title.findViewById(ResourceUtils.getId(title.getContext(), "iv_back"));
        TextView titleText = title.findViewById(ResourceUtils.getId(title.getContext(), "tv_title"));
        ImageView customerServiceIcon = title.findViewById(ResourceUtils.getId(title.getContext(), "iv_customer_service"));

        phoneEdit = getView().findViewById(ResourceUtils.getId(getView().getContext(), "et_phone"));
        // Only phoneEdit is kept as a field, while the other inputs are locals captured by the
        // submit listener, which is why they are final.
        final EditText captchaEdit = getView().findViewById(ResourceUtils.getId(getView().getContext(), "et_captcha"));
        final EditText passwordEdit = getView().findViewById(ResourceUtils.getId(getView().getContext(), "et_password"));
        final EditText confirmPasswordEdit = getView().findViewById(ResourceUtils.getId(getView().getContext(), "et_password_confirm"));
        CheckBox passwordVisibilityBox = getView().findViewById(ResourceUtils.getId(getView().getContext(), "cb_pwd_visibility"));
        CheckBox confirmVisibilityBox = getView().findViewById(ResourceUtils.getId(getView().getContext(), "cb_pwd_cfm_visibility"));
        Button sendCaptchaButton = getView().findViewById(ResourceUtils.getId(getView().getContext(), "btn_send_captcha"));
        Button submitButton = getView().findViewById(ResourceUtils.getId(getView().getContext(), "btn_submit"));

        // 标题栏
        titleText.setText("找回密码");
        customerServiceIcon.setVisibility(View.VISIBLE);
        // The back icon and the system back press both end in callback.onBack.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBack();
            }
        });

        // 密码可见
        EditTextPwdVisibilityMediator.mediate(passwordEdit, passwordVisibilityBox);
        EditTextPwdVisibilityMediator.mediate(confirmPasswordEdit, confirmVisibilityBox);

        // 倒计时
        countdownTimer.setTextView(sendCaptchaButton);
        // getDimension returns the named dimen resource in pixels.
        countdownTimer.setCountdownTextSize(context.getResources().getDimension(ResourceUtils.getDimen(context, "qy2_sp_16")));

        // Send clicks go through OnFilteredClickListener built with 3000L, while submit uses 2000L
        // and customer service the default constructor.
        sendCaptchaButton.setOnClickListener(new OnFilteredClickListener(3000L) {
            @Override
            public void onFilteredClick(View clickedView) {
                // A positive value blocks sending. For example, 5 yields a toast saying the
                // operation is too frequent and to retry after 5 minutes, and no request is sent.
                int captchaRetryMinutes = SdkUtils.getCaptchaRetryMinutes(context);
                if (captchaRetryMinutes > 0) {
                    // Locale.CHINA fixes how %d is formatted regardless of the device locale.
                    String tip = String.format(Locale.CHINA, "操作频繁%d分钟后再试试", captchaRetryMinutes);
                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the phone is checked here: it must be non-empty and 11 characters long, and
                // a failure is shown as a toast.
                String errorText = TextUtils.check(phoneEdit)
                        .isEmpty(getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_et_hint_input_phone")))
                        .isNotLength(11, getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_edit_text_phone_illegal_length")))
                        .getFirstError();
                if (errorText != null) {
                    Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The scene string sdk_forgetPassword travels with the phone, and
                // SendCaptchaListener starts the countdown and records the send only on success.
                SdkUtils.sendSmsCode(phoneEdit.getText().toString(), "sdk_forgetPassword", new SendCaptchaListener(presenter));
            }
        });
        submitButton.setOnClickListener(new OnFilteredClickListener(2000L) {
            @Override
            public void onFilteredClick(View clickedView) {
                // The checks run in this order: phone empty and length 11, code empty and length
                // 6, password empty and length 6 to 16, then equality with the confirmation. The
                // confirmation field is checked only through that equality.
                String errorText = TextUtils.check(phoneEdit)
                        .isEmpty(getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_et_hint_input_phone")))
                        .isNotLength(11, getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_edit_text_phone_illegal_length")))
                        .check(captchaEdit)
                        .isEmpty(getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_et_hint_input_captcha")))
                        .isNotLength(6, getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_edit_text_captcha_illegal_length")))
                        .check(passwordEdit)
                        .isEmpty(getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_et_hint_input_password")))
                        .isShort(6, getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_et_hint_input_password_limits")))
                        .isLong(16, getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_et_hint_input_password_limits")))
                        .isNotEquals(confirmPasswordEdit.getText(), getView().getContext().getString(ResourceUtils.getString(getView().getContext(), "qy2_edit_text_password_confirm_not_equals")))
                        .getFirstError();
                if (errorText != null) {
                    Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
                    return;
                }

                // 提交修改
                LoginStatusTracker.onRequestStart(context);
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phoneEdit.getText().toString());
                params.put("code", captchaEdit.getText().toString());
                params.put("password", passwordEdit.getText().toString());
                params.put("confirm_password", confirmPasswordEdit.getText().toString());
                // Signing after all four fields are put lets it see the complete map.
                SdkUtils.signParams(params);
                // User is passed as the data class, while ResetPasswordListener reads only the
                // code and the message from the Result.
                MyVolley.newGsonRequest(Result.class, User.class).method(Request.Method.POST)
                        .url("https://sdk-user-android.gamesdk.example/v1/user/user/sdkForgetPassword").params(params)
                        .setListener(new ResetPasswordListener(presenter)).request();
            }
        });

        customerServiceIcon.setOnClickListener(new OnFilteredClickListener() {
            @Override
            public void onFilteredClick(View clickedView) {
                callback.onCustomerService();
            }
        });
    }

    @Override
    public void onBackPressed() {
        callback.onBack();
    }

    /**
     * Supplied by getComponent in onViewCreated, and ResetPasswordListener also calls onBack after
     * a successful reset.
     */
    public interface RetrieveCallback {

        void onBack();

        void onCustomerService();
    }

    /**
     * Ends login status tracking before the toast, so both failure paths of the reset request
     * leave tracking stopped.
     */
    public void showError(String errorMsg) {
        // 停止登录状态跟踪
        LoginStatusTracker.onRequestEnd();
        // The matches check catches whitespace-only text such as a single space, and a hit on
        // either check swaps in the fallback message.
        if (TextUtils.isEmpty(errorMsg) || errorMsg.matches("\\s*")) {
            errorMsg = "修改失败";
        }
        // phoneEdit supplies the context, so this relies on onViewCreated having run.
        final Context context = phoneEdit.getContext();
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
