/*
 * Upgrades a quick-registered account from the account centre on the "qiji" skin. The first tap
 * with no phone leads through a prompt to XxBindingPhoneDialog, and the phone is bound with a code
 * from StandInServer. The second tap opens XxAccountUpgradeDialog, and the new name and password
 * are submitted, which logs out. Logging in with those credentials must give that user name.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Guest account upgrade from the account centre: a phone must be bound first (checkBindPhones),
 * then the account takes a name and password of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountUpgradeTest {

    @Test
    public void bindPhoneThenUpgrade() {
        // The skin is set before startGame so the account centre shows the upgrade entry.
        XxBaseInfo.gXinxinLogo = "qiji";
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        AccountDialog centre = UserCentre.openAccountCentre(game);
        assertEquals(View.VISIBLE, Sdk.view(centre, "xinxin_tv_account_upgrade").getVisibility());

        // With no phone bound yet, this tap brings a prompt, and its right button opens phone
        // binding.
        Sdk.click(centre, "xinxin_tv_account_upgrade");
        Sdk.click(Sdk.waitForDialog(game, XxCommomDialog.class), "xinxin_tv_dialog_right");
        XxBindingPhoneDialog bind = Sdk.waitForDialog(game, XxBindingPhoneDialog.class);
        Sdk.type(bind, "xinxin_account_phone", "13700002222");
        Sdk.click(bind, "xinxin_btn_get_code");
        // The wait lets the code reach StandInServer before it is read and typed.
        Sdk.waitUntil("sms code", () -> StandInServer.lastSmsCode("13700002222") != null);
        Sdk.type(bind, "xinxin_et_input_code", StandInServer.lastSmsCode("13700002222"));
        Sdk.click(bind, "xinxin_btn_bind_phone");
        // The bind dialog is removed once the bind succeeds.
        Sdk.waitUntil("bound", () -> !bind.isAdded());

        // Now that a phone is bound, the same entry opens the upgrade dialog.
        Sdk.click(centre, "xinxin_tv_account_upgrade");
        XxAccountUpgradeDialog upgrade = Sdk.waitForDialog(game, XxAccountUpgradeDialog.class);
        Sdk.type(upgrade, "xinxin_et_account", "hero_2024");
        Sdk.type(upgrade, "xinxin_et_new_psd", "secret99");
        Sdk.click(upgrade, "xinxin_btn_submit");
        // A successful upgrade ends in "onLogoutResult 8".
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));

        // Logging in with the new name and password shows that the server accepted both.
        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        Sdk.type(login, "xinxin_account_login_account", "hero_2024");
        Sdk.type(login, "xinxin_account_login_password", "secret99");
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertEquals("hero_2024", XXSDK.getInstance().getUser().getUsername());
    }
}
