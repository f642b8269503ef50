/*
 * Bottom-anchored dialog for picking a date. It opens the calendar view at mLocalDate. An
 * indicator either shows the calendar or resets it. The confirm button passes the chosen date as a
 * string to a DateSelectListener and then closes the dialog. The listener must be set with
 * setOnDateSelectListener before the button is tapped, because it is force-unwrapped there.
 */
package com.dorvotix.ybbdtqyb.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import cn.carbs.android.indicatorview.library.IndicatorView

import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.base.BaseDialog
import com.dorvotix.ybbdtqyb.widget.gregorianlunarcalendar.GregorianLunarCalendarView

import java.text.SimpleDateFormat
import java.util.Calendar

class DateSelectionDialog(
    context: Context?,
    val mLocalDate: String
) : BaseDialog(context, R.style.NormalDialog) {
    private var listener: DateSelectListener? = null
    private lateinit var calendarView: GregorianLunarCalendarView
    private lateinit var indicatorView: IndicatorView
    private lateinit var dataButton: TextView

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_date_selection
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        calendarView = findViewById(R.id.calendar_view)
        indicatorView = findViewById(R.id.indicator_view)
        dataButton = findViewById(R.id.tv_button_get_data)

        setupWindow()
        val date = mLocalDate
        // mLocalDate must match yyyy-MM-dd. Otherwise SimpleDateFormat.parse throws
        // ParseException, and the dialog fails inside initView.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val localDate = dateFormat.parse(date)
        val calendar = Calendar.getInstance()
        calendar.time = localDate
        calendarView.setDate(calendar)
    }

    override fun onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Needs the dialog window to exist, since it is force-unwrapped. Zero decor padding,
     * MATCH_PARENT width and bottom gravity make the dialog span the screen edge to edge along the
     * bottom.
     */
    private fun setupWindow() {
        val window = window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        // 设置 window 属性
        window.attributes = layoutParams
    }

    override fun bindListeners() {
        super.bindListeners()
        // Indicator type 0 shows the calendar and 1 resets it. Any other type is ignored.
        indicatorView.setOnIndicatorChangedListener { currentPosition, indicatorType ->
            when (indicatorType) {
                0 -> showCalendarView()
                1 -> resetCalendar()
                else -> {}
            }
        }

        dataButton.setOnClickListener {

            val dateBean = calendarView.calendarData
            val calendar = dateBean.calendar
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, so month
            // index 2 and day 7 give year-3-7, not the yyyy-MM-dd form that the input uses.
            listener!!.onDateSelected(year.toString() + "-" + (month + 1) + "-" + day)
            dismiss()
        }
    }

    override fun initData() {
        super.initData()
    }

    private fun resetCalendar() {
        calendarView.reset()
    }

    private fun showCalendarView() {
        calendarView.showCalendar()
    }

    fun setOnDateSelectListener(onClickListener: DateSelectListener): DateSelectionDialog {
        this.listener = onClickListener
        return this
    }

    fun interface DateSelectListener {
        fun onDateSelected(date: String?)
    }
}
