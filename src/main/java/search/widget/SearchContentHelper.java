/*
 * Manages the content area of a search box: a horizontal LinearLayout placed in a RelativeLayout
 * parent, with its background, tint, size, margins and anchoring rules. Setters store their value
 * in fields and touch the view only once it exists, and onViewCreated replays the stored values,
 * so setters may run before or after creation. ensureAddedToParent attaches the view with rules
 * chosen by layoutMode. The execute*Anim methods add ValueAnimator listeners that turn a float
 * progress into width, start margin, end margin and background alpha for the move into or out of
 * search. Width frames subtract from defaultWidth, which updateDefaultWidth measures before the
 * width starts to change.
 */
package search.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.widget.support.DrawableIds;
import app.widget.support.LayoutIds;
import app.widget.support.StringIds;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.RoundRectDrawable;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;

/**
 * @ClassName SearchContentHelper
 * @Description 搜索框内容区域 helper类
 */
public class SearchContentHelper extends BaseClearHelper {
    /**
     * Tag for the debug lines; the log in setBackgroundAlpha uses it even when VLogUtils.DEBUG is
     * off.
     */
    private final String logTag = "vsearchview_6.1.0.1_VSearchViewSearchContentHelper";
    /**
     * Background given to the view on creation; setBackground and setBackgroundColor both update
     * it, so a later onViewCreated reuses the last drawable.
     */
    private Drawable background;
    private float cornerRadius;
    private int backgroundColor;

    /**
     * Default color of the last tint. 0 counts as unset: getTintColor then loads the resource
     * color, so a tint of exactly 0 is not kept.
     */
    private int tintColor;

    private int width;
    /**
     * Width before the search transition; every width frame is this value minus the scaled start
     * and end areas.
     */
    private int defaultWidth;

    /**
     * -1 marks a margin as unset: the getters fall back to the default, and ensureAddedToParent
     * skips negative values.
     */
    private int defaultMarginStart = -1;
    private int marginStart = -1;
    private int defaultMarginEnd = -1;
    private int marginEnd = -1;

    /**
     * Replayed by onViewCreated through setEnabled, so disabling before creation still dims the
     * view.
     */
    private boolean contentEnabled = true;
    private int minHeight;

    // 0 为默认布局模式
    private int layoutMode;

    public SearchContentHelper(Context context, ViewGroup parent, boolean hasMargin, boolean lightTheme, View.OnClickListener clickListener, StateListener stateListener) {
        super(context, parent, hasMargin, lightTheme, clickListener, stateListener);
    }

    /**
     * Final frame of a width animation: width and start margin at progress 1. Entering search, it
     * sets state 2 and anchors to the start of layoutIdJ. Leaving, it sets state 1 and anchors to
     * the parent end, in mode 0 only.
     */
    private void applyEndState(boolean isToSearch, int searchContentStartArea, int searchContentEndArea) {
        updateWidthAndMarginStart(isToSearch, searchContentStartArea, searchContentEndArea, 1f);
        if (isToSearch) {
            setState(2);
            alignStartOf(LayoutIds.layoutIdJ);
        } else {
            setState(1);
            if (0 == layoutMode) {
                alignParentEnd();
            }
        }
    }

    /**
     * First frame of a width animation. A RelativeLayout child anchored on both sides takes its
     * width from the anchors, so one end-side rule is removed before the explicit width at
     * progress 0 is set. ALIGN_PARENT_END is removed when entering search or in a non-default
     * mode, START_OF otherwise.
     */
    private void applyStartState(boolean isToSearch, int searchContentStartArea, int searchContentEndArea) {
        if (isToSearch || 0 != layoutMode) {
            clearAlignParentEnd();
        } else {
            clearStartOf();
        }
        updateWidthAndMarginStart(isToSearch, searchContentStartArea, searchContentEndArea, 0f);
    }

    /**
     * Enabled content is opaque. Disabled content is drawn at 0.4 alpha with dynamic color and at
     * 0.3 without. Nothing happens before the view exists; onViewCreated calls setEnabled again
     * later.
     */
    private void updateContentAlpha(boolean enabled) {
        if (isCreated()) {
            if (VThemeIconUtils.isDynamicColorEnabled(context)) {
                ((LinearLayout) contentView).setAlpha(enabled ? 1.0f : 0.4f);
            } else {
                ((LinearLayout) contentView).setAlpha(enabled ? 1.0f : 0.3f);
            }
        }
    }

    /**
     * A null tint is ignored. The default color is recorded even before the view exists. In margin
     * mode, a RoundRectDrawable background is recolored in place and stored through setBackground.
     * Any other background is replaced by the drawable that ViewCompatUtils.tintDrawable returns
     * for the given mode.
     */
    private void applyBackgroundTint(ColorStateList value, PorterDuff.Mode mode) {
        if (value != null) {
            tintColor = value.getDefaultColor();
            if (isCreated()) {
                Drawable background = ((LinearLayout) contentView).getBackground();
                if (background != null) {
                    if (hasMargin && background instanceof RoundRectDrawable) {
                        RoundRectDrawable drawable = (RoundRectDrawable) background;
                        drawable.setColor(tintColor);
                        setBackground(drawable);
                    } else {
                        ((LinearLayout) contentView).setBackground(ViewCompatUtils.tintDrawable(background, value, mode));
                    }
                }
            }
        }
    }

    /**
     * The stored height is applied again by onViewCreated when it is above 0.
     */
    private void setMinHeight(int value) {
        this.minHeight = value;
        if (isCreated()) {
            ((LinearLayout) contentView).setMinimumHeight(minHeight);
        }
    }

    /**
     * Width is always recorded. A start margin below 0, such as the -1 marker, is neither stored
     * nor applied. The params are changed only when they are RelativeLayout.LayoutParams, and
     * setLayoutParams is called so the change is laid out.
     */
    private void setWidthAndMarginStart(int w, int ms) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d(logTag, "setSearchContentWidthAndMarginStart:width=" + w + ",marginStart=" + ms);
        }
        this.width = w;
        if (-1 < ms) this.marginStart = ms;
        if (isCreated()) {
            if (null != ((LinearLayout) contentView).getLayoutParams() && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams();
                layoutParams.width = w;
                if (ms > -1) {
                    layoutParams.setMarginStart(ms);
                }
                ((LinearLayout) contentView).setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Animates only the width by endArea. With a start area of 0, each frame also sets the start
     * margin to 0.
     */
    public void animateWidthAndMargin(ValueAnimator valueAnimator, int endArea, boolean isToSearch) {
        executeWidthAndMarginAnim(valueAnimator, 0, endArea, isToSearch, null, null);
    }

    public void animateWidthAndMarginWithListeners(ValueAnimator valueAnimator, int endArea, boolean isToSearch, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
        executeWidthAndMarginAnim(valueAnimator, 0, endArea, isToSearch, updateListener, animatorListener);
    }

    /**
     * Lazily replaces a negative margin with the default. While both are -1, the result is -1,
     * which ensureAddedToParent treats as not set.
     */
    public int getMarginEnd() {
        if (marginEnd < 0) marginEnd = defaultMarginEnd;
        return marginEnd;
    }

    public int getMarginStart() {
        if (marginStart < 0) marginStart = defaultMarginStart;
        return marginStart;
    }

    /**
     * Example: after resetTint sets 0, this reads the color for DrawableIds.drawableIdA and caches
     * it in tintColor.
     */
    public int getTintColor() {
        if (tintColor == 0) tintColor = ColorUtils.getColor(context, DrawableIds.drawableIdA);
        return tintColor;
    }

    /**
     * Attaches the view first if needed. The value comes from the last layout pass, so it is 0
     * until the parent has laid the view out.
     */
    public float getBottom() {
        if (!isAttached()) ensureAddedToParent();
        return ((LinearLayout) contentView).getBottom();
    }

    public float getLeft() {
        if (!isAttached()) ensureAddedToParent();
        return ((LinearLayout) contentView).getLeft();
    }

    public float getRight() {
        if (!isAttached()) ensureAddedToParent();
        return ((LinearLayout) contentView).getRight();
    }

    /**
     * Returns 0 while detached. Otherwise it returns the requested width, which may be
     * MATCH_PARENT (-1) in mode 0 instead of a pixel size.
     */
    public int getLayoutWidth() {
        int i = 0;
        if (isAttached()) {
            i = ((LinearLayout) contentView).getLayoutParams().width;
        }
        return i;
    }

    /**
     * A value is accepted only before the view is inflated. Afterwards it is dropped, with a debug
     * log.
     */
    public void setMinHeightOrWarn(int value) {
        if (contentView != null) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(logTag, "当前按钮已完成初始化，请调用setXXX()设置");
            }
            return;
        }
        setMinHeight(value);
    }

    @Override
    protected LinearLayout inflateView() {
        return createContentLayout();
    }

    private LinearLayout createContentLayout() {
        SearchContentLayout layout = new SearchContentLayout(context);
        layout.setId(LayoutIds.layoutIdF);
        // A LinearLayout is horizontal by default, so this centers the children vertically in the
        // row.
        layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    /**
     * layoutMode sets the width: modes 1 and 2 read dimension resources, every other mode uses
     * MATCH_PARENT. Both end-side rules are removed first, so at most one remains. In mode 0,
     * state 1 anchors to the start of layoutIdJ and every other state to the parent end. Modes 1
     * and 2 keep neither rule.
     */
    private void applyLayoutParams(ViewGroup.LayoutParams layoutParams, int newState) {
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).width = 1 == layoutMode ? ColorUtils.getDimensionPixelSize(context,
                    StringIds.stringIdExtraD) : 2 == layoutMode ? ColorUtils.getDimensionPixelSize(context,
                    StringIds.stringIdExtraC) : RelativeLayout.LayoutParams.MATCH_PARENT;

            ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.START_OF);
            ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ALIGN_PARENT_END);
            if (1 == newState) {
                if (0 == layoutMode) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.START_OF, LayoutIds.layoutIdJ);
                }
            } else {
                if (0 == layoutMode) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_END);
                }
            }
        }
    }

    /**
     * Refreshes the measured width, then adds extraWidth only when entering search. Example:
     * measured 600 and extra 40 give 640. If the view is detached or unmeasured, the old value is
     * kept and extraWidth is added to it.
     */
    public void addDefaultWidth(boolean isToSearch, int extraWidth) {
        updateDefaultWidth();
        if (isToSearch) {
            defaultWidth += extraWidth;
            if (VLogUtils.DEBUG) {
                VLogUtils.d(logTag, "recordSearchContentDefaultWidth.isToSearch:" + isToSearch + ",mDefaultSearchContentWidth:" + defaultWidth);
            }
        }
    }

    /**
     * @return 默认宽度是否发生变化
     */
    public boolean updateDefaultWidth() {
        boolean z = false;
        if (isAttached()) {
            int w = ((LinearLayout) contentView).getWidth();
            // A width of 0 means the view has not been measured yet. It is ignored, leaving
            // defaultWidth unchanged and the result false.
            if (w != 0) {
                if (defaultWidth != w) z = true;
                defaultWidth = w;
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(logTag, "recordSearchContentDefaultWidth.mDefaultSearchContentWidth:" + defaultWidth);
                }
            }
        }
        return z;
    }

    /**
     * This and clearStartOf edit the params in place, with no setLayoutParams call. In
     * applyStartState, the setWidthAndMarginStart call that follows is what applies the change.
     */
    public void clearAlignParentEnd() {
        if (isCreated() && null != ((LinearLayout) contentView).getLayoutParams() && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_END);
        }
    }

    public void clearStartOf() {
        if (isCreated() && null != ((LinearLayout) contentView).getLayoutParams() && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams()).removeRule(RelativeLayout.START_OF);
        }
    }

    /**
     * Clearing tintColor first makes getTintColor reload the resource color. Calling
     * applyBackgroundTint directly skips setTintList's same-color check. SRC mode replaces the
     * background's own color with the tint.
     */
    public void resetTint() {
        tintColor = 0;
        applyBackgroundTint(ColorStateList.valueOf(getTintColor()), PorterDuff.Mode.SRC);
    }

    /**
     * Runs only while attached with a recorded width. The start margin is clamped to 0, so the -1
     * marker never reaches the params.
     */
    public void restoreDefaultWidth() {
        if (isAttached() && 0 < defaultWidth) {
            setWidthAndMarginStart(defaultWidth, Math.max(defaultMarginStart, 0));
        }
    }

    public void setBackground(Drawable value) {
        this.background = value;
        if (isCreated()) {
            ((LinearLayout) contentView).setBackground(background);
        }
    }

    /**
     * Works only in margin mode with a RoundRectDrawable background; otherwise it logs and
     * returns.
     */
    public void setBackgroundAlpha(float alpha) {
        if (!isCreated() || !hasMargin || ((LinearLayout) contentView).getBackground() == null || !(((LinearLayout) contentView).getBackground() instanceof RoundRectDrawable)) {
            VLogUtils.d(logTag, "SearchContent.value == null || null == value.background || VRoundedCornerDrawable != value.background");
            return;
        }
        RoundRectDrawable drawable = (RoundRectDrawable) ((LinearLayout) contentView).getBackground();
        int tintColor = getTintColor();
        // alpha scales the tint's own alpha. A tint alpha of 255 at 0.5 passes 0.5; a tint alpha
        // of 128 at 0.5 passes about 0.25.
        drawable.setColor(ViewCompatUtils.getColorWithAlpha(tintColor, (alpha * Color.alpha(tintColor)) / 255.0f));
        ((LinearLayout) contentView).setBackground(drawable);
    }

    /**
     * Ignored when hasMargin is set. After the color is applied, the resulting drawable is saved
     * as background, so a recreated view shows the same color.
     */
    public void setBackgroundColor(int backgroundColor) {
        if (!hasMargin) {
            this.backgroundColor = backgroundColor;
            if (isCreated()) {
                ((LinearLayout) contentView).setBackgroundColor(this.backgroundColor);
                this.background = ((LinearLayout) contentView).getBackground();
            }
        }
    }

    /**
     * onViewCreated uses the stored radius when it builds the rounded drawable. A live background
     * is changed only if it is a RoundRectDrawable.
     */
    public void setCornerRadius(float value) {
        this.cornerRadius = value;
        if (isCreated() && null != ((LinearLayout) contentView).getBackground() && ((LinearLayout) contentView).getBackground() instanceof RoundRectDrawable) {
            ((RoundRectDrawable) (((LinearLayout) contentView).getBackground())).setCornerRadius(value);
        }
    }

    public void setTintList(ColorStateList value, PorterDuff.Mode mode) {
        // The check compares against the field, not getTintColor. So while tintColor is still 0, a
        // tint whose default color is 0 is skipped.
        if (value != null && value.getDefaultColor() == tintColor) {
            return;
        }
        applyBackgroundTint(value, mode);
    }

    public void setEnabled(boolean value) {
        // The flag is kept for onViewCreated.
        this.contentEnabled = value;
        if (isCreated()) {
            ((LinearLayout) contentView).setEnabled(value);
            updateContentAlpha(value);
        }
    }

    /**
     * defaultChange also makes value the fallback for getMarginEnd. The params are cast to
     * MarginLayoutParams unchecked, so the parent's params must extend that class, as
     * RelativeLayout's do.
     */
    public void setMarginEnd(int value, boolean defaultChange) {
        this.marginEnd = value;
        if (defaultChange) defaultMarginEnd = value;
        if (isCreated()) {
            if (null != ((LinearLayout) contentView).getLayoutParams()) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((LinearLayout) contentView).getLayoutParams();
                marginLayoutParams.setMarginEnd(value);
                ((LinearLayout) contentView).setLayoutParams(marginLayoutParams);
            }
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Replays stored values: minimum height, then background, then enabled state. Margin mode
        // uses the stored drawable, or else a new RoundRectDrawable. Its radius is cornerRadius,
        // or the stringIdC dimension when cornerRadius is 0 or less, and its color is
        // getTintColor.
        if (contentView != null) {
            if (0 < minHeight) setMinHeight(minHeight);
            if (hasMargin) {
                if (background != null) {
                    setBackground(background);
                } else {
                    setBackground(new RoundRectDrawable(cornerRadius > 0 ? cornerRadius : ColorUtils.getDimensionPixelSize(context,
                            StringIds.stringIdC), getTintColor()));
                }
            } else {
                // With allowTint, a drawable looked up by name replaces any stored background or
                // color.
                if (allowTint) {
                    int id = VPadUtils.getIdentifier(context, "vigour_list_search_bg_normal_light",
                            "drawable", "vivo");
                    setBackground(ColorUtils.getDrawable(context, id));
                } else {
                    if (background != null) {
                        setBackground(background);
                    } else {
                        // An ARGB int with alpha 0x80 or more is negative in Java. So this check
                        // replays any nonzero color, opaque colors included.
                        if (0 != backgroundColor) setBackgroundColor(backgroundColor);
                    }
                }
            }
            // Runs last so updateContentAlpha acts on the finished view.
            setEnabled(contentEnabled);
        }
    }

    /**
     * Entering search, alpha equals progress; leaving, it is 1 minus progress. At progress 0.25,
     * that gives 0.25 entering and 0.75 leaving.
     */
    public void updateBackgroundAlpha(boolean isToSearch, float progress) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d(logTag, "updateSearchContentBackgroundAlpha isToSearch=" + isToSearch + ",progress=" + progress);
        }
        setBackgroundAlpha(isToSearch ? progress : (1f - progress));
    }

    public void updateMarginEnd(boolean isToSearch, int marginEndRange, float progress) {
        // Truncated toward zero. With range 48 at progress 0.3, entering gives 14 (from 14.4) and
        // leaving gives 33 (from 33.6).
        int marginEnd = ((int) (marginEndRange * (isToSearch ? (progress) : (1f - progress))));
        if (VLogUtils.DEBUG) {
            VLogUtils.d(logTag, "updateSearchContentMarginEnd, isToSearch=" + isToSearch + ", marginRange=" + marginEndRange + ", progress=" + progress + ", marginEnd=" + marginEnd);
        }
        // false keeps the configured default intact during animation.
        setMarginEnd(marginEnd, false);
    }

    /**
     * Example: defaultWidth 1000, start area 40, end area 200, entering at progress 0.25. Start
     * becomes 30 and end becomes 50, so width is 920 with margin start 30. Leaving at the same
     * progress gives start 10, end 150, width 840 and margin 10.
     */
    public void updateWidthAndMarginStart(boolean isToSearch, int searchContentStartArea, int searchContentEndArea, float progress) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d(logTag, "updateSearchContentWidthAndMarginStart(), isToSearch=" + isToSearch + ", searchContentStartArea=" + searchContentStartArea + ", searchContentEndArea=" + searchContentEndArea + ", progress=" + progress);
        }
        // A start area of 0 or less is used unscaled. A value below -1 then widens the content
        // while setWidthAndMarginStart ignores it as a margin.
        if (0 < searchContentStartArea) {
            searchContentStartArea = ((int) (searchContentStartArea * (isToSearch ? (1f - progress) : progress)));
        }
        searchContentEndArea = ((int) (searchContentEndArea * (isToSearch ? (progress) : (1f - progress))));
        if (VLogUtils.DEBUG) {
            VLogUtils.d(logTag, "updateSearchContentWidthAndMarginStart(), searchContentStartArea=" + searchContentStartArea + ",searchContentEndArea=" + searchContentEndArea + ",mDefaultSearchContentWidth=" + defaultWidth);
        }
        setWidthAndMarginStart(defaultWidth - searchContentStartArea - searchContentEndArea, searchContentStartArea);
    }

    @Override
    public void applyState(int newState, boolean animate) {
        // While attached, recomputes width and anchoring for newState. Whatever the state, it then
        // sets the background to the full tint alpha.
        if (isAttached()) {
            if (null != ((LinearLayout) contentView).getLayoutParams()) {
                ViewGroup.LayoutParams layoutParams = ((LinearLayout) contentView).getLayoutParams();
                applyLayoutParams(layoutParams, newState);
                ((LinearLayout) contentView).setLayoutParams(layoutParams);
            }
        }
        updateBackgroundAlpha(true, 1f);
    }

    @Override
    public void setCurrentState(int currentState) {
        // A change of layout mode resets to state 0; setting the same mode does nothing.
        if (layoutMode != currentState) {
            layoutMode = currentState;
            setState(0);
        }
    }

    public void alignParentEnd() {
        if (isCreated() && null != ((LinearLayout) contentView).getLayoutParams() && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
        }
    }

    public void alignStartOf(int id) {
        if (isCreated() && null != ((LinearLayout) contentView).getLayoutParams() && ((LinearLayout) contentView).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) ((LinearLayout) contentView).getLayoutParams()).addRule(RelativeLayout.START_OF, id);
        }
    }

    public void ensureAddedToParent() {
        ensureInflated();
        // The view is added once, and only to a RelativeLayout parent; otherwise it stays
        // detached. Its params start at full width, wrap height, parent start and vertical center.
        // The state-0 rules from applyLayoutParams then follow: mode 0 adds ALIGN_PARENT_END, and
        // modes 1 and 2 replace the width.
        if (null == ((LinearLayout) contentView).getParent()) {
            if (null != parent && parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                applyLayoutParams(layoutParams, 0);
                if (0 <= getMarginStart()) layoutParams.setMarginStart(getMarginStart());
                if (0 <= getMarginEnd()) layoutParams.setMarginEnd(getMarginEnd());
                parent.addView(contentView, layoutParams);
            }
        }
    }

    public void animateBackgroundAlpha(ValueAnimator value, boolean isToSearch) {
        executeBackgroundAlphaAnim(value, isToSearch, null, null);
    }

    /**
     * Listeners are added to the given animator, not swapped in, so reusing one animator across
     * calls stacks them. The start sets alpha to its first end (0 entering, 1 leaving) after the
     * caller's listener runs. The end sets the last end before it.
     */
    public void executeBackgroundAlphaAnim(ValueAnimator value, boolean isToSearch, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
        if (!isAttached()) ensureAddedToParent();
        if (VLogUtils.DEBUG) VLogUtils.d(logTag, "executeSearchContentBackgroundAlphaAnim：isToSearch=" + isToSearch);
        if (null != value) {
            value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((float) animation.getAnimatedValue());
                    if (VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "executeSearchContentBackgroundAlphaAnim：progress=" + progress);
                    }
                    updateBackgroundAlpha(isToSearch, progress);
                    if (null != updateListener) updateListener.onAnimationUpdate(animation);
                }
            });
            value.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (VLogUtils.DEBUG) VLogUtils.d(logTag, "executeSearchContentBackgroundAlphaAnim onAnimationStart");
                    if (null != animatorListener) animatorListener.onAnimationStart(animation);
                    updateBackgroundAlpha(isToSearch, 0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (VLogUtils.DEBUG) VLogUtils.d(logTag, "executeSearchContentBackgroundAlphaAnim onAnimationEnd");
                    updateBackgroundAlpha(isToSearch, 1f);
                    if (null != animatorListener) animatorListener.onAnimationEnd(animation);
                }
            });
        }
    }

    public void animateMarginEnd(ValueAnimator value, int marginRange, boolean isToSearch) {
        executeMarginEndAnim(value, marginRange, isToSearch, null, null);
    }

    /**
     * The start puts the margin at progress 0 before the caller's listener runs: 0 entering, the
     * full range leaving.
     */
    public void executeMarginEndAnim(ValueAnimator value, int range, boolean isToSearch, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
        if (!isAttached()) ensureAddedToParent();
        if (VLogUtils.DEBUG) VLogUtils.d(logTag, "executeSearchContentMarginEndAnim：isToSearch=" + isToSearch + ",marginEndRange=" + range);
        if (null != value) {
            value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((float) animation.getAnimatedValue());
                    if (VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "executeSearchContentMarginEndAnim：progress=" + progress);
                    }
                    updateMarginEnd(isToSearch, range, progress);
                    if (null != updateListener) updateListener.onAnimationUpdate(animation);
                }
            });
            value.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (VLogUtils.DEBUG) VLogUtils.d(logTag, "executeSearchContentMarginEndAnim onAnimationStart");
                    updateMarginEnd(isToSearch, range, 0f);
                    if (null != animatorListener) animatorListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (VLogUtils.DEBUG) VLogUtils.d(logTag, "executeSearchContentMarginEndAnim onAnimationEnd");
                    updateMarginEnd(true, range, 0f);
                    if (null != animatorListener) animatorListener.onAnimationEnd(animation);
                }
            });
        }
    }

    public void animateWidthAndMarginRange(ValueAnimator value, int searchContentStartArea, int searchContentEndArea, boolean isToSearch) {
        executeWidthAndMarginAnim(value, searchContentStartArea, searchContentEndArea, isToSearch, null, null);
    }

    /**
     * Each frame changes the width before the caller's update listener runs. When leaving search,
     * restoreDefaultWidth runs after the caller's end listener. That listener sees the width at
     * progress 1, and the full defaultWidth is restored afterwards.
     */
    public void executeWidthAndMarginAnim(ValueAnimator value, int startArea, int endArea, boolean isToSearch, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
        if (!isAttached()) ensureAddedToParent();
        //开始的时候记录一次宽度
        if (isToSearch) updateDefaultWidth();
        if (VLogUtils.DEBUG) {
            VLogUtils.d(logTag, "executeSearchContentWidthAndMarginAnim：isToSearch=" + isToSearch + ",searchContentStartArea=" + startArea + ",searchContentEndArea=" + endArea);
        }
        if (null != value) {
            value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = ((float) animation.getAnimatedValue());
                    if (VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "executeSearchContentWidthAndMarginAnim：progress=" + progress);
                    }
                    updateWidthAndMarginStart(isToSearch, startArea, endArea, progress);
                    if (null != updateListener) updateListener.onAnimationUpdate(animation);
                }
            });
            value.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (VLogUtils.DEBUG) VLogUtils.d(logTag, "executeSearchContentWidthAndMarginAnim onAnimationStart");
                    applyStartState(isToSearch, startArea, endArea);
                    if (null != animatorListener) animatorListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (VLogUtils.DEBUG) VLogUtils.d(logTag, "executeSearchContentWidthAndMarginAnim onAnimationEnd");
                    applyEndState(isToSearch, startArea, endArea);
                    if (null != animatorListener) animatorListener.onAnimationEnd(animation);
                    if (!isToSearch) restoreDefaultWidth();
                }
            });
        }
    }

    /**
     * Adds nothing to LinearLayout beyond its constructor.
     */
    private class SearchContentLayout extends LinearLayout {
        SearchContentLayout(Context context) {
            super(context);
        }
    }
}
