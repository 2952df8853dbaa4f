/*
 * Wraps the Qiyu channel SDK behind SdkAdapter, with one instance obtained through getInstance.
 * init first routes the host activity's lifecycle events to QiyuSdk. It then starts QiyuSdk with
 * one SdkCallback that turns the asynchronous answers for init, login, pay, logout and exit into
 * the base class's state changes and XXSDK results. login, pay and logout call QiyuSdk with the
 * shared activity, while pay and submitExtraData copy the game's XX parameter objects into Qiyu
 * order and role objects.
 */
package com.talletra.adapter;

import android.content.Intent;
import android.util.Log;

import com.quatetra.common.QiyuOrder;
import com.quatetra.common.QiyuRole;
import com.quatetra.sdk.PayResult;
import com.quatetra.sdk.QiyuSdk;
import com.quatetra.sdk.SdkCallback;
import com.zennolio.game.sdk.XXActivityCallbackAdapter;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

/**
 * 奇遇SDK包装类
 */
public class Tsdk extends SdkAdapter
{
    private final String TAG = "xinxin";

    private static Tsdk mInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the private
     * constructor keeps other code from making more.
     */
    public static Tsdk getInstance() {
        if (mInstance == null)
            mInstance = new Tsdk();
        return mInstance;
    }

    private Tsdk(){}

    /**
     * Nothing is read from the params; the hook is left empty.
     */
    @Override
    public void getParams(XXSDKParams params) {

    }

    @Override
    public void init(){
        Log.i(TAG, "s init sdk");

        // 把Activity的回调事件，分发给渠道SDK
        XXSDK.getInstance().setActivityCallback(new XXActivityCallbackAdapter() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                QiyuSdk.instance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }

            @Override
            public void onResume() {
                super.onResume();
                QiyuSdk.instance().onResume(activity);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                QiyuSdk.instance().onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onStart() {
                super.onStart();
                QiyuSdk.instance().onStart(activity);
            }

            @Override
            public void onPause() {
                super.onPause();
                QiyuSdk.instance().onPause(activity);
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                super.onNewIntent(newIntent);
                QiyuSdk.instance().onNewIntent(activity, newIntent);
            }

            @Override
            public void onStop() {
                super.onStop();
                QiyuSdk.instance().onStop(activity);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                QiyuSdk.instance().onDestroy(activity);
            }

            @Override
            public void onRestart() {
                super.onRestart();
                QiyuSdk.instance().onRestart(activity);
            }

            @Override
            public void onBackPressed() {
                super.onBackPressed();
                QiyuSdk.instance().onBackPressed(activity);
            }

        });

        // The result arrives through the callback. initSucc must set the state before onCreate
        // runs, and on failure the state goes back to the start, so a later login runs init again.
        QiyuSdk.instance().init(activity, new SdkCallback() {
            @Override
            public void onInitResult(boolean success) {
                if (success) {
                    initSucc();
                    QiyuSdk.instance().onCreate(activity);
                }else{
                    state = SDKState.StateDefault;
                    Log.e("xinxin", "QiyuSdk onInitResult: fail");
                }
            }

            @Override
            public void onLogin(Integer userMiniId, String token) {
                // The numeric user id becomes the userId string, for example 12345 gives "12345".
                // The token is sent in the accessToken field.
                loginSucc();
                String results = getThirdLoginParam(userMiniId + "",token);
                XXSDK.getInstance().onLoginResult(results);
            }

            @Override
            public void onPayResult(PayResult payResult) {
                // Only the three listed result types report anything; any other type is ignored
                // and no result is sent.
                switch (payResult.getType()) {
                    case SUCCESS: paySucc(); break;
                    case CANCEL: payCancel(); break;
                    case FAILED: payFail(); break;
                    default: break;
                }
            }

            @Override
            public void onLogout() {
                // Tsdk.this names the outer adapter, because the call is made from inside the
                // anonymous callback.
                Tsdk.this.logoutSucc();
            }

            @Override
            public void onExit() {
                // Finishes the activity and then ends the whole process with status 0, so nothing
                // after this callback runs.
                activity.finish();
                System.exit(0);
            }

        });


    }

    /**
     * loginSDK reaches this only after init has succeeded and the network is available. The
     * outcome arrives later through onLogin in init's callback.
     */
    @Override
    public void login(){
        Log.i(TAG, "s login sdk");
        // 调用登录接口
        QiyuSdk.instance().login(activity);
    }

    @Override
    public void pay(XXPayParams xxparams){
        // Builds the extension as pipe-separated key:value pairs, mtype, appid, agent_id, site_id
        // and then order_id, with the channel and game ids read from the app metadata.
        StringBuilder builder = new StringBuilder();
        builder.append("mtype:").append(XXHttpUtils.getIntFromMateData(activity,"XINXIN_CHANNELID")+"|")
                .append("appid:").append(XXHttpUtils.getIntFromMateData(activity, "XINXIN_GAME_ID") + "|")
                .append("agent_id:").append(CommonFunctionUtils.getAgentId(activity)+"|")
                .append("site_id:").append(CommonFunctionUtils.getSiteId(activity)+"|")
                .append("order_id:").append(xxparams.getOrderID());
        Log.i(TAG, "Extension:" + builder.toString());


        // 构造游戏方的支付订单
        QiyuOrder order = new QiyuOrder();
        order.setServerId(xxparams.getServerId()); //设置游戏服id
        order.setServerName(xxparams.getServerName()); //设置游戏服名称
        order.setRoleId(xxparams.getRoleId()); //设置角色id
        order.setRoleName(xxparams.getRoleName()); //设置角色名称
        order.setRoleLevel(xxparams.getRoleLevel() + ""); //设置角色等级
        order.setProductId(xxparams.getProductId()); //设置商品id
        order.setProductName(xxparams.getProductName()); //设置商品名称
        order.setProductDesc(xxparams.getProductDesc()); //设置商品描述
        // The price is multiplied by 100 and rounded to whole fen, so a price of 2.1 gives 210.
        order.setOrderMoney(Math.round(xxparams.getPrice() * 100)); //设置订单金额，单位为分
        // Seconds since the epoch, cast to int.
        order.setOrderTime((int)(System.currentTimeMillis()/1000)); //设置订单时间，单位为秒
        order.setExtInfo(builder.toString()); //设置游戏自己的扩展信息
        // 调用支付接口
        QiyuSdk.instance().pay(activity, order);
    }

    @Override
    public void logout(){
        Log.i(TAG, "s logout sdk");
        // 调用退出登录接口
        QiyuSdk.instance().logout(activity);
        // Success is reported as soon as the QiyuSdk call returns, without waiting for the
        // onLogout callback.
        logoutSucc();
    }
    
    @Override
    public void exit(){
        Log.i(TAG, "exit sdk");
        // No QiyuSdk call is made here; exit only reports its result to XXSDK, while the path that
        // ends the process is the onExit callback.
        exitSucc();
    }

    public void submitExtraData(XXUserExtraData xxextraData) {
        // Maps data types 2 to 5 onto upload types 1 to 4, so type 3 gives 2. Any other type
        // leaves 0, and nothing is uploaded.
        int uploadType = 0;
        switch (xxextraData.getDataType()){
            case 2:
                uploadType = 1;
                break;
            case 3:
                uploadType = 2;
                break;
            case 4:
                uploadType = 3;
                break;
            case 5:
                uploadType = 4;
                break;
            default:
                break;
        }
        if (uploadType != 0){
            QiyuRole role = new QiyuRole();
            role.setServerId(xxextraData.getServerID()); //设置角色所在的游戏服id
            role.setServerName(xxextraData.getServerName()); //设置角色所在的游戏服名称
            role.setRoleId(xxextraData.getRoleID()); //设置角色id
            role.setRoleName(xxextraData.getRoleName()); //设置角色名称
            role.setRoleLevel(xxextraData.getRoleLevel()); //设置角色等级
            // The VIP level is converted to a string by concatenation before it is set.
            role.setRoleVip(xxextraData.getVip() + ""); //角色的vip等级
            role.setUploadType(uploadType); //上传类型
            // 调用角色信息提交接口
            QiyuSdk.instance().uploadRole(activity, role);
        }

    }

}
