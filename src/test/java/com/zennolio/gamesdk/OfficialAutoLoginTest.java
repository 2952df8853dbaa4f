/*
 * Checks logins after quick registration. The second login must show SwitchAccountLoadingDialog
 * and log in with the saved account on its own. A third login, where the player taps switch
 * account on that dialog, must instead open the default login dialog prefilled with the same
 * account.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.dialog.DefaultLoginDialog;
import com.zennolio.gamesdk.dialog.SwitchAccountLoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Auto-login with the saved account at the next login. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAutoLoginTest {

    @Test
    public void nextLoginUsesTheSavedAccountOrSwitches() {
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);

        game.login();
        Sdk.waitForDialog(game, SwitchAccountLoadingDialog.class);
        // Expects exactly three entries: onInitResult, the registration login and this auto-login.
        // Any extra callback makes the count skip past 3, and the wait times out.
        Sdk.waitUntil("auto-login", () -> game.callbacks.size() == 3);
        assertTrue(Sdk.last(game).startsWith("onLoginResult 100"));

        game.login();
        // This time the switch button is tapped on the loading dialog, which must lead to the
        // default login dialog instead of an auto-login.
        Sdk.click(Sdk.waitForDialog(game, SwitchAccountLoadingDialog.class), "xinxin_btn_swi_account");
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        assertEquals(account[0], Sdk.text(login, "xinxin_account_login_account"));
    }
}
