/*
 * Shows a month calendar with a year-and-month title, a line describing the selected date, a
 * festival list filled from a fetched config, and two feed ad slots. initData binds the views,
 * registers with EventBus, then wires the header date picker, the festival list, the calendar
 * listeners and the month buttons. selectedMillis is the shared state: the picker and the
 * calendar's date listener write it, and the picker and onResume read it to redraw the date text.
 * Ads load only when an EventMessage of type "1" arrives, and the EventBus registration is dropped
 * in onDestroy.
 */
package com.dorvotix.ybbdtqyb.view.fragment

import event.EventMessage
import android.annotation.SuppressLint
import android.os.Handler
import android.text.format.DateFormat
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.adapter.CalendarAdapter as FestivalAdapter
import com.dorvotix.ybbdtqyb.base.BaseFragment
import com.dorvotix.ybbdtqyb.bean.CalendarConfigBean
import com.app.utils.AdManager
import com.app.utils.AppConfig
import com.app.utils.CalendarUtils
import com.dorvotix.ybbdtqyb.widget.CustomCalendarView1
import com.sysatia.kuring.gminit.LZYInitJLAdsUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NonConstantResourceId")
class DDCalendarNewFragment : BaseFragment() {
    private lateinit var tvTitleDate: TextView
    private lateinit var llTitleData: LinearLayout
    private lateinit var customCalendar: CustomCalendarView1
    private lateinit var festivalRecyclerView: RecyclerView
    private lateinit var btnPrevMonth: ImageButton
    private lateinit var btnNextMonth: ImageButton
    private lateinit var tvData: TextView
    private lateinit var tvDesc: TextView

    private lateinit var feedContainerTwo: FrameLayout
    private lateinit var feedContainerTwo2: FrameLayout
    var festivalList: ArrayList<CalendarConfigBean.DataBean.CalendarCfgVOListDTO> = ArrayList()
    /**
     * Holds 0 until initData sets it to the current time; it is the selected date in epoch
     * milliseconds.
     */
    private var selectedMillis: Long = 0
    var festivalAdapter: FestivalAdapter? = null
    private var initialized = false

    @Override
    override fun initData() {
        // Must run first, because every later setup step reads these lateinit views, and reading
        // one before assignment throws UninitializedPropertyAccessException.
        bindViews()
        selectedMillis = System.currentTimeMillis()
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupViews()
        setupCalendarListeners()
        setupNavButtons()
    }

    /**
     * tvData gets a yyyy-MM-dd string; tvDesc joins the weekday, a space, the year with 年, a
     * space, then the month and day strings with no separator between them.
     */
    private fun updateDateText(calendar: Calendar) {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        tvData.text = sdf.format(calendar.time)
        val calendarDay = CalendarUtils.toCalendarDay(calendar)
        tvDesc.text = calendarDay.getWeekday() + " " + calendarDay.getYear() + "年 " + calendarDay.getMonth() + calendarDay.getDay() + ""
    }

    /**
     * 设置导航按钮
     */
    private fun setupNavButtons() {
        // The title is not set here; it changes through onMonthChangedListener when the calendar
        // reports the new month.
        btnPrevMonth.setOnClickListener { customCalendar.previousMonth() }
        btnNextMonth.setOnClickListener { customCalendar.nextMonth() }
    }


    /**
     * Uses Android's DateFormat pattern letters, formatted in the device's time zone, with a full
     * date-and-time pattern when none is given.
     */
    fun formatTime(timeMillis: Long, format: String = "yyyy-MM-dd HH:mm:ss"): String {
        val time = DateFormat.format(format, timeMillis).toString()
        return time
    }

    private fun setupViews() {
        // 初始化标题日期 - 使用当前日期
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so January reads 0 and is shown as 1月.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        tvTitleDate.text = "${year}年${month}月"


        // Opens a date picker whose starting value is selectedMillis, so it reopens on the last
        // chosen or tapped date.
        llTitleData.setOnClickListener {
            val list = ArrayList<Int>()
            list.add(0)
            list.add(1)
            list.add(2)
            val dialog = CardDatePickerDialog.builder(requireActivity())
                .dpRs1OkI4("日期选择")
                .setDisplayType(list)
                .Eq0DNKJ(selectedMillis)
                .TspaTQM(false)
                .setLabelText(
                    "年",
                    "月",
                    "日"
                )
                .setOnChoose { millis ->
                    selectedMillis = millis

                    // The chosen millis is turned back into a Calendar, so the title, the calendar
                    // view and the date text all show the same day.
                    val cal = Calendar.getInstance()
                    cal.setTimeInMillis(millis)

                    // 更新标题日期
                    tvTitleDate.text = "${cal[Calendar.YEAR]}年${cal[Calendar.MONTH] + 1}月"
                    // Receives the zero-based month straight from Calendar, unlike the title
                    // above, which adds one.
                    customCalendar.setDate(
                        cal[Calendar.YEAR],
                        cal[Calendar.MONTH],
                        cal[Calendar.DAY_OF_MONTH]
                    )
                    updateDateText(cal)
                }
                .build()
            dialog.show()

        }

        // 设置节日列表
        festivalRecyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))
        // The adapter is built on the festivalList instance itself, which loadFestivalData later
        // clears and refills.
        festivalAdapter = FestivalAdapter(R.layout.item_public_vacation_child, festivalList)
        festivalRecyclerView.setAdapter(festivalAdapter)

        // Runs after the adapter is assigned, so the fetch callback finds festivalAdapter set.
        loadFestivalData() // 加载节日数据

    }

    /**
     * 构建提醒日期列表（今天、本月15日、本月25日）
     */
    private fun buildReminderDays() {
        // Calendar.set(year, month, day) leaves the time-of-day fields from getInstance, so the
        // 15th and 25th keep the current hour and minute.
        val calendar = Calendar.getInstance()
        val month = calendar[Calendar.MONTH]
        val year = calendar[Calendar.YEAR]
        val reminderDays = ArrayList<Calendar>()
        reminderDays.add(Calendar.getInstance()) // 今天
        run {
            val cal15 = Calendar.getInstance()
            cal15.set(year, month, 15)
            reminderDays.add(cal15)
        }
        run {
            val cal25 = Calendar.getInstance()
            cal25.set(year, month, 25)
            reminderDays.add(cal25)
        }

    }


    /**
     * The date listener records the tapped day in selectedMillis, so onResume and the picker both
     * use it; the month listener adds one because it receives a zero-based month.
     */
    private fun setupCalendarListeners() {
        // 日期选择监听器
        customCalendar.onDateSelectedListener = { date ->
            selectedMillis = date.timeInMillis
            updateDateText(date)
        }

        // 月份变化监听器
        customCalendar.onMonthChangedListener = { year, month ->
            tvTitleDate.text = "${year}年${month + 1}月"
        }

    }

    private fun loadFeedAds() {
        // When the flag is false nothing loads, and nothing here retries later.
        if (AppConfig.isDrawAdLoaded) {
            // 确保Activity可用
            val activity = requireActivity()
            if (activity == null) {
                return
            }
            // The first slot fills at once and the second 500 ms later; the Handler is created on
            // the thread running this method, which is the main thread for event deliveries.
            LZYInitJLAdsUtils.showFeedAsServiceTurn(requireActivity(), feedContainerTwo2, "首页日历信息流1")
            // 延迟加载第二个广告
            Handler().postDelayed({
                LZYInitJLAdsUtils.showFeedAsServiceTurn(activity, feedContainerTwo, "首页日历信息流2")
            }, 500)
        }
    }

    private fun bindViews() {
        tvTitleDate = requireView().findViewById(R.id.tv_title_date)
        llTitleData = requireView().findViewById(R.id.ll_title_data)
        customCalendar = requireView().findViewById(R.id.custom_calendar)
        festivalRecyclerView = requireView().findViewById(R.id.festival_recyclerView)

        btnPrevMonth = requireView().findViewById(R.id.btn_prev_month)
        btnNextMonth = requireView().findViewById(R.id.btn_next_month)
        tvData = requireView().findViewById(R.id.tv_data)
        tvDesc = requireView().findViewById(R.id.tv_desc)
        feedContainerTwo = requireView().findViewById(R.id.feed_container_two)
        feedContainerTwo2 = requireView().findViewById(R.id.feed_container_two_2)
    }

    // init 加载数据
    private fun loadFestivalData() {
        AdManager.fetchCalendarConfig(object : AdManager.ResultCallback {
            override fun onSuccess(result: Any) {
                val bean = result as CalendarConfigBean
                // The result is posted to the UI thread before the list is touched; if the
                // fragment has no activity, the result is dropped.
                activity?.runOnUiThread(Runnable {
                    // Entries are replaced, not appended, so each successful fetch refills the
                    // list the adapter was built with.
                    festivalList.clear()
                    festivalList.addAll(bean.getDataBean().getCalendarCfgVOList())
                    festivalAdapter?.setList(festivalList)
                })
            }

            // On failure the list keeps whatever an earlier success put in it, or stays empty.
            override fun onFailure() {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar_new
    }

    //*******************************************事件监听*******************************************
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData, so the bus stops delivering events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        // The event type is compared as the string "1", not as a number.
        if (event.type == "1") { //初始化广告
            loadFeedAds()
        }
    }

    override fun onResume() {
        super.onResume()
        // 刷新当前选中的日期显示
        val calendar = Calendar.getInstance()
        // Redraws the date text from selectedMillis, so a date chosen before the fragment paused
        // is still shown on return.
        calendar.setTimeInMillis(selectedMillis)
        updateDateText(calendar)
        buildReminderDays()
    }

    val TAG = "TZCalendarNewFragment"

}
