/*
 * Logs two accounts in through the login dialog and checks the real-name page each one gets. The
 * first is finished with the page's real-name callback and the second with its login call. A
 * logout between them is needed so the login dialog can be opened again. The login helper waits
 * until the page's WebView exists before returning its shadow, because the bridge is read from
 * that WebView.
 */
package com.quatetra.sdk.realname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.login.LoginFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Real-name check after a channel-mode login: an account without real name gets the real-name
 * page, a minor the under-age page; both pages' bridges give the logged-in user. An adult's ID
 * (here an old 15-digit one) on the real-name page finishes the login, and so does the page's
 * login call.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRealNameTest {

    @Test
    public void pagesCarryTheUserAndAnAdultIdLogsIn() throws Exception {
        // The last argument is the only thing that differs between the two accounts, and it
        // decides which page each one gets.
        int unnamed = QiyuHandler.addAccount("realname01", "secret88", "13800000041", 0);
        int minor = QiyuHandler.addAccount("minor01", "secret88", "13800000042", 15);
        ExampleGameActivity game = ChannelSdk.startChannelGame();

        ShadowWebView page = login(game, "realname01");
        assertEquals("https://qyhj-v2-sdk-float-a-cdn.qiyuyouxi.com/#/realname", page.getLastLoadedUrl());
        RealNameAuthFragment.JsBridge bridge = (RealNameAuthFragment.JsBridge) page.getJavascriptInterface("android");
        assertEquals(String.valueOf(unnamed), bridge.getUserId());
        // The token is read before the callback, because the test expects the logged-in user to
        // keep exactly that token.
        String token = bridge.getUserToken();
        bridge.realNameCallBack(400, "110101900101123", "认证成功");
        Sdk.waitUntil("onLoginResult", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertEquals(token, QiyuSdkImpl.getInstance().getUser().getToken());

        // Logs out and waits for the logout callback; only then can the login dialog be opened for
        // the second account.
        game.logout();
        Sdk.waitUntil("onLogoutResult", () -> Sdk.last(game).startsWith("onLogoutResult"));
        page = login(game, "minor01");
        assertEquals("https://qyhj-v2-sdk-float-a-cdn.qiyuyouxi.com/#/underage", page.getLastLoadedUrl());
        bridge = (RealNameAuthFragment.JsBridge) page.getJavascriptInterface("android");
        assertEquals(String.valueOf(minor), bridge.getUserId());
        // The under-age page's bridge already holds a 32-character token before the login
        // finishes.
        assertEquals(32, bridge.getUserToken().length());

        // the page's bridge is called on the WebView's own thread
        Thread pageThread = new Thread(bridge::login);
        // Joined so the bridge call has returned before the wait for its login result starts.
        pageThread.start();
        pageThread.join();
        Sdk.waitUntil("onLoginResult", () -> Sdk.last(game).startsWith("onLoginResult"));
    }

    private static ShadowWebView login(ExampleGameActivity game, String account) {
        LoginFragment login = ChannelSdk.openLogin(game);
        // Switches to account-and-password login before the fields are filled in.
        Sdk.click(login, "account_login");
        Sdk.type(login, "et_account", account);
        Sdk.type(login, "et_password", "secret88");
        Sdk.click(login, "btn_submit");
        RealNameAuthFragment auth = Sdk.waitForDialog(game, RealNameAuthFragment.class);
        // The dialog shows before its WebView is created, so the helper waits for the WebView and
        // not just for the dialog.
        Sdk.waitUntil("a new page", () -> auth.webView != null);
        return shadowOf(auth.webView);
    }
}
