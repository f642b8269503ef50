// Stand-in for the ad SDK's per-ad mediation state (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager).
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    boolean isReady();

    MediationAdEcpmInfo getShowEcpm();
}
