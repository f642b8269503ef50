/*
 * Defines the LCL table of cached location records; IF NOT EXISTS lets callers run it on every
 * create or upgrade without touching an existing table or its rows.
 */
package com.amap.location.offlinedb;

import com.amap.location.support.db.IDbHelper;

public class LocationTableSchema {

    public static void createLclTable(IDbHelper helper) {
        helper.createTable("CREATE TABLE IF NOT EXISTS LCL ( id LONG PRIMARY KEY, " +
                "main INTEGER, " +
                "lat INTEGER, " +
                "lng INTEGER, " +
                "acc INTEGER, " +
                "conf INTEGER, " +
                "nb VARCHAR, " +
                "timestamp LONG, " +
                "frequency INTEGER DEFAULT 0);");
    }
}
