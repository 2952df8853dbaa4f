/*
 * Drives the red-packet register dialog into phone login. It first tries to log in with a code
 * that was never requested, then requests one, reads it back from StandInServer and logs in. The
 * next step set on RedPacketHandler before the game starts decides which page must open after the
 * login.
 */
package game.redpacket.ui.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.standin.RedPacketHandler;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone and SMS code login in the red-packet register dialog, then the announcement page the
 * server names. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPhoneLoginTest {

    @Test
    public void phoneLoginNeedsASentCodeThenOpensTheNextPage() {
        XxBaseInfo.gXinxinLogo = "redpacket";
        // Example: "announcement" becomes MIXED_SDK_URL + "#/announcement" in the url extra
        // checked at the end.
        RedPacketHandler.setNextStep("announcement");
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        RedPacketRegisterDialog dialog = Sdk.waitForDialog(game, RedPacketRegisterDialog.class);
        Sdk.click(dialog, "btn_register_phone");
        Sdk.type(dialog, "xinxin_account_login_phone", "13812345678");
        // A made-up code typed before any code was requested; the login attempt must stop with the
        // toast asking to get the code first.
        Sdk.type(dialog, "xinxin_account_login_code", "123456");
        Sdk.click(dialog, "xinxin_account_login_reg");
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        Sdk.click(dialog, "xinxin_btn_get_code");
        Sdk.waitUntil("code sent", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code recorded for this phone when it was sent, so the test never has to know it in
        // advance.
        Sdk.type(dialog, "xinxin_account_login_code", StandInServer.lastSmsCode("13812345678"));
        Sdk.click(dialog, "xinxin_account_login_reg");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        // The test server names a new phone-login account after the phone number itself, unless an
        // account of that name already exists.
        assertEquals("13812345678", XXSDK.getInstance().getUser().getUsername());
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(XxWebActivity_redpacket.class.getName(), page.getComponent().getClassName());
        assertEquals(RedPacketHandler.MIXED_SDK_URL + "#/announcement", page.getStringExtra("url"));
    }
}
