/*
 * Checks that XxAPI's onPause and onResume reach the activity callback registered on XXSDK, and
 * that doGetVerifiedInfo answers with the account just registered. The callback appends each
 * event's name to a local list, and the test asserts on that list after the two lifecycle calls.
 * The callback has to be set before Sdk.startGame and the lifecycle calls, or nothing would be
 * recorded. The verified-info answer is written into a one-element array, which waitUntil polls
 * until it is filled.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.example.Sdk;
import com.zennolio.game.sdk.XXActivityCallbackAdapter;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.net.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The lifecycle calls and the verified-info query. Through XxAPI as the example game calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialLifecycleTest {

    @Test
    public void lifecycleReachesActivityCallbacksAndVerifiedInfoComesFromTheServer() {
        // An effectively final list, so the anonymous callback can add to it while the test reads
        // it afterwards.
        List<String> calls = new ArrayList<>();
        XXSDK.getInstance().setActivityCallback(new XXActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("onPause");
            }

            @Override
            public void onResume() {
                calls.add("onResume");
            }
        });
        ExampleGameActivity game = Sdk.startGame();
        String[] account = Sdk.quickRegister(game);
        // These calls come after registration, so they run on a logged-in SDK.
        XxAPI.getInstance().onPause();
        XxAPI.getInstance().onResume();
        assertTrue(calls.contains("onPause"));
        assertTrue(calls.contains("onResume"));

        // A one-element array because the anonymous callback can only capture effectively final
        // locals; onSuccess fills slot 0 and the wait below polls it.
        UserInfo[] answer = new UserInfo[1];
        XxAPI.getInstance().doGetVerifiedInfo(new VerifiedInfoCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                answer[0] = info;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        Sdk.waitUntil("verified info", () -> answer[0] != null);
        // account[0] is the user name returned by Sdk.quickRegister.
        assertEquals(account[0], answer[0].getUname());
    }
}
