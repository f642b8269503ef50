/*
 * Wraps a typed byte payload for BatchQueue, sizing it as the data length plus 17, or 17 when the
 * data is null.
 */
package com.amap.location.cache;

public class CacheItem extends CacheItemBase.Payload implements BatchQueue.Sizable {

    public CacheItem(int type, byte[] data) {
        super(type, data);
    }

    @Override
    public long estimateSize() {
        return 17 + (getData() == null ? 0 : getData().length);
    }
}
