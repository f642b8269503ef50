/*
 * Marker interface with no methods; FusionLocationListener implements it, and
 * FusionProvider.setCallback stores one.
 */
package com.amap.location.fusion;

public interface FusionCallback {
}
