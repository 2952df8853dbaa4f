/*
 * Registers, has StandInServer give the account a coupon, logs out and back in, then picks that
 * coupon in the pay dialog and pays with one method. The pay dialog must show the lowered price
 * and the coupon amount. The order StandInServer records for the account must carry the coupon
 * code and the lowered amount.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.config.SdkSwitchConfig;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * A coupon chosen in the pay dialog lowers the price shown and goes with the pay request.
 * Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCouponTest {

    @Test
    public void couponLowersThePriceAndReachesThePayRequest() throws InterruptedException {
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        String code = StandInServer.giveCoupon(account[0], 1, 6);
        // The coupon is given after registration, so a fresh login comes before the coupon switch
        // and the coupon list are checked.
        game.logout();
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        Sdk.type(login, "xinxin_account_login_password", account[1]);
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertEquals(1, SdkSwitchConfig.getInstance().getCouponSwitch());

        game.pay();
        PayDialog pay = Sdk.waitForDialog(game, PayDialog.class);
        Sdk.click(pay, "ll_coupon");
        XxCouponDialog coupons = Sdk.waitForDialog(game, XxCouponDialog.class);
        ListView list = (ListView) Sdk.view(coupons, "xinxin_lv_coupon");
        Sdk.waitUntil("coupon list", () -> list.getAdapter().getCount() == 1);
        // No row view is passed; the click selects position 0, the only coupon.
        list.performItemClick(null, 0, 0);
        Sdk.waitUntil("lower price", () -> Sdk.text(pay, "xinxin_tv_price").equals("5.0"));
        // With the 5.0 price above, the coupon line shows the difference as -1.0.
        assertEquals("-1.0", Sdk.text(pay, "tv_coupon_price"));

        Thread.sleep(1600); // the dialog ignores taps closer than 1.5 s
        Sdk.click(pay, "xinxin_ll_wxpay");
        ImageView qr = (ImageView) Sdk.view(pay, "iv_qr");
        Sdk.waitUntil("QR code", () -> qr.getDrawable() != null);
        // This test pays only once, so the first recorded order is the one just made.
        List<Map<String, String>> orders = StandInServer.orders(account[0]);
        assertEquals(code, orders.get(0).get("cpc"));
        assertEquals("5.0", orders.get(0).get("amount"));
    }
}
