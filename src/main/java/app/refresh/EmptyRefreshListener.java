/*
 * Implements every RefreshListener callback as a no-op. This covers header and footer start,
 * movement, release and change events, plus refresh start, finish and state transitions. A
 * subclass overrides only the callbacks it cares about, and every other event is silently ignored.
 */
package app.refresh;

import app.refresh.api.FooterState;
import app.refresh.api.HeaderState;
import app.refresh.api.RefreshContainer;
import app.refresh.constant.RefreshState;
import app.refresh.listener.RefreshListener;

import androidx.annotation.NonNull;

/***
 * 空实现，方便定制化接口
 */
public class EmptyRefreshListener implements RefreshListener {
    @Override
    public void onHeaderStarted(HeaderState headerInfo, boolean byCount) {

    }

    /**
     * Moving callbacks carry the drag flag, percent and pixel offset together with the normal and
     * extended heights. Header and footer overrides receive the same shape of data.
     */
    @Override
    public void onHeaderMoving(HeaderState headerInfo, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderReleased(HeaderState headerInfo, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderChanged(HeaderState headerInfo, int headerHeight, int extendHeight) {

    }

    @Override
    public void onFooterStarted(FooterState footerInfo, boolean byCount) {

    }

    @Override
    public void onFooterMoving(FooterState footerInfo, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onFooterReleased(FooterState footerInfo, int footerHeight, int extendHeight) {

    }

    @Override
    public void onFooterChanged(FooterState footerInfo, int footerHeight, int extendHeight) {

    }

    @Override
    public void onRefreshStarted(@NonNull RefreshContainer container) {

    }

    @Override
    public void onRefreshFinished(@NonNull RefreshContainer container) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshContainer container, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
