/*
 * Checks the two request signatures produced by the SDK's signing helpers. md5Sign joins the sent
 * values in key order and appends the key. signParams adds request_time and an RSA sign to the
 * map; the test rebuilds the signed text from those fields to check the ciphertext length.
 */
package com.quatetra.sdk.helper;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.quatetra.common.util.EncodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The signing every Qiyu request carries: the RSA sign over the sorted fields, and the md5
 * qyhj_sign of role data and orders. Fields without a value are not sent, so neither sign covers
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Test
    public void md5SignTakesTheSentValuesInKeyOrderThenTheServerKey() {
        Map<String, String> params = new HashMap<>();
        params.put("cp_role_name", "hero");
        params.put("cp_role_id", "10001");
        params.put("cp_role_party", null);
        // Keys sort as cp_role_id then cp_role_name, giving "10001" + "hero" + "server-key"; the
        // null cp_role_party adds nothing.
        assertEquals(EncodeUtils.md5("10001heroserver-key"), SdkUtils.md5Sign(params, "server-key"));
    }

    @Test
    public void signEncryptsTheSortedSentFieldsIn53ByteBlocks() {
        // A static field that signParams reads as the ext_info field, so it must be set before
        // signing.
        SdkUtils.extInfo = "{\"app_id\":\"10001\"}";
        Map<String, String> params = new HashMap<>();
        params.put("username", "player01");
        params.put("password", "secret88");
        params.put("phone", null);
        // Adds request_time and sign to the same map, and both are read back below; phone, being
        // null, is left out.
        SdkUtils.signParams(params);

        // The fields in sorted order, ext_info, password, request_time and username, joined and
        // url-encoded as the signer does.
        String plain = EncodeUtils.urlEncode("ext_info=" + SdkUtils.extInfo + "&password=secret88&request_time="
                + params.get("request_time") + "&username=player01");
        // Ceiling division: 100 bytes gives (100 + 52) / 53 = 2 blocks. Each block encrypts to 64
        // bytes, so 128 bytes are expected.
        int blocks = (plain.getBytes(StandardCharsets.UTF_8).length + 52) / 53;
        assertEquals(blocks * 64, Base64.decode(params.get("sign"), Base64.DEFAULT).length);
    }
}
