package scroll.blur;

import android.content.Context;
import android.view.View;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

import app.common.layout.VCommonLayoutUtils;
import scroll.blur2.BlurAlphaListener;

/**
 * The coordinator's side of the scroll blur: it binds a BlurMergeScroll to the current scroll
 * targets and bars, and turns the blur alphas that scrolling reports into the top and bottom
 * bars' blur and divider alpha, as far as the coordinator's refresh switches allow.
 */
public class NestScrollHelper implements BlurAlphaListener {

    private final VCommonLayoutCoordinator coordinator;
    private BlurMergeScroll mergeScroll;
    private View nestScrollTarget;
    private View scrollViewTarget;

    public NestScrollHelper(VCommonLayoutCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    /** Creates the merge scroll; the helper binds nothing before this. */
    public void init(Context context) {
        // Calling init again keeps the first merge scroll and the callbacks already added to it.
        if (mergeScroll == null) {
            mergeScroll = new BlurMergeScroll();
        }
    }

    /** The layout is told of every padding the merge scroll gives the content. */
    public void attach(VCommonLayoutCoordinator layout) {
        // Call after init; before it, mergeScroll is null.
        mergeScroll.addCallback(layout);
    }

    /**
     * Binds the scroll blur to new targets. With refreshBlurView the bind counts as a rebind, which
     * does nothing while bars, nested scroll target and content view are unchanged.
     */
    public void updateTargets(View nestScroll, View scrollView, View topAnchor, View bottomAnchor, boolean refreshBlurView) {
        // Kept so that setAnchorViews and reset can rebind or move the same targets later.
        nestScrollTarget = nestScroll;
        scrollViewTarget = scrollView;
        // Unlike setAnchorViews, this method has no null check, so init must have run first.
        mergeScroll.setTarget(coordinator, this, coordinator.getTargetTopBarView(), coordinator.getTargetBottomBarView(),
                topAnchor, bottomAnchor, nestScroll, scrollView, refreshBlurView);
    }

    /** New anchor views for the current targets; bound afresh, as a rebind ignores anchors. */
    public void setAnchorViews(VCommonLayoutCoordinator layout, View topAnchor, View bottomAnchor) {
        if (mergeScroll == null) {
            return;
        }
        // false forces a full bind, since a rebind would ignore the new anchors.
        mergeScroll.setTarget(layout, this, layout.getTargetTopBarView(), layout.getTargetBottomBarView(),
                topAnchor, bottomAnchor, nestScrollTarget, scrollViewTarget, false);
    }

    /** Puts the pulled content back to no translation (and the bars' blur with it). */
    public void reset() {
        // Without a content target there is nothing to move back.
        if (mergeScroll == null || scrollViewTarget == null) {
            return;
        }
        // A pull of 0 is the rest position.
        mergeScroll.onPull(0f);
    }

    public float getTransContentY() {
        if (mergeScroll == null) {
            return 0f;
        }
        return mergeScroll.getTransContentOffset();
    }

    @Override
    public void onTopBlurChanged(float topAlpha) {
        // Either switch stops the update, whatever alpha scrolling reports.
        if (coordinator.isNeverRefreshTopViewBlur() || !coordinator.isRefreshTopViewBlurAlpha()) {
            return;
        }
        View topBar = mergeScroll.getTopBarView();
        // A blur layout takes the alpha as blur; any other bar gets it through applyBarAlpha,
        // keeping its divider state.
        if (topBar instanceof VBlurLinearLayout) {
            VCommonLayoutUtils.updateBlurLayoutAlpha(coordinator, topBar, topAlpha);
        } else {
            VCommonLayoutUtils.applyBarAlpha(topBar, true, topAlpha, true, coordinator.isTopTargetViewDividerVisible());
        }
    }

    @Override
    public void onBottomBlurChanged(float bottomAlpha) {
        if (coordinator.isNeverRefreshBottomViewBlur() || !coordinator.isRefreshBottomViewBlurAlpha()) {
            return;
        }
        // The bottom bar always goes through applyBarAlpha, even if it is a blur layout.
        VCommonLayoutUtils.applyBarAlpha(mergeScroll.getBottomBarView(), false, bottomAlpha, true,
                coordinator.isBottomDividerVisible());
    }
}
