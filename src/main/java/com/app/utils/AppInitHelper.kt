package com.app.utils

import com.dorvotix.ybbdtqyb.bean.AdIdBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysatia.kuring.gminit.AdConfig

/** Ad placements: kept in AppSettings and put into AppConfig's ad-slot ids. */
object AppInitHelper {
    private val gson = Gson()

    /** At start: the ids of the placement list saved last time. */
    fun init() {
        val saved = AppSettings.getSaveAdJson()
        if (saved.isNullOrEmpty()) return
        val list: List<AdIdBean>? = gson.fromJson(saved, object : TypeToken<List<AdIdBean>>() {}.type)
        list?.let { applyIds(it) }
    }

    /** From the device config/install reply. */
    fun savePlacementList(list: List<AdIdBean>) {
        AppSettings.setSaveAdJson(gson.toJson(list))
        applyIds(list)
    }

    /** Units of one type fill that type's slots in list order. */
    private fun applyIds(list: List<AdIdBean>) {
        val ids = list.groupBy({ it.ad_unit_type }, { it.ad_unit_id?.toString() ?: "" })
        fun id(type: String, index: Int) = ids[type]?.getOrNull(index) ?: ""
        AppConfig.deviceId = list.firstOrNull { it.app_id != null }?.app_id?.toString() ?: ""
        AppConfig.sessionId = id(AdConfig.CHAPING, 0)
        AppConfig.sourceTag = id(AdConfig.CHAPING, 1)
        AppConfig.mediaUrl = id(AdConfig.XINGXINLIU, 0)
        AppConfig.pageTitle = id(AdConfig.XINGXINLIU, 1)
        AppConfig.networkType = id(AdConfig.JILIVOID, 0)
        AppConfig.deepLinkUrl = id(AdConfig.KAIPING, 0)
        AppConfig.versionName = id(AdConfig.KAIPING, 1)
        AppConfig.packageName = id(AdConfig.KAIPING, 2)
        AppConfig.osVersion = id(AdConfig.KAIPING, 3)
    }
}
