/*
 * A discern stage whose evaluate compares the app's data directory with its package name and
 * reports a mismatch by passing 100 and the directory path to fillResult. onStart and onStop do
 * nothing.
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

/** Probe 13: the app's data folder must be its own; one under another package means it runs inside a host app. */
public class SelfPackageCheck extends DiscernStage {
    public SelfPackageCheck(AmapLooper looper, int stage, int type) {
        super(looper, stage, type);
    }

    @Override
    public ResultHandler evaluate(AmapLocation location) {
        ResultHandler result = new ResultHandler();
        Context context = (Context) AmapContext.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        // A substring test: for package com.example.app, /data/user/0/com.example.app passes,
        // while a directory under another package name is reported; a null directory reports
        // nothing.
        if (info.dataDir != null && !info.dataDir.contains(context.getPackageName())) {
            fillResult(result, 100, info.dataDir);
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
