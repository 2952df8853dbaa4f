/*
 * Drives the anti-addiction tips dialog with three button sets and checks each outcome.
 * btn_submit_logout logs out. btn_autonym alone opens AuthenticationDialog, and closing that logs
 * out. btn_wait_autonym only closes the tips. Each part registers again first, because the part
 * before it ended logged out.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tips dialog's buttons as the server names them: "退出登录" logs out; "立即实名" alone opens a
 * verification that can't be skipped, since closing it logs out; "稍后实名" closes the tips.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTipsButtonsTest {

    @Test
    public void logoutButtonAndForcedVerification() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        // The button keys are passed straight to DialogManager as the server would name them.
        DialogManager.getDefault().showPreventIndulgenceTipsDialog(new String[]{"btn_autonym", "btn_submit_logout"}, "请完成实名认证");
        AuthenticationTipsDialog tips = Sdk.waitForDialog(game, AuthenticationTipsDialog.class);
        assertEquals("退出登录", Sdk.text(tips, "xinxin_btn_cancel"));
        Sdk.click(tips, "xinxin_btn_cancel");
        // The test waits both for the logout callback and for the tips to be removed, so the next
        // part starts with no dialog left over.
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8") && !tips.isAdded());

        Sdk.quickRegister(game);
        // With btn_autonym alone, only the submit button leads on.
        DialogManager.getDefault().showPreventIndulgenceTipsDialog(new String[]{"btn_autonym"}, "请完成实名认证");
        AuthenticationTipsDialog forced = Sdk.waitForDialog(game, AuthenticationTipsDialog.class);
        assertEquals("立即实名", Sdk.text(forced, "xinxin_btn_submit"));
        Sdk.click(forced, "xinxin_btn_submit");
        AuthenticationDialog verify = Sdk.waitForDialog(game, AuthenticationDialog.class);
        // The tips dialog closes once verification opens, leaving only AuthenticationDialog.
        Sdk.waitUntil("tips closed", () -> !forced.isAdded());
        Sdk.click(verify, "xinxin_iv_close_dia");
        // Closing verification here must both log out and remove the dialog.
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8") && !verify.isAdded());

        Sdk.quickRegister(game);
        DialogManager.getDefault().showPreventIndulgenceTipsDialog(new String[]{"btn_autonym", "btn_wait_autonym"}, "请完成实名认证");
        AuthenticationTipsDialog later = Sdk.waitForDialog(game, AuthenticationTipsDialog.class);
        assertEquals("稍后实名", Sdk.text(later, "xinxin_btn_cancel"));
        // With btn_wait_autonym, the cancel button closes the tips without logging out.
        Sdk.click(later, "xinxin_btn_cancel");
        Sdk.waitUntil("tips closed", () -> !later.isAdded());
    }
}
