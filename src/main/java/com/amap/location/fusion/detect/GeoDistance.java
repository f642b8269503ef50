/*
 * Approximates the meters between two lon/lat points on a flat plane, with the longitude gap
 * shrunk by the cosine of the first latitude.
 */
package com.amap.location.fusion.detect;

public class GeoDistance {
    public static String label = "";
    public static float ratio = (float) 0.75;

    // Approximate distance in meters, using an earth radius that varies with latitude.
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        // At latitude 0, r is 6378137; at latitude ±90, it is 6356725.
        double r = 6356725 + ((90.0d - Math.abs(lat1)) * 21412.0d) / 90.0d;
        double x = ((lon2 * 0.01745329238474369d) - (lon1 * 0.01745329238474369d)) * (Math.cos((3.1415927410125732d * lat1) / 180.0d) * r);
        double y = ((lat2 * 0.01745329238474369d) - (lat1 * 0.01745329238474369d)) * r;
        return Math.pow((x * x) + (y * y), 0.5d);
    }
}
