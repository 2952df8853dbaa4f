/*
 * Stand-in for the aggregator framework's channel plug-in interface (com.daldara.game.sdk.platform),
 * a host program that is not in the project: the framework calls a channel plug-in through it.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;

public interface IPlatformSdk {

    void initPlatformSdk(Activity activity, DaldaRaSdkSetting setting, PlatformCallBackListener callback);

    void loginPlatformSdk(Activity activity, DaldaRaSdkSetting setting, PlatformCallBackListener callback);

    void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting setting, PlatformCallBackListener callback);

    void commitGameRole(GameRoleInfo gameRoleInfo);

    /** Returns true when the game shows its own exit box, false when the plug-in has handled exit. */
    boolean exitGame(Activity activity, int keyCode, KeyEvent keyEvent, SDKCallBackListener listener);

    void setOnLogoutListener(SDKCallBackListener listener);

    void setOnAuthenticationListener(SDKCallBackListener listener);

    String getPlatformName(Activity activity);

    boolean isDelayInit();

    boolean isSkipSplash();

    String getPayWayCode(Activity activity);

    void showFloatView(Activity activity);

    void closeFloatView(Activity activity);

    IPlatformSdkLifecycle getLifecycle();
}
