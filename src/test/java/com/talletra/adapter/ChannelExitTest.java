/*
 * Calls the game's exit and waits for the channel's onExitResult(true).
 */
package com.talletra.adapter;

import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Exit in channel mode: XxAPI.exit goes to the channel (Tsdk), which gives the game
 * onExitResult(true).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExitTest {

    @Test
    public void exitReachesTheGame() {
        ExampleGameActivity game = ChannelSdk.startChannelGame();
        game.exit();
        Sdk.waitUntil("onExitResult", () -> game.callbacks.contains("onExitResult true"));
    }
}
