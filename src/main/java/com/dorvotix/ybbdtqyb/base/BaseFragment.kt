/*
 * Base fragment that inflates the subclass layout, runs initData once the host activity is
 * created, and registers an activity-result launcher in onCreate. Any result, whatever its code,
 * re-enables the splash flag in AppConfig.
 */
package com.dorvotix.ybbdtqyb.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.app.utils.AppConfig

abstract class BaseFragment:Fragment() {


    abstract fun getLayoutId():Int
    private var launcher: ActivityResultLauncher<Intent>? = null


    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen during creation; the Activity Result API rejects it once the
        // fragment is started.
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onLaunchResult)
    }

    private fun onLaunchResult(result: ActivityResult) {
        // The result is ignored; returning from any launched activity turns the splash flag on.
        AppConfig.setSplashEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }
}
