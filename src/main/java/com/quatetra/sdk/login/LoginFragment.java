/*
 * Builds a login dialog with two tabs: phone plus captcha, and account plus password. Its views
 * are found by resource name at run time. onViewCreated must run first, because it fills every
 * view field, pairs each inner view holder with its presenter and attaches the watchers and click
 * listeners. The phoneLoginMode flag picks which tab's fields updateSubmitButtonAlpha checks, and
 * the static captchaCountdown is shared by every instance. onStart and onHiddenChanged then refill
 * empty phone and account fields from saved preferences.
 */
package com.quatetra.sdk.login;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetra.common.util.CaptchaCountdownTimer;
import com.quatetra.common.util.EditTextPwdVisibilityMediator;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.common.util.TextUtils;
import com.quatetra.common.util.TouchUtils;
import com.quatetra.sdk.status.LoginStatusTracker;
import com.quatetra.sdk.account.BaseDialogFragment;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.quatetra.sdk.self.data.UserInfo;

/**
 * 登录界面
 */
public class LoginFragment extends BaseDialogFragment {

    /**
     * Resolves the named string resource to an id through ResourceUtils and then loads its text.
     * The fragment's view must already exist, since the context is taken from it.
     */
    public static String getStringByName(LoginFragment fragment, String name) {
        Context context = fragment.getView().getContext();
        return context.getString(ResourceUtils.getString(context, name));
    }

    public RadioGroup loginTypeGroup;
    public RadioButton phoneLoginRadio;
    public RadioButton accountLoginRadio;
    public ViewGroup phoneLayout;
    public ViewGroup accountLayout;
    public View tabIndicator;
    public Button submitButton;
    public ImageView customerServiceIcon;
    public PhoneLoginView phoneLoginView;
    public AccountLoginView accountLoginView;

    /**
     * Host callback for the outward clicks and the login outcome. It is fetched through
     * getComponent in onViewCreated and is null before then.
     */
    public LoginListener loginListener;

    /**
     * Starts true to match the phone tab shown by default. updateSubmitButtonAlpha reads it to
     * choose which fields decide the button state, and setPhoneLoginMode changes it.
     */
    public boolean phoneLoginMode = true;
    /**
     * Because it is static, this one timer, built with 60L, outlives any single fragment and is
     * shared by all of them. onViewCreated rebinds it to the newest send button, and
     * CaptchaRequestListener starts it.
     */
    public static final CaptchaCountdownTimer captchaCountdown = new CaptchaCountdownTimer(
            60L);

    public class PhoneLoginView implements PhoneLoginHandler {

        public final LoginFragment fragment = LoginFragment.this;
        public final ViewGroup root;
        public EditText phoneInput;
        public EditText captchaInput;
        public Button sendCaptchaButton;
        public CheckBox policyCheckBox;
        public TextView policyText;

        public String pendingPhone;

        public PhoneLoginPresenter presenter;

        public PhoneLoginView(ViewGroup root) {
            this.root = root;
        }

        @Override
        public void showLoginError(String message) {

            final Context context = root.getContext();
            // The tracked request is ended before the toast on every error, whether or not the
            // message is usable.
            LoginStatusTracker.onRequestEnd();

            // Blank or whitespace-only messages fall back to a generic failure text.
            if (TextUtils.isEmpty(message) || message.matches("\\s*")) {
                message = "登录失败";
            }

            Toast.makeText(context, message, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Account-tab counterpart of PhoneLoginView. Its widget fields are likewise set in
     * onViewCreated before any method here can be used.
     */
    public class AccountLoginView implements AccountLoginHandler {

        public final LoginFragment fragment = LoginFragment.this;
        public final ViewGroup root;
        public EditText accountInput;
        public EditText passwordInput;
        public TextView registerLink;
        public TextView forgotPasswordLink;

        public String pendingPassword;
        public String pendingAccount;

        public AccountLoginPresenter presenter;

        public AccountLoginView(ViewGroup root) {
            this.root = root;
        }

        public void fillSavedAccount() {
            final Context context = root.getContext();
            // 取出最近一次登录的账号密码
            final String[] accounts = QiyuPrefs
                    .getLoggedInAccountPwd(context);

            // The saved array must hold at least two entries, with index 0 the account and index 1
            // the password. A null or shorter array leaves the fields untouched.
            if (accounts != null && accounts.length >= 2) {
                // Fills only when both fields are empty, so nothing the user typed is overwritten.
                // If an account is typed but the password is empty, neither field is filled.
                if (TextUtils.isEmpty(accountInput.getText())
                        && TextUtils.isEmpty(passwordInput.getText())) {
                    accountInput.setText(accounts[0]);
                    passwordInput.setText(accounts[1]);
                }
            }
        }

        @Override
        public void showLoginError(String message) {

            final Context context = root.getContext();
            // Same order as the phone view: the request is ended first, then the message is shown.
            LoginStatusTracker.onRequestEnd();

            if (TextUtils.isEmpty(message) || message.matches("\\s*")) {
                message = "登录失败";
            }

            Toast.makeText(context, message, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public String getLayoutName() {
        return "qy2_fragment_login";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Looked up before any listener is attached, so it is set by the time a listener created
        // here can run.
        loginListener = getComponent(LoginFragment.LoginListener.class);

        // 初始界面：0 为手机登录，1 为账号登录。
        int initialUI = getArguments().getInt("initial_ui");

        // Every lookup turns a resource name into an id at run time, so a name missing from the
        // layout is not caught at compile time.
        loginTypeGroup = getView().findViewById(
                ResourceUtils.getId(getView().getContext(), "rg"));

        phoneLoginRadio = getView().findViewById(
                ResourceUtils.getId(getView().getContext(), "phone_login"));
        accountLoginRadio = getView().findViewById(
                ResourceUtils.getId(getView().getContext(), "account_login"));

        phoneLayout = getView().findViewById(
                ResourceUtils.getId(getView().getContext(), "layout_phone_login"));
        accountLayout = getView().findViewById(
                ResourceUtils.getId(getView().getContext(), "layout_account_login"));

        submitButton = getView().findViewById(
                ResourceUtils.getId(getView().getContext(), "btn_submit"));
        tabIndicator = getView().findViewById(
                ResourceUtils.getId(getView().getContext(), "indicator_active"));

        customerServiceIcon = getView().findViewById(
                ResourceUtils.getId(getView().getContext(), "iv_customer_service"));

        phoneLoginView = new PhoneLoginView(phoneLayout);
        // Created right after the view holder, because CaptchaRequestListener later casts this
        // presenter's view back to PhoneLoginView.
        phoneLoginView.presenter = new PhoneLoginPresenter(phoneLoginView);
        phoneLoginView.phoneInput = phoneLoginView.root.findViewById(ResourceUtils.getId(phoneLoginView.root.getContext(), "et_phone"));
        // Kept local: it is handed to the phone watcher and given its own click listener, and no
        // field holds it.
        final CheckBox clearPhoneInputCB = phoneLoginView.root.findViewById(
                ResourceUtils.getId(phoneLoginView.root.getContext(), "cb_phone_clear"));
        phoneLoginView.captchaInput = phoneLoginView.root.findViewById(ResourceUtils.getId(phoneLoginView.root.getContext(), "et_captcha"));
        phoneLoginView.sendCaptchaButton = phoneLoginView.root.findViewById(ResourceUtils.getId(phoneLoginView.root.getContext(), "btn_send_captcha"));
        phoneLoginView.policyCheckBox = phoneLoginView.root.findViewById(ResourceUtils.getId(phoneLoginView.root.getContext(), "cb_policy"));
        phoneLoginView.policyText = phoneLoginView.root.findViewById(ResourceUtils.getId(phoneLoginView.root.getContext(), "tv_policy"));
        Context context = phoneLoginView.root.getContext();

        //可点击区段
        String agreementSegment = context.getString(ResourceUtils.getString(context, "qy2_policy_login_phone_clickable_seg1"));
        String privacySegment = context.getString(ResourceUtils.getString(context, "qy2_policy_login_phone_clickable_seg2"));
        String policy = context.getString(ResourceUtils.getString(context, "qy2_policy_login_phone"));
        //区段索引
        int agreementStart = policy.indexOf(agreementSegment);
        // Both segments must occur in the policy text, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start. For example, with the policy "Agree A and B" and seg1
        // "A", the span runs from 6 to 7.
        int privacyStart = policy.indexOf(privacySegment);
        SpannableString spannable = new SpannableString(policy);
        spannable.setSpan(new UserAgreementSpan(phoneLoginView), agreementStart, agreementStart + agreementSegment.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new PrivacyPolicySpan(phoneLoginView), privacyStart, privacyStart + privacySegment.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Set so that taps on the text reach the spans attached above.
        phoneLoginView.policyText.setMovementMethod(LinkMovementMethod.getInstance());
        phoneLoginView.policyText.setText(spannable);

        // The clear checkbox is passed to the phone watcher along with the holder, as the account
        // field is with its own clear box below.
        phoneLoginView.phoneInput.addTextChangedListener(
                new PhoneTextWatcher(phoneLoginView, clearPhoneInputCB));

        phoneLoginView.captchaInput.addTextChangedListener(new CaptchaTextWatcher(phoneLoginView));

        clearPhoneInputCB
                .setOnClickListener(new PhoneClearClickListener(phoneLoginView));

        phoneLoginView.policyCheckBox
                .setOnCheckedChangeListener(new PolicyCheckedListener(phoneLoginView));

        //初始化验证码倒计时
        Context resContext = phoneLoginView.root.getContext();
        // Rebinding on each creation moves the shared timer from any earlier fragment's button to
        // this one.
        captchaCountdown.setTextView(phoneLoginView.sendCaptchaButton);
        // The countdown text size comes from the qy2_sp_16 dimension resource, which getDimension
        // resolves in pixels.
        captchaCountdown.setCountdownTextSize(resContext.getResources().getDimension(ResourceUtils.getDimen(resContext, "qy2_sp_16")));
        phoneLoginView.sendCaptchaButton.setOnClickListener(new SendCaptchaClickListener(phoneLoginView, 3000L, resContext));

        TouchUtils.expandTouchableArea(phoneLoginView.policyCheckBox, new TouchUtils.SimpleTouchableAreaCallback());

        accountLoginView = new AccountLoginView(accountLayout);
        accountLoginView.presenter = new AccountLoginPresenter(accountLoginView);
        accountLoginView.accountInput = accountLoginView.root.findViewById(ResourceUtils.getId(accountLoginView.root.getContext(), "et_account"));
        final CheckBox clearAccountInputCB = accountLoginView.root.findViewById(
                ResourceUtils.getId(accountLoginView.root.getContext(), "cb_account_clear"));

        accountLoginView.passwordInput = accountLoginView.root.findViewById(ResourceUtils.getId(accountLoginView.root.getContext(), "et_password"));
        CheckBox passwordVisibilityToggle = accountLoginView.root.findViewById(ResourceUtils.getId(accountLoginView.root.getContext(), "cb_pwd_visibility"));

        accountLoginView.registerLink = accountLoginView.root.findViewById(ResourceUtils.getId(accountLoginView.root.getContext(), "tv_register"));
        accountLoginView.forgotPasswordLink = accountLoginView.root.findViewById(ResourceUtils.getId(accountLoginView.root.getContext(), "tv_retrieve_password"));

        EditTextPwdVisibilityMediator.mediate(accountLoginView.passwordInput, passwordVisibilityToggle);

        accountLoginView.accountInput.addTextChangedListener(new AccountTextWatcher(accountLoginView, clearAccountInputCB));
        accountLoginView.passwordInput.addTextChangedListener(new PasswordTextWatcher(accountLoginView));
        clearAccountInputCB
                .setOnClickListener(new AccountClearClickListener(accountLoginView));

        accountLoginView.registerLink.setOnClickListener(new RegisterClickListener(accountLoginView));
        accountLoginView.forgotPasswordLink.setOnClickListener(new RetrievePasswordClickListener(accountLoginView));

        loginTypeGroup
                .setOnCheckedChangeListener(new LoginTypeCheckedListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this, 2000L));
        customerServiceIcon.setOnClickListener(new CustomerServiceClickListener(this));

        // 将底部 indicator_active 指示器移到初始选中的标签下
        if (initialUI == 0) {
            // getArguments() must be non-null. A missing initial_ui key reads as 0, the phone tab,
            // and values other than 0 or 1 leave the indicator in place. Only index 1 checks a
            // radio here, and that change reaches the group listener attached above.
            moveIndicatorTo(phoneLoginRadio);
        } else if (initialUI == 1) {
            moveIndicatorTo(accountLoginRadio);
            accountLoginRadio.setChecked(true);
        }
    }

    /**
     * Only the alpha changes, not whether the button can be clicked: it is 1 when the active tab
     * is complete and 0.5 otherwise. In phone mode the policy box must be checked and both phone
     * and captcha must be non-empty, so a phone of "138" with an empty captcha gives 0.5. In
     * account mode both account and password must be non-empty.
     */
    public static void updateSubmitButtonAlpha(LoginFragment fragment) {
        // 根据输入是否完整调整登录按钮透明度
        boolean submittable;
        if (fragment.phoneLoginMode) {
            submittable = fragment.phoneLoginView.policyCheckBox.isChecked() &&
                    fragment.phoneLoginView.phoneInput.getText().length() > 0 &&
                    fragment.phoneLoginView.captchaInput.getText().length() > 0;
        } else {
            submittable = fragment.accountLoginView.accountInput.length() > 0 &&
                    fragment.accountLoginView.passwordInput.length() > 0;
        }
        fragment.submitButton.setAlpha(submittable ? 1f : 0.5f);
    }

    /**
     * Sets the flag and returns the same value, so a caller can assign and test in one expression.
     */
    public static boolean setPhoneLoginMode(LoginFragment fragment, boolean phoneLoginMode) {
        fragment.phoneLoginMode = phoneLoginMode;
        return phoneLoginMode;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 初始显示或界面重建时执行

        PhoneLoginView phoneView = this.phoneLoginView;
        Context context = phoneView.root.getContext();
        // Only an empty phone field is filled, so a number already present is kept.
        if (TextUtils.isEmpty(phoneView.phoneInput.getText())) {
            String loggedInPhone = QiyuPrefs.getLoggedInPhone(context);
            phoneView.phoneInput.setText(loggedInPhone);
        }
        accountLoginView.fillSavedAccount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing a hidden fragment does not run onStart again, so the same refill is repeated
        // here, and only when the fragment becomes visible.
        if (!hidden) {

            // 自动填写上次登录的手机号码
            PhoneLoginView phoneView = this.phoneLoginView;
            Context context = phoneView.root.getContext();
            if (TextUtils.isEmpty(phoneView.phoneInput.getText())) {
                String loggedInPhone = QiyuPrefs.getLoggedInPhone(context);
                phoneView.phoneInput.setText(loggedInPhone);
            }

            // 自动填写账号密码
            accountLoginView.fillSavedAccount();
        }
    }

    /**
     * 待 indicator_active 指示器布局完成后，将其移到目标标签下。
     *
     * @param targetView
     */
    public final void moveIndicatorTo(View targetView) {

        // Posting queues the runnable on the indicator's message queue, so it runs after the
        // current layout pass rather than inside onViewCreated.
        tabIndicator.post(new IndicatorPostRunnable(this, targetView));
    }

    /**
     * 登录事件监听器
     */
    public interface LoginListener {
        void onPrivacyPolicyClick();

        void onRegisterClick();

        /**
         * Reports a finished login with whether a phone is bound, the username and both user
         * objects.
         */
        void onLoginResult(boolean phoneBound, String username, User user,
                           UserInfo userInfo);

        void onUserAgreementClick();

        void onCustomerServiceClick();

        void onRetrievePasswordClick();
    }

}
