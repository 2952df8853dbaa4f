/*
 * Registers player01 from the red-packet register dialog. The first try, with the agreement box
 * cleared, must be refused with a toast. The second, with the box ticked again, must log in as
 * player01.
 */
package game.redpacket.ui.register;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Account registration in the red-packet register dialog, which the red-packet skin shows at the
 * first login. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRegisterTest {

    @Test
    public void registerNeedsTheAgreementThenLogsIn() {
        XxBaseInfo.gXinxinLogo = "redpacket";
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        RedPacketRegisterDialog reg = Sdk.waitForDialog(game, RedPacketRegisterDialog.class);
        // player01 and secret01 fit the test server's register rules: 6 to 20 letters, digits or
        // underscores for the name, and 6 to 20 characters for the password.
        Sdk.type(reg, "xinxin_account_login_account", "player01");
        Sdk.type(reg, "xinxin_account_login_password", "secret01");
        // One click is enough to get the refusal, so the box starts out ticked; the server config
        // sends agreement_checked 1.
        Sdk.click(reg, "xinxin_cb_register_agreement");
        Sdk.click(reg, "xinxin_account_login_reg");
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        Sdk.click(reg, "xinxin_cb_register_agreement");
        Sdk.click(reg, "xinxin_account_login_reg");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertEquals("player01", XXSDK.getInstance().getUser().getUsername());
    }
}
