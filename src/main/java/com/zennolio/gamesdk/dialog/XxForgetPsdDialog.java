/*
 * Lets a user who forgot the password reset it with two requests to the account endpoint. First a
 * verification code is requested for the entered account and phone. Then the code and the new
 * password are submitted together with the same account and phone. onClick checks the inputs
 * before either request, and the input views are looked up once in initView, which must run before
 * any click can arrive. The countdown starts only after the server accepts the code request, and
 * the dialog closes only after the reset succeeds; any server error is shown as a toast and leaves
 * the dialog open for another try.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;

/**
 * 忘记密码：账号 + 绑定的手机号收验证码（do=forget_pwd_code），
 * 再用验证码设置新密码（do=forget_pwd）。成功后关闭，用新密码登录。
 */
public class XxForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private View closeView;
    private CustomEditText accountInput;
    private CustomEditText phoneInput;
    private CustomEditText codeInput;
    private CustomEditText passwordInput;
    /**
     * Starts counting down only from a successful send-code callback, so a failed request leaves
     * the button usable at once.
     */
    private CountDownTimerButton sendCodeButton;
    private Button submitButton;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_forget_psd";
    }

    @Override
    public void initView(View root) {
        closeView = root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);
        accountInput = (CustomEditText) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_et_account"));
        phoneInput = (CustomEditText) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_account_phone"));
        codeInput = (CustomEditText) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_et_input_code"));
        passwordInput = (CustomEditText) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_et_new_psd"));
        sendCodeButton = (CountDownTimerButton) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_btn_get_code"));
        sendCodeButton.setOnClickListener(this);
        submitButton = (Button) root.findViewById(XxUtils.addRInfo(mContext, "id", "xinxin_btn_submit"));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == sendCodeButton) {
            // The || chain stops at the first field that reports empty, so later fields are not
            // checked until that one is filled.
            if (accountInput.isEmptyWithTip() || phoneInput.isEmptyWithTip()) {
                return;
            }
            sendCode();
        } else if (v == submitButton) {
            // Account and phone are checked again on submit because they may have been edited or
            // cleared after the code was sent.
            if (accountInput.isEmptyWithTip() || phoneInput.isEmptyWithTip() || codeInput.isEmptyWithTip() || passwordInput.isEmptyWithTip()) {
                return;
            }
            resetPassword();
        }
    }

    /**
     * Values are read and trimmed at click time, so the request sends whatever the fields hold
     * now.
     */
    private void sendCode() {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("forget_pwd_code")
                .addParams("uname", accountInput.getText().toString().trim())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", phoneInput.getText().toString().trim())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        sendCodeButton.startCountDown();
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        ToastUtils.toastShow(mContext, errMsg);
                    }
                });
    }

    private void resetPassword() {
        // The new password is trimmed like the other fields, so leading or trailing spaces typed
        // into it are not sent.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("forget_pwd")
                .addParams("uname", accountInput.getText().toString().trim())
                .isShowprogressDia(true, mContext, "正在提交...")
                .addParams("phone", phoneInput.getText().toString().trim())
                .addParams("code", codeInput.getText().toString().trim())
                .addParams("pwd", passwordInput.getText().toString().trim())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        ToastUtils.toastShow(mContext, "密码已重置，请使用新密码登录");
                        // dismissAllowingStateLoss is used because the response may arrive after
                        // the host has saved its state, when a plain dismiss would throw an
                        // IllegalStateException.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        ToastUtils.toastShow(mContext, errMsg);
                    }
                });
    }
}
