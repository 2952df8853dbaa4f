/*
 * Registers, opens the bind-phone dialog through the game and asks for an SMS code, which it reads
 * back from StandInServer. It then submits a wrong code followed by the right one. The wrong
 * attempt must leave the dialog open, so the same instance takes the second try.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bind phone: XxAPI.bindPhone as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialBindPhoneTest {

    @Test
    public void bindWithTheSmsCodeAfterAWrongOne() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        game.bindPhone();
        XxBindingPhoneDialog bind = Sdk.waitForDialog(game, XxBindingPhoneDialog.class);
        Sdk.type(bind, "xinxin_account_phone", "13900001111");
        Sdk.click(bind, "xinxin_btn_get_code");
        // The code is read only once StandInServer holds one for this number, so the equals call
        // below never sees null.
        Sdk.waitUntil("sms code", () -> StandInServer.lastSmsCode("13900001111") != null);
        String code = StandInServer.lastSmsCode("13900001111");

        // Picks a six-digit code sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        Sdk.type(bind, "xinxin_et_input_code", code.equals("000000") ? "111111" : "000000");
        Sdk.click(bind, "xinxin_btn_bind_phone");
        Sdk.waitUntil("refused", () -> Sdk.last(game).startsWith("bindPhoneError"));
        assertTrue(bind.isAdded());

        Sdk.type(bind, "xinxin_et_input_code", code);
        Sdk.click(bind, "xinxin_btn_bind_phone");
        Sdk.waitUntil("bound", () -> Sdk.last(game).equals("bindPhoneSucc 1"));
        // A successful bind must also update the shared session's bind-phone value, not just fire
        // the callback.
        assertEquals("1", XxBaseInfo.gSessionObj.getBindPhone());
        Sdk.waitUntil("closed", () -> !bind.isAdded());
    }
}
