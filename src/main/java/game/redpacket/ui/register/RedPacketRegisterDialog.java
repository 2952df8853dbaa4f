/*
 * Lets a user either register an account with a name and password or log in by phone with an SMS
 * code, switching between two layouts through the mode field. Mode starts from the "position"
 * argument and changes when a tab button is tapped. The register button goes through submit, which
 * checks the fields for the current mode and the agreement box before sending a request. Phone
 * login needs two steps in order: getPhoneCode stores the server result in smsResult, and
 * phoneLogin sends that result's session id back with the typed code. On success either path hands
 * credentials to LoginHelper, reports, posts close_login_dialog on EventBus and dismisses, and
 * phone login may also open a red-packet web page; onStart sizes the window from the screen's
 * shorter side.
 */
package game.redpacket.ui.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginHelper;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;

import mixed.sdk.core.redpacket.config.RedPacketConfig;

public class RedPacketRegisterDialog extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;

    /**
     * 当前模式，0账号注册，1手机号登录
     */
    private int mode;
    private Button accountTabButton, phoneTabButton, regButton;
    private EditText accountEdit, phoneEdit, codeEdit, passwordEdit;
    /**
     * False while the password is masked; onClick flips it after swapping the transformation
     * method and eye icon, so the first tap reveals the text.
     */
    private boolean passwordVisible;
    private ImageView passwordToggle, closeButton;
    private TextView agreementText, titleText;
    private CheckBox agreementCheckBox;
    private LinearLayout accountLayout, passwordLayout, phoneLayout, codeLayout;
    /**
     * Its countdown starts only after the server accepts the code request, not when the button is
     * tapped.
     */
    private CountDownTimerButton getCodeButton;
    /**
     * Result of the last successful code request. phoneLogin refuses to run while it is null and
     * sends its session id as phpsessid; it survives tab switches and is replaced by each later
     * successful request.
     */
    private CommenHttpResult smsResult;

    @Override
    public String getLayoutId() {
        // The layout is named by a string rather than by a generated resource id.
        return "redpacket_xinxin_register_account";
    }

    @Override
    public void initView(View view) {
        // Stored before initViews because every lookup there goes through rootView.
        this.rootView = view;
        initViews();
    }

    private void getPhoneCode() {
        LogReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mContext, "验证码发送中", true);
        // The number is trimmed here, while onClick tests emptiness on the untrimmed text, so a
        // field holding only spaces passes that test and is sent as an empty string.
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code").addParams("phone", phoneEdit.getText().toString().trim()).
                build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int code, String message) {
                ToastUtils.toastShow(mContext, message);
            }

            @Override
            protected void onNext(CommenHttpResult commenHttpResult) {
                // Countdown and smsResult change only on success; on error the button stays usable
                // and any earlier smsResult is kept.
                getCodeButton.startCountDown();
                smsResult = commenHttpResult;
                ToastUtils.toastShow(mContext, "发送验证码成功");
            }
        });
    }

    private void initViews() {
        closeButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        passwordLayout = rootView.findViewById(XxUtils.addRInfo("id", "ll_password"));
        titleText = rootView.findViewById(XxUtils.addRInfo("id", "tv_title"));
        closeButton.setOnClickListener(this);
        getCodeButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        getCodeButton.setOnClickListener(this);
        passwordToggle = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        passwordToggle.setOnClickListener(this);
        phoneLayout = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_phone"));
        codeLayout = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_code"));
        accountLayout = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        accountTabButton = rootView.findViewById(XxUtils.addRInfo("id", "btn_register_account"));
        phoneTabButton = rootView.findViewById(XxUtils.addRInfo("id", "btn_register_phone"));
        accountTabButton.setOnClickListener(this);
        phoneTabButton.setOnClickListener(this);
        accountEdit = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        phoneEdit = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_phone"));
        codeEdit = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_code"));
        passwordEdit = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        regButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        // The register button has its own listener instead of the shared onClick, so every press
        // goes straight to submit.
        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        //根据position参数选择tab
        if (getArguments() != null) {
            // Bundle.getInt gives 0 for a missing key, so a bundle without "position" opens on
            // account registration, the same as having no arguments.
            mode = getArguments().getInt("position");
        }
        // This block mirrors the tab branches in onClick, so a change to either tab's look must be
        // made in both places. Any mode other than 0, such as 2, shows the phone layout.
        if (mode == 0) { //账号注册
            titleText.setText("账号注册");
            regButton.setText("一键注册");
            passwordLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            accountTabButton.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_sel"));
            phoneTabButton.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_normal"));
            phoneTabButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_normal")));
            accountTabButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_sel")));
        } else {
            titleText.setText("手机登录");
            regButton.setText("登 录");
            passwordLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            accountTabButton.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_normal"));
            phoneTabButton.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_sel"));
            phoneTabButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_sel")));
            accountTabButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_normal")));
        }
        agreementText = rootView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xinxin", "url:" + BaseService.USER_AGREEMENTURL);
                // The agreement page opens in a separate activity while this dialog stays open
                // underneath.
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).
                        putExtra("url", BaseService.USER_AGREEMENTURL));

            }
        });
        agreementCheckBox = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        // Only a value of 0 forces the box off; otherwise it keeps the state the layout gives it.
        // submit refuses to continue while it is unchecked.
        if (XxBaseInfo.gAgreementChecked == 0) {
            agreementCheckBox.setChecked(false);
        }
        addViewInflateFinishReport(rootView, "20");
    }

    @Override
    public void onClick(View v) {
        // A tab switch clears only the password. Account, phone and code text stay, and so does
        // smsResult, so a code requested earlier still works after switching back.
        if (v == accountTabButton) {
            mode = 0;
            titleText.setText("账号注册");
            regButton.setText("一键注册");
            passwordEdit.setText("");
            passwordLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            accountTabButton.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_sel"));
            phoneTabButton.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_normal"));
            phoneTabButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_normal")));
            accountTabButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_sel")));
        } else if (v == phoneTabButton) {
            mode = 1;
            titleText.setText("手机登录");
            regButton.setText("登 录");
            passwordEdit.setText("");
            passwordLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            accountTabButton.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_normal"));
            phoneTabButton.setBackgroundResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_register_btn_bg_sel"));
            phoneTabButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_sel")));
            accountTabButton.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "redpacket_xinxin_btn_text_color_normal")));
        } else if (v == closeButton) {
            dismissAllowingStateLoss();
        } else if (v == passwordToggle) {
            // passwordVisible is flipped after this branch, so the branch reads the state from
            // before the tap. A value of false means reveal the text and show the open eye.
            if (!passwordVisible) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_open_icon"));
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggle.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_close_icon"));
            }
            passwordVisible = !passwordVisible;
        } else if (getCodeButton == v) {
            //获取验证码
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
                return;
            }
            getPhoneCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getActivity can be null when the fragment is detached. The catch absorbs that and any
        // window error, leaving the default size.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Metrics are read first, but the dialog or its window may not exist yet; in that case
            // the default size stays.
            if (getDialog() == null || getDialog().getWindow() == null) {
                return;
            }
            // Both dimensions come from the shorter screen side, so the size is the same in either
            // orientation. Landscape 1920x1080 and portrait 1080x1920 both give 918 wide by 972
            // high.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.85), (int) (dm.heightPixels * 0.9));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), (int) (dm.widthPixels * 0.9));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 手机登录
     */
    private void phoneLogin() {
        // A code must have been requested successfully first. Typing a code without that shows a
        // toast and sends nothing.
        if (smsResult != null) {
            LogReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(mContext, "登录中...", true);
            XxHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
                    .addParams("wx_app_id", XXHttpUtils.getStringFromMateData(mContext, "XX_WX_APPID"))
                    .addParams("phpsessid", smsResult.getSessionid())
                    .addParams("code", codeEdit.getText().toString()).build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int code, String message) {
                            ToastUtils.toastShow(mContext, message);
                        }

                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            LogUtil.i("loginReturn:" + loginReturn.toString());
                            // The response becomes the global session object in XxBaseInfo and is
                            // marked with is_account_up 1. Its uname and p fields are then handed
                            // to LoginHelper.
                            XxBaseInfo.gSessionObj = loginReturn;
                            XxBaseInfo.gSessionObj.setIs_account_up(1);
                            //手机登录也需要保存
                            LoginHelper.getInstance().onLoginSuccess(mContext, loginReturn.getUname(),loginReturn.getP(), true);
                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                            // The event reaches any EventBus subscriber, but this dialog still
                            // dismisses itself explicitly at the end.
                            EventBus.getDefault().post(new EventString("close_login_dialog"));
                            // next_step is followed only in the red-packet skin or when
                            // RedPacketConfig is enabled. Unknown steps are ignored, and the dialog
                            // dismisses either way.
                            if (("redpacket".equals(XxBaseInfo.gXinxinLogo) || RedPacketConfig.isEnabled()) && !TextUtils.isEmpty(loginReturn.getNext_step())) {
                                // Each known step opens XxWebActivity_redpacket at MIXED_SDK_URL
                                // with the matching RedPacketConfig path. For example, next_step
                                // "gift_bag" opens giftBagPath.
                                switch (loginReturn.getNext_step()) {
                                    case "red_packet":
                                        XxWebActivity_redpacket.start(mContext, XxBaseInfo.MIXED_SDK_URL, RedPacketConfig.redPacketPath);
                                        break;
                                    case "announcement":
                                        XxWebActivity_redpacket.start(mContext, XxBaseInfo.MIXED_SDK_URL, RedPacketConfig.announcementPath);
                                        break;
                                    case "gift_bag":
                                        XxWebActivity_redpacket.start(mContext, XxBaseInfo.MIXED_SDK_URL, RedPacketConfig.giftBagPath);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onErrorBySm(LoginReturn smResult) {
                            // Only is_sm_pop equal to 1 shows the tips dialog with the server's
                            // buttons and message. Any other value leaves this callback doing
                            // nothing, and the login dialog stays open.
                            if (smResult.getIs_sm_pop() == 1) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(smResult.getSm_buttons(), smResult.getSm_message());
                            }
                        }
                    });
        } else {
            ToastUtils.toastShow(mContext, "请先获取验证码");
        }
    }

    /**
     * 账号注册或手机登录
     */
    protected void submit() {
        // Checks run in order, mode fields first and then the agreement box, so only the first
        // missing item is reported. A mode other than 0 or 1 skips the field checks and, after the
        // agreement check, sends nothing.
        if (mode == 0) {
            // Account and password are not trimmed, so spaces count as input and are sent as
            // typed.
            if (TextUtils.isEmpty(accountEdit.getText())) {
                ToastUtils.toastShow(mContext, "请输入账号");
                return;
            }
            if (TextUtils.isEmpty(passwordEdit.getText())) {
                ToastUtils.toastShow(mContext, "请输入密码");
                return;
            }
        } else if (mode == 1) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastUtils.toastShow(mContext, "请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtils.toastShow(mContext, "请输入验证码");
                return;
            }
        }
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.toastShow(mContext, "请先同意协议");
            return;
        }
        //调用注册或登录接口
        if (mode == 0) {
            LogReportUtils.getDefault().onIntervalReport("60");
            XxHttpUtils.getInstance().postBASE_URL().
                    addDo("reg").addParams("uname", accountEdit.getText().toString()).
                    addParams("pwd", passwordEdit.getText().toString()).
                    isShowprogressDia(true, mContext).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int code, String message) {
                    ToastUtils.toastShow(mContext, message);
                }

                @Override
                public void onFailWithTip(int code, String message) {
                    super.onFailWithTip(code, message);
                    // The tip dialog needs a live activity, so it is skipped when mContext is null
                    // or finishing; super.onFailWithTip runs in either case. The content puts the
                    // numeric code after 错误码： on its own line, followed by the server message, so
                    // code 1002 gives 错误码：1002.
                    if (mContext != null && !mContext.isFinishing()) {
                        String content = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n"
                                + "错误码：" + code + "\n" + message;
                        // Both button callbacks are empty, so a click does only what the common
                        // dialog itself does.
                        DialogManager.getDefault().showCommonDialog(mContext, "登录提示", content, true, true, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
                    }
                }

                @Override
                protected void onNext(LoginReturn loginReturn) {
                    // Account and password are read again from the fields when the response
                    // arrives. quickLogin gets them with the session id returned by reg, logging
                    // the user in right after registering.
                    LoginHelper.getInstance().quickLogin(mContext, accountEdit.getText().toString(),
                            passwordEdit.getText().toString(), loginReturn.getSessionid(), true);
                    LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                    EventBus.getDefault().post(new EventString("close_login_dialog"));

                    dismissAllowingStateLoss();
                }
            });
        } else if (mode == 1) {
            // phoneLogin does its own smsResult check, so a submit that passes the agreement check
            // but has no requested code ends with a toast.
            phoneLogin();
        }
    }
}
