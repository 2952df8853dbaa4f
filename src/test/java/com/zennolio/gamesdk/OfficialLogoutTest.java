/*
 * Logs out after a quick registration, then checks that the user is gone and the stored auto-login
 * flag is false. It also checks that the next login shows the plain DefaultLoginDialog and no
 * SwitchAccountLoadingDialog.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.dialog.DefaultLoginDialog;
import com.zennolio.gamesdk.dialog.SwitchAccountLoadingDialog;
import com.zennolio.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logout. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialLogoutTest {

    @Test
    public void logoutClearsAutoLogin() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        game.logout();
        // The test waits for the exact "onLogoutResult 8" entry that the game records.
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        assertNull(XXSDK.getInstance().getUser());
        // The default passed to SPUtils.get is true, so reading false means the flag was actually
        // stored as false, not merely missing.
        assertEquals(false, SPUtils.get(game, "isautologin", true));
        game.login();
        Sdk.waitForDialog(game, DefaultLoginDialog.class);
        // With auto-login off, no SwitchAccountLoadingDialog may sit beside the login dialog.
        assertNull(Sdk.dialog(game, SwitchAccountLoadingDialog.class));
    }
}
