/*
 * Flags a fix that claims the "gps" provider while the system reports GPS as disabled. It hands a
 * score of 80 and the detail "gps off" to fillResult. Any other fix returns the handler with its
 * defaults, code 0.
 */
package probe;

import android.content.Context;
import android.location.LocationManager;

import com.amap.location.sdk.discern.DiscernStage;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

import result.ResultHandler;

/** Stage probe 21: a "gps" fix while the system's GPS provider is off did not come from it. */
public class Type21Stage extends DiscernStage {
    public Type21Stage(AmapLooper looper, int stage, int type) {
        super(looper, stage, type);
    }

    @Override
    public ResultHandler evaluate(AmapLocation location) {
        ResultHandler result = new ResultHandler();
        // Calling equals on the constant keeps a null provider from throwing. Such a fix is simply
        // not examined.
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            LocationManager manager = (LocationManager) ((Context) AmapContext.getContext()).getSystemService(Context.LOCATION_SERVICE);
            // A missing location service leaves the result unflagged, so a fix is never flagged
            // without evidence.
            if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                fillResult(result, 80, "gps off");
            }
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
