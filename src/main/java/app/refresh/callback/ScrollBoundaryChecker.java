package app.refresh.callback;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 滚动边界的检查
 *
 */
public interface ScrollBoundaryChecker {
    /**
     * 是否可以继续向上滚动
     *
     * @param scrollableView 可以滚动的view
     * @return true OR false
     */
    boolean canScrollUp(@NonNull View scrollableView);

    /**
     * 是否可以继续向下滚动
     *
     * @param scrollableView 可以滚动的view
     * @return true OR false
     */
    boolean canScrollDown(@NonNull View scrollableView);
}
