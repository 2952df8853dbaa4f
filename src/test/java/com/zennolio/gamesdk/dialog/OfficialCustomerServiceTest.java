/*
 * Registers, raises the new-message flag and opens the customer-service dialog from the float
 * menu, then checks the contacts once they have loaded. Tapping the phone and then the online
 * contact starts two activities in turn, read back in that order from the shadow of the game
 * activity. The second tap must also clear the shared MsgTipState flag and hide the badge.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.MsgTipState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Customer service from the float window's menu: the contacts the server gives (do=kf), the
 * phone number to the dialer, and the online chat page, which also clears the new-message badge.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialCustomerServiceTest {

    @Test
    public void contactsFromTheServerDialAndOnlineChat() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        // Raised before the dialog opens so that the message tip shows from the start; the
        // online-chat tap must clear it.
        MsgTipState.hasNewMessage = true;
        FloatMenu.tap(game, "xinxin_rbtn_float_service");
        ContactCustomerDialog service = Sdk.waitForDialog(game, ContactCustomerDialog.class);
        // The online contact turns visible only once the contacts have loaded, so the checks that
        // follow wait for it.
        Sdk.waitUntil("contacts", () -> Sdk.view(service, "xinxin_tvcontact_online").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Sdk.view(service, "xinxin_ll_contact_customer").getVisibility());
        assertEquals(View.VISIBLE, Sdk.view(service, "xinxin_tv_msg_tip").getVisibility());

        Sdk.click(service, "xinxin_tv_call_phone");
        // getNextStartedActivity hands out started intents oldest first and removes each one, so
        // the dial intent must be read before the chat tap.
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        Sdk.click(service, "xinxin_tvcontact_online");
        Intent chat = shadowOf(game).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), chat.getComponent().getClassName());
        // The chat address ends with the current session's uid, so it differs for each registered
        // account.
        assertEquals("https://image.service.example/kf/chat.html?uid=" + XxBaseInfo.gSessionObj.getUid(), chat.getStringExtra("url"));
        assertEquals("620", chat.getStringExtra("action"));
        assertFalse(MsgTipState.hasNewMessage);
        assertEquals(View.GONE, Sdk.view(service, "xinxin_tv_msg_tip").getVisibility());
    }
}
