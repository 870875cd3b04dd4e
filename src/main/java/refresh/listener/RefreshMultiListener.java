/*
 * Forwards pull offsets from a VSmartRefreshLayout to ZalriNixListener.applyZalriNixWithAlpha,
 * together with the blur paddings and bar views from BlurMergeScroll and the BlurAlphaListener.
 * Header offsets are passed unchanged and footer offsets are negated. Each move records the raw
 * offset first, and an optional OffsetCallback also receives header offsets. setEnabled(false)
 * stops the forwarding, but offsets are still recorded and debug logging still runs. The remaining
 * callbacks only log, and only when CollapsingConfig.DEBUG_ENABLED is set.
 */
package refresh.listener;

import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import refresh.RefreshFooter;
import refresh.RefreshHeader;
import refresh.RefreshLayout;

import app.refresh.callback.MultiPurposeListener;

import scroll.blur.BlurMergeScroll;

import scroll.blur2.BlurAlphaListener;
import scroll.blur2.ZalriNixListener;

import app.collapsing.CollapsingConfig;

public class RefreshMultiListener implements MultiPurposeListener {

    private BlurMergeScroll coordinator;
    private VSmartRefreshLayout refreshLayout;
    private ZalriNixListener helper;
    private BlurAlphaListener config;
    private View bodyView;
    private View headerView;
    private View footerView;
    /**
     * Holds the raw offset from the last header or footer move, without negation, so its sign does
     * not show which side moved.
     */
    private float lastOffset = 0;
    /**
     * Optional and null until setOffsetHelper is called, so header offsets are forwarded only
     * after it is set.
     */
    private com.torviria.widget.vcoordinatorlayout.resources.OffsetCallback offsetHelper;

    private boolean enabled = true;

    public RefreshMultiListener(BlurMergeScroll coordinator,
                                ZalriNixListener helper,
                                BlurAlphaListener config,
                                View bodyView,
                                View headerView,
                                View footerView,
                                View smartRefreshView) {
        this.coordinator = coordinator;
        // The cast throws ClassCastException if the view is not a VSmartRefreshLayout; this
        // field's getState controls both moving callbacks.
        this.refreshLayout = (VSmartRefreshLayout) smartRefreshView;
        this.helper = helper;
        this.config = config;
        this.bodyView = bodyView;
        this.headerView = headerView;
        this.footerView = footerView;
    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        float effectiveOffset = offset;
        // Recorded before the enabled check, so getLastOffset stays current even while the
        // listener is disabled.
        lastOffset = offset;
        if (CollapsingConfig.DEBUG_ENABLED) {
            StringBuffer sb = new StringBuffer();
            sb.append("enable  = " + enabled + ";");
            sb.append("getState  = " + refreshLayout.getState() + ";");
            sb.append("isDragging  = " + isDragging + ";");
            sb.append("percent  = " + percent + ";");
            sb.append("offset  = " + offset + ";");
            sb.append("headerHeight  = " + headerHeight + ";");
            sb.append("maxDragHeight  = " + maxDragHeight + ";");
            VLogUtils.e("VSamrtRefreshMultiListener", "onHeaderMoving: sb = " + sb);
        }
        // Returning here also skips the OffsetCallback, so a disabled listener notifies nothing.
        if (enabled == false) {
            return;
        }
        // The callback gets the offset before the LoadFinish check, so it is still notified while
        // the effect update is skipped.
        if (offsetHelper != null) {
            offsetHelper.onOffset(offset);
        }
        // Header moves while the layout is in LoadFinish do not update the blur and alpha effect.
        if (refreshLayout.getState() == RefreshState.LoadFinish) {
            return;
        }
        // The offset is converted to float, and the blur paddings and bar views are read from the
        // coordinator on each call, so later changes there take effect on the next move.
        helper.applyZalriNixWithAlpha(footerView, coordinator.getBlurPaddingTop(), coordinator.getBlurPaddingBottom(), coordinator.getTopBarView(), coordinator.getBottomBarView(), effectiveOffset, config);
    }


    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        // Negated so an upward footer pull reaches the effect as a negative value; for example,
        // offset 40 becomes -40.
        float effectiveOffset = -offset;
        lastOffset = offset;
        if (CollapsingConfig.DEBUG_ENABLED) {
            StringBuffer sb = new StringBuffer();
            sb.append("enable  = " + enabled + ";");
            sb.append("getState  = " + refreshLayout.getState() + ";");
            sb.append("isDragging  = " + isDragging + ";");
            sb.append("percent  = " + percent + ";");
            sb.append("offset  = " + offset + ";");
            sb.append("footerHeight  = " + footerHeight + ";");
            sb.append("maxDragHeight  = " + maxDragHeight + ";");
            VLogUtils.e("VSamrtRefreshMultiListener", "onFooterMoving: sb = " + sb);
        }
        // Mirrors the header check with RefreshFinish; the OffsetCallback is never called for
        // footer moves.
        if (enabled == false || refreshLayout.getState() == RefreshState.RefreshFinish) {
            return;
        }
        helper.applyZalriNixWithAlpha(footerView, coordinator.getBlurPaddingTop(), coordinator.getBlurPaddingBottom(), coordinator.getTopBarView(), coordinator.getBottomBarView(), effectiveOffset, config);
    }

    /**
     * Left empty; only the moving callbacks and debug logging react to the layout.
     */
    @Override
    public void onInitialized(RefreshLayout refreshLayout) {
    }

    @Override
    public void onHeaderPulling(RefreshHeader header, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int offset, int maxDragHeight) {

    }

    @Override
    public void onHeaderStart(RefreshLayout refreshLayout) {
    }

    @Override
    public void onFooterPulling(RefreshFooter footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int offset, int maxDragHeight) {

    }

    /**
     * Logs only; finishing a refresh does not reset lastOffset or the effect.
     */
    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {
        if (CollapsingConfig.DEBUG_ENABLED) {
            StringBuffer sb = new StringBuffer();
            sb.append("enable  = " + enabled + ";");
            sb.append("success  = " + success + ";");
            sb.append("getState  = " + refreshLayout.getState() + ";");
            VLogUtils.e("VSamrtRefreshMultiListener", "onHeaderFinish: sb = " + sb);
        }

    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean success) {
        if (CollapsingConfig.DEBUG_ENABLED) {
            StringBuffer sb = new StringBuffer();
            sb.append("enable  = " + enabled + ";");
            sb.append("success  = " + success + ";");
            sb.append("getState  = " + refreshLayout.getState() + ";");
            VLogUtils.e("VSamrtRefreshMultiListener", "onFooterFinish: sb = " + sb);
        }
    }

    /**
     * The parameter shadows the field, so the log reads the stored layout through
     * this.refreshLayout.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (CollapsingConfig.DEBUG_ENABLED) {
            StringBuffer sb = new StringBuffer();
            sb.append("enable  = " + enabled + ";");
            sb.append("oldState  = " + oldState + ";");
            sb.append("newState  = " + newState + ";");
            sb.append("getState  = " + this.refreshLayout.getState() + ";");
            VLogUtils.e("VSamrtRefreshMultiListener", "onStateChanged: sb = " + sb);
        }
    }

    /**
     * Returns 0 before any move; otherwise the raw header or footer offset from the latest
     * callback.
     */
    public float getLastOffset() {
        return lastOffset;
    }

    /**
     * Returns this so calls can be chained; passing null stops header offsets from being
     * forwarded.
     */
    public RefreshMultiListener setOffsetHelper(com.torviria.widget.vcoordinatorlayout.resources.OffsetCallback offsetHelper) {
        this.offsetHelper = offsetHelper;
        return this;
    }

    /**
     * Takes effect on the next moving callback; the effect already applied stays as it is.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
