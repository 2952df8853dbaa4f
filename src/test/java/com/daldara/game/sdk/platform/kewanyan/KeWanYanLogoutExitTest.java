/*
 * Drives a channel-side account switch and then a back-key exit, checking the framework's records
 * for both in order.
 */
package com.daldara.game.sdk.platform.kewanyan;

import static org.junit.Assert.assertEquals;

import com.daldara.example.ExampleFramework;
import com.mchsdk.sdk.host.KWSDKHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An account switch in the channel SDK reaches the framework's logout listener; exit answers that
 * the game shows its own exit box. Through KeWanYanSdkImpl as the framework calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class KeWanYanLogoutExitTest {

    @Test
    public void switchReachesLogoutListenerAndExitLeavesTheBoxToTheGame() {
        ExampleFramework framework = ExampleFramework.start();
        KWSDKHost.getInstance().switchAccount();
        // Index 1, after init. Type 215 is the logout result.
        assertEquals("logout 215 注销成功", framework.callbacks.get(1));

        framework.exit();
        // The exitGame line sits at index 2, directly after the logout entry, so no exit callback
        // was recorded before exitGame returned.
        assertEquals("exitGame true", framework.callbacks.get(2));
    }
}
