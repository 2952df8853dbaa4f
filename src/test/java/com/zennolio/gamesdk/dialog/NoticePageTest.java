/*
 * Checks the user agreement page in two places. The login dialog's agreement link starts
 * XxCommonWebActivity with the agreement URL. NoticeWebDialog on the "maoxian" skin titles and
 * loads BaseService.USER_AGREEMENTURL and, once the page finishes, loads a javascript: URL into
 * the same WebView.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user agreement page: from the login dialog's link (XxCommonWebActivity), and in the notice
 * dialog on the transparent "maoxian" skin, whose page is made transparent once loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticePageTest {

    @Test
    public void agreementLinkAndTheNoticeDialogOnMaoxian() {
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        Sdk.click(Sdk.waitForDialog(game, DefaultLoginDialog.class), "tvAgreement");
        // getNextStartedActivity takes the intent from the shadow's queue.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://image.service.example/html/user_agreement.html", page.getStringExtra("url"));

        // The skin must be set before the dialog is shown.
        XxBaseInfo.gXinxinLogo = "maoxian";
        // The tag passed to show is BaseService.USER_AGREEMENTURL, and the dialog loads that same
        // URL.
        new NoticeWebDialog().show(game.getFragmentManager(), BaseService.USER_AGREEMENTURL);
        NoticeWebDialog notice = Sdk.waitForDialog(game, NoticeWebDialog.class);
        assertEquals("用户协议", Sdk.text(notice, "xinxin_tv_top_title"));
        WebView web = (WebView) Sdk.view(notice, "xinxin_webview_notice");
        assertEquals(BaseService.USER_AGREEMENTURL, shadowOf(web).getLastLoadedUrl());
        // The test calls onPageFinished on the WebView's client itself to mimic a finished load.
        shadowOf(web).getWebViewClient().onPageFinished(web, BaseService.USER_AGREEMENTURL);
        // After the page finishes, the last load is a javascript: URL instead of the agreement
        // page.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
    }
}
