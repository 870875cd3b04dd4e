/*
 * Contract for a refresh part that exposes its views, takes a scroll boundary checker and a nested
 * scrolling flag, and is handed layout creation, layout bounds and touch events.
 */
package refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.refresh.callback.ScrollBoundaryChecker;

public interface RefreshComponent {

    View getView();

    void setScrollBoundaryChecker(ScrollBoundaryChecker checker);
    View getRefreshHeaderView();

    boolean isEnabled();

    void setNestedScrolling(boolean isDistributionValues);

    boolean isDragging();

    void onLayoutCreated(RefreshLayout2 refreshLayout, View mContentView, View child);

    /**
     * Returns a listener built around the given end value.
     */
    ValueAnimator.AnimatorUpdateListener createUpdateListener(int mEndValue);

    void onTouchEvent(MotionEvent ev);

    void onLayout(int left, int top, int bottom);
}
