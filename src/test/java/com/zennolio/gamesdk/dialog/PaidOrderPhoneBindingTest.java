/*
 * Registers, turns on forced phone binding in StandInServer, opens the pay dialog and picks one
 * payment method so that an order is created and its QR code drawn. The account's newest order is
 * then marked paid on the server and the main looper is moved forward. After that the game must
 * get the pay result and the SDK must show the bind-phone prompt.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.R;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Forced phone binding after pay: once the game forces binding, a paid order of an account
 * without a phone ends with the prompt to bind one.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidOrderPhoneBindingTest {

    @Test
    public void paidOrderWithoutPhoneAsksToBindOne() {
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        StandInServer.setForcePhoneBinding(true);

        game.pay();
        PayDialog pay = Sdk.waitForDialog(game, PayDialog.class);
        Sdk.click(pay, "xinxin_ll_zfbpay");
        ImageView qr = (ImageView) Sdk.view(pay, "iv_qr");
        // A drawn QR code means the order now exists on the server, so the order list below is not
        // empty.
        Sdk.waitUntil("QR code", () -> qr.getDrawable() != null);
        List<Map<String, String>> orders = StandInServer.orders(account[0]);
        // The last entry of orders is taken as the order this pay dialog just made; its oi value
        // identifies it to markOrderPaid.
        StandInServer.markOrderPaid(orders.get(orders.size() - 1).get("oi"));
        // Runs the main-looper tasks due within the next five seconds of Robolectric's clock, so
        // anything the pay dialog posted with a delay gets its turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Sdk.waitUntil("paid", () -> Sdk.last(game).equals("onPayResult 10"));
        XxCommomDialog prompt = Sdk.waitForDialog(game, XxCommomDialog.class);
        assertEquals(game.getString(R.string.xinxin_bind_phone_hint), Sdk.text(prompt, "xinxin_tv_dialog_content"));
    }
}
