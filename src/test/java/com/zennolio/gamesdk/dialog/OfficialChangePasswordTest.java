/*
 * Registers on the user-centre skin and opens the account centre through UserCentre. It changes
 * the password in the change-password dialog, then logs in with the new one. The change ends the
 * session: the test waits for the logout callback and checks that the account dialog is gone
 * before it starts a fresh login.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertNull;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Change password from the account centre (user centre skin), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialChangePasswordTest {

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        // Set before startGame so the game starts on the skin whose float window leads to the user
        // centre that UserCentre.openAccountCentre clicks through.
        XxBaseInfo.gXinxinLogo = "qiji";
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        Sdk.click(UserCentre.openAccountCentre(game), "xinxin_change_psd");
        XxChangePsdDialog change = Sdk.waitForDialog(game, XxChangePsdDialog.class);
        Sdk.type(change, "xinxin_et_old_psd", account[1]);
        Sdk.type(change, "xinxin_et_new_psd", "newpass88");
        Sdk.type(change, "xinxin_et_confirm_psd", "newpass88");
        Sdk.click(change, "xinxin_btn_submit");
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        assertNull(Sdk.dialog(game, AccountDialog.class));

        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        // Only the password is typed, so the login dialog must already hold the account name.
        Sdk.type(login, "xinxin_account_login_password", "newpass88");
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
    }
}
