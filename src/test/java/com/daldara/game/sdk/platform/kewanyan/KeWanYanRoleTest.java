package com.daldara.game.sdk.platform.kewanyan;

import static org.junit.Assert.assertTrue;

import com.daldara.example.ExampleFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Role data reaches the channel SDK's uploadRole, with the gameId of the settings.
 * Through KeWanYanSdkImpl as the framework calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class KeWanYanRoleTest {

    @Test
    public void roleReachesUploadRole() {
        ExampleFramework framework = ExampleFramework.start();
        framework.commitRole();
        // The 2001 matches the gameId that init passed to setParams. The rest comes from
        // ExampleFramework.commitRole.
        assertTrue(ExampleFramework.channelCalls().contains("uploadRole 2001 1 S1 hero 12 3000"));
    }
}
