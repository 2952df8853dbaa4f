/*
 * Drives the example game through quick registration, real-name verification with a birth date
 * five years back, a fresh password login and a pay attempt, checking a tips dialog after the
 * login and after the pay. The one helper, idNumber, builds the ID number typed into the
 * verification form so that its check character is accepted. Verification must succeed before the
 * logout, because the test only waits for the login notice and does nothing to bring it up.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Anti-addiction tips from the server's flags: a player verified as a child gets the notice at
 * login, and the order for a payment is refused with the limit shown. Through XxAPI as the
 * example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAntiAddictionTipsTest {

    @Test
    public void childIsToldAtLoginAndRefusedAPayment() {
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        game.forceVerify();
        AuthenticationDialog verify = Sdk.waitForDialog(game, AuthenticationDialog.class);
        Sdk.type(verify, "xinxin_et_authentication", "李小明");
        // Five years before today makes the verified player a minor whatever day the test runs.
        Sdk.type(verify, "xinxin_et_input_id", idNumber(LocalDate.now().minusYears(5)));
        Sdk.click(verify, "xinxin_btn_submit");
        Sdk.waitUntil("verified as a minor", () -> Sdk.last(game).equals("realNameAuthenticatSucc 2 认证成功"));

        // Logging out and back in with the registered password brings up the notice; account[1] is
        // the password that quickRegister returned.
        game.logout();
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        game.login();
        DefaultLoginDialog login = Sdk.waitForDialog(game, DefaultLoginDialog.class);
        Sdk.type(login, "xinxin_account_login_password", account[1]);
        Sdk.click(login, "xinxin_btn_login_account");
        AuthenticationTipsDialog notice = Sdk.waitForDialog(game, AuthenticationTipsDialog.class);
        assertTrue(Sdk.last(game).startsWith("onLoginResult"));
        assertTrue(Sdk.text(notice, "tvTips").contains("未成年人"));
        // The notice hides its cancel button, so submit is the only way to close it.
        assertEquals(View.GONE, Sdk.view(notice, "xinxin_btn_cancel").getVisibility());
        Sdk.click(notice, "xinxin_btn_submit");
        Sdk.waitUntil("notice closed", () -> !notice.isAdded());

        game.pay();
        Sdk.waitUntil("order refused", () -> Sdk.last(game).equals("onPayResult 39"));
        // A second tips dialog is awaited after the refusal callback; the first one was closed
        // above.
        AuthenticationTipsDialog limit = Sdk.waitForDialog(game, AuthenticationTipsDialog.class);
        assertTrue(Sdk.text(limit, "tvTips").contains("未满8周岁"));
        assertEquals("确认", Sdk.text(limit, "xinxin_btn_submit"));
    }

    /** An ID card number with this birth date and a valid check character. */
    private static String idNumber(LocalDate birth) {
        // Six fixed digits, the birth date as yyyyMMdd from BASIC_ISO_DATE and three fixed digits
        // make exactly the 17 digits the loop reads; a birth on 2020-03-04 gives
        // 11010520200304003.
        String body = "110105" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "003";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // The weighted digit sum modulo 11 picks a character at index 0 to 10 of this string, so a
        // remainder of 2 appends X and a remainder of 0 appends 1.
        return body + "10X98765432".charAt(sum % 11);
    }
}
