/*
 * Runs one channel-mode session end to end. An account is first added to QiyuHandler. ChannelSdk
 * then starts the game and logs in with that account, and the test sends role data, logs out and
 * exits. Each step waits either on the game's callbacks or on the role stored by the handler,
 * keyed by the returned userMiniId.
 */
package com.zennolio.example;

import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example game under Robolectric against the stand-in server, in channel mode (the
 * Qiyu SDK behind the XX SDK: TsdkPlugin → Tsdk → QiyuSdk), and plays it as a player would:
 * init, Qiyu account login, role data, logout, exit. Run it with the README's start command; the
 * game prints each callback it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameChannelStart {

    @Test
    public void play() {
        int userMiniId = QiyuHandler.addAccount("player01", "secret88", "13800000001", 20);
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        ChannelSdk.loginChannel(game, "player01", "secret88");

        game.submitRole(3);
        // The role is looked up by the userMiniId from addAccount, which ties the server-side
        // record to this account.
        Sdk.waitUntil("role data", () -> QiyuHandler.lastRole(userMiniId) != null);
        System.out.println("[game] role data reached the Qiyu server: " + QiyuHandler.lastRole(userMiniId).get("cp_role_name"));

        game.logout();
        // The test waits on the newest callback only, so the logout answer must be the last entry
        // when checked.
        Sdk.waitUntil("onLogoutResult", () -> Sdk.last(game).startsWith("onLogoutResult"));

        game.exit();
        Sdk.waitUntil("onExitResult", () -> Sdk.last(game).startsWith("onExitResult"));
    }
}
