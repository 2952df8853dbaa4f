/*
 * Reaches the account centre from the float window. It waits for the float window to show, taps
 * its button, taps the account entry in the user centre dialog and returns the account dialog. The
 * caller must be logged in first, because the opening wait needs the float window.
 */
package com.zennolio.gamesdk.dialog;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.floatwindow.FloatWindow;

/**
 * The way a player reaches the account centre on a skin with a user centre: the float window
 * shown after login, the user centre, then its account entry.
 */
final class UserCentre {

    private UserCentre() {
    }

    static AccountDialog openAccountCentre(ExampleGameActivity game) {
        // The float window is a shared singleton, so its showing state is polled directly.
        Sdk.waitUntil("float window", FloatWindow.getInstance()::isShowing);
        FloatWindow.getInstance().getContentView().findViewById(Sdk.id(game, "img_floatwindows")).performClick();
        Sdk.click(Sdk.waitForDialog(game, UserCenterDialog.class), "ty_img_account");
        return Sdk.waitForDialog(game, AccountDialog.class);
    }
}
