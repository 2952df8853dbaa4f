/*
 * Offers a newer version during channel init and checks the dialog's title and notes. Closing the
 * dialog must then let init report 1.
 */
package com.quatetra.sdk.update;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Qiyu version update in channel mode: with a newer version of the game than the SDK's
 * version_code, init shows the update dialog; closing it lets init report success.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelVersionUpdateTest {

    @Test
    public void newerVersionIsOfferedAndClosingGoesOn() {
        // Version code 2 is what makes the version newer. "1.1.0" and "New levels" feed the title
        // and details, and false keeps the close icon usable.
        QiyuHandler.setLatestVersion(2, "1.1.0", "New levels", "85.3M", "https://www.service.example/game.apk", false);
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.launchChannelGame();
        ChannelSdk.agreePolicy(game);
        ChannelSdk.agreePolicy(game);
        UpdateDialog update = Sdk.waitForDialog(game, UpdateDialog.class);
        // The title is a fixed prefix followed by the version name passed in.
        assertEquals("发现新版本1.1.0", Sdk.text(update, "tv_title"));
        assertEquals("New levels", Sdk.text(update, "tv_details"));
        // Closing an optional update does not block init; init then goes on to onInitResult 1.
        Sdk.click(update, "iv_close");
        Sdk.waitUntil("onInitResult", () -> game.callbacks.contains("onInitResult 1"));
    }
}
