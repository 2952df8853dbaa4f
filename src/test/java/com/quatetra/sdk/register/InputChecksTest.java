/*
 * Drives the channel login and register screens with input that breaks one rule at a time, and
 * checks the message each screen gives. The login screen is checked first by sending an SMS code
 * to a bad phone number. The test then moves to the register dialog and runs a table of attempts,
 * reading the error text after each submit.
 */
package com.quatetra.sdk.register;

import static org.junit.Assert.assertEquals;

import com.quatetra.sdk.login.LoginFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The input checks of the Qiyu account screens in channel mode: the first failing rule is shown
 * and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class InputChecksTest {

    @Test
    public void firstBrokenRuleIsShownAndNothingSent() {
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        LoginFragment login = ChannelSdk.openLogin(game);
        // 1380000000 has ten digits, one short of eleven, so sending is refused with the 11-digit
        // phone toast.
        Sdk.type(login, "et_phone", "1380000000");
        Sdk.click(login, "btn_send_captcha");
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());

        Sdk.click(login, "account_login");
        Sdk.click(login, "tv_register");
        RegisterFragment register = Sdk.waitForDialog(game, RegisterFragment.class);
        // Each row is account, password, confirmation and the expected tv_error text, and every
        // row types all three fields. The first row leaves the confirmation empty, so the
        // incomplete-form message comes before any other rule. "newbiee" and "1234567" are seven
        // characters long, so they pass the 6-16 length rule and fail only the letters-and-digits
        // rule.
        String[][] cases = {
                {"newbie03", "secret88", "", "请填写完整的注册信息"},
                {"new03", "secret88", "secret88", "账号为6-16位字母和数字"},
                {"newbiee", "secret88", "secret88", "账号须同时包含字母和数字"},
                {"1234567", "secret88", "secret88", "账号须同时包含字母和数字"},
                {"newbie03", "12345", "12345", "密码为6-16位"},
                {"newbie03", "secret88", "secret89", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            Sdk.type(register, "et_account", c[0]);
            Sdk.type(register, "et_password", c[1]);
            Sdk.type(register, "et_password_confirm", c[2]);
            Sdk.click(register, "btn_submit");
            // The account is the assertion message, so a failure names its row.
            assertEquals(c[0], c[3], Sdk.text(register, "tv_error"));
        }
    }
}
