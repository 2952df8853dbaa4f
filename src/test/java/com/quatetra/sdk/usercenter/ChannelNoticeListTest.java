/*
 * Logs in an account that has an unread notice and checks the notice list that opens. The list
 * must load the notice route and expose the logged-in user through its "android" JavaScript
 * bridge. The test then closes the list through that bridge. Finally it opens the list again from
 * the floating button's web menu.
 */
package com.quatetra.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.floatview.FloatingViewFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The notice list in channel mode: an unread notice opens it right after login, for the
 * logged-in user; the page closes it; the web menu's notice entry opens it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelNoticeListTest {

    @Test
    public void anUnreadNoticeOpensTheListAfterLoginAndTheMenuOpensItAgain() {
        // The returned mini id is what the bridge must report as the user id later on.
        int userMiniId = QiyuHandler.addAccount("notice01", "secret88", "13800000081", 20);
        // An unread notice must exist before login; it is what makes login open the list.
        QiyuHandler.addNotice("开服公告");
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        ChannelSdk.loginChannel(game, "notice01", "secret88");

        UserCenterFragment notices = Sdk.waitForDialog(game, UserCenterFragment.class);
        ShadowWebView page = shadowOf(notices.webView);
        assertEquals("https://float-cdn.sdk.example/#/notice", page.getLastLoadedUrl());
        // The bridge is the object registered on the WebView under "android", the interface the
        // page calls.
        UserCenterFragment.UserCenterBridge bridge = (UserCenterFragment.UserCenterBridge) page.getJavascriptInterface("android");
        assertEquals(String.valueOf(userMiniId), bridge.getUserId());
        // The token must match the one the core SDK holds for the current user.
        assertEquals(QiyuSdkImpl.getInstance().getUser().getToken(), bridge.getUserToken());
        // onClose is the page's way out; the dialog is removed later, so the test waits for it.
        bridge.onClose();
        Sdk.waitUntil("notice list closed", () -> Sdk.dialog(game, UserCenterFragment.class) == null);

        // Tapping the floating button opens the web menu dialog.
        QiyuSdkImpl.getInstance().defaultChannel.floatingButton.performClick();
        FloatingViewFragment menu = Sdk.waitForDialog(game, FloatingViewFragment.class);
        ((FloatingViewFragment.FloatingJsBridge) shadowOf(menu.webView).getJavascriptInterface("android")).showNotice();
        notices = Sdk.waitForDialog(game, UserCenterFragment.class);
        assertEquals("https://float-cdn.sdk.example/#/notice", shadowOf(notices.webView).getLastLoadedUrl());
        // Opening the notice list from the menu also closes the menu.
        Sdk.waitUntil("menu closed", () -> Sdk.dialog(game, FloatingViewFragment.class) == null);
    }
}
