/*
 * Shows one swipeable weather page for each city saved in the cache, with a row of page dots and a
 * title showing a city name. initData binds the views, registers with EventBus and calls
 * loadCityData. loadCityData reads the cached CityBeanList objects and builds the name lists.
 * refreshCityPages then moves to the UI thread, where setupPages rebuilds the pager and dots and
 * applyCityBeans sets the title. Locate events and the CityCallback methods repeat this reload. A
 * page change posts a PageSelectedEvent and updates the title and dots. initData must run before
 * any reload, because it creates the fragment list and finds the views that later steps read with
 * !!.
 */
package com.dorvotix.ybbdtqyb.view.fragment

import event.EventMessage
import event.LocateEvent
import event.PageSelectedEvent
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.app.utils.AppConfig
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.adapter.FragmentListStatePagerAdapter
import com.dorvotix.ybbdtqyb.base.BaseFragment
import com.dorvotix.ybbdtqyb.bean.tq.CityBeanList
import com.dorvotix.ybbdtqyb.bean.tq.TZCityBean
import com.dorvotix.ybbdtqyb.utils.prefs.CacheHelper
import com.dorvotix.ybbdtqyb.utils.prefs.CityCallback
import com.dorvotix.ybbdtqyb.utils.prefs.DensityUtils
import com.dorvotix.ybbdtqyb.view.ui.DDLocListActivity
import com.dorvotix.ybbdtqyb.view.ui.DDSettingActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * fragments, cityIds and the children of indicatorLayout are filled in the same loop order, so
 * position i in each refers to the same city.
 */
@SuppressLint("NonConstantResourceId")
class DDHomeFragment : BaseFragment(), CityCallback {
    private var viewPager: ViewPager? = null
    private var indicatorLayout: LinearLayout? = null
    private var fragments: ArrayList<Fragment>? = null
    private var cityIds: ArrayList<String>? = null
    private var cityNames: ArrayList<String>? = null
    private var locationText: TextView? = null
    private var locIcon: ImageView? = null
    private var iconView: ImageView? = null
    /**
     * Index of the page whose dot is enabled; onPageSelected reads it to disable the old dot
     * before enabling the new one.
     */
    private var currentPage: Int = 0
    private var firstLoad: Boolean = true
    /**
     * Last list read from the "cityBean" cache key; refreshCityPages builds the pages from it.
     */
    var cityBeans: CityBeanList? = null
    var pagerAdapter: FragmentListStatePagerAdapter? = null
    private var loaded = false
    private var cityNamesEn: ArrayList<String>? = null
    private var cid: String? = null
    var cachedCityBeans: CityBeanList? = null


    override fun getLayoutId(): Int {
        return R.layout.fragemnt_home
    }


    /**
     * needInit is only passed through to refreshCityPages; both branches below make the same call
     * with the flag's own value.
     */
    private fun loadCityData(needInit: Boolean) {
        cityBeans = CacheHelper.load(activity, "cityBean", CityBeanList::class.java)
        val cityBeanEn = CacheHelper.load(
            activity,
            "cityBeanEn",
            CityBeanList::class.java
        )
        val cityBeanStoreCity = CacheHelper.load(
            activity,
            "cityBean",
            CityBeanList::class.java
        )
        cityNames = ArrayList()
        cityNamesEn = ArrayList()

        if (cityBeanEn != null) {
            for (TZCityBean in cityBeanEn.cityBeans) {
                val chineseName = TZCityBean.cityName
                cityNames!!.add(chineseName)
            }
        }
        // cityNamesEn is filled from the "cityBean" key, the same key that supplies cityBeans for
        // the pages, so cityNamesEn[i] names the city of page i when the cache is unchanged
        // between the two reads.
        if (cityBeanStoreCity != null) {
            for (TZCityBean in cityBeanStoreCity.cityBeans) {
                val englishName = TZCityBean.cityName
                cityNamesEn!!.add(englishName)
            }
        }

        // Reset before setupPages appends, so ids from an earlier load do not pile up.
        cityIds = ArrayList()

        if (needInit) {
            refreshCityPages(needInit = true)
        } else {
            refreshCityPages(needInit = false)
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        // Looks up the platform's status_bar_height dimension by name and converts it to pixels
        // for this context's display.
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight =
            context.resources.getDimensionPixelSize(resourceId);

        return statusBarHeight
    }

    private fun refreshCityPages(needInit: Boolean) {
        // Starts as an empty list, so a missing or empty cache produces zero pages rather than a
        // null.
        var cityBeansToShow: List<TZCityBean> =
            ArrayList<TZCityBean>()

        // 只有当this.cityBeans不为null，并且cityBeans.getCityBeans()也不为null，同时cityBeans.getCityBeans()的长度大于0时，才会将其赋值给cityBeansToShow
        if (this.cityBeans != null && this.cityBeans!!.getCityBeans() != null && this.cityBeans!!.getCityBeans().size > 0) {
            cityBeansToShow = this.cityBeans!!.cityBeans
        }

        // 将cityBeansToShow转换为final类型的finalCityBeans，以便在Lambda表达式中使用
        val finalCityBeans = cityBeansToShow

        // 在主线程中更新UI
        requireActivity()!!.runOnUiThread { applyCityBeans(finalCityBeans, needInit, cityBeansToShow) }
    }

    /**
     * Runs on the UI thread once the pages exist; the title shows the first city, which matches
     * page 0 because setupPages ends on item 0.
     */
    private fun applyCityBeans(
        finalCityBeans: List<TZCityBean?>?,
        needInit: Boolean,
        cityBeansToShow: List<TZCityBean?>?
    ) {
        setupPages(finalCityBeans, needInit)
        if (!cityBeansToShow.isNullOrEmpty()) {
            locationText!!.text = cityBeansToShow[0]!!.cityName
        }
    }


    private fun setupPages(
        cityBeans: List<TZCityBean?>?,
        needInit: Boolean
    ) {
        // Both are cleared first, so every reload replaces the pages and dots instead of adding to
        // them.
        fragments!!.clear()
        indicatorLayout!!.removeAllViews()

        var index = 0
        for (city in cityBeans!!) {
            val cityId = city!!.cityId
            val cityName = city.cityName
            cityIds?.add(cityId)

            // Each page receives its position index, so the third city gets index 2.
            val fragment: Fragment = DDWeatherItemFragment.newInstance(cityId, cityName, index)
            fragments?.add(fragment)
            index++
        }

        // A new adapter is created on every reload from the rebuilt fragment list.
        pagerAdapter = FragmentListStatePagerAdapter(childFragmentManager, fragments!!)
        viewPager!!.adapter = pagerAdapter
        val needIndicator = !fragments!!.isEmpty()

        // Old listeners are removed first; otherwise each reload would add one more listener, and
        // every page change would post the event several times.
        viewPager!!.clearOnPageChangeListeners()
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            override fun onPageSelected(i: Int) {
                Log.i("TabWeatherEvent", "滑动==" + i)
                EventBus.getDefault().post(PageSelectedEvent(i))
                // Stores the selected page index in shared config; for example, swiping to the
                // second city stores 1.
                AppConfig.loadRetryCount = i
                // Moving from page 0 to page 2 disables dot 0 and enables dot 2; the check skips
                // the swap if there is no dot at the old index.
                if (indicatorLayout!!.getChildAt(currentPage) != null) {
                    indicatorLayout!!.getChildAt(currentPage).isEnabled = false
                    indicatorLayout!!.getChildAt(i).isEnabled = true
                }
                currentPage = i
                // 设置当前位置的名称
                if (cityNamesEn!!.size > 0) {
                    locationText!!.text = cityNamesEn!![i]
                }
                val fragment = fragments!![i] as DDWeatherItemFragment
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })

        // 动态添加小圆点
        for (i in fragments!!.indices) {
            // Every dot starts disabled; the enabled state marks the current page, and only dot 0
            // is enabled once the loop is done.
            val dot = View(requireActivity())
            dot.setBackgroundResource(R.drawable.background)
            dot.isEnabled = false

            val width: Int = DensityUtils.dp2px(requireActivity(), 8)
            val height: Int = DensityUtils.dp2px(requireActivity(), 8)
            val params = LinearLayout.LayoutParams(width, height)
            // Fragments compare by identity, so only the first dot skips the margin; later dots
            // are spaced 10 px apart.
            if (fragments!![i] != fragments!![0]) {
                // 使用像素单位
                params.leftMargin = 10
            }
            indicatorLayout!!.addView(dot, params)
        }

        // With three cities, three dots show and the first is on; with a single city or none, the
        // row is hidden.
        if (needIndicator) {
            indicatorLayout!!.getChildAt(0).isEnabled = true
            currentPage = 0
            indicatorLayout!!.visibility =
                if (fragments!!.size == 1) View.GONE else View.VISIBLE
        } else {
            indicatorLayout!!.visibility = View.GONE
        }
        // 默认显示第一个页面
        viewPager!!.currentItem = 0
    }

    override fun initData() {
        // The list is created here because setupPages clears it with !!; loadCityData must
        // therefore come after this line and after the view lookups.
        fragments = ArrayList()
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        viewPager = requireView().findViewById(R.id.view_pager)
        indicatorLayout = requireView().findViewById(R.id.ll_round)
        locationText = requireView().findViewById(R.id.tv_location)
        locIcon = requireView().findViewById(R.id.iv_loc)
        val rv: RelativeLayout? = requireView().findViewById(R.id.rv_title)
        loadCityData(true)

        val ivSet = requireView().findViewById<ImageView>(R.id.iv_set)
        val ivAddCity = requireView().findViewById<ImageView>(R.id.iv_add_city)
        ivSet?.setOnClickListener { view: View? ->  startActivity(
            Intent(
                requireActivity(),
                DDSettingActivity::class.java
            )
        ) }

        ivAddCity?.setOnClickListener { view: View? -> val intent = Intent(requireActivity(), DDLocListActivity::class.java)
            intent.putExtra("isCity", true)
            startActivity(intent) }
    }

    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Makes no change when the view's layout params do not support margins.
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(left, top, right, bottom)
            view.requestLayout()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in initData, so events stop reaching this
        // fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocateEvent(locateEvent: LocateEvent) {
        // Delivered on the main thread; when location succeeds, the pages are rebuilt from the
        // cache.
        if (locateEvent.isLocated) {
            loadCityData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVideoEvent(messageVideoEvent: EventMessage) {
        if (messageVideoEvent.getContent() == "1") {
        } else {
        }
    }


    override fun onResume() {
        super.onResume()
    }


    override fun onCitySelected(cityName: String?) {
    }

    /**
     * Reloads from the cache with needInit false; the cid argument is not read.
     */
    override fun setCid(cid: String?) {
        loadCityData(false)
    }

    /**
     * Rebuilds all pages from the cache whatever index is passed in.
     */
    override fun onIndexChanged(index: Int) {
        loadCityData(true)
    }

}
