/*
 * Checks the device-identifier lookup under Robolectric, with the device simulated through the JVM
 * system properties msa.oaid and msa.supported. Each test sets only the properties it needs, calls
 * DeviceUtils.getOAUID or a loader with a Result collector, and then checks which of the two
 * callbacks fired. clearDevice runs after every test, so one test's properties never reach the
 * next.
 */
package com.xx.commom.gid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oaid.sdk.gid.core.source.mdid.LegacyMdidSdkLoader;
import oaid.sdk.gid.core.source.mdid.MdidSdkLoader;
import oaid.sdk.gid.core.source.mdid.OaidSourceSelector;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records whichever callback the lookup invokes; a field left null means that callback never
     * ran, which is what the assertNull checks rely on.
     */
    static class Result implements IGetter {
        String oaid;
        Exception error;

        @Override
        public void onOAUIDGetSuccess(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public void onOAUIDGetFail(Exception e) {
            error = e;
        }
    }

    @After
    public void clearDevice() {
        System.clearProperty("msa.oaid");
        System.clearProperty("msa.supported");
    }

    @Test
    public void lookupGetsTheDeviceOaid() {
        System.setProperty("msa.oaid", "a1b2c3-oaid");
        Result result = new Result();
        DeviceUtils.getOAUID(context, result);
        assertEquals("a1b2c3-oaid", result.oaid);
        assertNull(result.error);
    }

    @Test
    public void unsupportedDeviceReportsFailure() {
        System.setProperty("msa.supported", "false");
        Result result = new Result();
        DeviceUtils.getOAUID(context, result);
        assertNull(result.oaid);
        // Only the substring "not supported" is checked, so the wording around it can change
        // without breaking the test.
        assertTrue(result.error.getMessage().contains("not supported"));
    }

    @Test
    public void selectorPrefersTheCurrentSdk() {
        // No msa properties are set in this test, and the selector is still expected to choose
        // MdidSdkLoader and to report support.
        OaidSourceSelector selector = new OaidSourceSelector(context);
        assertTrue(selector.source instanceof MdidSdkLoader);
        assertTrue(selector.isSupported());
    }

    @Test
    public void legacyLoaderWithoutLegacySdkFails() {
        LegacyMdidSdkLoader loader = new LegacyMdidSdkLoader(context);
        // The legacy loader is expected to find no SDK here, so requestOaid must fail through
        // onOAUIDGetFail with this exact message, code included.
        assertFalse(loader.isSdkAvailable());
        Result result = new Result();
        loader.requestOaid(result);
        assertNull(result.oaid);
        assertEquals("get oauid error code:1008615", result.error.getMessage());
    }
}
