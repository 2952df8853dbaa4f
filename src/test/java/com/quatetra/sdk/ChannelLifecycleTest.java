package com.quatetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.floating.FloatingView;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's lifecycle calls in channel mode reach QiyuSdk through XxAPI and Tsdk (Back through
 * the framework's dispatch, which XxAPI does not offer); pause takes the floating logo off the
 * screen and resume puts it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLifecycleTest {

    @Test
    public void lifecycleReachesQiyuSdkAndMovesTheLogo() {
        QiyuHandler.addAccount("life01", "secret88", "13800000051", 20);
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        ChannelSdk.loginChannel(game, "life01", "secret88");
        FloatingView logo = QiyuSdkImpl.getInstance().defaultChannel.floatingButton;
        // A parent means the logo is attached to a window after login.
        assertNotNull(logo.getParent());

        // Clears login-time logs so only the lifecycle calls below are counted.
        ShadowLog.clear();
        XxAPI api = XxAPI.getInstance();
        api.onPause();
        assertNull(logo.getParent());
        api.onStop();
        api.onRestart();
        api.onStart();
        api.onResume();
        assertNotNull(logo.getParent());
        api.onNewIntent(new Intent());
        api.onActivityResult(7, Activity.RESULT_OK, null);
        api.onRequestPermissionsResult(628951477, ChannelSdk.PERMISSIONS, new int[]{0, 0});
        // Back is sent through XXSDK because XxAPI has no back method.
        XXSDK.getInstance().onBackPressed();
        api.onDestroy();
        Sdk.waitUntil("idle", () -> true);

        List<String> reached = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(QiyuSdk.TAG)) {
            reached.add(item.msg);
        }
        // The exact list checks both that each call arrived once and their order. Each message is
        // the method name followed by ": ".
        assertEquals(Arrays.asList("onPause: ", "onStop: ", "onRestart: ", "onStart: ", "onResume: ", "onNewIntent: ",
                "onActivityResult: ", "onRequestPermissionsResult: ", "onBackPressed: ", "onDestroy: "), reached);
    }
}
