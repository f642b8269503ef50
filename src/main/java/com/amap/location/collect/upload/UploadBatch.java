/*
 * Carries the cached records pulled for one upload, plus their size and a timestamp that starts at
 * -1.
 */
package com.amap.location.collect.upload;

import com.amap.location.cache.CacheItem;

import java.util.ArrayList;
import java.util.List;

public class UploadBatch {

    public List<CacheItem> items = new ArrayList<>();
    public int size;
    public long timeMillis = -1;

}
