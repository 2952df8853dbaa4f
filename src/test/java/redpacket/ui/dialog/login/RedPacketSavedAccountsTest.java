/*
 * Registers two accounts from the red-packet dialogs, then uses the saved-account popup of
 * LoginAccountDialog. It picks player01, deletes it, and logs in with player02 picked from the
 * same list. register ends with a fresh login() call, so each step starts from the dialog that
 * call shows. row finds an account's row in the latest popup. The test server sends an empty
 * next_step in every login answer, which the last checks rely on.
 */
package redpacket.ui.dialog.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.AccountStore;

import game.redpacket.ui.register.RedPacketRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The saved-account list of the red-packet login dialog: pick one, delete one. Through XxAPI as
 * the example game calls it, against the stand-in server (which sends no next_step here).
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketSavedAccountsTest {

    /**
     * Registers with the given fields, waits for the login, logs out and calls login() again, so
     * the caller then waits for whichever login dialog appears.
     */
    private static void register(ExampleGameActivity game, RedPacketRegisterDialog reg, String account, String password) {
        // Counting callbacks waits for any new callback, whatever the last one was before the
        // click.
        int before = game.callbacks.size();
        Sdk.type(reg, "xinxin_account_login_account", account);
        Sdk.type(reg, "xinxin_account_login_password", password);
        Sdk.click(reg, "xinxin_account_login_reg");
        Sdk.waitUntil("login", () -> game.callbacks.size() > before);
        game.logout();
        Sdk.waitUntil("logout", () -> Sdk.last(game).equals("onLogoutResult 8"));
        game.login();
    }

    /** The row of the shown account list that holds this account. */
    private static LoginAccountDialog.accountAdapter.ViewHolder row(String account) {
        // Here the popup content is the ListView itself, not a layout that holds it.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Skips rows with a negative view type, the values Android uses for ignored rows and
            // for header or footer rows; only the other rows are cast to ViewHolder.
            if (rows.getItemViewType(i) >= 0) {
                LoginAccountDialog.accountAdapter.ViewHolder row =
                        (LoginAccountDialog.accountAdapter.ViewHolder) rows.getView(i, null, list).getTag();
                if (account.equals(row.accountText.getText().toString())) {
                    return row;
                }
            }
        }
        // null when no row shows the account, which the test uses to check that a deleted account
        // is gone.
        return null;
    }

    @Test
    public void pickingOrDeletingASavedAccountSetsTheFields() {
        XxBaseInfo.gXinxinLogo = "redpacket";
        ExampleGameActivity game = Sdk.startGame();
        game.login();
        register(game, Sdk.waitForDialog(game, RedPacketRegisterDialog.class), "player01", "secret01");
        // From the login dialog, the account-register link opens the register dialog for the
        // second account.
        Sdk.click(Sdk.waitForDialog(game, LoginAccountDialog.class), "tv_account_register");
        register(game, Sdk.waitForDialog(game, RedPacketRegisterDialog.class), "player02", "secret02");

        // the same dialog comes back: it shows the newest account, not what it was closed with
        LoginAccountDialog login = Sdk.waitForDialog(game, LoginAccountDialog.class);
        assertEquals("player02", Sdk.text(login, "xinxin_account_login_account"));
        Sdk.click(login, "xinxin_account_login_more");
        // Picking a row fills both fields with that account's saved name and password.
        row("player01").accountText.performClick();
        assertEquals("player01", Sdk.text(login, "xinxin_account_login_account"));
        assertEquals("secret01", Sdk.text(login, "xinxin_account_login_password"));

        Sdk.click(login, "xinxin_account_login_more");
        // player01 is the account in the fields, so deleting it also clears the fields and removes
        // it from AccountStore.
        row("player01").deleteButton.performClick();
        assertEquals("", Sdk.text(login, "xinxin_account_login_account"));
        assertEquals("", Sdk.text(login, "xinxin_account_login_password"));
        assertFalse(AccountStore.hasAccount("player01"));
        assertNull(row("player01"));

        // No second click on the more button: the row is taken from the latest popup as it stands
        // after the delete.
        row("player02").accountText.performClick();
        assertEquals("secret02", Sdk.text(login, "xinxin_account_login_password"));
        Sdk.click(login, "xinxin_btn_login_account");
        Sdk.waitUntil("login", () -> Sdk.last(game).startsWith("onLoginResult"));
        assertEquals("player02", XXSDK.getInstance().getUser().getUsername());
        // without a next_step from the server, no page opens and the login answer is not taken for a failure
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(ShadowToast.showedToast("请求失败:login"));
    }
}
