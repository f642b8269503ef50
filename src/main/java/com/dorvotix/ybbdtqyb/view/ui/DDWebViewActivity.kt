/*
 * Shows one URL in a NewWebView, with a toolbar title, both passed through the start helper. start
 * packs the two strings into a Bundle under private keys, and onCreate reads them back after
 * super.onCreate. The views are used right after that call, so initView must have assigned them by
 * then. Back and close both route through the overridden finish, which walks back through web
 * history before the activity actually closes. The first scroll of the page enables
 * FeatureCollector and shows the reward tip, once per activity instance.
 */
package com.dorvotix.ybbdtqyb.view.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.features.FeatureCollector
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.base.BaseActivity
import com.app.utils.AppConfig
import com.app.utils.IntentHelper
import com.dorvotix.ybbdtqyb.widget.NewWebView
import rewardtip.RewardTipHelper

/**
 * 类功能： Webview
 */
@SuppressLint("NonConstantResourceId")
class DDWebViewActivity : BaseActivity() {

    companion object {
        private const val KEY_URL = "key_url"
        private const val KEY_TITLE = "key_title"
        fun start(context: Context?, key_url: String, key_title: String) {
            val bundle = Bundle()
            bundle.putString(KEY_URL, key_url)
            bundle.putString(KEY_TITLE, key_title)
            // The extras are read back in onCreate under the same keys. A missing url or title is
            // simply skipped there.
            IntentHelper.startActivity(context, DDWebViewActivity::class.java, false, bundle)
        }
    }

    private lateinit var webView: NewWebView
    private lateinit var closeButton: ImageView
    private lateinit var toolbarTitle: TextView
    /**
     * Set on the first scroll event and never cleared, so the scroll actions below run once per
     * instance.
     */
    var scrolled = false
    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }


    public override fun initView() {
        webView = findViewById(R.id.web_view)
        closeButton = findViewById(R.id.toolbar_close_iv)
        toolbarTitle = findViewById(R.id.toolbar_close_title)
    }

    override fun finish() {
        // Steps back while the page has history. For example, after following two links, two close
        // taps go back and a third finishes the activity.
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.finish()
    }


    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.extras?.getString(KEY_TITLE)
        val url = intent.extras?.getString(KEY_URL)
        // When there is no title, setToolbarTitle is skipped, which also leaves the close button
        // without a click listener.
        if (title != null) {
            setToolbarTitle(title)
        }
        val webSetting = webView.getSettings()


        // Clearing history before loadUrl makes canGoBack start false for this page. Together with
        // LOAD_NO_CACHE, every open fetches the page fresh.
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        webSetting.javaScriptEnabled = true
        // Wide viewport plus overview mode scale the page width to fit the screen.
        webSetting.useWideViewPort = true //自适应屏幕
        webSetting.loadWithOverviewMode = true
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.displayZoomControls = false
        webView.webChromeClient = WebChromeClient()
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app, which is what builds the history that finish walks back through.
        webView.webViewClient = WebViewClient()

        if (url != null) {
            webView.loadUrl(url)
        }

        webView.setOnScrollChangeListener(object : NewWebView.OnScrollChangeListener {
            override fun onScrollChanged(
                left: Int, top: Int, oldLeft: Int, oldTop: Int
            ) {

                if (!scrolled) {
                    scrolled = true
                    FeatureCollector.enable()
                    RewardTipHelper.show()
                }
            }

            override fun onScrollTop(
                left: Int, top: Int, oldLeft: Int, oldTop: Int
            ) {

            }

            override fun onScrollBottom(
                left: Int, top: Int, oldLeft: Int, oldTop: Int
            ) {

            }
        })
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Any exception from the WebView's lifecycle calls is swallowed, so teardown and
        // pause/resume never crash the activity.
        try {
            webView.destroy()
        } catch (_: Exception) {
        }
    }

    public override fun onPause() {
        super.onPause()
        try {
            webView.onPause()
        } catch (_: Exception) {
        }
    }

    public override fun onResume() {
        super.onResume()
        try {
            webView.onResume()
        } catch (_: Exception) {
        }
    }


    private fun setToolbarTitle(title: String) {
        // The close listener is attached only here, that is, only when a title was supplied.
        closeButton.setOnClickListener { view -> onCloseClick(this@DDWebViewActivity,view) }
        toolbarTitle.text = title
        toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))
    }

    private fun onCloseClick(dDWebViewActivity: DDWebViewActivity, view: View) {
        // Goes through the overridden finish, so a close tap goes back in web history first.
        dDWebViewActivity.finish()
    }
}
