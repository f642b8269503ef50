/*
 * Flags a fix whose position fails AmapLocation.isLocationCorrect, filling the result with 100 and
 * the latitude,longitude text. Otherwise the empty ResultHandler is returned. onStart and onStop
 * do nothing because the check keeps no state.
 */
package check;

import com.amap.location.sdk.discern.DiscernStage;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

import result.ResultHandler;

/** Stage check 11: a fix whose coordinates are not a valid position cannot be trusted. */
public class Type11Stage extends DiscernStage {
    public Type11Stage(AmapLooper looper, int stage, int type) {
        super(looper, stage, type);
    }

    @Override
    public ResultHandler evaluate(AmapLocation location) {
        ResultHandler result = new ResultHandler();
        if (!AmapLocation.isLocationCorrect(location)) {
            fillResult(result, 100, location.getLatitude() + "," + location.getLongitude());
        }
        return result;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
