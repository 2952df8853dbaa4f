package com.daldara.game.sdk.platform.kewanyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldara.example.ExampleFramework;
import com.mchsdk.sdk.host.KWSDKHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pay: the order reaches the channel SDK in fen with the framework's order number; unpaid gives
 * code 8, a payment the test sets as made gives 6. Through KeWanYanSdkImpl as the framework calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class KeWanYanPayTest {

    @Test
    public void orderReachesTheChannelInFenAndTheResultReachesTheFramework() {
        ExampleFramework framework = ExampleFramework.start();
        framework.pay(6.6f, "BR-0001");
        // Shows the conversion: 6.6 yuan becomes 660 fen, sent with the framework's order number
        // BR-0001 and the name, server and count fields.
        assertTrue(ExampleFramework.channelCalls().contains("pay 60 gems 60 gems 660 BR-0001 S1 hero 1"));
        // Unpaid results in type 8 at index 1.
        assertEquals("pay 8 支付失败", framework.callbacks.get(1));

        KWSDKHost.setPaid(true);
        framework.pay(6.6f, "BR-0002");
        // With the flag on, the second order gives type 6 at index 2.
        assertEquals("pay 6 支付成功", framework.callbacks.get(2));
    }
}
