/*
 * Checks the gift centre after its pages' views are recreated. Row 1 needs a real-name check and
 * leads to AuthenticationDialog. Row 2 needs a bound phone and leads to XxBindingPhoneDialog. Row
 * 0 can be claimed, shows GiftCodeDialog and then refreshes its button text. The rows are read
 * from freshly built adapter views, not from what is on screen.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.app.FragmentManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A gift the account doesn't qualify for yet leads to what it lacks (the ID check, a bound
 * phone); and the gift pages keep working once their views have been recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftClaimConditionsTest {

    @Test
    public void refusedClaimsLeadToWhatIsMissingAndARecreatedListStillRefreshes() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        DialogManager.getDefault().showGiftBagDialog();
        XxGiftBagDialog centre = Sdk.waitForDialog(game, XxGiftBagDialog.class);
        FragmentManager pages = centre.getChildFragmentManager();
        // Detaching and attaching each page with commitNow destroys and recreates its views at
        // once; everything below runs against the recreated list.
        for (Fragment page : pages.getFragments()) {
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
        }
        ListView gifts = (ListView) Sdk.view(centre, "xinxin_lv_gift_bag");
        // The list is expected to load 4 gifts from the server.
        Sdk.waitUntil("gift list", () -> gifts.getCount() == 4);

        claim(game, gifts, 1);
        XxCommomDialog needId = Sdk.waitForDialog(game, XxCommomDialog.class);
        assertEquals("完成实名认证后即可领取该礼包", Sdk.text(needId, "xinxin_tv_dialog_content"));
        Sdk.click(needId, "xinxin_tv_dialog_right");
        Sdk.click(Sdk.waitForDialog(game, AuthenticationDialog.class), "xinxin_iv_close_dia");
        // Both dialogs have to be gone before the next claim, or waitForDialog could return the
        // old prompt.
        Sdk.waitUntil("closed", () -> Sdk.dialog(game, AuthenticationDialog.class) == null
                && Sdk.dialog(game, XxCommomDialog.class) == null);

        claim(game, gifts, 2);
        // The prompt's right button leads to phone binding for row 2.
        Sdk.click(Sdk.waitForDialog(game, XxCommomDialog.class), "xinxin_tv_dialog_right");
        Sdk.waitForDialog(game, XxBindingPhoneDialog.class);

        claim(game, gifts, 0);
        Sdk.waitForDialog(game, GiftCodeDialog.class);
        // The list must show the claimed state for row 0 without being reopened.
        Sdk.waitUntil("list refreshed", () -> "已领取".equals(button(game, gifts, 0).getText().toString()));
    }

    /**
     * Clicks the claim button of the given row, built fresh by button.
     */
    private static void claim(ExampleGameActivity game, ListView gifts, int row) {
        button(game, gifts, row).performClick();
    }

    /**
     * Asks the adapter for the row with a null convertView, so the button text reflects the
     * adapter's current data; row 0 gives the first gift's button.
     */
    private static TextView button(ExampleGameActivity game, ListView gifts, int row) {
        return (TextView) gifts.getAdapter().getView(row, null, gifts).findViewById(Sdk.id(game, "xinxin_btn_getgift"));
    }
}
