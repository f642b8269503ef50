package com.amap.location.gnss.algo;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * Receives what an algorithm run gives: a status code (1 inactive, 2 active, 3 suppress, 4 stop;
 * -1 a solved location) and the location, if any.
 */
public interface AlgoResultListener {
    void onResult(int code, AmapLocation location);
}
