/*
 * Opens the pay dialog after registration and taps its close button twice, each time answering the
 * leave-pay tips dialog. The first answer returns to the pay dialog without any pay callback. The
 * second gives up, which must both send the pay result and close the pay dialog.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertTrue;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Leaving the pay dialog: the leave-pay tips keep it on "return" and cancel the pay otherwise.
 * Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayLeaveTipsTest {

    @Test
    public void returnKeepsThePayDialogAndGivingUpCancels() throws InterruptedException {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        game.pay();
        PayDialog pay = Sdk.waitForDialog(game, PayDialog.class);
        Sdk.click(pay, "xinxin_iv_close_dia");
        PayTipDialog tips = Sdk.waitForDialog(game, PayTipDialog.class);
        Sdk.click(tips, "tv_return");
        Sdk.waitUntil("tips closed", () -> !tips.isAdded());
        assertTrue(pay.isAdded());
        // The last callback is still the login, so returning sent no pay result.
        assertTrue(Sdk.last(game).startsWith("onLoginResult"));

        Thread.sleep(1600); // the dialog ignores taps closer than 1.5 s
        Sdk.click(pay, "xinxin_iv_close_dia");
        // A new tips dialog is awaited, since the first one was closed.
        Sdk.click(Sdk.waitForDialog(game, PayTipDialog.class), "tv_no_recharge");
        Sdk.waitUntil("onPayResult 33", () -> Sdk.last(game).equals("onPayResult 33"));
        Sdk.waitUntil("pay dialog closed", () -> !pay.isAdded());
    }
}
