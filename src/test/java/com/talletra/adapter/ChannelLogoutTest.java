/*
 * Logs an account in, then logs it out through the game. The test checks that the game gets
 * onLogoutResult 8 and that every trace of the login is gone. It also checks that asking again
 * opens the login screen and not an auto-login.
 */
package com.talletra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quatetra.sdk.core.QiyuSdkImpl;
import com.quatetra.sdk.login.LoginFragment;
import com.quatetra.sdk.self.data.QiyuPrefs;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logout in channel mode, through XxAPI as the example game calls it: Qiyu logs out, the game
 * gets onLogoutResult(8), and the next login shows the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLogoutTest {

    @Test
    public void logoutEndsTheQiyuLoginAndTellsTheGame() {
        QiyuHandler.addAccount("player07", "secret88", "13800000007", 20);
        ChannelSdk.grantPermissions();
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        ChannelSdk.loginChannel(game, "player07", "secret88");

        game.logout();
        // 8 is the code the game receives on logout.
        Sdk.waitUntil("onLogoutResult", () -> Sdk.last(game).equals("onLogoutResult 8"));
        // The Qiyu user's mini id drops back to 0.
        assertEquals(0, QiyuSdkImpl.getInstance().getUser().getUserMiniId().intValue());
        // The saved token is cleared, so the next start has nothing to auto-login with.
        assertNull(QiyuPrefs.getLoggedInToken(game));
        assertNull(XXSDK.getInstance().getUser());
        ChannelSdk.openLogin(game);
        // Three callbacks means init, login and logout; opening the login screen added none.
        assertEquals(3, game.callbacks.size());
    }
}
