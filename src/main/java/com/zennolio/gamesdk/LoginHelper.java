/*
 * Runs account login for the game SDK through one shared instance. showLogin either resumes a
 * saved or third-party account through a loading dialog or shows a login dialog for the current
 * skin. Those dialogs lead to doLogin, which posts the stored credentials, while quickLogin posts
 * credentials passed in by the caller. Each successful response is stored in
 * XxBaseInfo.gSessionObj before onLoginSuccess runs. onLoginSuccess saves the account, fetches the
 * login config, hands a JSON result to XXSDK and may prompt for phone binding or play-time limits.
 * The login and register dialogs are cached in fields and reused across calls.
 */
package com.zennolio.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.QuickRegisterDialog;
import com.zennolio.gamesdk.dialog.DefaultLoginDialog;
import com.zennolio.gamesdk.dialog.SwitchAccountLoadingDialog;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.LoginStateUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;

import org.json.JSONObject;

import game.redpacket.ui.register.RedPacketRegisterDialog;

public class LoginHelper {
    /**
     * These three are refreshed at the start of every onLoginSuccess and only feed buildLoginJson;
     * until the first success they are null.
     */
    private String agentId;
    private String siteId;
    private String deviceParams;


    //    登陆操作的对话框
    DialogFragment xxLoginDialog;
    /**
     * Created on first need by showRegisterDialog and then reused.
     */
    private RedPacketRegisterDialog xxRegisterDialog;


    /**
     * Credentials last chosen by doLogin; they stay set after the request so its success callback
     * can pass them to onLoginSuccess.
     */
    private String account = "";
    private String password = "";

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private LoginHelper() {
        SystemService systemService = new SystemService();


    }

    private static LoginHelper instance;

    /**
     * Creates the helper on the first call and returns the same object afterwards, so every caller
     * shares the cached dialogs and credentials.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    /**
     * Builds the payload for XXSDK.onLoginResult: gdid goes under uuid and strServerNo under
     * site_id. If a put throws, the trace is printed and the partly filled object is still
     * returned.
     */
    private String buildLoginJson(String username, String sessionid, String gdid, String agent_id, String strServerNo, String pay_status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", username);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("uuid", gdid);
            jsonObject.put("agent_id", agent_id);
            jsonObject.put("site_id", strServerNo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Stored third-party credentials win when both are present; otherwise the saved account and
     * password are read. The chosen pair stays in the fields for the response handler.
     */
    void doLogin(final Activity activity) {
        if (this.hasThirdPartyAccount(activity)) {
            account = "" + SPUtils.get(activity, "THIRDUSERNAME", "");
            password = "" + SPUtils.get(activity, "THIRDPWD", "");
        } else {
            account = XxUtils.getStringKeyForValue(activity, "xinxin_account");
            password = XxUtils.getStringKeyForValue(activity, "xinxin_password");
        }
        // A 32-character password sends type 2 and any other length sends type 1; for example, an
        // 8-character password gives "1".
        final int type = password.length() == 32 ? 2 : 1;
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("wx_app_id", XXHttpUtils.getStringFromMateData(activity, "XX_WX_APPID"))
                .addParams("uname", account)
                .addParams("pwd", password)
                .addParams("type", type + "")
                .build()

                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {


                    @Override
                    protected void onError(int code, String msg) {
                        // Closes the loading dialog and shows the server message; no state is
                        // reset, so the user can try again.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(activity, msg);

                    }


                    @Override
                    protected void onNext(final LoginReturn obj) {
                        // The session must be stored first, because onLoginSuccess reads
                        // gSessionObj for both the result JSON and the config request.
                        XxBaseInfo.gSessionObj = obj;
                        LogUtil.i("LoginReturn:" + obj.toString());


                        // A blank password makes onLoginSuccess skip saving the account, so the
                        // third-party keys are kept for the next login.
                        if (hasThirdPartyAccount(activity)) {
                            password="";
                        }
                        LoginHelper.getInstance().onLoginSuccess(activity,account,password,true);


                        LogReportUtils.getDefault().onLoginReport(obj);

                        // next_step applies only for the redpacket skin or when red-packet mode is
                        // on. It opens a web page at the matching path; any other value opens
                        // nothing.
                        if (("redpacket".equals(XxBaseInfo.gXinxinLogo) || mixed.sdk.core.redpacket.config.RedPacketConfig.isEnabled()) && !TextUtils.isEmpty(obj.getNext_step())) {
                            String next_step = obj.getNext_step();
                            switch (next_step) {
                                case "announcement":
                                    XxWebActivity_redpacket.start(activity, XxBaseInfo.MIXED_SDK_URL, mixed.sdk.core.redpacket.config.RedPacketConfig.announcementPath);

                                    break;
                                case "red_packet":
                                    XxWebActivity_redpacket.start(activity, XxBaseInfo.MIXED_SDK_URL, mixed.sdk.core.redpacket.config.RedPacketConfig.redPacketPath);

                                    break;
                                case "gift_bag":
                                    XxWebActivity_redpacket.start(activity, XxBaseInfo.MIXED_SDK_URL, mixed.sdk.core.redpacket.config.RedPacketConfig.giftBagPath);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onErrorBySm(LoginReturn obj) {
                        if (obj.getIs_sm_pop() == 1)//需要弹框提醒
                        {
                            DialogManager.getDefault().showPreventIndulgenceTipsDialog(obj.getSm_buttons(), obj.getSm_message());
                        }
                    }


                });


    }

    /**
     * Requests loginInitConfig for the current user name, and sends an empty uname when there is
     * no session or name yet.
     */
    private void loadLoginConfig(CommomCallBack callBack) {
        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("loginInitConfig")
                .addParams("uname", (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null) ? XxBaseInfo.gSessionObj.getUname() : "")
                .build()
                .execute(callBack);
    }

    /**
     * Reads gSessionObj directly, so callers run it only after a session has been stored. The tips
     * dialog appears only when sm_s is present with login 1 and is_sm_pop is 1.
     */
    private void checkPreventIndulgence() {
        if (XxBaseInfo.gSessionObj.getSm_s() != null) {
            if (XxBaseInfo.gSessionObj.getSm_s().getLogin() == 1) {
                if (XxBaseInfo.gSessionObj.getIs_sm_pop() == 1)//需要弹框提醒
                {
                    DialogManager.getDefault().showPreventIndulgenceTipsDialog(XxBaseInfo.gSessionObj.getSm_buttons(), XxBaseInfo.gSessionObj.getSm_message());
                }
            }
        }
    }

    /**
     * Shows the third-party user name when one is stored, else the saved account, in a new
     * SwitchAccountLoadingDialog. Its LoginDialogCallback lets the user continue to doLogin or
     * switch to the skin login dialog.
     */
    private void loginWithSavedAccount(Activity activity) {
        //显示账号登录窗口
        String accountName = "" + SPUtils.get(activity, "THIRDUSERNAME", "");

        if (TextUtils.isEmpty(accountName)) {
            accountName = XxUtils.getStringKeyForValue(activity, "xinxin_account");
        }

        SwitchAccountLoadingDialog xxnewquickLoginDialog = new SwitchAccountLoadingDialog();
        xxnewquickLoginDialog.setData(new LoginDialogCallback(this, activity), accountName);

        if (!xxnewquickLoginDialog.isAdded() &&
                !xxnewquickLoginDialog.isVisible() &&
                !xxnewquickLoginDialog.isRemoving() &&
                xxnewquickLoginDialog.getTag() == null) {
            FragmentManager mFragmentmanager = activity.getFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentmanager.beginTransaction();
            // Tagged with the activity's simple class name rather than a fixed tag like the other
            // dialogs.
            mFragmentTransaction.add(xxnewquickLoginDialog, activity.getClass().getSimpleName());
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the red-packet register dialog when no accounts are stored and the optional
     * is_yyb_guide string is not "true". Otherwise it shows the cached login dialog, creating a
     * LoginAccountDialog only if none exists.
     */
    final void showRegisterDialog(Activity activity) {
        boolean is_yyb_guide = false;
        try {
            // getIdentifier returns 0 when the app defines no such string, so the flag stays false
            // without reading it. Lookup errors are printed and also leave it false.
            if (activity.getResources().getIdentifier("is_yyb_guide", "string", activity.getPackageName()) > 0) {
                is_yyb_guide = Boolean.valueOf(activity.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Log.i("xinxin", "is_yyb_guide:" + is_yyb_guide);
        // A null or empty list from AccountStore.loadAccounts counts as having no saved accounts.
        if (!is_yyb_guide && (com.zennolio.gamesdk.utils.AccountStore.loadAccounts() == null || com.zennolio.gamesdk.utils.AccountStore.loadAccounts().size() <= 0)) {
            if (xxRegisterDialog == null) {
                xxRegisterDialog = new RedPacketRegisterDialog();
            }
            FragmentManager fragmentman = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentman.beginTransaction();
            if (!xxRegisterDialog.isAdded() &&
                    !xxRegisterDialog.isVisible() &&
                    !xxRegisterDialog.isRemoving() &&
                    xxRegisterDialog.getTag() == null) {
                fragmentTransaction.add(xxRegisterDialog, "registerdialog");
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            // A skin dialog already cached by showLogin is reused here instead of a
            // LoginAccountDialog.
            if (xxLoginDialog == null) {
                xxLoginDialog = new redpacket.ui.dialog.login.LoginAccountDialog();
            }
            FragmentManager fragmentman = activity.getFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentman.beginTransaction();
            if (!xxLoginDialog.isAdded() &&
                    !xxLoginDialog.isVisible() &&
                    !xxLoginDialog.isRemoving() &&
                    xxLoginDialog.getTag() == null) {
                fragmentTransaction.add(xxLoginDialog, "logindialog");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Expects XxBaseInfo.gSessionObj to hold the new session, because the result JSON reads it
     * without a null check. The account is saved, and the third-party keys removed, only when
     * account and password are both non-empty. Third-party logins arrive with an empty password,
     * so their keys stay.
     */
    public void onLoginSuccess(final Activity activity, final String account, final String password, final boolean savePassword) {
        agentId = CommonFunctionUtils.getAgentId(activity);
        siteId = CommonFunctionUtils.getSiteId(activity);
        deviceParams = Util.getDeviceParams(activity);
        XxLoadingDialog.cancelDialogForLoading();
        // Closes the cached login dialog if one was ever created.
        if (xxLoginDialog != null)
            xxLoginDialog.dismiss();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            com.zennolio.gamesdk.utils.AccountStore.saveAccount(activity, account, password, savePassword);
            SPUtils.remove(activity, "THIRDUSERNAME");
            SPUtils.remove(activity, "THIRDPWD");
        }

        LoginStateUtils.onLoginSuccess();



        // The config request is asynchronous and the steps below do not wait for it.
        // LoginUiManager.onLoginFinished is called on both success and error, so the login UI is
        // released even when the config fails.
        loadLoginConfig(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {

            @Override
            protected void onNext(LoginConfigBean obj) {
                // The config data is cached under LOGINDATA before the coupon check, which opens
                // the coupon page only when isCouponHdState is true.
                SPUtils.put(activity, "LOGINDATA", JsonUtils.toJson(obj.getData()));
                com.zennolio.gamesdk.manager.LoginUiManager.getInstance().onLoginFinished(activity);
                if(obj.getData().isCouponHdState()){
                    com.zennolio.gamesdk.manager.CouponManager.getInstance().showCoupon(activity,obj.getData().getCouponHdUrl());
                }
            }

            @Override
            protected void onError(int code, String msg) {
                com.zennolio.gamesdk.manager.LoginUiManager.getInstance().onLoginFinished(activity);
                LogUtil.e("获取配置失败：" + msg);
            }
        });
        try {
            // The welcome toast uses a custom view and is shown only above API 25 (N_MR1). Any
            // inflation or lookup failure is printed and does not stop the login.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            View layout = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_swiaccountloading"), null);
                TextView xinxin_tv_loading_text = layout.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
                final   Toast toast = new Toast(activity);
                xinxin_tv_loading_text.setText("亲爱的" + account + ",欢迎回来");
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setView(layout);
              toast.show();

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        String strLoginJSONData = buildLoginJson(
                XxBaseInfo.gSessionObj.getUname(),
                XxBaseInfo.gSessionObj.getSessionid(),
                deviceParams,
                agentId,
                siteId, "1");
        // XXSDK receives the login result before any bind-phone or play-time dialog is shown.
        XXSDK.getInstance().onLoginResult(strLoginJSONData);


        if (XxBaseInfo.gSessionObj != null) {
            // Phone binding is forced when bps is 1 and bindPhone is anything but "1". Only the
            // right button acts, opening the bind dialog with isForce set to true.
            if(XxBaseInfo.gSessionObj.getBps()==1&&!"1".equals(XxBaseInfo.gSessionObj.getBindPhone()))//强制绑定手机
            {
                DialogManager.getDefault().showCommonDialog(activity, "温馨提示", activity.getString(XxUtils.addRInfo("string","xinxin_bind_phone_hint")), true, false, true, new ClickCallback() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        Bundle args=new Bundle();
                        args.putBoolean("isForce",true);
                        DialogManager.getDefault().showBindPhone(activity,args);
                    }
                });
            }



            // executePendingTransactions makes a dialog that was just committed visible to
            // findFragmentByTag. If the quick-register dialog from quickLogin is still showing,
            // the method returns here and leaves the play-time check to that dialog's dismiss
            // callback. Any exception in this lookup is swallowed and the check runs.
            try {

                FragmentManager fragmentMann = activity.getFragmentManager();
                fragmentMann.executePendingTransactions();
                Fragment prev = fragmentMann.findFragmentByTag("xxRegisterQuickDialog");
                if (prev != null) {
                    DialogFragment df = (DialogFragment) prev;
                    if (df.getDialog().isShowing()) {
                        return;
                    }
                }

            } catch (Exception exception) {

            }

            checkPreventIndulgence();


        }


    }

    //    登陆窗口的显示，需要显示当前是否已经是登录状态的判断
    @SuppressLint("NewApi")
    public void showLogin(final Activity activity, boolean isExchangeAccounts, String account) {

        // Marks the login UI as started before choosing between auto-login and a login dialog.
        com.zennolio.gamesdk.manager.LoginUiManager.getInstance().onLoginStart();



        // Auto-login defaults to on. It runs when the saved account and password are both present
        // and AccountStore knows that account, or when third-party credentials are stored.
        boolean isAutoLogin = (boolean) SPUtils.get(activity, "isautologin", true);
        if ((isAutoLogin && !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "xinxin_account")) &&
                !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "xinxin_password")) &&
                com.zennolio.gamesdk.utils.AccountStore.hasAccount(XxUtils.getStringKeyForValue(activity, "xinxin_account"))) || (isAutoLogin && hasThirdPartyAccount(activity))) {
            loginWithSavedAccount(activity);
            return;
        }
        //没登录过游戏
        FragmentManager fragmentMan = activity.getFragmentManager();
        // The dialog type is chosen from gXinxinLogo once and then cached, matching
        // LoginDialogCallback's choice. The redpacket skin goes to showRegisterDialog instead.
        if (xxLoginDialog == null) {

            switch (XxBaseInfo.gXinxinLogo) {
                case "mori":

                    xxLoginDialog = new sdk.ui.skin.mori.dialog.MoriLoginDialog();
                    break;
                case "maoxian":
                    xxLoginDialog = new sdk.ui.skin.maoxian.dialog.MaoxianLoginDialog();
                    break;
                case "rural":
                    xxLoginDialog = new sdk.ui.skin.rural.dialog.RuralLoginDialog();
                    break;
                case "redpacket":

                    showRegisterDialog(activity);


                    return;

                default:
                    xxLoginDialog = new DefaultLoginDialog();
                    break;
            }


        }
        if (xxLoginDialog != null) {
            // A dialog that is already added, visible, being removed or tagged is left alone, so
            // the user never sees two copies.
            if (xxLoginDialog.isAdded() ||
                    xxLoginDialog.isVisible() ||
                    xxLoginDialog.isRemoving() ||
                    xxLoginDialog.getTag() != null) {
                return;
            }
            FragmentTransaction transaction = fragmentMan.beginTransaction();
            transaction.add(xxLoginDialog, "logindialog");
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Logs in with caller-supplied credentials, sending the session id as phpsessid and using the
     * application context for the request and toasts. Only when savePassword is true does a
     * success show the quick-register dialog, finish the login and open red-packet pages; with
     * false, the response is only stored as the session.
     */
    public void quickLogin(final Context context, final String account, final String password, final String sessionid, final boolean savePassword) {
        try {
            final int type = password.length() == 32 ? 2 : 1;

            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("wx_app_id", XXHttpUtils.getStringFromMateData(XXSDKContext.getContext(), "XX_WX_APPID"))
                    .addParams("pwd", password)
                    .addParams("phpsessid", sessionid)
                    .addParams("type", type + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int code, String msg) {
                            XxLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(XXSDKContext.getContext(), msg);

                        }

                        @Override
                        protected void onNext(final LoginReturn obj) {
                            XxBaseInfo.gSessionObj = obj;
                            LogUtil.i("LoginReturn:" + obj.toString());
                            if (savePassword) {

                                QuickRegisterDialog mDialog = new QuickRegisterDialog();

                                mDialog.setAccountInfo(XXSDKContext.getContext(), account, password);
                                // The login report and the play-time check wait until the
                                // quick-register dialog is dismissed, which is also why
                                // onLoginSuccess returns early while that dialog shows.
                                mDialog.setDismissCallback(new QuickRegisterDialog.DismissCallback() {

                                    @Override
                                    public void onDismissed() {
                                        LogReportUtils.getDefault().onLoginReport(obj);
                                        checkPreventIndulgence();
                                    }
                                });

                                FragmentManager fragmentman = XXSDKContext.getCurrentActivity().getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentman.beginTransaction();
                                fragmentTransaction.add(mDialog, "xxRegisterQuickDialog");
                                fragmentTransaction.commitAllowingStateLoss();


                                // The flag passed here comes from the savepsd preference, which
                                // defaults to true, not from this method's savePassword argument.
                                LoginHelper.getInstance().onLoginSuccess(XXSDKContext.getCurrentActivity(),account,password, (Boolean) SPUtils.get(XXSDKContext.getContext(), "savepsd", true));

                                if (("redpacket".equals(XxBaseInfo.gXinxinLogo) || mixed.sdk.core.redpacket.config.RedPacketConfig.isEnabled()) && !TextUtils.isEmpty(obj.getNext_step())) {
                                    String next_step = obj.getNext_step();
                                    switch (next_step) {
                                        case "announcement":
                                            XxWebActivity_redpacket.start(XXSDKContext.getContext(), XxBaseInfo.MIXED_SDK_URL, mixed.sdk.core.redpacket.config.RedPacketConfig.announcementPath);

                                            break;
                                        case "red_packet":
                                            XxWebActivity_redpacket.start(XXSDKContext.getContext(), XxBaseInfo.MIXED_SDK_URL, mixed.sdk.core.redpacket.config.RedPacketConfig.redPacketPath);

                                            break;
                                        case "gift_bag":
                                            XxWebActivity_redpacket.start(XXSDKContext.getContext(), XxBaseInfo.MIXED_SDK_URL, mixed.sdk.core.redpacket.config.RedPacketConfig.giftBagPath);
                                            break;
                                    }
                                }

                            }
                        }

                        @Override
                        public void onErrorBySm(LoginReturn obj) {
                            if (obj.getIs_sm_pop() == 1)//需要弹框提醒
                            {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(obj.getSm_buttons(), obj.getSm_message());
                            }
                        }

                    });
        } catch (Exception exception) {
            // A failure raised while building the request, such as a null password, is printed,
            // and no dialog or toast follows.
            exception.printStackTrace();
        }
    }

    /*判断是否有第三方账号*/
    public  boolean hasThirdPartyAccount(Activity activity) {

        // Both stored third-party values must be non-empty once converted to text; if either is
        // blank, the account counts as not third-party.
        return !TextUtils.isEmpty(SPUtils.get(activity, "THIRDUSERNAME", "") + "") && !TextUtils.isEmpty(SPUtils.get(activity, "THIRDPWD", "") + "");
    }



}
