package com.zennolio.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ScrollView;

import com.quatetra.sdk.login.LoginFragment;
import com.quatetra.sdk.permission.PermissionFragment;
import com.quatetra.sdk.policy.PolicyFragment;
import com.zennolio.gamesdk.dialog.AgreementDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The example game in channel mode: the XX SDK hands init, login and pay to its channel plug-in
 * (TsdkPlugin → Tsdk → QiyuSdk), as a channel build's meta-data sets it. Screens are found and
 * used with {@link Sdk}.
 */
public final class ChannelSdk {

    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private ChannelSdk() {
    }

    /** The meta-data of a channel build: channel 100, its own SDK inits first. */
    public static void channelMode() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putInt("XINXIN_CHANNELID", 100);
        metaData.putBoolean("CHANNEL_SDK_USE_XINXIN", false);
        metaData.putBoolean("XINXIN_CHANNEL_INIT_SDK", true);
    }

    /** The permissions the Qiyu init asks for, as already granted (no prompt). */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Starts the example game in channel mode and plays the first-run init through: the XX
     * agreement, the Qiyu splash, both policies (read to the end, then agreed), the permission
     * prompts still missing (granted), until the game gets onInitResult 1.
     */
    public static ExampleGameActivity startChannelGame() {
        channelMode();
        Sdk.startServer();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        Sdk.click(Sdk.waitForDialog(game, AgreementDialog.class), "xinxin_agreement_tv_agree");
        agreePolicy(game);
        agreePolicy(game);
        while (!game.callbacks.contains("onInitResult 1")) {
            Sdk.waitUntil("Qiyu permission prompt or onInitResult", () -> game.callbacks.contains("onInitResult 1")
                    || Sdk.dialog(game, PermissionFragment.class) != null);
            PermissionFragment prompt = Sdk.dialog(game, PermissionFragment.class);
            if (prompt != null) {
                grant(prompt);
            }
        }
        return game;
    }

    /** Reads the policy shown to its end and agrees to it. */
    public static PolicyFragment agreePolicy(ExampleGameActivity game) {
        PolicyFragment policy = Sdk.waitForDialog(game, PolicyFragment.class);
        Sdk.waitUntil("policy text", () -> Sdk.text(policy, "tv_policy").length() > 0);
        ScrollView scroll = (ScrollView) Sdk.view(policy, "sv_policy");
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Sdk.waitUntil("policy read", () -> policy.agreed);
        Sdk.click(policy, "btn_agree");
        Sdk.waitUntil("policy closed", () -> !policy.isAdded() || policy != Sdk.dialog(game, PolicyFragment.class));
        return policy;
    }

    /** The player allows the permission the prompt asks for. */
    public static void grant(PermissionFragment prompt) {
        String permission = prompt.getArguments().getString("permission");
        Activity activity = prompt.getActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        prompt.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        Sdk.waitUntil("prompt closed", () -> Sdk.dialog(activity, PermissionFragment.class) != prompt);
    }

    /** The game's login call: the Qiyu login screen. */
    public static LoginFragment openLogin(ExampleGameActivity game) {
        game.login();
        return Sdk.waitForDialog(game, LoginFragment.class);
    }

    /**
     * Logs in with account and password on the Qiyu login screen, until the game gets
     * onLoginResult (the Qiyu user passed on through Tsdk and extLogin).
     */
    public static void loginChannel(ExampleGameActivity game, String account, String password) {
        int before = game.callbacks.size();
        LoginFragment login = openLogin(game);
        Sdk.click(login, "account_login");
        Sdk.type(login, "et_account", account);
        Sdk.type(login, "et_password", password);
        Sdk.click(login, "btn_submit");
        Sdk.waitUntil("onLoginResult", () -> game.callbacks.size() > before && Sdk.last(game).startsWith("onLoginResult"));
    }
}
