/*
 * A discern stage whose evaluate asks PackageManager for every package sharing the process uid
 * and, when the app's own name is not among them, passes 100 and the names joined by commas to
 * fillResult. onStart and onStop do nothing.
 */
package app.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.amap.location.sdk.discern.DiscernConfig;
import com.amap.location.sdk.discern.DiscernStage;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

import result.ResultHandler;

/** Probe 15: the packages Android lists for the process uid must include the app's own. */
public class UidPackageCheck extends DiscernStage {
    public UidPackageCheck(AmapLooper looper, int stage, int type) {
        super(looper, stage, type);
    }

    @Override
    public ResultHandler evaluate(AmapLocation location) {
        ResultHandler result = new ResultHandler();
        Context context = (Context) AmapContext.getContext();
        String[] packages = context.getPackageManager().getPackagesForUid(android.os.Process.myUid());
        boolean own = false;
        // A null array skips the loop and leaves own false, so it is reported with an empty detail
        // string.
        for (int i = 0; packages != null && i < packages.length; i++) {
            // The |= keeps scanning after a match without changing the outcome.
            own |= context.getPackageName().equals(packages[i]);
        }
        if (!own) {
            fillResult(result, 100, packages == null ? "" : String.join(",", packages));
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
