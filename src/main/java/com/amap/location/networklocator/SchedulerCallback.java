package com.amap.location.networklocator;

import com.amap.location.protocol.ProtocolLocationRequest;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;

/** What a PeriodicLocationTask reports to and asks of its scheduler. */
public interface SchedulerCallback {
    void onLocationResult(ProtocolLocationRequest request, AmapLocationNetwork nl, AmapFps fps);

    void pushPeriodToScanner();

    long getForceOnlineInterval();

    int getTypeMask();

    int getCoarseAccuracy();
}
