/*
 * Checks both ends of the plug-in's lifecycle: the application's onCreate and the activity's
 * onDestroy.
 */
package com.daldara.game.sdk.platform.kewanyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldara.example.ExampleFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * ChannelApplication's onCreate sets the framework up; the activity's onDestroy reaches the
 * channel SDK. Through KeWanYanSdkImpl as the framework calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class KeWanYanLifecycleTest {

    @Test
    public void applicationSetsUpTheFrameworkAndOnDestroyReachesTheChannelSdk() {
        // Index 0 of the DaldaRa tag is the setup line, which shows ChannelApplication ran before
        // the test body.
        assertEquals("application set up: " + ChannelApplication.class.getName(),
                ShadowLog.getLogsForTag("DaldaRa").get(0).msg);

        ExampleFramework framework = ExampleFramework.start();
        framework.destroy();
        // Checked with contains, so other channel calls may come before onDestroy.
        assertTrue(ExampleFramework.channelCalls().contains("onDestroy"));
    }
}
