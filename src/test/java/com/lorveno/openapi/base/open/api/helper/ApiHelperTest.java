/*
 * Checks that ApiHelper.packParams signs a request with an MD5 computed here by the rule stated on
 * the test, and that it passes other fields through.
 */
package com.lorveno.openapi.base.open.api.helper;

import static org.junit.Assert.assertEquals;

import com.lorveno.openapi.base.open.helper.SDKConfigHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    /** Sign: MD5 of the non-empty app_id, os, pf, sdk_ver, timestamp pairs, key-sorted, URL-encoded, + "&key=app_key". */
    @Test
    public void packParamsSignsOnlyTheFiveKeys() throws Exception {
        // pf is empty, so it is left out of the signature. The app_id has a space and an & to
        // exercise URL encoding, and role_name is non-ASCII and lies outside the signed keys.
        JSONObject req = new JSONObject("{\"timestamp\":\"1700000000000\",\"sdk_ver\":\"3.0.0\",\"pf\":\"\","
                + "\"os\":\"android\",\"app_id\":\"id 1&x\",\"role_name\":\"张三\"}");
        Map<String, String> packed = ApiHelper.packParams(req);

        // The key comes from the SDK config, so the test follows whatever app_key is configured.
        String key = SDKConfigHelper.getInstance().getSDKConfigValue("app_key");
        // Worked example: "id 1&x" is form-encoded to "id+1%26x" (space becomes +, & becomes %26).
        // pf is dropped, and the keys run in alphabetical order from app_id to timestamp.
        String signed = "app_id=id+1%26x&os=android&sdk_ver=3.0.0&timestamp=1700000000000&key=" + key;
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %032x gives 32 lowercase hex digits, keeping the leading zeros that BigInteger's value
        // drops.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), packed.get("sign"));
        // Unsigned fields come back unencoded.
        assertEquals("张三", packed.get("role_name"));
        // Six input keys plus sign make seven, so the empty pf is still sent even though it is not
        // signed.
        assertEquals(7, packed.size());
    }
}
