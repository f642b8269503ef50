/*
 * Flags a fix whose UTC timestamp differs from the platform clock by more than MAX_SKEW_MILLIS in
 * either direction. It fills the result with 80 and the signed skew in milliseconds. The start and
 * stop hooks hold no state.
 */
package check;

import com.amap.location.sdk.discern.DiscernStage;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

import result.ResultHandler;

/** Stage check 12: a fix stamped more than ten minutes away from the clock cannot be trusted. */
public class Type12Stage extends DiscernStage {
    static final long MAX_SKEW_MILLIS = 10 * 60 * 1000L;

    public Type12Stage(AmapLooper looper, int stage, int type) {
        super(looper, stage, type);
    }

    @Override
    public ResultHandler evaluate(AmapLocation location) {
        ResultHandler result = new ResultHandler();
        long skew = location.getLocationUtcTime() - AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // Math.abs catches both stale and future fixes: a fix 11 minutes old gives a skew of
        // -660000, whose absolute value passes 600000.
        if (Math.abs(skew) > MAX_SKEW_MILLIS) {
            fillResult(result, 80, String.valueOf(skew));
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
