package com.amap.location.fusion.detect;

import com.amap.location.support.bean.location.AmapLocation;

public class BearingCalculator {
    // Mercator projection of a latitude in radians.
    private static double mercatorY(double latitudeRad) {
        double sinValue = Math.sin(latitudeRad);
        // Equals atanh(sin φ), which is the Mercator ordinate. It grows without bound as latitude
        // approaches ±90.
        return Math.log((sinValue + 1.0d) / (1.0d - sinValue)) / 2.0d;
    }

    private static double angleBetweenVectors(double x1, double y1, double x2, double y2) {
        double length1 = Math.sqrt((y1 * y1) + (x1 * x1));
        double dotProduct = (y1 * y2) + (x1 * x2);
        double cosine = dotProduct / (Math.sqrt((y2 * y2) + (x2 * x2)) * length1);
        // Both bounds are clamped, to absorb rounding just outside -1 to 1. acos gives 0 to 180
        // degrees.
        return Math.toDegrees(Math.acos(cosine > 1.0d ? 1.0d : (cosine < -1.0d ? -1.0d : cosine)));
    }

    // Angle in degrees at loc2 between the directions to loc1 and loc3.
    public static double angleBetween(AmapLocation loc1, AmapLocation loc2, AmapLocation loc3) {
        double x1 = Math.toRadians(loc1.getLongitude());
        double y1 = mercatorY(Math.toRadians(loc1.getLatitude()));
        double x2 = Math.toRadians(loc2.getLongitude());
        double y2 = mercatorY(Math.toRadians(loc2.getLatitude()));
        double x3 = Math.toRadians(loc3.getLongitude());
        double y3 = mercatorY(Math.toRadians(loc3.getLatitude()));
        // The vectors run from loc2 toward loc1 and toward loc3. A small angle means loc3 heads
        // back toward loc1.
        double angle = angleBetweenVectors(x1 - x2, y1 - y2, x3 - x2, y3 - y2);
        if (angle > 180.0d) {
            return 360.0d - angle;
        }
        return angle;
    }
}
