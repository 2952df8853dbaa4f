/*
 * Registers player01 so that the next login shows LoginAccountDialog, filled with that account,
 * instead of the register dialog. That login must be refused while the agreement box is cleared
 * and must succeed once it is ticked. The next step "red_packet", set before the game starts, must
 * then open XxWebActivity_redpacket on MIXED_SDK_URL + "#/red_packet".
 */
package redpacket.ui.dialog.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.standin.RedPacketHandler;

import game.redpacket.ui.register.RedPacketRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Account login in the red-packet login dialog, then the red-packet page the server names as the
 * next step. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketAccountLoginTest {

    @Test
    public void lastAccountLogsInAfterTheAgreementThenTheRedPacketPageOpens() {
        XxBaseInfo.gXinxinLogo = "redpacket";
        RedPacketHandler.setNextStep("red_packet");
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        RedPacketRegisterDialog reg = Sdk.waitForDialog(game, RedPacketRegisterDialog.class);
        Sdk.type(reg, "xinxin_account_login_account", "player01");
        Sdk.type(reg, "xinxin_account_login_password", "secret01");
        Sdk.click(reg, "xinxin_account_login_reg");
        // The register already logs in, through the same onLoginResult callback as a plain login.
        Sdk.waitUntil("register", () -> Sdk.last(game).startsWith("onLoginResult"));
        game.logout();
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        // The register's login may already have started the red-packet page. Clearing the started
        // activities makes the check at the end see only the page from the second login.
        shadowOf(game).clearNextStartedActivities();

        game.login();
        LoginAccountDialog login = Sdk.waitForDialog(game, LoginAccountDialog.class);
        // The dialog fills in the last saved account and its password, so no typing is needed.
        assertEquals("player01", Sdk.text(login, "xinxin_account_login_account"));
        assertEquals("secret01", Sdk.text(login, "xinxin_account_login_password"));
        Sdk.click(login, "xinxin_cb_register_agreement");
        Sdk.click(login, "xinxin_btn_login_account");
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        Sdk.click(login, "xinxin_cb_register_agreement");
        // The second click ticks the box again.
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertEquals("player01", XXSDK.getInstance().getUser().getUsername());
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(XxWebActivity_redpacket.class.getName(), page.getComponent().getClassName());
        assertEquals(RedPacketHandler.MIXED_SDK_URL + "#/red_packet", page.getStringExtra("url"));
    }
}
