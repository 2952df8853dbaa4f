/*
 * Checks quick registration: the credentials card QuickRegisterDialog is still open after
 * Sdk.quickRegister returns, its hints contain the returned account and password, and that account
 * is now the SDK user.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.dialog.QuickRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Quick registration with the account the server proposes. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialQuickRegisterTest {

    @Test
    public void quickRegisterShowsTheCredentialsThenLogsIn() {
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        // account holds the user name at index 0 and the password at index 1.
        QuickRegisterDialog card = Sdk.waitForDialog(game, QuickRegisterDialog.class);
        assertTrue(Sdk.text(card, "xinxin_account_hint").contains(account[0]));
        assertTrue(Sdk.text(card, "xinxin_psd_hint").contains(account[1]));
        // The registered name is also the logged-in user's name.
        assertEquals(account[0], XXSDK.getInstance().getUser().getUsername());
    }
}
