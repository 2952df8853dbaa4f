/*
 * Asks for login while the policy dialog still holds init, then completes init and expects the
 * login screen to open.
 */
package com.talletra.adapter;

import com.quatetra.sdk.login.LoginFragment;
import com.quatetra.sdk.policy.PolicyFragment;
import com.zennolio.example.ChannelSdk;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game that asks for login in channel mode while the Qiyu init is still going on (its policy
 * consent is open): the login screen comes once init has succeeded.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelEarlyLoginTest {

    @Test
    public void aLoginAskedForDuringInitOpensOnceInitSucceeds() {
        ExampleGameActivity game = ChannelSdk.launchChannelGame();
        // While the policy dialog is up, init has not finished.
        Sdk.waitForDialog(game, PolicyFragment.class);
        // The login request is made now, before init succeeds.
        game.login();
        ChannelSdk.passQiyuInit(game);
        // The login screen appears only after passQiyuInit completes.
        Sdk.waitForDialog(game, LoginFragment.class);
    }
}
