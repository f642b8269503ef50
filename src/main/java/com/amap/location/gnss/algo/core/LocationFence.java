/*
 * Builds a rectangular fence from one Base64-encoded, comma-separated text record. parse decodes
 * the text and reads a name, a type, four edges, two numeric parameters and an optional enabled
 * flag. It hands the edges to RectangleFence and keeps the whole decoded text as payload. Empty or
 * malformed input gives null instead of an exception.
 */
package com.amap.location.gnss.algo.core;

import com.amap.location.support.fence.RectangleFence;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.TextUtils;

public class LocationFence extends RectangleFence {
    public String name;
    public int type;
    public double[] params;
    public boolean enabled;
    public String fenceCode = "";
    /** The decoded fence text, reported while the engine runs inside the fence. */
    public String payload;
    /** Where the fence's RTK data and model sit; the fence text names none, so they stay empty. */
    public String dataPath = "";
    public String modelPath = "";

    private LocationFence(String name, int type, double xLeft, double xRight, double yTop, double yBottom,
                          double[] params, int enabled) {
        super(xLeft, xRight, yTop, yBottom);
        this.name = name;
        this.type = type;
        this.params = params;
        // Only the value 1 enables the fence; 0 or any other number leaves it disabled.
        this.enabled = enabled == 1;
    }

    public static LocationFence parse(String fencesStr) {
        if (TextUtils.isEmpty(fencesStr)) {
            return null;
        }
        try {
            byte[] decoded = Base64.decode(fencesStr, 2);
            // The bytes are turned into text with the platform's default charset.
            String decodedStr = new String(decoded);
            // The field order is name, type, xLeft, yTop, xRight, yBottom, param0, param1,
            // enabled; e.g. "A,1,0,10,5,0,0.5,20,1" gives xLeft 0, yTop 10, xRight 5, yBottom 0,
            // params {0.5, 20} and enabled true.
            String[] fields = decodedStr.split(",");
            if (fields.length < 8) {
                return null;
            }
            String name = fields[0].trim();
            int type = Integer.parseInt(fields[1].trim());
            double xLeft = Double.parseDouble(fields[2].trim());
            double yTop = Double.parseDouble(fields[3].trim());
            double xRight = Double.parseDouble(fields[4].trim());
            double yBottom = Double.parseDouble(fields[5].trim());
            double[] params = new double[]{-0.75, 30.0};
            params[0] = Double.parseDouble(fields[6].trim());
            params[1] = Double.parseDouble(fields[7].trim());
            int enabled = 0;
            // Without a ninth field the fence stays disabled, and fields after the ninth are
            // ignored.
            if (fields.length >= 9) {
                enabled = Integer.parseInt(fields[8].trim());
            }
            LocationFence fence = new LocationFence(name, type, xLeft, xRight, yTop, yBottom, params, enabled);
            fence.payload = decodedStr;
            return fence;
        } catch (Exception e) {
            ALLog.e("gnssalgo", new StringBuilder(
                            "getLocationFenceFromString")
                    .append(e.toString()).toString());
            return null;
        }
    }
}
