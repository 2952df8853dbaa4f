/*
 * Sends an SMS code to an existing account's phone and checks that the send button counts down. It
 * then logs in with that code and checks that the game user links to the account. Last, it runs
 * the looper past 60 s to check that the button returns to its first state.
 */
package com.talletra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.quatetra.sdk.login.LoginFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.standin.QiyuHandler;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Phone and SMS code login in channel mode, through XxAPI as the example game calls it: the code
 * is sent, the send button counts down, the code logs the phone's account in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPhoneLoginTest {

    @Test
    public void smsCodeLogsThePhoneInAfterTheCountdownStarts() {
        int qiyuId = QiyuHandler.addAccount("player03", "secret88", "13800000003", 20);
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        LoginFragment login = ChannelSdk.openLogin(game);
        Button send = (Button) Sdk.view(login, "btn_send_captcha");
        // The idle label is kept so it can be compared once the countdown ends.
        String sendText = send.getText().toString();

        Sdk.type(login, "et_phone", "13800000003");
        Sdk.click(login, "btn_send_captcha");
        // The button is disabled while the countdown runs.
        Sdk.waitUntil("countdown", () -> !send.isEnabled());
        // The label is two digits and an s, such as "59s".
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\d\\ds"));

        // The policy box is ticked before the submit.
        Sdk.click(login, "cb_policy");
        // The code typed is the last one recorded as sent to this phone.
        Sdk.type(login, "et_captcha", StandInServer.lastSmsCode("13800000003"));
        Sdk.click(login, "btn_submit");
        Sdk.waitUntil("onLoginResult", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertEquals(String.valueOf(qiyuId), XXSDK.getInstance().getUser().getSdkUserID());

        // 60 s of looper time runs the countdown out, so the button must be enabled again with its
        // original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals(sendText, send.getText().toString());
    }
}
