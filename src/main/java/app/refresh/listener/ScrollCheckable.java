package app.refresh.listener;

import android.view.View;

/**
 * Decides whether the content may still scroll, so a refresh or load-more pull can start.
 */
public interface ScrollCheckable {

    boolean canScrollUp(View view);

    boolean canScrollDown(View view);
}
