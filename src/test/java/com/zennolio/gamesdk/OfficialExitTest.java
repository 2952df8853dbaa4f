/*
 * Checks exit both ways. With the default meta-data, exit shows ExitConfirmDialog, and its
 * right-hand button gives onExitResult true. After XINXIN_SHOW_EXIT_DIALOG is set false in the
 * live package info, exit must answer without any dialog. The flag changes on the same running
 * game, so the second half passes only if it is read again at that exit call.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.dialog.ExitConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Exit. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialExitTest {

    @Test
    public void exitConfirmsWhenTheMetaDataAsksElseExitsAtOnce() {
        ExampleGameActivity game = Sdk.startGame();
        game.exit();
        Sdk.click(Sdk.waitForDialog(game, ExitConfirmDialog.class), "xinxin_tv_dialog_right");
        Sdk.waitUntil("exit", () -> Sdk.last(game).equals("onExitResult true"));
        // The first dialog must be gone, so the final assertNull concerns only the second exit.
        Sdk.waitUntil("dialog closed", () -> Sdk.dialog(game, ExitConfirmDialog.class) == null);

        Bundle metaData = shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("XINXIN_SHOW_EXIT_DIALOG", false);
        // Cleared so that contains can only match the second exit's answer.
        game.callbacks.clear();
        game.exit();
        Sdk.waitUntil("exit", () -> game.callbacks.contains("onExitResult true"));
        assertNull(Sdk.dialog(game, ExitConfirmDialog.class));
    }
}
