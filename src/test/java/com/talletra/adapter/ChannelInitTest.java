/*
 * Launches the channel game and walks the init steps in order. It checks the splash, then the
 * policy dialog, which refuses consent until its text is read. It then checks the permission
 * requests in the order they were asked. No update dialog may appear, and the game must get
 * exactly one onInitResult 1.
 */
package com.talletra.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quatetra.sdk.core.SplashDialog;
import com.quatetra.sdk.policy.PolicyFragment;
import com.quatetra.sdk.update.UpdateDialog;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Init in channel mode, through XxAPI as the example game calls it: the Qiyu splash, the policy
 * consent read to its end, the permission prompts, the update check and the game init call, then
 * onInitResult(1) to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest {

    @Test
    public void initShowsSplashPolicyAndPromptsThenReportsSuccess() {
        ExampleGameActivity game = ChannelSdk.launchChannelGame();
        PolicyFragment policy = Sdk.waitForDialog(game, PolicyFragment.class);
        // The splash is found among every dialog shown so far, since it is gone by the time the
        // policy appears.
        SplashDialog splash = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SplashDialog) {
                splash = (SplashDialog) d;
            }
        }
        assertFalse("the splash came and went before the policy", splash.isShowing());

        // agreeing before the text was read to its end is refused
        Sdk.waitUntil("policy text", () -> Sdk.text(policy, "tv_policy").length() > 0);
        Sdk.click(policy, "btn_agree");
        assertEquals("请阅读完协议内容", ShadowToast.getTextOfLatestToast());
        // The same policy fragment is still the one shown.
        assertSame(policy, Sdk.dialog(game, PolicyFragment.class));
        // Nothing has reached the game yet.
        assertTrue(game.callbacks.isEmpty());

        ChannelSdk.passQiyuInit(game);
        // the prompts asked the system for each permission, the storage one first
        List<String> asked = new ArrayList<>();
        // Robolectric returns started intents last-started first, so adding each at index 0
        // restores the order in which they were asked.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            // Each permission request intent carries its permission names; the first name is the
            // one asked.
            asked.add(0, i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        }
        assertEquals(Arrays.asList(ChannelSdk.PERMISSIONS), asked);
        // No newer version is set, so no update dialog appears.
        assertNull(Sdk.dialog(game, UpdateDialog.class));
        // Exactly one callback, init success, has reached the game.
        assertEquals("[onInitResult 1]", game.callbacks.toString());
    }
}
