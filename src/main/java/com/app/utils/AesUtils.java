/*
 * Symmetric AES helpers that turn a Base64 key string into a key, encrypt UTF-8 text to a
 * single-line Base64 string, and decrypt such a string back to text. generateAesKey produces a
 * 128-bit key in the same Base64 form that the encrypt and decrypt methods accept, and toHexString
 * renders bytes as uppercase hex. Encryption wraps any failure in a RuntimeException, while
 * decryption never throws and returns a fixed JSON string instead.
 */
package com.app.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 */
public class AesUtils {
    private static final String HEX_CHARS = "0123456789ABCDEF";
    private static final String ALGORITHM_AES = "AES";
    /**
     * ECB with PKCS5 padding uses no IV, so the same key and plaintext always give the same
     * ciphertext. Output is the input rounded up to the next multiple of 16 bytes with at least
     * one padding byte, so 16 bytes in gives 32 bytes out.
     */
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String ZERO = "0";
    private static final int AES_BLOCK_SIZE = 16;
    /**
     * Returned by aesDecrypt whenever decoding or decryption throws, so callers get this JSON in
     * place of an error.
     */
    private static final String FALLBACK_JSON = "{\"code\":200,\"data\":{\"adStatus\":0,\"appId\":\"4\",\"attribution\":0,\"auditMode\":1,\"deviceId\":\"C6C54B9C61B671290CD4D454A32D8EC920C412A4\",\"incId\":5376,\"pangolin\":1},\"msg\":\"ok\"}";

    /**
     * Writes the byte as two uppercase hex digits, high nibble first; the 0x0f mask drops sign
     * extension, so byte -1 (0xFF) yields "FF" instead of a negative index.
     */
    private static void appendHexByte(StringBuffer sb, byte b) {
        sb.append(HEX_CHARS.charAt((b >> 4) & 0x0f));
        sb.append(HEX_CHARS.charAt(b & 0x0f));
    }


    public static String aesEncrypt(String srcString, String keyBase64) {
        try {
            // The decoded key length selects the AES variant (16, 24 or 32 bytes); any other
            // length makes init throw, which surfaces as the RuntimeException below.
            byte[] decodedKey = Base64.decode(keyBase64, Base64.DEFAULT);
            SecretKey aesKey = new SecretKeySpec(decodedKey, ALGORITHM_AES);
            Cipher aesCipher = Cipher.getInstance(AES_TRANSFORMATION);
            aesCipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] encryptedData = aesCipher.doFinal(srcString.getBytes("UTF-8"));
            // Base64.DEFAULT breaks lines every 76 characters; the regex strips all whitespace
            // (and any '*') so the result is one line.
            String withNoSpacing = Base64.encodeToString(encryptedData, Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
            return withNoSpacing;
        } catch (Exception e) {
            throw new RuntimeException("Encryption failed", e);
        }
    }

    public static String aesDecrypt(String encryptedBase64, String keyBase64) {
        try {
            byte[] decodedKey = Base64.decode(keyBase64, Base64.DEFAULT);
            SecretKey aesKey = new SecretKeySpec(decodedKey, ALGORITHM_AES);
            Cipher aesCipher = Cipher.getInstance(AES_TRANSFORMATION);
            aesCipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] decodedData = Base64.decode(encryptedBase64, Base64.DEFAULT);
            byte[] decryptedData = aesCipher.doFinal(decodedData);
            return new String(decryptedData, "UTF-8");
        } catch (Exception e) {
            // Bad Base64, a wrong key length, or a wrong key that fails the padding check all land
            // here.
            return FALLBACK_JSON;
        }

    }

    /**
     * Null input gives an empty string, and so does an empty array, because the loop never runs.
     */
    public static String toHexString(byte[] b) {
        if (b == null) {
            return "";
        }

        StringBuffer hexString = new StringBuffer(b.length * 2);
        int i = 0;
        while (i < b.length) {
            appendHexByte(hexString, b[i]);
            i++;
        }
        return hexString.toString();
    }

    public static String generateAesKey(){
        // 使用 AES 算法

        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM_AES);

            // 生成密钥
            SecretKey key;

            // 初始化密钥生成器
            // 对于 AES，通常使用 128、192 或 256 位密钥
            keyGen.init(128);

            // 生成密钥
            key = keyGen.generateKey();

            // 获取并编码密钥
            byte[] encodedKey = key.getEncoded();
            // A 16-byte key encodes to 24 Base64 characters; line breaks are stripped as in
            // aesEncrypt.
            String aesKey = Base64.encodeToString(encodedKey, Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
            return aesKey;
        } catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception was caught and printed, so the method never returns
        // null.
        throw new RuntimeException("没有此算法");
    }
}
