/*
 * Checks password login in the default login dialog against a quick-registered account. After
 * logout, the dialog must show the saved account name. A wrong password must raise the error toast
 * and add no callback. The right one must give an onLoginResult starting with user ID 100 and set
 * XXSDK's current user to the same name.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.dialog.DefaultLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and password login in the default login dialog. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountLoginTest {

    @Test
    public void accountLoginGivesTheServersUserAndRefusesAWrongPassword() {
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        game.logout();
        // Matches the exact logout code 8, so a logout answered with another code fails with the
        // timeout.
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));

        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        assertEquals(account[0], Sdk.text(login, "xinxin_account_login_account"));
        // Appending x makes the password differ by one character from the registered one.
        Sdk.type(login, "xinxin_account_login_password", account[1] + "x");
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login adds no callback, so the newest entry is still the logout.
        assertEquals("onLogoutResult 8", Sdk.last(game));

        // The same dialog stays open after the refusal and is reused for the second attempt.
        Sdk.type(login, "xinxin_account_login_password", account[1]);
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertTrue(Sdk.last(game).startsWith("onLoginResult 100"));
        assertEquals(account[0], XXSDK.getInstance().getUser().getUsername());
    }
}
