/*
 * Reaches a screen the way a player does on the default skin: it waits for FloatWindow to show,
 * taps its icon, then finds the named menu entry in any shown window and taps it. Entries are
 * resource id names resolved through Sdk.id.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.floatwindow.FloatWindow;

/**
 * The way a player reaches a screen on the default skin: the float window shown after login,
 * then an entry of its menu.
 */
final class FloatMenu {

    private FloatMenu() {
    }

    /**
     * The menu entry is looked up twice, once to wait until it is visible and once to click it.
     */
    static void tap(ExampleGameActivity game, String entry) {
        Sdk.waitUntil("float window", FloatWindow.getInstance()::isShowing);
        FloatWindow.getInstance().getContentView().findViewById(Sdk.id(game, "img_floatwindows")).performClick();
        Sdk.waitUntil("menu", () -> find(Sdk.id(game, entry)) != null);
        find(Sdk.id(game, entry)).performClick();
    }

    /**
     * Scans every root view known to WindowManagerGlobal, so a menu in a window other than the
     * activity's is found too; it returns the first match or null.
     */
    private static View find(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            // isShown skips views that exist in a root but are hidden there.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }
}
