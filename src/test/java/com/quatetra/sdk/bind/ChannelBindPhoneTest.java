/*
 * Logs in to an account without a phone, which opens the bind screen. It sends a code, submits a
 * code guaranteed wrong and expects a refusal, then submits the right one and expects the phone to
 * be bound and the login to reach the game.
 */
package com.quatetra.sdk.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatetra.sdk.login.LoginFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Bind phone after a channel-mode login of an account without a phone: the code sent, a wrong
 * code refused, the right one binds the phone and the login reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelBindPhoneTest {

    @Test
    public void wrongCodeRefusedRightCodeBinds() {
        // A null phone is what makes the bind screen appear after login. The returned id is used
        // to read the bound phone.
        int userMiniId = QiyuHandler.addAccount("binder01", "secret88", null, 20);
        String phone = "13800000031";
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        LoginFragment login = ChannelSdk.openLogin(game);
        Sdk.click(login, "account_login");
        Sdk.type(login, "et_account", "binder01");
        Sdk.type(login, "et_password", "secret88");
        Sdk.click(login, "btn_submit");

        BindPhoneFragment bind = Sdk.waitForDialog(game, BindPhoneFragment.class);
        Sdk.type(bind, "et_phone", phone);
        Sdk.click(bind, "btn_send_captcha");
        Sdk.waitUntil("code sent", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = StandInServer.lastSmsCode(phone);

        // Chooses whichever of the two fixed codes differs from the real one, so it is always
        // wrong.
        Sdk.type(bind, "et_captcha", code.equals("000000") ? "111111" : "000000");
        Sdk.click(bind, "btn_bind");
        Sdk.waitUntil("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code binds nothing and sends no login result to the game.
        assertNull(QiyuHandler.phoneOf(userMiniId));
        assertFalse(Sdk.last(game).startsWith("onLoginResult"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button ignores taps within 2 s
        Sdk.type(bind, "et_captcha", code);
        Sdk.click(bind, "btn_bind");
        // Only the right code completes the login that was held back for binding.
        Sdk.waitUntil("onLoginResult", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertEquals(phone, QiyuHandler.phoneOf(userMiniId));
    }
}
