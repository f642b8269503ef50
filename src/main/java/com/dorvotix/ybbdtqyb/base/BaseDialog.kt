package com.dorvotix.ybbdtqyb.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * A dialog built from one layout: onCreate sets the layout, then runs initView, bindListeners and
 * initData in that order, so listeners may use the views found in initView.
 */
abstract class BaseDialog(context: Context?, themeResId: Int) : Dialog(context!!, themeResId) {

    abstract fun getImplLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getImplLayoutId())
        initView(savedInstanceState)
        bindListeners()
        initData()
    }

    open fun initView(bundle: Bundle?) {}

    open fun bindListeners() {}

    open fun initData() {}
}
