/*
 * Public entry point of the game SDK: a singleton facade that checks arguments and SDK state, then
 * delegates to the shared state and channels held by QiyuSdkImpl. init must run first: it reads
 * the config and an optional external channel from assets, builds a device and channel info string
 * once, shows a splash or starts the channel directly, and posts a signed init request. login, pay
 * and uploadRole are refused until initStarted is set, and pay and uploadRole also need a non-zero
 * user mini id. Each lifecycle hook forwards the Activity to the built-in channel and then to any
 * external channel.
 */
package com.quatetra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.quatetra.common.QiyuOrder;
import com.quatetra.common.QiyuRole;
import com.quatetra.common.internal.Channel;
import com.quatetra.common.network.MyVolley;
import com.quatetra.common.util.ApplicationUtils;
import com.quatetra.common.util.FileUtils;
import com.quatetra.common.util.NetworkUtils;
import com.quatetra.common.util.TextUtils;
import com.quatetra.common.util.device.DeviceUtils;
import com.quatetra.sdk.account.SelfChannel;
import com.quatetra.sdk.core.DialogDismissListener;
import com.quatetra.sdk.core.PayOrderListener;
import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.core.SplashDialog;
import com.quatetra.sdk.core.SplashFinishListener;
import com.quatetra.sdk.helper.ApkChannelInfo;
import com.quatetra.sdk.helper.SdkUtils;
import com.quatetra.sdk.internal.data.InitInfo;
import com.quatetra.sdk.internal.data.OrderInfo;
import com.quatetra.sdk.internal.data.Result;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiyuSdk {
    public static final String TAG = "QiyuSdk";

    /**
     * All mutable SDK state (config, channels, user, callback, flags) lives in the QiyuSdkImpl
     * singleton; this facade keeps none of its own, so every method reads and writes through this
     * reference.
     */
    public final QiyuSdkImpl mImpl = QiyuSdkImpl.getInstance();

    /**
     * Get instance
     */
    public static QiyuSdk instance() {
        // Returns the one instance created when Holder is first initialized.
        return Holder.INSTANCE;
    }

    /**
     * Initial SDK
     */
    public void init(Activity activity, SdkCallback callback) {
        Log.d(TAG, "init: version=20220607_0954");

        if (null == activity) {
            throw new IllegalArgumentException("Param 'activity' is null.");
        }

        if (null == callback) {
            throw new IllegalArgumentException("Param 'listener' is null.");
        }

        // Once initStarted is set, a second init reports success at once and skips all setup
        // below, so later changes to config or channel assets are not picked up.
        if (mImpl.initStarted) {
            Log.w(TAG, "重复调用初始化，直接回调初始化成功。");
            callback.onInitResult(true);
            return;
        }

        // 检测线程
        if (!ApplicationUtils.isMainThread()) {
            // Off the main thread this only logs a warning with a stack trace; initialization
            // still continues on the calling thread.
            Log.w(TAG, "在子线程中调用 init 方法", new IllegalStateException());
        }

        /*
          初始化 SDK
         */
        // 记录 Callback
        mImpl.callback = callback;

        // 初始化状态值
        mImpl.initSucceeded = false;
        // Both flags start false for this run; the no-splash branch below sets splashFinished
        // directly.
        mImpl.splashFinished = false;

        // 初始化网络
        MyVolley.init(activity);

        // 崩溃日志写到 files/crash
        new CrashHandler(activity.getApplicationContext());

        // 初始化配置
        mImpl.config = new SdkConfig();
        // json stays null if the asset is missing or unparsable. A missing key throws after the
        // earlier setters ran, so some fields may be set and others null. All of these cases fall
        // through to the emptiness check below.
        JSONObject json = null;
        try {
            json = FileUtils.readAssetAsJson(activity, "qy2_config.json");
            mImpl.config.setAppId(json.getString("app_id"));
            mImpl.config.setAppKey(json.getString("app_key"));
            mImpl.config.setServerKey(json.getString("server_key"));
            mImpl.config.setVersionCode(json.getInt("version_code"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // wmfv is optional: a missing key or a non-boolean value throws and is ignored, which
            // keeps the default of false.
            if (json != null && json.getBoolean("wmfv")) {
                mImpl.config.setUseWindowManagerFloatingView(true);
                Log.w("QiyuSdkImpl", "使用 WindowManager 悬浮球");
            }
        } catch (Exception ignored) {
        }

        // Without an app id, app key and server key, init logs and returns before any channel,
        // splash or network request is set up, and the callback is not invoked here.
        if (TextUtils.isEmpty(mImpl.config.getAppId()) || TextUtils.isEmpty(mImpl.config.getAppKey()) || TextUtils.isEmpty(mImpl.config.getServerKey())) {
            Log.e("QiyuSdkImpl", "初始化失败：在 assets 中未找到或无法解析 qy2_config.json 文件。");
            return;
        }

        // Example: a version_code of 0, a negative value, or an absent field (null) becomes 1.
        if (null == mImpl.config.getVersionCode() || mImpl.config.getVersionCode() < 1) {
            mImpl.config.setVersionCode(1);
            Log.w("QiyuSdkImpl", "在 qy2_config.json 文件中未读取到 version_code 字段，使用默认值 1。");
        }
        Log.d("QiyuSdkImpl", "version_code: " + mImpl.config.getVersionCode());

        // 初始化内置渠道
        mImpl.defaultChannel = new SelfChannel(mImpl.config);

        // 尝试初始化外部渠道
        try {
            // The json variable is reused. Any failure here is caught and externalChannel is not
            // assigned: no qy2_channel.json, no impl key, an unknown class, no accessible no-arg
            // constructor, or a class that is not a Channel.
            json = FileUtils.readAssetAsJson(activity, "qy2_channel.json");
            String impl = json.getString("impl");
            mImpl.externalChannel = (Channel) Class.forName(impl).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.d("QiyuSdkImpl", "Use SelfImpl only");
        }

        /*
          以下是根据实际使用的渠道（内置还是外置）进行初始化内容与参数的整合
         */
        // 取得渠道
        Channel channel = mImpl.externalChannel != null ? mImpl.externalChannel : mImpl.defaultChannel;
        // HTTP 参数
        String sdkPlatform = channel.getSymbol();
        // The channel symbol becomes sdk_platform in the request info, so an empty one is thrown
        // as an error rather than logged.
        if (sdkPlatform == null || sdkPlatform.isEmpty()) {
            throw new IllegalStateException(channel.getClass().getCanonicalName() + "#getSymbol() return null or empty.");
        }

        // 初始化网络参数
        SdkConfig config = mImpl.config;
        // extInfo is built only while SdkUtils.extInfo is null, so repeated init calls in the same
        // process reuse the first result.
        if (SdkUtils.extInfo == null) {
            String deviceId = DeviceUtils.getDeviceId(activity).getResult();
            String network = NetworkUtils.isConnectedWifi(activity) ? "NETWORK_WIFI" : "NETWORK_CELLULAR";
            String phoneModel = DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel();
            String channelId;
            // For the qyhj platform the channel id defaults to qyhj but is replaced by a channel
            // value read from the APK file, if one exists. Example: embedded JSON
            // {"channel":"c1","k":"v"} gives channelId c1 and extras {k=v}. Any other platform
            // symbol is used as the channel id as is.
            if ("qyhj".equals(sdkPlatform)) {
                channelId = "qyhj";
                // 从安装包中读取渠道信息
                String sourceDir;
                // Any failure getting the APK path leaves sourceDir null, which skips the APK
                // lookup.
                try {
                    ApplicationInfo applicationInfo = activity.getApplicationInfo();
                    if (applicationInfo != null) {
                        sourceDir = applicationInfo.sourceDir;
                    } else {
                        sourceDir = null;
                    }
                } catch (Throwable e) {
                    sourceDir = null;
                }
                ApkChannelInfo channelInfo = null;
                if (!android.text.TextUtils.isEmpty(sourceDir)) {
                    HashMap<String, String> extras;
                    // A null read or malformed JSON leaves extras null, so channelInfo stays null
                    // and the default id is kept.
                    try {
                        String channelJson = SdkUtils.readChannelId(new File(sourceDir));
                        if (channelJson != null) {
                            JSONObject channelObject = new JSONObject(channelJson);
                            Iterator<String> keys = channelObject.keys();
                            extras = new HashMap<>();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                extras.put(key, channelObject.getString(key));
                            }
                        } else {
                            extras = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        extras = null;
                    }
                    if (extras != null) {
                        String apkChannel = extras.get("channel");
                        // The channel key is moved out of extras, so ApkChannelInfo holds it apart
                        // from the remaining values.
                        extras.remove("channel");
                        channelInfo = new ApkChannelInfo(apkChannel, extras);
                    }
                }
                // JSON without a channel key yields a null channel, which also keeps the qyhj
                // default.
                if (channelInfo != null && channelInfo.channel != null) {
                    channelId = channelInfo.channel;
                }
            } else {
                channelId = sdkPlatform;
            }
            JsonObject extInfo = new JsonObject();
            extInfo.addProperty("app_id", config.getAppId());
            extInfo.addProperty("sdk_version", "0");
            extInfo.addProperty("sdk_version_code", config.getVersionCode());
            extInfo.addProperty("rom_platform", "android");
            extInfo.addProperty("sdk_platform", sdkPlatform);
            extInfo.addProperty("device_id", deviceId);
            extInfo.addProperty("network", network);
            extInfo.addProperty("phone_model", phoneModel);
            extInfo.addProperty("channel_id", channelId);
            // Stored as a JSON string holding app, version, platform, device, network, model and
            // channel fields.
            SdkUtils.extInfo = extInfo.toString();
            Log.d("ParamsUtils", "initExtInfo: sdk_platform=" + sdkPlatform + ", channel_id=" + channelId);
        }

        // 仅使用内置渠道时
        if (mImpl.externalChannel == null) {
            // Crash reporting is started here only when no external channel was loaded.
            mImpl.initCrashReport(activity, "qyhj");
        }

        // 准备回调
        SplashFinishListener splashFinishListener = new SplashFinishListener(mImpl, activity);
        // Both listeners take the impl and the activity; which one is used depends on how the
        // splash is shown below.
        DialogDismissListener dialogDismissListener = new DialogDismissListener(mImpl, activity);
        // 取闪屏的 Activity 或 Layout
        Class<? extends Activity> cls = channel.getSplashActivity(splashFinishListener);
        String layout = channel.getSplashLayout();
        String resPath = channel.getSplashDrawable();

        // 展示闪屏
        if (null != cls) {
            // Order of precedence: a splash Activity from the channel, else a layout dialog (mode
            // 0), else a drawable dialog (mode 1). With none of these, the splash counts as
            // finished at once and the channel is initialized directly.
            activity.startActivity(new Intent(activity, cls));
        } else {
            if (null != layout) {
                SplashDialog dialog = new SplashDialog(activity, 0, layout);
                dialog.setOnDismissListener(dialogDismissListener);
                dialog.show();
            } else if (null != resPath) {
                SplashDialog dialog = new SplashDialog(activity, 1, resPath);
                dialog.setOnDismissListener(dialogDismissListener);
                dialog.show();
            } else {
                mImpl.splashFinished = true;
                mImpl.initChannel(activity);
            }
        }

        /*
          执行 SDK 初始接口
         */
        // 初始化 SDK 参数集
        Map<String, String> params = new HashMap<>();
        // Only app_id and app_key are added before the map is handed to SdkUtils.signParams.
        params.put("app_id", mImpl.config.getAppId());
        params.put("app_key", mImpl.config.getAppKey());
        // 签名 SDK 参数
        SdkUtils.signParams(params);

        // The request is sent whichever splash branch ran above; its result goes to an
        // InitListener created on the impl with this activity.
        MyVolley.newGsonRequest(Result.class, InitInfo.class)
                .method(Request.Method.POST)
                .url("https://sdk-game-android.api.example/v1/game/game/init")
                .params(params)
                .setListener(mImpl.new InitListener(activity))
                .request();
        Log.d("QiyuSdkImpl", "init: " + "https://sdk-game-android.api.example/v1/game/game/init");
    }

    /**
     * 用户登录
     */
    public void login(Activity activity) {
        Log.d(TAG, "login: ");

        if (null == activity) {
            throw new IllegalArgumentException("Param 'activity' is null.");
        }

        // Login is refused until initStarted is set; the error carries a stack trace but nothing
        // is thrown.
        if (!mImpl.initStarted) {
            Log.e(TAG, "SDK 未初始化，无法登录", new IllegalStateException());
            return;
        }
        // A user who is already logged in (non-zero mini id) is logged out first, so each login
        // starts from a signed-out state.
        if (0 != mImpl.getUser().getUserMiniId()) {
            Log.w(TAG, "重复调用登录");
            logout(activity);
        }

        if (!ApplicationUtils.isMainThread()) {
            // 检查线程，是否在用异步的方式调用 login()
            Log.w(TAG, "在子线程中调用 login 方法", new IllegalStateException());
        }

        // The stored activity is replaced only when absent, collected or destroyed; a live one
        // from an earlier call is kept.
        if (mImpl.activityRef == null || mImpl.activityRef.get() == null || mImpl.activityRef.get().isDestroyed()) {
            mImpl.activityRef = new WeakReference<>(activity);
        }

        // The impl's selectChannel decides which channel handles login.
        mImpl.selectChannel().login(activity);
    }

    /**
     * 用户登出
     */
    public void logout(Activity activity) {
        Log.d(TAG, "logout: ");

        if (null == activity) {
            throw new IllegalArgumentException("Param 'activity' is null.");
        }

        // A mini id of 0 means no user, so a second logout returns without touching the channel.
        if (0 == mImpl.getUser().getUserMiniId()) {
            Log.w(TAG, "重复调用登出或用户未登录，已忽略");
            return;
        }

        // 检查线程，是否在用异步的方式调用 logout()
        if (!ApplicationUtils.isMainThread()) {
            Log.w(TAG, "在子线程中调用 logout 方法", new IllegalStateException());
        }

        // The channel is told first; only then is the local user reference cleared.
        mImpl.selectChannel().logout();

        // 本地回收用户状态
        mImpl.user = null;
    }

    /**
     * 支付
     */
    public void pay(Activity activity, QiyuOrder qiyuOrder) {
        Log.d(TAG, "pay: ");

        if (null == activity) {
            throw new IllegalArgumentException("Param 'activity' is null.");
        }
        if (null == qiyuOrder) {
            throw new IllegalArgumentException("Param 'qiyuOrder' is null.");
        }

        if (!mImpl.initStarted) {
            Log.e(TAG, "SDK 未初始化，无法支付", new IllegalStateException());
            return;
        }
        // Payment needs both a started SDK and a logged-in user; otherwise the order is dropped
        // with an error log.
        if (0 == mImpl.getUser().getUserMiniId()) {
            Log.e(TAG, "用户未登录，无法支付", new IllegalStateException());
            return;
        }

        // 检查线程，是否在用异步的方式调用 pay()
        if (!ApplicationUtils.isMainThread()) {
            Log.w(TAG, "在子线程中调用 pay 方法", new IllegalStateException());
        }

        Log.d("QiyuSdkImpl", "pay: " + qiyuOrder);
        // 外部渠道且服务端开启渠道支付时走外部渠道，否则走内置渠道
        InitInfo initInfo;
        Channel channel;
        // Example: with an external channel loaded but initInfo still null, or not in channel pay
        // mode, the built-in channel handles payment.
        if (mImpl.externalChannel != null && (initInfo = mImpl.initInfo) != null && initInfo.isChannelPayMode()) {
            channel = mImpl.externalChannel;
        } else {
            channel = mImpl.defaultChannel;
        }
        SelfChannel defaultChannel = mImpl.defaultChannel;
        // The built-in channel pays directly. An external channel first gets a server order built
        // from the config, user and order, and PayOrderListener hands the response to that channel
        // together with the activity.
        if (channel == defaultChannel) {
            defaultChannel.pay(activity, qiyuOrder);
        } else {
            QiyuSdkImpl impl = QiyuSdkImpl.getInstance();
            Map<String, String> params = SdkUtils.buildPayParams(impl.config, impl.getUser(), qiyuOrder);
            MyVolley.newGsonRequest(Result.class, OrderInfo.class)
                    // POST
                    .method(1)
                    .url("https://sdk-pay-android.api.example/v1/order/game_recharge_info/gameInit")
                    .params(params)
                    .setListener(new PayOrderListener(mImpl, qiyuOrder, activity, channel))
                    .request();
        }
    }

    /**
     * 上传角色信息
     */
    public void uploadRole(Activity activity, QiyuRole qiyuRole) {
        Log.d(TAG, "uploadRole: ");

        if (null == activity) {
            throw new IllegalArgumentException("Param 'activity' is null.");
        }
        if (null == qiyuRole) {
            throw new IllegalArgumentException("Param 'qiyuRole' is null.");
        }

        if (!mImpl.initStarted) {
            Log.e(TAG, "SDK 未初始化，无法上传角色信息", new IllegalStateException());
            return;
        }
        if (0 == mImpl.getUser().getUserMiniId()) {
            Log.e(TAG, "用户未登录，无法上传角色信息", new IllegalStateException());
            return;
        }

        // 检查线程，是否在用异步的方式调用 upload()
        if (!ApplicationUtils.isMainThread()) {
            Log.w(TAG, "在子线程中调用 upload 方法", new IllegalStateException());
        }

        Log.d("QiyuSdkImpl", "uploadRole: " + qiyuRole);
        // Unlike pay, the role always goes to the built-in channel and also to any external
        // channel.
        mImpl.defaultChannel.uploadRole(activity, qiyuRole);
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.uploadRole(activity, qiyuRole);
        }
    }

    /**
     * 通知 SDK 回调 Activity onCreate
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate: ");
        // A null activity is ignored; otherwise the event goes to the built-in channel first and
        // then to any external channel, as in every lifecycle hook below.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onCreate(activity);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onCreate(activity);
        }
    }

    /**
     * 通知 SDK 回调 Activity onStart
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart: ");
        // Like onCreate: a null activity is ignored, then built-in before external.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onStart(activity);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onStart(activity);
        }
    }

    /**
     * 通知 SDK 回调 Activity onResume
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume: ");
        // Same order as the other hooks; a null activity is ignored.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onResume(activity);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onResume(activity);
        }
    }

    /**
     * 通知 SDK 回调 Activity onRequestPermissionsResult
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
        // The request code, permissions and results are passed through unchecked; only the
        // activity is checked for null.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * 通知 SDK 回调 Activity onPause
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause: ");
        // Same order as the other hooks; a null activity is ignored.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onPause(activity);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onPause(activity);
        }
    }

    /**
     * 通知 SDK 回调 Activity onStop
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop: ");
        // Same order as the other hooks; a null activity is ignored.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onStop(activity);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onStop(activity);
        }
    }

    /**
     * 通知 SDK 回调 Activity onRestart
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart: ");
        // Same order as the other hooks; a null activity is ignored.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onRestart(activity);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onRestart(activity);
        }
    }

    /**
     * 通知 SDK 回调 Activity onDestroy
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy: ");
        // Same order as the other hooks; neither channel reference is cleared here.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onDestroy(activity);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onDestroy(activity);
        }
    }

    /**
     * 通知 SDK 回调 Activity onNewIntent
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        // A null intent is ignored here, as well as a null activity.
        if (activity == null || intent == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onNewIntent(activity, intent);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onNewIntent(activity, intent);
        }
    }

    /**
     * 通知 SDK 回调 Activity onActivityResult
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        // data may be null and is passed through unchecked; only the activity is checked.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 通知 SDK 回调 Activity onBackPressed
     *
     * @param activity 需要传入当前执行回调的 Activity 对象
     */
    public void onBackPressed(Activity activity) {
        Log.d(TAG, "onBackPressed: ");
        // Each channel gets the back press in turn; nothing here reports whether it was consumed.
        if (activity == null) return;
        if (mImpl.defaultChannel != null) {
            mImpl.defaultChannel.onBackPressed(activity);
        }
        if (mImpl.externalChannel != null) {
            mImpl.externalChannel.onBackPressed(activity);
        }
    }

    /**
     * Class initialization runs once, on the first access from instance(), so all callers get the
     * same QiyuSdk.
     */
    public static class Holder {
        public static final QiyuSdk INSTANCE = new QiyuSdk();
    }
}
