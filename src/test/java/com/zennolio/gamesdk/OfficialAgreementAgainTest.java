/*
 * Checks the two ways the agreement comes back after init. showAgreementDialog must show a
 * one-button dialog whose message has two links, even though the text ends with the second link,
 * and that link must start XxCommonWebActivity with the privacy page. showPrivacyDialog must
 * answer agreeClick without a dialog while INSTALL_TREATY is stored. Once that entry is removed,
 * it must show the two-button consent, which stores install again on agree. All steps share one
 * activity and its callbacks, so their order matters.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.AgreementDialog;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The agreement shown again after init: XxAPI.showAgreementDialog (one button, its links open the
 * pages, a link that ends the text too) and XxAPI.showPrivacyDialog (asks only while not agreed to), as the example game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialAgreementAgainTest {

    @Test
    public void agreementWithItsLinksThenPrivacyConsent() {
        // a text that ends with a link
        StandInServer.setAgreementText("欢迎来到游戏！请您阅读《用户协议》和《隐私政策》");
        ExampleGameActivity game = Sdk.startGame();
        // The first-run dialog must be gone first, or the next waitForDialog could return it
        // instead of the new one.
        Sdk.waitUntil("first agreement closed", () -> Sdk.dialog(game, AgreementDialog.class) == null);
        game.showAgreement();
        AgreementDialog again = Sdk.waitForDialog(game, AgreementDialog.class);
        assertEquals("我知道了", Sdk.text(again, "xinxin_agreement_tv_agree"));
        // The disagree button is hidden in the re-shown agreement, which leaves the agree button
        // as the only one.
        assertEquals(View.GONE, Sdk.view(again, "xinxin_agreement_tv_not_agree").getVisibility());
        TextView message = (TextView) Sdk.view(again, "xinxin_agreement_tv_message");
        // Spans are collected from 0 to the full length, so a link that reaches the last character
        // is included as well.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second span is expected to be the privacy link. Its click starts the web activity,
        // which the shadow records in its started-activity queue.
        links[1].onClick(message);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://image.service.example/html/privacy.html", page.getStringExtra("url"));
        Sdk.click(again, "xinxin_agreement_tv_agree");
        Sdk.waitUntil("closed", () -> !again.isAdded());

        game.showPrivacy();
        // Consent is still stored from the first run, so showPrivacy answers agreeClick and no
        // dialog appears.
        Sdk.waitUntil("already agreed", () -> Sdk.last(game).equals("agreeClick"));
        assertNull(Sdk.dialog(game, AgreementDialog.class));

        // Removing the stored consent makes showPrivacy ask again.
        SPUtils.remove(game, "INSTALL_TREATY");
        game.showPrivacy();
        AgreementDialog consent = Sdk.waitForDialog(game, AgreementDialog.class);
        assertEquals(View.VISIBLE, Sdk.view(consent, "xinxin_agreement_tv_not_agree").getVisibility());
        int before = game.callbacks.size();
        Sdk.click(consent, "xinxin_agreement_tv_agree");
        // Read right after the click with no wait, so agreeClick must be recorded during
        // performClick itself.
        assertEquals("agreeClick", game.callbacks.get(before));
        assertEquals("install", SPUtils.get(game, "INSTALL_TREATY", ""));
    }
}
