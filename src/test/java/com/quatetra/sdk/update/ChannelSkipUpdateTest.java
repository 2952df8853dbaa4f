/*
 * Sets an optional latest version, brings up the update dialog, and on the no-Wi-Fi question takes
 * the not-updating button, then waits for init to report success.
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
 * An update that is not forced, off Wi-Fi: the mobile-data question offers not to update, and
 * taking it lets init go on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSkipUpdateTest {

    @Test
    public void notUpdatingOffWifiLetsInitGoOn() {
        // The final false makes the update optional. This is what gives the no-Wi-Fi dialog a "not
        // for now" label on btn_exit; in the forced case the same button ends the process.
        QiyuHandler.setLatestVersion(2, "1.1.0", "New levels", "85.3M", "https://www.service.example/game.apk", false);
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.launchChannelGame();
        ChannelSdk.agreePolicy(game);
        ChannelSdk.agreePolicy(game);
        Sdk.click(Sdk.waitForDialog(game, UpdateDialog.class), "btn_update");
        NoWifiUpdateDialog noWifi = Sdk.waitForDialog(game, NoWifiUpdateDialog.class);
        assertEquals("暂不更新", Sdk.text(noWifi, "btn_exit"));
        Sdk.click(noWifi, "btn_exit");
        // Success (1) is only expected after the update is declined; waitUntil polls for it under
        // the "onInitResult" label.
        Sdk.waitUntil("onInitResult", () -> game.callbacks.contains("onInitResult 1"));
    }
}
