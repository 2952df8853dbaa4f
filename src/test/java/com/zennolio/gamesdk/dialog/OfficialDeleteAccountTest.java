/*
 * Logs in by phone with an SMS code on the user-centre skin, so the account has a bound phone and
 * is saved under that number in AccountStore. It then opens the account centre through UserCentre,
 * asks for a second SMS code in the delete dialog, submits it and confirms the dialog that
 * follows. The end state is a logout callback and the number gone from the saved accounts.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Delete the account from the account centre: an account with a bound phone proves it with an SMS
 * code, then destroySelf logs it out and drops it from the saved history.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialDeleteAccountTest {

    /**
     * One number serves as the login, the bound phone and the key that AccountStore is checked
     * under.
     */
    private static final String PHONE = "13600003333";

    @Test
    public void deleteWithTheSmsCode() {
        XxBaseInfo.gXinxinLogo = "qiji";
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        Sdk.click(login, "xinxin_phone_login");
        Sdk.type(login, "xinxin_phonenum_input", PHONE);
        Sdk.click(login, "xinxin_btn_getverificationcode");
        // A disabled get-code button is taken as the sign that the code was sent, so StandInServer
        // holds it by now.
        Sdk.waitUntil("code sent", () -> !Sdk.view(login, "xinxin_btn_getverificationcode").isEnabled());
        String loginCode = StandInServer.lastSmsCode(PHONE);
        Sdk.type(login, "xinxin_verificationcode_input", loginCode);
        Sdk.click(login, "xinxin_btn_login_phonenum");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertTrue(AccountStore.hasAccount(PHONE));

        AccountDialog centre = UserCentre.openAccountCentre(game);
        // The delete entry must be visible for an account logged in by phone.
        assertEquals(View.VISIBLE, Sdk.view(centre, "xinxin_tv_del_account").getVisibility());
        Sdk.click(centre, "xinxin_tv_del_account");
        DeleteAccountDialog delete = Sdk.waitForDialog(game, DeleteAccountDialog.class);
        Sdk.click(delete, "xinxin_btn_get_code");
        // Waits for a code that differs from the login one; if the server sent the same code
        // again, this wait would not end.
        Sdk.waitUntil("sms code", () -> !loginCode.equals(StandInServer.lastSmsCode(PHONE)));
        Sdk.type(delete, "xinxin_et_input_code", StandInServer.lastSmsCode(PHONE));
        Sdk.click(delete, "xinxin_btn_submit");
        // The right button of the confirmation dialog carries out the deletion.
        Sdk.click(Sdk.waitForDialog(game, XxCommomDialog.class), "xinxin_tv_dialog_right");

        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        assertFalse(AccountStore.hasAccount(PHONE));
    }
}
