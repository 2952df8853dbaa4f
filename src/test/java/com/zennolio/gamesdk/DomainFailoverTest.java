/*
 * Checks domain failover during init. DOMAIN_ONLINE is stored as down.example before
 * Sdk.startGame, so init starts from that domain. The first callback must still be onInitResult 1,
 * and BaseService's DOMAIN must then be backup.example.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the domain in use does not answer, init goes on with the next domain.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainFailoverTest {

    @Test
    public void initFallsBackToTheBackupDomain() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "DOMAIN_ONLINE", "down.example");
        ExampleGameActivity game = Sdk.startGame();
        assertEquals("onInitResult 1", game.callbacks.get(0));
        assertEquals("backup.example", BaseService.getInstance().DOMAIN);
    }
}
