package codec;

import android.util.Base64;

/** The upload key as it travels in front of an upload: its Base64 text. */
public class KeyEncoder {

    public static byte[] encode(byte[] key) {
        return key == null ? null : Base64.encode(key, Base64.NO_WRAP);
    }
}
