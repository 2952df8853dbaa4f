/*
 * Registers, then calls forceVerify twice. The first dialog is closed, and the second takes an ID
 * number that StandInServer refuses and then one it accepts. The game's callback log must show the
 * cancel, the refusal with code 0 and the success with flag 1. The session's adult value must
 * change from 0 to 1 only after the accepted number.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Real-name verification: XxAPI.forceVerify as the example game calls it, against the stand-in
 * server; the game's AuthenticationCallBack gets the cancel, the refusal and the adult flag.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialRealNameTest {

    @Test
    public void closeThenAMalformedIdThenAnAdultsId() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        game.forceVerify();
        AuthenticationDialog closed = Sdk.waitForDialog(game, AuthenticationDialog.class);
        Sdk.click(closed, "xinxin_iv_close_dia");
        // Both the cancel callback and the dialog's removal are needed before forceVerify is
        // called again.
        Sdk.waitUntil("cancel", () -> Sdk.last(game).equals("realNameAuthenticatCancel") && !closed.isAdded());

        game.forceVerify();
        AuthenticationDialog verify = Sdk.waitForDialog(game, AuthenticationDialog.class);
        Sdk.type(verify, "xinxin_et_authentication", "张三");
        Sdk.type(verify, "xinxin_et_input_id", "110105194912310021");
        Sdk.click(verify, "xinxin_btn_submit");
        Sdk.waitUntil("refused", () -> Sdk.last(game).startsWith("realNameAuthenticatError 0"));
        // A refused number keeps the dialog open, so the same instance takes the next number.
        assertTrue(verify.isAdded());
        // The refusal must leave the session's adult value unchanged at 0.
        assertEquals(0, XxBaseInfo.gSessionObj.getAdult());

        // Differs from the refused number only in its last character; the name typed before stays
        // in place.
        Sdk.type(verify, "xinxin_et_input_id", "11010519491231002X");
        Sdk.click(verify, "xinxin_btn_submit");
        Sdk.waitUntil("verified", () -> Sdk.last(game).equals("realNameAuthenticatSucc 1 认证成功"));
        assertEquals(1, XxBaseInfo.gSessionObj.getAdult());
        Sdk.waitUntil("closed", () -> !verify.isAdded());
    }
}
