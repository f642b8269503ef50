/*
 * Checks symmetric encryption with freshly generated keys. A round trip gives back the same JSON
 * body, while decrypting under a different key returns a fallback reply instead of failing.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dorvotix.ybbdtqyb.bean.DDDeviceInstallBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesUtilsTest {
    private static final String BODY = "{\"yearMonth\":\"2024/03\",\"city\":\"北京\"}";

    @Test
    public void encryptDecryptRoundTrip() {
        String key = AesUtils.generateAesKey();
        String cipher = AesUtils.aesEncrypt(BODY, key);
        assertNotEquals(BODY, cipher);
        assertEquals(BODY, AesUtils.aesDecrypt(cipher, key));
    }

    @Test
    public void wrongKeyGivesTheFallbackDeviceConfig() {
        String cipher = AesUtils.aesEncrypt(BODY, AesUtils.generateAesKey());
        // The second generated key differs from the one used to encrypt, so decryption fails and
        // the returned string is the fallback JSON parsed below.
        String reply = AesUtils.aesDecrypt(cipher, AesUtils.generateAesKey());
        // The fallback is a device config reply: ads off, audit mode on.
        DDDeviceInstallBean.DataBean data = new Gson().fromJson(reply, DDDeviceInstallBean.class).getData();
        assertEquals("0", data.getAdStatus());
        assertEquals("1", data.getAuditMode());
        assertEquals("5376", data.getIncId());
    }
}
