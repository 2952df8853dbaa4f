package com.daldara.game.sdk.platform.kewanyan;

import static org.junit.Assert.assertEquals;

import com.daldara.example.ExampleFramework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Init: the settings of assets/hjy_key_bean.json reach the channel SDK, which is set up, and the
 * framework's listener gets the init success. Through KeWanYanSdkImpl as the framework calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class KeWanYanInitTest {

    @Test
    public void settingsReachTheChannelSdkAndInitSucceeds() {
        ExampleFramework framework = ExampleFramework.start();
        // The exact list also checks order: the settings from hjy_key_bean.json are passed before
        // init, and there are no other channel calls.
        assertEquals(Arrays.asList("setParams 0 自然注册 2001 Example game kw2001 kw-access-key", "init"),
                ExampleFramework.channelCalls());
        // Exactly one entry, so start produces no other callback, and the init success arrives as
        // type 1.
        assertEquals(Arrays.asList("init 1 SDK初始化成功"), framework.callbacks);
    }
}
