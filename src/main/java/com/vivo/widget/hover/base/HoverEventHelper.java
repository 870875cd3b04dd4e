/*
 * Keeps a registry of hover targets for a hover effect and recomputes their positions as layouts
 * change; the drawing and motion callbacks are left to subclasses. Registration methods wrap views
 * in TargetView objects and store them in targetMap under a key view, which is a toolbar, a title
 * view, a parent group or the target itself. Sizes are given in dp and converted to pixels. A
 * separate targetViews list holds wrappers for the children of contentGroup, and the coefficient
 * setters act on that list. attachToGroup should run before positions are updated, because it sets
 * rootGroup, which updateHoverEffect hands to HoverTargetUpdater, and it hooks a global layout
 * listener that schedules a full refresh on the main thread. Each refresh goes through
 * updateHoverEffect, then refreshHoverLayer and onPositionUpdated, and the state handler's
 * completion callback runs an animated refresh for the hovered target's parent.
 */
package com.vivo.widget.hover.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;

import com.vivo.widget.hover.scene.SegmentScene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import hover.effect.HoverLog;
import hover.effect.HoverTargetUpdater;
import hover.effect.ViewTypeChecker;
import hover.effect.VivoReflectUtils;
import hover.state.DefaultHoverStateHandler;

/**
 * Subclasses supply refreshHoverLayer and the move and scale callbacks; this base only keeps the
 * target registry and schedules the refreshes that call into them.
 */
public abstract class HoverEventHelper {
    protected Context context;
    protected ViewGroupOverlay overlay;
    protected HoverShadowView hoverView;
    /**
     * Wrappers for the children of contentGroup, rebuilt by setTargetViews; these are separate
     * from the lists stored in targetMap, so the coefficient setters below never reach targetMap
     * entries.
     */
    protected final List targetViews = new ArrayList();
    /**
     * Pixel value of 36 dp, computed once in the constructor and used as both width and height for
     * every toolbar and title target.
     */
    private int defaultSize;
    /**
     * Pixel value of 8 dp, the offset given to every toolbar and title target.
     */
    private int defaultOffset;
    protected float scaleCoefficient = 1.0F;
    protected float moveCoefficientX = 0.0F;
    protected float moveCoefficientY = 0.0F;
    protected int hoverWidth;
    protected int hoverHeight;
    protected int regionWidth;
    protected int regionHeight;
    protected int contentHeight;
    protected int contentWidth;
    protected int spacing;
    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;
    protected ViewGroup rootGroup;
    private int pendingCount = 0;
    protected TargetView titleTargetView;
    protected List lastTargets = new ArrayList();
    /**
     * refreshParentTargets reads this wrapper's parent to choose which targetMap entry to refresh
     * after an animation completes; while it is null, that refresh does nothing.
     */
    protected TargetView hoverTargetView;
    protected TargetView lastTargetView;
    protected long animDuration = 150L;
    /**
     * Created in attachToGroup with the completion callback installed; setHoverAnimator can later
     * replace it.
     */
    protected HoverStateHandler hoverAnimator;
    protected ViewGroup contentGroup;
    /**
     * Maps a key view to the list of wrappers registered under it. ConcurrentHashMap rejects null
     * keys, so containsKey(null) throws NullPointerException; that is why most registration
     * methods check for null before they look up the key.
     */
    protected final Map targetMap;
    /**
     * Bound to the main looper, so both runnables always run on the UI thread, whatever thread
     * posts them.
     */
    private Handler handler;
    private final boolean listenRoot;
    private Runnable positionRunnable;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Runnable regionRunnable;
    private final ViewTreeObserver.OnGlobalLayoutListener regionLayoutListener;

    /**
     * The layout listeners and runnables are built here before the size fields, but none of them
     * runs until attachToGroup registers a listener.
     */
    public HoverEventHelper(Context context, HoverShadowView layer) {
        this.targetMap = new ConcurrentHashMap();
        this.handler = new Handler(Looper.getMainLooper());
        this.listenRoot = true;
        // Full recompute of every registered target (mode 2) with no animation, then a redraw of
        // the layer and the position notification.
        this.positionRunnable = new Runnable() {
            @Override
            public void run() {
                HoverLog.debug("doComputePosition");
                HoverEventHelper.this.updateHoverEffect(2, null, false);
            }
        };
        // Debounce layout changes before recomputing target positions.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                HoverLog.debug("Global layout changed");
                // Removing the pending run before posting again means a burst of layout passes
                // yields a single recompute, run 17 ms after the last pass in the burst.
                HoverEventHelper.this.handler.removeCallbacks(HoverEventHelper.this.positionRunnable);
                HoverEventHelper.this.handler.postDelayed(HoverEventHelper.this.positionRunnable, 17L);
            }
        };
        // Lays out the contentGroup wrappers again using the current region size, then redraws;
        // this does the same work as refreshEffectRegion.
        this.regionRunnable = new Runnable() {
            @Override
            public void run() {
                HoverLog.debug("doUpdateHoverEffectRegion");
                HoverTargetUpdater.updateChildTargets(HoverEventHelper.this.contentGroup, HoverEventHelper.this.targetViews, HoverEventHelper.this.regionWidth, HoverEventHelper.this.regionHeight);
                HoverEventHelper.this.refreshHoverLayer();
            }
        };
        // Same cancel-then-post pattern as layoutListener, but it schedules the region update
        // instead of the position recompute.
        this.regionLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                HoverEventHelper.this.handler.removeCallbacks(HoverEventHelper.this.regionRunnable);
                HoverEventHelper.this.handler.postDelayed(HoverEventHelper.this.regionRunnable, 17L);
            }
        };
        // context must be assigned before the dpToPx calls below, which read the display density
        // from it.
        this.context = context;
        this.hoverView = layer;
        // For example, on a screen with density 2.75, 36 dp rounds to 99 px and 8 dp rounds to 22
        // px.
        this.defaultSize = this.dpToPx(36);
        this.defaultOffset = this.dpToPx(8);
    }

    /**
     * Only removes the map entry; unlike removeTargets, it does not call clearTarget on the
     * wrappers. A view that fails the type check or is not registered is ignored without a log.
     */
    public void removeVToolBar(ViewGroup view) {
        if (ViewTypeChecker.isVToolbarInternal(view) && this.targetMap.containsKey(view)) {
            this.targetMap.remove(view);
            HoverLog.debug("remove removeVToolBar = " + view);
        }
    }

    public void removeBbkTitleView(ViewGroup view) {
        if (ViewTypeChecker.isBbkTitleView(view) && this.targetMap.containsKey(view)) {
            this.targetMap.remove(view);
            HoverLog.debug("remove BbkTitleView = " + view);
        }
    }

    /**
     * Has no type check and does not clear the wrappers; it just drops whatever list is stored
     * under the key.
     */
    public void removeGroupTargets(ViewGroup viewGroup) {
        if (this.targetMap.containsKey(viewGroup)) {
            this.targetMap.remove(viewGroup);
        }
    }

    /**
     * Puts back the alpha and translation each wrapper captured as its origin, so views dropped
     * from targetViews do not keep a hover offset or fade.
     */
    private void resetTargetsTransform() {
        Iterator iterator = this.targetViews.iterator();

        while(iterator.hasNext()) {
            TargetView target = (TargetView)iterator.next();
            View view = target.getTargetView();
            view.setAlpha(target.getOriginAlpha());
            view.setTranslationX(target.getOriginTranslationX());
            view.setTranslationY(target.getOriginTranslationY());
        }

    }

    /**
     * Runs from the state handler's completion callback. It does an animated mode 1 refresh of the
     * group that owns the hovered target, and only when that group is a registered key with a
     * non-null list.
     */
    private void refreshParentTargets() {
        if (this.hoverTargetView != null) {
            View parentView = this.hoverTargetView.getParent();
            if (parentView != null && this.targetMap.containsKey(parentView)) {
                List targets = (List)this.targetMap.get(parentView);
                if (targets != null) {
                    this.updateHoverEffect(1, parentView, true);
                }

            }
        }
    }

    /**
     * Mode 1 refreshes only the entry keyed by target and honours animate. Mode 2 and any other
     * value refresh every entry and ignore both target and animate. For example, updateAllTargets
     * passes (2, null, false), while updateTargetPosition passes (1, view, true).
     */
    private void updateHoverEffect(int mode, View target, boolean animate) {
        switch(mode) {
            case 1:
                HoverTargetUpdater.updateTargetsForView(this.rootGroup, target, this.targetMap, animate);
                break;
            case 2:
                HoverTargetUpdater.updateHoverTargets(this.rootGroup, this.targetMap);
                break;
            default:
                HoverTargetUpdater.updateHoverTargets(this.rootGroup, this.targetMap);
        }

        // Redraw and notify after every mode, so subclasses see positions that are already
        // updated.
        this.refreshHoverLayer();
        this.onPositionUpdated();
    }

    protected abstract void refreshHoverLayer();

    public abstract void onHoverMove(float x, float y, float rawX, float rawY);

    public abstract void animateMove(float x, float y);

    public abstract void animateMoveScale(float moveX, float moveY, float scaleX, float scaleY);

    public abstract void onScaleStep(float from, float to);

    public abstract void onMoveOffset(float offsetX, float offsetY);

    public abstract void onScaleUpdate(float scaleX, float scaleY);

    /**
     * Hook with an empty body; it is called after each updateHoverEffect, after each non-empty
     * setTargetViews and when the state handler completes.
     */
    public void onPositionUpdated() {
    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel. For example, 8 dp at
     * density 3.0 gives 24 px and at 2.625 gives 21 px. Negative dp gives negative pixels.
     */
    private int dpToPx(int dp) {
        float density = this.context.getResources().getDisplayMetrics().density;
        return Math.round((float)dp * density);
    }

    /**
     * Has no effect in this class.
     */
    public void setHoverEnabled(boolean enabled) {
    }

    public void setBackgroundColor(int color) {
        this.hoverView.setBackgroundColor(color);
    }

    /**
     * A null group leaves rootGroup null and registers nothing. Each call creates a new
     * DefaultHoverStateHandler, which replaces any handler passed to setHoverAnimator earlier.
     * removeLayoutListeners detaches only from the group last passed here.
     */
    public void attachToGroup(ViewGroup group) {
        this.rootGroup = group;
        if (this.rootGroup != null) {
            this.rootGroup.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            this.overlay = this.rootGroup.getOverlay();
            // The overlay and the shadow view's decor both come from the same root group that the
            // layout listener watches.
            this.hoverView.setDecor(this.rootGroup);
            this.hoverAnimator = new DefaultHoverStateHandler();
            // When the state handler finishes, the hovered target's parent gets an animated
            // refresh and subclasses are notified.
            this.hoverAnimator.setCallback(new HoverStateHandler.Callback() {
                @Override
                public void onComplete() {
                    HoverEventHelper.this.refreshParentTargets();
                    HoverEventHelper.this.onPositionUpdated();
                }
            });
        }

    }

    /**
     * Both arguments are in dp; the stored fields hold pixels.
     */
    public void setHoverSize(int width, int height) {
        this.hoverWidth = this.dpToPx(width);
        this.hoverHeight = this.dpToPx(height);
    }

    /**
     * One dp value converted once and applied to all four sides.
     */
    public void setMarginAll(int margin) {
        this.marginLeft = this.dpToPx(margin);
        this.marginTop = this.dpToPx(margin);
        this.marginRight = this.dpToPx(margin);
        this.marginBottom = this.dpToPx(margin);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = this.dpToPx(left);
        this.marginTop = this.dpToPx(top);
        this.marginRight = this.dpToPx(right);
        this.marginBottom = this.dpToPx(bottom);
    }

    /**
     * Stored in pixels; nothing is redrawn until the next refresh.
     */
    public void setSpacing(int spacing) {
        this.spacing = this.dpToPx(spacing);
    }

    /**
     * Acts only when parent is the same object as contentGroup. It snapshots every current child
     * in order and hands them to setTargetViews, which first restores the previous wrappers'
     * transforms.
     */
    public void refreshChildTargets(ViewGroup parent) {
        if (parent == this.contentGroup) {
            List targetViewList = new ArrayList();
            int size = parent.getChildCount();

            for(int i = 0; i < size; ++i) {
                targetViewList.add(parent.getChildAt(i));
            }

            this.setTargetViews(targetViewList);
        }

    }

    /**
     * The old wrappers are always reset and dropped. A null or empty argument leaves the list
     * empty and skips the layout update, the redraw and the notification.
     */
    public void setTargetViews(List targetViews) {
        this.resetTargetsTransform();
        this.targetViews.clear();
        if (targetViews != null && !targetViews.isEmpty()) {
            Iterator iterator = targetViews.iterator();

            // Each wrapper is built from the view alone; the stored moveCoefficientX/Y and
            // scaleCoefficient fields are not pushed onto the new wrappers here.
            while(iterator.hasNext()) {
                View view = (View)iterator.next();
                this.targetViews.add(new TargetView(view));
            }

            HoverLog.debug("add target size = " + this.targetViews.size());
            // Lays the wrappers out inside contentGroup using the region size in pixels, so
            // setRegionSize should run before this.
            HoverTargetUpdater.updateChildTargets(this.contentGroup, this.targetViews, this.regionWidth, this.regionHeight);
            this.refreshHoverLayer();
            this.onPositionUpdated();
        }

    }

    /**
     * Has no effect while hoverView is null.
     */
    public void setLayerAlpha(float alpha, float startStep, float hoverAlpha, float endStep) {
        if (this.hoverView != null) {
            this.hoverView.setAlpha(alpha, startStep, hoverAlpha, endStep);
        }

    }

    /**
     * Applies the same four alpha values to every wrapper under the key; a key that is unknown or
     * has an empty list is skipped without a log.
     */
    public void setTargetAlpha(View target, float alpha, float startStep, float hoverAlpha, float endStep) {
        List targets = (List)this.targetMap.get(target);
        if (targets != null && !targets.isEmpty()) {
            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
                TargetView view = (TargetView)iterator.next();
                view.setHoverViewAlpha(alpha, startStep, hoverAlpha, endStep);
            }

        }
    }

    /**
     * Only positive values are applied; zero or negative leaves the current coefficient unchanged.
     * The boundary values go to the shadow layer, the move values to every content target. Unlike
     * setMoveCoefficientX, this does not update the stored moveCoefficientX/Y fields.
     */
    public void setMoveCoefficientsAll(float moveX, float moveY, float boundaryX, float boundaryY) {
        Iterator iterator;
        if (boundaryX > 0.0F) {
            this.hoverView.setMoveCoefficientX(boundaryX);
        }

        if (boundaryY > 0.0F) {
            this.hoverView.setMoveCoefficientY(boundaryY);
        }

        // The loop body is empty because the update clause of the for header does the work: it
        // calls setMoveCoefficientX on each wrapper as it advances.
        if (moveX > 0.0F) {
            for(iterator = this.targetViews.iterator(); iterator.hasNext(); ((TargetView)iterator.next()).setMoveCoefficientX(moveX)) {
            }
        }

        if (moveY > 0.0F) {
            for(iterator = this.targetViews.iterator(); iterator.hasNext(); ((TargetView)iterator.next()).setMoveCoefficientY(moveY)) {
            }
        }

    }

    /**
     * Zero or negative durations are ignored, so the value stays at the previous one, 150 ms by
     * default.
     */
    public void setAnimDuration(long duration) {
        if (duration > 0L) {
            this.animDuration = duration;
        }

    }

    /**
     * Converts to pixels and stores only; call refreshEffectRegion afterwards to lay out the
     * targets with the new region.
     */
    public void setRegionSize(int width, int height) {
        this.regionWidth = this.dpToPx(width);
        this.regionHeight = this.dpToPx(height);
    }

    /**
     * Uses one value for both axes; it is stored and pushed to every wrapper currently in
     * targetViews.
     */
    public void setMoveCoefficient(float coefficient) {
        this.setMoveCoefficientX(coefficient);
        this.setMoveCoefficientY(coefficient);
    }

    /**
     * Pairs array entries with wrappers by index, and extras on either side are ignored. For
     * example, with 3 wrappers and 5 values only the first 3 values are used; with 3 wrappers and
     * 2 values the third wrapper keeps its coefficient.
     */
    public void setMoveCoefficientArray(float[] coefficient) {
        int targetSize = this.targetViews.size();
        int coeSize = coefficient.length;
        int validSize = Math.min(targetSize, coeSize);

        // Each value is applied to both the X and the Y coefficient of its wrapper.
        for(int i = 0; i < validSize; ++i) {
            ((TargetView)this.targetViews.get(i)).setMoveCoefficientX(coefficient[i]);
            ((TargetView)this.targetViews.get(i)).setMoveCoefficientY(coefficient[i]);
        }

    }

    /**
     * Reaches only the wrappers already in targetViews; wrappers created later by setTargetViews
     * do not receive it here, and targetMap entries are never touched.
     */
    public void setMoveCoefficientX(float coefficient) {
        this.moveCoefficientX = coefficient;
        Iterator iterator = this.targetViews.iterator();

        while(iterator.hasNext()) {
            TargetView target = (TargetView)iterator.next();
            target.setMoveCoefficientX(coefficient);
        }

    }

    public void setMoveCoefficientY(float coefficient) {
        this.moveCoefficientY = coefficient;
        Iterator iterator = this.targetViews.iterator();

        while(iterator.hasNext()) {
            TargetView target = (TargetView)iterator.next();
            target.setMoveCoefficientY(coefficient);
        }

    }

    /**
     * Same scope as the move setters: the stored field plus the current targetViews wrappers only.
     */
    public void setScaleCoefficient(float coefficient) {
        this.scaleCoefficient = coefficient;
        Iterator iterator = this.targetViews.iterator();

        while(iterator.hasNext()) {
            TargetView target = (TargetView)iterator.next();
            target.setScaleCoefficient(coefficient);
        }

    }

    /**
     * Index-matched like setMoveCoefficientArray; for example, 4 wrappers and 6 values apply only
     * the first 4 values.
     */
    public void setScaleCoefficientArray(float[] coefficient) {
        int targetSize = this.targetViews.size();
        int coeSize = coefficient.length;
        int validSize = Math.min(targetSize, coeSize);

        for(int i = 0; i < validSize; ++i) {
            ((TargetView)this.targetViews.get(i)).setScaleCoefficient(coefficient[i]);
        }

    }

    /**
     * A handler set here does not receive the completion callback that attachToGroup installs, and
     * a later attachToGroup replaces it.
     */
    public void setHoverAnimator(HoverStateHandler animator) {
        this.hoverAnimator = animator;
    }

    /**
     * Gives every wrapper under the key the same size, converted from dp. An unknown key or a null
     * list is ignored.
     */
    public void setTargetSize(View parent, int width, int height) {
        if (this.targetMap.containsKey(parent)) {
            List targets = (List)this.targetMap.get(parent);
            if (targets != null) {
                Iterator iterator = targets.iterator();

                while(iterator.hasNext()) {
                    TargetView target = (TargetView)iterator.next();
                    target.setWidth(this.dpToPx(width));
                    target.setHeight(this.dpToPx(height));
                }

            }
        }
    }

    /**
     * Null or empty lists, a null parent or an unknown key return without a log. Both lists must
     * have exactly one entry per wrapper, otherwise IllegalArgumentException is thrown. For
     * example, with 3 wrappers, widths [40,40,40] and heights [40,40] throw. A null entry in
     * either list throws NullPointerException when it is unboxed.
     */
    public void setTargetSizes(View parent, List widths, List heights) {
        if (parent != null && widths != null && !widths.isEmpty() && heights != null && !heights.isEmpty() && this.targetMap.containsKey(parent)) {
            List targetViews = (List)this.targetMap.get(parent);
            if (targetViews != null && !targetViews.isEmpty()) {
                int childCount = targetViews.size();
                if (widths.size() == heights.size() && widths.size() == childCount) {
                    for(int i = 0; i < childCount; ++i) {
                        TargetView view = (TargetView)targetViews.get(i);
                        // A null wrapper is skipped, but the index still advances, so the sizes
                        // stay matched to positions.
                        if (view != null) {
                            view.setWidth(this.dpToPx((Integer)widths.get(i)));
                            view.setHeight(this.dpToPx((Integer)heights.get(i)));
                        }
                    }

                } else {
                    throw new IllegalArgumentException("the size of width must equals to the size of height");
                }
            }
        }
    }

    /**
     * Has no effect while hoverView is null; setLightMode below follows the same rule.
     */
    public void setDarkMode(boolean isDarkMode) {
        if (this.hoverView != null) {
            this.hoverView.setUseDarkMode(isDarkMode);
        }
    }

    public void setLightMode(boolean isLightMode) {
        if (this.hoverView != null) {
            this.hoverView.setUseLightMode(isLightMode);
        }

    }

    /**
     * Accepts only a BbkTitleView that is not yet registered. Its children at indexes 1 and 2 are
     * cast to ViewGroup; getChildAt returns null for a missing index, so a title with fewer
     * children just contributes fewer targets. All targets share one SegmentScene and use the
     * title view as their parent.
     */
    public void addBbkTitleView(ViewGroup viewGroup) {
        if (ViewTypeChecker.isBbkTitleView(viewGroup) && !this.targetMap.containsKey(viewGroup)) {
            VivoReflectUtils.disableTitleHover(viewGroup);
            List targetViews = new ArrayList();
            ViewGroup titleStart = (ViewGroup)viewGroup.getChildAt(1);
            ViewGroup titleEnd = (ViewGroup)viewGroup.getChildAt(2);
            SegmentScene scene = new SegmentScene();
            View targetView;
            int size;
            int childCount;
            int i;
            // Targets from the start group come first and then those from the end group, each in
            // child order; each gets the default 36 dp square and 8 dp offset.
            if (titleStart != null) {
                childCount = titleStart.getChildCount();

                for(i = 0; i < childCount; ++i) {
                    targetView = titleStart.getChildAt(i);
                    size = this.defaultSize;
                    targetViews.add(new TargetView(targetView, size, size, this.defaultOffset, scene, viewGroup));
                }
            }

            if (titleEnd != null) {
                childCount = titleEnd.getChildCount();

                for(i = 0; i < childCount; ++i) {
                    targetView = titleEnd.getChildAt(i);
                    size = this.defaultSize;
                    targetViews.add(new TargetView(targetView, size, size, this.defaultOffset, scene, viewGroup));
                }
            }

            this.targetMap.put(viewGroup, targetViews);
            HoverLog.debug("add BbkTitleView = " + viewGroup + ", size = " + targetViews.size());
        } else {
            // A rejected or duplicate title leaves targetMap unchanged; only the log records why.
            HoverLog.error("add BbkTitleView failed, illegal params, isBbkTitleView = " + ViewTypeChecker.isBbkTitleView(viewGroup) + ", containsKey = " + this.targetMap.containsKey(viewGroup));
        }

    }

    /**
     * Unanimated refresh of every registered entry, the same work the debounced layout listener
     * does.
     */
    public void updateAllTargets() {
        HoverLog.debug("update all target's position");
        this.updateHoverEffect(2, null, false);
    }

    /**
     * The scan does not stop at the first match, so if several children match, the last image
     * button and the last menu layout win. For example, a toolbar with a navigation button and a
     * menu of two items yields three targets, with the button first.
     */
    public void addNavigationTitle(ViewGroup viewGroup) {
        if (ViewTypeChecker.isVToolbar(viewGroup) && !this.targetMap.containsKey(viewGroup)) {
            View titleView = null;
            View overListLayout = null;
            List targetViews = new ArrayList();
            SegmentScene scene = new SegmentScene();

            int i;
            for(i = 0; i < viewGroup.getChildCount(); ++i) {
                View childView = viewGroup.getChildAt(i);
                if (ViewTypeChecker.isAppCompatImageButton(childView)) {
                    titleView = childView;
                }

                if (ViewTypeChecker.isVActionMenuViewLayout(childView)) {
                    overListLayout = childView;
                }
            }

            if (titleView != null) {
                int size = this.defaultSize;
                targetViews.add(new TargetView(titleView, size, size, this.defaultOffset, scene, viewGroup));
            }

            if (overListLayout != null) {
                // The matched menu layout is cast to ViewGroup and its children are added in
                // order.
                ViewGroup titleEnd = (ViewGroup)overListLayout;

                for(i = 0; i < titleEnd.getChildCount(); ++i) {
                    View targetView = titleEnd.getChildAt(i);
                    int size = this.defaultSize;
                    targetViews.add(new TargetView(targetView, size, size, this.defaultOffset, scene, viewGroup));
                }
            }

            this.targetMap.put(viewGroup, targetViews);
            HoverLog.debug("add Navigation title = " + viewGroup + ", size = " + targetViews.size());
        } else {
            HoverLog.error("add targets failed, params error, isVivoTitleView=" + ViewTypeChecker.isVToolbar(viewGroup) + ", containsKey=" + this.targetMap.containsKey(viewGroup));
        }

    }

    /**
     * Runs the region update at once instead of through the debounced regionRunnable.
     */
    public void refreshEffectRegion() {
        HoverTargetUpdater.updateChildTargets(this.contentGroup, this.targetViews, this.regionWidth, this.regionHeight);
        this.refreshHoverLayer();
    }

    /**
     * Same as addTargetWithScale with a scale of 1.08.
     */
    public void addTarget(View target, Scene scene, int width, int height, int offset) {
        this.addTargetWithScale(target, scene, width, height, offset, 1.08F);
    }

    /**
     * Registers one view under itself as both key and parent. Width, height and offset are in dp.
     * A null view, a null scene or an already registered view is rejected with a log.
     */
    public void addTargetWithScale(View target, Scene scene, int width, int height, int offset, float scale) {
        if (target != null && scene != null && !this.targetMap.containsKey(target)) {
            List targets = new ArrayList();
            targets.add(new TargetView(target, this.dpToPx(width), this.dpToPx(height), this.dpToPx(offset), scene, target, scale));
            this.targetMap.put(target, targets);
            HoverLog.debug("add target = " + target + ", scene = " + scene);
        } else {
            HoverLog.error("add targets failed, illegal params!");
        }
    }

    /**
     * Takes a snapshot of the children at call time; children added later are not tracked until
     * updateTargets runs. A group with no children is stored with an empty list.
     */
    public void addTargets(ViewGroup parent, Scene scene, int width, int height, int offset) {
        if (parent != null && scene != null && !this.targetMap.containsKey(parent)) {
            List targets = new ArrayList();

            for(int i = 0; i < parent.getChildCount(); ++i) {
                View target = parent.getChildAt(i);
                if (target != null) {
                    targets.add(new TargetView(target, this.dpToPx(width), this.dpToPx(height), this.dpToPx(offset), scene, parent));
                }
            }

            this.targetMap.put(parent, targets);
            HoverLog.debug("add targets = " + parent + ", size = " + targets.size() + ", scene = " + scene);
        } else {
            HoverLog.error("add targets failed, illegal params!");
        }
    }

    /**
     * Lets HoverTargetUpdater update the target's state first, then runs an animated refresh of
     * that key only.
     */
    public void refreshTarget(View target) {
        HoverTargetUpdater.updateTargetState(target, this.targetMap);
        this.updateHoverEffect(1, target, true);
    }

    /**
     * The parameter checks come first and only log on failure. Once they pass, the list sizes must
     * equal the current child count or IllegalArgumentException is thrown; for example, 4 children
     * with 3 widths and 3 heights throws.
     */
    public void addTargetsWithSizes(ViewGroup parent, Scene scene, List widths, List heights, int offset) {
        if (parent != null && scene != null && widths != null && !widths.isEmpty() && heights != null && !heights.isEmpty() && !this.targetMap.containsKey(parent)) {
            int childCount = parent.getChildCount();
            if (widths.size() == heights.size() && widths.size() == childCount) {
                List targets = new ArrayList();

                for(int i = 0; i < childCount; ++i) {
                    View target = parent.getChildAt(i);
                    if (target != null) {
                        targets.add(new TargetView(target, this.dpToPx((Integer)widths.get(i)), this.dpToPx((Integer)heights.get(i)), this.dpToPx(offset), scene, parent));
                    }
                }

                this.targetMap.put(parent, targets);
                HoverLog.debug("add targets = " + parent + ", size = " + targets.size() + ", scene = " + scene);
            } else {
                throw new IllegalArgumentException("the size of width must equals to the size of height");
            }
        } else {
            HoverLog.error("add targets failed, illegal params!");
        }
    }

    /**
     * Every wrapper under the key gets the key view's own current translation, not its child's.
     * For example, a key at translationX 12 sets origin 12 on every wrapper in its list.
     */
    public void updateTargetOriginTranslation(View target) {
        if (target != null && this.targetMap.containsKey(target)) {
            HoverLog.debug("updateTargetOriginTranslation update target origin translationX = " + target);
            List targetViews = (List)this.targetMap.get(target);
            if (targetViews != null && !targetViews.isEmpty()) {
                Iterator iterator = targetViews.iterator();

                while(iterator.hasNext()) {
                    TargetView targetView = (TargetView)iterator.next();
                    targetView.setOriginTranslationX(target.getTranslationX());
                    targetView.setOriginTranslationY(target.getTranslationY());
                    HoverLog.debug(targetView.getTargetView() + "updateTargetOriginTranslation shouldn't show, reset position!");
                }
            } else {
                HoverLog.debug("updateTargetOriginTranslation The collection of " + this.targetMap + " is empty!");
            }
        } else {
            HoverLog.error("updateTargetOriginTranslation update targets origin transX failed, illegal params!");
        }
    }

    /**
     * The views need not be children of parent; parent only serves as the key and is recorded in
     * each wrapper. Null views are skipped.
     */
    public void addTargetList(List targets, View parent, Scene scene, int width, int height, int offset) {
        if (targets != null && !targets.isEmpty() && scene != null && parent != null && !this.targetMap.containsKey(parent)) {
            List targetViews = new ArrayList();

            Iterator iterator = targets.iterator();

            while(iterator.hasNext()) {
                View view = (View)iterator.next();
                if (view != null) {
                    targetViews.add(new TargetView(view, this.dpToPx(width), this.dpToPx(height), this.dpToPx(offset), scene, parent));
                }
            }

            this.targetMap.put(parent, targetViews);
            HoverLog.debug("add targets = " + parent + ", size = " + targets.size() + ", scene = " + scene);
        } else {
            HoverLog.error("add targets failed, illegal params!");
        }
    }

    /**
     * The reverse precondition of addTargets: the key must already exist. The stored list is
     * replaced with fresh wrappers of the current children, and the old wrappers are not cleared
     * first.
     */
    public void updateTargets(ViewGroup parent, Scene scene, int width, int height, int offset) {
        if (parent != null && scene != null && this.targetMap.containsKey(parent)) {
            List targets = new ArrayList();

            for(int i = 0; i < parent.getChildCount(); ++i) {
                View target = parent.getChildAt(i);
                if (target != null) {
                    targets.add(new TargetView(target, this.dpToPx(width), this.dpToPx(height), this.dpToPx(offset), scene, parent));
                }
            }

            this.targetMap.put(parent, targets);
            HoverLog.debug("update targets = " + parent + ", size = " + targets.size());
        } else {
            HoverLog.error("update targets failed, illegal params!");
        }
    }

    /**
     * Widths and heights are matched to positions in targets, including positions holding null, so
     * sizes stay aligned when null views are skipped.
     */
    public void addTargetListWithSizes(List targets, View parent, Scene scene, List widths, List heights, int offset) {
        if (targets != null && !targets.isEmpty() && parent != null && scene != null && widths != null && !widths.isEmpty() && heights != null && !heights.isEmpty() && !this.targetMap.containsKey(parent)) {
            int size = targets.size();
            if (widths.size() == heights.size() && widths.size() == size) {
                List targetViews = new ArrayList();

                for(int i = 0; i < targets.size(); ++i) {
                    View view = (View)targets.get(i);
                    if (view != null) {
                        targetViews.add(new TargetView(view, this.dpToPx((Integer)widths.get(i)), this.dpToPx((Integer)heights.get(i)), this.dpToPx(offset), scene, parent));
                    }
                }

                this.targetMap.put(parent, targetViews);
                HoverLog.debug("add targets = " + parent + ", size = " + targets.size() + ", scene = " + scene);
            } else {
                throw new IllegalArgumentException("the size of width must equals to the size of height");
            }
        } else {
            HoverLog.error("add targets failed, illegal params!");
        }
    }

    /**
     * Like addTargetsWithSizes, but it requires an existing key and replaces its list.
     */
    public void updateTargetsWithSizes(ViewGroup parent, Scene scene, List widths, List heights, int offset) {
        if (parent != null && scene != null && widths != null && !widths.isEmpty() && heights != null && !heights.isEmpty() && this.targetMap.containsKey(parent)) {
            int childCount = parent.getChildCount();
            if (widths.size() == heights.size() && widths.size() == childCount) {
                List targets = new ArrayList();

                for(int i = 0; i < childCount; ++i) {
                    View target = parent.getChildAt(i);
                    if (target != null) {
                        targets.add(new TargetView(target, this.dpToPx((Integer)widths.get(i)), this.dpToPx((Integer)heights.get(i)), this.dpToPx(offset), scene, parent));
                    }
                }

                this.targetMap.put(parent, targets);
                HoverLog.debug("update targets = " + parent + ", size = " + targets.size());
            } else {
                throw new IllegalArgumentException("the size of width must equals to the size of height");
            }
        } else {
            HoverLog.error("update targets failed, illegal params!");
        }
    }

    /**
     * Same shape as addNavigationTitle, but it matches an internal VToolbar and its menu widget;
     * leftContainer holds the last child that passes the menu-widget check.
     */
    public void addVToolbar(ViewGroup vToolbar) {
        View leftContainer;
        if (ViewTypeChecker.isVToolbarInternal(vToolbar) && !this.targetMap.containsKey(vToolbar)) {
            View titleView = null;
            leftContainer = null;
            List targetViews = new ArrayList();
            SegmentScene scene = new SegmentScene();

            int i;
            for(i = 0; i < vToolbar.getChildCount(); ++i) {
                View childView = vToolbar.getChildAt(i);
                if (ViewTypeChecker.isAppCompatImageButton(childView)) {
                    titleView = childView;
                }

                if (ViewTypeChecker.isVActionMenuViewInternalWidget(childView)) {
                    leftContainer = childView;
                }
            }

            if (titleView != null) {
                int size = this.defaultSize;
                targetViews.add(new TargetView(titleView, size, size, this.defaultOffset, scene, vToolbar));
            }

            if (leftContainer != null) {
                ViewGroup titleEnd = (ViewGroup)leftContainer;

                for(i = 0; i < titleEnd.getChildCount(); ++i) {
                    View targetView = titleEnd.getChildAt(i);
                    int size = this.defaultSize;
                    targetViews.add(new TargetView(targetView, size, size, this.defaultOffset, scene, vToolbar));
                }
            }

            this.targetMap.put(vToolbar, targetViews);
            HoverLog.debug("add VToolbar = " + vToolbar + ", size = " + targetViews.size());
        } else {
            HoverLog.error("add targets failed, illegal params, isVivoTitleView = " + ViewTypeChecker.isVToolbarInternal(vToolbar) + ", containsKey = " + this.targetMap.containsKey(vToolbar));
        }

    }

    /**
     * Animated refresh of a single registered key; an unknown or null view is only logged.
     */
    public void updateTargetPosition(View target) {
        if (target != null && this.targetMap.containsKey(target)) {
            HoverLog.info("update target = " + target);
            this.updateHoverEffect(1, target, true);
        } else {
            HoverLog.error("update targets position failed, illegal params!");
        }

    }

    /**
     * Same collection rule as addNavigationTitle: the last image button first, then every child of
     * the last menu view in order, all sharing one SegmentScene and the default size.
     */
    public void addVivoTitleView(ViewGroup viewGroup) {
        if (ViewTypeChecker.isVivoToolbar(viewGroup) && !this.targetMap.containsKey(viewGroup)) {
            View titleView = null;
            View overListLayout = null;
            List targetViews = new ArrayList();
            SegmentScene scene = new SegmentScene();

            int i;
            for(i = 0; i < viewGroup.getChildCount(); ++i) {
                View childView = viewGroup.getChildAt(i);
                if (ViewTypeChecker.isAppCompatImageButton(childView)) {
                    titleView = childView;
                }

                if (ViewTypeChecker.isActionMenuViewInternal(childView)) {
                    overListLayout = childView;
                }
            }

            if (titleView != null) {
                int size = this.defaultSize;
                targetViews.add(new TargetView(titleView, size, size, this.defaultOffset, scene, viewGroup));
            }

            if (overListLayout != null) {
                ViewGroup titleEnd = (ViewGroup)overListLayout;

                for(i = 0; i < titleEnd.getChildCount(); ++i) {
                    View targetView = titleEnd.getChildAt(i);
                    int size = this.defaultSize;
                    targetViews.add(new TargetView(targetView, size, size, this.defaultOffset, scene, viewGroup));
                }
            }

            this.targetMap.put(viewGroup, targetViews);
            HoverLog.debug("add VivoTitleView = " + viewGroup + ", size = " + targetViews.size());
        } else {
            HoverLog.error("add targets failed, illegal params, isVivoTitleView = " + ViewTypeChecker.isVivoToolbar(viewGroup) + ", containsKey = " + this.targetMap.containsKey(viewGroup));
        }

    }

    /**
     * The animate flag is the inverse of the argument. For example, updateTargetVisibility(v,
     * true) calls updateHoverEffect(1, v, false), and passing false animates.
     */
    public void updateTargetVisibility(View target, boolean visibility) {
        if (target != null && this.targetMap.containsKey(target)) {
            HoverLog.info("update targets position = " + target + ", hide = " + visibility);
            this.updateHoverEffect(1, target, !visibility);
        } else {
            HoverLog.error("update targets position failed, illegal params!");
        }

    }

    /**
     * Returns true only when a direct child passes the vivo toolbar check and that child is not
     * yet registered. A null argument, no match or an existing key returns false, and only the
     * null case logs.
     */
    public boolean addVivoTitleViewByUser(ViewGroup vRecyclerView) {
        boolean success = false;
        if (vRecyclerView == null) {
            HoverLog.error("add targets failed, illegal params!");
            return false;
        } else {
            ViewGroup vTitleView = null;

            // Find the first direct child that is a vivo title view.
            for(int i = 0; i < vRecyclerView.getChildCount(); ++i) {
                View childView = vRecyclerView.getChildAt(i);
                if (ViewTypeChecker.isVivoToolbar(childView)) {
                    vTitleView = (ViewGroup)childView;
                    break;
                }
            }

            if (vTitleView != null && !this.targetMap.containsKey(vTitleView)) {
                success = true;
                View titleView = null;
                View overListLayout = null;
                List targetViews = new ArrayList();
                SegmentScene scene = new SegmentScene();

                int j;
                for(j = 0; j < vTitleView.getChildCount(); ++j) {
                    View childView = vTitleView.getChildAt(j);
                    if (ViewTypeChecker.isAppCompatImageButton(childView)) {
                        titleView = childView;
                    }

                    if (ViewTypeChecker.isActionMenuViewInternal(childView)) {
                        overListLayout = childView;
                    }
                }

                if (titleView != null) {
                    // The loop counter j is reused here to hold the default size, once the child
                    // scan has finished with it.
                    j = this.defaultSize;
                    targetViews.add(new TargetView(titleView, j, j, this.defaultOffset, scene, vTitleView));
                }

                if (overListLayout != null) {
                    ViewGroup titleEnd = (ViewGroup)overListLayout;

                    for(j = 0; j < titleEnd.getChildCount(); ++j) {
                        View targetView = titleEnd.getChildAt(j);
                        int size = this.defaultSize;
                        targetViews.add(new TargetView(targetView, size, size, this.defaultOffset, scene, vTitleView));
                    }
                }

                // The key is the found title child, not the group passed in.
                this.targetMap.put(vTitleView, targetViews);
                HoverLog.debug("addVivoTitleViewByUser = " + vRecyclerView + ", size = " + targetViews.size());
            }

            return success;
        }
    }

    /**
     * Lets HoverTargetUpdater update the key's entry first, then runs an animated refresh of that
     * key; resetTarget below follows the same order.
     */
    public void restoreTarget(View target) {
        HoverTargetUpdater.updateVToolbar(target, this.targetMap);
        this.updateHoverEffect(1, target, true);
    }

    public void resetTarget(View target) {
        HoverTargetUpdater.updateVivoTitleView(target, this.targetMap);
        this.updateHoverEffect(1, target, true);
    }

    /**
     * The only removal path that calls clearTarget on each wrapper, passing the three flags
     * through, before the key is dropped. Unknown or null keys are only logged.
     */
    public void removeTargets(View target, boolean shouldRelease, boolean cacheAlpha, boolean cacheOffset) {
        if (target != null && this.targetMap.containsKey(target)) {
            List targets = (List)this.targetMap.get(target);
            if (targets != null && targets.size() > 0) {
                Iterator iterator = targets.iterator();

                while(iterator.hasNext()) {
                    TargetView targetView = (TargetView)iterator.next();
                    targetView.clearTarget(shouldRelease, cacheAlpha, cacheOffset);
                }
            }

            this.targetMap.remove(target);
            HoverLog.info("remove target = " + target);
        } else {
            HoverLog.error("remove targets failed, illegal params!");
        }

    }

    /**
     * listenRoot is set to true in the constructor, so this removes layoutListener from rootGroup.
     * Calling it before the helper is discarded stops the root's ViewTreeObserver from keeping the
     * listener, which holds this helper, and from scheduling further recomputes.
     */
    public void removeLayoutListeners() {
        if (this.listenRoot) {
            if (this.rootGroup != null) {
                this.rootGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            }
        } else if (this.contentGroup != null) {
            this.contentGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this.regionLayoutListener);
        }

    }

    /**
     * Sets the same flag on every wrapper under the key; an empty list or an unknown key is only
     * logged.
     */
    public void forbidTargetAnim(View target, boolean forbid) {
        if (target != null && this.targetMap.containsKey(target)) {
            HoverLog.debug("forbidTargetAnim update target origin translationX = " + target);
            List targetViews = (List)this.targetMap.get(target);
            if (targetViews != null && !targetViews.isEmpty()) {
                Iterator iterator = targetViews.iterator();

                while(iterator.hasNext()) {
                    TargetView targetView = (TargetView)iterator.next();
                    targetView.setForbidAnim(forbid);
                }
            } else {
                HoverLog.info("forbidTargetAnim The collection of " + this.targetMap + " is empty!");
            }
        } else {
            HoverLog.error("forbidTargetAnim update targets origin transX failed, illegal params!");
        }

    }
}
