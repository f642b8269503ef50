/*
 * Shows an almanac page for one day, keeping the selected day as a yyyy-MM-dd string in date.
 * Every change of that date, whether from the picker dialog or the previous and next buttons, goes
 * through updateDateViews. That method normalizes the string, computes the lunar line locally and
 * asks AdManager for the remote data of the whole month. When the reply arrives, fetchCalendarData
 * stores the entry for the current date in dayData, and updateDetails fills the detail views on
 * the UI thread. An EventBus message of type "2" shows the feed ads, and the subscription lasts
 * from initData to onDestroy.
 */
package com.dorvotix.ybbdtqyb.view.fragment

import event.EventMessage
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.base.BaseFragment
import com.dorvotix.ybbdtqyb.bean.CalendarDataBean
import com.app.utils.AdManager
import com.app.utils.AppConfig
import com.app.utils.TimeUtils
import com.dorvotix.ybbdtqyb.view.dialog.DateSelectionDialog
import com.dorvotix.ybbdtqyb.widget.DebouncedClickListener
import com.sysatia.kuring.gminit.LZYInitJLAdsUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import lunar.LunarCalendar

class DDAlmanacFragment : BaseFragment() {
    private lateinit var dataSelectionView: TextView
    private lateinit var lunarDateView: TextView //农历
    private lateinit var feedContainer: FrameLayout
    private lateinit var feedContainerThree3: FrameLayout
    private lateinit var lunarDetailView: TextView
    private lateinit var shouldView: TextView
    private lateinit var avoidView: TextView
    private lateinit var dayWuxinView: TextView
    private lateinit var monthWuxinView: TextView
    private lateinit var yearWuxinView: TextView
    private lateinit var moonPhaseView: TextView
    private lateinit var constellationView: TextView
    private lateinit var festivalView: TextView
    private lateinit var solarTermView: TextView
    private lateinit var reduceButton: ImageView
    private lateinit var addButton: ImageView
    private lateinit var chineseEraView: TextView
    private lateinit var chineseEraBackground: LinearLayout
    /**
     * Holds the current day, normally as yyyy-MM-dd. Fetch replies are matched against this value
     * when they arrive, not against the date they were requested for.
     */
    var date = ""
    val TAG = "AlmanacFragment"
    /**
     * Holds every day entry from the last successful month reply.
     */
    var dtoList: List<CalendarDataBean.DataBean.DataDTO>? = null
    /**
     * Blocks the previous and next buttons while set. fetchCalendarData clears it right after the
     * request is issued.
     */
    var isLoading = false
    /**
     * Holds the entry whose year, month and day match date. updateDetails reads all of its fields
     * from here.
     */
    var dayData: CalendarDataBean.DataBean.DataDTO? = null

    @RequiresApi(Build.VERSION_CODES.O)
    override fun initData() {
        // The views are lateinit, so they must be bound before updateDateViews or any listener
        // touches them.
        bindViews()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Starts on today. The formatter's output is normalized in updateDateViews.
        date = TimeUtils.getFormatedDateTime(System.currentTimeMillis())
        updateDateViews()
            Log.e(TAG,"todayDate::$date")

        dataSelectionView.setOnClickListener { showDatePicker() }


        // Steps back one day. The debounced listener and the isLoading check keep rapid taps from
        // queuing several shifts.
        reduceButton.setOnClickListener (DebouncedClickListener {
            if (!isLoading) {
                isLoading = true
                date= shiftDate(date, -1)
                updateDateViews()
            }
        } )

        // Steps forward one day under the same guard as the previous button.
        addButton.setOnClickListener(DebouncedClickListener {
            if (!isLoading) {
                isLoading = true
                date= shiftDate(date, 1)
                updateDateViews()
            }
        } )
    }

    private fun bindViews() {
        dataSelectionView= requireView().findViewById<TextView>(R.id.tv_data_selection)
        lunarDateView = requireView().findViewById(R.id.tv_lunar_date)
        chineseEraBackground = requireView().findViewById(R.id.ll_chinese_era_bg)
        chineseEraView = requireView().findViewById(R.id.tv_chinese_era)
        feedContainer= requireView().findViewById(R.id.feed_container_three)
        feedContainerThree3= requireView().findViewById(R.id.feed_container_three_3)
        lunarDetailView = requireView().findViewById(R.id.tv_lunar_detail)
        shouldView = requireView().findViewById(R.id.tv_should)
        avoidView = requireView().findViewById(R.id.tv_avoid)
        dayWuxinView = requireView().findViewById(R.id.tv_riwuxin)
        yearWuxinView = requireView().findViewById(R.id.tv_nianwuxin)
        monthWuxinView = requireView().findViewById(R.id.tv_yuewuxin)
        moonPhaseView = requireView().findViewById(R.id.tv_moon_phase)
        constellationView = requireView().findViewById(R.id.tv_constellation)
        festivalView = requireView().findViewById(R.id.tv_festival)
        solarTermView = requireView().findViewById(R.id.tv_solar_term_bottom)
        reduceButton = requireView().findViewById(R.id.iv_reduce_data)
        addButton = requireView().findViewById(R.id.iv_add_data)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun normalizeDate(dateString: String): String {
        if (dateString.isEmpty()) return "" // 统一处理空值

        // 已为标准格式时直接返回
        if (dateString.matches("\\d{4}-\\d{2}-\\d{2}".toRegex())) {
            return dateString
        }

        return try {
            // 解析并重新格式化为 yyyy-MM-dd
            val dateFormatter = DateTimeFormatter.ofPattern("yyyy-M-d")
            val localDate = LocalDate.parse(dateString, dateFormatter)
            localDate.format(DateTimeFormatter.ISO_LOCAL_DATE)
        } catch (e: DateTimeParseException) {
            Log.e(TAG, "无法标准化日期格式: $dateString", e)
            dateString // 出错时返回原字符串
        }
    }

    private fun updateDateViews() {
        // Normalizing first keeps the fetch, the label and the reply matching on the same string.
        date= normalizeDate(date)
        fetchCalendarData(date) //更新当天日期农历信息
        dataSelectionView.text = date
        // Tries ISO parsing first, then the looser yyyy-M-d pattern, and finally falls back to
        // today, so the lunar line always has a date.
        val today: LocalDate=try {
            LocalDate.parse(date)
        }catch (e: DateTimeParseException) {
            try {
                val dateFormatter = DateTimeFormatter.ofPattern("yyyy-M-d")
                LocalDate.parse(date, dateFormatter)
            } catch (e : DateTimeParseException) {
                Log.e(TAG, "日期解析失败: $date", e)
                LocalDate.now() // 使用当前日期作为后备
            }
        }
        val todayLunar = LunarCalendar(today)
        lunarDateView.text = todayLunar.ganZhi() + todayLunar.lunarDate()

        // 有年号时显示，否则隐藏
        if (!TextUtils.isEmpty(todayLunar.chineseEra())) {
            chineseEraBackground.visibility = View.VISIBLE
            chineseEraView.text = todayLunar.chineseEra()
        } else {
            chineseEraBackground.visibility = View.GONE
        }
    }

    /**
     * Parses yyyy-MM-dd and lets Calendar carry the offset across month and year ends, so adding 1
     * to the last day of a month gives the 1st of the next month. A parse failure returns an empty
     * string.
     */
    private fun shiftDate(date: String, days: Int): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        try {
            val currentDate = sdf.parse(date)
            val calendar = Calendar.getInstance()
            calendar.time = currentDate
            calendar.add(Calendar.DAY_OF_MONTH, days)
            return sdf.format(calendar.time)
        } catch (e: ParseException) {
            Log.e(TAG, "日期格式化失败: $date", e)
            e.printStackTrace()
            return ""
        }
    }

    private fun showDatePicker() {
        DateSelectionDialog(requireActivity(),date ).setOnDateSelectListener { date ->
            this.date = date!!
            updateDateViews()
        }.show()
    }

    private fun showFeedAds(activity: Activity) {
        // Nothing is shown until the draw ad flag is set.
        if (!AppConfig.isDrawAdLoaded) return
        // 信息流广告
        LZYInitJLAdsUtils.showFeedAsServiceTurn(requireActivity(), feedContainer, "首页农历信息流1")
        // The second feed is posted 500 ms later on a Handler for the calling thread. When the
        // call comes through the subscriber, that thread is the main thread.
        Handler().postDelayed({
            LZYInitJLAdsUtils.showFeedAsServiceTurn(activity, feedContainerThree3, "首页农历信息流2")
        }, 500)
    }

    private fun updateDetails() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Stays 1 if the date cannot be parsed.
        var weekOfYear = 1
        try {
            val date = sdf.parse(date)

            val calendar = Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.MONDAY // 设置周一为每周第一天
                set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) // 确保设置为周一
                // With Monday as the first day of the week, week 1 begins on the year's first
                // Monday. Days before it count toward the previous year's last week.
                minimalDaysInFirstWeek = 7 // 第一周须包含完整的7天
                time = date
            }


            weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR) // 获取周数

        } catch (e: ParseException) {
            Log.e(TAG, "日期解析失败: $date", e)
            e.printStackTrace()
        }

        // Nullable fields are concatenated as their string form, so a line is still built when
        // dayData is missing.
        val lunarDetailText_ =
            dayData?.gzNian + "年 " + dayData?.gzYue + "月 " + dayData?.gzRi + "日 [属" + dayData?.shengxiao + "] " + dayData?.dddd+" 第"+weekOfYear+"周"
        lunarDetailView.text = lunarDetailText_

        val yi = dayData?.yi
        val ji = dayData?.ji
        // Each yi or ji item is followed by a space and the result is trimmed, which gives a
        // space-separated list.
        val yis = StringBuffer()
        val jis = StringBuffer()
        if (yi != null) {
            for (i in yi.indices) {
                yis.append(yi[i]).append(" ")
            }
        }
        if (ji != null) {
            for (i in ji.indices) {
                jis.append(ji[i]).append(" ")
            }
        }
        shouldView.text = yis.toString().trim()
        avoidView.text = jis.toString().trim()
        dayWuxinView.text = dayData?.wxRi
        yearWuxinView.text = dayData?.wxNian
        monthWuxinView.text = dayData?.wxYue
        moonPhaseView.text = dayData?.yuexiang
        constellationView.text = dayData?.xingxiu
        // An empty festival shows a dash. Otherwise the field is rendered as HTML.
        festivalView.text = if (TextUtils.isEmpty(dayData?.jieri)) "-" else Html.fromHtml(dayData?.jieri)
        // For example, jieqiPass 3 and jieqiNext 12 give …第3天 · 距离…还有12天, with both term names
        // rendered from HTML.
        val solarTermText = "${Html.fromHtml(dayData?.jieqiLink)}第${dayData?.jieqiPass}天 · 距离${Html.fromHtml(
            dayData?.jieqiNextLink
        )}还有${dayData?.jieqiNext}天"
        solarTermView.text = solarTermText
    }

    private fun fetchCalendarData(date: String) {
        val tempDate = date.split("-")
        // Data is requested per month, using the first two parts of yyyy-MM-dd joined by a slash.
        val calendarDate = tempDate[0] + "/" + tempDate[1]
        AdManager.fetchData(calendarDate, object : AdManager.ResultCallback {
            override fun onSuccess(data: Any) {
                val calendarDataBean = data as CalendarDataBean
                dtoList = calendarDataBean.dataBean.dataDTO
                if (dtoList != null) {
                        for (calendarDataDTO in dtoList!!) {
                        // Month and day are zero-padded to rebuild yyyy-MM-dd, so yue 3 becomes 03
                        // and ri 12 stays 12. The result is compared with the fragment's current
                        // date, not with the requested one.
                        var monthStr = if (calendarDataDTO.yue >= 10) calendarDataDTO.yue.toString() else "0" + calendarDataDTO.yue
                        var dayStr = if (calendarDataDTO.ri >= 10) calendarDataDTO.ri.toString() else "0" + calendarDataDTO.ri
                        if (calendarDataDTO.nian.toString() + "-" + monthStr + "-" + dayStr == this@DDAlmanacFragment.date) {
                            dayData = calendarDataDTO
                           // Views are updated through the activity's UI thread. If the fragment
                           // is detached, activity is null and nothing is drawn.
                           activity?.runOnUiThread {
                                updateDetails()
                            }
                            Log.e(TAG, "calendarDataDTO::" + calendarDataDTO)
                        }
                    }
                }
            }

            override fun onFailure() {
                // A failure for a date that is no longer displayed is ignored, so it cannot wipe
                // newer content.
                if (date != this@DDAlmanacFragment.date) return
                dayData = null
                // All detail views are blanked on a failure for the displayed date, and dayData is
                // dropped with them.
                activity?.runOnUiThread {
                    for (view in listOf(lunarDetailView, shouldView, avoidView, dayWuxinView, yearWuxinView,
                            monthWuxinView, moonPhaseView, constellationView, festivalView, solarTermView)) {
                        view.text = ""
                    }
                }
            }
        })
        // Runs as soon as fetchData returns, so the buttons unlock without waiting for either
        // callback.
        isLoading = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_almanac
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here balances the registration in initData.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault()
            .unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVideoEvent( eventMessage: EventMessage) {
        // Only messages of type "2" start the feed ads.
        if (eventMessage.type == "2") {
            showFeedAds(requireActivity()) //展示信息流广告
        }
    }

}
