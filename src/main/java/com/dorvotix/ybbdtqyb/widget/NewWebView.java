/*
 * Reports WebView scrolling to one listener as a bottom, top or ordinary scroll. Each scroll
 * change compares the viewport's lower edge with the scaled content height. The listener is called
 * without a null check, so one must be set before the view scrolls.
 */
package com.dorvotix.ybbdtqyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;

/**
 * 自定义WebView
 *
 */
public class NewWebView extends WebView {
    private OnScrollChangeListener scrollListener;

    public NewWebView(@NonNull Context context) {
        super(context);
    }

    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getContentHeight is scaled to view pixels: 1000 at scale 2.0 gives 2000. With a height
        // of 800 and a scrollY of 1200, webnow is also 2000, so the bottom is reported.
        float webcontent = getContentHeight() * getScale();
        float webnow = getHeight() + getScrollY();
        // Bottom is tested before top. Content exactly as tall as the view therefore reports
        // bottom at scrollY 0, and the 1 px tolerance absorbs float rounding.
        if (Math.abs(webcontent - webnow) < 1) {
            // WebView滑到底部
            scrollListener.onScrollBottom(l,t,oldl,oldt);
        } else if (getScrollY() == 0) {
            // WebView滑到顶部
            scrollListener.onScrollTop(l,t,oldl,oldt);
        } else {
            scrollListener.onScrollChanged(l,t,oldl,oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollBottom(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener=listener;
    }
}
