/*
 * Checks that encrypting a generated AES key with RsaUtils.PUBLIC_KEY gives Base64 text of one
 * ciphertext block, and that the text differs on each call.
 */
package com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaUtilsTest {

    @Test
    public void encryptsAnAesKeyWithThePublicKey() throws Exception {
        String aesKey = AesUtils.generateAesKey();
        String first = RsaUtils.encryptWithPublicKey(aesKey, RsaUtils.PUBLIC_KEY);
        // One 2048-bit RSA block; PKCS#1 padding is random, so the same input encrypts differently.
        assertEquals(256, Base64.decode(first, Base64.DEFAULT).length);
        assertNotEquals(first, RsaUtils.encryptWithPublicKey(aesKey, RsaUtils.PUBLIC_KEY));
    }
}
