package com.sysatia.kuring.gminit

/**
 * 开屏兜底广告位：底部（兜底）代码位 ID 与所属 App ID。
 */
class PangleSplashBottom(private val adUnitId: String, private val appId: String)
