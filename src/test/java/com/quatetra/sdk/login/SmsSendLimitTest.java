/*
 * Sends SMS codes from the login screen until the send limit refuses one, then moves the looper
 * clock forward until sending is allowed again. Each send waits for its answer toast before the
 * next step, and each wait between sends lets the 60 s countdown end so the button works again.
 */
package com.quatetra.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The SMS code send limit on the Qiyu login screen in channel mode: five sends with less than five
 * minutes between them, then none until five minutes have passed since the last one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quatetra.sdk.helper") // its clock: the test's
public class SmsSendLimitTest {

    @Test
    public void sixthSendWaitsUntilFiveMinutesAfterTheLast() {
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        LoginFragment login = ChannelSdk.openLogin(game);
        // The phone number is typed once and stays in the field for all six attempts.
        Sdk.type(login, "et_phone", "13800000009");
        // Sends come 61 s apart, so the fifth comes 4 × 61 = 244 s after the first, all within
        // five minutes of each other.
        for (int sent = 0; sent < 5; sent++) {
            send(login);
            assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
            // the 60 s countdown ends
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        }
        Sdk.click(login, "btn_send_captcha");
        // The sixth click comes 61 s after the fifth, well inside five minutes, so it is refused.
        assertEquals("操作频繁4分钟后再试试", ShadowToast.getTextOfLatestToast());

        // 61 s plus four minutes is 301 s since the fifth send, just past five minutes, so the
        // next send succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        send(login);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
    }

    private static void send(LoginFragment login) {
        // Counts the toasts before the click and waits for a new one, so the toast read next is
        // this send's answer and not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        Sdk.click(login, "btn_send_captcha");
        Sdk.waitUntil("send answered", () -> ShadowToast.shownToastCount() > toasts);
    }
}
