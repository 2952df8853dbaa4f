/*
 * Collects a real name and ID card number and submits them to the backend, together with a phone
 * number and SMS code when the style config is 1 and the session has no bound phone. initView
 * reads the fragment arguments and decides which phone views appear, and onClick routes taps on
 * the close, submit and get-code buttons. The two submit methods check their fields in order, post
 * the request, and on success update the shared static session XxBaseInfo.gSessionObj, post
 * EventBus events and notify AuthenticationNotifier. When gSessionObj is null, requests fall back
 * to the token and username of XXSDK's current user. When type is 35, the close button logs out or
 * ends the process, depending on exitType.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.auth.AuthenticationNotifier;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AuthenticationBean;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DialogStyleConfig;
import com.zennolio.gamesdk.utils.LogoutUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener{
    private CustomEditText realNameInput;
    private CustomEditText idCardInput;
    private Button submitButton;
    private ImageView closeButton;
    private String action;
    /**
     * When 35, the close button does not simply dismiss; exitType then chooses between logout and
     * ending the process.
     */
    private int type;
    /**
     * initView maps a missing or zero argument to 1, so the value is 1 unless the caller passes
     * another non-zero number; onClick handles only 1 and 2.
     */
    private int exitType = 1;
    /**
     * Non-null only when style is 1, the phone is unbound and the layout contains the view;
     * onClick uses this to pick the phone-binding submit path.
     */
    private LinearLayout phoneLayout;
    private CustomEditText phoneInput;
    private CustomEditText codeInput;
    /**
     * Assigned only in the same branch as phoneLayout, which is why onClick checks it for null
     * before comparing.
     */
    private CountDownTimerButton getCodeButton;
    private TextView phoneTextView;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        // With cancel disabled, back press and outside taps do nothing, so the close button or a
        // successful submit is the only way out.
        setCancelable(false);
        closeButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        realNameInput = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_authentication"));
        idCardInput = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_id"));
        submitButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        submitButton.setOnClickListener(this);
        if (getArguments() != null) {
            action = getArguments().getString("action");
            type = getArguments().getInt("type");
            // Bundle.getInt returns 0 for a missing key, so an absent exitType becomes 1, while a
            // passed 2 stays 2.
            exitType = getArguments().getInt("exitType") == 0 ? 1 : getArguments().getInt("exitType");
            if (!TextUtils.isEmpty(action)) {
                addViewInflateFinishReport(view, action);
            }
            if(type == 35){
                setCancelable(false);
            }
        }

        // For any other style only the name and ID fields are used, and submit always goes through
        // submitRealName.
        if (DialogStyleConfig.getInstance().getStyle() == 1) {
            if (isPhoneBound()) {// 已绑定手机号,显示提示
                phoneTextView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_phone_text"));
                if (phoneTextView != null) {
                    phoneTextView.setVisibility(View.VISIBLE);
                    phoneTextView.setText("您已绑定手机：" + (XxBaseInfo.gSessionObj ==  null ? "" : XxBaseInfo.gSessionObj.getMobile()));
                }
            } else {// 未绑定手机号，显示绑定输入框
                phoneLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_bind_phone"));
                // If the layout lacks this view, phoneLayout stays null and submit falls back to
                // the real-name-only request.
                if (phoneLayout != null) {
                    phoneLayout.setVisibility(View.VISIBLE);

                    phoneInput = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
                    codeInput = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
                    getCodeButton = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
                    if (getCodeButton != null) {
                        getCodeButton.setOnClickListener(this);
                    }
                }
            }
        }


    }

    @Override
    public void onClick(View v) {
        if(v == closeButton){
            if(type == 35){
                if (exitType == 1) {
                    // Logout runs asynchronously; the dialog is dismissed and result code 8 is
                    // sent only on success, while on error a toast shows and the dialog stays
                    // open.
                    LogoutUtils.logout(mContext, new UnLoginServiceCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.toastShow(mContext, msg);
                        }

                        @Override
                        public void onNext() {
                            XXSDK.getInstance().onResult(8, "logout success");
                            dismissAllowingStateLoss();
                        }
                    });
                } else if (exitType == 2) {
                    // finish() is attempted first, and System.exit(0) still runs if it throws, for
                    // example when the fragment has no activity.
                    try {
                        getActivity().finish();
                        System.exit(0);

                    } catch (Exception mExp) {
                        System.exit(0);

                    }
                }
            }else {
                dismissAllowingStateLoss();
            }
            // Runs on every close tap, in each branch, and before an asynchronous logout has
            // finished.
            AuthenticationNotifier.getInstance().onAuthenticationClosed();
        }else if (v == submitButton) {
            // Repeats initView's conditions; a phone bound since the dialog opened sends the
            // request through submitRealName.
            if (!isPhoneBound() && DialogStyleConfig.getInstance().getStyle() == 1 && phoneLayout != null) {
                submitRealNameAndPhone();
            } else {
                submitRealName();
            }
        } else if (getCodeButton != null && v == getCodeButton) {
            // The field's hint doubles as the prompt; only emptiness is checked before the
            // request.
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtils.toastShow(mContext, phoneInput.getHint().toString());
                return;
            }
            requestCode();
        }
    }

    /**
     * Posts the bind_phone_code action with the session username, the trimmed phone and the
     * session id; a server error shows its message as a toast.
     */
    private void requestCode() {
        String userName = XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname();
        // The session id falls back to the XXSDK user's token when no session object exists.
        String strSession = XxBaseInfo.gSessionObj == null ? XXSDK.getInstance().getUser().getToken() : XxBaseInfo.gSessionObj.getSessionid();
        //请求网络
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", userName)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", phoneInput.getText().toString().trim())
                .addParams("phpsessid", strSession)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button available to retry at once.
                        getCodeButton.startCountDown();
                    }
                });

    }
    /**
     * A null session counts as unbound; only the exact string "1" counts as bound.
     */
    private boolean isPhoneBound() {
        if(XxBaseInfo.gSessionObj != null && "1".equals(XxBaseInfo.gSessionObj.getBindPhone())){
            return true;
        }
        return false;
    }
    /**
     * Checks the name, then the ID card, showing the first empty field's hint and stopping;
     * neither field's format is checked here.
     */
    private void submitRealName() {

        if (TextUtils.isEmpty(realNameInput.getText())) {

            ToastUtils.toastShow(mContext, realNameInput.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(idCardInput.getText())) {
            ToastUtils.toastShow(mContext, idCardInput.getHint().toString());
            return;
        }
        // The interval report is sent before the request, so it fires on each submit that passes
        // the empty checks, whether the request succeeds or fails.
        LogReportUtils.getDefault().onIntervalReport("360");

        String strSession = XxBaseInfo.gSessionObj == null ? XXSDK.getInstance().getUser().getToken() :  XxBaseInfo.gSessionObj.getSessionid();
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("setFcm")
                .addParams("uname", XxBaseInfo.gSessionObj == null ? XXSDK.getInstance().getUser().getUsername() : XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext)
                .addParams("phpsessid", strSession)
                .addParams("idcard", idCardInput.getText().toString().trim())
                .addParams("truename", realNameInput.getText().toString().trim())
                .build()
                .execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // On failure the dialog stays open so the user can correct the input and
                        // submit again.
                        AuthenticationNotifier.getInstance().onAuthenticationFailed(code, msg);
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(AuthenticationBean authenticationBean) {

                        // The session is updated only when both it and the response data exist,
                        // but the events and success callback below run in every case.
                        if (XxBaseInfo.gSessionObj != null && authenticationBean.getData() != null) {
                            XxBaseInfo.gSessionObj.setFcm("1");
                            XxBaseInfo.gSessionObj.setAdult(authenticationBean.getData().getAdult());
                            // The SDK_SESSION_START report is sent only when the returned adult
                            // value is 2.
                            if (authenticationBean.getData().getAdult() == 2) {
                                LogReportUtils.getDefault().onReport("SDK_SESSION_START", null);
                            }
                        }

                        // 通知认证结果
                        AuthenticationEvent event = new AuthenticationEvent();
                        EventBus.getDefault().post(event);

                        // An adult value of 0 is passed when the response carries no data.
                        AuthenticationNotifier.getInstance().onAuthenticationSuccess(authenticationBean.getData() == null ? 0 : authenticationBean.getData().getAdult(), authenticationBean.getMsg());
                        ToastUtils.toastShow(mContext, "认证成功");
                        dismiss();

                    }
                });
    }

    /**
     * Checks name, ID card, phone and code in that order, stopping at the first empty one and
     * showing its hint.
     */
    private void submitRealNameAndPhone() {
        if (TextUtils.isEmpty(realNameInput.getText())) {

            ToastUtils.toastShow(mContext, realNameInput.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(idCardInput.getText())) {
            ToastUtils.toastShow(mContext, idCardInput.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(phoneInput.getText())) {
            ToastUtils.toastShow(mContext, phoneInput.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(codeInput.getText())) {
            ToastUtils.toastShow(mContext, codeInput.getHint().toString());
            return;
        }
        LogReportUtils.getDefault().onIntervalReport("360");

        String strSession = XxBaseInfo.gSessionObj == null ? XXSDK.getInstance().getUser().getToken() :  XxBaseInfo.gSessionObj.getSessionid();
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("setFcmAndPhone")
                .addParams("uname", XxBaseInfo.gSessionObj == null ? XXSDK.getInstance().getUser().getUsername() : XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext)
                .addParams("phpsessid", strSession)
                .addParams("idcard", idCardInput.getText().toString().trim())
                .addParams("truename", realNameInput.getText().toString().trim()) // 实名
                .addParams("mobile", phoneInput.getText().toString().trim()) // 手机号码
                .addParams("code", codeInput.getText().toString().trim()) // 验证码
                .build()
                .execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        AuthenticationNotifier.getInstance().onAuthenticationFailed(code, msg);
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(AuthenticationBean authenticationBean) {

                        if (XxBaseInfo.gSessionObj != null && authenticationBean.getData() != null) {
                            XxBaseInfo.gSessionObj.setFcm("1");
                            XxBaseInfo.gSessionObj.setAdult(authenticationBean.getData().getAdult());
                            // Besides the real-name fields, the phone is marked bound in the
                            // session and, when present, in the XXSDK user, so isPhoneBound
                            // returns true afterwards.
                            XxBaseInfo.gSessionObj.setBindPhone("1");
                            XxBaseInfo.gSessionObj.setMobile(authenticationBean.getData().getMobile());
                            if (XXSDK.getInstance().getUser() != null) {
                                XXSDK.getInstance().getUser().setBindPhone(1);
                            }
                            if (authenticationBean.getData().getAdult() == 2) {
                                LogReportUtils.getDefault().onReport("SDK_SESSION_START", null);
                            }
                        }

                        // 通知认证结果
                        AuthenticationEvent event = new AuthenticationEvent();
                        EventBus.getDefault().post(event);

                        AuthenticationNotifier.getInstance().onAuthenticationSuccess(authenticationBean.getData() == null ? 0 : authenticationBean.getData().getAdult(), authenticationBean.getMsg());
                        ToastUtils.toastShow(mContext, "认证成功");
                        // The bind-phone result is reported after the authentication success,
                        // followed by a BindPhoneEvent, so listeners see both outcomes from this
                        // single request.
                        AuthenticationNotifier.getInstance().onBindPhoneResult(authenticationBean.getRet(), authenticationBean.getMsg());
                        BindPhoneEvent bindPhoneEvent = new BindPhoneEvent(true);
                        EventBus.getDefault().post(bindPhoneEvent);
                        dismiss();

                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only style 1 resizes the window; other styles keep the default size.
        if(DialogStyleConfig.getInstance().getStyle() == 1){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() != null && getDialog().getWindow() != null) {
                // Width is a fraction of the shorter screen side; with a 1080x2340 screen, 0.8
                // gives 864 pixels by default, 0.9 gives 972 and 0.95 gives 1026 for the logos
                // listed below.
                double width = 0.8 * (dm.widthPixels <= dm.heightPixels ? dm.widthPixels :dm.heightPixels);
                switch (XxBaseInfo.gXinxinLogo){
                    case "female":
                    case "mori":
                    case "rural":
                        width = 0.9 * (dm.widthPixels <= dm.heightPixels ? dm.widthPixels :dm.heightPixels);
                        break;
                    case "qiji":
                    case "maoxian":
                        width = 0.95 * (dm.widthPixels <= dm.heightPixels ? dm.widthPixels :dm.heightPixels);
                        break;
                }
                // Height wraps content, so the dialog grows when the phone-binding section is
                // visible.
                getDialog().getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }
}
