/*
 * A quick-registration screen. On creation it shows a loading dialog and asks the server
 * (get_reg_user) for a generated account name and password, which fill the two inputs; the refresh
 * icon repeats that request. Tapping register checks that both fields are non-empty and the
 * agreement box is ticked, runs VerifyManager's check when registration verification is enabled,
 * and then doRegister() posts reg. On success, the credentials and the returned session id go to
 * LoginHelper.quickLogin. A reg error with code -100 and one fixed message fetches a fresh account
 * automatically, and the phone and account-login rows pass control to the LoginNavigator.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.LoginHelper;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.navigation.LoginNavigator;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerifyManager;

/**
 * Its only constructor takes an Activity, so initViews() and loadAccount() run whenever it is
 * constructed.
 */
public class RegisterQuickView extends FrameLayout implements View.OnClickListener {

    private Activity activity;
    private View rootView;
    private ImageView refreshView;
    private EditText accountInput;
    private EditText passwordInput;
    private Button registerButton;

    //协议布局
    private TextView agreementView;
    private CheckBox agreementCheckBox;

    private CheckBox hidePasswordCheckBox;

    private LinearLayout phoneLoginLayout;
    private LinearLayout accountLoginLayout;

    private LoginNavigator navigationListener;

    /**
     * Views are bound before loadAccount() because the request's callback writes into accountInput
     * and passwordInput.
     */
    public RegisterQuickView(Activity context, LoginNavigator listener) {
        super(context);
        this.activity = context;
        rootView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick"), this);
        navigationListener = listener;
        initViews();
        loadAccount();
    }

    /**
     * Requests a generated account using fixed values: empty cplaceid and adid, server_id 1 and
     * reg_type 1. Both callbacks cancel the loading dialog. On success, both inputs are
     * overwritten, replacing anything the user typed; on error, the inputs are left as they are
     * and a toast is shown.
     */
    private void getRegUser() {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_reg_user")
                .addParams("cplaceid", "")
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(RegisterQuickView.this.activity, errorMsg);
                    }

                    @Override
                    protected void onNext(FastRegResult fastRegResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        accountInput.setText(fastRegResult.getUname());
                        passwordInput.setText(fastRegResult.getPwd());
                    }
                });
    }

    /**
     * Shows the loading dialog that getRegUser's callbacks later cancel. It runs at construction
     * and each time the refresh icon is tapped.
     */
    private void loadAccount() {
        XxLoadingDialog.showDialogForLoading(activity, "\u8d26\u53f7\u83b7\u53d6\u4e2d", true);
        getRegUser();
    }

    private void initViews() {
        accountInput = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        passwordInput = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        agreementView = rootView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        registerButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterClick();
            }
        });
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementView.getPaint().setAntiAlias(true);
        agreementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getDefault().showNoticeDialog(activity);
            }
        });
        refreshView = rootView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the refresh tap before fetching a new account.
                LogReportUtils.getDefault().onIntervalReport("50");
                loadAccount();
            }
        });

        agreementCheckBox = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

        hidePasswordCheckBox = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        hidePasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means visible: HideReturnsTransformationMethod shows the password as
                // plain text, and PasswordTransformationMethod masks it.
                if (isChecked) {
                    //显示密码
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                passwordInput.setSelection(passwordInput.length());
            }
        });

        phoneLoginLayout = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        accountLoginLayout = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));
        phoneLoginLayout.setOnClickListener(this);
        accountLoginLayout.setOnClickListener(this);

        //未配置默认勾选时，取消用户协议的勾选
        if (XxBaseInfo.gAgreementChecked == 0) {
            agreementCheckBox.setChecked(false);
        }
    }

    /**
     * Sends the trimmed inputs, and isShowprogressDia(true, activity) has the HTTP helper show its
     * own progress dialog. On success, quickLogin receives the field text without trimming,
     * together with the session id from the reply.
     */
    private void doRegister() {
        LogReportUtils.getDefault().onIntervalReport("60");
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
                .addParams("uname", accountInput.getText().toString().trim())
                .addParams("pwd", passwordInput.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                        LoginHelper.getInstance().quickLogin(RegisterQuickView.this.activity,
                                accountInput.getText().toString(),
                                passwordInput.getText().toString(),
                                loginReturn.getSessionid(),
                                true);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        // Only the exact pair of code -100 and this fixed message fetches a fresh
                        // account through getRegUser(); every other error just shows its message.
                        // In both cases the error is then reported to LogReportUtils.
                        if ((errorCode==-100)&&("\u8d26\u53f7\u5df2\u88ab\u6ce8\u518c".equals(errorMsg))) {
                            ToastUtils.toastShow(RegisterQuickView.this.getContext(), "\u8d26\u53f7\u5df2\u88ab\u6ce8\u518c,\u8bf7\u91cd\u65b0\u6ce8\u518c");
                            getRegUser();
                        } else {
                            ToastUtils.toastShow(RegisterQuickView.this.getContext(), errorMsg);
                        }
                        LogReportUtils.getDefault().onRegisterErrorReport(errorCode, errorMsg);
                    }

                    @Override
                    public void onFailWithTip(int errorCode, String errorMsg) {
                        super.onFailWithTip(errorCode, errorMsg);
                        if (RegisterQuickView.this.activity == null || RegisterQuickView.this.activity.isFinishing()) return;
                        String message = "\u4eb2\u7231\u7684\u73a9\u5bb6\uff0c\u60a8\u597d\uff01\u6ce8\u518c\u5f02\u5e38\uff0c\u5982\u6709\u9700\u8981\u8bf7\u8054\u7cfb\u5ba2\u670d\n" +
                                "\u9519\u8bef\u7801\uff1a" + errorCode + "\n" + errorMsg;
                        DialogManager.getDefault().showCommonDialog(
                                RegisterQuickView.this.activity, "\u767b\u5f55\u63d0\u793a", message, true, true, true,
                                new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                    }
                                }
                        );
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The two rows switch screens through the LoginNavigator; all other clicks on this
        // listener are ignored.
        if (v == phoneLoginLayout) {
            navigationListener.showPhoneLogin();
        } else if (v == accountLoginLayout) {
            navigationListener.showAccountLogin();
        }
    }

    /**
     * Adds nothing to the parent's behavior.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 点击注册
     */
    protected void onRegisterClick() {
        if (TextUtils.isEmpty(accountInput.getText())) {
            ToastUtils.toastShow(activity, "\u672a\u83b7\u53d6\u8d26\u53f7");
        } else if (TextUtils.isEmpty(passwordInput.getText())) {
            ToastUtils.toastShow(activity, "\u672a\u83b7\u53d6\u5bc6\u7801");
        } else if (!agreementCheckBox.isChecked()) {
            ToastUtils.toastShow(activity, "\u8bf7\u5148\u540c\u610f\u534f\u8bae");
        } else {
            if (VerifyManager.getInstance().isRegisterVerifyEnabled()) {
                VerifyManager.getInstance().startVerify(activity, new VerifyAfterListern() {
                    @Override
                    public void verificationFailed() {
                    }

                    @Override
                    public void verifySuccessfully() {
                        doRegister();
                    }
                });
            } else {
                doRegister();
            }
        }
    }
}
