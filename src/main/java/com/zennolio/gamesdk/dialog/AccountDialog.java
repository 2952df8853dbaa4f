/*
 * Presents an account-management panel. Each entry's visibility comes from the global session in
 * XxBaseInfo, SDK config switches and the login type: change password, bind phone, real-name
 * verification, unsubscribe, account upgrade and delete account. Clicks send an interval code to
 * LogReportUtils, then either open another dialog through DialogManager or log out. The fragment
 * registers with EventBus in initView and unregisters in onDestroyView. In between, its event
 * handlers keep entries in step as other dialogs finish binding, verification or upgrade. Account
 * upgrade first asks the server whether a phone is bound, and five taps on the title run a
 * device-id match against a configured list.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.login.LoginTypeManager;
import com.zennolio.game.sdk.platform.PlatformManager;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginHelper;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.account.AccountDialogListener;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CheckBindPhonesBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SdkConfigManager;
import com.zennolio.gamesdk.utils.LogoutUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tvChangePsd;
    private TextView tvAccount;
    private TextView tvRegistration, tvBindPhone, tvUnsubscribe;
    private ImageView ivClose;
    private TextView tvAccountUpgrade;
    private TextView tvDelAccount;
    private TextView tvTopTitle;
    /**
     * Taps on the title since the last trigger; onClick resets it to 0 each time it reaches 5.
     */
    private int titleClickCount;
    /**
     * Only set by the one-argument constructor, so it is null when the no-argument constructor is
     * used; the logout callback checks for null before calling it.
     */
    private AccountDialogListener logoutListener;

    public AccountDialog() {

    }

    /**
     * Fragments are recreated through the no-argument constructor, so a restored instance runs
     * without a listener; the lint check is suppressed to allow this extra constructor.
     */
    @SuppressLint("ValidFragment")
    public AccountDialog(AccountDialogListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account";
    }

    @Override
    public void initView(View view) {
        // Balanced by unregister in onDestroyView, so each created view registers exactly once and
        // the event handlers below only run while the views exist.
        EventBus.getDefault().register(this);
        tvChangePsd = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        tvChangePsd.setOnClickListener(this);

        tvTopTitle = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        tvTopTitle.setOnClickListener(this);

        tvBindPhone = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        tvBindPhone.setOnClickListener(this);
        tvRegistration = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        tvRegistration.setOnClickListener(this);
        tvUnsubscribe = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        tvUnsubscribe.setOnClickListener(this);
        ivClose = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        ivClose.setOnClickListener(this);
        tvAccountUpgrade = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
        tvAccountUpgrade.setOnClickListener(this);
        tvDelAccount = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account"));
        tvDelAccount.setOnClickListener(this);
        tvAccount = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account"));
        if (tvAccount != null) {
            String username = "";
            // Falls back to an empty string when there is no user or no username, so the field is
            // never filled with null.
            if (XXSDK.getInstance().getUser() != null && XXSDK.getInstance().getUser().getUsername() != null) {
                username = XXSDK.getInstance().getUser().getUsername();
            }
            tvAccount.setText(username);
        }
        // This entry is only ever made visible, and only for these three logo values; otherwise it
        // keeps the visibility given in the layout.
        if ("rural".equals(XxBaseInfo.gXinxinLogo) || "ecy".equals(XxBaseInfo.gXinxinLogo) || "qiji".equals(XxBaseInfo.gXinxinLogo)) {
            tvUnsubscribe.setVisibility(View.VISIBLE);
        }
        //判断是否已升级
        if (XxBaseInfo.gSessionObj.getIs_account_up() == 0 && !LoginHelper.getInstance().hasThirdPartyAccount(mContext)) {
            tvAccountUpgrade.setVisibility(View.VISIBLE);
        } else {
            tvAccountUpgrade.setVisibility(View.GONE);
        }

        //判断是否实名认证过
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() != 0) {
            tvRegistration.setVisibility(View.GONE);
        } else {
            tvRegistration.setVisibility(View.VISIBLE);
        }
        //判断是否绑定过手机号
        if (XxBaseInfo.gSessionObj == null || TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            tvBindPhone.setVisibility(View.VISIBLE);
        } else if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
            tvBindPhone.setVisibility(View.GONE);
        } else {
            tvBindPhone.setVisibility(View.VISIBLE);
        }

        //删除账号
        if (SdkConfigManager.getInstance().getDelAccountSwitch() == 1) {
            tvDelAccount.setVisibility(View.VISIBLE);
        } else {
            tvDelAccount.setVisibility(View.GONE);
        }

        // For non-SDK logins these four entries are hidden whatever the session flags above
        // decided; unsubscribe and delete account are not affected.
        if (!LoginTypeManager.getInstance().isSdkLogin()) {
            tvChangePsd.setVisibility(View.GONE);
            tvBindPhone.setVisibility(View.GONE);
            tvRegistration.setVisibility(View.GONE);
            tvAccountUpgrade.setVisibility(View.GONE);
        }

        addViewInflateFinishReport(view, "200");
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields captured in initView.
        if (tvChangePsd == v) {
            LogReportUtils.getDefault().onIntervalReport("260");
            DialogManager.getDefault().showChangePsdDialog();
        } else if (ivClose == v) {
            dismiss();
        } else if (v == tvBindPhone) {
            LogReportUtils.getDefault().onIntervalReport("300");
            DialogManager.getDefault().showBindPhone(mContext, null);
        } else if (v == tvRegistration) {
            LogReportUtils.getDefault().onIntervalReport("340");
            Bundle bundle = new Bundle();
            bundle.putString("action", "350");
            DialogManager.getDefault().showVerifyDialog(mContext, bundle);
        } else if (v == tvUnsubscribe) {
            LogReportUtils.getDefault().onIntervalReport("370");
            // For SDK logins the dialog waits for the server logout. On success it reports through
            // XXSDK.onResult, notifies the listener and stores false under "isautologin" so the
            // next launch does not log in automatically. It then closes with state loss allowed,
            // because the callback may arrive after state was saved.
            if (LoginTypeManager.getInstance().isSdkLogin()) {
                LogoutUtils.logout(mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    public void onNext() {
                        XXSDK.getInstance().onResult(8, "logout success");
                        if (logoutListener != null) {
                            logoutListener.onDismiss();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismissAllowingStateLoss();
                    }
                });
            } else {
                // For other login types the platform logout is triggered and the dialog closes at
                // once without waiting for a result.
                PlatformManager.getInstance().logout();
                dismissAllowingStateLoss();
            }
        } else if (v == tvAccountUpgrade) {
            LogReportUtils.getDefault().onIntervalReport("210");
            upgradeAccount();
        } else if (v == tvTopTitle) {
            // For example, taps one to four do nothing; the fifth resets the count to 0 and runs
            // checkDeviceId, so the next check needs five more taps.
            titleClickCount++;
            if (titleClickCount >= 5) {
                titleClickCount = 0;
                checkDeviceId();
            }
        } else if (v == tvDelAccount) {
            // The delete-account dialog is opened before this one is closed, so the two never
            // overlap in the wrong order.
            DialogManager.getDefault().showDelAccountDialog();
            dismissAllowingStateLoss();
        }
    }

    /**
     * 账号升级前检查是否绑定手机号
     */
    private void upgradeAccount() {
        checkBindPhones();
    }

    /**
     * Posts "checkBindPhones" with the user's token and session uid. A response code of 1 opens
     * the upgrade dialog. A -16 code, whether it reaches onError or arrives inside the bean,
     * prompts the user to bind a phone, and the right button opens the bind-phone dialog. Any
     * other result shows the server message as a toast.
     */
    private void checkBindPhones() {
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onError(int errorCode, String msg) {
                        // The -16 case is handled here as well as in onNext, so the bind prompt
                        // appears whichever path the Callback reports it on.
                        if (errorCode == -16) {
                            DialogManager.getDefault().showCommonDialog(mContext, "账号升级", "您尚未绑定手机,\n为了账户安全,请绑定后再进行账号升级", true, true, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    DialogManager.getDefault().showBindPhone(mContext, null);
                                }
                            });
                        } else {
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean checkBindPhonesBean) {
                        if (checkBindPhonesBean.getCode() == 1) {
                            //已绑定手机号，跳转至账号升级
                            DialogManager.getDefault().showAccountUpgradeDialog();
                        } else if (checkBindPhonesBean.getCode() == -16) {
                            DialogManager.getDefault().showCommonDialog(mContext, "账号升级", "您尚未绑定手机,\n为了账户安全,请绑定后再进行账号升级", true, true, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    DialogManager.getDefault().showBindPhone(mContext, null);
                                }
                            });
                        } else {
                            ToastUtils.toastShow(getActivity(), checkBindPhonesBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any exception thrown by dismiss, for example after the host has saved its state, is printed
     * and swallowed, so an account change never crashes the host.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After an upgrade the entry is recomputed from the session, the user is told to log in again,
     * XxAPI logs out and the dialog closes.
     */
    public void onEvent(AccountUpgradeEvent event) {
        if (XxBaseInfo.gSessionObj.getIs_account_up() == 0) {
            tvAccountUpgrade.setVisibility(View.VISIBLE);
        } else {
            tvAccountUpgrade.setVisibility(View.GONE);
        }
        ToastUtils.toastShow(mContext, "账号升级成功，请重新登录");
        XxAPI.getInstance().logout(mContext);
        dismissAllowingStateLoss();
    }

    /**
     * Applies the same adult-flag rule as initView once verification completes elsewhere.
     */
    public void onEvent(AuthenticationEvent event) {
        //判断是否实名认证过
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() != 0) {
            tvRegistration.setVisibility(View.GONE);
        } else {
            tvRegistration.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever hides the entry; an event that does not report a bound phone leaves it as it is.
     */
    public void onEvent(BindPhoneEvent event) {
        if (event != null && event.isBindPhone()) {
            tvBindPhone.setVisibility(View.GONE);
        }
    }

    /**
     * On Android 10 and later the id comes from XxBaseInfo.gOAId, and on earlier versions from
     * Util.getDeviceId. An empty id shows a toast, and a null or empty config list ends the check
     * silently. Otherwise the manifest integer TOUTIAO_ID must be above 0. Then the first list
     * entry found as a substring of the id sends onSimulatePayReport(deviceId, true) and returns.
     * For example, id "abc123" with list ["c12"] matches, while ["x9"] shows the no-match toast.
     */
    private void checkDeviceId() {
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = XxBaseInfo.gOAId;
        } else {
            deviceId = Util.getDeviceId(mContext);
        }
        Log.i("xinxin", "deviceId: " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
        } else {
            String[] cloudStates = SdkConfigManager.getInstance().getDeviceIdList();
            if (cloudStates != null && cloudStates.length > 0) {
                String id = "";
                try {
                    // A missing or unreadable meta-data value is caught and leaves id empty, which
                    // leads to the failure toast below.
                    int toutiao_id = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
                    if (toutiao_id > 0) {
                        id = toutiao_id + "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(id)) {
                    ToastUtils.toastShow(mContext, "获取头条id失败");
                } else {
                    for (int i = 0; i < cloudStates.length; i++) {
                        if (deviceId.contains(cloudStates[i])) {
                            LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                            return;
                        }
                    }
                    ToastUtils.toastShow(mContext, "没有匹配到设备id");
                }
            }
        }
    }
}
