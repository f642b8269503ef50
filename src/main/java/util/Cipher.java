package util;

import app.reply.ReplyEnvelope;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the payload of an APS reply envelope: AES in ECB mode with PKCS5 padding (the scheme
 * of the app's AesUtils), under the MD5 of the key that came with the reply followed by the
 * client's secret.
 */
public class Cipher {

    /**
     * The status travels with the envelope; the cipher reads nothing from it. A wrong key or
     * secret throws, mostly as a padding error.
     */
    public static byte[] decrypt(byte[] data, String key, ReplyEnvelope.ReplyStatus status, String secret)
            throws GeneralSecurityException {
        byte[] aesKey = MessageDigest.getInstance("MD5").digest((key + secret).getBytes(StandardCharsets.UTF_8));
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return cipher.doFinal(data);
    }
}
