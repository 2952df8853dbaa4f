/*
 * Logs in by phone number and SMS code through DefaultLoginDialog. The code is read back from
 * StandInServer for the same number, and the test expects the logged-in user name to be that
 * number.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.dialog.DefaultLoginDialog;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone and SMS code login. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialPhoneLoginTest {

    @Test
    public void phoneLoginWithTheSmsCode() {
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        Sdk.click(login, "xinxin_phone_login");
        // The same number is used below to look up the code, so the two must match.
        Sdk.type(login, "xinxin_phonenum_input", "13812345678");
        Sdk.click(login, "xinxin_btn_getverificationcode");
        // Waiting for the success toast ensures the code has been issued before StandInServer is
        // asked for it.
        Sdk.waitUntil("code sent", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // lastSmsCode returns the latest code StandInServer holds for this number.
        Sdk.type(login, "xinxin_verificationcode_input", StandInServer.lastSmsCode("13812345678"));
        Sdk.click(login, "xinxin_btn_login_phonenum");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        // A phone login takes the phone number as the user name.
        assertEquals("13812345678", XXSDK.getInstance().getUser().getUsername());
    }
}
