/*
 * Checks that when StandInServer has a notice picture, starting the game opens PopImageDialog
 * tagged with that picture's URL.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notice popup: when the game has a notice, init opens it with the notice's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest {

    @Test
    public void initShowsTheGamesNotice() {
        String url = "https://image.service.example/notice/event.png";
        // The notice is set before startGame, so init finds it.
        StandInServer.setNotice(url);
        ExampleGameActivity game = Sdk.startGame();
        PopImageDialog popup = Sdk.waitForDialog(game, PopImageDialog.class);
        // The popup's fragment tag is the picture URL.
        assertEquals(url, popup.getTag());
    }
}
