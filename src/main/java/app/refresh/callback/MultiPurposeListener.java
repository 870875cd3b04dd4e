/*
 * Merges the header-start, initialization and state-change callbacks with pulling, releasing,
 * moving and finishing callbacks for both a RefreshHeader and a RefreshFooter, so one
 * implementation can follow the whole refresh cycle. The moving callbacks add drag state, percent
 * and offset to the header height and maximum drag height.
 */
package app.refresh.callback;

import androidx.annotation.NonNull;

import refresh.RefreshFooter;
import refresh.RefreshHeader;

/**
 * 各个Listener的集合
 *
 */
public interface MultiPurposeListener extends HeaderStartListener, InitListener, StateChangeListener {

    void onHeaderPulling(@NonNull RefreshHeader header, int height, int maxDragHeight);

    void onHeaderReleased(@NonNull RefreshHeader header, int height, int maxDragHeight);

    void onFooterPulling(@NonNull RefreshFooter footer, int height, int maxDragHeight);

    void onHeaderFinish(@NonNull RefreshHeader header, boolean success);

    void onFooterMoving(@NonNull RefreshFooter footer, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void onHeaderMoving(@NonNull RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void onFooterFinish(@NonNull RefreshFooter footer, boolean success);

    void onFooterReleased(@NonNull RefreshFooter footer, int height, int maxDragHeight);
}
