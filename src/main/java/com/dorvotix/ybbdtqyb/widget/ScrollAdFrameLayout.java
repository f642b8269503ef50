/*
 * Container that keeps its parent from taking a touch until the finger moves clearly vertically.
 * On down it records the point and asks the parent not to intercept, so children get taps. On a
 * move it drops that request once vertical travel from the down point passes the touch slop and
 * exceeds horizontal travel.
 */
package com.dorvotix.ybbdtqyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 自定义滑动过程中处理点击事件的容器
 */
public class ScrollAdFrameLayout extends FrameLayout {
    private int touchSlop;
    private float lastX;
    private float lastY;

    public ScrollAdFrameLayout(Context context) {
        this(context, null);
    }

    public ScrollAdFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollAdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // The request covers the whole gesture until it is released, so a scrolling parent
                // cannot take the events before a child has seen them.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = Math.abs(ev.getX() - lastX);
                float offsetY = Math.abs(ev.getY() - lastY);
                if (offsetY > touchSlop && offsetY > offsetX) {
                    // 滑动距离>touchSlop，拦截滑动冲突处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The event is always passed on to the normal dispatch, whatever the parent was told.
        return super.dispatchTouchEvent(ev);
    }
}
