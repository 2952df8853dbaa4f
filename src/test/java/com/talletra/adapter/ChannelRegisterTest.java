/*
 * Opens the register dialog from the login screen's account form and registers a new account. It
 * then returns to the login screen with the account filled in and logs in. A new account must pass
 * the bind-phone step, which is cancelled, and the real-name page. A verified result from that
 * page lets the login reach the game.
 */
package com.talletra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.quatetra.sdk.bind.BindPhoneFragment;
import com.quatetra.sdk.login.LoginFragment;
import com.quatetra.sdk.realname.RealNameAuthFragment;
import com.quatetra.sdk.register.RegisterFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering a username account in channel mode, through XxAPI as the example game calls it,
 * then logging in with it: a new account gets the bind-phone step (skipped) and the real-name
 * page before the game gets the login.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRegisterTest {

    @Test
    public void registeredAccountLogsIn() {
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        LoginFragment login = ChannelSdk.openLogin(game);
        Sdk.click(login, "account_login");
        // The account form's tv_register link opens the register dialog over the login screen.
        Sdk.click(login, "tv_register");
        RegisterFragment register = Sdk.waitForDialog(game, RegisterFragment.class);
        // The login screen is hidden, not removed, while registering, so the same fragment comes
        // back later.
        Sdk.waitUntil("login screen behind", login::isHidden);
        Sdk.type(register, "et_account", "newbie01");
        Sdk.type(register, "et_password", "secret88");
        Sdk.type(register, "et_password_confirm", "secret88");
        Sdk.click(register, "btn_submit");
        // A successful registration shows ll_register_success, and its btn_show_login returns to
        // login.
        Sdk.waitUntil("registered", () -> Sdk.view(register, "ll_register_success").getVisibility() == View.VISIBLE);
        Sdk.click(register, "btn_show_login");

        // back on the login screen, the new account filled in
        Sdk.waitUntil("login screen", () -> !register.isAdded() && !login.isHidden());
        // The login screen's account field is filled in with the new account.
        assertEquals("newbie01", Sdk.text(login, "et_account"));
        ChannelSdk.submitAccount(login, "newbie01", "secret88");
        // Cancelling the bind-phone step moves on to real-name verification.
        Sdk.click(Sdk.waitForDialog(game, BindPhoneFragment.class), "btn_cancel");
        RealNameAuthFragment realName = Sdk.waitForDialog(game, RealNameAuthFragment.class);
        WebView page = (WebView) Sdk.view(realName, "webview");
        // The real-name page is loaded on its /#/realname route.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/#/realname"));
        // the page's part: an adult's ID card verified
        ((RealNameAuthFragment.JsBridge) shadowOf(page).getJavascriptInterface("android"))
                .realNameCallBack(400, "110101199001011234", "ok");
        Sdk.waitUntil("onLoginResult", () -> Sdk.last(game).startsWith("onLoginResult"));
    }
}
