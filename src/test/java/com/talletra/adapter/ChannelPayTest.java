/*
 * Logs a payer in and runs four pay rounds through the pay page's JavaScript bridge. Each round
 * checks the result the game receives. openPayPage waits for any earlier page to go, pays, and
 * returns the new page's bridge. pay waits out the SDK's one-second repeat guard, then pays either
 * the example product or one at a given price. QiyuHandler records each order, and the test reads
 * back the fields sent with it.
 */
package com.talletra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.pay.PayFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/**
 * Pay in channel mode: XxAPI.pay → Tsdk → QiyuSdk creates the order (gameCreateOrder) and opens
 * the pay page; the page's bridge calls give the game its result. Unpaid fails (11), closing
 * unpaid cancels (33), paid succeeds (10), an order the server refuses fails (11).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

    @Test
    public void pageResultsReachTheGame() {
        int userMiniId = QiyuHandler.addAccount("payer01", "secret88", "13800000011", 20);
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        ChannelSdk.loginChannel(game, "payer01", "secret88");

        // A null price takes the example game's own 6.00 yuan product.
        PayFragment.PayJsBridge page = openPayPage(game, null);
        Map<String, String> order = QiyuHandler.lastOrder();
        // The amount is sent in fen: 6.00 yuan becomes "600".
        assertEquals("600", order.get("order_money"));
        assertEquals(String.valueOf(userMiniId), order.get("user_id_mini"));
        assertEquals("gem_60", order.get("cp_goods_id"));
        // The assertion message shows the actual extend_info if the pattern fails.
        assertTrue(order.get("extend_info"), order.get("extend_info")
                .matches("mtype:100\\|appid:1001\\|agent_id:\\d+\\|site_id:\\d+\\|order_id:XX\\d+"));
        // The page gets the order id as JSON from getPayData.
        assertEquals("{\"order_id\":\"" + order.get("order_id") + "\"}", page.getPayData());
        // The order is not marked paid, so the page reports 501 and the game gets 11.
        payAsThePageDoes(page);
        Sdk.waitUntil("onPayResult", () -> Sdk.last(game).startsWith("onPayResult"));
        assertEquals("onPayResult 11", Sdk.last(game));
        page.closeActivity();
        Sdk.waitUntil("page closed", () -> Sdk.dialog(game, PayFragment.class) == null);
        // Closing after a failure leaves 11 as the last result, not the cancel 33.
        assertEquals("onPayResult 11", Sdk.last(game));

        // 2.10 yuan: whole fen, closed without paying
        page = openPayPage(game, 2.1f);
        // 2.1f has no exact binary form, yet the order carries exactly "210".
        assertEquals("210", QiyuHandler.lastOrder().get("order_money"));
        page.closeActivity();
        // Closing without any page result cancels, and the game gets 33.
        Sdk.waitUntil("cancel", () -> Sdk.last(game).equals("onPayResult 33"));

        page = openPayPage(game, null);
        // Marking the order paid makes the page report 500, and the game gets 10.
        QiyuHandler.setPaid(QiyuHandler.lastOrder().get("order_id"));
        payAsThePageDoes(page);
        Sdk.waitUntil("paid", () -> Sdk.last(game).equals("onPayResult 10"));
        page.closeActivity();

        // An expired token makes order creation fail. The callback count is taken first so the
        // wait can spot the new result.
        QiyuHandler.expireToken(QiyuSdkImpl.getInstance().getUser().getToken());
        int before = game.callbacks.size();
        pay(game, null);
        Sdk.waitUntil("refused", () -> game.callbacks.size() > before);
        assertEquals("onPayResult 11", Sdk.last(game));
        // The refused order never opens a pay page.
        assertNull(Sdk.dialog(game, PayFragment.class));
    }

    /** The page reads the order's state from its server: 500 when paid, 501 (failed) otherwise. */
    private static void payAsThePageDoes(PayFragment.PayJsBridge page) {
        // The status is read from the order QiyuHandler recorded last.
        boolean paid = "paid".equals(QiyuHandler.lastOrder().get("status"));
        page.payCallBack(paid ? 500 : 501, "");
    }

    private static PayFragment.PayJsBridge openPayPage(ExampleGameActivity game, Float price) {
        // The previous page must be gone, or waitForDialog could return it instead of the new one.
        Sdk.waitUntil("no pay page", () -> Sdk.dialog(game, PayFragment.class) == null);
        pay(game, price);
        PayFragment page = Sdk.waitForDialog(game, PayFragment.class);
        assertEquals("https://float-cdn.example/#/payindex", shadowOf(page.webView).getLastLoadedUrl());
        // The returned bridge is the interface the page calls, registered as "android".
        return (PayFragment.PayJsBridge) shadowOf(page.webView).getJavascriptInterface("android");
    }

    /** The example's 6.00 yuan product, or the same at another price. */
    private static void pay(ExampleGameActivity game, Float price) {
        // the SDK drops a second pay within 1 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Both the main looper's clock and real time move past 1 s, so the repeat guard has passed
        // by either clock.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The null case uses the game's own pay; otherwise XxAPI.pay is called directly with the
        // same role and server but the given price.
        if (price == null) {
            game.pay();
        } else {
            XXPayParams params = new XXPayParams();
            params.setPrice(price);
            params.setProductId("gem_21");
            params.setProductName("21 gems");
            params.setRoleId("10001");
            params.setRoleName("hero");
            params.setServerId("1");
            params.setServerName("S1");
            XxAPI.getInstance().pay(game, params);
        }
    }
}
