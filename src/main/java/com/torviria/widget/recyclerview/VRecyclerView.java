/*
 * Extends RecyclerView with responsive grid handling, an animated item highlight, scroll-to-top
 * with an optional spring curve, an optional fast scroller, and click delivery while a fling is
 * still running. Grid state lives in a GridDelegate, and most container methods forward to it;
 * breakpoint changes come back through onBreakPointChange, which resets span counts and spacing
 * decorations. onScrolled sums scroll deltas into scrolledDx/scrolledDy, and
 * scrollToTopWithDuration uses those totals as the distance to scroll back. A scrollTopBack flag
 * ties that call to the finish listener, which fires near the top. highlightItem may scroll first
 * and retry once the list settles; it then fades a tinted layer over the item's background and
 * restores the original.
 */
package com.torviria.widget.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.VClassUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VVersionUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.scrollbar.FastScroller;
import com.torviria.widget.scrollbar.FastScrollerBuilder;

import app.grid.BreakPointListener;
import app.grid.GridOp;
import animation.interpolator.SpringFormulaInterpolator;
import app.responsive.GridDelegate;
import app.responsive.GridContainerDelegate;
import app.responsive.GridIndentListener;
import app.responsive.ResponsiveHelper;
import app.responsive.ResponsiveState;
import app.responsive.ResponsiveView;
import grid.rule.GridRule;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 滚动到顶部，带回弹
 * 滑动起始位置高亮
 */

public class VRecyclerView extends RecyclerView implements GridContainerDelegate, BreakPointListener {
    /**
     * Horizontal scroll distance summed from onScrolled deltas and seeded on the first scroll from
     * computeHorizontalScrollOffset; scrollToTopWithDuration adds start padding to it to get the
     * distance to undo.
     */
    private int scrolledDx = 0;
    private int scrolledDy = 0;
    /**
     * While true, the next onScrolled seeds scrolledDx/scrolledDy from the computed offsets, but
     * only if both totals are still 0; onAttachedToWindow sets it again.
     */
    private boolean isFirstScroll = true;
    private boolean springEffect;
    /**
     * Delay in milliseconds between a highlightItem call and the start of the highlight.
     */
    private long highlightDelay = 600;
    /**
     * Held as Object and read back through instanceof FastScroller checks, so null and any other
     * value both count as having no scroller.
     */
    private Object vFastScroller;
    /**
     * Last GridOp received in onBreakPointChange; null until the first breakpoint arrives.
     */
    protected GridOp curGridOp;
    private float downRawX, downRawY;
    private boolean reverseLayout;
    /**
     * Grid column sum last applied by onBreakPointChange; 0 means nothing has been applied, and
     * bindGridRule resets it to 0 when the rule changes.
     */
    private int gridSpanSum;
    /**
     * Adapter position of the child under the last ACTION_DOWN, or -1 when the touch missed every
     * child.
     */
    private int motionPosition;
    /**
     * Set by bindGridRule; while true, every layout posts a breakpoint filter pass.
     */
    private boolean breakPointFilterNeeded;
    private GridDelegate gridContainer;
    /**
     * Called once from onScrolled when a scroll started by scrollToTopWithDuration comes within
     * SCROLL_TOP_THRESHOLD of the top.
     */
    private ScrollFinishListener scrollTopExpandListener;
    private long fadeInDuration = 350L;
    private long fadeOutDuration = 350L;
    /**
     * Background the highlighted view had before the highlight; the end path, the cancel path and
     * the zero-duration path each put it back.
     */
    private Drawable preHighlightBackground = null;
    /**
     * ARGB highlight colours: start is the colour at alpha 0 and end is the colour at 15% alpha,
     * both built by withAlpha.
     */
    private int highlightColorStart = 0;
    private int highlightColorEnd = 0;

    /**
     * Top layer of the highlight LayerDrawable; created on first use, recoloured on every
     * animation frame, and shared by the in and out animators.
     */
    private ColorDrawable highlightDrawable = null;
    /**
     * View being highlighted; the animator listeners read this field when they run, not a captured
     * copy.
     */
    private View highlightView = null;

    private FastScrollerBuilder fastScrollerBuilder;
    /**
     * Written by the system-colour callbacks in getDefaultHightColor and returned from there.
     */
    private int defaultHighlightColor;
    /**
     * In-then-out highlight animation; highlightItemInternal cancels it before starting another.
     */
    private AnimatorSet highlightAnimator;
    /**
     * viewFlinger and viewFlingerField cache the reflective lookups in getViewFlingerScroller and
     * are filled on the first successful lookup.
     */
    private Object viewFlinger;
    private Field viewFlingerField;
    /**
     * 24dp converted to pixels once at class load; scrollTopExpandListener fires when the vertical
     * offset drops below this value.
     */
    public static final int SCROLL_TOP_THRESHOLD = VDensityUtils.dp2Px(24.0f);

    private Set trackedObjects = new HashSet();
    private boolean translationXEnabled = true;
    private boolean translationYEnabled = true;
    private boolean translationZEnabled = true;
    private boolean highlightBackground = true;
    /**
     * When false, a request to highlight an item outside the visible range does nothing instead of
     * scrolling to it.
     */
    private boolean smoothScrollEnabled = true;
    /**
     * True from scrollToTopWithDuration until scrolling goes idle or the finish listener fires;
     * setScrollTopBack can also set it directly.
     */
    private boolean scrollTopBack = false;
    /**
     * Curve used by smoothScrollToPosition; scrollToTopInternal swaps in a spring curve, and that
     * curve stays for later smooth scrolls.
     */
    private Interpolator smoothScrollInterpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f);
    private boolean vFastScrollerEnabled = false;
    /**
     * Allows a click on ACTION_UP while the list is still scrolling; from XML it is turned on only
     * when the feature check passes and the SDK is above 33.
     */
    private boolean scrollClickable = false;
    private boolean attrEnabled = true;
    /**
     * Insets handed to the fast scroller builder; getVFastSCrollerPadding returns this same Rect
     * object.
     */
    private Rect fastScrollerPadding = new Rect();
    /**
     * Id of the pointer that onTouchEvent follows; -1 before the first ACTION_DOWN.
     */
    private int pointerId = -1;

    /**
     * Fixed at construction; decides whether getDefaultHightColor looks up the named highlight
     * colour resource.
     */
    private final boolean isPad;

    /**
     * Chains to the three-argument constructor with defStyleAttr 0.
     */
    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VVersionUtils.setVersion(this, "6.1.0.1");
        isPad = VPadUtils.isPad(context);
        // The delegate is created before readAttributes runs. readAttributes only records the
        // fast-scroller flag; onAttachedToWindow creates the scroller itself.
        gridContainer = new GridDelegate(this, context, attrs, defStyleAttr, LayoutResIds.containerLayoutId);
        readAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (breakPointFilterNeeded) {
            // Posted so the filter runs after this layout pass finishes rather than inside it; it
            // repeats after every layout while breakPointFilterNeeded stays true.
            post(new Runnable() {
                @Override
                public void run() {
                    VLogUtils.d("VRecyclerView", "onLayout filterBreakPoint");
                    filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }

    /**
     * 中间件相关
     */
    @Override
    public ResponsiveView getGridContainer() {
        // Returns the GridDelegate built in the constructor, which the grid methods below forward
        // to.
        return gridContainer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With a grid rule active, the width is left to the rule and nothing is passed on.
        if (this.gridContainer.isGridRuleEnabled()) {
            return;
        }
        // Assumes the layout params are MarginLayoutParams, because of this cast.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        //传递当前View 的宽度
        int customWidth = this.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        // Width includes horizontal margins: a measured 1000 px with 16 px margins on each side
        // passes 1032.
        this.gridContainer.setWindowWidth(true, customWidth);
    }

    @Override
    public void bindGridRule(GridRule rule) {
        if (getGridContainer() != null && rule != null) {
            // A different rule resets gridSpanSum to 0, so the next onBreakPointChange applies
            // spans even if the new sum equals the old one.
            if (getGridRule() != rule) {
                gridSpanSum = 0;
            }
            // Registers this view as the listener, so breakpoint changes arrive in
            // onBreakPointChange.
            rule.addBreakPointListener(getBreakPointChangeListener());
            getGridContainer().bindGridRule(rule);
            // The layout-time filter is needed only when the rule refers to a component and names
            // this view's id.
            breakPointFilterNeeded = (TextUtils.equals(rule.getReference(), "component") && (rule.getViewId() == getId()));
        }
    }

    @Override
    public ResponsiveHelper getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public void refreshLayout() {
        getGridContainer().refreshLayout();
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState state) {
        getGridContainer().setCustomResponsiveState(state);

    }

    @Override
    public void setIndentType(int margin) {
        getGridContainer().setIndentType(margin);
    }


    public void setIsSpringEffect(boolean isSpringEffect) {
        this.springEffect = isSpringEffect;
    }

    public void setScrollTopExpandListener(ScrollFinishListener listener) {
        scrollTopExpandListener = listener;
    }

    /**
     * Removes every item decoration, not only earlier spacing ones, then adds one spacing
     * decoration, so decorations added elsewhere are dropped on each span change.
     */
    protected void addGridSpacingDecoration(int spanSum, int gridSpace) {
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(new GridSpacingItemDecoration(spanSum, gridSpace));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        VLogUtils.d("VRecyclerView", "onBreakPointChange : " + gridOp.toString());
        curGridOp = gridOp;
        // Space and margins arrive in dp and are converted to pixels; span values are truncated to
        // int.
        int gridSpace = VDensityUtils.dp2Px(gridOp.getGridLayout().getSpace());
        int gridMargins = VDensityUtils.dp2Px(gridOp.getGridLayout().getMargins());
        int spanSum = gridOp.getGridLayout().getSum();
        int span = (int) gridOp.getGridPair().getSpan();
        int childSpan = (int) gridOp.getGridChild().getChildSpan();
        VLogUtils.d("VRecyclerView", "onBreakPointChange gridSpace:" + gridSpace + ", gridMargins:" + gridMargins + ", span:" + span + ", spanSum:" + spanSum + ", childSpan:" + childSpan);

        //sum 没变则不重新布局
        if (gridSpanSum != spanSum) {
            // GridLayoutManager and its subclasses use the grid pair's span as both the decoration
            // span and the span count.
            if (getLayoutManager() instanceof GridLayoutManager) {
                addGridSpacingDecoration(span, gridSpace);
                ((GridLayoutManager) getLayoutManager()).setSpanCount(span);
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // Staggered grids derive the span from the child span: spanSum 12 with childSpan 4
                // gives 3 columns. A childSpan of 0 or less keeps the current span count.
                span = childSpan > 0 ? spanSum / childSpan : ((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount();
                addGridSpacingDecoration(span, gridSpace);
                ((StaggeredGridLayoutManager) getLayoutManager()).setSpanCount(span);
            }
        } else {
            // An unchanged sum returns here before gridSpanSum is written, so nothing is laid out
            // again.
            return;
        }
        // Recorded even when the layout manager is neither kind, so the same sum is skipped next
        // time.
        gridSpanSum = spanSum;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.gridContainer.onConfigurationChanged(newConfig);
        // The builder exists only after createFastScroller has run.
        if (fastScrollerBuilder != null) {
            fastScrollerBuilder.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    @Nullable
    public RecyclerView.LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }

    /**
     * Reads the flag from linear managers (grids included) or staggered managers; any other
     * manager, or none, counts as not reversed.
     */
    protected boolean getReverseLayout() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }

        return false;
    }

    /**
     * For staggered grids this takes the first entry of the per-span array; for other managers, or
     * no manager, it returns -1.
     */
    protected int getFirstVisibleItem() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int firstVisiableItemPos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            firstVisiableItemPos = manager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = manager.findFirstVisibleItemPositions(null);
            firstVisiableItemPos = ListUtils.getOrDefault(into, 0, -1);
        }
        return firstVisiableItemPos;
    }

    /**
     * Same lookup as getFirstVisibleItem, using the last visible position.
     */
    protected int getLastVisibleItem() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int lastVisiableItemPos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            lastVisiableItemPos = manager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = manager.findLastVisibleItemPositions(null);
            lastVisiableItemPos = ListUtils.getOrDefault(into, 0, -1);
        }
        return lastVisiableItemPos;
    }

    /**
     * Same lookup as getFirstVisibleItem, counting only items that are fully visible.
     */
    protected int getFirstCompletelyVisibleItem() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int firstVisiableItemPos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            firstVisiableItemPos = manager.findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = manager.findFirstCompletelyVisibleItemPositions(null);
            firstVisiableItemPos = ListUtils.getOrDefault(into, 0, -1);
        }
        return firstVisiableItemPos;
    }

    /**
     * Same lookup as getLastVisibleItem, counting only items that are fully visible.
     */
    protected int getLastCompletelyVisibleItem() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int lastVisiableItemPos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            lastVisiableItemPos = manager.findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = manager.findLastCompletelyVisibleItemPositions(null);
            lastVisiableItemPos = ListUtils.getOrDefault(into, 0, -1);
        }
        return lastVisiableItemPos;
    }

    /**
     * Replaces the colour's alpha with alphaPercent of 255, clamped to 0..255. For example, 0.15
     * with 0xFF3366CC gives 38 (0x26), so the result is 0x263366CC. Alpha 255 shifted by 24
     * becomes a negative int, which is the normal ARGB form.
     */
    protected int withAlpha(float alphaPercent, int color) {
        int alpha = Math.max(0, (int) (alphaPercent * 255));
        return ((alpha = Math.min(255, alpha)) << 24) + (0x00FFFFFF & color);
    }

    protected void highlightItemInternal(int position, int color) {
        if (!highlightBackground) {
            VLogUtils.i("VRecyclerView", "hidlightBackgroundInternal: itemPosition : " + position + " , " + "highlightBackground" + " : " + highlightBackground);
            return;
        }
        // Cancelling first lets the running animators' cancel listeners restore the previous view
        // while highlightView and preHighlightBackground still refer to it.
        if (highlightAnimator != null) {
            highlightAnimator.cancel();
        }
        // Returns -1 when the adapter is empty, the position is out of range, or the item is not
        // in view. In the last case a scroll may have started that calls back here once it goes
        // idle.
        int childIndex = getChildIndexOfLightItem(position, color);
        if (childIndex < 0) {
            VLogUtils.w("VRecyclerView", "hidlightBackgroundInternal: cur posItemView is not "
                    + " visiable，"
                    + " and scroll To "
                    + " this position;");
            return;
        }
        // Linear and grid managers look the view up by adapter position; other managers use the
        // child index computed from the first visible position.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            VLogUtils.d("VRecyclerView",
                    "hidlightBackgroundInternal: firstVisibleItemPosition : " + ((LinearLayoutManager) getLayoutManager())
                            .findFirstVisibleItemPosition());
            highlightView = getLayoutManager().findViewByPosition(position);
        } else {
            highlightView = getChildAt(childIndex);
        }

        VLogUtils.i("VRecyclerView", "hidlightBackgroundInternal: childIndex : " + childIndex + " , " + "mChildView" + " : " + highlightView);
        if (highlightView == null) {
            VLogUtils.d("VRecyclerView", "hidlightBackgroundInternal can\'t get child, pls check childIndex.");
            return;
        }
        // A colour of 0 selects the default highlight colour, so fully transparent black cannot be
        // requested.
        if (color == 0) {
            color = getDefaultHightColor();
        }
        highlightColorStart = withAlpha(0.0f, color);
        highlightColorEnd = withAlpha(0.15f, color);
        // Saved before any background change so all three restore paths can put the original back.
        preHighlightBackground = highlightView.getBackground();
        // When DrawableEffectFactory says the existing background should clear the effect, the
        // highlight is skipped entirely.
        if (preHighlightBackground != null && DrawableEffectFactory.getEffect(preHighlightBackground).shouldClearEffect(preHighlightBackground)) {
            return;
        }
        boolean animatorDurationScaleDisable = isAnimatorDurationScaleZero();
        VLogUtils.i("VRecyclerView",
                "hidlightBackgroundInternal: "
                        + "animatorDurationScaleDisable"
                        + " = "
                        + animatorDurationScaleDisable
                        + ";"
                        + "mHighlightColorStart"
                        + " = "
                        + this.highlightColorStart
                        + ";"
                        + "mHighlightColorEnd"
                        + " = "
                        + this.highlightColorEnd
                        + ";"
                        + "mPreHightlightBackground"
                        + " = "
                        + this.preHighlightBackground);
        // With the global animator duration scale at "0", animators finish at once. Instead, the
        // end colour is set directly and the old background returns after fadeInDuration +
        // fadeOutDuration, which is 700 ms by default.
        if (animatorDurationScaleDisable) {
            this.highlightDrawable = new ColorDrawable(highlightColorEnd);
            ViewCompatUtils.setBackground(highlightView, this.highlightDrawable);
            this.highlightView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewCompatUtils.setBackground(highlightView, preHighlightBackground);
                }
            }, this.fadeInDuration + this.fadeOutDuration);
            return;
        }
        // Two layers: the old background below and the tint above; ids 0 and 1 let the animators
        // replace layer 1 by id.
        Drawable[] layers = new Drawable[2];
        layers[0] = preHighlightBackground;
        layers[1] = new ColorDrawable(highlightColorStart);
        final LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, 0);
        layerDrawable.setId(1, 1);

        PathInterpolator inInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
        // ofArgb blends each ARGB channel, so the tint goes from alpha 0 to 15% alpha without
        // changing hue.
        final ValueAnimator inAnimator = ValueAnimator.ofArgb(this.highlightColorStart, this.highlightColorEnd);
        inAnimator.setInterpolator((Interpolator) inInterpolator);
        inAnimator.setDuration(this.fadeInDuration);
        inAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (highlightDrawable == null) {
                    highlightDrawable = new ColorDrawable((int) animation.getAnimatedValue());
                } else {
                    highlightDrawable.setColor((int) animation.getAnimatedValue());
                }
                layerDrawable.setDrawableByLayerId(1, highlightDrawable);
                highlightView.setBackground(layerDrawable);
            }
        });

        inAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade-in puts the original background back at once.
                highlightView.setBackground(preHighlightBackground);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        PathInterpolator outInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        // Runs the same colours in reverse, back to alpha 0.
        final ValueAnimator outAnimator = ValueAnimator.ofArgb(this.highlightColorEnd, this.highlightColorStart);
        outAnimator.setInterpolator((Interpolator) outInterpolator);
        outAnimator.setDuration(this.fadeOutDuration);
        outAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (highlightDrawable == null) {
                    highlightDrawable = new ColorDrawable((int) animation.getAnimatedValue());
                } else {
                    highlightDrawable.setColor((int) animation.getAnimatedValue());
                }
                layerDrawable.setDrawableByLayerId(1, highlightDrawable);
                highlightView.setBackground(layerDrawable);
            }
        });
        outAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both end and cancel restore the original, so the view keeps no LayerDrawable
                // after the sequence.
                highlightView.setBackground(preHighlightBackground);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                highlightView.setBackground(preHighlightBackground);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // playSequentially starts the fade-out when the fade-in ends; total time is fadeInDuration
        // + fadeOutDuration.
        this.highlightAnimator = new AnimatorSet();
        this.highlightAnimator.playSequentially(inAnimator, outAnimator);
        this.highlightAnimator.start();
    }

    /**
     * Turns highlighting on and runs highlightItemInternal with colour 0 (the default) after
     * highlightDelay ms; the position is checked only when the delayed call runs.
     */
    public void highlightItem(final int position) {
        highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                highlightItemInternal(position, 0);
            }
        }, highlightDelay);
    }

    public void scrollToTop(boolean isSpringEffect) {
        scrollToTopWithDuration(isSpringEffect, 1000);
    }

    public void scrollToTopWithDuration(boolean isSpringEffect, int duration) {
        // A tracked offset of 0 with no top padding means the list is already at the top.
        if (getScrolledDy() + getPaddingTop() == 0) {
            return;
        }
        // Set before scrolling so onScrolled fires scrollTopExpandListener once the offset drops
        // below SCROLL_TOP_THRESHOLD.
        scrollTopBack = true;
        // Distances include padding: scrolledDy 800 with top padding 20 asks the spring path to
        // scroll up 820 px.
        scrollToTopInternal(isSpringEffect, scrolledDx + getPaddingStart(), getScrolledDy() + getPaddingTop(), duration);
    }

    public void scrollToTopInternal(boolean isSpringEffect, int mScrolledDx, int mScrolledDy, int duration) {
        springEffect = isSpringEffect;
        if (isSpringEffect) {
            SpringFormulaInterpolator springInterpolator = new SpringFormulaInterpolator(0.0f, 1.0f, 1.0f, 0.0f, 1);
            // The spring curve becomes the shared smoothScrollInterpolator, so later
            // smoothScrollToPosition calls use it too.
            smoothScrollInterpolator = springInterpolator;
            // The passed duration is replaced by the spring interpolator's own duration.
            duration = (int) springInterpolator.getDuration();
            springInterpolator.setScale(0.0001f);
            // Negative distances scroll left and up by the tracked amounts.
            smoothScrollBy(-mScrolledDx, -mScrolledDy, smoothScrollInterpolator, duration);
        } else {
            // A list more than 50 items down first jumps to position 50, so the smooth scroll
            // covers about 50 items at most.
            if (getFirstVisibleItem() > 50) {
                scrollToPosition(50);
            }
            //滚动到第0个位置。
            smoothScrollToPosition(0, 0);
        }
    }

    protected FastScroller createFastScroller() {
        // Also stores the builder, which onConfigurationChanged forwards to; the insets are
        // fastScrollerPadding as it stands when the scroller is created.
        fastScrollerBuilder = (new FastScrollerBuilder(this)).setInsetsRect(fastScrollerPadding).applyDefaults();
        return fastScrollerBuilder == null ? null : fastScrollerBuilder.build();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Any idle state ends a scroll-to-top, so scrollTopBack is cleared even if the finish
        // listener never fired.
        if (state == SCROLL_STATE_IDLE) {
            scrollTopBack = false;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Seeds the totals from the computed offsets once, so a list already scrolled before
        // deltas arrive is counted; this applies only while both totals are still 0.
        if (scrolledDy == 0 && scrolledDx == 0 && isFirstScroll) {
            scrolledDx = computeHorizontalScrollOffset();
            scrolledDy = computeVerticalScrollOffset();
            isFirstScroll = false;
            VLogUtils.d("VRecyclerView", "onScrolled isFirstScroll mScrolledDx:" + scrolledDx + ", mScrolledDy:" + scrolledDy);
        }
        scrolledDx += dx;
        scrolledDy += dy;

        // Totals in -1..1 snap to 0: +3 then -2 leaves 1, which becomes 0, so small drift still
        // reads as being at the top.
        if (scrolledDx >= -1 && scrolledDx <= 1) {
            scrolledDx = 0;
        }
        if (scrolledDy >= -1 && scrolledDy <= 1) {
            scrolledDy = 0;
        }
        if (scrollTopExpandListener != null) {
            // The threshold test uses the computed offset, not scrolledDy.
            int offset = computeVerticalScrollOffset();
            VLogUtils.d("VRecyclerView", "offset:" + offset + ", scrollTopBack:" + scrollTopBack);
            // Clearing scrollTopBack first makes the callback fire only once per scroll-to-top.
            if (offset < SCROLL_TOP_THRESHOLD && scrollTopBack) {
                scrollTopBack = false;
                scrollTopExpandListener.onScrollFinished();
            }
        }
    }

    public int getScrolledDx() {
        return scrolledDx;
    }

    public int getScrolledDy() {
        return scrolledDy;
    }

    /**
     * Maps an adapter position to a child index for highlighting and returns -1 when it cannot. It
     * is not a pure lookup: for an item outside the range it starts a smooth scroll and adds a
     * listener that calls highlightItemInternal again once scrolling goes idle.
     */
    private int getChildIndexOfLightItem(int itemPosition, int color) {
        int childIndex = -1;

        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            VLogUtils.w("VRecyclerView",
                    "hidlightBackgroundInternal: your adapter itemCount is zero; or your adapter is null");
            return childIndex;
        }

        if (itemPosition < 0 || getAdapter().getItemCount() <= itemPosition) {
            VLogUtils.w("VRecyclerView",
                    "hidlightBackgroundInternal: itemPosition"
                            + " is not avaliable; "
                            + "itemPosition"
                            + " = "
                            + itemPosition);
            return childIndex;
        }
        // 反向布局时取可见条目，否则取完全可见条目
        int firstCompletelyVisibleItem;
        // In a reverse layout, partly visible items count as in range; otherwise only fully
        // visible items do.
        if (reverseLayout) {
            firstCompletelyVisibleItem = getFirstVisibleItem();
        } else {
            firstCompletelyVisibleItem = getFirstCompletelyVisibleItem();
        }

        int lastCompletelyVisibleItem;
        if (reverseLayout) {
            lastCompletelyVisibleItem = getLastVisibleItem();
        } else {
            lastCompletelyVisibleItem = getLastCompletelyVisibleItem();
        }

        // A bound of -1 means the layout manager is neither linear nor staggered, or nothing is
        // laid out.
        if (firstCompletelyVisibleItem < 0 || lastCompletelyVisibleItem < 0) {
            VLogUtils.w("VRecyclerView",
                    "hidlightBackgroundInternal: your layoutMananger"
                            + "【" + VClassUtils.getClassName(
                            getLayoutManager()) + "】" + " is not support;please Rewrite Method 【VRecyclerView#getFirstVisiblePosition】");
            return childIndex;
        }


        if (itemPosition < firstCompletelyVisibleItem || itemPosition > lastCompletelyVisibleItem) {

            // With smooth scrolling turned off, an item out of range is left alone and -1 is
            // returned.
            if (smoothScrollEnabled) {
                smoothScrollToPosition(itemPosition, 0);

                addOnScrollListener(new OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        VLogUtils.i("VRecyclerView",
                                "onScrollStateChanged: newState = " + newState);
                        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                            return;
                        }

                        // Removed first so this listener runs only once; the retry adds a new one
                        // if the item is still out of range.
                        removeOnScrollListener(this);
                        highlightItemInternal(itemPosition, color);
                    }
                });
            }
        } else {
            int firstVisiableItemPosition = getFirstVisibleItem();
            VLogUtils.d("VRecyclerView", "getChildIndexOfLightItemPos: " + "itemPosition"
                    + " : "
                    + itemPosition
                    + " , "
                    + "firstVisiableItemPosition"
                    + " : "
                    + firstVisiableItemPosition);
            // Measured from the first visible position, not the first fully visible one: item 7
            // with first visible 5 gives child index 2.
            childIndex = itemPosition - firstVisiableItemPosition;
        }

        return childIndex;
    }

    protected int getDefaultHightColor() {
        // The callbacks write defaultHighlightColor, and the field is read right after
        // setSystemColorRom14 returns, so the result is whatever they wrote by then, or the
        // previous value.
        if (VReflectionUtils.isSupportSystemColor()) {
            VThemeIconUtils.setSystemColorRom14(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    int matchColorPrimary = VThemeIconUtils.getSystemColor(getContext(),
                            VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.COLOR_LEVEL_LIGHT);
                    // Light mode keeps 15% of the primary colour's alpha: alpha 255 gives 38.
                    defaultHighlightColor = (int) (Color.alpha(matchColorPrimary) * 0.15f) << 24 | 0x00FFFFFF & matchColorPrimary;
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int matchColorPrimary = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.COLOR_LEVEL_NIGHT);
                    // Night mode keeps 20% of the alpha: alpha 255 gives 51.
                    defaultHighlightColor = (int) (Color.alpha(matchColorPrimary) * 0.20f) << 24 | 0x00FFFFFF & matchColorPrimary;
                }

                @Override
                public void setViewDefaultColor() {
                    defaultHighlightColor = ColorUtils.getColor(getContext(), ItemResIds.itemLayoutId);
                }
            });

            return defaultHighlightColor;
        } else {
            int colorListID = 0;
            // Only pads look up the named highlight colour resource; elsewhere the id stays 0.
            if (isPad) {
                colorListID = ColorUtils.getIdentifier(getContext(),
                        "color_list_item_background_highlight", "color", "vivo");
            }

            // An invalid id, including 0, falls back by ROM version: the divider colour at 15.0 or
            // above, the item layout colour below that.
            if(!ColorUtils.isValidResId(colorListID)){
                if(FontScaleUtils.getRomVersion(getContext()) >= 15.0f){
                    colorListID = ItemResIds.dividerId;
                }else{
                    colorListID = ItemResIds.itemLayoutId;
                }
            }

            int highlightColor = ColorUtils.getColor(getContext(), colorListID);

            return highlightColor;
        }
    }

    private static boolean isNotTranslationType(int type) {
        return !(type == 1 || type == 2 || type == 3);
    }

    /**
     * Compares the global animator duration scale setting with the string "0"; a missing setting
     * reads as null and counts as not zero.
     */
    private boolean isAnimatorDurationScaleZero() {
        return TextUtils.equals("0", Settings.Global.getString(getContext().getContentResolver(), "animator_duration_scale"));
    }

    @Override
    public void setCardStyle(boolean isCardStyle){
        getGridContainer().setCardStyle(isCardStyle);
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen){
        getGridContainer().setLeftSplitScreen(isLeftSplitScreen);
    }

    @Override
    public void setSplitScreen(boolean isLeftSplitScreen){
        getGridContainer().setSplitScreen(isLeftSplitScreen);
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridListener){
        getGridContainer().setGridIndentListener(gridListener);
    }

    public void setGridSpanListener(final EffectTarget effectTarget){
    }

    @Override
    public void setFullColumn(boolean isfullcolumn){
        getGridContainer().setFullColumn(isfullcolumn);
    }

    @Override
    public boolean isLeftSplitScreen(){
        return getGridContainer().isLeftSplitScreen();
    }

    public boolean isSplitScreen(){
        return gridContainer.isSplitScreen();
    }

    @Override
    public boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    @Override
    public void setGridIndent(boolean isGridIndent){
        getGridContainer().setGridIndent(isGridIndent);
    }

    private void notifyTranslationListeners(float value, int type) {
        if (isNotTranslationType(type)) {
            return;
        }

        if (trackedObjects != null && !trackedObjects.isEmpty()) {
            Iterator iterator = trackedObjects.iterator();
            while (iterator.hasNext()) {
                com.airbnb.lottie.i_2.a(iterator.next());
                if (type == 1) {
                    throw null;
                } else if (type == 2) {
                    throw null;
                } else if (type == 3) {
                    throw null;
                }
            }
        }
    }

    @Override
    public void setTranslationX(float translationX) {
        if (translationXEnabled) {
            super.setTranslationX(translationX);
        }
        notifyTranslationListeners(translationX, 1);
    }

    public void setTranslationXEnable(boolean isEnabled) {
        translationXEnabled = isEnabled;
    }

    @Override
    public void setTranslationY(float translationY) {
        if (translationYEnabled) {
            super.setTranslationY(translationY);
        }
        // The fast scroller receives the translation even when translationYEnabled is false.
        updateFastScrollerTranslation(translationY);
        notifyTranslationListeners(translationY, 2);
    }

    public void setTranslationYEnable(boolean isEnabled) {
        translationYEnabled = isEnabled;
    }

    @Override
    public void setTranslationZ(float translationZ) {
        if (translationZEnabled) {
            super.setTranslationZ(translationZ);
        }
        notifyTranslationListeners(translationZ, 3);
    }

    public void setTranslationZEnable(boolean isEnabled) {
        translationZEnabled = isEnabled;
    }

    private void updateFastScrollerTranslation(float translationY) {
        // When the flag is set, a scroller exists after attach, because enableFastScrollerIfNeeded
        // creates it. Before that there may be no scroller to update.
        if (!vFastScrollerEnabled) return;
        FastScroller vFastScroller = getVFastScroller();
        if (vFastScroller == null) return;
        vFastScroller.updateTranslationY(translationY);
    }

    /**
     * Enabling creates a scroller only if none exists. Disabling calls setEnable(false) on the
     * existing scroller and drops the reference, so enabling again builds a new one. The platform
     * vertical scrollbar is shown only while the fast scroller is off.
     */
    private void setVFastScrollerEnableInternal(boolean enable) {
        vFastScrollerEnabled = enable;
        FastScroller fastScroller = vFastScroller instanceof FastScroller ?
                (FastScroller) vFastScroller
                : null;
        if (vFastScrollerEnabled) {
            if (fastScroller == null) {
                vFastScroller = createFastScroller();
            }
        } else {
            if (fastScroller != null) {
                fastScroller.setEnable(enable);
            }
            vFastScroller = null;
        }
        setVerticalScrollBarEnabled(!vFastScrollerEnabled);
    }

    /**
     * Runs on attach, so a flag set from XML before attach creates the scroller here.
     */
    private void enableFastScrollerIfNeeded() {
        if (!vFastScrollerEnabled) return;
        setVFastScrollerEnableInternal(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        enableFastScrollerIfNeeded();
        // The next onScrolled reseeds the totals if both are still 0.
        isFirstScroll = true;
    }

    public FastScroller getVFastScroller() {
        return vFastScroller instanceof FastScroller ?
                (FastScroller) vFastScroller
                : null;
    }

    public void setVFastScrollerEnable(boolean enable) {
        // Returns early when the flag already matches, for example when XML enabled it before
        // attach; creation then waits for onAttachedToWindow.
        if (enable == vFastScrollerEnabled) {
            return;
        }
        setVFastScrollerEnableInternal(enable);
    }

    public void setVFastSCrollerPadding(Rect insetsRect) {
        if (insetsRect == null) {
            insetsRect = new Rect();
        }
        FastScroller fastScroller = vFastScroller instanceof FastScroller ?
                (FastScroller) vFastScroller
                : null;
        // Without a scroller the call returns before copying, so these insets are not kept for a
        // scroller created later.
        if (fastScroller == null) return;
        fastScrollerPadding.set(insetsRect);
        // Only top and bottom reach the running scroller; left and right are used only when a
        // scroller is built.
        fastScroller.setVerticalPadding(fastScrollerPadding.top, fastScrollerPadding.bottom);
    }

    /**
     * Returns the stored Rect itself; changing it changes the insets the next createFastScroller
     * call uses.
     */
    public Rect getVFastSCrollerPadding() {
        return fastScrollerPadding;
    }

    /**
     * Reads RecyclerView's private mViewFlinger and its mOverScroller by reflection, caching both
     * lookups; returns null if either is not found or reading fails.
     */
    private Object getViewFlingerScroller() {
        if (viewFlinger == null) {
            viewFlinger = VReflectionUtils.getFieldValue(this, "mViewFlinger");
        }
        if (viewFlinger == null) return null;
        if (viewFlingerField == null) {
            viewFlingerField = VReflectionUtils.getDeclaredField(viewFlinger, "mOverScroller");
        }
        if (viewFlingerField == null) return null;
        viewFlingerField.setAccessible(true);
        try {
            Object scroller = viewFlingerField.get(viewFlinger);
            return scroller;
        } catch (Exception e) {
            return null;
        }
    }

    public ScrollFinishListener getScrollTopExpandListener() {
        return scrollTopExpandListener;
    }

    @Override
    public void setOffset(int offset){
        getGridContainer().setOffset(offset);
    }

    @Override
    public int getOffset(){
        return getGridContainer().getOffset();
    }

    @Override
    public void setFoldPageMargin(int margin){
        getGridContainer().setFoldPageMargin(margin);
    }

    @Override
    public int getFoldPageMargin(){
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    public void setCustomDefaultIndent(int margin){
        getGridContainer().setCustomDefaultIndent(margin);
    }

    @Override
    public int getCustomDefaultIndent(){
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    public int getGridIndent(){
        return getGridContainer().getGridIndent();
    }

    @Override
    public int getIndentType(){
        return getGridContainer().getIndentType();
    }

    public void setScrollTopBack(boolean scrollTopBack) {
        this.scrollTopBack = scrollTopBack;
    }

    public GridOp getCurGridOp() {
        return curGridOp;
    }

    private void readAttributes(AttributeSet attributeSet, int defStyleAttr) {
        // Without XML attributes the defaults stay: fast scroller off, no padding, scrollClickable
        // false, attrEnabled true.
        if (attributeSet == null) return;

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, AttrResIds.styleable, defStyleAttr, 0);
        vFastScrollerEnabled = typedArray.getBoolean(AttrResIds.fastScrollerEnable, false);
        fastScrollerPadding.left = typedArray.getDimensionPixelSize(AttrResIds.fastScrollerPaddingLeft, 0);
        fastScrollerPadding.top = typedArray.getDimensionPixelSize(AttrResIds.fastScrollerPaddingTop, 0);
        fastScrollerPadding.right = typedArray.getDimensionPixelSize(AttrResIds.fastScrollerPaddingRight, 0);
        fastScrollerPadding.bottom = typedArray.getDimensionPixelSize(AttrResIds.fastScrollerPaddingBottom, 0);
        // Clicking during a scroll defaults to on only when the feature check passes and the SDK
        // is above 33; otherwise it is forced off whatever the XML says.
        if (FontScaleUtils.isFeatureSupported(getContext()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            this.scrollClickable = typedArray.getBoolean(AttrResIds.scrollClickable, true);
        } else {
            scrollClickable = false;
        }
        attrEnabled = typedArray.getBoolean(AttrResIds.attrEnabled, true);
        typedArray.recycle();
    }

    public void setScrollClickable(boolean scrollClickable) {
        this.scrollClickable = scrollClickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Records the adapter position and raw coordinates of the down event, which
                // performClickIfNeeded compares against on up.
                View view = findChildViewUnder((int) event.getX(), (int) event.getY());
                if (view != null) {
                    motionPosition = getChildAdapterPosition(view);
                } else {
                    motionPosition = -1;
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                pointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // If the followed pointer is no longer in the event, the first pointer is followed
                // instead.
                if (event.findPointerIndex(pointerId) == -1) pointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
                // Only while scrolling has not stopped, for example a tap that halts a fling; a
                // tap on an idle list is left to normal click handling.
                if (scrollClickable && getScrollState() != SCROLL_STATE_IDLE) {
                    performClickIfNeeded(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A newly added finger becomes the followed pointer.
                pointerId = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // Every event still goes to RecyclerView, so scrolling behaves as usual.
        return super.onTouchEvent(event);
    }

    /**
     * Clicks the child under the finger when the touch moved no more than the touch slop on either
     * axis and the fling velocity is at most 160 px/s; any exception is logged and swallowed.
     */
    private void performClickIfNeeded(MotionEvent event) {
        try {
            int motionPosition = this.motionPosition;
            VLogUtils.d("VRecyclerView", "performExClickIfNeed, motionPosition=" + motionPosition);
            // Looks up the view for the down position, not the up position; it is null if that
            // item has scrolled out of view.
            View childAt = getLayoutManager().findViewByPosition(motionPosition);
            int touchSlop = ViewConfiguration.getTouchSlop();
            float distanceX = Math.abs(event.getRawX() - this.downRawX);
            float distanceY = Math.abs(event.getRawY() - this.downRawY);
            int findPointerIndex = event.findPointerIndex(event.getActionIndex());
            // Falls back to pointer index 0 when the lookup fails.
            if (findPointerIndex == -1) {
                findPointerIndex = 0;
            }
            // Dispatch locations are in this view's coordinates; MotionEvent.getXDispatchLocation
            // exists from API 34, which matches the SDK check in readAttributes.
            float xDispatchLocation = event.getXDispatchLocation(findPointerIndex);
            float yDispatchLocation = event.getYDispatchLocation(findPointerIndex);
            OverScroller overScroller = (OverScroller) getViewFlingerScroller();
            if (childAt == null || overScroller == null) {
                return;
            }
            float currVelocity = overScroller.getCurrVelocity();
            VLogUtils.d("VRecyclerView", "mCurrentVelocity:" + currVelocity);
            if (distanceX <= touchSlop * 1.0f && distanceY <= touchSlop * 1.0f && currVelocity <= 160.0f) {
                float x = event.getX();
                // The up event must land between the left and right padding.
                boolean z = x> (float) getPaddingLeft() && x < ((float) (getWidth() - getPaddingRight()));
                // Items that contain an explicitly focusable view are skipped.
                if (z && !childAt.hasExplicitFocusable()) {
                    View findClickableChild = findClickableChild(findChildViewUnder((int) event.getX(), (int) event.getY()), new float[]{xDispatchLocation, yDispatchLocation});
                    VLogUtils.d("VRecyclerView", "performExClickIfNeed click inList:" + z + ", childView:" + findClickableChild);
                    if (findClickableChild != null) {
                        // Pressed state is set around performClick so pressed-state drawables see
                        // the press.
                        findClickableChild.setPressed(true);
                        findClickableChild.performClick();
                        findClickableChild.setPressed(false);
                    }
                }
            }
        } catch (Exception ignore) {
            VLogUtils.d("VRecyclerView", "performExClickIfNeed failed.");
        }
    }

    /**
     * Walks down from the item under the touch, at each level taking the first visible, enabled
     * child that contains the point and converting the point into that child's coordinates. The
     * deepest child with click listeners wins; if there is none, the item view itself is returned,
     * even without listeners.
     */
    private View findClickableChild(View view, float[] points) {
        if (view == null) {
            return null;
        }
        // points starts in this view's coordinates and is rewritten in place into the item's
        // coordinates.
        transformPointToViewLocal(points, view);
        View clickableChild = null;
        View child = view;
        while (child instanceof ViewGroup) {
            boolean isFind = false;
            int count = ((ViewGroup) child).getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = ((ViewGroup) child).getChildAt(i);
                if (childView != null && childView.getVisibility() == VISIBLE && childView.isEnabled()) {
                    if (isTransformedTouchPointInView(points[0], points[1], childView, null)) {
                        child = childView;
                        isFind = true;
                        transformPointToViewLocal(points, childView);
                        break;
                    }
                }
            }
            if (!isFind) {
                break;
            } else {
                if (child.hasOnClickListeners()) {
                    clickableChild = child;
                }
            }
        }
        if (clickableChild != null && clickableChild.hasOnClickListeners()) {
            return clickableChild;
        }
        return view;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
    }

    /**
     * Builds an InterpolatedSmoothScroller with the current smoothScrollInterpolator and the given
     * offset, preferring the end when the layout is reversed; a layout manager must be set, since
     * it is called directly.
     */
    public void smoothScrollToPosition(int position, int offset) {
        InterpolatedSmoothScroller linearRecyclerViewSmoothScroller =
                new InterpolatedSmoothScroller(getContext(),
                        smoothScrollInterpolator);
        linearRecyclerViewSmoothScroller.setOffset(offset);
        linearRecyclerViewSmoothScroller.setPreferEnd(getReverseLayout());
        linearRecyclerViewSmoothScroller
                .setTargetPosition(position);
        getLayoutManager().startSmoothScroll(linearRecyclerViewSmoothScroller);
    }
}
