/*
 * Singleton that runs SDK startup, login and payment results across a self-run defaultChannel and
 * an optional externalChannel, and relays them to the game's SdkCallback. Channel init is gated by
 * three flags: splashFinished, initSucceeded (set when InitListener receives InitInfo) and
 * initStarted. Whichever of splash end and init success comes last triggers initChannel.
 * selectChannel picks the external channel only when one exists and InitInfo enables channel login
 * mode. channelCallback turns channel events into SdkCallback calls, and the lifecycle methods
 * forward each Activity event to both channels.
 */
package com.quatetra.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.quatetra.common.internal.ActivityLifecycle;
import com.quatetra.common.internal.Channel;
import com.quatetra.common.internal.ChannelCallback;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.PayResult;
import com.quatetra.sdk.SdkCallback;
import com.quatetra.sdk.SdkConfig;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.InitInfo;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.internal.data.User;
import com.quatetra.sdk.account.SelfChannel;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class QiyuSdkImpl implements ActivityLifecycle {

    static final String TAG = "QiyuSdkImpl";

    //渠道回调
    public final ChannelCallback channelCallback = new ChannelCallback() {
        @Override
        public void loginSuccess(Object data) {
            // A null login payload is dropped without any callback to the game.
            if (data == null)
                return;

            // With no external channel, the login came from the self-run channel and already
            // carries a User, so no server call is made.
            if (externalChannel == null) { // 自有渠道
                if (data instanceof User) {
                    user = (User) data;
                    callback.onLogin(user.getUserMiniId(), user.getToken());
                } else Log.e(TAG, "loginSuccess: ", new IllegalArgumentException("param is not a User."));
            } else { // 外部渠道
                // An external channel supplies its open id as a String, which is exchanged for a
                // User through a signed POST before the game is told of the login.
                if (data instanceof String) {
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("platform_open_id", (String) data);
                    SdkUtils.signParams(params);

                    MyVolley.newGsonRequest(Result.class, User.class)
                            .method(Request.Method.POST)
                            .url("https://sdk-user-android.gamesdk.example/v1/user/user/sdkChannelLogin")
                            .params(params)
                            .setListener(new RequestListener<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    super.onSuccess(result);
                                    Result response = (Result) result;
                                    // The user field is overwritten even when the server returns
                                    // no data, so a refused exchange leaves user null and getUser
                                    // falls back to an empty User.
                                    user = (User) response.getData();
                                    if (user != null) {
                                        callback.onLogin(user.getUserMiniId(), user.getToken());
                                    } else {
                                        // The Activity is held weakly, so a toast is shown only
                                        // while it is still reachable.
                                        if (activityRef != null && activityRef.get() != null)
                                            Toast.makeText(activityRef.get(), response.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    Log.d(TAG, "onSuccess: " + response.getMsg());
                                }

                                @Override
                                public void onFailed(VolleyError error) {
                                    super.onFailed(error);
                                    Log.d(TAG, "onFailed: sdk_channel_login failed: " + error.getMessage());
                                    if (activityRef != null && activityRef.get() != null)
                                        Toast.makeText(activityRef.get(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .request();
                } else Log.e(TAG, "loginSuccess: ", new IllegalArgumentException("param is not a uid String."));

            }
        }

        @Override
        public void logout() {
            // Clearing user makes getUser return an empty User until the next login.
            user = null;
            callback.onLogout();
        }

        @Override
        public void initSuccess() {
            callback.onInitResult(true);
        }

        @Override
        public void paySuccess() {
            PayResult payResult = new PayResult();
            payResult.setType(PayResult.Type.SUCCESS);
            callback.onPayResult(payResult);
        }

        @Override
        public void payCancel() {
            PayResult payResult = new PayResult();
            payResult.setType(PayResult.Type.CANCEL);
            payResult.setMessage("取消支付");
            callback.onPayResult(payResult);
        }

        @Override
        public void payFailed(String message) {
            PayResult payResult = new PayResult();
            payResult.setType(PayResult.Type.FAILED);
            payResult.setMessage(message);
            callback.onPayResult(payResult);
        }

        @Override
        public void exit() {
            callback.onExit();
        }

        @Override
        public void initFailed() {
            // Resetting the flag lets a later initChannel call try channel init again.
            callback.onInitResult(false);
            initStarted = false;
        }
    };
    /**
     * Game-supplied receiver of every result; it is called without null checks, so it must be set
     * before any channel or request event arrives.
     */
    public SdkCallback callback;

    /**
     * Null when the game runs only on the self-run channel; loginSuccess also uses that null to
     * choose its login path.
     */
    public Channel externalChannel;

    public SelfChannel getDefaultChannel() {
        return defaultChannel;
    }

    public SelfChannel defaultChannel;
    public WeakReference<Activity> activityRef;
    public SdkConfig config;
    public User user;
    public boolean splashFinished;
    public boolean initSucceeded;
    /**
     * Server-supplied startup data; while it is null, selectChannel returns defaultChannel.
     */
    public InitInfo initInfo;
    /**
     * While true, initChannel returns early, so a second trigger cannot init the channel again;
     * initFailed clears it to allow a retry.
     */
    public boolean initStarted;

    /**
     * The holder class defers creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation happen once.
     */
    public static class InstanceHolder {
        public static final QiyuSdkImpl instance = new QiyuSdkImpl();
    }

    /**
     * 获取单例对象。
     *
     * @return SDK实现类的单例。
     */
    public static QiyuSdkImpl getInstance() {
        return InstanceHolder.instance;
    }

    public User getUser() {
        // Never returns null: without a logged-in user an empty User comes back, so callers cannot
        // use null to detect login.
        return user != null ? user : new User();
    }

    public final Channel selectChannel() {
        // Example: with an external channel present but initInfo reporting channel login mode off,
        // defaultChannel is returned and handles login.
        if (externalChannel != null && initInfo != null && initInfo.isChannelLoginMode()) {
            return externalChannel;
        }
        return defaultChannel;
    }

    /**
     * 闪屏结束且初始化请求成功之后，才可以初始化渠道。
     *
     * @param activity 当前Activity。
     */
    public final void initChannel(Activity activity) {

        if (activity == null) return;
        // Whichever of splash end and init success arrives first returns here. Example: the splash
        // ends first, so splashFinished is true and initSucceeded false, and the call returns;
        // when InitListener later sets initSucceeded and calls again, init proceeds.
        if (!splashFinished || !initSucceeded || initStarted) return;

        Log.d(TAG, "初始化成功");

        if (externalChannel != null && defaultChannel == selectChannel()) {
            // 外部渠道使用自有登录时，初始化CrashReport; 渠道登录不初始化
            initCrashReport(activity, "qyhj");
        }

        // 初始化渠道，如果是对外渠道但是使用自有渠道（用户登录模式），defaultChannel也需要初始化
        selectChannel().init(activity, channelCallback);

        // This is set after init is called, so a later dialog dismissal or splash-finish call
        // returns at the guard above.
        initStarted = true;
    }

    /**
     * Configures Bugly crash reporting on the application context and tags reports with the given
     * channel name; the false argument leaves Bugly's debug mode off.
     */
    public final void initCrashReport(Activity activity, String channel) {
        Context appCtx = activity.getApplication();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appCtx);
        strategy.setAppChannel(channel);
        strategy.setAppVersion("20220607_0954");
        CrashReport.initCrashReport(appCtx, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Each lifecycle method forwards to defaultChannel and then externalChannel, skipping
        // whichever is null, so both channels see events even when only one handles login.
        if (null != defaultChannel)
            defaultChannel.onBackPressed(activity);
        if (null != externalChannel)
            externalChannel.onBackPressed(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        if (null != defaultChannel)
            defaultChannel.onCreate(activity);
        if (null != externalChannel)
            externalChannel.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if (null != defaultChannel)
            defaultChannel.onStart(activity);
        if (null != externalChannel)
            externalChannel.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (null != defaultChannel)
            defaultChannel.onStop(activity);
        if (null != externalChannel)
            externalChannel.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (null != defaultChannel)
            defaultChannel.onDestroy(activity);
        if (null != externalChannel)
            externalChannel.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (null != defaultChannel)
            defaultChannel.onResume(activity);
        if (null != externalChannel)
            externalChannel.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (null != defaultChannel)
            defaultChannel.onPause(activity);
        if (null != externalChannel)
            externalChannel.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (null != defaultChannel)
            defaultChannel.onRestart(activity);
        if (null != externalChannel)
            externalChannel.onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (null != defaultChannel)
            defaultChannel.onActivityResult(activity, requestCode, resultCode, data);
        if (null != externalChannel)
            externalChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (null != defaultChannel)
            defaultChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (null != externalChannel)
            externalChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (null != defaultChannel)
            defaultChannel.onNewIntent(activity, intent);
        if (null != externalChannel)
            externalChannel.onNewIntent(activity, intent);
    }

    /**
     * Handles the reply to the SDK init request; it is an inner class because it writes the
     * owner's initSucceeded and initInfo and calls initChannel.
     */
    public class InitListener extends RequestListener<Object> {

        /**
         * Held weakly so a pending request does not keep the Activity alive; this field shadows
         * the outer activityRef.
         */
        public final WeakReference<Activity> activityRef;

        public InitListener(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Object result) {
            Result response = (Result) result;
            InitInfo data = (InitInfo) response.getData();
            if (data == null) {
                String msg = response.getMsg();
                // The hint to check game parameters is added only to the logged message; the toast
                // below shows the raw server message.
                if ("操作失败".equals(msg))
                    msg += "，请检查游戏参数";
                Log.e(TAG, "初始化失败：" + msg);
                showToast(response.getMsg());
                callback.onInitResult(false);
            } else {
                initSucceeded = true;
                initInfo = data;
                // If the Activity has been collected, initChannel returns at once, but initSucceeded
                // stays true so a later splash-finish call can still start init.
                initChannel(activityRef.get());
            }
        }

        @Override
        public void onFailed(VolleyError error) {
            // The class name identifies the kind of network error even when its message is null.
            String cls = error.getClass().getSimpleName();
            String message = error.getMessage();
            Log.d(TAG, "初始化失败：" + cls + " - " + message);
            showToast(cls + " - " + message);
            callback.onInitResult(false);
        }

        /**
         * A toast appears only while the Activity is still reachable, and its prefix marks it as
         * an init failure.
         */
        public final void showToast(String msg) {
            Activity activity = activityRef.get();
            if (activity != null)
                Toast.makeText(activity, "初始化失败：" + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
