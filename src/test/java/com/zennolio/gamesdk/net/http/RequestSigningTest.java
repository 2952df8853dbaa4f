/*
 * Sends two requests through XxHttpUtils to the test server and checks the fields every request
 * carries, including its sign field. send stores the params in onSucceed and the parsed answer in
 * onNext, then waits on the answer, so the params are read only after the whole callback chain has
 * run. The first request is a base-URL "update" call signed with the app key. The second goes to
 * the login/pay platform URL and is signed with the app id and the channel.
 */
package com.zennolio.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zennolio.example.Sdk;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Every request carries the common fields and a signature the server accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    /** Sends the request and returns the fields it carried once the server has accepted it. */
    private static <T extends BaseData> Map<String, String> send(XxHttpRequestBuilder request, Class<T> type) {
        // A two-slot array, because the anonymous callback can only write through effectively
        // final locals: slot 0 holds the params and slot 1 the parsed answer.
        Object[] sent = new Object[2];
        request.build().execute(new CallBackAdapter<T>(type) {
            @Override
            public void onSucceed(String result, String url, XxHttpRequest xxHttpRequest) {
                sent[0] = xxHttpRequest.params;
                // The params are stored before super.onSucceed, which leads on to onNext, so once
                // sent[1] is set the params are already there.
                super.onSucceed(result, url, xxHttpRequest);
            }

            @Override
            protected void onNext(T t) {
                sent[1] = t;
            }
        });
        // Waits on the parsed answer only, so an answer that never reaches onNext leaves this wait
        // unmet.
        Sdk.waitUntil("the answer", () -> sent[1] != null);
        @SuppressWarnings("unchecked")
        Map<String, String> params = (Map<String, String>) sent[0];
        return params;
    }

    @Test
    public void commonFieldsAndSignature() {
        Sdk.startServer();
        // The channel id comes back as the mtype field, which is checked below.
        XxBaseInfo.gChannelId = "67";
        Map<String, String> params = send(XxHttpUtils.getInstance().postBASE_URL().addDo("update", false), ConfigBean.class);
        // Example: with time "T" the expected sign is the MD5 of gAppKey followed by T, so any
        // change to what goes into the sign breaks this check.
        assertEquals(MD5.getMD5String(XxBaseInfo.gAppKey + params.get("time")), params.get("sign"));
        assertEquals(XxBaseInfo.gAppId, params.get("appid"));
        assertEquals("android", params.get("os"));
        assertEquals("3.7.5", params.get("sdkversion"));
        assertEquals("67", params.get("mtype"));
        assertNotNull(params.get("pkg"));

        // the login and pay platform call is signed with the app id and the channel instead
        params = send(XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type())
                .addDo("login", false).addParams("json", "1").addParams("platform", "67"), LoginType.class);
        // Here the channel "67" is appended after the time. The test server answers do=login
        // without a session and maps platform 67 to "1", so no login is needed first.
        assertEquals(MD5.getMD5String(XxBaseInfo.gAppId + params.get("time") + "67"), params.get("sign"));
    }
}
