/*
 * Registers and opens the gift centre from the float menu, then checks list rows that rowText and
 * row build from the list's adapter. Claiming the first gift opens a code dialog whose code is
 * copied to the clipboard, and once that dialog closes the first row reads as claimed. The
 * my-codes tab must then list that one code, and tapping its row opens the code dialog again with
 * the same code.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The gift centre from the float window's menu, against the stand-in server: the list, claiming
 * a gift, its code dialog with copy, and the code under "my codes".
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialGiftCentreTest {

    @Test
    public void claimCopyAndFindItUnderMyCodes() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.quickRegister(game);
        FloatMenu.tap(game, "xinxin_rbtn_float_gif");
        XxGiftBagDialog centre = Sdk.waitForDialog(game, XxGiftBagDialog.class);
        ListView gifts = (ListView) Sdk.view(centre, "xinxin_lv_gift_bag");
        // StandInServer is expected to serve four gifts, the last of them already used up.
        Sdk.waitUntil("gift list", () -> gifts.getCount() == 4);
        assertEquals("新手礼包", rowText(game, gifts, 0, "xinxin_tv_gift_name"));
        assertEquals("已领完", rowText(game, gifts, 3, "xinxin_btn_getgift"));
        // A used-up gift's claim button is disabled as well as relabelled.
        assertFalse(row(gifts, 3).findViewById(Sdk.id(game, "xinxin_btn_getgift")).isEnabled());

        // The claim goes through the row's own button, not through an item click on the list.
        row(gifts, 0).findViewById(Sdk.id(game, "xinxin_btn_getgift")).performClick();
        GiftCodeDialog claimed = Sdk.waitForDialog(game, GiftCodeDialog.class);
        String code = Sdk.text(claimed, "xinxin_tv_giftcode");
        assertTrue(code.startsWith("XX"));
        Sdk.click(claimed, "xinxin_getgiftcode_copy");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the code shown in the dialog.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        // Both conditions must hold at once: the code dialog has closed and a freshly built first
        // row shows the claimed label.
        Sdk.waitUntil("claimed", () -> !claimed.isAdded() && "已领取".equals(rowText(game, gifts, 0, "xinxin_btn_getgift")));

        Sdk.click(centre, "xinxin_tv_tab_number_case");
        ListView mine = (ListView) Sdk.view(centre, "xinxin_lv_number_case");
        Sdk.waitUntil("my codes", () -> mine.getCount() == 1);
        assertEquals(code, rowText(game, mine, 0, "xinxin_tv_gift_code"));
        // On the my-codes list an item click, not a button, opens the code dialog again.
        mine.performItemClick(row(mine, 0), 0, 0);
        assertEquals(code, Sdk.text(Sdk.waitForDialog(game, GiftCodeDialog.class), "xinxin_tv_giftcode"));
    }

    /**
     * Builds the row afresh through row and returns the text of the TextView with this resource
     * name; a view of any other type fails the cast.
     */
    private static String rowText(ExampleGameActivity game, ListView list, int row, String idName) {
        return ((TextView) row(list, row).findViewById(Sdk.id(game, idName))).getText().toString();
    }

    /** The row as the list shows it (the dialog is too short here to lay out every row). */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
