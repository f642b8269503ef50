/*
 * A discern stage whose evaluate walks DiscernConfig.apps and, at the first package the
 * PackageManager finds, passes 50 and that name to fillResult; with no match the returned result
 * stays empty. onStart and onStop do nothing.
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

/** Probe 29: one of the apps named by the "apps" setting (DiscernConfig.apps) is installed. */
public class InstalledPackageCheck extends DiscernStage {
    public InstalledPackageCheck(AmapLooper looper, int stage, int type) {
        super(looper, stage, type);
    }

    @Override
    public ResultHandler evaluate(AmapLocation location) {
        ResultHandler result = new ResultHandler();
        Context context = (Context) AmapContext.getContext();
        PackageManager manager = context.getPackageManager();
        // The null test sits in the loop condition, so a null list ends the loop before any
        // lookup.
        for (int i = 0; DiscernConfig.apps != null && i < DiscernConfig.apps.length; i++) {
            String app = DiscernConfig.apps[i];
            if (app.isEmpty()) {
                continue;
            }
            // NameNotFoundException is the only signal of an absent package, so it is caught and
            // the loop moves on to the next name.
            try {
                manager.getPackageInfo(app, 0);
                fillResult(result, 50, app);
                break;
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed.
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
