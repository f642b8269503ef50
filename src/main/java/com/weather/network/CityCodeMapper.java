/*
 * Translates a numeric weather code from the API into another code through a fixed lookup table.
 * The table is filled once when the class loads and is only read afterward. The mapping is
 * many-to-one: for example, both 06 and 19 give 404.
 */
package com.weather.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 天气代码映射。
 *
 * API 返回 1 或 2 位数字字符串（如 "0", "1", "30"），
 * 1 位时左补零成 2 位后查表；表中没有的代码原样返回。
 */
public class CityCodeMapper
{
    /**
     * A lookup needs the exact key string, so an input of 5 only matches the 05 entry after
     * normalizeCode pads it.
     */
    private static final Map<String, String> codeMap = new HashMap<>();

    static
    {
        codeMap.put("00", "100");
        codeMap.put("01", "101");
        codeMap.put("02", "104");
        codeMap.put("03", "300");
        codeMap.put("04", "302");
        codeMap.put("05", "304");
        codeMap.put("06", "404");
        codeMap.put("07", "305");
        codeMap.put("08", "306");
        codeMap.put("09", "307");
        codeMap.put("10", "310");
        codeMap.put("11", "311");
        codeMap.put("12", "312");
        codeMap.put("13", "407");
        codeMap.put("14", "400");
        codeMap.put("15", "401");
        codeMap.put("16", "402");
        codeMap.put("17", "403");
        codeMap.put("18", "501");
        codeMap.put("19", "404");
        codeMap.put("20", "507");
        codeMap.put("21", "305");
        codeMap.put("22", "306");
        codeMap.put("23", "307");
        codeMap.put("24", "310");
        codeMap.put("25", "312");
        codeMap.put("26", "400");
        codeMap.put("27", "401");
        codeMap.put("28", "402");
        codeMap.put("29", "504");
        codeMap.put("30", "503");
        codeMap.put("31", "508");
        codeMap.put("32", "501");
        codeMap.put("49", "509");
        codeMap.put("97", "502");
        codeMap.put("99", "999");
        // The only three-character key, matched only when the trimmed input is exactly 301,
        // because padding applies just to one-character input.
        codeMap.put("301", "399");
    }

    /**
     * 将 API 返回值补零后统一映射。
     * @param code API 返回的数字代码，为 null 时返回 "100"
     * @return 映射后的代码；表中没有时返回整理后的原代码
     */
    public static String normalizeCode(String code)
    {
        if (code == null) return "100";
        // Trimming happens before the length test, so an input with surrounding spaces around 3
        // becomes 03 and maps to 300, while an empty or blank input stays empty, finds no key and
        // is returned as an empty string.
        String src = code.trim();
        // 1 位代码左补零成 2 位，与表中 key 一致
        if (src.length() == 1) src = "0" + src;
        String mapped = codeMap.get(src);
        // Codes with no entry come back trimmed and padded: 45 returns 45, while 7 is padded to 07
        // and returns 305.
        return mapped != null ? mapped : src;
    }
}
