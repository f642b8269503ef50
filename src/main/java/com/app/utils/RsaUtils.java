/*
 * RSA helpers over Base64 strings with PKCS#1 v1.5 padding. encryptWithPublicKey takes a Base64
 * X.509 public key and returns one-line Base64 ciphertext. decryptWithPrivateKey takes a Base64
 * PKCS#8 private key and decrypts Base64 input in 256-byte blocks through doChunkedFinal, joining
 * the plaintext pieces.
 */
package com.app.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * RSA加解密工具类
 *
 */
public class RsaUtils {
    private static final String ALGORITHM_RSA = "RSA";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static final String PUBLIC_KEY  = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgxGchaM68fe96Ru7W7vNbIyL7CIv8Kgj5aoiYwmi6u1ufa6JgqP7EffhcENG5wOilwF83ByhgHJCbspWTvtR8KDItwIqRJ7kWI+qLVguk1dCs+dTX2do1i/u4ub4FOo5SIlLq+3Bz0aQDmGqAYYpDUJFhU8Fqhz+Uve9aIe33MyMovm5PfxlrJDUXSUikGms9v5kglXsIMKCG4HnqC1+zbIj7UrHKDxUMbRlfb+MRjul1rQzG24woGa8FeoMPbdvMxG9SkpPZE0AzAWBZHcFIlrrllFOIBZ8fvTzTzn6Y2Wm5G2M3E14LnT63QBIu54UmRaNRby66Jj636q74hg4GQIDAQAB";
    public static String decryptWithPrivateKey(String encryptedData, String privateKeyPEM) throws Exception {
        // Expects bare Base64 of the PKCS#8 bytes; text with BEGIN/END header lines would not
        // decode as a key.
        byte[] keyBytes = Base64.decode(privateKeyPEM, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);

        KeyFactory factory = KeyFactory.getInstance(ALGORITHM_RSA);
        PrivateKey privateKey = factory.generatePrivate(keySpec);

        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] dst = doChunkedFinal(encryptedData, cipher);
        // Decodes the bytes with the platform default charset.
        return new String(dst);
    }

    private static byte [] doChunkedFinal(String encryptedData, Cipher cipher) throws Exception {
        //Base64 解码后的待处理数据
        byte[] decodedData = Base64.decode(encryptedData, Base64.DEFAULT);
        //数据长度
        int inputLen = decodedData.length;
        //用于保存处理后的结果
        byte[] encryptedResult = new byte[0];
        // 对数据分段解密
        int offSet = 0;//偏移量
        // PKCS#1 decryption takes one modulus-sized block per doFinal call; 256 bytes matches a
        // 2048-bit key, so 512 decoded bytes mean two calls at offsets 0 and 256.
        int maxEncryptSize = 256;
        //分段加解密
        byte[] cache;
        // Empty input skips the loop and returns an empty array.
        while (inputLen - offSet > 0) {
            // The test is strict, so exactly 256 remaining bytes go through the else branch and
            // end the loop.
            if (inputLen - offSet > maxEncryptSize) {//大于256,只取前256
                cache = cipher.doFinal(decodedData, offSet, maxEncryptSize);
                offSet += maxEncryptSize;
            } else {
                cache = cipher.doFinal(decodedData, offSet, inputLen - offSet);
                offSet = inputLen;
            }
            // Grows the result by the chunk's length and copies the chunk into the new tail.
            encryptedResult = Arrays.copyOf(encryptedResult, encryptedResult.length + cache.length);
            System.arraycopy(cache, 0, encryptedResult, encryptedResult.length - cache.length, cache.length);//将分段得到的数组拼接起来
        }
        return encryptedResult;
    }

    public static String encryptWithPublicKey(String plainText, String publicKeyPEM) throws Exception {
        byte[] keyBytes = Base64.decode(publicKeyPEM, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        KeyFactory factory = KeyFactory.getInstance(ALGORITHM_RSA);
        PublicKey publicKey = factory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // A single doFinal call, so the plaintext must fit one block; with a 2048-bit key PKCS#1
        // allows at most 245 bytes, and longer input throws. Uses the platform default charset.
        byte[] dst = cipher.doFinal(plainText.getBytes());
        // Strips line breaks as in AesUtils, so the output is one line.
        String withNoSpacing = Base64.encodeToString(dst, Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
        return withNoSpacing;
    }
}
