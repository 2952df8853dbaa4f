/*
 * A phone-number login screen built as a FrameLayout. The user first requests a verification code,
 * and the server's reply is kept in phoneCodeResult. Only after that can login send the typed code
 * along with that reply's session id. A tap on the login button goes through VerifyManager's check
 * when login verification is enabled, and login() then checks the agreement box, if one is bound.
 * On success it stores the result in XxBaseInfo.gSessionObj and passes it to LoginHelper, while
 * the register and account-login rows pass control to the LoginNavigator.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.LoginHelper;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.navigation.LoginNavigator;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerifyManager;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {

    /**
     * Root of the inflated layout; every child view is looked up from it.
     */
    private View rootView;
    private Activity activity;

    private LinearLayout registerLayout;
    private LinearLayout alreadyHaveLayout;

    private EditText phoneInput;
    private EditText codeInput;
    private CountDownTimerButton codeButton;
    private Button loginButton;

    /**
     * Server reply to the last successful code request. It is null until one succeeds, and login()
     * will not send anything while it is null. It is never cleared, so each login attempt uses the
     * latest successful reply.
     */
    private CommenHttpResult phoneCodeResult;

    //协议布局
    private TextView agreementView;
    private CheckBox agreementCheckBox;

    /**
     * Inflates with a null parent, so the layout is not attached to this view. initViews() is not
     * called, so activity, navigationListener and every view field stay null.
     */
    public LoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum"), null);
    }

    private LoginNavigator navigationListener;

    /**
     * The context must be an Activity because it is cast here; toasts, loading dialogs and
     * verification all use it.
     */
    public LoginByPhoneNunView(Context context, LoginNavigator listener) {
        super(context);
        this.activity = (Activity) context;

        // Passing this as the parent attaches the inflated layout as a child of this view.
        rootView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum"), this);
        navigationListener = listener;
        initViews();
    }

    /**
     * Posts get_login_phone_code with the phone text exactly as typed, without trimming or
     * validation. On success it starts the countdown on the code button and keeps the reply for
     * login(). On error it only shows a toast, and phoneCodeResult keeps any earlier value.
     */
    private void getVerificationCode() {
        LogReportUtils.getDefault().onIntervalReport("80");

        XxLoadingDialog.showDialogForLoading(activity, "\u9a8c\u8bc1\u7801\u53d1\u9001\u4e2d", true);

        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", phoneInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(LoginByPhoneNunView.this.activity, errorMsg);
                    }

                    @Override
                    protected void onNext(CommenHttpResult commenHttpResult) {
                        codeButton.startCountDown();
                        phoneCodeResult = commenHttpResult;
                        ToastUtils.toastShow(LoginByPhoneNunView.this.activity, "\u53d1\u9001\u9a8c\u8bc1\u7801\u6210\u529f");
                    }
                });
    }

    /**
     * Needs a prior successful code request; otherwise it only shows a toast. The agreement check
     * applies only when initViews() bound the checkbox, which happens when the logo matched one of
     * the listed names.
     */
    private void login() {

        if (phoneCodeResult != null) {
            if (agreementCheckBox != null && !agreementCheckBox.isChecked()) {
                ToastUtils.toastShow(activity, "\u8bf7\u5148\u540c\u610f\u534f\u8bae");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(activity, "\u767b\u9646\u4e2d...", true);

            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", phoneCodeResult.getSessionid())
                    .addParams("code", codeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int errorCode, String errorMsg) {
                            ToastUtils.toastShow(LoginByPhoneNunView.this.activity, errorMsg);
                        }

                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            LogUtil.i("loginReturn:" + loginReturn.toString());
                            // The global session is set before handing off to LoginHelper, and
                            // is_account_up is forced to 1 for every phone login.
                            XxBaseInfo.gSessionObj = loginReturn;
                            XxBaseInfo.gSessionObj.setIs_account_up(1);
                            // Takes the activity from XXSDKContext rather than this view's own
                            // activity field.
                            LoginHelper.getInstance().onLoginSuccess(XXSDKContext.getCurrentActivity(),
                                    loginReturn.getUname(),
                                    loginReturn.getP(),
                                    true);
                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                        }

                        @Override
                        public void onErrorBySm(LoginReturn loginReturn) {
                            if (loginReturn.getIs_sm_pop() == 1) { //弹出防沉迷弹窗
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(loginReturn.getSm_buttons(), loginReturn.getSm_message());
                            }
                        }
                    });
        } else {
            ToastUtils.toastShow(activity, "\u8bf7\u5148\u83b7\u53d6\u9a8c\u8bc1\u7801");
        }

    }

    /**
     * Looks up the inputs and buttons and registers this view as their click listener. The
     * agreement views are bound only for the listed logo values; for any other value,
     * agreementView and agreementCheckBox stay null.
     */
    private void initViews() {

        phoneInput = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_phonenum_input"));
        codeInput = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));

        codeButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        loginButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_phonenum"));

        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        registerLayout = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
        alreadyHaveLayout = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_alreadyhave"));
        registerLayout.setOnClickListener(this);
        alreadyHaveLayout.setOnClickListener(this);

        // A switch on a String throws NullPointerException when the value is null, so gXinxinLogo
        // must be set before this view is built.
        switch (XxBaseInfo.gXinxinLogo) {
            case "maoxian":
            case "shiqi":
            case "qiji":
            case "rural":
            case "xinxin":
            case "mori":
            case "female":

                agreementView = rootView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
                agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                agreementView.getPaint().setAntiAlias(true);
                agreementView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getDefault().showNoticeDialog(activity);
                    }
                });

                agreementCheckBox = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

                //未配置默认勾选时，取消用户协议的勾选
                if (XxBaseInfo.gAgreementChecked == 0) {
                    agreementCheckBox.setChecked(false);
                }
                break;
        }

    }

    /**
     * Dispatches by identity against the four bound views. When login verification is enabled,
     * login() runs only from verifySuccessfully, and a failed verification does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == codeButton) {
            getVerificationCode();
        } else if (v == loginButton) {//需要验证时先验证再登录
            if (VerifyManager.getInstance().isLoginVerifyEnabled()) {
                VerifyManager.getInstance().startVerify(activity, new VerifyAfterListern() {
                    @Override
                    public void verificationFailed() {
                    }

                    @Override
                    public void verifySuccessfully() {
                        login();
                    }
                });
            } else {
                login();
            }
        } else if (v == registerLayout) {
            navigationListener.showQuickRegister();
        } else if (v == alreadyHaveLayout) {
            navigationListener.showAccountLogin();
        }
    }
}
