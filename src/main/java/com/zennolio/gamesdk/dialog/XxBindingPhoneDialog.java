/*
 * A dialog that binds a phone number to the current account in two server calls. The first,
 * "bind_phone_code", asks for a verification code for the typed number. The second, "bind_phone",
 * submits the code. Both take the user name and session id from XxBaseInfo.gSessionObj when it
 * exists, otherwise from the XXSDK user. A successful bind updates that shared state, notifies
 * ResultNotifier and the event bus, then closes the dialog. When opened with "isForce" true,
 * closing the dialog also logs the user out.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.result.ResultNotifier;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.BindPhoneBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogoutUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

/**
 * 绑定手机
 */

public class XxBindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView closeIcon;
    private CustomEditText phoneInput;
    private CustomEditText codeInput;
    private CountDownTimerButton sendCodeButton;
    private Button bindButton;
    /**
     * Read from the "isForce" argument; it selects the report id and whether the close icon logs
     * out.
     */
    private boolean forceBind;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        // Views are looked up by resource name through XxUtils.addRInfo rather than by generated
        // ids.
        closeIcon = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeIcon.setOnClickListener(this);
        phoneInput = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
        codeInput = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        sendCodeButton = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        sendCodeButton.setOnClickListener(this);
        bindButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        bindButton.setOnClickListener(this);
        // The report id is "310" for a normal bind and "140" for a forced one, and it is passed to
        // addViewInflateFinishReport.
        String oid = "310";
        if (getArguments() != null) {
            forceBind = getArguments().getBoolean("isForce");
            if (forceBind) {
                oid = "140";
                setCancelable(false);
            }
        }
        addViewInflateFinishReport(view, oid);
        // Runs in every case, so the dialog can never be cancelled by back or an outside touch. It
        // closes only through the close icon or a successful bind.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the clicked view with the stored fields.
        if (v == sendCodeButton) {
            if (TextUtils.isEmpty(phoneInput.getText())) {
                // An empty field shows its own hint as the toast and sends nothing, so the field
                // needs a hint set in the layout.
                ToastUtils.toastShow(mContext, phoneInput.getHint().toString());
                return;
            }
            requestVerifyCode();
        } else if (v == bindButton) {
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtils.toastShow(mContext, phoneInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(codeInput.getText())) {
                ToastUtils.toastShow(mContext, codeInput.getHint().toString());
                return;
            }
            bindPhone();
        } else if (v == closeIcon){
            if (forceBind) {
                // In forced mode, closing logs out. On logout success it reports result code 8 and
                // turns off auto-login. The dialog is dismissed right away without waiting for the
                // logout result.
                LogoutUtils.logout(mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    public void onNext() {
                        XXSDK.getInstance().onResult(8, "logout success");
                        SPUtils.put(mContext, "isautologin", false);
                    }
                });
            }
            dismissAllowingStateLoss();
        }
    }

    private void requestVerifyCode() {
        // When gSessionObj is null the XXSDK user must be non-null, or reading the name and token
        // fails.
        String uname = null;
        if (XxBaseInfo.gSessionObj == null) {
            uname = XXSDK.getInstance().getUser().getUsername();
        } else {
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        String phpsessid = null;
        if (XxBaseInfo.gSessionObj == null) {
            phpsessid = XXSDK.getInstance().getUser().getToken();
        } else {
            phpsessid = XxBaseInfo.gSessionObj.getSessionid();
        }
        // Reports interval event "320" before the code request is sent.
        LogReportUtils.getDefault().onIntervalReport("320");
        // Sends the user name, the trimmed phone number and the session id while showing a
        // progress dialog.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", uname)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", phoneInput.getText().toString().trim())
                .addParams("phpsessid", phpsessid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        // The resend countdown starts only after the server accepts the request,
                        // so a failed request leaves the button usable.
                        sendCodeButton.startCountDown();
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        ToastUtils.toastShow(mContext, errMsg);
                    }
                });
    }

    private void bindPhone() {
        String uname = null;
        if (XxBaseInfo.gSessionObj == null) {
            uname = XXSDK.getInstance().getUser().getUsername();
        } else {
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        String phpsessid = null;
        if (XxBaseInfo.gSessionObj == null) {
            phpsessid = XXSDK.getInstance().getUser().getToken();
        } else {
            phpsessid = XxBaseInfo.gSessionObj.getSessionid();
        }
        // Reports interval event "330" before the bind request.
        LogReportUtils.getDefault().onIntervalReport("330");
        // Sends the user name, the trimmed code and the session id. The phone field is not part of
        // this request.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", uname)
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", codeInput.getText().toString().trim())
                .addParams("phpsessid", phpsessid)
                .build()
                .execute(new Callback<BindPhoneBean>(BindPhoneBean.class) {
                    @Override
                    protected void onNext(BindPhoneBean result) {
                        // Updates the session and the SDK user where they exist, then notifies
                        // result listeners and the event bus, and only then closes the dialog.
                        if (XxBaseInfo.gSessionObj != null) {
                            // The session stores the bind flag as the string "1", while the SDK
                            // user below stores it as the int 1.
                            XxBaseInfo.gSessionObj.setBindPhone("1");
                            XxBaseInfo.gSessionObj.setMobile(result.getMobile());
                        }
                        if (XXSDK.getInstance().getUser() != null) {
                            XXSDK.getInstance().getUser().setBindPhone(1);
                        }
                        ToastUtils.toastShow(mContext, "手机绑定成功");
                        ResultNotifier.getInstance()
                                .notifySuccess(result.getRet(), result.getMsg());
                        BindPhoneEvent bindPhoneEvent = new BindPhoneEvent(true);
                        EventBus.getDefault().post(bindPhoneEvent);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        // On failure the dialog stays open for another try, and listeners get the
                        // server's error code.
                        ToastUtils.toastShow(mContext, errMsg);
                        ResultNotifier.getInstance()
                                .notifyFailure(errCode, errMsg);
                    }
                });
    }
}
