// Stand-in for the live plugin's map helper (obfuscated package iJ8UUV): a one-entry parameter map.
package iJ8UUV;

import java.util.HashMap;

public final class ParamMapUtils {

    private ParamMapUtils() {
    }

    public static HashMap<String, String> createParamMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
