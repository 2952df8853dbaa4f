/*
 * Sets a forced latest version, runs the channel init through the policy consents, and follows the
 * update dialog to the no-Wi-Fi question and then to the download. The download is read back as an
 * intent the activity started. The exit button is left alone because it ends the process.
 */
package com.quatetra.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A forced Qiyu update off Wi-Fi: the update dialog can't be closed, updating first asks about
 * the mobile data it takes, and its update opens the download while init waits. (Its exit ends
 * the process with System.exit, so it is not tapped here.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelForcedUpdateTest {

    @Test
    public void forcedUpdateOffWifiAsksFirstThenOpensTheDownload() {
        String url = "https://www.service.example/game-2.0.0.apk";
        // The final true makes the update forced. 85.3M is the size that the no-Wi-Fi text quotes
        // back, and the url is what the download intent must carry.
        QiyuHandler.setLatestVersion(2, "2.0.0", "New engine", "85.3M", url, true);
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.launchChannelGame();
        ChannelSdk.agreePolicy(game);
        ChannelSdk.agreePolicy(game);
        UpdateDialog update = Sdk.waitForDialog(game, UpdateDialog.class);
        // The close icon is hidden, so a forced update offers no way to dismiss the dialog.
        assertEquals(View.GONE, Sdk.view(update, "iv_close").getVisibility());

        Sdk.click(update, "btn_update");
        NoWifiUpdateDialog noWifi = Sdk.waitForDialog(game, NoWifiUpdateDialog.class);
        assertEquals("您正在使用非WIFI网络，当前为下载需要85.3M流量是否继续？", Sdk.text(noWifi, "tv_content"));
        Sdk.click(noWifi, "btn_update");
        // The download goes out as a started activity with the APK url as its data, so the url is
        // read from the next started intent.
        assertEquals(url, shadowOf(game).getNextStartedActivity().getDataString());
        // Init has not reported success, because it is still held by the forced update.
        assertFalse(game.callbacks.contains("onInitResult 1"));
    }
}
