package com.daldara.game.sdk.platform.kewanyan;

import static org.junit.Assert.assertEquals;

import com.daldara.example.ExampleFramework;
import com.mchsdk.sdk.host.KWSDKHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Login: the channel user reaches the framework as JSON; a failed sign-in gives code 5.
 * Through KeWanYanSdkImpl as the framework calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class KeWanYanLoginTest {

    @Test
    public void loginGivesTheChannelUserAndAFailedSignInGivesTheFailureCode() {
        ExampleFramework framework = ExampleFramework.start();
        framework.login();
        // Index 1, because index 0 is the init result. Type 3 carries the channel user as JSON
        // with the id and age.
        assertEquals("login 3 {\"channel_user_id\":\"10001\",\"channel_user_age\":20}", framework.callbacks.get(1));

        KWSDKHost.setSignInFails(true);
        framework.login();
        assertEquals("login 5 登陆失败", framework.callbacks.get(2));
    }
}
