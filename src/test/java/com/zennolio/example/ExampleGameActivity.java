/*
 * Plays the game's side of the XxAPI contract inside a test activity. onCreate hands the SDK the
 * activity and one XxSDKCallBack. Each public method forwards one game action to
 * XxAPI.getInstance(), and every lifecycle and result callback reaches the SDK after the
 * platform's own handling. Every answer from the SDK goes through print into the callbacks list,
 * which the Sdk and ChannelSdk helpers poll to learn when an asynchronous step has finished.
 * Entries are only appended here, so the list's order is the order in which the answers arrived.
 */
package com.zennolio.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.net.model.ExtensionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An example game screen: it calls the SDK as a game does and prints the callbacks it gets.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Polled by tests from the test thread. Entries are plain strings such as "onInitResult 1", so
     * waits match them with equals or startsWith. The list is public and mutable, and
     * OfficialExitTest clears it between steps.
     */
    public final List<String> callbacks = new ArrayList<>();

    /**
     * Appends before printing; Sdk.last reads the newest entry and tests index older ones by
     * position.
     */
    private void print(String line) {
        callbacks.add(line);
        System.out.println("[game] " + line);
    }

    /**
     * One callback object serves the whole activity, so init, login, logout, pay and exit answers
     * all land in the same list.
     */
    private final XxSDKCallBack callBack = new XxSDKCallBack() {
        @Override
        public void onInitResult(int code) {
            print("onInitResult " + code);
        }

        @Override
        public void onLoginResult(XxUser user) {
            // Joins the user ID, name and token with spaces. A user ID of 100 therefore prints
            // "onLoginResult 100 …", which is what the login tests check with startsWith.
            print("onLoginResult " + user.getUserID() + " " + user.getUsername() + " " + user.getToken());
        }

        @Override
        public void onLogoutResult(int code) {
            print("onLogoutResult " + code);
        }

        @Override
        public void onPayResult(int code) {
            print("onPayResult " + code);
        }

        @Override
        public void onExitResult(boolean exit) {
            print("onExitResult " + exit);
        }

        @Override
        public void onExtension(ExtensionBean bean) {
            // Records only that the extension callback fired, not the bean's content.
            print("onExtension");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init starts here, so building the activity, as Sdk.startGame does, is enough to start
        // the SDK.
        XxAPI.getInstance().initSDK(this, savedInstanceState, callBack);
    }

    public void login() {
        XxAPI.getInstance().login(this);
    }

    public void logout() {
        XxAPI.getInstance().logout(this);
    }

    public void exit() {
        XxAPI.getInstance().exit(this);
    }

    /** The player enters the game world: the anti-addiction session starts. */
    public void gameStart() {
        XxAPI.getInstance().setAntiAddictGameStart();
    }

    /** Buys a product for 6.00 yuan, as a game does after the player taps it. */
    public void pay() {
        // Every field is fixed, so repeated calls send the same order, with the extension
        // cp-order-1.
        XXPayParams params = new XXPayParams();
        params.setPrice(6);
        params.setProductId("gem_60");
        params.setProductName("60 gems");
        params.setProductDesc("60 gems");
        params.setRoleId("10001");
        params.setRoleName("hero");
        params.setRoleLevel(12);
        params.setServerId("1");
        params.setServerName("S1");
        params.setExtension("cp-order-1");
        XxAPI.getInstance().pay(this, params);
    }

    public void bindPhone() {
        // A new callback is made on each call, and its answers join the same callbacks list as the
        // SDK-wide ones.
        XxAPI.getInstance().bindPhone(this, new BindPhoneCallBack() {
            @Override
            public void bindPhoneSucc(int code, String message) {
                print("bindPhoneSucc " + code);
            }

            @Override
            public void bindPhoneError(int code, String message) {
                print("bindPhoneError " + code + " " + message);
            }
        });
    }

    public void forceVerify() {
        // Success, error and cancel are recorded separately, so a test can tell a cancel apart
        // from an error by the entry's text.
        XxAPI.getInstance().forceVerify(this, new AuthenticationCallBack() {
            @Override
            public void realNameAuthenticatSucc(int code, String message) {
                print("realNameAuthenticatSucc " + code + " " + message);
            }

            @Override
            public void realNameAuthenticatError(int code, String message) {
                print("realNameAuthenticatError " + code + " " + message);
            }

            @Override
            public void realNameAuthenticatCancel() {
                print("realNameAuthenticatCancel");
            }
        });
    }

    /** The user agreement again, e.g. from the game's settings screen. */
    public void showAgreement() {
        XxAPI.getInstance().showAgreementDialog();
    }

    /** The privacy consent: asks again only when it has not been agreed to. */
    public void showPrivacy() {
        // agreeClick is recorded both when consent was already stored and when the player agrees
        // in the dialog; OfficialAgreementAgainTest checks both paths.
        XxAPI.getInstance().showPrivacyDialog(this, new AgreementCheckCallBack() {
            @Override
            public void agreeClick() {
                print("agreeClick");
            }
        });
    }

    /** Role data as a game sends it: dataType 2 select server, 3 create role, 4 enter game, 5 level up. */
    public void submitRole(int dataType) {
        // Only dataType varies. Server and role are the same fixed values that pay sends, with the
        // level given here as the string "12".
        XXUserExtraData data = new XXUserExtraData();
        data.setDataType(dataType);
        data.setServerID("1");
        data.setServerName("S1");
        data.setRoleID("10001");
        data.setRoleName("hero");
        data.setRoleLevel("12");
        data.setMoneyNum("100");
        XxAPI.getInstance().submitExtendData(this, data);
    }

    @Override
    protected void onStart() {
        // The lifecycle methods below all call super first and then forward the same event to the
        // SDK.
        super.onStart();
        XxAPI.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XxAPI.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XxAPI.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XxAPI.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XxAPI.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XxAPI.getInstance().onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XxAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XxAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reached only when the system delivers a result to the activity; ChannelSdk.grant calls
        // the permission fragment directly instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XxAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XxAPI.getInstance().onConfigurationChanged(newConfig);
    }
}
