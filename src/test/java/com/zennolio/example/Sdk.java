/*
 * Shares test helpers for the example runs: starting StandInServer, waiting on a condition while
 * driving the Robolectric main looper, and finding SDK dialogs and their views by resource name.
 * waitUntil is the core, and startGame, quickRegister and waitForDialog all build on it. Because
 * it idles the main looper from the test thread, work posted to the main thread by network threads
 * runs inside it. View lookups go from a DialogFragment to its Dialog and then to findViewById,
 * with the id resolved from its name at run time, so an unknown name fails with an AssertionError
 * that names the view.
 */
package com.zennolio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.AgreementDialog;
import com.zennolio.gamesdk.dialog.DefaultLoginDialog;
import com.zennolio.standin.StandInServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * What the example runs need: the stand-in server, waiting for the SDK's answers, and finding the
 * SDK's dialogs and views as a player sees them.
 */
public final class Sdk {

    private Sdk() {
    }

    public static void startServer() {
        StandInServer.start();
    }

    /** Runs the main looper until cond holds, letting the network threads answer. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        // Sets a wall-clock deadline 15 s ahead. The condition is checked before each pass, so a
        // condition that is already true returns at once without idling.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each pass runs the looper's due tasks over 50 ms of simulated time, then sleeps 20
            // ms of real time so background threads can post their answers. That allows at most
            // 750 passes in 15 s, so looper time can run up to 37.5 s ahead of the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the example game: the SDK's init, with the agreement agreed to on first run. */
    public static ExampleGameActivity startGame() {
        startServer();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The agreement dialog is awaited and accepted before anything else, because the stored
        // onInitResult 1 is awaited only after it.
        click(waitForDialog(game, AgreementDialog.class), "xinxin_agreement_tv_agree");
        // Matches exactly "onInitResult 1", so an init that reports any other code ends in the
        // timeout.
        waitUntil("onInitResult", () -> game.callbacks.contains("onInitResult 1"));
        return game;
    }

    /** Quick registration from the login dialog: returns the account and password the server proposed. */
    public static String[] quickRegister(ExampleGameActivity game) {
        // Counting the callbacks first keeps the earlier onInitResult from ending the wait below.
        int before = game.callbacks.size();
        game.login();
        DefaultLoginDialog login = waitForDialog(game, DefaultLoginDialog.class);
        click(login, "xinxin_account_register");
        // The register tap fills in a proposed account. The credentials are read once the account
        // field is non-empty, and before submitting.
        waitUntil("proposed account", () -> text(login, "xinxin_account_login_account").length() > 0);
        String[] credentials = {text(login, "xinxin_account_login_account"), text(login, "xinxin_account_login_password")};
        click(login, "xinxin_account_login_reg");
        // Any new callback ends this wait, not only onLoginResult.
        waitUntil("onLoginResult", () -> game.callbacks.size() > before);
        return credentials;
    }

    public static String text(DialogFragment dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    public static String last(ExampleGameActivity game) {
        // On an empty list, get(-1) throws. Inside a waitUntil condition, that exception ends the
        // wait at once instead of retrying.
        return game.callbacks.get(game.callbacks.size() - 1);
    }

    public static int id(Activity activity, String name) {
        // getIdentifier returns 0 when no id has that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The shown dialog fragment of the given class, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        // Only fragments still added count, and the first match in the manager's list wins.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
        }
        return null;
    }

    public static <T extends DialogFragment> T waitForDialog(Activity activity, Class<T> type) {
        // Both checks are needed, because a fragment can be added before its Dialog exists, and
        // view() reads from getDialog().
        waitUntil(type.getSimpleName(), () -> dialog(activity, type) != null && dialog(activity, type).getDialog() != null);
        return dialog(activity, type);
    }

    public static View view(DialogFragment dialog, String idName) {
        View v = dialog.getDialog().findViewById(id(dialog.getActivity(), idName));
        if (v == null) {
            throw new AssertionError("no view " + idName + " in " + dialog.getClass().getSimpleName());
        }
        return v;
    }

    /**
     * Sets the text directly without key events, so only text-change listeners notice it.
     */
    public static void type(DialogFragment dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    public static void click(DialogFragment dialog, String idName) {
        // performClick runs the click listener on the test thread. Answers the click posts for
        // later still need a waitUntil.
        view(dialog, idName).performClick();
    }
}
