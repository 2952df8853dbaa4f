/*
 * Stand-in for the KeWanYan channel SDK's entry (com.mchsdk.sdk.host), a host program that is not
 * in the project. It logs each call it gets (tag KWSDKHost) and answers through the KWSDKCallBack
 * given to init, at once:
 * - login (sign-in) logs the player in (state 33), or fails (34, with an empty result) when a test
 *   has set setSignInFails(true);
 * - pay (billing) answers "unpaid" (18) unless a test has set the payment as made with setPaid(true) (17);
 * - switchAccount is the player's switch-account tap in the channel SDK's user centre.
 */
package com.mchsdk.sdk.host;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

public class KWSDKHost {

    private static final String TAG = "KWSDKHost";
    private static final KWSDKHost instance = new KWSDKHost();
    private static boolean signInFails = false;
    private static boolean paid = false;

    private KWSDKCallBack callBack;

    public static KWSDKHost getInstance() {
        return instance;
    }

    /** Test hook: whether the next sign-ins fail. */
    public static void setSignInFails(boolean fails) {
        signInFails = fails;
    }

    /** Test hook: whether the next payments count as made. */
    public static void setPaid(boolean made) {
        paid = made;
    }

    public void setParams(String promoteId, String promoteAccount, String gameId, String gameName,
                          String gameAppid, String accessKey) {
        Log.i(TAG, "setParams " + promoteId + " " + promoteAccount + " " + gameId + " " + gameName
                + " " + gameAppid + " " + accessKey);
    }

    public void init(Activity activity, KWSDKCallBack callBack) {
        Log.i(TAG, "init");
        this.callBack = callBack;
    }

    public void login() {
        Log.i(TAG, "login");
        if (signInFails) {
            callBack.onLoginResult(34, new GPUserResult(null, null, null));
        } else {
            callBack.onLoginResult(33, new GPUserResult("player1", "10001", UUID.randomUUID().toString()));
        }
    }

    public void pay(OrderInfo order) {
        Log.i(TAG, "pay " + order.productName + " " + order.productDesc + " " + order.amount + " "
                + order.extendInfo + " " + order.serverName + " " + order.roleName + " " + order.gameServerId);
        callBack.onPayResult(paid ? 17 : 18);
    }

    public void uploadRole(String gameId, String serverId, String serverName, String roleName,
                           String roleLevel, String fightingCapacity) {
        Log.i(TAG, "uploadRole " + gameId + " " + serverId + " " + serverName + " " + roleName + " "
                + roleLevel + " " + fightingCapacity);
    }

    /** What the player's switch-account tap in the channel SDK's user centre does. */
    public void switchAccount() {
        Log.i(TAG, "switchAccount");
        callBack.onSwitchAccount();
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
