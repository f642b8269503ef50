/*
 * Answers whether a view can still scroll up or down. It defers to the delegate when one is set,
 * and otherwise to SmartUtil's canRefresh and canLoadMore, passing the public startPoint and
 * checkBottom fields as inputs.
 */
package app.refresh;

import app.refresh.listener.ScrollCheckable;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ScrollChecker implements ScrollCheckable {

    public PointF startPoint;

    public boolean checkBottom = true;

    public ScrollCheckable delegate;

    @Override
    public boolean canScrollUp(View view) {
        if (delegate != null) {
            return delegate.canScrollUp(view);
        }
        return SmartUtil.canRefresh(view, startPoint);
    }

    @Override
    public boolean canScrollDown(View view) {
        if (delegate != null) {
            return delegate.canScrollDown(view);
        }
        return SmartUtil.canLoadMore(view, startPoint, checkBottom);
    }
}
