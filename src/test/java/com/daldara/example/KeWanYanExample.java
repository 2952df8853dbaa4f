package com.daldara.example;

import com.daldara.game.sdk.platform.kewanyan.ChannelApplication;
import com.mchsdk.sdk.host.KWSDKHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the KeWanYan plug-in under Robolectric as its framework does, with ChannelApplication as
 * the application (whose setup is printed first), against the channel SDK stand-in, and plays it
 * through: init, login, role data, an unpaid then a paid 6.60 order, account switch, exit,
 * onDestroy. The framework prints what its listeners get; the channel SDK stand-in's calls are
 * printed after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class KeWanYanExample {

    @Test
    public void play() {
        // These lines were logged by ChannelApplication while the test application started, before
        // this method ran.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DaldaRa")) {
            System.out.println("[framework] " + item.msg);
        }
        ExampleFramework framework = ExampleFramework.start();
        framework.login();
        framework.commitRole();
        framework.pay(6.6f, "BR-0001");
        KWSDKHost.setPaid(true);
        framework.pay(6.6f, "BR-0002");
        // Triggered from the channel side, not by the framework, to show it reaching the logout
        // listener.
        KWSDKHost.getInstance().switchAccount();
        framework.exit();
        framework.destroy();
        // Printed last, so the channel's view follows the framework's.
        for (String call : ExampleFramework.channelCalls()) {
            System.out.println("[channel SDK] " + call);
        }
    }
}
