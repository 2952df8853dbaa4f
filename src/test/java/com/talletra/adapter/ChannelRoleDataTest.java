/*
 * Logs in and submits role data for each data type from 2 to 5. For each type it checks the upload
 * type the channel recorded and the fields the server received. It then checks that types 1 and 6
 * change neither.
 */
package com.talletra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.quatetra.sdk.core.QiyuSdkImpl;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Role data in channel mode: XxAPI.submitExtendData with data types 2 to 5 reaches
 * QiyuSdk.uploadRole as upload types 1 to 4 and the Qiyu server's roleSubmit; other types send
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRoleDataTest {

    @Test
    public void dataTypesTwoToFiveAreUploaded() {
        int userMiniId = QiyuHandler.addAccount("roler01", "secret88", "13800000021", 20);
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        ChannelSdk.loginChannel(game, "roler01", "secret88");

        for (int dataType = 2; dataType <= 5; dataType++) {
            // Each roleSubmit is stored as a new map, so comparing references with != shows that a
            // fresh upload arrived.
            Map<String, String> before = QiyuHandler.lastRole(userMiniId);
            game.submitRole(dataType);
            // The upload type is the data type minus one; for example, 5 gives 4. It is set on
            // lastRole before the wait.
            assertEquals(dataType - 1, QiyuSdkImpl.getInstance().defaultChannel.lastRole.getUploadType());
            Sdk.waitUntil("roleSubmit", () -> QiyuHandler.lastRole(userMiniId) != before);
            Map<String, String> role = QiyuHandler.lastRole(userMiniId);
            // These values come from the example game's submitRole.
            assertEquals("10001", role.get("cp_role_id"));
            assertEquals("hero", role.get("cp_role_name"));
            assertEquals("12", role.get("cp_role_level"));
            assertEquals("1", role.get("cp_server_id"));
        }

        Map<String, String> last = QiyuHandler.lastRole(userMiniId);
        // Types 1 and 6 are outside 2 to 5.
        game.submitRole(1);
        game.submitRole(6);
        // lastRole still holds upload type 4 from data type 5, and the server's last role is the
        // same map as before.
        assertEquals(4, QiyuSdkImpl.getInstance().defaultChannel.lastRole.getUploadType());
        assertSame(last, QiyuHandler.lastRole(userMiniId));
    }
}
