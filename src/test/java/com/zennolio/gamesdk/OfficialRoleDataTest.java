/*
 * Checks that the example game's role submission reaches StandInServer with the given data type
 * and the game's role fields. The upload is asynchronous, so the test polls lastRoleData before
 * reading it.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Role data from the game. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialRoleDataTest {

    @Test
    public void roleDataReachesTheServer() {
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        // The 4 passed here comes back below as the string "4" under dataType.
        game.submitRole(4);
        // lastRoleData stays null until the upload has arrived.
        Sdk.waitUntil("role data", () -> StandInServer.lastRoleData(account[0]) != null);
        Map<String, String> role = StandInServer.lastRoleData(account[0]);
        assertEquals("4", role.get("dataType"));
        // These values are set by the example game, not passed by this test.
        assertEquals("10001", role.get("roleID"));
        assertEquals("hero", role.get("roleName"));
        assertEquals("12", role.get("roleLevel"));
        assertEquals("S1", role.get("serverName"));
    }
}
