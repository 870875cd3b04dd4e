/*
 * Each setter and finishTwoLevel return a RefreshLayout2, which allows chained calls, while
 * getLayoutInfo exposes the plain RefreshLayout view.
 */
package refresh;

import android.animation.ValueAnimator;

import com.torviria.widget.smartrefresh.constant.RefreshState;

public interface RefreshLayout2 {

    RefreshLayout getLayoutInfo();

    RefreshLayout2 finishTwoLevel();

    RefreshLayout2 setRefreshHeader(RefreshHeader2 mRefreshHeader, int headerInsertIndex);

    ValueAnimator animateSpring(int mFooterHeight);

    RefreshLayout2 setState(RefreshState refreshState);

    RefreshLayout2 setRefreshState(int delay, boolean record);
}
