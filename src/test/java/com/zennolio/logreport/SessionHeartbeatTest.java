/*
 * Turns the heartbeat on in the test server's config, logs in, starts the game session and counts
 * /sdk/heart requests over simulated main-looper time, before and after logout.
 */
package com.zennolio.logreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The session heartbeat: with the game's heartbeat on (use_heart 0), a started game session
 * reports a heartbeat every heart_time (60 s) until the player logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionHeartbeatTest {

    @Test
    public void heartbeatsRunFromGameStartUntilLogout() throws InterruptedException {
        // The server config hands use_heart to the SDK: 0 turns the heartbeat on, and 1, the
        // server's default, turns it off.
        StandInServer.setUseHeart(0);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        game.gameStart();
        // 120 s of looper time at the 60 s heart_time in the config gives the two heartbeats
        // expected next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Sdk.waitUntil("two heartbeats", () -> StandInServer.recorded("/sdk/heart") == 2);

        game.logout();
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        // A short real wait lets a heartbeat request already on its way reach the server, since a
        // count that must stay the same gives waitUntil nothing to wait for.
        Thread.sleep(500);
        assertEquals(2, StandInServer.recorded("/sdk/heart"));
    }
}
