/*
 * Shows the account login dialog and fills it with saved or server-supplied credentials. On
 * initView it registers with EventBus, moves legacy cached logins into AccountStore, binds the
 * views, and fills the account and password fields either from AccountStore or from a "getuuid"
 * request, chosen by LoginConfig and the is_yyb_guide string resource. The loginHistory list is
 * shared state: pickLoginInfo or fetchUuidAndFill replaces it, and the inner adapter reads it to
 * draw the dropdown that toggleHistoryPopup opens. The login button posts a "login" request and,
 * on success, passes the credentials to LoginHelper, dismisses the dialog and may open a web page
 * named by the response.
 */
package redpacket.ui.dialog.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.login.LoginConfig;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginHelper;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import game.redpacket.ui.register.RedPacketRegisterDialog;
import mixed.sdk.core.redpacket.config.RedPacketConfig;

public class LoginAccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private Activity activity;
    private CheckBox agreementCheck;
    private TextView agreementText;
    private accountAdapter accountAdapter;
    private CustomEditText accountField;
    private LinearLayout accountLayout;
    private TextView accountRegisterText;
    /**
     * Holds the legacy entries parsed from the "xinxin_info" preference; it is only used while
     * loadCachedLogins copies them into AccountStore.
     */
    private List<LoginInfo> cachedLogins;
    private TextView forgetPasswordText;
    private PopupWindow historyPopup;
    /**
     * Own record of whether historyPopup is shown; toggleHistoryPopup uses it, not
     * PopupWindow.isShowing, to choose between showing and dismissing.
     */
    private boolean historyShowing = false;
    private ListView historyListView;
    private ImageView clearImage;
    private ImageView moreImage;
    private View rootView;
    /**
     * Rows of the account dropdown, null until pickLoginInfo or the getuuid response assigns it;
     * the adapter reads this field on every call, so reassigning it and calling
     * notifyDataSetChanged shows the new list.
     */
    private List<LoginInfo> loginHistory;
    private Button loginButton;
    private CustomEditText passwordField;
    /**
     * Starts false, so the first tap on the eye icon reveals the password.
     */
    private boolean passwordVisible;
    private TextView phoneRegisterText;
    /**
     * Read from the is_yyb_guide string resource in initViews; when true the dropdown hides delete
     * buttons, picking an account leaves AccountStore untouched, and credentials always come from
     * the server.
     */
    private Boolean isYybGuide = Boolean.valueOf(false);
    private ImageView eyeImage;
    private TextView quickRegisterText;
    private GetUuidBean uuidBean;

    /**
     * Draws one dropdown row per loginHistory entry. getItem returns null, so clicks are handled
     * by listeners set on each row's own views rather than by ListView item clicks.
     */
    class accountAdapter extends BaseAdapter {
        /**
         * Uses activity when the adapter is constructed, so it must be created after initView has
         * set activity, as toggleHistoryPopup does.
         */
        private LayoutInflater inflater = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        class ViewHolder {
            TextView accountText;
            ImageView selectedIcon;
            ImageView deleteButton;
            ImageView iconView;

            void setIds(int i) {
                this.accountText.setId(i);
                this.selectedIcon.setId(i);
                this.deleteButton.setId(i);
            }
        }

        @Override
        public int getCount() {
            // Hide the popup once the last account has been removed
            if (loginHistory.size() == 0 && historyPopup != null && historyPopup.isShowing()) {
                historyPopup.dismiss();
            }
            return loginHistory.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The row's account and password go into locals captured by the click listeners below;
            // the listeners are set again on every getView call, so a recycled row never keeps the
            // previous row's values.
            String account = loginHistory.get(position).getU();
            String password = loginHistory.get(position).getP();
            ViewHolder holder;
            // View-holder pattern: a new row is inflated and its children looked up once, then
            // reused through the view's tag.
            if (view == null) {
                view = this.inflater.inflate(XxUtils.addRInfo("layout", "redpacket_xinxin_login_history_popup"), null);
                holder = new ViewHolder();
                holder.accountText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
                holder.selectedIcon = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
                holder.deleteButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
                holder.iconView = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_account"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (holder != null) {
                view.setId(position);
                holder.setIds(position);
                holder.accountText.setText(loginHistory.get(position).getU());
                // The check mark marks the row whose account matches the field text exactly; the
                // delete handler compares against the trimmed text instead.
                if (account.equals(accountField.getText().toString())) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
                holder.accountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        historyPopup.dismiss();
                        accountField.setText(account);
                        passwordField.setText(password);
                        if (LoginConfig.getInstance().isLocalAccountEnabled() && !isYybGuide.booleanValue()) {
                            // Move the chosen account to the top of the stored list
                            AccountStore.removeAccount(account);
                            AccountStore.saveAccount(mContext, account, password, true);
                            // Called for its side effect: it reloads loginHistory from
                            // AccountStore in reversed order, so the notifyDataSetChanged below
                            // shows the picked account in its new position.
                            getSelectedLogin();
                        }
                        // The popup was dismissed above, so the flag is reset to make the next
                        // "more" tap show it again.
                        historyShowing = false;
                        accountAdapter.notifyDataSetChanged();
                    }
                });
                if (isYybGuide.booleanValue()) {
                    holder.deleteButton.setVisibility(View.GONE);
                } else {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry is removed and the list reloaded only in local-account mode
                        // outside guide mode; otherwise loginHistory is unchanged and the row
                        // stays after the refresh.
                        if (LoginConfig.getInstance().isLocalAccountEnabled() && !isYybGuide.booleanValue()) {
                            AccountStore.removeAccount(account);
                            getSelectedLogin();
                        }
                        // Empties both fields when the removed account is the one currently typed
                        // in.
                        if (account.equals(accountField.getText().toString().trim())) {
                            accountField.setText("");
                            passwordField.setText("");
                        }
                        accountAdapter.this.notifyDataSetChanged();
                    }
                });
                if (holder.iconView != null) {
                    // getIs_yyb equal to 1 selects a different icon; every other value gets the
                    // default icon.
                    if (1 == loginHistory.get(position).getIs_yyb()) {
                        holder.iconView.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                    } else {
                        holder.iconView.setImageResource(XxUtils.addRInfo("drawable", "slg_xinxin_account_icon"));
                    }
                }
            }
            return view;
        }
    }

    /**
     * Runs once per stored value: whatever it parses from "xinxin_info" is saved into AccountStore
     * with the flag true, then the preference is set to null so the next dialog finds it empty and
     * skips the copy.
     */
    private void loadCachedLogins() {
        // Reset to an empty list first; getLoginInfo may return null, which the size check below
        // guards.
        this.cachedLogins = new ArrayList();
        String stringKeyForValue = XxUtils.getStringKeyForValue(activity, "xinxin_info");
        if (!TextUtils.isEmpty(stringKeyForValue)) {
            this.cachedLogins = XxUtils.getLoginInfo(activity, stringKeyForValue);
            if (this.cachedLogins != null && this.cachedLogins.size() > 0) {
                for (int i = 0; i < this.cachedLogins.size(); i++) {
                    LogUtil.i(this.cachedLogins.get(i).getU());
                    AccountStore.saveAccount(activity, this.cachedLogins.get(i).getU(), this.cachedLogins.get(i).getP(), true);
                }
            }
            // Cleared even when parsing gave no entries, so an unreadable value is not retried.
            XxUtils.setSharePreferences(activity, "xinxin_info", null);
        }
    }

    private void initViews() {
        // Must run before getSelectedLogin below so the copied accounts appear in the history and
        // can become the default.
        loadCachedLogins();
        this.agreementCheck = (CheckBox) this.rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        // A value of 0 unchecks the box; any other value keeps the state set in the layout.
        if (XxBaseInfo.gAgreementChecked == 0) {
            this.agreementCheck.setChecked(false);
        }
        this.accountField = (CustomEditText) this.rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        this.passwordField = (CustomEditText) this.rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        this.phoneRegisterText = (TextView) this.rootView.findViewById(XxUtils.addRInfo("id", "tv_phone_register"));
        this.accountRegisterText = (TextView) this.rootView.findViewById(XxUtils.addRInfo("id", "tv_account_register"));
        this.quickRegisterText = (TextView) this.rootView.findViewById(XxUtils.addRInfo("id", "tv_register_quick"));
        this.accountRegisterText.setOnClickListener(this);
        this.phoneRegisterText.setOnClickListener(this);
        this.quickRegisterText.setOnClickListener(this);
        this.agreementText = (TextView) this.rootView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        this.agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xinxin", "url:" + BaseService.USER_AGREEMENTURL);
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
            }
        });
        this.accountLayout = (LinearLayout) this.rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        this.loginButton = (Button) this.rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        this.eyeImage = (ImageView) this.rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        this.moreImage = (ImageView) this.rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
        this.forgetPasswordText = (TextView) this.rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));
        this.loginButton.setOnClickListener(this);
        this.eyeImage.setOnClickListener(this);
        this.moreImage.setOnClickListener(this);
        this.forgetPasswordText.setOnClickListener(this);
        try {
            // getIdentifier returns 0 when the resource does not exist, so the lookup guards the
            // getString call; Boolean.valueOf(String) yields true only for "true" in any letter
            // case.
            if (this.activity.getResources().getIdentifier("is_yyb_guide", "string", this.activity.getPackageName()) > 0) {
                this.isYybGuide = Boolean.valueOf(this.activity.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.isYybGuide = Boolean.valueOf(false);
        }
        Log.i("xinxin", "is_yyb_guide:" + this.isYybGuide);
        // Local accounts outside guide mode fill from AccountStore; guide mode or disabled local
        // accounts fill from the asynchronous getuuid request.
        if (LoginConfig.getInstance().isLocalAccountEnabled()) {
            if (this.isYybGuide.booleanValue()) {
                fetchUuidAndFill();
            } else {
                LoginInfo selectedLogin = getSelectedLogin();
                // The fields are filled only when the history is non-empty, which is also the only
                // case where selectedLogin is dereferenced.
                if (!(this.loginHistory == null || this.loginHistory.size() == 0)) {
                    this.accountField.setText(selectedLogin.getU());
                    this.passwordField.setText(selectedLogin.getP());
                }
            }
        } else {
            fetchUuidAndFill();
        }
        addViewInflateFinishReport(this.rootView, "30");
    }

    /**
     * Besides returning the default login, this reassigns loginHistory; the adapter's click
     * handlers call it only for that refresh.
     */
    private LoginInfo getSelectedLogin() {
        LoginInfo pickLoginInfo = pickLoginInfo();
        LogUtil.i("ret : " + pickLoginInfo);
        return pickLoginInfo;
    }

    /**
     * Must run once the dialog exists, hence from onStart; the listener returns true only for the
     * back key, consuming it, and lets every other key through.
     */
    private void disableBackKey() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consume the back key so the dialog cannot be closed with it
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    /**
     * Asynchronous: onNext runs after the response, so until then loginHistory may still be null
     * and the "more" button does nothing.
     */
    private void fetchUuidAndFill() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
            @Override
            protected void onNext(GetUuidBean getUuidBean) {
                uuidBean = getUuidBean;
                // Reversal happens before getDefaultLoginInfo, so in this mode the default is
                // chosen from the reversed order; in guide mode the server order is kept.
                if (!isYybGuide.booleanValue() && uuidBean.getData() != null) {
                    Collections.reverse(uuidBean.getData());
                }
                LoginInfo selected = AccountStore.getDefaultLoginInfo(XXSDKContext.getContext(), uuidBean.getData());
                loginHistory = getUuidBean.getData();
                // The fields are filled only for a non-empty list, so selected is never
                // dereferenced when the data is null or empty.
                if (loginHistory != null && loginHistory.size() != 0) {
                    accountField.setText(selected.getU());
                    passwordField.setText(selected.getP());
                }
            }
        });
    }

    /**
     * The default is chosen before the list is reversed, so it comes from the stored order while
     * the dropdown shows the reverse; for stored [a, b, c] the choice is made from [a, b, c] and
     * the rows read c, b, a.
     */
    private LoginInfo pickLoginInfo() {
        this.loginHistory = AccountStore.loadAccounts();
        LoginInfo selected = AccountStore.getDefaultLoginInfo(XXSDKContext.getContext(), this.loginHistory);
        Collections.reverse(this.loginHistory);
        return selected;
    }

    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_login_account";
    }

    @Override
    public void initView(View view) {
        this.rootView = view;
        // activity must be set before initViews, because loadCachedLogins, the resource lookups
        // and later the adapter all use it.
        this.activity = this.mContext;
        // Paired with the unregister in onDestroyView; while registered, onEvent can close this
        // dialog.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onClick(View view) {
        if (view == this.loginButton) {
            // Login is allowed only with the agreement box checked; otherwise only a toast is
            // shown.
            if (this.agreementCheck.isChecked()) {
                LogReportUtils.getDefault().onIntervalReport("90");
                XxLoadingDialog.showDialogForLoading(this.activity, "登录中...", true);
                // Captured as finals so onNext hands LoginHelper the credentials that were sent,
                // even if the fields change during the request.
                final String userName = this.accountField.getText().toString();
                final String password = this.passwordField.getText().toString();
                // A 32-character password is sent with type 2, any other with type 1
                int loginType = password.length() == 32 ? 2 : 1;
                // The wx_app_id parameter comes from the manifest meta-data key XX_WX_APPID; type
                // is sent as text.
                XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("wx_app_id", XXHttpUtils.getStringFromMateData(this.activity, "XX_WX_APPID")).addParams("uname", userName).addParams("pwd", password).addParams("type", loginType + "").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int code, String message) {
                        // A request error closes the loading indicator and shows the server
                        // message as a toast.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mContext, message);
                    }

                    @Override
                    public void onFailWithTip(int code, String message) {
                        super.onFailWithTip(code, message);
                        // The dialog is shown only while the activity is alive and not finishing;
                        // the message includes the error code and text, and both buttons do
                        // nothing beyond closing.
                        if (activity != null) {
                            if (!activity.isFinishing()) {
                                String content = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
                                DialogManager.getDefault().showCommonDialog(activity, "登录提示", content, true, true, true, new ClickCallback() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // The session is stored globally and the auto-login and save-password
                        // flags are set before LoginHelper is notified; dismissAllowingStateLoss
                        // is used because the response can arrive after the state has been saved.
                        XxBaseInfo.gSessionObj = loginReturn;
                        SPUtils.put(activity, "isautologin", Boolean.valueOf(true));
                        SPUtils.put(activity, "savepsd", Boolean.valueOf(true));
                        LoginHelper.getInstance().onLoginSuccess(activity, userName, password, true);
                        dismissAllowingStateLoss();
                        // Only with the redpacket logo or RedPacketConfig enabled, and a non-empty
                        // next step, is a page opened; the empty check also keeps a null value out
                        // of the string switch, and unknown steps open nothing.
                        if (("redpacket".equals(XxBaseInfo.gXinxinLogo) || RedPacketConfig.isEnabled())
                                && !TextUtils.isEmpty(loginReturn.getNext_step())) {
                            switch (loginReturn.getNext_step()) {
                                case "red_packet":
                                    XxWebActivity_redpacket.start(activity, XxBaseInfo.MIXED_SDK_URL, RedPacketConfig.redPacketPath);
                                    break;
                                case "announcement":
                                    XxWebActivity_redpacket.start(activity, XxBaseInfo.MIXED_SDK_URL, RedPacketConfig.announcementPath);
                                    break;
                                case "gift_bag":
                                    XxWebActivity_redpacket.start(activity, XxBaseInfo.MIXED_SDK_URL, RedPacketConfig.giftBagPath);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onErrorBySm(LoginReturn loginReturn) {
                        // The dialog is shown only when getIs_sm_pop is 1, using the buttons and
                        // message sent in the response.
                        if (loginReturn.getIs_sm_pop() == 1) {
                            DialogManager.getDefault().showPreventIndulgenceTipsDialog(loginReturn.getSm_buttons(), loginReturn.getSm_message());
                        }
                    }
                });
            } else {
                ToastUtils.toastShow(this.mContext, "请先同意协议");
            }
        } else if (view == this.clearImage) {
            this.accountField.setText("");
            this.passwordField.setText("");
        } else if (view == this.moreImage) {
            toggleHistoryPopup();
        } else if (view == this.forgetPasswordText) {
            LogReportUtils.getDefault().onIntervalReport("110");
            DialogManager.getDefault().showForgetPsdDialog();
        } else if (view == this.accountRegisterText) {
            // The account and phone branches differ only in the "position" argument, 0 here and 1
            // below, passed to the same register dialog under the same tag.
            RedPacketRegisterDialog registerDialog = new RedPacketRegisterDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            registerDialog.setArguments(bundle);
            registerDialog.show(this.activity.getFragmentManager(), "XxRegisterAccountDialog_slg");
        } else if (view == this.phoneRegisterText) {
            RedPacketRegisterDialog registerDialog = new RedPacketRegisterDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            registerDialog.setArguments(bundle);
            registerDialog.show(this.activity.getFragmentManager(), "XxRegisterAccountDialog_slg");
        } else if (view == this.quickRegisterText) {
            // Shown with the child fragment manager, so this dialog is nested in the login dialog,
            // unlike the register dialogs above, which use the activity's manager.
            new RegisterQuickDialog().show(getChildFragmentManager(), "XxRegisterQuickDialog_slg");
        } else if (view == this.eyeImage) {
            // Switches between masked and plain text and swaps the eye icon to match, then flips
            // the flag.
            if (this.passwordVisible) {
                this.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                this.eyeImage.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_close_icon"));
            } else {
                this.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                this.eyeImage.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_open_icon"));
            }
            this.passwordVisible = !this.passwordVisible;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Reported on every dismissal, including the one after a successful login.
        LogReportUtils.getDefault().onIntervalReport("40");
    }

    /**
     * greenrobot EventBus delivers posted EventString objects to public methods named onEvent;
     * only the "close_login_dialog" tag closes the dialog, and any other tag is ignored.
     */
    public void onEvent(EventString eventString) {
        if (eventString != null && "close_login_dialog".equals(eventString.getTag())) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Everything below runs in one try block, so an exception from a missing dialog, window or
        // activity is only printed and onStart still finishes.
        try {
            disableBackKey();
            // Besides the back key, taps outside the dialog cannot close it either.
            getDialog().setCanceledOnTouchOutside(false);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (!(getDialog() == null || getDialog().getWindow() == null)) {
                // The size always follows the shorter screen side: landscape 1920x1080 gives 918
                // wide by 972 tall, and portrait 1080x1920 gives the same 918 by 972.
                if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                    getDialog().getWindow().setLayout((int) (displayMetrics.heightPixels * 0.85d), (int) (displayMetrics.heightPixels * 0.9d));
                } else {
                    getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.85d), (int) (displayMetrics.widthPixels * 0.9d));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void toggleHistoryPopup() {
        // Does nothing while the history is null or empty; for any other list, the first call
        // builds the popup and later calls toggle it using historyShowing.
        if (this.loginHistory != null && this.loginHistory.size() >= 1) {
            if (this.historyPopup == null) {
                if (this.accountAdapter == null) {
                    this.accountAdapter = new accountAdapter();
                    this.historyListView = new ListView(this.activity);
                    this.historyListView.setFooterDividersEnabled(true);
                    this.historyListView.setHeaderDividersEnabled(true);
                    // Empty header and footer views with dividers enabled draw a divider above the
                    // first row and below the last.
                    this.historyListView.addHeaderView(new View(this.activity));
                    this.historyListView.addFooterView(new View(this.activity));
                    this.historyListView.setAdapter(this.accountAdapter);
                }
                // The popup is built once, with the width of the account row and 3.5 times its
                // height, so a 600x80 row gives a 600x280 list anchored under it.
                this.historyPopup = new PopupWindow(this.historyListView, this.accountLayout.getWidth(), (int) (this.accountLayout.getHeight() * 3.5d));
                this.historyPopup.setOutsideTouchable(true);
                this.historyPopup.showAsDropDown(this.accountLayout);
                this.historyShowing = true;
            } else if (this.historyShowing) {
                this.historyPopup.dismiss();
                this.historyShowing = false;
            } else if (!this.historyShowing) {
                this.historyPopup.showAsDropDown(this.accountLayout);
                this.historyShowing = true;
            }
        }
    }
}
