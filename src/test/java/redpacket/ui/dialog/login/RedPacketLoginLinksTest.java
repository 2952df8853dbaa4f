/*
 * Walks every link of the red-packet dialogs in turn. It starts with the agreement link of the
 * register dialog. After one registration it goes through the agreement, forgot-password,
 * account-register, phone-login and quick-register links of LoginAccountDialog. Each screen that
 * opens is checked and then dismissed or closed before the next link is tried. The quick register
 * ends in a real login with the account the server proposed.
 */
package redpacket.ui.dialog.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.XxForgetPsdDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import game.redpacket.ui.register.RedPacketRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The links of the red-packet login dialog: user agreement, forgot password, account register,
 * phone login and quick register. Through XxAPI as the example game calls it, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketLoginLinksTest {

    /**
     * Matches the agreement url in the test server's config; both the register dialog and the
     * login dialog open this one.
     */
    private static final String AGREEMENT = "https://image.service.example/html/user_agreement.html";

    @Test
    public void eachLinkOpensItsScreen() {
        XxBaseInfo.gXinxinLogo = "redpacket";
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        RedPacketRegisterDialog reg = Sdk.waitForDialog(game, RedPacketRegisterDialog.class);
        Sdk.click(reg, "tvAgreement");
        Intent agreement = shadowOf(game).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(AGREEMENT, agreement.getStringExtra("url"));
        Sdk.type(reg, "xinxin_account_login_account", "player01");
        Sdk.type(reg, "xinxin_account_login_password", "secret01");
        // Registering once makes the next login() show LoginAccountDialog, which holds the other
        // links.
        Sdk.click(reg, "xinxin_account_login_reg");
        Sdk.waitUntil("register", () -> Sdk.last(game).startsWith("onLoginResult"));
        game.logout();
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));

        game.login();
        LoginAccountDialog login = Sdk.waitForDialog(game, LoginAccountDialog.class);
        Sdk.click(login, "tvAgreement");
        assertEquals(AGREEMENT, shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        Sdk.click(login, "xinxin_login_forget_password");
        // Dismissed right away; only its appearing is checked.
        Sdk.waitForDialog(game, XxForgetPsdDialog.class).dismiss();

        Sdk.click(login, "tv_account_register");
        reg = Sdk.waitForDialog(game, RedPacketRegisterDialog.class);
        // The account-register and phone-login links open the same dialog class, and the title
        // tells the two modes apart.
        assertEquals("账号注册", Sdk.text(reg, "tv_title"));
        Sdk.click(reg, "xinxin_iv_close_dia");
        // Waits for the closed dialog to go away, or the next waitForDialog could return it
        // instead of the one the phone-login link opens.
        Sdk.waitUntil("register closed", () -> Sdk.dialog(game, RedPacketRegisterDialog.class) == null);
        Sdk.click(login, "tv_phone_register");
        reg = Sdk.waitForDialog(game, RedPacketRegisterDialog.class);
        assertEquals("手机登录", Sdk.text(reg, "tv_title"));
        // Only the phone-login mode shows the code row.
        assertEquals(View.VISIBLE, Sdk.view(reg, "xinxin_linearlayout_code").getVisibility());
        Sdk.click(reg, "xinxin_iv_close_dia");

        Sdk.click(login, "tv_register_quick");
        // The quick-register dialog is a child fragment of the login dialog, so it is found by its
        // tag rather than through waitForDialog.
        Sdk.waitUntil("quick register", () -> login.getChildFragmentManager().findFragmentByTag("XxRegisterQuickDialog_slg") != null);
        RegisterQuickDialog quick = (RegisterQuickDialog) login.getChildFragmentManager().findFragmentByTag("XxRegisterQuickDialog_slg");
        // The account field is filled from the server's proposal, which arrives after the dialog
        // shows; the test server proposes names made of "xx" and seven digits.
        Sdk.waitUntil("proposed account", () -> quick.getDialog() != null && Sdk.text(quick, "xinxin_account_login_account").length() > 0);
        String account = Sdk.text(quick, "xinxin_account_login_account");
        Sdk.click(quick, "xinxin_account_login_reg");
        Sdk.waitUntil("quick register login", () -> Sdk.last(game).startsWith("onLoginResult"));
        // The spaces around the name stop a longer name that merely contains it from matching.
        assertTrue(Sdk.last(game).contains(" " + account + " "));
    }
}
