package com.quatetra.sdk.policy;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.standin.QiyuHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The policy consent in channel mode when the agreement text can't be had: the player is told why,
 * and the screen stops waiting for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPolicyUnavailableTest {

    @Test
    public void aRefusedAgreementIsShownAndStopsTheSpinner() {
        QiyuHandler.setAgreementRefusal("服务繁忙，请稍后再试");
        try {
            ExampleGameActivity game = ChannelSdk.launchChannelGame();
            PolicyFragment policy = Sdk.waitForDialog(game, PolicyFragment.class);
            // Waits for the spinner first, because the toast is shown only once the refused
            // request has been answered.
            Sdk.waitUntil("spinner gone", () -> policy.loadingView.getVisibility() == View.GONE);
            // The toast carries the server's message word for word.
            assertEquals("服务繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            QiyuHandler.setAgreementRefusal(null);
        }
    }
}
