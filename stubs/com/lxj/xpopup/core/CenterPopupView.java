// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), which no registry here serves: inflates
// the subclass's getImplLayoutId() layout at 80 % of the screen's width and centres it over the backdrop.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    @Override
    protected void initPopupContent() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        // As XPopup lays its centre popups out: 80 % of the screen's width, the layout's own height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 4 / 5, content.getLayoutParams().height, Gravity.CENTER);
        addView(content, params);
    }
}
