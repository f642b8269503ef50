/*
 * Draws a month grid of rounded day cells under a row of weekday labels, and lets the user pick a
 * day by tapping or change month by flinging sideways. onSizeChanged splits the view into seven
 * columns and six rows below a fixed header. onDraw and the tap handler both use those sizes,
 * together with the first-weekday offset and day count from CalendarUtils, to map a grid index to
 * a day number. currentYear, currentMonth and selectedDate are the shared state, and each method
 * that changes them ends with invalidate so the next draw shows the change.
 */
package com.dorvotix.ybbdtqyb.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.app.utils.CalendarUtils
import java.util.Calendar

/**
 * 自定义日历组件
 * 功能：
 * 1. 日期显示为圆角框，边框使用柔和的颜色。
 * 2. 使用 CalendarUtils 中的方法进行某月最大天数与起始偏移计算。
 * 3. 使用 RectF 单元格，并合理计算文字的基线偏移，确保文字垂直居中。
 * 4. 左右滑动切换月份，点击日期或滑动月份均会触发回调。
 */
class CustomCalendarView1 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 布局相关参数（单位：像素）
    private val headerHeight = 80f
    /**
     * Split evenly on both sides, so each rounded box is inset by half of this from its cell's
     * edges.
     */
    private val cellPadding = 12f
    private val cornerRadius = 16f  // 日期单元格圆角

    // 日期单元格宽度和高度
    private var dayWidth = 0f
    /**
     * Set by onSizeChanged from the view size, and zero until the first layout.
     */
    private var cellHeight = 0f

    // 当前显示的年和月，默认为系统时间（月份从 0 开始）
    var currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        /**
         * Month is zero-based like Calendar.MONTH, so 0 is January and 11 is December; only
         * previousMonth, nextMonth and setDate change these two.
         */
        private set
    var currentMonth: Int = Calendar.getInstance().get(Calendar.MONTH)
        private set

    // 选中日期
    val selectedDate: Calendar = Calendar.getInstance()
    // 当前系统时间（用于标记“今天”）
    private val today: Calendar = Calendar.getInstance()

    // 柔和配色
    private val normalBgColor = Color.parseColor("#FFFEFDF9")          // 柔和的暖白色
    private val normalStrokeColor = Color.parseColor("#FFE8E0D5")      // 淡雅的米色边框
    private val dayTextColor = Color.parseColor("#FF5D5D5D")           // 柔和的深灰色文字

    private val selectedBgColor = Color.parseColor("#FFFBF0F0")        // 淡粉色
    private val selectedStrokeColor = Color.parseColor("#FFCC7A76")    // 柔和的粉色边框
    private val selectedTextColor = Color.parseColor("#FFCC7A76")      // 柔和的粉色文字

    // 画笔工具
    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        // drawDays sets the stroke width before every border it draws: 4 for the selected day and
        // 2 otherwise.
        strokeWidth = 3f
    }
    private val bgPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val weekdayPaint = Paint().apply {
        isAntiAlias = true
        textSize = 34f
        color = Color.parseColor("#999999")
        textAlign = Paint.Align.CENTER
    }
    private val dayPaint = Paint().apply {
        isAntiAlias = true
        textSize = 42f
        color = dayTextColor
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
    private val lunarPaint = Paint().apply {
        isAntiAlias = true
        textSize = 22f
        color = Color.parseColor("#AAAAAA")
        textAlign = Paint.Align.CENTER
    }
    private val accentPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.parseColor("#FF7D00")
    }

    // 用于绘制每个日期单元格的 RectF
    private val cellRect = RectF()

    // 标记日期集合
    private val markedDates = LinkedHashSet<String>()

    // 回调：日期选中时触发
    var onDateSelectedListener: ((Calendar) -> Unit)? = null

    // 回调：月份切换时触发，参数为（year, month）
    var onMonthChangedListener: ((year: Int, month: Int) -> Unit)? = null

    // 手势识别，用于左右滑动切换月份
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // A fling counts only when the horizontal speed exceeds the vertical speed. A leftward
            // fling has a negative velocityX and shows the next month, and a rightward fling shows
            // the previous month.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX < 0) nextMonth() else previousMonth()
                return true
            }
            return false
        }
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // 点击时根据位置计算选中日期
            selectDateAt(e.x, e.y)
            return true
        }
    })

    init {
        // Being clickable makes View's default handling claim the down event, so the gesture
        // detector keeps receiving the rest of the touch stream.
        isClickable = true
        isFocusable = true
    }

    private fun drawWeekdays(canvas: Canvas) {
        val weekdays = arrayOf("日", "一", "二", "三", "四", "五", "六")
        // 星期行位于 header 中心（无月份标题）
        val weekdayBaseline = headerHeight / 2f + getBaselineOffset(weekdayPaint)
        for (i in 0 until 7) {
            canvas.drawText(weekdays[i], i * dayWidth + dayWidth / 2, weekdayBaseline, weekdayPaint)
        }
    }

    private fun drawDays(canvas: Canvas) {
        val totalDays = CalendarUtils.getMaxDayOfMonth(currentYear, currentMonth)
        val firstOffset = CalendarUtils.getFirstWeekdayOffset(currentYear, currentMonth)
        // Always walks a fixed 6x7 grid. With firstOffset 3, indices 0 to 2 stay blank, index 3 is
        // day 1, and indices past the last day are skipped.
        for (i in 0 until 42) {
            val row = i / 7
            val col = i % 7
            val centerX = col * dayWidth + dayWidth / 2
            val centerY = headerHeight + row * cellHeight + cellHeight / 2
            // 单元格区域，添加内边距
            cellRect.set(
                col * dayWidth + cellPadding / 2,
                headerHeight + row * cellHeight + cellPadding / 2,
                col * dayWidth + dayWidth - cellPadding / 2,
                headerHeight + row * cellHeight + cellHeight - cellPadding / 2
            )
            val dayNumber = i - firstOffset + 1
            if (dayNumber in 1..totalDays) {
                // Built for each cell so that the comparisons with selectedDate and today use
                // exactly this day.
                val cal = Calendar.getInstance().apply { set(currentYear, currentMonth, dayNumber) }
                val isSelected = CalendarUtils.isSameDay(cal, selectedDate)
                val isToday = CalendarUtils.isSameDay(cal, today)
                // 填充背景
                bgPaint.color = if (isSelected) selectedBgColor else normalBgColor
                canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, bgPaint)
                // 绘制边框
                if (isSelected) {
                    borderPaint.color = selectedStrokeColor
                    borderPaint.strokeWidth = 4f
                } else {
                    borderPaint.color = normalStrokeColor
                    borderPaint.strokeWidth = 2f
                }
                canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, borderPaint)
                // 绘制主标题日期
                dayPaint.color = if (isSelected) selectedTextColor else dayTextColor
                // 计算主标题日期的垂直位置（上半部分）
                val dayTextBaseline = centerY - getBaselineOffset(dayPaint)/2
                // The baseline sits half the centering offset above the cell center. With ascent
                // -30 and descent 10 (offset 10), it lands at centerY - 5, and the number mostly
                // fills the upper half.
                canvas.drawText(dayNumber.toString(), centerX, dayTextBaseline, dayPaint)
                // 绘制农历信息（下半部分）
                val lunarDay = CalendarUtils.formatCalendarDay(cal)
                lunarPaint.color = if (isSelected) selectedTextColor else Color.parseColor("#999999")
                // The baseline is a quarter of the cell height below the center, which places this
                // line in the lower half.
                canvas.drawText(lunarDay, centerX, centerY + cellHeight / 4, lunarPaint)
            }
        }
    }

    /**
     * 根据点击坐标计算选中的日期
     * @param x 点击的 X 坐标
     * @param y 点击的 Y 坐标
     */
    private fun selectDateAt(x: Float, y: Float) {
        if (y <= headerHeight) return // 点击在 header 区域则忽略
        // Reverses drawDays' layout. With 100-pixel cells and a header of 80, a tap at (250, 230)
        // gives row 1 and column 2, which is day 7 when firstOffset is 3.
        val row = ((y - headerHeight) / cellHeight).toInt()
        val col = (x / dayWidth).toInt()
        // Rejects taps at or past the right or bottom edge, which would give column 7 or row 6;
        // blank cells then fail the day check.
        if (row in 0..5 && col in 0..6) {
            val firstOffset = CalendarUtils.getFirstWeekdayOffset(currentYear, currentMonth)
            val day = row * 7 + col - firstOffset + 1
            val maxDay = CalendarUtils.getMaxDayOfMonth(currentYear, currentMonth)
            if (day in 1..maxDay) {
                // Changes selectedDate in place, and the listener receives this same instance, so
                // later selections also alter the object it holds.
                selectedDate.set(currentYear, currentMonth, day)
                onDateSelectedListener?.invoke(selectedDate)
                invalidate()
            }
        }
    }

    /**
     * 返回使文字在 Canvas 中垂直居中的基线偏移量
     * @param paint 画笔
     * @return 偏移量
     */
    private fun getBaselineOffset(paint: Paint): Float {
        val fm = paint.fontMetrics
        // Example: ascent -30 and descent 10 give a height of 40 and an offset of 10, so a
        // baseline at center + 10 spans the glyphs from center - 20 to center + 20.
        val textHeight = fm.descent - fm.ascent
        return textHeight / 2 - fm.descent
    }

    /**
     * 切换到上一个月
     */
    fun previousMonth() {
        // January (0) wraps to December of the previous year before the listener is told and the
        // view is redrawn.
        if (currentMonth == 0) {
            currentYear--
            currentMonth = 11
        } else {
            currentMonth--
        }
        onMonthChangedListener?.invoke(currentYear, currentMonth)
        invalidate()
    }

    /**
     * 切换到下一个月
     */
    fun nextMonth() {
        // December (11) wraps to January of the next year.
        if (currentMonth == 11) {
            currentYear++
            currentMonth = 0
        } else {
            currentMonth++
        }
        onMonthChangedListener?.invoke(currentYear, currentMonth)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWeekdays(canvas)
        drawDays(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Seven equal columns across the full width and six rows below the header; for example,
        // 700 by 680 gives cells of 100 by 100.
        dayWidth = w / 7f
        cellHeight = (h - headerHeight) / 6f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events the detector does not consume, such as the initial down, fall through to View's
        // default handling.
        if (gestureDetector.onTouchEvent(event)) return true
        return super.onTouchEvent(event)
    }

    /**
     * Selects the given day and shows its month, but unlike the tap and fling paths it calls
     * neither listener.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        selectedDate.apply {
            set(year, month, day)
        }
        currentYear = year
        currentMonth = month

        invalidate()
    }
}
