/*
 * Saves two accounts through AccountStore, one of them twice with a new password. It then checks
 * that the history holds each name once and that the default login is the last saved entry.
 * Finally it checks that removing an account drops it from both the history and the default.
 */
package com.zennolio.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zennolio.gamesdk.net.model.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The saved-account history behind the login screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Test
    public void historyKeepsEachAccountOnceAndForgetsARemovedOne() {
        Context context = RuntimeEnvironment.getApplication();
        AccountStore.saveAccount(context, "player1", "pass11", true);
        AccountStore.saveAccount(context, "player2", "pass22", false);
        // Same name as the first save but with a new password; the size check below expects this
        // to replace the entry, not add one.
        AccountStore.saveAccount(context, "player1", "pass12", true);

        List<LoginInfo> accounts = AccountStore.loadAccounts();
        assertEquals(2, accounts.size());
        assertTrue(AccountStore.hasAccount("player2"));
        // player1 was saved last, so it is the default, with its newest password pass12 rather
        // than pass11.
        LoginInfo last = AccountStore.getDefaultLoginInfo(context, accounts);
        assertEquals("player1", last.getU());
        assertEquals("pass12", last.getP());

        AccountStore.removeAccount("player1");
        assertFalse(AccountStore.hasAccount("player1"));
        assertEquals(1, AccountStore.loadAccounts().size());
        // With player1 gone, the only remaining account, player2, becomes the default.
        assertEquals("player2", AccountStore.getDefaultLoginInfo(context, AccountStore.loadAccounts()).getU());
    }
}
