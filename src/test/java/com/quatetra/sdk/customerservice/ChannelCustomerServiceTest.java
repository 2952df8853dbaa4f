/*
 * Opens customer service from the login screen and checks the page URL, the JavaScript bridge's
 * answers and the mixed-content setting. It checks that both the bridge's close and one back press
 * return to the login screen, which stays added and showing.
 */
package com.quatetra.sdk.customerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.quatetra.sdk.login.LoginFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Customer service in channel mode: the icon on the Qiyu login screen opens the page, whose bridge
 * gives the game's ext info and no user, and loads no insecure content; the page's close, or one
 * press of back, brings the login screen back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelCustomerServiceTest {

    @Test
    public void pageOpensFromTheLoginScreenAndClosesBackToIt() throws Exception {
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        LoginFragment login = ChannelSdk.openLogin(game);
        Sdk.click(login, "iv_customer_service");
        CustomerServiceFragment service = Sdk.waitForDialog(game, CustomerServiceFragment.class);
        ShadowWebView page = shadowOf(service.webView);
        // The page is loaded from the fixed contactindex route.
        assertEquals("https://float-cdn.sdk.example/#/contactindex", page.getLastLoadedUrl());
        // The login screen is hidden, not removed, while the page is open.
        Sdk.waitUntil("login screen hidden", login::isHidden);

        CustomerServiceFragment.CustomerServiceBridge bridge =
                (CustomerServiceFragment.CustomerServiceBridge) page.getJavascriptInterface("android");
        assertEquals("10001", new JSONObject(bridge.getExtInfo()).getString("app_id"));
        // No one has logged in, so the user id is empty and not null.
        assertEquals("", bridge.getUserId());
        bridge.onClose();
        Sdk.waitUntil("back on the login screen", () -> !service.isAdded() && login.isAdded() && !login.isHidden());
        assertTrue(login.getDialog().isShowing());
        // The page may not load HTTP content inside HTTPS.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, service.webView.getSettings().getMixedContentMode());

        // one press of the back key leaves the page, and only the page
        Sdk.click(login, "iv_customer_service");
        CustomerServiceFragment again = Sdk.waitForDialog(game, CustomerServiceFragment.class);
        again.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both down and up are sent, making one full press.
        again.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Sdk.waitUntil("back on the login screen", () -> !again.isAdded() && login.isAdded() && !login.isHidden());
        // Lets pending work run, then confirms that back closed only the page and the login dialog
        // is still showing.
        Sdk.waitUntil("idle", () -> true);
        assertTrue(login.isAdded());
        assertTrue(login.getDialog().isShowing());
    }
}
