/*
 * Application subclass that first lets KWApplication run its own startup, then runs
 * DaldaRaApplicationUtils.onCreate on the same instance and logs a marker line.
 */
package com.daldara.game.sdk.platform.kewanyan;

import android.util.Log;

import com.mchsdk.sdk.host.KWApplication;
import com.daldara.game.sdk.util.DaldaRaApplicationUtils;

public class ChannelApplication extends KWApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        DaldaRaApplicationUtils.onCreate(this);
        Log.i("可玩焉SDK","可玩焉SDK游戏的application");
    }
}
