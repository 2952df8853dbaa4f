/*
 * Checks first-run init in official mode. Once Sdk.startGame has agreed to the agreement, the
 * first callback must be onInitResult 1, and SPUtils must hold install under INSTALL_TREATY.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Init in official mode: the config, the agreement on first run, then onInitResult(1). Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialInitTest {

    @Test
    public void initAsksForTheAgreementThenReportsSuccess() {
        ExampleGameActivity game = Sdk.startGame();
        // Index 0 means no callback may arrive before init's own.
        assertEquals("onInitResult 1", game.callbacks.get(0));
        assertEquals("install", SPUtils.get(game, "INSTALL_TREATY", ""));
    }
}
