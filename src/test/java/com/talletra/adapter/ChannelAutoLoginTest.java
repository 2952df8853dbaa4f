/*
 * Stores a saved username and a server-issued token as a previous run would have, then starts the
 * game and asks for login. The auto-login dialog must show the saved name, and the game must get a
 * login for the same Qiyu account.
 */
package com.talletra.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quatetra.sdk.autologin.AutoLoginFragment;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Auto-login at the next start in channel mode, through XxAPI as the example game calls it: the
 * login a previous run saved (name and token) logs in without the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelAutoLoginTest {

    @Test
    public void savedTokenLogsInAtTheNextStart() {
        int qiyuId = QiyuHandler.addAccount("player06", "secret88", "13800000006", 20);
        // what the previous run left: its login saved
        Application app = RuntimeEnvironment.getApplication();
        QiyuPrefs.setLoggedInUsername(app, "player06");
        // QiyuHandler.logIn issues a token the server accepts for this account, so the saved login
        // is valid.
        QiyuPrefs.setLoggedInToken(app, QiyuHandler.logIn(qiyuId));

        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        // With a saved login present, the login request opens AutoLoginFragment, not the login
        // screen.
        game.login();
        assertEquals("player06", Sdk.text(Sdk.waitForDialog(game, AutoLoginFragment.class), "tv_username"));
        Sdk.waitUntil("onLoginResult", () -> Sdk.last(game).startsWith("onLoginResult"));
        // The game user links back to the account the token was issued for.
        assertEquals(String.valueOf(qiyuId), XXSDK.getInstance().getUser().getSdkUserID());
    }
}
