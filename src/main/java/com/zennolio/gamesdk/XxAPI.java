/*
 * Exposes a single facade object that a game calls for the SDK. Most calls, such as init, login,
 * pay, exit, lifecycle events and the agreement, verification and anti-addiction hooks, go
 * straight to the XxSdkManager singleton. Launcher events go to the default channel plugin
 * instead. The class itself does two jobs: runtime permission requests, limited to once a week by
 * a timestamp kept in shared preferences, and role-data reporting, which caches role fields
 * locally and posts them to the submit-data endpoint. The permsSet field is the only instance
 * state, and it keeps every permission name added by past requests.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.zennolio.game.sdk.ChannelPluginFactory;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.manager.XxSdkManager;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.ActDialog;
import com.zennolio.gamesdk.dialog.ExitConfirmDialog;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ActivityBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.utils.permissions.StoragePolicy;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.redpacket.bean.UserData;
import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK接入API
 */
public class XxAPI {

    /**
     * 竖屏
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    /**
     * 横屏
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    /**
     * 自适应
     */
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    /**
     * Created lazily by getInstance and kept for the life of the process, so every caller shares
     * the same permsSet.
     */
    private static XxAPI mInstance;
    public static final int PERMISSIONS_REQUEST = 1010;
    /**
     * Never cleared, so each initPerms call returns the SDK permissions plus every permission
     * passed in this call or any earlier call, with duplicates removed.
     */
    private Set<String> permsSet = new HashSet<>();


    private XxAPI() {
    }

    /**
     * The method is synchronized, so two threads calling it at the same moment cannot each create
     * an instance.
     */
    public static synchronized XxAPI getInstance() {
        if (null == mInstance)
            mInstance = new XxAPI();
        return mInstance;
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param obj
     */
    public void initSDK(final Activity activity, final Bundle obj, XxSDKCallBack callBack) {
        // A null activity is only logged and init is skipped; no callback is fired in that case.
        if (activity == null) {
            LogUtil.e("initSDK:activity is null!");
            return;
        }


        XxSdkManager.getInstance().init(activity, obj, callBack);


    }

    /**
     * 登录
     *
     * @param activity
     */
    public void login(Activity activity) {
        // With no network the call returns silently, and no login callback is fired from here.
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            return;
        }
        XxSdkManager.getInstance().login(activity);
    }

    /**
     * 登出
     *
     * @param activity
     */
    public void logout(final Activity activity) {
        if (activity == null) {
            Log.e("xinxin", "logout: activity is null");
            return;
        }
        // The manager's logout runs on the UI thread; if the caller is already on that thread,
        // runOnUiThread runs it at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxSdkManager.getInstance().logout(activity);

            }
        });
    }

    /**
     * 支付
     *
     * @param activity
     * @param params
     */
    public void pay(Activity activity, XXPayParams params) {
        XxSdkManager.getInstance().pay(activity, params);
    }

    /**
     * 账号退出
     *
     * @param activity
     */
    public void exit(Activity activity) {
        XxSdkManager.getInstance().exit(activity);
    }

    /**
     * Only shows the exit confirmation fragment under the tag "退出确认". The activity must be
     * non-null and able to commit a fragment transaction.
     */
    public void exit(Activity activity, XxExitListener listener) {

        ExitConfirmDialog gd = new ExitConfirmDialog();
        gd.show(activity.getFragmentManager(), "退出确认");
    }


    /**
     * @param configuration
     */
    public void onConfigurationChanged(Configuration configuration) {
        // This method and the lifecycle methods below forward the host activity's callbacks
        // unchanged, so the game must call each one from the matching Activity callback.
        XxSdkManager.getInstance().onConfigurationChanged(configuration);
    }

    public void onStart() {
        XxSdkManager.getInstance().onStart();
    }

    public void onStop() {
        XxSdkManager.getInstance().onStop();
    }

    public void onRestart() {
        XxSdkManager.getInstance().onRestart();
    }

    public void onResume() {
        XxSdkManager.getInstance().onResume();
    }

    public void onPause() {
        XxSdkManager.getInstance().onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        XxSdkManager.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Launcher events go to the default channel plugin, not to the manager, so they reach channel
     * code even where the manager is not used.
     */
    public void onLauncherCreate(Activity activity) {
        ChannelPluginFactory.getDefault().onLauncherCreate(activity);
    }

    public void onLauncherNewIntent(Intent intent) {
        ChannelPluginFactory.getDefault().onLauncherNewIntent(intent);
    }


    public void onNewIntent(Intent intent) {
        XxSdkManager.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XxSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 释放
     */
    public void onDestroy() {
        XxSdkManager.getInstance().onDestroy();
    }



    /**
     * 方向
     * @param direction
     */
    @Keep
    public void setScreenOrientation(int direction) {

    }


    /**
     * 获取当前用户Uid
     */
    public String getUid() {
        return CurrentUser.getInstance().getUid();
    }

    /**
     * 获取当前用户accountName，如本SDK中的用户名
     */
    public String getAccountName(Context context) {
        return CurrentUser.getInstance().getAccountName(context);
    }


    public String getSessionId(Context context) {
        return CurrentUser.getInstance().getSessionId(context);
    }



    /**
     * Builds the set to request by merging the SDK's storage-policy permissions with the caller's
     * list. A null or empty perms array adds only the SDK set.
     */
    private String[] initPerms(String[] perms) {

        HashSet<String> sdkPerms = new HashSet<>(Arrays.asList(StoragePolicy.sdkPermissions));
        permsSet.addAll(sdkPerms);
        if (perms != null && perms.length > 0) {
            HashSet<String> set = new HashSet<>(Arrays.asList(perms));
            permsSet.addAll(set);
        }

        // toArray fills the array because it is sized exactly to the set. The order follows
        // HashSet iteration and is not the order the caller passed.
        String[] allPerms = new String[permsSet.size()];
        return permsSet.toArray(allPerms);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        XxSdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Asks for the given permissions through SoulPermission after a short delay, and reports back
     * through the adapter: hasPermission when all are granted, onPermissionsDenied otherwise.
     */
    private void checkPermission(final Activity activity, final String[] permissions,
                                 final XxPermissionCallbackAdapter callback) {

        LogUtil.i("start request permission");

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. The check starts 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                SoulPermission.getInstance().checkAndRequestPermissions(
                        com.zennolio.gamesdk.utils.permissions.bean.Permissions.build(permissions),
                        new com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(com.zennolio.gamesdk.utils.permissions.bean.Permission[] granted) {
                                if (callback != null)
                                    callback.hasPermission();
                            }

                            @Override
                            public void onPermissionDenied(com.zennolio.gamesdk.utils.permissions.bean.Permission[] refused) {
                                // With no callback there is nothing to report, and the denial is
                                // dropped.
                                if (callback == null) {
                                    return;
                                }
                                // Reads only the first refused entry, and both branches report the
                                // full requested list with code 1, not just the refused names.
                                if (refused[0].shouldRationale()) {
                                    callback.onPermissionsDenied(1, permissions);
                                } else {
                                    callback.onPermissionsDenied(1, permissions);
                                }
                            }
                        });
            }
        }, 200);

        // The timestamp is written as soon as the request is scheduled, before the user answers. A
        // denied request therefore still starts the one-week quiet period.
        SPUtils.put(activity, "TIME_REQUEST_PERMISSION", System.currentTimeMillis());

    }



    /**
     * 请求动态权限
     *
     * @param activity
     */
    public void requestPermissions(Activity activity, String[] perms, final XxPermissionCallbackAdapter callback) {
        // A missing key gives 0, so on first run the elapsed time is huge and the one-week check
        // below is false.
        long lastTime = (long) SPUtils.get(activity, "TIME_REQUEST_PERMISSION", 0L);

        // 一周内已请求过则不再请求
        boolean noReset_1wk = System.currentTimeMillis() - lastTime <= DateUtils.WEEK_IN_MILLIS;

        // The prompt is shown only when all four conditions hold: a runtime-permission system, a
        // storage policy that needs the permission, no XINXIN_CHANNEL_NOT_PERMISSION flag in
        // manifest metadata, and no request within the past week. For example, if the last request
        // was 3 days ago, 3 days is within 7 days, so the prompt is skipped.
        if (!com.zennolio.gamesdk.utils.permissions.PermissionTools.isOldPermissionSystem(activity) && StoragePolicy.needStoragePermission()
                && !XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_CHANNEL_NOT_PERMISSION")
                && !noReset_1wk) {
            String[] allPerms = initPerms(perms);

            checkPermission(activity, allPerms, callback);

        } else {
            // Every skipped case is reported as granted, even though the permissions were not
            // checked here.
            if (callback != null) {
                callback.hasPermission();
            }
        }
    }



    /**
     * 权限授予结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults,
                                    XxPermissionCallbackAdapter callback) {

    }

    /**
     * 防沉迷：游戏开始
     */
    public void setAntiAddictGameStart() {
        XxSdkManager.getInstance().onSessionStart();
    }

    public void bindPhone(Activity activity, BindPhoneCallBack callBack) {
        XxSdkManager.getInstance().bindPhone(activity, callBack);
    }

    public void showAgreementDialog() {
        XxSdkManager.getInstance().showGameAgreement();
    }

    public void setAuthenticationCallBack(AuthenticationCallBack callBack) {
        XxSdkManager.getInstance().setAuthenticationCallBack(callBack);
    }

    public void forceVerify(Activity activity, AuthenticationCallBack callBack) {
        XxSdkManager.getInstance().verify(activity, callBack);
    }

    public void showPrivacyDialog(Activity activity, AgreementCheckCallBack callBack) {
        XxSdkManager.getInstance().checkAgreement(activity, callBack);
    }

    /**
     * 角色信息等上报
     *
     * @param activity
     * @param data
     */
    public void submitExtendData(Activity activity, XXUserExtraData data) {
        // Non-official channels also get the role data through ChannelUser. The SDK's own report
        // below is sent in every case.
        if (!XxSdkManager.getInstance().isOfficialChannel()) {
            com.zennolio.game.sdk.channel.ChannelUser.getInstance().submitExtraData(data);
        }

        String additional_parameters = "";
        // Parsing and re-serializing checks that the extra parameters are valid JSON. On a
        // JSONException the stack trace is printed and an empty string is sent.
        if (!TextUtils.isEmpty(data.getAdditionalParameters())) {
            try {
                JSONObject object = new JSONObject(data.getAdditionalParameters());
                additional_parameters = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String imei = "";
        try {
            Log.i("xinxin", "datatype:" + data.getDataType() + " serverId:" + data.getServerID() + " ServerName:" + data.getServerName() + " RoleID:" + data.getRoleID() + " RoleName:" + data.getRoleName() + " RoleLevel:" + data.getRoleLevel() + " event_type:" + data.getEventType() + " additional_parameters:" +
                    data.getAdditionalParameters() + " MoneyNum:" + data.getMoneyNum());
            // Any failure while logging or reading device params leaves imei as an empty string,
            // and the report is still sent.
            imei = Util.getDeviceParams(XXSDKContext.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserData userData = new UserData();
        // An empty role id is stored as "0" in the cached UserData only. The HTTP request below
        // still sends data.getRoleID() as it is.
        userData.setRole_id(TextUtils.isEmpty(data.getRoleID()) ? "0" : data.getRoleID());
        userData.setRole_name(data.getRoleName());
        userData.setRole_level(data.getRoleLevel());
        userData.setServer_id(data.getServerID());
        userData.setServer_name(data.getServerName());
        // Saved under XINXIN_REDPACKET_USERDATA, so the red-packet module can read the latest role
        // and server. Each call overwrites the previous value.
        SPUtils.putObj(activity, "XINXIN_REDPACKET_USERDATA", userData);

        // Numeric and possibly null fields are joined with "" so they go out as strings. A null
        // role name, for example, is sent as "null". When no user is logged in, userid falls back
        // to data.getUserId() and uname becomes "nologin". No callback is given, so the result of
        // the request is not handled.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().SUBMIT_DATA())
                .addParams("mtype", XxBaseInfo.gChannelId)
                .addParams("dataType", data.getDataType() + "")
                .addParams("serverID", data.getServerID())
                .addParams("site_id", CommonFunctionUtils.getSiteId(XXSDKContext.getContext()))
                .addParams("serverName", data.getServerName())
                .addParams("roleID", data.getRoleID())
                .addParams("roleName", data.getRoleName() + "")
                .addParams("roleLevel", data.getRoleLevel() + "")
                .addParams("role_career", data.getProfession() + "")
                .addParams("role_sex", data.getGender() + "")
                .addParams("role_create_time", data.getRoleCreateTime() + "")
                .addParams("fight", data.getPower() + "")
                .addParams("vip_level", data.getVip() + "")
                .addParams("event_type", data.getEventType() + "")
                .addParams("additional_parameters", additional_parameters)
                .addParams("moneyNum", data.getMoneyNum())
                .addParams("imei", imei)
                .addParams("userid", XXSDK.getInstance().getUser() == null ? data.getUserId() + "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("uname", XXSDK.getInstance().getUser() == null ? "nologin" : XXSDK.getInstance().getUser().getUsername() + "")
                .build()
                .execute();

        // The log-report module gets the same data object after the HTTP request is queued.
        LogReportUtils.getDefault().onSubmitExtendDataReport(data);

    }

    public void printVersion() {

        Log.i("version", "3.7.5");

    }


    public void doGetVerifiedInfo(VerifiedInfoCallback callback) {
        XxSdkManager.getInstance().getVerifiedInfo(callback);
    }

    /**
     * Builds a light Holo alert with a "确认" button calling ev. When single is false, a "取消" button
     * calling ce is added as well.
     */
    private void showDialog(Activity activity, String title, String msg, boolean single,
                            final DialogInterface.OnClickListener ev, final DialogInterface.OnClickListener ce) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setMessage(msg);
        // The dialog cannot be cancelled with back or an outside touch, so the user has to press
        // one of the buttons to close it.
        builder.setCancelable(false);


        if (!single) {
            builder.setNegativeButton("取消", ce);
        }

        builder.setPositiveButton("确认", ev);

        builder.show();

    }


    private void showActDialog(final Activity activity, final XXUserExtraData data) {

        // Asks the server whether there is an activity event for this role. The dialog is shown
        // only when the response status is true.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().GET_ACT_EVENT())
                .addParams("dataType", data.getDataType() + "")
                .addParams("role_id", data.getRoleID())
                .addParams("role_name", data.getRoleName())
                .build()
                .execute(new CallBackAdapter<ActivityBean>(ActivityBean.class) {
                    // A request error is ignored, and no dialog is shown.
                    @Override
                    protected void onError(int errCode, String msg) {

                    }

                    @Override
                    protected void onNext(final ActivityBean res) {

                        try {
                            // A missing data object in the response throws here, and the catch
                            // below swallows the error, so no dialog is shown.
                            boolean isShowed = res.getData().isStatus();

                            if (isShowed) {

                                // 预加载活动图片
                                Glide.with(activity)
                                        .load(res.getData().getImageUrl())
                                        .preload();

                                // The dialog is shown 1000 ms after the image preload starts,
                                // which gives Glide time to cache the image before the fragment
                                // loads it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        ActDialog gd = new ActDialog();
                                        Bundle bd = new Bundle();

                                        // These lines need a logged-in user. If getUser() is null
                                        // inside this delayed Runnable, the exception is not
                                        // caught by the try block above.
                                        String user_name = XXSDK.getInstance().getUser().getUsername();
                                        int user_id = XXSDK.getInstance().getUser().getUserID();
                                        String role_id = data.getRoleID();
                                        String role_name = data.getRoleName();
                                        String server_id = data.getServerID();

                                        // For example, a role name of "a b" is encoded as "a%20b"
                                        // in the query string. The user id is an int, so it is
                                        // added without encoding.
                                        bd.putString("img_url", res.getData().getImageUrl());
                                        // User and role fields are appended after '?', each
                                        // URL-encoded.
                                        bd.putString("act_url", res.getData().getUrl() + "?user_name=" + Uri.encode(user_name) + "&user_id=" + user_id
                                                + "&role_id=" + Uri.encode(role_id) + "&role_name=" + Uri.encode(role_name) + "&server_id=" + Uri.encode(server_id));


                                        // The fragment reads img_url and act_url from these
                                        // arguments and is shown under the tag "eventDialog".
                                        gd.setArguments(bd);
                                        gd.show(activity.getFragmentManager(), "eventDialog");
                                    }
                                }, 1000);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


}
