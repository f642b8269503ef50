/*
 * Draws a semicircular path for the sun or moon, a baseline, an icon on the path, and rise and set
 * labels with their times beneath the two ends. setTimes parses "HH:mm" strings and turns the
 * elapsed share of the interval into an angle from 0 to 180 degrees. A ValueAnimator then runs
 * from 0 to that angle, and each update moves the icon and calls invalidate. onDraw repaints the
 * arcs, line, icon and labels from the shared fields. sunMode changes how setTimes computes its
 * result, so setSunMode has to be called before setTimes for the mode to take effect on the
 * progress.
 */
package com.dorvotix.ybbdtqyb.widget.skyview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.dorvotix.ybbdtqyb.R;
import com.dorvotix.ybbdtqyb.utils.prefs.DensityUtils;
import com.dorvotix.ybbdtqyb.utils.prefs.AppSettings;

import java.text.DecimalFormat;

public class SunView extends View {
    /**
     * 绘制内容
     */
    private Paint linePaint, textPaint, outlinePaint, circlePaint, backgroundPaint, bgPaint, arcPaint;
    private WindowManager windowManager;

    /**
     * 视图宽度
     */
    private int width;

    /**
     * 线条颜色 画文字颜色
     */
    private int circleColor, fontColor;

    /**
     * 图式半径
     */
    private int radius;

    /**
     * 图式的顶部偏移量
     */
    private int topOffset = 50;

    /**
     * true 画日，false 画月
     */
    private boolean sunMode = true;

    private Context context;


    /**
     * 画日或月
     */
    private Bitmap sunBitmap;
    /**
     * Top-left corner of the icon bitmap in pixels, first set in onMeasure and then moved by
     * computeSunPosition as the angle animates.
     */
    private float sunX;
    private float sunY;
    /**
     * Bounding square of the semicircle, rebuilt in drawBackgroundArc; drawArcAndIcon reuses it,
     * so it must be drawn second.
     */
    private RectF arcRect;

    /**
     * 标签文字大小
     */
    private float textSize;

    /**
     * 起始时间 结束时间和当前时间 统计当前时间过去多长时间以及整个过程是多长时间
     */
    private String startTime, endTime, currentTime;


    /**
     * 当前角度
     */
    private float currentAngle;


    /**
     * 整个时间段的分钟数、已过去的分钟数、结束小时数和完成比例
     */
    private float totalMinutes, currentMinutes, endHour, progress;

    /**
     * 构造方法
     *
     * @param context
     */
    public SunView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public SunView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 3个参数的构造方法
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public SunView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // All constructors funnel here, so the attributes and paints are always initialised once
        // per instance.
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 抽取获取自定义属性、初始化画笔等
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // Replaces the field's initial value of 50 with 30dp in pixels; every vertical coordinate
        // below is shifted by this offset.
        topOffset=DensityUtils.dpToPxInt(context, 30);
              /*get introduced attributes from xml  取得在XML文件中设置的属性值*/
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SunAnimationView);/*获取自定义属性样式*/
        /*获得在XML文件中设置的color值*/
        circleColor = arr.getColor(0, getContext().getResources().getColor(R.color.dark_text_color));
        // Indexes 0 to 4 refer to the SunAnimationView styleable; each getter falls back to the
        // given default when the XML does not set that attribute.
        fontColor = arr.getColor(2, getContext().getResources().getColor(R.color.colorAccent));
        // The radius attribute is read as a plain dp integer (default 130) and converted to pixels
        // on the next line.
        radius = arr.getInteger(1, 130);
        radius=DensityUtils.dpToPx(getContext(), radius);
        // This size is only a starting value, because drawLabels resets textSize from the app font
        // setting on every draw.
        textSize = arr.getDimension(3, DensityUtils.dpToPx(getContext(), 10));
        textSize=DensityUtils.dpToPx(getContext(), textSize);
        // Attribute index 4 picks the sun (true, default) or the moon icon and labels.
        sunMode = arr.getBoolean(4, true);

        // The TypedArray must be recycled after reading; it is not touched again.
        arr.recycle();
        /*新建画笔，开启抗锯齿*/
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 画边界 园弧线
     *
     * @param canvas
     */
    private void drawBackgroundArc(Canvas canvas) {

        // A square of side 2*radius centred horizontally at width/2, with its top at topOffset, so
        // the semicircle's baseline sits at y = radius + topOffset.
        arcRect = new RectF(width / 2 - radius, topOffset, width / 2 + radius, 2 * radius + topOffset);

        /*设置空心圆弧画笔的属性*/
        circlePaint.setStyle(Paint.Style.STROKE);// 描边
        // Starting at 180 degrees and sweeping 180 draws the upper half; useCenter true closes the
        // shape with lines to the centre.
        circlePaint.setDither(true);                    // 抖动 会使图像颜色更加平滑 和清楚
        circlePaint.setColor(circleColor);

        /*画园弧线 (矩形，起始角度，扫过的角度，是否连接圆心，画笔) */
        canvas.drawArc(arcRect, 180, 180, true, circlePaint);
    }

    /**
     * 画园和图标
     *
     * @param canvas
     */
    private void drawArcAndIcon(Canvas canvas) {
        // 画园弧度
        canvas.drawArc(arcRect, 180, 180, true, arcPaint);

        //画图标
        canvas.drawBitmap(sunBitmap, sunX, sunY, linePaint);
    }

    /**
     * 标签的画法
     *
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {
// 根据设置的字号设定字体大小
        if (AppSettings.fontSize.equalsIgnoreCase("mid")) {
            // Font setting "mid" gives 10dp, "large" gives 13dp, and any other value gives 12dp.
            // The result overrides the XML textSize.
            textSize = DensityUtils.dpToPx(getContext(), 10);
        } else if (AppSettings.fontSize.equalsIgnoreCase("large")) {
            textSize = DensityUtils.dpToPx(getContext(), 13);
        } else {
            textSize = DensityUtils.dpToPx(getContext(), 12);
        }

        // circlePaint is reused here for the rise and set captions, so its colour changes from
        // circleColor to fontColor after the arc is drawn.
        circlePaint.setColor(fontColor);
        circlePaint.setTextSize(textSize);

        // The time text colour depends on whether AppSettings.theme equals the literal "深色".
        if (AppSettings.theme.equals("深色"))
            textPaint.setColor(getResources().getColor(R.color.aqi_color_light));
        else
            textPaint.setColor(getResources().getColor(R.color.air_text_common_light));
        textPaint.setTextSize(textSize);

        // Null or empty times are drawn as empty strings, so drawText never receives null.
        String c_time = TextUtils.isEmpty(startTime) ? "" : startTime;
        String e_time = TextUtils.isEmpty(endTime) ? "" : endTime;

        String c_start_hint = "日出";
        String c_end_hint = "日落";
        if (!sunMode) {
            c_start_hint = "月出";
            c_end_hint = "月落";
        }

        //英文的显示
        if (AppSettings.language.equals("en") || (AppSettings.language.equals("sys") && AppSettings.defaultLanguage.equals("en"))) {
            // English captions are used when the language is "en", or when it is "sys" and the
            // default language is "en"; otherwise the Chinese captions set above stay.
            if (!sunMode) {
                c_start_hint = "Moonrise";
                c_end_hint = "Moonset";
            } else {
                c_start_hint = "Sunrise";
                c_end_hint = "Sunset";
            }
        }
        /*设置文字居中*/
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With centred alignment, the x coordinates below are the caption centres: 8dp inside each
        // end of the arc.
        circlePaint.setTextAlign(Paint.Align.CENTER);
        /*画文字  (文字，开始位置x坐标，开始位置y坐标，画笔)*/
        // 开始标签
        canvas.drawText(c_start_hint, width / 2 - radius + DensityUtils.dpToPxInt(context, 8), radius + DensityUtils.dpToPxInt(context, 16) + topOffset, circlePaint);
        // The time baseline is 16dp below the caption baseline, and the caption baseline is 16dp
        // below the arc's baseline.
        canvas.drawText(c_time, width / 2 - radius + DensityUtils.dpToPxInt(context, 8), radius + DensityUtils.dpToPxInt(context, 32) + topOffset, textPaint);
        // 结束标签
        canvas.drawText(c_end_hint, width / 2 + radius - DensityUtils.dpToPxInt(context, 8), radius + DensityUtils.dpToPxInt(context, 16) + topOffset, circlePaint);
        canvas.drawText(e_time, width / 2 + radius - DensityUtils.dpToPxInt(context, 8), radius + DensityUtils.dpToPxInt(context, 32) + topOffset, textPaint);
    }

    /**
     * 按宽度和半径布局
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The arc's bounding square is passed to the superclass instead of the bounds the parent
        // supplied.
        super.onLayout(changed, width / 2 - radius, topOffset, width / 2 + radius, 2 * radius + topOffset);
    }

    /**
     * 根据屏幕宽度计算视图宽度和图标的初始位置
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // width is half the display width in pixels, so the arc is centred at a quarter of the
        // screen width.
        width = display.getWidth() / 2;
        // The initial icon position is 9dp left of the arc's left end, at y = radius. It applies
        // until setTimes starts the animation.
        sunX = width / 2 - radius - DensityUtils.dpToPxInt(context, 9);
        sunY = radius;
        // The measure specs go to the superclass unchanged; the computed width does not affect the
        // measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * draw显示
     *
     * @param canvas
     */
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {

        /* 背景画笔 */
        backgroundPaint.setColor(context.getResources().getColor(R.color.back_white));
        backgroundPaint.setStyle(Paint.Style.FILL);// FIL表示只填充内部（实心），STROKE表示只画外框，FILL_AND_STROKE表示内部填充并且画外框
        // bgPaint only aliases backgroundPaint; neither is used for drawing in this class.
        bgPaint = backgroundPaint;

        /* 另一个Paint*/
        outlinePaint.setColor(context.getResources().getColor(R.color.attention_text_light));

        /* 日或月的图标 */
        if (sunMode) {
            // The icon is decoded on every draw and then scaled to 18dp square, so a sunMode
            // change is reflected on the next frame.
            sunBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sun);
        } else {
            sunBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_moon);
        }
        /* 图标缩放到18dp */
        sunBitmap = DensityUtils.scaleBitmap(sunBitmap, DensityUtils.dpToPx(context, 18), DensityUtils.dpToPx(context, 18));

        // 画笔配置
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        // arcPaint aliases outlinePaint, so the second arc is a 2px stroke in the attention
        // colour, drawn over the circleColor arc.
        arcPaint = outlinePaint;

        linePaint.setStyle(Paint.Style.STROKE);// 描边
        linePaint.setDither(true);
        linePaint.setStrokeWidth(2);
        // 画外线，就是底线
        drawBackgroundArc(canvas);

        // 画线和图标
        canvas.save();
        linePaint.setColor(context.getResources().getColor(R.color.attention_text_light));
        // The horizontal line lies on the arc's diameter at y = radius + topOffset and extends
        // 10dp past each end.
        canvas.drawLine(width / 2 - radius - DensityUtils.dpToPxInt(context, 10), radius+topOffset, width / 2 + radius + DensityUtils.dpToPxInt(context, 10), radius+topOffset, linePaint);
        // Must come after drawBackgroundArc, which creates arcRect, and after sunBitmap and
        // arcPaint are set above.
        drawArcAndIcon(canvas);

        // 画文字
        drawLabels(canvas);
        // The labels are drawn last so the text sits above the line and the icon.
        super.onDraw(canvas);
    }

    /**
     * 角度变化，通过属性动画来控制角度的变化
     *
     * @param startAngle
     * @param endAngle
     * @param duration
     */
    private void animateAngle(float startAngle, float endAngle, int duration) {

        // Animates the angle from startAngle to endAngle over duration milliseconds. setTimes
        // passes 0 and the target angle, so the icon always sweeps from the left end.
        ValueAnimator animator = ValueAnimator.ofFloat(startAngle, endAngle);
        animator.setDuration(duration);
        animator.setTarget(endAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the interpolated angle and repositions the icon, which
                // triggers a redraw.
                currentAngle = (float) animation.getAnimatedValue();
                computeSunPosition();
            }
        });
        animator.start();
    }

    /**
     * 位置画法
     */
    private void computeSunPosition() {
        // Converts degrees to radians. At 0 degrees cos is 1, giving x = width/2 - radius - 10dp
        // (left end); at 90 degrees it is width/2 - 10dp; at 180 degrees it is width/2 + radius -
        // 10dp.
        sunX = width / 2 - (float) (radius * Math.cos(currentAngle * Math.PI / 180)) - DensityUtils.dpToPx(context, 10);
        // The sine lifts the icon as the angle grows: at 0 and 180 degrees y = radius + 18dp, and
        // at 90 degrees y = 18dp.
        sunY = radius - (float) (radius * Math.sin(currentAngle * Math.PI / 180)) + DensityUtils.dpToPxInt(context, 18);
        // Requests a redraw so onDraw paints the icon at the new sunX and sunY.
        invalidate();
    }

    /**
     * 设置起始、结束和当前时间，计算进度并开始动画
     */
    public void setTimes(String startTime, String endTime, String currentTime) {
        // Stores the raw strings for the labels, then derives the progress. Strings without ":"
        // leave the parsed hour and minute at 0.
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentTime = currentTime;
        float hour = 0;
        float minute = 0;
        // Only the hour and minute of the current time are kept, for the sun-mode clamp below.
        if (!TextUtils.isEmpty(currentTime) && currentTime.contains(":")) {
            String[] ss = currentTime.split(":");
            hour = Float.parseFloat(ss[0]);
            minute = Float.parseFloat(ss[1]);
        }

        float startHour = 0;
        if (!TextUtils.isEmpty(startTime) && startTime.contains(":")) {
            startHour = Float.parseFloat(startTime.split(":")[0]);
        }
        float endMinute = 0;
        if (!TextUtils.isEmpty(endTime) && endTime.contains(":")) {
            String[] ss = endTime.split(":");
            endHour = Float.parseFloat(ss[0]);
            endMinute = Float.parseFloat(ss[1]);
        }

        // In moon mode a set hour below the rise hour means the interval crosses midnight. For
        // example, rise 20:00 and set 05:30 store endHour as 29.
        if (!sunMode && (endHour < startHour)) {
            endHour += 24;
        }
        // In sun mode a current time at or after sunset is replaced by endTime, so progress
        // becomes 1 and the icon stops at the right end.
        if (sunMode) {
            if (hour > endHour) {
                //当前时间大于结束时间，默认为结束时间
                this.currentTime = endTime;
            } else if (hour == endHour && minute >= endMinute) {
                //当前时间等于结束时间且大于结束时间，默认为结束时间
                this.currentTime = endTime;
            }
        }
        //结束时间作为一个天文区间的结束时间，是固定参考的那个数
        totalMinutes = getDurationMinutes(this.startTime, this.endTime, false);

        //当前时间作为变动参数为天文算法提供参考
        currentMinutes = getDurationMinutes(this.startTime, this.currentTime, true);
        // Example: sun 06:00 to 18:00 with current time 12:00 gives a total of 720 minutes and an
        // elapsed 360, so the ratio is "0.50" and progress is 0.5.
        progress = Float.parseFloat(formatRatio(totalMinutes, currentMinutes));
        // Progress maps linearly onto the half circle, so 0.5 becomes 90 degrees, the top of the
        // arc.
        currentAngle = progress * 180;
        animateAngle(0, currentAngle, 2000); // sunView动画
    }

    /**
     * 获取比例 不变区间和区间占比
     */
    private String formatRatio(float totalTime, float needTime) {
        // A zero-length interval yields "0.00" rather than dividing by zero, so the icon stays at
        // the left end.
        if (totalTime == 0) {
            return "0.00";
        }
        // The ratio is rounded to two decimals before setTimes parses it back to a float. For
        // example, 180/570 becomes "0.32".
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(needTime / totalTime);
    }

    /**
     * 根据起始时间和结束时间，计算出以分钟为单位的持续相差分钟数
     */
    private float getDurationMinutes(String startTime, String endTime, boolean controlable) {
        //09:00 和 15:00
        if (!TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime)
                && startTime.contains(":")
                && endTime.contains(":")) {
            float hour = 0;
            float minute = 0;
            float endHour = 0;
            float endMinute = 0;
            String[] start = startTime.split(":");
            String[] end = endTime.split(":");
            hour = Float.parseFloat(start[0]);
            minute = Float.parseFloat(start[1]);
            endHour = Float.parseFloat(end[0]);
            endMinute = Float.parseFloat(end[1]);
            /*
             * 月模式下计算整个区间时，结束时间小于开始时间说明跨过0点，需要矫正
             */
            if (!controlable && !sunMode) {
                // Only for the full moon interval: a set hour below the rise hour is moved into
                // the next day.
                if (endHour < hour) {
                    //后面是1点，前面是6点，相当于1点+24小时
                    endHour += 24;
                }
            }

            // In sun mode an end at or before the start returns 0. A current time before sunrise
            // therefore gives an elapsed time of 0.
            if (sunMode) {
                if (hour > endHour) {
                    return 0;
                } else if (hour == endHour && minute >= endMinute) {
                    return 0;
                }
            } else {
                if (controlable) {
                    // Moon current time: an hour past midnight is shifted by 24 only while it
                    // stays within the stored endHour. For example, 01:00 with endHour 29 becomes
                    // 25.
                    if (endHour < hour && endHour + 24 <= this.endHour) {
                        endHour += 24;
                    }
                    //月亮的当前时间已经不过0点了，直接返回0
                    if (hour > endHour) {
                        return 0;
                    } else if (hour == endHour && minute >= endMinute) {
                        return 0;
                    }
                } else {
                    //月亮开始时间>结束时间，相当于过0点
                    if (hour >= endHour + 24) {
                        // Guards the whole moon interval against a start hour a full day or more
                        // past the adjusted end.
                        return 0;
                    }
                }
            }
            // The duration is counted only when the range check passes; otherwise the result is 0.
            if (isTimeInRange(startTime, endTime)) {
                // Whole hours between the start and end hours, minus one, plus the rest of the
                // start hour, plus the end minutes. For example, 20:00 to 05:30 adjusted to 29
                // gives 8*60 + 60 + 30 = 570.
                float h = endHour - hour - 1;
                float m = (60 - minute);
                return h * 60 + m + endMinute;
            }
        }
        return 0;
    }

    /**
     * 判断是时间否在日出日落的时间范围内
     */
    private boolean isTimeInRange(String startTime, String endTime) {

        // Checks the given pair against the interval stored by setTimes. It re-parses the raw end
        // hour, so a moon end hour just past midnight is compared both as is and plus 24.
        if (!TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime)
                && startTime.contains(":")
                && endTime.contains(":")) {
            float hour = 0;
            float minute = 0;
            float endHour = 0;
            float endMinute = 0;
            String[] start = startTime.split(":");
            String[] end = endTime.split(":");
            hour = Float.parseFloat(start[0]);
            minute = Float.parseFloat(start[1]);
            endHour = Float.parseFloat(end[0]);
            endMinute = Float.parseFloat(end[1]);
            // The pair must not start before the stored rise hour. If the hours are equal, the
            // minute is checked below.
            if (hour < Float.parseFloat(this.startTime.split(":")[0])) {
                return false;
            }
            // The end hour must not exceed the stored, possibly 24-shifted, endHour.
            if (endHour > this.endHour) {
                return false;
            }
            if (hour == Float.parseFloat(this.startTime.split(":")[0])) {
                if (minute < Float.parseFloat(this.startTime.split(":")[1])) {
                    return false;
                }
            }
            // When the end hour matches the stored end, directly or after midnight, its minutes
            // must not pass the stored end minutes.
            if (endHour == this.endHour || endHour + 24 == this.endHour) {
                if (endMinute > Float.parseFloat(this.endTime.split(":")[1])) {
                    return false;
                }
            }
            // Hours outside 0 to 23 and minutes outside 0 to 60 are rejected. The parsed end hour
            // is unshifted here, so it still passes.
            if (hour < 0 || endHour < 0 || hour > 23 || endHour > 23 || minute < 0 || endMinute < 0 || minute > 60 || endMinute > 60) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 计算文字的长度
     */
    public static int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        // Null or empty strings give 0.
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Each character width is rounded up separately before summing, so the total can
                // exceed the exact text width.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 设置日月模式与颜色
     */
    public void setSunMode(boolean sunMode, int circleColor, int fontColor) {
        // Only stores the new values. The icon and colours change at the next draw, but a progress
        // already computed by setTimes is not recalculated.
        this.sunMode = sunMode;
        this.circleColor = circleColor;
        this.fontColor = fontColor;
    }


}
