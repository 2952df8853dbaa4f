/*
 * Bridges the game-side platform interfaces to the KWSDKHost singleton. initPlatformSdk reads game
 * credentials from assets/hjy_key_bean.json and passes them to setParams. It then registers one
 * KWSDKCallBack that routes every later login, pay and account-switch result. loginPlatformSdk and
 * payPlatformSdk only store their listener and trigger the host call, so answers arrive through
 * that shared callback and are forwarded with numeric type codes. Because the callback uses the
 * stored listeners directly, initPlatformSdk must run first, and each listener must be set before
 * its matching host event fires; the lifecycle methods mostly keep mActivity pointing at the
 * latest Activity.
 */
package com.daldara.game.sdk.platform.kewanyan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.mchsdk.sdk.host.GPUserResult;
import com.mchsdk.sdk.host.KWSDKCallBack;
import com.mchsdk.sdk.host.KWSDKHost;
import com.mchsdk.sdk.host.OrderInfo;
import com.mchsdk.sdk.host.update.HttpHelper;
import com.mchsdk.sdk.host.verify.VerifiedInfoCallback;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class KeWanYanSdkImpl implements IPlatformSdk, IPlatformSdkLifecycle {


    /*  ------------------------ 通用属性区域，无须更改 ---------------------------  */
    public static final String TAG = "可玩焉SDK"; //这个TAG日志标识，使用它的目的为了方便开发者搜索日志，更容易追踪和调试问题。

    /**
     * Returned unchanged by getPlatformName, and distinct from the pay-way code that getPayWayCode
     * returns.
     */
    private final String platCode = "kewanyan"; //平台名称，后续用于标识渠道。

    /**
     * Replaced by init, login, pay, resume, pause, stop and destroy, so it holds the Activity
     * passed by the most recent of those calls; initPlatformSdk reads assets through it and hands
     * it to the host init.
     */
    private Activity mActivity;  //这里是原生平台中的 Activity（例如 UnityPlayerActivity）。

    private String age = "0"; //初始年龄

    /*  -------------------------- 回调接口区 ----------------------------- */
    private PlatformCallBackListener mInitPlatformCallBackListener; //初始化平台回调，不一定需要更改

    private PlatformCallBackListener mLoginPlatformCallBackListener; //登陆SDK回调，不一定需要更改

    private PlatformCallBackListener mPayPlatformCallBackListener; //支付回调，不一定需要更改

    private SDKCallBackListener mOnAuthenticationListener; //实名认证回调

    private SDKCallBackListener onExitGameListener; //退出游戏回调

    private SDKCallBackListener onLogSwitchListener; //切换回调

    /**
     * Filled from the asset JSON in initPlatformSdk, and gameId is reused later by commitGameRole.
     */
    String gameId ;
    String gameName ;
    String gameAppid ;
    String gameKey ;
    String accessKey ;
    String extra_param;

    /**
     * 初始化平台SDK
     *
     * @param activity       unity上下文
     * @param daldaRaSdkSetting sdk配置
     * @param callback       回调接口，所有回调都需要使用此接口回调至unity。第一个参数是传递给unity的type，用于回调时的类型判断，第二个参数则是unity中接收的msg内容
     */
    @Override
    public void initPlatformSdk(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener callback) {
        Log.d(TAG, "initPlatformSdk");
        this.mActivity = activity; //把传进来的 activity 赋值给成员变量，供后续使用
        this.mInitPlatformCallBackListener = callback; //把传进来的回调接口保存起来，需要回调结果给Unity时会用到
        //需要从 assets/hjy_key_bean.json 读取 gameId/accessKey。
        try {
            //从 assets 目录打开配置文件（assets/hjy_key_bean.json）
            InputStream is = mActivity.getAssets().open("hjy_key_bean.json");
            //使用 Scanner 读取输入流（\\A 表示整段读取），构造一个 Scanner
            Scanner scanner = new Scanner(is, "UTF-8");
            //读取整个文本内容为一个字符串（json）
            String jsonString = scanner.useDelimiter("\\A").next();
            //关闭 scanner，释放资源
            scanner.close();
            //将 json 文本解析为 JSONObject 方便读取字段
            JSONObject obj = new JSONObject(jsonString);
            //从 JSON 中读取 gameId 字段
            gameId = obj.getString("gameId");
            //读取游戏名称字段
            gameName = obj.getString("gameName");
            //读取游戏 AppID
            gameAppid = obj.getString("gameAppid");
            //读取游戏 Key
            gameKey = obj.getString("gameKey");
            //读取 accessKey
            accessKey = obj.getString("accessKey");
        } catch (IOException e) {
            //找不到 assets 文件时打印错误日志并打印堆栈
            Log.e(TAG, "initPlatformSdk: 初始化失败: 找不到 assets/hjy_key_bean.json 文件。", e);
        } catch (JSONException e) {
            //如果 json 解析失败，打印日志（不打印堆栈）
            Log.d(TAG, "initPlatformSdk: 初始化失败: 无法解析 assets/hjy_key_bean.json 文件。");
        }

        // Both catch blocks above only log, so execution always reaches here. A missing file
        // leaves all five fields null, while a missing or malformed key (JSONObject.getString
        // throws JSONException) leaves set only the fields read before it, and the rest go to the
        // host as null.
        KWSDKHost.getInstance().setParams("0","自然注册",gameId,gameName,gameAppid,accessKey); //设置初始信息
        // Reports type 1 to the caller right away, before the host init is invoked and whether or
        // not the config loaded; the host's own init outcome is not passed through this listener.
        mInitPlatformCallBackListener.callBack(1, "SDK初始化成功", false); //callback是回调到unity的接口
        // The callback registered here is the single route for all later login, pay and
        // account-switch results, so login and pay requests only get answers after this call.
        KWSDKHost.getInstance().init(mActivity, new KWSDKCallBack() {
            @Override
            public void onSwitchAccount() {
                Log.i(TAG, "onSwitchAccount: ");
                // Forwards type 215; onLogSwitchListener is used without a null check, so
                // setOnLogoutListener must have been called before the host reports a switch.
                onLogSwitchListener.callBack(215,"注销成功");
            }

            @Override
            public void onLoginResult(int state, GPUserResult result) {
                Log.i(TAG, "onLoginResult: "+result.toString());
                // Only states 33 and 34 are handled; any other state is logged above and otherwise
                // ignored, so the login listener gets no answer for it.
                switch (state) {
                    case 33: //(登录成功，返回用户信息)
                        Log.i(TAG, "onLoginResult getAccount："+result.getAccount()+" "+result.getAccountNo());
                        // Sends the verification request with the account number and token without
                        // waiting; its reply is only logged, and the login callback below is sent
                        // straight away, independent of it.
                        HttpHelper.getInstance().post(result.getAccountNo(), result.getToken(), new VerifiedInfoCallback() {
                            @Override
                            public void onVerifiedInfo(String json) {
                                Log.i(TAG, "onVerifiedInfo: "+json);
                            }
                        });
                        // Builds the success payload, e.g.
                        // {"channel_user_id":"12345","channel_user_age":20}; the age is always the
                        // literal 20 here, not read from the verification reply.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("channel_user_id",result.getAccountNo());
                        jsonObject.addProperty("channel_user_age", 20);
                        // Type 3 carries the JSON text. mLoginPlatformCallBackListener is assigned
                        // only by loginPlatformSdk, so a login result must follow that call.
                        mLoginPlatformCallBackListener.callBack(3, jsonObject.toString(), false);
                        break;
                    case 34: //(登录失败)
                        Log.e(TAG, "登录失败");
                        // Failure goes out as type 5 with a fixed message; no details from result
                        // are passed on.
                        mLoginPlatformCallBackListener.callBack(5, "登陆失败", false);
                        break;
                }
            }

            @Override
            public void onPayResult(int state) {

                Log.i(TAG, "onPayResult: "+state);
                // States 17, 18 and 19 map to callback types 6, 8 and 221; any other state is only
                // logged. All three use the listener saved by the latest payPlatformSdk call.
                switch (state) {
                    case 17: //(支付成功)
                        mPayPlatformCallBackListener.callBack(6, "支付成功", false);
                        break;
                    case 18: //(支付失败)
                        mPayPlatformCallBackListener.callBack(8, "支付失败", false);
                        break;
                    case 19: //(支付取消)
                        mPayPlatformCallBackListener.callBack(221, "支付取消", false);
                        break;
                }
            }
            @Override
            public void onCertifyResult(int state, String ext1, String ext2, int ext3, String ext4) {
                // Certification results are only logged; the extra arguments are not read.
                Log.i(TAG, "onCertifyResult: "+state);
            }
        });
    }

    /**
     * 登录平台SDK
     *
     * @param activity       unity上下文
     * @param daldaRaSdkSetting sdk配置
     * @param callback       回调接口，所有回调都需要使用此接口回调至unity。第一个参数是传递给unity的type，用于回调时的类型判断，第二个参数则是unity中接收的msg内容
     */
    @Override
    public void loginPlatformSdk(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener callback) {
        Log.d(TAG, "loginPlatformSdk");
        // Only stores the Activity and listener and starts the host login; the outcome comes back
        // later through onLoginResult, registered in initPlatformSdk.
        mActivity = activity;
        mLoginPlatformCallBackListener = callback;
        KWSDKHost.getInstance().login();
    }

    /**
     * 发起支付流程
     *
     * @param activity       unity上下文
     * @param payData        sdk计费内容
     * @param daldaRaSdkSetting sdk配置
     * @param callback       回调接口，所有回调都需要使用此接口回调至unity。第一个参数是传递给unity的type，用于回调时的类型判断，第二个参数则是unity中接收的msg内容
     */
    @Override
    public void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener callback) {
        Log.d(TAG, "上传支付信息 -> 调用方法：payPlatformSdk（）-> PayData:" + payData.toString());
        mActivity=activity;
        // Overwrites the previous pay listener, so if a second payment starts before the first
        // returns, both results go to the newer listener.
        mPayPlatformCallBackListener = callback;
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setProductName(payData.getProductName());
        orderInfo.setProductDesc(payData.getProductDec());
        // Scales money by 100 and rounds to the nearest whole unit, e.g. 6.99 gives 699 even when
        // the floating-point product lands just below 699; plain truncation would give 698.
        orderInfo.setAmount(Math.round(payData.getMoney() * 100));
        // The game's own order number is placed in the extend field of the order.
        orderInfo.setExtendInfo(payData.getBoRanOrderNum());
        orderInfo.setServerName(payData.getServerName());
        orderInfo.setRoleName(payData.getRoleName());
        orderInfo.setGameServerId(payData.getServerId());
        // Returns without a result; success, failure or cancel arrives later through onPayResult.
        KWSDKHost.getInstance().pay(orderInfo);
    }

    /**
     * 上传角色信息
     *
     * @param gameRoleInfo sdk角色内容
     */
    @Override
    public void commitGameRole(GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "上传角色 -> 调用方法：commitGameRole（）-> GameRoleInfo:" + gameRoleInfo.toString());
        // Uses the gameId loaded from the asset in initPlatformSdk, so role upload relies on init
        // having run; the other values come straight from gameRoleInfo.
        KWSDKHost.getInstance().uploadRole(gameId,gameRoleInfo.getServerId(),
                gameRoleInfo.getServerName(),gameRoleInfo.getRoleName(),
                gameRoleInfo.getRoleLevel(),gameRoleInfo.getFightingCapacity());
    }

    /**
     * 上传退出游戏SDK
     *
     * @param activity unity上下文
     * @return 如果游戏需要弹出自己游戏的退出操作框请返回true，如果SDK已经处理了请返回false
     */
    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent keyEvent, SDKCallBackListener sdkCallBackListener) {
        Log.d(TAG, "exitGame");
        // Always returns true after keeping the listener, so under the contract above the game
        // shows its own exit dialog; keyCode and keyEvent are not inspected.
        onExitGameListener = sdkCallBackListener;
        return true;
    }


    /**
     * 设置切换账号或注销账号回调
     */
    @Override
    public void setOnLogoutListener(SDKCallBackListener sdkCallBackListener) {
        // Must be set before any account switch, because onSwitchAccount calls this listener
        // without a null check.
        onLogSwitchListener = sdkCallBackListener;
    }

    /**
     * 设置实名认证回调
     */
    @Override
    public void setOnAuthenticationListener(SDKCallBackListener sdkCallBackListener) {
        mOnAuthenticationListener = sdkCallBackListener;
    }

    /*  ------------------------ 以下为通用实现，无须更改 ---------------------------  */

    /**
     * 获取当前平台名称
     *
     * @return 当前平台名称
     */
    @Override
    public String getPlatformName(Activity activity) {
        return platCode;
    }
    
    /**
     * 获取是否在Unity的Splash后面执行自己SDK的流程
     */
    @Override
    public boolean isDelayInit() {
        // true asks the framework to start this SDK's flow after the Unity splash, as the Javadoc
        // above describes.
        return true;
    }
    @Override
    public boolean isSkipSplash() {
        return false;
    }

    /**
     * 获取当前平台使用的支付方式Code
     *
     * @return 当前平台使用支付方式
     */
    @Override
    public String getPayWayCode(Activity activity) {
        // Pay-way code for this channel, separate from the platCode returned by getPlatformName.
        return "kewanyan_sdk";
    }

    /*  ------------------------ 以下为生命周期回调，无须更改 ---------------------------  */
    /******************************  IPlatformSdkLifecycle Start  ******************************/

    /**
     * 开始方法，对应 Activity 的 onStart()
     */
    @Override
    public void onStart(Activity activity) {
        
    }

    /**
     * 重启方法，对应 Activity 的 onRestart()
     */
    @Override
    public void onRestart(Activity activity) {

    }

    /**
     * 恢复方法，对应 Activity 的 onResume()
     */
    @Override
    public void onResume(Activity activity) {
        // Resume, pause and stop only refresh mActivity so it tracks the Activity of the latest
        // lifecycle event.
        mActivity = activity;
    }

    /**
     * 暂停方法，对应 Activity 的 onPause()
     */
    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
    }

    /**
     * 停止方法，对应 Activity 的 onStop()
     */
    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
    }

    /**
     * 销毁方法，对应 Activity 的 onDestroy()
     */
    @Override
    public void onDestroy(Activity activity) {
        mActivity = activity;
        // Forwards destruction to the host singleton; this is the only lifecycle event passed on
        // to it.
        KWSDKHost.getInstance().onDestroy();
    }

    /**
     * 后退主动调用方法
     */
    @Override
    public void onBackPressed(Activity activity) {

    }

    /**
     * 启动方法，对应 Activity 的 onCreate()
     *
     * @param activity Activity 的实例
     * @param intent   Activity 的 Intent 对象，包含启动时的数据
     */
    @Override
    public void onCreate(Activity activity, Intent intent) {

    }

    /**
     * 新意图方法，对应 Activity 的 onNewIntent()
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 完成初始化的回调
     */
    @Override
    public void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting) {
        
    }

    /**
     * 对应 Activity 的 onActivityResult()
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /*  ------------------------ 以下为通用实现，无须更改 ---------------------------  */
    /**
     * 在屏幕显示浮窗（入口）
     */
    @Override
    public void showFloatView(Activity activity) {

    }
    /**
     * 关闭浮窗（出口）
     */
    @Override
    public void closeFloatView(Activity activity){

    }

    /**
     * 获取能响应回调接口
     *
     * @return 当前实例
     */
    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        // Returns itself, so one object receives both the platform calls and the lifecycle events
        // and shares mActivity across them.
        return this;
    }
}
