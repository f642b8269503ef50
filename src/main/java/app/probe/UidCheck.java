/*
 * A discern stage whose evaluate compares the uid the process runs under with the uid in the app's
 * ApplicationInfo; a match leaves the result empty. onStart and onStop do nothing.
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

/** Probe 14: the process must run under the uid Android gave the app. */
public class UidCheck extends DiscernStage {
    public UidCheck(AmapLooper looper, int stage, int type) {
        super(looper, stage, type);
    }

    @Override
    public ResultHandler evaluate(AmapLocation location) {
        ResultHandler result = new ResultHandler();
        Context context = (Context) AmapContext.getContext();
        int uid = android.os.Process.myUid();
        if (uid != context.getApplicationInfo().uid) {
            // The detail is the process uid, then the app uid: 10123 against 10087 passes
            // "10123,10087" with 100 to fillResult.
            fillResult(result, 100, uid + "," + context.getApplicationInfo().uid);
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
