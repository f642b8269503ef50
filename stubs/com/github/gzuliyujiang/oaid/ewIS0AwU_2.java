// Stand-in for an obfuscated helper of the Android_CN_OAID library (com.github.gzuliyujiang.oaid),
// which is not served: per.wsj.commonlib.utils.DeviceInfo builds its pseudo id from it.
package com.github.gzuliyujiang.oaid;

public final class ewIS0AwU_2 {

    /**
     * Appends the length of the value modulo mod (a null value counts as empty), one digit for a
     * mod of 10.
     */
    public static void KAw5WGn(String value, int mod, StringBuilder out) {
        out.append((value == null ? 0 : value.length()) % mod);
    }
}
