/*
 * Drives the example game through channel mode under Robolectric. channelMode rewrites the app's
 * theme and meta-data in the shadow package manager. launchChannelGame then starts the server,
 * builds the activity and agrees to the XX agreement, and passQiyuInit walks the channel SDK's
 * first-run screens until the game logs onInitResult 1. The login helpers open the channel login
 * screen, fill it and wait for onLoginResult. Every wait goes through Sdk.waitUntil, which idles
 * the main looper, so the order is fixed: meta-data before launch, and init before login.
 */
package com.zennolio.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ScrollView;

import com.quatetra.sdk.login.LoginFragment;
import com.quatetra.sdk.permission.PermissionFragment;
import com.quatetra.sdk.policy.PolicyFragment;
import com.zennolio.gamesdk.dialog.AgreementDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The example game in channel mode: the XX SDK hands init, login and pay to its channel plug-in
 * (TsdkPlugin → Tsdk → QiyuSdk), as a channel build's meta-data sets it. Screens are found and
 * used with {@link Sdk}.
 */
public final class ChannelSdk {

    /**
     * grantPermissions marks these as granted up front, so the channel init shows no prompt for
     * them.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private ChannelSdk() {
    }

    /**
     * The meta-data of a channel build: channel 100, its own SDK inits first; and a game's
     * full-screen theme without a title bar.
     */
    public static void channelMode() {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the live package info in place, so this has to happen before the activity is
        // built; launchChannelGame calls it first for that reason. It relies on the manifest
        // already giving the application a meta-data Bundle, since putInt on a null Bundle throws
        // NullPointerException.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.theme = android.R.style.Theme_NoTitleBar_Fullscreen;
        Bundle metaData = info.metaData;
        metaData.putInt("XINXIN_CHANNELID", 100);
        metaData.putBoolean("CHANNEL_SDK_USE_XINXIN", false);
        metaData.putBoolean("XINXIN_CHANNEL_INIT_SDK", true);
    }

    /** The permissions the Qiyu init asks for, as already granted (no prompt). */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Starts the example game in channel mode and plays the first-run init through (see
     * {@link #passQiyuInit}) until the game gets onInitResult 1.
     */
    public static ExampleGameActivity startChannelGame() {
        ExampleGameActivity game = launchChannelGame();
        passQiyuInit(game);
        return game;
    }

    /** Starts the example game in channel mode and agrees to the XX agreement; the Qiyu init follows. */
    public static ExampleGameActivity launchChannelGame() {
        channelMode();
        Sdk.startServer();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The channel init starts only after this agreement is accepted, so callers go on with
        // passQiyuInit or their own steps.
        Sdk.click(Sdk.waitForDialog(game, AgreementDialog.class), "xinxin_agreement_tv_agree");
        return game;
    }

    /**
     * The Qiyu first-run init as a player passes it: after the splash, both policies (read to the
     * end, then agreed) and the permission prompts still missing (allowed), until onInitResult 1.
     */
    public static void passQiyuInit(ExampleGameActivity game) {
        // Two policies are shown one after the other, so agreePolicy runs twice, and each call
        // waits for its own PolicyFragment.
        agreePolicy(game);
        agreePolicy(game);
        // Prompts come one at a time, so each pass answers at most one prompt until onInitResult 1
        // arrives. If neither a prompt nor that callback shows up within waitUntil's 15 s, the
        // AssertionError ends the test.
        while (!game.callbacks.contains("onInitResult 1")) {
            Sdk.waitUntil("Qiyu permission prompt or onInitResult", () -> game.callbacks.contains("onInitResult 1")
                    || Sdk.dialog(game, PermissionFragment.class) != null);
            PermissionFragment prompt = Sdk.dialog(game, PermissionFragment.class);
            if (prompt != null) {
                grant(prompt);
            }
        }
    }

    /** Reads the policy shown to its end and agrees to it. */
    public static void agreePolicy(ExampleGameActivity game) {
        PolicyFragment policy = Sdk.waitForDialog(game, PolicyFragment.class);
        // The ScrollView has nothing to scroll until the text is set, so this waits for the text
        // first.
        Sdk.waitUntil("policy text", () -> Sdk.text(policy, "tv_policy").length() > 0);
        ScrollView scroll = (ScrollView) Sdk.view(policy, "sv_policy");
        Sdk.waitUntil("policy read to the end", () -> {
            // Scrolling by the child's whole height always reaches the bottom, because the
            // ScrollView clamps the position. The scroll repeats on each pass until the fragment
            // sets agreed.
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            // Robolectric draws no frames: the scroll listeners are told as the next frame would
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            return policy.agreed;
        });
        // reading takes a while: more than the 2 s in which a second tap on agree is ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The idle step just before this pushes the simulated clock past the 2 s window, so this
        // tap counts.
        Sdk.click(policy, "btn_agree");
        Sdk.waitUntil("policy closed", () -> !policy.isAdded());
    }

    /** The player allows the permission the prompt asks for. */
    public static void grant(PermissionFragment prompt) {
        // The prompt carries the one permission it asks for in its arguments, under the key
        // "permission".
        String permission = prompt.getArguments().getString("permission");
        // Taken before the grant, because a fragment's getActivity returns null once it is
        // detached, and the wait below still needs the activity.
        Activity activity = prompt.getActivity();
        // The permission is granted in the shadow application first, so any check made after the
        // result also sees it. Then the result is delivered straight to the fragment, as the
        // system would after the player taps allow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        prompt.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits until the shown prompt is a different one or none, so the next pass in
        // passQiyuInit never answers the same prompt twice.
        Sdk.waitUntil("prompt closed", () -> Sdk.dialog(activity, PermissionFragment.class) != prompt);
    }

    /** The game's login call: the Qiyu login screen. */
    public static LoginFragment openLogin(ExampleGameActivity game) {
        game.login();
        return Sdk.waitForDialog(game, LoginFragment.class);
    }

    /** Account and password typed on the Qiyu login screen's account tab, then submitted. */
    public static void submitAccount(LoginFragment login, String account, String password) {
        // Switches to the account tab first, because the account and password fields are looked up
        // on that tab.
        Sdk.click(login, "account_login");
        Sdk.type(login, "et_account", account);
        Sdk.type(login, "et_password", password);
        // typing takes a while: more than the 2 s in which a second tap on submit is ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Sdk.click(login, "btn_submit");
    }

    /**
     * Logs in with account and password on the Qiyu login screen, until the game gets
     * onLoginResult (the Qiyu user passed on through Tsdk and extLogin).
     */
    public static void loginChannel(ExampleGameActivity game, String account, String password) {
        // Counting the callbacks first keeps an earlier onLoginResult from ending the wait. With 1
        // entry before, the wait needs at least 2 entries, and the newest must start with
        // onLoginResult.
        int before = game.callbacks.size();
        submitAccount(openLogin(game), account, password);
        Sdk.waitUntil("onLoginResult", () -> game.callbacks.size() > before && Sdk.last(game).startsWith("onLoginResult"));
    }
}
