package com.app.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The X-Sign header of the backend requests. */
public class SignUtils {

    /** MD5 of the source (with "&key=secret" appended when a secret is given), upper-case hex. */
    public static String generateSign(String source, String secret) throws NoSuchAlgorithmException {
        String signed = secret == null ? source : source + "&key=" + secret;
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        return AesUtils.toHexString(digest);
    }
}
