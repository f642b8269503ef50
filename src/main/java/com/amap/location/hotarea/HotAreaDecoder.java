/*
 * Parses a four-line hot-area file into one static CityGrid. The lines are cell size, city code,
 * "originX,originY" and base64 cell ids. Each successful load replaces the previous grid, while
 * any rejected or failing file returns false and keeps the grid already loaded. contains answers
 * false until a grid exists and for any other city code.
 */
package com.amap.location.hotarea;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotAreaDecoder {

    private static CityGrid currentArea;

    /**
     * Every 4 decoded bytes form one big-endian id and trailing bytes are ignored, so 10 bytes
     * yield 2 ids; duplicates collapse in the set.
     */
    private static Set<Integer> parseCityCodes(String encoded) {
        byte[] rawBytes = Base64.decode(encoded, 0);
        int count = rawBytes.length / 4;
        Set<Integer> result = new HashSet<>(count);
        for (int i = 0; i < count; i++) {
            result.add(GridMath.readBigEndianInt(rawBytes, i * 4));
        }
        return result;
    }

    public static boolean load(File file) {
        try {
            List<String> lines = FileUtils.readLines(file);
            // Fewer than four lines is rejected; lines beyond the fourth are ignored.
            if (lines.size() < 4) {
                return false;
            }
            int index = 0;
            String cellSizeStr = lines.get(index++);
            String cityCodeStr = lines.get(index++);
            String originStr = lines.get(index++);
            String dataStr = lines.get(index++);
            // A non-numeric cell size or origin throws NumberFormatException, which the catch
            // below logs before returning false.
            int cellSize = Integer.parseInt(cellSizeStr);

            if (cellSize <= 0 || TextUtils.isEmpty(cityCodeStr)
                    || TextUtils.isEmpty(originStr) || TextUtils.isEmpty(dataStr)) {
                return false;
            }

            // The origin must split into exactly two parts, such as "120,340".
            String[] parts = originStr.split(",");
            if (parts.length != 2) {
                return false;
            }
            int originX = Integer.parseInt(parts[0]);
            int originY = Integer.parseInt(parts[1]);

            // last line: base64-encoded list of big-endian cell ids
            Set<Integer> cellIds = parseCityCodes(dataStr);
            // A data line that decodes to fewer than 4 bytes gives no ids and is rejected.
            if (cellIds.size() == 0) {
                return false;
            }

            currentArea = new CityGrid(cityCodeStr,cellSize, originX, originY, cellIds);
            return true;
        } catch (Exception e) {
            ALLog.e("CityGridDataDecode", e);
            return false;
        }
    }

    public static boolean isLoaded() {
        return currentArea != null;
    }

    public static boolean contains(String cityCode, double lng, double lat) {
        if (currentArea == null) {
            return false;
        }
        if (!currentArea.getCityCode().equals(cityCode)) {
            return false;
        }
        return currentArea.contains(lng, lat);
    }
}
