/*
 * Abstract location listener that also counts as a FusionCallback; FusionProvider builds its
 * filter-facing listener from it.
 */
package com.amap.location.fusion;

import com.amap.location.support.signal.gnss.AmapLocationListener;

public abstract class FusionLocationListener extends AmapLocationListener implements FusionCallback {
}
