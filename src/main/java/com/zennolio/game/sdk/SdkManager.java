/*
 * A thin entry point: AccountManager is a lazy singleton with no state of its own, and logout
 * passes the activity straight to XxSdkManager.
 */
package com.zennolio.game.sdk;

import android.app.Activity;

import com.zennolio.game.sdk.manager.XxSdkManager;

public class SdkManager {

    /**
     * 账号操作
     */
    public static class AccountManager {

        private static AccountManager instance;

        private AccountManager() {
        }

        /**
         * Synchronized so that two first calls on different threads still create only one
         * instance.
         */
        public static synchronized AccountManager getInstance() {
            if (instance == null) {
                instance = new AccountManager();
            }
            return instance;
        }

        /**
         * 登出当前账号，与XxAPI.logout相同，成功后以结果码8通知
         */
        public void logout(Activity activity) {
            XxSdkManager.getInstance().logout(activity);
        }
    }
}
