/*
 * Row mapping for a cached record, with column indexes 1 to 4 for type, payload bytes, size and
 * time.
 */
package com.amap.location.cache;

import com.amap.location.support.db.annotation.Column;

public class CacheRecord {

    @Column(index = 1, name = "type")
    public int type;

    @Column(index = 2, name = "data")
    public byte[] data;

    @Column(index = 3, name = "size")
    public long size;

    @Column(index = 4, name = "time")
    public long time;

}
