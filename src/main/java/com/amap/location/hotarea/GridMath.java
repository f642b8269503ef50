/*
 * Static helpers that project longitude and latitude onto a Mercator plane scaled by earthRadius,
 * bucket them into cells, index a 1000 by 1000 window of cells and read big-endian ints.
 */
package com.amap.location.hotarea;

public class GridMath {

    private static double earthRadius = 6378173.0d;

    public static int toGridX(double lng, int cellSize) {
        double x = Double.valueOf((earthRadius * lng * Math.PI / 180));
        // intValue and integer division both truncate toward zero, so cells on either side of zero
        // share index 0.
        int gridX = Double.valueOf(x).intValue() / cellSize;
        return gridX;
    }

    // Mercator projection of the latitude
    public static int toGridY(double lat, int cellSize) {
        double y = Math.sin(lat * Math.PI / 180);
        double mercatorY = Math.log((1 + y) / (1 - y));
        Double yd = Double.valueOf(earthRadius / 2 * mercatorY);
        int gridY = yd.intValue() / cellSize;
        return gridY;
    }

    /**
     * Needs offset plus 3 within the array; the first byte becomes the high byte.
     */
    public static int readBigEndianInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) |
                ((data[offset + 1] & 0xFF) << 16) |
                ((data[offset + 2] & 0xFF) << 8) |
                (data[offset + 3] & 0xFF);
    }

    public static int gridIndex(int x, int y, int originX, int originY)
    {
        int dx = x - originX;
        int dy = y - originY;

        if (dx < 0 || dx >= 1000 || dy < 0 || dy >= 1000) {
            return -1;
        }

        // Column-major index within the window: dx 3 and dy 7 give 3007.
        return dx * 1000 + dy;
    }
}
