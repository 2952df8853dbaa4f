/*
 * Runs the game SDK's startup, login, payment, exit and lifecycle forwarding on top of the XXSDK
 * singleton, with this class's fields and the static XxBaseInfo globals as shared state. init
 * clears the cached user and registers sdkListener. loadConfig then fetches the "update" config,
 * retrying through backup domains when a request fails. After that, checkAgreementThenInit may
 * show the agreement dialog, requestPermissions asks for permissions, and continueInit chooses
 * official or channel initialisation. XXSDK result codes come back through sdkListener, which
 * turns them into XxSDKCallBack calls. login waits until loginTypeLoaded is true and is replayed
 * through waitingInit. pay allows one order at a time through orderPending, then goes getOrder,
 * onOrderResult, requestPayType, and ends at PayManager or ChannelPay.
 */
package com.zennolio.game.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.XXSDKListener;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.channel.ChannelPay;
import com.zennolio.game.sdk.channel.ChannelUser;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.LoginHelper;
import com.zennolio.game.sdk.pay.PayManager;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.SafeManagerCallback;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.PopImageDialog;
import com.zennolio.gamesdk.floatwindow.FloatStateManager;
import com.zennolio.gamesdk.floatwindow.FloatWindowManager;
import com.zennolio.gamesdk.module.init.ModuleInitManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.ShowPopImgData;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.service.DomainUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.ClickUtils;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.DeviceIdUtils;
import com.zennolio.gamesdk.utils.DeviceReportManager;
import com.zennolio.gamesdk.utils.EncodeUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LogoutUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionConstants;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zeda.crash.CrashConfig;
import com.zeda.crash.HandleExceptionCallback;
import com.zeda.crash.ZDCrash;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import mixed.sdk.core.redpacket.config.RedPacketConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class XxSdkManager {

    /**
     * Log tag taken from Class.toString(), so it carries the "class " prefix and the full name; it
     * is sent with the error and info uploads to SystemService.
     */
    private final String tag = "" + XxSdkManager.class.toString();
    /**
     * Created lazily by the synchronized getInstance, so every caller shares the same fields and
     * flags.
     */
    private static XxSdkManager instance;
    /**
     * Set by init and called by sdkListener without a null check, so init must run before XXSDK
     * reports any result.
     */
    private static XxSDKCallBack sdkCallBack;
    /**
     * Replaced on each verify call, so only the most recent caller receives the real-name results
     * relayed below.
     */
    private AuthenticationCallBack authenticationCallBack;
    /**
     * Replaced on each bindPhone call; bindPhoneSuccess and bindPhoneError relay to whichever
     * callback was stored last.
     */
    private BindPhoneCallBack bindPhoneCallBack;

    /**
     * Stays "0" until requestLoginType stores the server's answer or markLoginReady forces "1"; a
     * value of "1" makes isOfficialChannel true, while isOfficialPlatform ignores it.
     */
    public String loginPlatform = "0"; // 1 官方登录 不走本地登录
    /**
     * Set by pay just before getOrder and cleared by every outcome of the order request, or by
     * onOrderResult when it receives a null order; while true, pay refuses a second order.
     */
    private boolean orderPending = false; // 获取订单
    /**
     * login does not proceed until this is true; markLoginReady or a successful requestLoginType
     * sets it, and a failed requestLoginType clears it.
     */
    private boolean loginTypeLoaded = false; // 登录方式获取
    /**
     * Records that login was called before the login type was known, so markLoginReady or
     * requestLoginType can call login once when it arrives.
     */
    private boolean waitingInit = false;
    /**
     * Holds the last successful "update" response; it stays null if every domain failed, and the
     * agreement, heartbeat and domain steps then act as if no config exists.
     */
    private ConfigBean configBean;
    /**
     * Index into the deduplicated domain list used for retries; the shown code only increments it,
     * so a later init continues from the last index tried.
     */
    private int domainIndex = 0;
    /**
     * Read from manifest metadata in continueInit; when true on a non-official platform, initSdk
     * is deferred until the channel reports result code 1 or 2.
     */
    private boolean channelInitSdk;

    public static synchronized XxSdkManager getInstance() {
        if (instance == null) {
            instance = new XxSdkManager();
        }
        return instance;
    }

    /**
     * Starts either the SDK's own verify dialog or the channel's real-name flow, then stores the
     * callback that realNameSuccess, realNameError and cancelRealNameAuth report to.
     */
    public void verify(Activity activity, AuthenticationCallBack authenticationCallBack) {
        if (isOfficialChannel()) {
            DialogManager.getDefault().showVerifyDialog(activity, null);// 防沉迷申请框
        } else {
            ChannelUser.getInstance().realNameVerify();// 展示渠道防沉迷
        }

        setAuthenticationCallBack(authenticationCallBack);
    }

    /**
     * Starts the bind-phone dialog or the channel's flow, then stores the callback that
     * bindPhoneSuccess and bindPhoneError report to.
     */
    public void bindPhone(Activity activity, BindPhoneCallBack bindPhoneCallBack) {
        if (isOfficialChannel()) {
            DialogManager.getDefault().showBindPhone(activity, null);
        } else {
            ChannelUser.getInstance().bindPhone(); //渠道绑定手机
        }
        setBindPhoneCallBack(bindPhoneCallBack);
    }

    public void setBindPhoneCallBack(BindPhoneCallBack bindPhoneCallBack) {
        this.bindPhoneCallBack = bindPhoneCallBack;
    }

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        this.authenticationCallBack = authenticationCallBack;
    }

    /**
     * The relays below are null-safe and do nothing when no verify or bindPhone call has stored a
     * callback.
     */
    public void cancelRealNameAuth() {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatCancel();
        }
    }

    public void realNameSuccess(int code, String message) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(code, message);
        }
    }

    public void realNameError(int code, String message) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatError(code, message);
        }
    }

    public void bindPhoneSuccess(int code, String message) {
        if (bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneSucc(code, message);
        }
    }

    public void bindPhoneError(int code, String message) {
        if (bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneError(code, message);
        }
    }

    /**
     * Requests the same "update" config as loadConfig, with false as the second addDo argument.
     * The agreement dialog is shown only when gamenotice is 1 and nothing is stored under
     * INSTALL_TREATY. In every other case, including a failed request or a null response,
     * agreeClick is called directly, so a network problem never blocks the game.
     */
    public void checkAgreement(final Activity activity, final AgreementCheckCallBack callBack) {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("update",false)
                .build()
                .execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {
                    @Override
                    protected void onNext(ConfigBean response) {
                        if (response != null && response.getGamenotice() == 1){
                            // An empty stored INSTALL_TREATY value is treated as not yet accepted;
                            // the dialog is given the caller's callback so the caller still hears
                            // agreeClick.
                            if (TextUtils.isEmpty((CharSequence) SPUtils.get(activity, "INSTALL_TREATY", ""))){
                                DialogManager.getDefault().showAgreementDialog(
                                        activity,
                                        false,
                                        response.getGamedict(),callBack);
                            }else {
                                if (callBack != null){
                                    callBack.agreeClick();
                                }
                            }

                        }else {
                            if (callBack != null){
                                callBack.agreeClick();
                            }

                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // A failed request counts as agreement, so the caller is never left
                        // waiting.
                        LogUtil.e(code+message);
                        if (callBack != null){
                            callBack.agreeClick();
                        }
                    }
                });
    }

    /**
     * The order matters. Clearing the user first drops any stale login. The listener is registered
     * before createSdk forwards onCreate. The domain is chosen before loadConfig sends its first
     * request.
     */
    public void init(Activity activity, Bundle savedInstanceState, XxSDKCallBack sdkCallBack) {
        // 清除数据
        clearUserData();

        this.sdkCallBack = sdkCallBack;
        XXSDK.getInstance().setSDKListener(sdkListener);
        createSdk(savedInstanceState);

        // A domain saved as DOMAIN_ONLINE by an earlier config response wins; otherwise the first
        // built-in domain is used.
        String domainUrl = (String) SPUtils.get(activity, "DOMAIN_ONLINE", "");
        if (TextUtils.isEmpty(domainUrl)) {
            BaseService.getInstance().DOMAIN = BaseService.getInstance().getDOMAINS().get(0);
        } else {
            BaseService.getInstance().DOMAIN = domainUrl;
        }
        
        loadConfig(activity, savedInstanceState);
        Log.i("gamesdk", "sdkversion: 3.7.5");

    }

    /**
     * Removes the cached red-packet user data, blanks every field of the current user, then drops
     * the user reference; init and the logout result (code 8) both call it.
     */
    public void clearUserData() {
        SPUtils.remove(XXSDKContext.getContext(), "XINXIN_REDPACKET_USERDATA");
        if (XXSDK.getInstance().getUser() != null) {
            XXSDK.getInstance().getUser().setExtension(null);
            XXSDK.getInstance().getUser().setSdkUserID(null);
            XXSDK.getInstance().getUser().setSdkUsername(null);
            XXSDK.getInstance().getUser().setSuc(false);
            XXSDK.getInstance().getUser().setToken(null);
            XXSDK.getInstance().getUser().setUserID(0);
            XXSDK.getInstance().getUser().setUsername(null);
            XXSDK.getInstance().setUserNull();
        }
    }

    private void loadConfig(Activity activity, Bundle savedInstanceState) {
        // Without a network the init chain stops here; the error dialog's only button closes the
        // activity and ends the process.
        if (!XXSDKTools.isNetworkAvailable(activity)) {
            showErrorDialog(activity, "温馨提示", "网络异常，请检查网络");
            return;
        }

        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("update",false)
                .build()
                .execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {
                    @Override
                    protected void onError(int code, String message) {
                        // Appends the stored DOMAIN_LIST, or else the DomainUtils list, to the
                        // shared domain list on every failure; repeated appends cause duplicates,
                        // so a LinkedHashSet removes them while keeping their order.
                        if (SPUtils.getList(activity, "DOMAIN_LIST") != null && SPUtils.getList(activity, "DOMAIN_LIST").size() > 0) {
                            BaseService.getInstance().getDOMAINS().addAll(SPUtils.getList(activity, "DOMAIN_LIST"));
                        } else if (DomainUtils.getDomainUrls(activity) != null && DomainUtils.getDomainUrls(activity).size() > 0) {
                            BaseService.getInstance().getDOMAINS().addAll(DomainUtils.getDomainUrls(activity));
                        }
                        List<String> datas = BaseService.getInstance().getDOMAINS();
                        LinkedHashSet<String> sets = new LinkedHashSet<>(datas);
                        List<String> doMainUrls = new ArrayList<>(sets);
                        // 依次切换备用域名重试
                        if (doMainUrls.size() > 0 && domainIndex < doMainUrls.size() - 1) {
                            domainIndex++;
                            BaseService.getInstance().DOMAIN = doMainUrls.get(domainIndex);
                            // Each retry is a new asynchronous request whose own callbacks decide
                            // the next step, rather than a loop.
                            loadConfig(activity, savedInstanceState);
                            LogUtil.e("doMainUrls:" + doMainUrls.get(domainIndex));
                        } else {
                            checkAgreementThenInit(activity, savedInstanceState);
                        }
                    }

                    @Override
                    protected void onNext(ConfigBean response) {
                        // The raw response is kept both in memory and as JSON under INITDATA.
                        configBean = response;
                        SPUtils.put(activity, "INITDATA", JsonUtils.toJson(response));

                        if (response.getDomain_list() != null) {
                            // Domain status 1 accepts the current domain and continues init. Any
                            // other status switches to the first listed domain, saves it as
                            // DOMAIN_ONLINE for the next init, and asks again, so the new response
                            // decides once more.
                            if (response.getDomain_status() == 1) {
                                checkAgreementThenInit(activity, savedInstanceState);
                            } else {
                                SPUtils.put(activity, "DOMAIN_ONLINE", response.getDomain_list().get(0));
                                BaseService.getInstance().DOMAIN = response.getDomain_list().get(0);
                                loadConfig(activity, savedInstanceState);
                            }
                            // Saved after either branch, so a later failed request can fall back
                            // to this list.
                            SPUtils.putList(activity, "DOMAIN_LIST", response.getDomain_list());
                        } else {
                            checkAgreementThenInit(activity, savedInstanceState);
                        }

                        // These globals are assigned after the init chain above has been started
                        // from this same callback; each new response overwrites them.
                        XxBaseInfo.MIXED_SDK_URL = response.getMixed_sdk_url();

                        XxBaseInfo.gAgreementChecked = response.getAgreement_checked();

                        // A blank agreement URL leaves the current BaseService value in place.
                        if (!TextUtils.isEmpty(response.getAgreement_url())) {
                            BaseService.USER_AGREEMENTURL = response.getAgreement_url();
                        }
                    }
                });
    }

    private void checkAgreementThenInit(Activity activity, Bundle savedInstanceState) {
        // Applies the same agreement rule as checkAgreement, but to the cached config; a null
        // configBean skips the dialog and goes straight to permissions.
        if (configBean != null && configBean.getGamenotice() == 1) {
            if (TextUtils.isEmpty((CharSequence) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
                DialogManager.getDefault().showAgreementDialog(
                        activity,
                        false,
                        configBean.getGamedict(),
                        new AgreementCheckCallBack() {
                            @Override
                            public void agreeClick() {
                                // Init continues only from agreeClick, so until the user agrees
                                // the permission request and the rest of init do not run.
                                requestPermissions(activity, savedInstanceState);
                            }
                        });
            } else {
                requestPermissions(activity, savedInstanceState);
            }
        } else {
            requestPermissions(activity, savedInstanceState);
        }
    }

    private void requestPermissions(Activity activity, Bundle savedInstanceState) {

        // Granted and denied outcomes both continue init, so the permissions are requested but
        // never required.
        XxAPI.getInstance().requestPermissions(activity, PermissionConstants.INIT_PERMISSIONS, new XxPermissionCallbackAdapter() {

            @Override
            public void hasPermission() {
                LogUtil.i("all permission done");
                continueInit(activity, savedInstanceState);
            }

            @Override
            public void onPermissionsDenied(int requestCode, String[] permissions) {
                continueInit(activity, savedInstanceState);
            }
        });
    }

    private void continueInit(Activity activity, Bundle savedInstanceState) {
        // Official platforms, and platforms where the flag is false, run initSdk now; initSdk
        // itself starts the channel when needed. Otherwise the channel starts first, and
        // sdkListener runs initSdk when the channel reports code 1 or 2.
        channelInitSdk = XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(),"XINXIN_CHANNEL_INIT_SDK");
        if (isOfficialPlatform() || !channelInitSdk) {
            initSdk(activity, savedInstanceState);
        } else {
            initChannel(activity);
        }
    }


    /**
     * Forwards the saved state to XXSDK.onCreate; init calls it after setSDKListener so the
     * listener is already in place.
     */
    public void createSdk(Bundle savedInstanceState) {
        XXSDK.getInstance().onCreate(savedInstanceState);
    }

    private void initSdk(Activity activity, Bundle savedInstanceState) {

        // Crash reporting is configured with console logging, an empty exception callback, a
        // three-second sleep after an error, platform 2 and the SDK version string.
        CrashConfig crashConfig = new CrashConfig.Builder()
                .showLog(true)//是否在控制台输出log
                .setExceptionCallback(new HandleExceptionCallback() {
                    @Override
                    public void onHandleException(Throwable e) {
                    }
                })//异常回调
                .setSleepSecond(3) // 在抛出错误之后,睡眠多少秒
                .setPlatform(2)
                .setSdkVersion("3.7.5")
                .build();
        ZDCrash.getInstance().init(activity, crashConfig);
        // Uses whatever OAID XxBaseInfo holds at this moment.
        ZDCrash.getInstance().setOaid(XxBaseInfo.gOAId);

        // Saves the server's domain list for DomainUtils; it is skipped when every config request
        // failed.
        if (configBean != null) {
            DomainUtils.setDomainUrls(activity, configBean.getDomain_list());
        }
        // A null callback means only the device-id encoding and report happen here.
        registerDeviceInfo(activity, null);
        DeviceReportManager.getInstance().init(activity);

        // 上报创建信息
        LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
        // 上报心跳会话开关
        reportSessionSwitch();

        // At this point there is usually no logged-in user, so the news request sends empty
        // session and user fields; it is requested again after each successful login.
        showPopImg();
        ModuleInitManager.getInstance().init(activity);
        // Official platforms skip the login-type request. Non-official platforms with
        // channelInitSdk false start the channel here. When channelInitSdk is true the channel is
        // already running, so nothing more is done.
        if (isOfficialPlatform()) {
            markLoginReady(activity);
        } else if (!channelInitSdk){
            initChannel(activity);
        }

    }

    /**
     * Posts a "news" request carrying the user's token and username, or empty strings when there
     * is no user or the field is empty. A show value of 1 opens the red-packet web page when
     * gXinxinLogo is "redpacket" or RedPacketConfig is enabled; otherwise it opens PopImageDialog.
     */
    private void showPopImg() {
        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("news")
                .addParams("phpsessid",XXSDK.getInstance().getUser()!=null &&  !TextUtils.isEmpty( XXSDK.getInstance().getUser().getToken())?XXSDK.getInstance().getUser().getToken():"")
                .addParams("userName", XXSDK.getInstance().getUser()!=null &&  !TextUtils.isEmpty( XXSDK.getInstance().getUser().getUsername())?XXSDK.getInstance().getUser().getUsername():"")
                .addParams("device_id", Util.getDeviceParams(XXSDKContext.getContext()))
                .build()
                .execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
                    @Override
                    protected void onNext(ShowPopImgData response) {
                        if (response.getShow() == 1) {
                            if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || RedPacketConfig.isEnabled()){
                                XxWebActivity_redpacket.start(XXSDKContext.getContext(), XxBaseInfo.MIXED_SDK_URL,RedPacketConfig.newsPage);

                            } else {
                                PopImageDialog popImageDialog = new PopImageDialog();
                                // Relies on XXSDKContext having a current activity when the
                                // response arrives.
                                popImageDialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), response.getUrl());
                            }
                        }
                    }
                });
    }

    /**
     * Translates every XXSDK result into a call on the game's XxSDKCallBack; pay codes go through
     * isPayCallback first.
     */
    private final XXSDKListener sdkListener = new XXSDKListener() {

        @Override
        public void onResult(int code, String msg) {
            LogUtil.i("code : " + code + ",message : " + msg);
            // Example: on an official channel where Constants.ISPAYCALLBACK is already true, code
            // 10, 11 or 33 makes isPayCallback return true, so the whole switch is skipped and
            // onPayResult is not called again while the flag stays true.
            if (!isPayCallback(code)) {
                switch (code) {
                    case 1: //初始化
                    case 2:
                        // A fresh empty Bundle is passed because the saved state given to init is
                        // not kept in a field.
                        if (!isOfficialPlatform() && channelInitSdk) {
                            initSdk(XXSDKContext.getCurrentActivity(), new Bundle());
                        }
                        // The game receives the raw code, so it sees either 1 or 2.
                        sdkCallBack.onInitResult(code);
                        break;
                    case 8: // 登出成功

                        // Auto-login is disabled and the float window and its state are reset
                        // before the user is cleared and the game is told.
                        SPUtils.put(XXSDKContext.getContext(), "isautologin", false);
                        FloatWindowManager.getInstance().clear();
                        FloatStateManager.getInstance().reset();
                        LogReportUtils.getDefault().onLogoutResult();
                        clearUserData();
                        sdkCallBack.onLogoutResult(code);
                        break;
                    case 33: // 支付取消
                    case 39:// 获取订单失败
                    case 11: // 支付失败
                    case 10: // 支付成功
                        // Setting the flag before forwarding arms the isPayCallback filter for
                        // official channels; code 39 is forwarded but is never filtered there.
                        Constants.ISPAYCALLBACK = true;
                        sdkCallBack.onPayResult(code);
                        break;
                    case 34: // 退出成功
                        // An exception thrown by the game's exit handler is caught and logged
                        // here, so it does not propagate back into XXSDK.
                        try {
                            sdkCallBack.onExitResult(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("退出异常");
                        }
                        break;
                    case 36:
                        // The message is wrapped together with the current channel id.
                        sdkCallBack.onExtension(new ExtensionBean(XxBaseInfo.gChannelId, msg));
                        break;
                }
            }
        }

        @Override
        public void onLoginResult(XxUser xxUser) {
            // On success the news popup is refreshed with the new session, the game is told, and
            // non-official channels load the float window. On failure only an error text is
            // uploaded, and the game gets no callback.
            if (xxUser.isSuc()) {
                showPopImg();
                sdkCallBack.onLoginResult(xxUser);
                if (!isOfficialChannel()) {
                    loadLoginFloat(XXSDKContext.getCurrentActivity());

                }
            } else {
                SystemService.getInstance().upErrorToServerThread(tag, "onAuthResult(final XXUToken authResult) get Token fail !");
            }
        }
    };

    /**
     * Posts "loginInitConfig" with the session user name, or an empty string. A float_window value
     * of 1 clears any existing float window, saves the data under LOGINDATA and shows it. Request
     * errors are ignored, and a null activity returns early.
     */
    private void loadLoginFloat(Activity activity) {

        if (activity == null) {
            return;
        }
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("loginInitConfig")
                .addParams("uname",XxBaseInfo.gSessionObj!=null && XxBaseInfo.gSessionObj.getUname()!=null?XxBaseInfo.gSessionObj.getUname():"")
                .build()
                .execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {

                    @Override
                    protected void onError(int code, String message) {

                    }

                    @Override
                    protected void onNext(LoginConfigBean response) {
                        if (response.getData().getFloat_window() == 1) {
                            FloatWindowManager.getInstance().clear();
                            SPUtils.put(activity, "LOGINDATA", JsonUtils.toJson(response.getData()));
                            FloatWindowManager.getInstance().show(activity);

                        }
                    }
                });
    }

    /**
     * Copies the server's order id, display object, notify URL and discount into the caller's
     * params, then moves to the UI thread because requestPayType shows a loading dialog.
     */
    public void onOrderResult(final Activity activity, final XXPayParams payParams, Order.OrderResult order) {
        if (order != null) {
            payParams.setOrderID(order.getOi());
            payParams.setShowObj(order.getShowObj());
            payParams.setNtfUrl(order.getNtfUrl());
            payParams.setDiscount(order.getDiscount());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestPayType(activity, payParams);
                }
            });
        } else {
            // A null order only releases the pending flag; no payment starts and no result code is
            // posted here.
            orderPending = false;
        }
    }

    private void requestPayType(final Activity activity, final XXPayParams params) {

        // Storing these params lets getPayParams return the order-filled params to other code.
        payParams = params;
        // True only when the channel id is "5005" and XxBaseInfo.isYsdk is set; it is sent as "1"
        // or "0" in the yyb field.
        final boolean isTencent = "5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk;
        XxLoadingDialog.showDialogForLoading(activity,"下单成功，正在启动支付",true);
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().Login_Pay_Type())
                .addDo("pay")
                .addParams("json", "1")
                .addParams("yyb", isTencent ? 1 + "" : 0 + "")
                .addParams("uname", XXSDK.getInstance().getUser().getUsername())
                .addParams("platform", XxBaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<LoginType>(LoginType.class) {
                    @Override
                    protected void onError(int code, String message) {
                        // Failures are only shown as a toast on the UI thread; no pay result code
                        // is posted.
                        try {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toastShow(activity, message);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onNext(LoginType response) {
                        // Official channels, and server platforms "1" or "4", go to PayManager;
                        // every other case goes to ChannelPay. Example: on a non-official channel,
                        // platform "4" uses PayManager while platform "2" uses ChannelPay.
                        if (isOfficialChannel() || "1".equals(response.getPlatform()) || "4".equals(response.getPlatform())) {
                            startPayment(activity, response.getPlatform(), params);
                        }  else if (isOfficialChannel()) {
                            ChannelPay.getInstance().pay(params);
                        } else {
                            ChannelPay.getInstance().pay(params);
                        }
                    }
                });
    }

    /**
     * Passes the server-chosen platform string straight to PayManager.
     */
    private void startPayment(final Activity activity, String platform, XXPayParams params) {

        PayManager.getInstance().pay(activity, platform, params);
    }

    private void showErrorDialog(Activity activity, String title, String message) {

        // The only button finishes the activity and then ends the process with System.exit(0);
        // loadConfig uses this when there is no network.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        }).show();
    }

    /**
     * The showDialog flag goes to addDo: false when initChannel calls, true when login calls. On
     * error loginTypeLoaded is cleared but waitingInit keeps its value, so the next successful
     * load still runs the pending login.
     */
    private void requestLoginType(final Activity activity, boolean showDialog) {
        final boolean isTencent = "5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk;
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().Login_Pay_Type())
                .addDo("login", showDialog)
                .addParams("json", "1")
                .addParams("yyb", isTencent ? 1 + "" : 0 + "")
                .addParams("platform", XxBaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<LoginType>(LoginType.class) {
                    @Override
                    protected void onError(int code, String message) {
                        loginTypeLoaded = false;
                        showLoginTip(activity, message);
                        SystemService.getInstance().upInfoToServerThread(tag, "getlogin type fail" + message);
                    }

                    @Override
                    protected void onNext(LoginType response) {
                        // 1 官方登录
                        loginTypeLoaded = true;
                        // Stored before the check below, so isOfficialChannel already sees the new
                        // value.
                        loginPlatform = response.getPlatform();

                        // The && binds tighter than ||, so code 1 is posted when the platform is
                        // "1" or the channel counts as official; sdkListener then forwards it to
                        // the game as an init result.
                        if (!TextUtils.isEmpty(loginPlatform) && loginPlatform.equals("1") || isOfficialChannel()) {
                            XXSDK.getInstance().onResult(1, "init success");
                        }

                        // Because loginTypeLoaded is now true, this login call proceeds instead of
                        // queuing itself again.
                        if (waitingInit) {
                            login(activity);
                            waitingInit = false;
                        }
                    }
                });
    }

    /**
     * Returns false for official channels; otherwise it asks the channel whether it supports
     * "exit".
     */
    private boolean canExit() {
        if (!isOfficialChannel()) {
            return ChannelUser.getInstance().isSupport("exit");
        }
        return false;
    }

    /**
     * Fetches the login type without a dialog while the channel SDK initialises; the channel's
     * results come back through sdkListener.
     */
    private void initChannel(Activity activity) {
        requestLoginType(activity, false);
        XXSDK.getInstance().init(activity);
    }

    /**
     * Used for official platforms instead of requestLoginType: it marks the login type as loaded
     * with platform "1" and posts init result code 1.
     */
    private void markLoginReady(Activity activity) {
        loginTypeLoaded = true;
        loginPlatform = "1";
        XXSDK.getInstance().onResult(1, "init success");

        if (waitingInit) {
            login(activity);
            waitingInit = false;
        }
    }

    /**
     * Nothing is shown for a null or finishing activity; both buttons do nothing, so the dialog
     * only informs.
     */
    private void showLoginTip(final Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogManager.getDefault().showCommonDialog(activity, "登录提示", message, true, false, true, new ClickCallback() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    /**
     * Fills gChannelId from the XINXIN_CHANNELID metadata the first time it is empty. The result
     * is true for ids "1", "67", or "5005" without isYsdk, when loginPlatform is "1", or when
     * CHANNEL_SDK_USE_XINXIN is set. Example: channel "5005" with isYsdk true and loginPlatform
     * "0" gives false; once requestLoginType stores "1", it gives true.
     */
    public boolean isOfficialChannel() {
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int value = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNELID");
            if (value == 0) {
                // 未配置渠道id，使用默认渠道
                value = 67;
            }
            XxBaseInfo.gChannelId = Integer.toString(value);
        }
        return XxBaseInfo.gChannelId.equals("1") || XxBaseInfo.gChannelId.equals("67") || XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk || "1".equals(loginPlatform) || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(),"CHANNEL_SDK_USE_XINXIN");
    }

    /**
     * Same test as isOfficialChannel without loginPlatform, so it depends only on configuration. A
     * server-reported login type can make login and pay use the official path while init still
     * follows the channel path.
     */
    public boolean isOfficialPlatform() {
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int value = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNELID");
            if (value == 0) {
                // 未配置渠道id，使用默认渠道
                value = 67;
            }
            XxBaseInfo.gChannelId = Integer.toString(value);
        }
        return XxBaseInfo.gChannelId.equals("1") || XxBaseInfo.gChannelId.equals("67") || XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk ||  XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(),"CHANNEL_SDK_USE_XINXIN");
    }

    public void registerDeviceInfo(final Context context, final SafeManagerCallback callback) {
        try {
            // DeviceIdUtils calls this handler for each interface method, and only onComplete with
            // a non-null argument array is acted on. Its first argument is encoded, then
            // URL-encoded as UTF-8 into gDes, before the device report runs. Any throwable is
            // caught and printed, so the callback's onSuccess runs only when every step succeeded.
            // Every call returns null.
            DeviceIdUtils.requestDeviceId(context, new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] objects) {
                    if (method != null && "onComplete".equals(method.getName())) {
                        if (objects != null) {
                            try {
                                LogUtil.i("gdes:" + objects[0].toString());
                                XxBaseInfo.gDes = URLEncoder.encode(EncodeUtils.encode(objects[0].toString()), "utf-8");
                                DeviceReportManager.getInstance().report(context);
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                    return null;
                }
            }, XxSdkManager.this.getClass().getClassLoader());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    public void login(final Activity activity) {

        // Taps within 300 ms of the last one are ignored.
        if(ClickUtils.isFastClick(300L)){
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // While the required agreement is still unaccepted, login returns silently, without a
        // toast.
        if (configBean != null && configBean.getGamenotice() == 1) {
            if (TextUtils.isEmpty((CharSequence) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
                return;
            }
        }
        // The first early call shows a wait toast, records waitingInit and requests the login type
        // with a dialog; the response then calls login again.
        if (!loginTypeLoaded) {
            ToastUtils.toastShow(activity, "初始化中,请稍等...");
            waitingInit = true;
            requestLoginType(activity, true);
            return;
        }

        // Non-official channels use the channel's own login; the rest use the SDK's login UI.
        if (!isOfficialChannel()) {
            ChannelUser.getInstance().login();
        } else {
            LoginHelper.getInstance().showLogin(activity,false, "");
        }
    }

    /**
     * Shows the agreement again, with true as the second argument and an agreeClick that does
     * nothing; when no config or game dictionary is loaded it does nothing.
     */
    public void showGameAgreement() {
        if (configBean != null && configBean.getGamedict() != null) {

            DialogManager.getDefault().showAgreementDialog(
                    XXSDKContext.getCurrentActivity(),
                    true,
                    configBean.getGamedict(),
                    new AgreementCheckCallBack() {
                        @Override
                        public void agreeClick() {

                        }
                    });
        }


    }

    /**
     * Non-official channels log out through the channel, whose result comes back through
     * sdkListener. Official logout posts code 8 on success, which sdkListener turns into cleanup
     * plus onLogoutResult. Errors are only shown as a toast.
     */
    public void logout(Activity activity) {
        LogUtil.i("logout");
        if (!isOfficialChannel()) {
            //渠道使用自己游戏登出
            ChannelUser.getInstance().logout();
        } else {
            LogoutUtils.logout(activity, new UnLoginServiceCallback() {
                @Override
                public void onNext() {

                    XXSDK.getInstance().onResult(8, "logout success");
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.toastShow(activity, message);
                }
            });
        }
    }

    /**
     * Does nothing when no config was loaded. A use_heart value of 1 reports the switch as false,
     * and any other value reports true. heart_time is multiplied by 1000 as a long, so 30 becomes
     * 30000 with no int overflow for large values.
     */
    private void reportSessionSwitch() {
        try {
            if (configBean == null) {
                return;
            }
            boolean isUseSessionFlag = false;
            if (configBean.getUse_heart() == 1) {
                isUseSessionFlag = false;
            } else {
                isUseSessionFlag = true;
            }
            JSONObject json = new JSONObject();
            json.put("SDK_SESSION_SWITCH", isUseSessionFlag);
            json.put("SDK_SESSION_TIME", configBean.getHeart_time() * 1000L);
            LogReportUtils.getDefault().onReport("SDK_SESSION_SWITCH", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the session-start event with no payload.
     */
    public void onSessionStart() {
        LogReportUtils.getDefault().onReport("SDK_SESSION_START", null);
    }

    public void exit(final Activity activity) {

        LogUtil.i("exit");
        // For official channels canExit returns false, so this branch runs only for non-official
        // channels.
        if (!isOfficialChannel() || canExit()) {
            LogUtil.i("isSupportExit");
            ChannelUser.getInstance().exit();
        } else {
            LogUtil.i("onResultExit");
            LogUtil.i("XINXIN_SHOW_EXIT_DIALOG" + ":" + XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG"));
            // Official channels either show the SDK exit dialog after an interval report, or post
            // code 34 straight away, which sdkListener turns into onExitResult(true).
            if (XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG")) {
                LogReportUtils.getDefault().onIntervalReport("630");
                XxAPI.getInstance().exit(activity, new XxExitListener() {
                });

            } else {
                XXSDK.getInstance().onResult(34, "exit success");
            }

        }
    }

    /**
     * Checks run in this order: there must be a user with a token, taps within 1000 ms are
     * ignored, and no order may already be pending. The params are stored before getOrder so
     * getPayParams reflects the current order.
     */
    public void pay(final Activity activity, XXPayParams payParams) {

        if (XXSDK.getInstance().getUser() == null || TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            ToastUtils.toastShow(activity, "用户未登录，请重新登录");
            return;
        }

        if (ClickUtils.isFastClick(1000L)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        if (!orderPending) {
            this.payParams = payParams;
            orderPending = true;
            getOrder(activity, payParams);
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        }
    }

    /**
     * Written by pay and again by requestPayType, so after an order succeeds it holds the params
     * with the order fields filled in; getPayParams returns it.
     */
    private XXPayParams payParams;

    /**
     * Public, but it reads the user without null checks, so callers need a logged-in user as pay
     * ensures. Exceptions while building the request are only logged, and in that case
     * orderPending is not cleared here.
     */
    public void getOrder(final Activity activity, final XXPayParams payParams) {
        try {


            long time = System.currentTimeMillis();
            String infos = XxBaseInfo.gAppKey + time;//自定义加密串
            // The sign is the MD5 of the app key followed by the millisecond time, and that same
            // time is sent in the request. Example: key "k" and time 123 sign "k123".
            String sign = MD5.getMD5String(infos);

            XxHttpUtils.getInstance()
                    .postURL_ORDER_URL()
                    .addParams("op", "get_oi")
                    .addParams("time", time + "")
                    .addParams("os", "android")
                    .addParams("gmi", XxBaseInfo.gAppId)
                    .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                    .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                    .addParams("oiM", payParams.getPrice() + "")
                    .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                    .addParams("urN", XXSDK.getInstance().getUser().getUsername() + "")
                    .addParams("rli", payParams.getRoleId())
                    .addParams("rlN", payParams.getRoleName())
                    .addParams("srvri", payParams.getServerId())
                    .addParams("srvrN", payParams.getServerName())
                    .addParams("ext", payParams.getExtension())
                    .addParams("prdti", payParams.getProductId())
                    .addParams("prdtN", payParams.getProductName())
                    .addParams("prdtD", payParams.getProductDesc())
                    .addParams("lyi", XxBaseInfo.gChannelId)
                    .addParams("lyUri", XXSDK.getInstance().getUser().getSdkUserID())
                    .addParams("ratio", XXHttpUtils.getIntFromMateData(activity, "XINXIN_RATIO") + "")
                    .addParams("sign", sign)
                    .build()
                    .execute(new Callback<Order>(Order.class) {
                        // Releases the pending flag, shows a toast on the UI thread, posts code 39
                        // so the game receives a pay result, and uploads the error code.
                        @Override
                        protected void onError(int code, String message) {
                            orderPending = false;

                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toastShow(activity, "下单失败，请重试:" + message);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            XXSDK.getInstance().onResult(39, "get order fail");
                            SystemService.getInstance().upErrorToServer(tag, "get order failed. the state is " + code);
                        }

                        // Callback's extra failure hook. Code 39 is posted first; then an official
                        // channel with is_sm_pop set to 1 gets the tips dialog built from the
                        // server's buttons and message, and every other case gets a fixed-code
                        // toast.
                        @Override
                        public void onErrorBySm(Order res) {

                            orderPending = false;
                            XXSDK.getInstance().onResult(39, "get order fail");

                            if (res.getData().getIs_sm_pop() == 1 && isOfficialChannel()) { //防沉迷

                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(res.getData().getSm_buttons(), res.getData().getSm_message());
                            } else {
                                ToastUtils.toastShow(activity, "下单异常:-100002，请联系客服!");
                            }
                        }

                        @Override
                        protected void onNext(Order response) {
                            // Cleared before branching, so a new order can be placed whether or
                            // not payment starts.
                            orderPending = false;

                            // With the pop flag set on an official channel only the dialog is
                            // shown: payment does not start and no result code is posted.
                            // Non-official channels ignore the flag.
                            if (response.getData().getIs_sm_pop() == 1 && isOfficialChannel()) { //防沉迷

                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(response.getData().getSm_buttons(), response.getData().getSm_message());
                            } else {
                                onOrderResult(activity, payParams, response.getData());

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("getOrder::" + e.getMessage());
        }

    }

    /**
     * The pay result is handled before XXSDK sees the same activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handlePayResult(requestCode, resultCode, data);
        XXSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 处理支付结果
     */
    private void handlePayResult(int requestCode, int resultCode, Intent data) {

        // Acts only while the SDK pay dialog is showing, on an official channel, and with a
        // non-null intent.
        if (!Constants.XXPAYDIALOGSHOWING) {
            return;
        }

        // 非官方渠道不处理直接返回
        if (!isOfficialChannel()) {
            return;
        }

        if (data == null) {
            LogUtil.e("data == null");
            return;
        }

        String msg = "";
        String respCode = data.getStringExtra("resultCode");
        LogUtil.i("requestCode : " + requestCode);
        LogUtil.i("resultCode : " + resultCode);
        LogUtil.i("respCode : " + respCode);
        // The "resultCode" extra is preferred and "pay_result" is the fallback.
        if (TextUtils.isEmpty(respCode)) {
            respCode = data.getStringExtra("pay_result");
        }

        // "success" in any case gives code 10. "cancel" in any case, an empty or null value, or
        // exactly "NOTPAY" gives code 33. "fail" in any case gives code 11. Anything else gives
        // status 10033 with an empty message and no onResult. Example: "notpay" matches none of
        // the first three and gives 10033.
        int payStatus = 33;
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            msg = "支付成功";
            XXSDK.getInstance().onResult(10, "pay success");
            payStatus = 10;
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            XXSDK.getInstance().onResult(33, "pay cancel");
            msg = "支付取消";
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            XXSDK.getInstance().onResult(11, "pay fail");
            msg = "支付失败";
            payStatus = 11;
        } else {
            payStatus = 10033;
        }
        // The event is posted for every outcome, including 10033; the onResult codes above also
        // pass through sdkListener, where isPayCallback may drop them.
        EventBus.getDefault().post(new PayResultEvent(payStatus, msg));
    }

    private boolean isPayCallback(int code) {

        // True only for codes 10, 11 and 33 on an official channel while Constants.ISPAYCALLBACK
        // is set; sdkListener then ignores the result.
        if (isOfficialChannel() && (code == 10 || code == 33 || code == 11) && Constants.ISPAYCALLBACK) {
            return true;
        }

        return false;
    }

    /**
     * Forwards the permission result to XXSDK and to the log reporter.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    /**
     * The game's activity must call these lifecycle hooks. Each forwards to XXSDK and, except
     * onStart and onWindowFocusChanged, then reports to LogReportUtils.
     */
    public void onStart() {
        XXSDK.getInstance().onStart();
    }

    public void onPause() {
        XXSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onResume() {
        XXSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();

    }

    public void onStop() {
        XXSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();

    }

    public void onSaveInstanceState(Bundle outState) {
        XXSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);

    }

    public void onDestroy() {
        XXSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();

    }

    public void onRestart() {
        XXSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onNewIntent(Intent intent) {
        XXSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);

    }

    /**
     * The float window is adjusted only for official channels; the configuration change is
     * forwarded and reported in every case.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().onConfigurationChanged(newConfig);
        if (isOfficialChannel()) {
            FloatWindowManager.getInstance().onConfigurationChanged();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);

    }

    /**
     * Posts "getLoginStatus" with the session field set to the current username, or an empty
     * string; both outcomes go to ret only when it is non-null.
     */
    public void getVerifiedInfo(final VerifiedInfoCallback ret) {

        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("getLoginStatus")
                .addParams("session", XXSDK.getInstance().getUser()!=null &&  !TextUtils.isEmpty( XXSDK.getInstance().getUser().getUsername())?XXSDK.getInstance().getUser().getUsername():"")
                .build()
                .execute(new CallBackAdapter<UserInfo>(UserInfo.class) {
                    @Override
                    protected void onError(int code, String message) {
                        if (ret != null) {
                            ret.onFailure(code, message);
                        }
                    }

                    @Override
                    protected void onNext(UserInfo response) {
                        if (ret != null) {
                            ret.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * Returns null until pay has been called; after a successful order it returns the params
     * filled in by onOrderResult.
     */
    public XXPayParams getPayParams() {
        return payParams;
    }
}
