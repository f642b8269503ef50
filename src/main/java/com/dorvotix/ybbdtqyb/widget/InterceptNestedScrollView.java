/*
 * Lets a tap reach child views of a vertical scroll container while drags still scroll it. The
 * down point is stored and never intercepted. Later moves are taken over only when they are mostly
 * vertical and longer than the touch slop.
 */
package com.dorvotix.ybbdtqyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * 自定义滑动过程中处理点击事件的NestedScrollView
 */
public class InterceptNestedScrollView extends NestedScrollView {
    private int touchSlop;
    private float lastX;
    private float lastY;

    public InterceptNestedScrollView(Context context) {
        this(context, null);
    }

    public InterceptNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is the system's minimum distance in pixels before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // The base class still sees the down event, so its own drag tracking starts here.
                // Returning false keeps the event going to the children.
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float offsetX = Math.abs(ev.getX() - lastX);
                float offsetY = Math.abs(ev.getY() - lastY);
                // Travel is measured from the down point, not from the previous move. With a slop
                // of 8, dx 3 and dy 10 are intercepted, while dx 12 and dy 10 fall through to the
                // base class.
                if (offsetY > touchSlop && offsetY > offsetX) {
                    // 滑动距离>touchSlop，拦截滑动冲突处理
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
