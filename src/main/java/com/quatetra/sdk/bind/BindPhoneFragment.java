/*
 * Shows a dialog that binds a phone number to the User passed under the "user" argument.
 * onViewCreated finds views by resource name and wires back and cancel to callbacks.onClose. It
 * also sets up two click handlers. One validates the phone and asks SdkUtils for an SMS code with
 * a SendCaptchaListener. The other validates phone and code and posts signed parameters with a
 * BindPhoneListener. Both listeners cast presenter.view back to this fragment and read its public
 * fields, so onViewCreated must have run before any reply arrives.
 */
package com.quatetra.sdk.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.util.CaptchaCountdownTimer;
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

public class BindPhoneFragment extends BaseDialogFragment implements BindPhoneView {
    /**
     * Static, so one timer serves every instance of this fragment; it is started only by
     * SendCaptchaListener after a successful send, never by the click itself.
     */
    public static final CaptchaCountdownTimer countdownTimer = new CaptchaCountdownTimer(60L);

    /**
     * Taken from the host through getComponent; the close buttons call onClose on it and
     * BindPhoneListener calls onBindSuccess.
     */
    public BindPhoneCallbacks callbacks;
    /**
     * Built with this fragment as its view, which is how both listeners find their way back here.
     */
    public BindPhonePresenter presenter;
    public EditText phoneInput;
    public EditText captchaInput;
    public Button sendCaptchaButton;
    public Button bindButton;
    public Button cancelButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callbacks = getComponent(BindPhoneCallbacks.class);
        // getArguments() must be non-null and hold a User under "user"; its mini id and token are
        // read only when the bind button is clicked.
        User currentUser = getArguments().getParcelable("user");
        presenter = new BindPhonePresenter(this);
        Context context = getView().getContext();

        // The back arrow and title are looked up inside the title container rather than the root
        // view.
        FrameLayout titleLayout = getView().findViewById(ResourceUtils.getId(getView().getContext(), "fl_title"));
        ImageView iv_back = titleLayout.findViewById(ResourceUtils.getId(titleLayout.getContext(), "iv_back"));
        TextView tv_title = titleLayout.findViewById(ResourceUtils.getId(titleLayout.getContext(), "tv_title"));

        phoneInput = getView().findViewById(ResourceUtils.getId(getView().getContext(), "et_phone"));
        captchaInput = getView().findViewById(ResourceUtils.getId(getView().getContext(), "et_captcha"));
        sendCaptchaButton = getView().findViewById(ResourceUtils.getId(getView().getContext(), "btn_send_captcha"));
        bindButton = getView().findViewById(ResourceUtils.getId(getView().getContext(), "btn_bind"));
        cancelButton = getView().findViewById(ResourceUtils.getId(getView().getContext(), "btn_cancel"));

        tv_title.setText("绑定手机");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onClose();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onClose();
            }
        });

        // Rebinding the shared timer here moves its display from any earlier fragment's button to
        // this one.
        countdownTimer.setTextView(sendCaptchaButton);
        countdownTimer.setCountdownTextSize(context.getResources()
                .getDimension(ResourceUtils.getDimen(context, "qy2_sp_16")));

        sendCaptchaButton.setOnClickListener(
                new OnFilteredClickListener(3000L) {
                    @Override
                    public void onFilteredClick(View v) {
                        // A positive value blocks the send; with 5 the toast reads "操作频繁5分钟后再试试"
                        // and no request is made, while zero or less lets the click go on.
                        int remainingMinutes = SdkUtils.getCaptchaRetryMinutes(context);
                        if (remainingMinutes > 0) {
                            String message = String.format(Locale.CHINA, "操作频繁%d分钟后再试试", remainingMinutes);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Emptiness is checked before length and a null result counts as valid; an
                        // empty field gets the input hint, while "12345" gets the illegal length
                        // message.
                        String errMsg = TextUtils.check(phoneInput)
                                .isEmpty(getView().getContext().getString(ResourceUtils.getString(
                                        getView().getContext(), "qy2_et_hint_input_phone")))
                                .isNotLength(11,
                                        getView().getContext().getString(ResourceUtils.getString(
                                                getView().getContext(), "qy2_edit_text_phone_illegal_length"))
                                )
                                .getFirstError();
                        if (errMsg != null) {
                            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        SdkUtils.sendSmsCode(phoneInput.getText().toString(), "app_bindPhone",
                                new SendCaptchaListener(presenter));
                    }
                });

        bindButton.setOnClickListener(
                new OnFilteredClickListener(2000L) {
                    @Override
                    public void onFilteredClick(View v) {
                        // The phone must pass its empty and 11-character checks before the code is
                        // checked for empty and 6 characters; only the first failure is toasted.
                        String errMsg = TextUtils.check(phoneInput)
                                .isEmpty(getView().getContext().getString(ResourceUtils.getString(
                                        getView().getContext(), "qy2_et_hint_input_phone")))
                                .isNotLength(11,
                                        getView().getContext().getString(ResourceUtils.getString(
                                                getView().getContext(), "qy2_edit_text_phone_illegal_length"))
                                )
                                .check(captchaInput)
                                .isEmpty(getView().getContext().getString(ResourceUtils.getString(
                                        getView().getContext(), "qy2_et_hint_input_captcha")))
                                .isNotLength(6,
                                        getView().getContext().getString(ResourceUtils.getString(
                                                getView().getContext(), "qy2_edit_text_captcha_illegal_length"))
                                )
                                .getFirstError();
                        if (errMsg != null) {
                            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 调用绑定接口
                        LoginStatusTracker.onRequestStart(context);
                        String phone = phoneInput.getText().toString();
                        String captcha = captchaInput.getText().toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("user_id_mini", String.valueOf(currentUser.getUserMiniId()));
                        params.put("token", currentUser.getToken());
                        params.put("phone", phone);
                        params.put("code", captcha);
                        // Runs on the finished map, so a new parameter must be put before this
                        // call to be seen by it.
                        SdkUtils.signParams(params);
                        // The reply goes to BindPhoneListener, which ends the tracking started
                        // above, either directly on success or through showError.
                        MyVolley.newGsonRequest(Result.class, User.class).method(Request.Method.POST)
                                .url("https://sdk-user.example/v1/user/user/sdkBindPhone").params(params)
                                .setListener(new BindPhoneListener(presenter)).request();
                    }
                });
    }

    @Override
    public String getLayoutName() {
        return "qy2_fragment_bind_phone";
    }

    /**
     * Called by BindPhoneListener for a non-200 code or a network error; it ends the request
     * tracking opened by the bind click before toasting.
     */
    public void showError(String message) {
        LoginStatusTracker.onRequestEnd();
        // An empty or whitespace-only message, such as two spaces, is replaced by the default
        // "绑定失败".
        if (TextUtils.isEmpty(message) || message.matches("\\s*")) {
            message = "绑定失败";
        }
        Toast.makeText(phoneInput.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host and handed over through getComponent; onClose serves both the back
     * arrow and cancel.
     */
    public interface BindPhoneCallbacks {
        void onClose();

        void onBindSuccess();
    }
}
