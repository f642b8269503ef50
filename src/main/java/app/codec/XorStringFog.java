/*
 * Implements the StringFog library's cipher by XOR-ing UTF-8 bytes with a repeating key; XOR
 * undoes itself, so both directions share one loop.
 */
package app.codec;

import com.github.megatronking.stringfog.IStringFog;

import java.nio.charset.StandardCharsets;

/**
 * StringFog 的异或加解密实现，密钥循环使用
 */
public final class XorStringFog implements IStringFog {

    /**
     * Changes src in place and returns it, so decrypt overwrites the caller's array; with a 3-byte
     * key, byte 3 reuses key[0].
     */
    private static byte[] xor(byte[] src, byte[] key) {
        int len = src.length;
        int keyLen = key.length;
        for (int i = 0, j = 0; i < len; i++, j++) {
            if (j >= keyLen) {
                j = 0;
            }
            src[i] ^= key[j];
        }
        return src;
    }

    @Override
    public byte[] encrypt(String s, byte[] keyBytes) {
        return xor(s.getBytes(StandardCharsets.UTF_8), keyBytes);
    }

    @Override
    public String decrypt(byte[] bytes, byte[] keyBytes) {
        return new String(xor(bytes, keyBytes), StandardCharsets.UTF_8);
    }

    @Override
    public boolean shouldFog(String s) {
        return true;
    }
}
