package codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key and header encoding of collection uploads: the key is derived from the uploading
 * package's name (its MD5, an AES-128 key), and the upload header is AES-encrypted with it.
 */
public class PackageCodec {

    public static byte[] deriveKey(String packageName) throws Exception {
        return MessageDigest.getInstance("MD5").digest(packageName.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encodeHeader(String packageName, byte[] header) throws Exception {
        if (header == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deriveKey(packageName), "AES"));
        return cipher.doFinal(header);
    }
}
