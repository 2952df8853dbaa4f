/*
 * Shows the account-and-password login form and sends the entered credentials to the login
 * endpoint. Construction inflates the layout and runs init, which binds the views and fills the
 * form from either the local account store or the server's getuuid list, then attaches listeners.
 * The list in historyAccounts is shared by the prefill code, the drop-down popup and
 * AccountAdapter, and both row clicks and deletes reload it. The login button checks the agreement
 * box, runs optional verification, then calls doLogin, whose callback stores the session and hands
 * off to LoginHelper.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.account.AccountConfig;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginHelper;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.listener.LoginPageListener;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerifyManager;

import java.util.Collections;
import java.util.List;

/**
 * 账号密码登陆界面.
 */
public class LoginByAccountView extends FrameLayout implements View.OnClickListener {
    private EditText accountInput, passwordInput;
    private Button loginButton;
    private LinearLayout registerLayout;
    private LinearLayout phoneLoginLayout;
    private TextView forgetPasswordView;
    /**
     * Built on the first showAccountPopup call and reused as a show/hide toggle until
     * dismissAccountPopup sets it back to null, which makes the next call build it again.
     */
    private PopupWindow accountPopup;
    private ImageView clearAccountButton, clearPasswordButton, moreAccountButton;
    private CheckBox rememberPasswordBox, autoLoginBox, agreementBox;
    private LinearLayout accountLayout;
    /**
     * 视图根节点
     * */
    private View rootView;
    /**
     * 上下文
     * */
    private Activity activity;
    /**
     * Backs the account drop-down: the local path fills it from AccountStore in reversed order,
     * requestUuid fills it from the server response, and loadHistoryAccount swaps in a new list
     * after each row select or delete.
     */
    private List<LoginInfo> historyAccounts;
    private GetUuidBean uuidBean;
    private ListView accountListView;
    /**
     * Changed only by this class's own show and dismiss calls, not read back from the PopupWindow,
     * and used to choose between hiding and showing on a repeat tap.
     */
    private boolean popupShowing = false;
    private AccountAdapter accountAdapter;
    private TextView agreementText;
    private LoginPageListener loginCallback;
    /**
     * Read from manifest metadata in init; when true, accounts come from the server, their order
     * is not reversed, rows get per-account icons, and rows can't be deleted or moved in the
     * store.
     */
    private boolean yybGuide = false;

    /**
     * inflate is given this as its parent, so the layout is attached here and rootView is set
     * before init looks up views in it.
     */
    public LoginByAccountView(Activity activity, LoginPageListener loginCallback) {
        super(activity);
        this.activity = activity;
        rootView = inflate(activity, XxUtils.addRInfo("layout", "xinxin_login_account"), this);
        this.loginCallback = loginCallback;
        init();
    }

    /**
     * 获取历史纪录
     */
    private LoginInfo getHistroyAccount() {
        // The default entry is picked before the reversal, and only then is the list reversed in
        // place for display.
        historyAccounts = AccountStore.loadAccounts();
        LoginInfo current = AccountStore.getDefaultLoginInfo(activity, historyAccounts);
        Collections.reverse(historyAccounts);
        return current;
    }

    /**
     * Its return value is ignored by the adapter's click handlers, which call it only to refresh
     * historyAccounts from the store.
     */
    private LoginInfo loadHistoryAccount() {
        return getHistroyAccount();
    }

    /**
     * 显示历史用户信息的弹出窗口
     */
    private void showAccountPopup() {
        // The first call builds and shows the popup; later calls with a kept popup only flip it
        // between hidden and shown.
        if (accountPopup == null) {
            // The "ecy" logo value gets a list from an inflated layout; any other value gets a
            // ListView built in code.
            switch (XxBaseInfo.gXinxinLogo) {
                case "ecy":
                    View layoutAccountView = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "xinxin_account_pop_bg"), null , false);
                    // The layout is new each time the popup is made again, so its list is set up
                    // each time; the adapter is kept.
                    accountListView = (ListView) layoutAccountView.findViewById(XxUtils.addRInfo("id", "lv_account"));
                    if (accountAdapter == null) {
                        accountAdapter = new AccountAdapter();
                    }
                    accountListView.setFooterDividersEnabled(true);
                    accountListView.setCacheColorHint(Color.WHITE);
                    accountListView.setVerticalFadingEdgeEnabled(false);
                    accountListView.setHorizontalFadingEdgeEnabled(false);
                    accountListView.setDivider((this.activity.getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_divider_qudao"))));
                    accountListView.setDividerHeight(XxUtils.dip2px(activity, 1.0f));
                    accountListView.setAdapter(accountAdapter);
                    // The popup is as wide as the account row and three rows tall, so a 48 px row
                    // gives a 144 px popup.
                    accountPopup = new PopupWindow(layoutAccountView, this.accountLayout.getWidth(), this.accountLayout.getHeight() * 3);
                    accountPopup.setContentView(layoutAccountView);
                    accountPopup.setOutsideTouchable(true);
                    accountPopup.showAsDropDown(this.accountLayout);
                    this.popupShowing = true;
                    break;
                default:
                    // The ListView and adapter are built once and reused for every later popup,
                    // because dismissAccountPopup drops only the popup.
                    if (this.accountAdapter == null) {
                        this.accountAdapter = new AccountAdapter();
                        accountListView = new ListView(activity);
                        accountListView.setFooterDividersEnabled(true);
                        accountListView.setHeaderDividersEnabled(true);
                        // With header and footer dividers on, these empty views give a divider
                        // above the first account row and below the last.
                        accountListView.addHeaderView(new View(activity));
                        accountListView.addFooterView(new View(activity));
                        accountListView.setVerticalFadingEdgeEnabled(false);
                        accountListView.setHorizontalFadingEdgeEnabled(false);
                        accountListView.setDivider(activity.getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_divider")));
                        accountListView.setDividerHeight(XxUtils.dip2px(activity, 0.5f));
                        accountListView.setAdapter(this.accountAdapter);
                    }
                    // With a 48 px account row the height is 48 * 3.5 = 168 px; any fraction is
                    // cut off by the int cast.
                    this.accountPopup = new PopupWindow(accountListView, this.accountLayout
                            .getWidth(), (int) (this.accountLayout.getHeight() * 3.5));
                    accountPopup.setOutsideTouchable(true);
                    accountPopup.showAsDropDown(this.accountLayout);
                    this.popupShowing = true;
                    break;
            }
        } else {
            // Toggle path, taken while the popup object still exists, for example after a row
            // click, which dismisses it without clearing it.
            if (popupShowing) {
                accountPopup.dismiss();
                popupShowing = false;
            } else if (!popupShowing) {
                accountPopup.showAsDropDown(this.accountLayout);
                popupShowing = true;
            }
        }
    }

    /**
     * Sends one login request. Its callback either shows an error (toast or dialog), shows a
     * dialog driven by the response, or saves the session and passes control to LoginHelper.
     */
    private void doLogin() {
        LogReportUtils.getDefault().onIntervalReport("90");
        XxLoadingDialog.showDialogForLoading(this.activity,"登陆中...",true);
        final String usernameInput = accountInput.getText().toString();
        final String password = passwordInput.getText().toString();
        int type;
        // The length alone picks the type: a 32-character password is sent with type 2, so
        // "abc123" (6 characters) goes as type 1.
        if (password.length() == 32) {
            type = 2;
        } else {
            type = 1;
        }
        // Both the user name and the password are sent exactly as typed, without trimming.
        XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", usernameInput).addParams("pwd", password).addParams("type", type + "").build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int code, String reason) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(LoginByAccountView.this.getContext(), reason);
                    }

                    @Override
                    public void onFailWithTip(int code, String reason) {
                        super.onFailWithTip(code, reason);
                        // Skips the dialog when the activity is gone or finishing, since a dialog
                        // can't be shown on a closing window.
                        if (LoginByAccountView.this.activity == null || LoginByAccountView.this.activity.isFinishing()) {
                            return;
                        }
                        // The code and reason are added to the message so the player sees both;
                        // the two button handlers are empty, so the dialog can only be closed.
                        String content = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + reason;
                        DialogManager.getDefault().showCommonDialog(LoginByAccountView.this.activity, "登录提示", content, true, true, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                            }
                        });

                    }

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // The response is kept in a static field, where code outside this view can
                        // read the session.
                        XxBaseInfo.gSessionObj = loginReturn;
                        //保存自动登录标志
                        SPUtils.put(LoginByAccountView.this.activity, "isautologin", autoLoginBox.isChecked());
                        SPUtils.put(LoginByAccountView.this.activity, "savepsd", rememberPasswordBox.isChecked());
                        LoginHelper.getInstance().onLoginSuccess(LoginByAccountView.this.activity, usernameInput, password, rememberPasswordBox.isChecked());
                        LogReportUtils.getDefault().onLoginReport(loginReturn);
                    }

                    @Override
                    public void onErrorBySm(LoginReturn lr) {
                        if(lr.getIs_sm_pop() == 1){
                            DialogManager.getDefault().showPreventIndulgenceTipsDialog(lr.getSm_buttons(), lr.getSm_message());
                        }
                    }
                });
    }

    //初始化界面
    private void initViews() {
        // The two inputs are cast to CustomEditText but stored in EditText fields, so only
        // EditText methods are used on them here.
        accountInput = (CustomEditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        passwordInput = (CustomEditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        phoneLoginLayout= (LinearLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        phoneLoginLayout.setOnClickListener(this);
        registerLayout = (LinearLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
        registerLayout.setOnClickListener(this);

        rememberPasswordBox = (CheckBox) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_remember_pad"));
        autoLoginBox = (CheckBox) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_auto_login"));
        // Auto login starts checked every time the view is built, whatever value was saved
        // earlier.
        autoLoginBox.setChecked(true);
        accountLayout = (LinearLayout) rootView
                .findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        loginButton = (Button) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        clearAccountButton = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_account"));
        clearPasswordButton = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        moreAccountButton = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
        forgetPasswordView = (TextView) rootView
                .findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));
        // The agreement link and check box are bound only for the listed logo values; for any
        // other value agreementBox stays null and onClick skips the agreement check.
        switch (XxBaseInfo.gXinxinLogo) {
            case "mori":
            case "rural":
            case "qiji":
            case "maoxian":
            case "female":
            case "shiqi":
            case "xinxin":
                agreementText = (TextView) rootView
                        .findViewById(XxUtils.addRInfo("id", "tvAgreement"));
                agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                agreementText.getPaint().setAntiAlias(true);
                agreementText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getDefault().showNoticeDialog(activity);
                    }
                });
                agreementBox = (CheckBox) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
                // A global value of 0 leaves the box unchecked; any other value keeps the state
                // set in the layout.
                if (XxBaseInfo.gAgreementChecked == 0) {
                    agreementBox.setChecked(false);
                }
                break;
        }
    }

    /**
     * Clearing the popup as well as hiding it makes the next showAccountPopup build a new one that
     * uses the account row's current size.
     */
    private void dismissAccountPopup() {
        if (popupShowing && accountPopup != null) {
            accountPopup.dismiss();
            accountPopup = null;
            popupShowing = false;
        }
    }

    private void initListeners() {
        loginButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        moreAccountButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        // Any change in focus closes the drop-down. The clear button shows only while the field
        // has focus and text, and hides when focus leaves.
        accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = accountInput.getText().toString();
                dismissAccountPopup();
                if (hasFocus) {
                    if (value != null && !value.equals("")) {
                        clearAccountButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = passwordInput.getText().toString();
                dismissAccountPopup();
                if (hasFocus) {
                    if (value != null && !value.equals("")) {
                        clearPasswordButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the account field, whether by typing or by setText, also empties the
                // password, so the form never keeps one account's password once the account is
                // cleared.
                if (TextUtils.isEmpty(s)) {
                    clearAccountButton.setVisibility(View.GONE);
                    passwordInput.setText("");
                } else {
                    clearAccountButton.setVisibility(View.VISIBLE);
                }

            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the password clear button only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    clearPasswordButton.setVisibility(View.GONE);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Fetches the account list from the server and fills the form with its default entry once the
     * response arrives, which is after init has attached the listeners.
     */
    private void requestUuid() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
            @Override
            protected void onNext(GetUuidBean getUuidBean) {
                uuidBean = getUuidBean;
                if(!yybGuide){
                    // Reverses the response list in place, unless yybGuide is true, before the
                    // default is picked. The local path picks its default before reversing.
                    Collections.reverse(uuidBean.getData());
                }
                LoginInfo current = AccountStore.getDefaultLoginInfo(LoginByAccountView.this.activity, uuidBean.getData());
                historyAccounts = getUuidBean.getData();
                // A null or empty list leaves the inputs empty; otherwise the default account and
                // password are written, which also runs the text watchers.
                if (historyAccounts != null && historyAccounts.size() != 0) {
                    accountInput.setText(current.getU());
                    passwordInput.setText(current.getP());
                }
            }
        });
    }


    /**
     * The yybGuide flag has to be read before the account-source branch. On the local path the
     * listeners are attached after the inputs are filled, so that setText does not run the
     * watchers.
     */
    private void init() {
        yybGuide = XXHttpUtils.getBooleanFromMateData(activity, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + yybGuide);
        initViews();
        // Local store with yybGuide false reads AccountStore. Local store with yybGuide true, or
        // no local store, asks the server.
        if (AccountConfig.getInstance().isLocalAccountEnabled()) {
            if (yybGuide) {
                requestUuid();
            } else {
                LoginInfo current = loadHistoryAccount();
                if (historyAccounts != null && historyAccounts.size() != 0) {
                    accountInput.setText(current.getU());
                    passwordInput.setText(current.getP());
                }
            }
        } else {
            requestUuid();
        }
        initListeners();
    }


    @Override
    public void onClick(final View v) {
        if (v == loginButton) {
            // Login is blocked with a toast while an agreement box exists and is unchecked.
            if(agreementBox != null && !agreementBox.isChecked()){
                ToastUtils.toastShow(activity, "请先同意协议");
                return;
            }
            // When verification is on, login runs only from the success callback; a failed
            // verification does nothing.
            if (VerifyManager.getInstance().isVerifyEnabled()) {
                VerifyManager.getInstance().startVerify(activity, new VerifyAfterListern() {
                    @Override
                    public void verifySuccessfully() {
                            doLogin();
                    }

                    @Override
                    public void verificationFailed() {
                    }
                });
            } else {
                doLogin();
            }
        } else if (v == clearAccountButton) {
            // Clearing the account also clears the password and hides the account clear button
            // right away.
            accountInput.setText("");
            passwordInput.setText("");
            clearAccountButton.setVisibility(View.GONE);
        } else if (v == moreAccountButton) {
            showAccountList();
        } else if (v == clearPasswordButton) {
            passwordInput.setText("");
            clearPasswordButton.setVisibility(View.GONE);
        } else if (v == forgetPasswordView) {
            LogReportUtils.getDefault().onIntervalReport("110");
            DialogManager.getDefault().showForgetPsdDialog();
        } else if(v == phoneLoginLayout){
            // Phone login and register are passed to the page listener given to the constructor,
            // which must be non-null for these clicks.
            loginCallback.onPhoneLoginClick();
        } else if(v == registerLayout){
            loginCallback.onRegisterClick();
        }
    }

    /**
     * With no history accounts the more button does nothing, so an empty popup never opens.
     */
    protected void showAccountList() {
        if (historyAccounts == null || historyAccounts.size() < 1)
            return;
        else
            showAccountPopup();
    }

    /**
     * Reads the historyAccounts field on every call, not a stored copy, so replacing the list and
     * calling notifyDataSetChanged is enough to refresh the rows.
     */
    class AccountAdapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public AccountAdapter() {
        }

        @Override
        public int getCount() {
            // When the list becomes empty, for example after the last row is deleted, the open
            // popup is closed while the count is read.
            if (historyAccounts.size() == 0) {
                if (accountPopup != null && accountPopup.isShowing()) {
                    accountPopup.dismiss();
                }
            }
            return historyAccounts.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built straight from historyAccounts by position, so no item object is
            // returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Name and password are held in finals so the row's click handlers fill the form with
            // this row's values even after the view is reused.
            final String accountName = historyAccounts.get(position).getU();
            final String accountPassword = historyAccounts.get(position).getP();

            // setIds gives the row's text and icons the row position as their view id.
            class ViewHolder {
                TextView accountText;
                ImageView selectIcon, deleteIcon, accountIcon;

                void setIds(int id) {
                    accountText.setId(id);
                    selectIcon.setId(id);
                    deleteIcon.setId(id);
                }
            }

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup"), null);
                holder = new ViewHolder();
                holder.accountText = (TextView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
                holder.selectIcon = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
                holder.deleteIcon = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
                holder.accountIcon = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_account"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                // Ids are reset on every bind, because a reused view still carries the position it
                // was last bound to.
                convertView.setId(position);
                holder.setIds(position);
                holder.accountText.setText(historyAccounts.get(position).getU());
                // The check mark shows on the row whose name equals the account field exactly,
                // without trimming.
                if (accountName.equals(accountInput.getText().toString())) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                }
                holder.accountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a row closes the popup and fills both fields. With the local
                        // store and yybGuide false, the account is removed and saved again, and
                        // the list is reloaded so the adapter sees the store's new order.
                        accountPopup.dismiss();
                        accountInput.setText(accountName);
                        passwordInput.setText(accountPassword);
                        if (AccountConfig.getInstance().isLocalAccountEnabled() && !yybGuide) {
                            AccountStore.removeAccount(accountName);
                            AccountStore.saveAccount(LoginByAccountView.this.getContext(), accountName, accountPassword, true);
                            loadHistoryAccount();
                        }
                        // The popup stays non-null here, so the next tap on the more button takes
                        // the toggle path and shows it again.
                        popupShowing = false;
                        accountAdapter.notifyDataSetChanged();
                    }
                });
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store is changed and reloaded only when local accounts are on. A
                        // deleted account that is also in the account field (compared after
                        // trimming) clears both inputs.
                        if (AccountConfig.getInstance().isLocalAccountEnabled()) {
                            AccountStore.removeAccount(accountName);
                            loadHistoryAccount();
                        }
                        if (accountName.equals(accountInput.getText().toString().trim())) {
                            accountInput.setText("");
                            passwordInput.setText("");
                        }
                        AccountAdapter.this.notifyDataSetChanged();
                    }
                });
                // With yybGuide true, a row whose getIs_yyb() is 1 gets the yyb icon and every
                // other row gets the default user icon.
                if (yybGuide && holder.accountIcon != null) {
                    if (1 == historyAccounts.get(position).getIs_yyb()) {
                        holder.accountIcon.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                    } else {
                        holder.accountIcon.setImageResource(XxUtils.addRInfo("drawable", "xinxin_user"));
                    }
                }
                // The delete icon is shown only where a delete can change the store: local
                // accounts on and yybGuide false.
                if (AccountConfig.getInstance().isLocalAccountEnabled() && !yybGuide) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                } else
                    holder.deleteIcon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
