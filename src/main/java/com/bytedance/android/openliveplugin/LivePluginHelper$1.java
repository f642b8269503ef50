/*
 * Runnable that holds the host's init inputs and, when run, registers the caller's callback and
 * then starts the plugin-side live initialisation with the builder.
 */
package com.bytedance.android.openliveplugin;

import android.app.Application;

import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;

import iJ8UUV.ParamMapUtils;

import java.util.HashMap;

class LivePluginHelper$1 implements Runnable {

    public final ILiveHostContextParam.Builder builder;
    public final ILiveInitCallback liveInitCallback;
    public final Application context;
    public final String appId;
    public final boolean runInLiveProcess;

    public LivePluginHelper$1(ILiveInitCallback liveInitCallback, ILiveHostContextParam.Builder builder, Application context, String appId, boolean runInLiveProcess) {
        this.liveInitCallback = liveInitCallback;
        this.builder = builder;
        this.context = context;
        this.appId = appId;
        this.runInLiveProcess = runInLiveProcess;
    }

    @Override
    public void run() {
        // The caller's listener is added before initialisation starts, while the call below
        // receives only the shared LiveInitCallback.INSTANCE.
        LivePluginHelper.addInitListener(this.liveInitCallback);
        // The builder gets the "stop_applog_on_background" = "1" extra only when the helper's
        // background flag is set.
        if (LivePluginHelper.getStopAppLogOnEnterBackground()) {
            HashMap param = ParamMapUtils.createParamMap("stop_applog_on_background", "1");
            this.builder.addHostInitExtra(param);
        }
        // The builder passed here already carries any extra added above.
        LiveReflectFacade.initLiveInPlugin(context, appId, builder, this.runInLiveProcess, LivePluginHelper.LiveInitCallback.INSTANCE);
    }
}
