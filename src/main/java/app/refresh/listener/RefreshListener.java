/*
 * A callback contract for a refresh layout with eleven abstract methods and no defaults, so an
 * implementer must supply every one. The header and footer groups mirror each other, started,
 * moving, released and changed, with matching parameters, so one handler shape can serve both
 * ends.
 */
package app.refresh.listener;

import androidx.annotation.NonNull;

import app.refresh.api.FooterState;
import app.refresh.api.HeaderState;
import app.refresh.api.RefreshContainer;
import app.refresh.constant.RefreshState;

/**
 * Everything a refresh layout reports: header and footer moves, refresh start and end, states.
 */
public interface RefreshListener {

    void onHeaderStarted(HeaderState headerInfo, boolean byCount);

    void onHeaderMoving(HeaderState headerInfo, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleased(HeaderState headerInfo, int headerHeight, int extendHeight);

    void onHeaderChanged(HeaderState headerInfo, int headerHeight, int extendHeight);

    void onFooterStarted(FooterState footerInfo, boolean byCount);

    void onFooterMoving(FooterState footerInfo, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void onFooterReleased(FooterState footerInfo, int footerHeight, int extendHeight);

    void onFooterChanged(FooterState footerInfo, int footerHeight, int extendHeight);

    void onRefreshStarted(@NonNull RefreshContainer container);

    void onRefreshFinished(@NonNull RefreshContainer container);

    /**
     * Both states are passed and marked non-null, so a listener can act on a specific transition
     * rather than only on the new state.
     */
    void onStateChanged(@NonNull RefreshContainer container, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
