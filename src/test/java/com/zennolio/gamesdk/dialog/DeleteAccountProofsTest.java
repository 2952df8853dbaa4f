/*
 * Walks account deletion on the "qiji" skin. With no phone and no verified name, submitting leads
 * through an XxCommomDialog to XxBindingPhoneDialog, and closing both leaves the user logged in.
 * After a forced real-name verification, the delete dialog hides the phone-code row and takes name
 * and ID number. Confirming then logs out and removes the account from AccountStore.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What deleting an account asks for: with neither a bound phone nor a real name the player is sent
 * to bind a phone and nothing is deleted; once the real name is verified, name and ID number delete
 * the account.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountProofsTest {

    @Test
    public void bindAPhoneFirstThenDeleteByRealName() {
        // The skin is set before startGame; UserCentre.openAccountCentre relies on it to reach the
        // account centre.
        XxBaseInfo.gXinxinLogo = "qiji";
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        Sdk.click(UserCentre.openAccountCentre(game), "xinxin_tv_del_account");
        DeleteAccountDialog noProof = Sdk.waitForDialog(game, DeleteAccountDialog.class);
        // Submitting with no proof brings a prompt; its right button opens phone binding instead
        // of deleting.
        Sdk.click(noProof, "xinxin_btn_submit");
        Sdk.click(Sdk.waitForDialog(game, XxCommomDialog.class), "xinxin_tv_dialog_right");
        Sdk.click(Sdk.waitForDialog(game, XxBindingPhoneDialog.class), "xinxin_iv_close_dia");
        Sdk.click(noProof, "xinxin_iv_close_dia");
        // Closing both dialogs without binding leaves the user logged in.
        assertNotNull(XXSDK.getInstance().getUser());

        game.forceVerify();
        AuthenticationDialog verify = Sdk.waitForDialog(game, AuthenticationDialog.class);
        Sdk.type(verify, "xinxin_et_authentication", "张三");
        // The same name and ID number are entered again in the delete dialog below.
        Sdk.type(verify, "xinxin_et_input_id", "11010519491231002X");
        Sdk.click(verify, "xinxin_btn_submit");
        Sdk.waitUntil("verified", () -> Sdk.last(game).startsWith("realNameAuthenticatSucc"));

        // After verification the user centre is open, and its account icon leads to AccountDialog.
        Sdk.click(Sdk.waitForDialog(game, UserCenterDialog.class), "ty_img_account");
        Sdk.click(Sdk.waitForDialog(game, AccountDialog.class), "xinxin_tv_del_account");
        DeleteAccountDialog byName = Sdk.waitForDialog(game, DeleteAccountDialog.class);
        // No phone is bound, so the phone-code row is hidden and name and ID are the proof.
        assertEquals(View.GONE, Sdk.view(byName, "ll_phone_code").getVisibility());
        Sdk.type(byName, "xinxin_et_name", "张三");
        Sdk.type(byName, "xinxin_et_id_card", "11010519491231002X");
        Sdk.click(byName, "xinxin_btn_submit");
        // The confirm prompt's right button carries out the deletion.
        Sdk.click(Sdk.waitForDialog(game, XxCommomDialog.class), "xinxin_tv_dialog_right");
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        // The deleted account is no longer stored locally.
        assertFalse(AccountStore.hasAccount(account[0]));
    }
}
