/*
 * Holds one solve attempt's outcome from PositionSolver: an optional location, a two-part status,
 * the reference choice and counts, with -1 marking values left unset.
 */
package app.gnss.observation;

import com.amap.location.support.bean.location.AmapLocation;

public class PositionResult {

    public AmapLocation location;

    public int[] status = new int[2];

    public int useType = -1;

    public int referenceIndex = -1;

    public int epochCount = -1;

    public int constellationCount = -1;

    public int satelliteNumber = -1;

    public String tag = "";

    public double chipSpeedConfidence;
}
