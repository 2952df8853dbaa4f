/*
 * Checks the pay guards: a pay before login only shows a toast, and repeated taps while an order
 * is pending create no further order. StandInServer's order list for the account must end up with
 * exactly one entry.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay makes no order before login, nor on a second tap while the order is on its way.
 * Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialPayGuardTest {

    @Test
    public void noOrderBeforeLoginNorOnASecondTap() throws InterruptedException {
        ExampleGameActivity game = Sdk.startGame();
        game.pay();
        // No login yet, so the only expected result is this toast.
        assertEquals("用户未登录，请重新登录", ShadowToast.getTextOfLatestToast());

        String[] account = Sdk.quickRegister(game);
        // Two taps in a row, the second inside the double-tap window.
        game.pay();
        game.pay();
        Thread.sleep(1100); // past the double-tap guard; the order's answer waits on the main looper
        // A tap after the double-tap window still finds the first order unanswered, because its
        // answer is queued on the main looper, which Thread.sleep does not run.
        game.pay();
        assertEquals("订单获取中，请勿重复下单", ShadowToast.getTextOfLatestToast());
        Sdk.waitForDialog(game, PayDialog.class);
        // Three taps after login, one order.
        assertEquals(1, StandInServer.orders(account[0]).size());
    }
}
