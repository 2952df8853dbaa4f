/*
 * Drives an official payment end to end on a fake WeChat install. The first pay opens PayDialog,
 * whose labels are checked, and the order id is read back from StandInServer. The WeChat choice
 * launches XxWebReActivity with a pay URL holding that id, and the test returns RESULT_CANCELED.
 * It then expects "onPayResult 11" and a PayFailTipDialog. A second pay takes the Alipay QR path,
 * marks that new order paid on the server, advances the main looper and expects "onPayResult 10".
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.dialog.PayFailTipDialog;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Official pay of the example's 6.00 yuan product: the order in the SDK's pay dialog, the WeChat
 * pay page left unpaid, then the Alipay QR code paid. Through XxAPI as the example game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialPayTest {

    @Test
    public void unpaidPageFailsThenPaidQrSucceeds() throws InterruptedException {
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        // Registers a package named com.tencent.mm with the shadow package manager, so the WeChat
        // app appears installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);

        game.pay();
        PayDialog pay = Sdk.waitForDialog(game, PayDialog.class);
        assertEquals("hero", Sdk.text(pay, "xinxin_tv_game_name"));
        assertEquals("6.0元", Sdk.text(pay, "xinxin_tv_price"));
        assertEquals("60 gems", Sdk.text(pay, "xinxin_tv_game_hint"));
        // "oi" holds the order id of the newest order; it is matched against the pay page URL
        // below.
        String orderId = lastOrder(account[0]).get("oi");

        Sdk.click(pay, "xinxin_ll_wxpay");
        ShadowActivity shadow = shadowOf((Activity) game);
        // The peek leaves the intent in place; getNextStartedActivityForResult then takes it.
        Sdk.waitUntil("pay page", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(XxWebReActivity.class.getName(), page.intent.getComponent().getClassName());
        assertTrue(page.intent.getStringExtra("pay_url").contains("pay=wx&oi=" + orderId));
        // Handing RESULT_CANCELED back to the game stands for the pay page being closed unpaid.
        shadow.receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        Sdk.waitUntil("onPayResult", () -> Sdk.last(game).startsWith("onPayResult"));
        assertEquals("onPayResult 11", Sdk.last(game));
        Sdk.waitForDialog(game, PayFailTipDialog.class);

        Thread.sleep(1600); // the dialog ignores taps closer than 1.5 s
        game.pay();
        PayDialog second = Sdk.waitForDialog(game, PayDialog.class);
        Sdk.click(second, "xinxin_ll_zfbpay");
        ImageView qr = (ImageView) Sdk.view(second, "iv_qr");
        Sdk.waitUntil("QR code", () -> qr.getDrawable() != null);
        // The second pay created a new order, so lastOrder is read again instead of reusing
        // orderId.
        StandInServer.markOrderPaid(lastOrder(account[0]).get("oi"));
        // Advances the main looper's clock by 5 seconds, running whatever the SDK posted with a
        // delay in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Sdk.waitUntil("paid", () -> Sdk.last(game).equals("onPayResult 10"));
    }

    /**
     * Returns the final entry of StandInServer.orders for the user, after asserting that there is
     * one; with two orders it returns index 1.
     */
    private static Map<String, String> lastOrder(String uname) {
        List<Map<String, String>> orders = StandInServer.orders(uname);
        assertTrue(orders.size() > 0);
        return orders.get(orders.size() - 1);
    }
}
