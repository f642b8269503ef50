/*
 * Stores a latitude and longitude rounded to seven decimal places, plus an integer radius that
 * getAccuracy also reports.
 */
package location.model;

import java.math.BigDecimal;
import app.text.StringBuilderFactory;

public class Position {
    private int radius;
    private double lat;
    private double lon;

    public int getRadius() {
        return this.radius;
    }

    /** The radius, in metres, is the accuracy of the position. */
    public int getAccuracy() {
        return this.radius;
    }

    public double getLat() {
        return this.lat;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setLat(double lat) {
        // Scale 7 with rounding mode 4 (half up) applied to the decimal text of the double, so
        // 39.12345675 becomes 39.1234568.
        this.lat = BigDecimal.valueOf(lat).setScale(7, 4).doubleValue();
    }

    public void setLon(double lon) {
        this.lon = BigDecimal.valueOf(lon).setScale(7, 4).doubleValue();
    }

    public double getLon() {
        return this.lon;
    }

    @Override
    public String toString() {
        // Appends lon, lat and radius in that order and closes with a brace after the opening
        // "pos" key. The result is a key–value fragment, not a standalone object.
        StringBuilder sb = StringBuilderFactory.create("\"pos\":{");
        sb.append(StringBuilderFactory.create("\"lon\":").append(this.lon).toString());
        sb.append(",\"lat\":" + this.lat);
        sb.append(",\"radius\":" + this.radius);
        sb.append("}");
        return sb.toString();
    }
}
