/*
 * Checks forced phone binding. With the flag on in StandInServer, logging in an account with no
 * phone shows a prompt carrying the bind-phone hint, and its right button opens
 * XxBindingPhoneDialog with isForce set.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.R;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Forced phone binding: when the game forces it, a login of an account without a phone asks the
 * player to bind one, and the prompt's button opens the forced bind-phone dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedPhoneBindingTest {

    @Test
    public void loginWithoutPhoneAsksToBindOne() {
        // The flag is set before startGame, so it is already in place when the login happens.
        StandInServer.setForcePhoneBinding(true);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        XxCommomDialog prompt = Sdk.waitForDialog(game, XxCommomDialog.class);
        assertEquals(game.getString(R.string.xinxin_bind_phone_hint), Sdk.text(prompt, "xinxin_tv_dialog_content"));
        Sdk.click(prompt, "xinxin_tv_dialog_right");
        XxBindingPhoneDialog bind = Sdk.waitForDialog(game, XxBindingPhoneDialog.class);
        // isForce is read from the dialog's fragment arguments.
        assertTrue(bind.getArguments().getBoolean("isForce"));
    }
}
