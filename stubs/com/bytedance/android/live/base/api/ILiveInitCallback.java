// Stand-in for the live plugin's init callback (com.bytedance.android.live.base.api.ILiveInitCallback).
// Nothing calls a member of it.
package com.bytedance.android.live.base.api;

public interface ILiveInitCallback {
}
