/*
 * Resets an account's password with an SMS code from the account form's retrieve link. The login
 * screen then returns. The old password must be refused and the new one must log in.
 */
package com.talletra.adapter;

import com.quatetra.sdk.login.LoginFragment;
import com.quatetra.sdk.retrieve.RetrievePasswordFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten password reset with a phone code in channel mode, through XxAPI as the example game
 * calls it, then a login with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRetrievePasswordTest {

    @Test
    public void phoneCodeSetsANewPasswordToLogInWith() {
        QiyuHandler.addAccount("player05", "oldpass1", "13800000005", 20);
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        LoginFragment login = ChannelSdk.openLogin(game);
        Sdk.click(login, "account_login");
        // tv_retrieve_password on the account form opens the reset dialog.
        Sdk.click(login, "tv_retrieve_password");
        RetrievePasswordFragment retrieve = Sdk.waitForDialog(game, RetrievePasswordFragment.class);
        Sdk.type(retrieve, "et_phone", "13800000005");
        Sdk.click(retrieve, "btn_send_captcha");
        // The code is sent asynchronously, so the test waits until one is recorded before reading
        // it.
        Sdk.waitUntil("code sent", () -> StandInServer.lastSmsCode("13800000005") != null);
        Sdk.type(retrieve, "et_captcha", StandInServer.lastSmsCode("13800000005"));
        Sdk.type(retrieve, "et_password", "newpass2");
        Sdk.type(retrieve, "et_password_confirm", "newpass2");
        Sdk.click(retrieve, "btn_submit");
        // A successful reset removes the dialog and shows the login screen again.
        Sdk.waitUntil("back on the login screen", () -> !retrieve.isAdded() && !login.isHidden());

        ChannelSdk.submitAccount(login, "player05", "oldpass1");
        // The old password no longer works.
        Sdk.waitUntil("old password refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ChannelSdk.submitAccount(login, "player05", "newpass2");
        Sdk.waitUntil("onLoginResult", () -> Sdk.last(game).startsWith("onLoginResult"));
    }
}
