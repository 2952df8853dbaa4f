/*
 * Creates an account by phone login, so the number is both the username and the bound phone. It
 * then logs out and resets the password through the login dialog's forgotten-password link. The
 * reset code is told apart from the earlier login code, the new password is submitted, and the
 * forgot dialog closes with a toast. The same login dialog instance then logs in with the new
 * password, and the SDK's user must carry the number as its username.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgot password from the login dialog: an SMS code to the account's bound phone
 * (do=forget_pwd_code), a new password (do=forget_pwd), then login with it. Against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialForgotPasswordTest {

    private static final String PHONE = "13712340000";

    @Test
    public void resetWithTheSmsCodeThenLogIn() {
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        Sdk.click(login, "xinxin_phone_login");
        Sdk.type(login, "xinxin_phonenum_input", PHONE);
        Sdk.click(login, "xinxin_btn_getverificationcode");
        // The success toast shows that StandInServer now holds the login code for the number.
        Sdk.waitUntil("code sent", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        Sdk.type(login, "xinxin_verificationcode_input", StandInServer.lastSmsCode(PHONE));
        Sdk.click(login, "xinxin_btn_login_phonenum");
        Sdk.waitUntil("phone login", () -> Sdk.last(game).startsWith("onLoginResult"));
        game.logout();
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));

        game.login();
        login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        Sdk.click(login, "xinxin_login_forget_password");
        XxForgetPsdDialog forgot = Sdk.waitForDialog(game, XxForgetPsdDialog.class);
        Sdk.type(forgot, "xinxin_et_account", PHONE);
        Sdk.type(forgot, "xinxin_account_phone", PHONE);
        // Read before the get-code tap, so the wait below can tell the new reset code from the
        // login code still stored for the number.
        String loginCode = StandInServer.lastSmsCode(PHONE);
        Sdk.click(forgot, "xinxin_btn_get_code");
        Sdk.waitUntil("reset code", () -> !loginCode.equals(StandInServer.lastSmsCode(PHONE)));
        Sdk.type(forgot, "xinxin_et_input_code", StandInServer.lastSmsCode(PHONE));
        Sdk.type(forgot, "xinxin_et_new_psd", "newpass88");
        Sdk.click(forgot, "xinxin_btn_submit");
        Sdk.waitUntil("reset", () -> !forgot.isAdded());
        // The reset is confirmed by the latest toast, not by a callback to the game.
        assertEquals("密码已重置，请使用新密码登录", ShadowToast.getTextOfLatestToast());

        // The login dialog stays open under the forgot dialog, so the same instance takes the
        // account and the new password.
        Sdk.type(login, "xinxin_account_login_account", PHONE);
        Sdk.type(login, "xinxin_account_login_password", "newpass88");
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertEquals(PHONE, XXSDK.getInstance().getUser().getUsername());
    }
}
