/*
 * Registers player02 with the red-packet skin, opens the skin's PayDialog through game.pay() and
 * checks its game name, price and notice. Choosing the wxpay option shows a QR code. The test then
 * marks the account's order paid on StandInServer and advances the main looper, so the dialog's
 * polling can see the paid order and report success.
 */
package skin.redpacket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.standin.StandInServer;

import game.redpacket.ui.register.RedPacketRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * With the red-packet skin, the skin's pay dialog: the order and the notice for the account,
 * the WeChat QR code polled until the order is paid. Through XxAPI as the example game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPayTest {

    @Test
    public void skinPayDialogShowsTheOrderAndNoticeThenQrPaySucceeds() {
        XxBaseInfo.gXinxinLogo = "redpacket";
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        RedPacketRegisterDialog reg = Sdk.waitForDialog(game, RedPacketRegisterDialog.class);
        Sdk.type(reg, "xinxin_account_login_account", "player02");
        Sdk.type(reg, "xinxin_account_login_password", "secret02");
        Sdk.click(reg, "xinxin_account_login_reg");
        // pay() needs a logged-in account, because the test server refuses an order unless the
        // session belongs to the account named in it.
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));

        game.pay();
        PayDialog pay = Sdk.waitForDialog(game, PayDialog.class);
        assertEquals("hero", Sdk.text(pay, "xinxin_tv_game_name"));
        assertEquals("6.0", Sdk.text(pay, "xinxin_tv_price"));
        // The notice is filled in after the dialog shows, so the test waits for it instead of
        // reading it at once.
        Sdk.waitUntil("notice", () -> !Sdk.text(pay, "xinxin_tv_notify").isEmpty());

        Sdk.click(pay, "xinxin_ll_wxpay");
        ImageView qr = (ImageView) Sdk.view(pay, "iv_qr");
        Sdk.waitUntil("QR code", () -> qr.getDrawable() != null);
        // player02 has placed only one order, so the first order in its list is the one behind
        // this QR code.
        StandInServer.markOrderPaid(StandInServer.orders("player02").get(0).get("oi"));
        // Five seconds of main-looper time let the dialog's next poll run and see the paid status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Sdk.waitUntil("paid", () -> Sdk.last(game).equals("onPayResult 10"));
    }
}
