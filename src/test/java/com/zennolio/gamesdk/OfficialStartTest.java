/*
 * Checks what the Application set up before any test step runs. The app id and key in XxBaseInfo
 * must match developer_config.properties, the SDK parameters and context must be set, and an OAID
 * must be present.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application loads the developer parameters and sets up the SDK. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialStartTest {

    @Test
    public void applicationLoadsDeveloperParamsAndSetsUpTheSdk() throws Exception {
        java.util.Properties developer = new java.util.Properties();
        // The expected values are read from the asset file itself, so the test follows the file
        // rather than fixed strings.
        developer.load(RuntimeEnvironment.getApplication().getAssets().open("developer_config.properties"));
        assertEquals(developer.getProperty("appid"), XxBaseInfo.gAppId);
        assertEquals(developer.getProperty("appkey"), XxBaseInfo.gAppKey);
        assertNotNull(XXSDK.getInstance().getSDKParams());
        // The SDK context must be the very Robolectric application object.
        assertEquals(RuntimeEnvironment.getApplication(), XXSDKContext.getContext());
        assertFalse(XxBaseInfo.gOAId.isEmpty());
    }
}
