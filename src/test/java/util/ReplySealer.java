/*
 * Encrypts the wire bytes with AES/ECB/PKCS5Padding under the MD5 digest of key followed by
 * secret, and returns an envelope holding the ciphertext and the plain key.
 */
package util;

import app.reply.ReplyEnvelope;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

/** The server's side of a reply for the tests: wire bytes encrypted into an envelope. */
public final class ReplySealer {
    public static ReplyEnvelope seal(byte[] wire, String key, String secret) throws Exception {
        // MD5 always yields 16 bytes, so this is an AES-128 key whatever the lengths of key and
        // secret.
        byte[] aesKey = MessageDigest.getInstance("MD5").digest((key + secret).getBytes(StandardCharsets.UTF_8));
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        ReplyEnvelope envelope = new ReplyEnvelope();
        envelope.setPayload(cipher.doFinal(wire));
        envelope.setKey(key);
        return envelope;
    }
}
