package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.tabs.TabColorRes;
import com.torviria.widget.tabs.TabDimenRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip under VTabLayout: a horizontal scroll view that holds one view per tab in a
 * sliding strip, draws the selection indicator under the selected tab, and reports selection
 * changes to its listeners. Mode 0 scrolls, mode 1 shares the width equally between the tabs.
 * The protected fields are the state the subclass styles; the hooks (applyTextStyle,
 * prepareTextScale, ellipsizeTabTexts, onTabsChanged, removeAllTabs) let it restyle the tab texts.
 */
public class VTabLayoutInternal extends HorizontalScrollView {
    /** Raised by the subclass while a text scale animation is being set up. */
    public static boolean textScaleAnimationStarted;

    /** Context of the view. */
    protected final Context context;
    /** Legacy style. */
    protected boolean legacyStyle;
    /** Orientation last seen. */
    protected int orientation;
    /** Texts take their selected style at once, without animation. */
    protected boolean skipTextAnimation;
    /** Layout type: 10 line tabs, 11 sub tabs, 12 segmented. */
    protected int tabLayoutType = 10;
    /** Area passed to tab items. */
    protected int tabLayoutArea = 100;
    /** Indicator height in pixels. */
    protected int tabIndicatorHeight;
    /** Indicator corner radius when collapsed and expanded; negative means unused. */
    protected float collapsedIndicatorRadius = -1.0f;
    protected float expandedIndicatorRadius = -1.0f;
    /** Start and end padding of the strip. */
    protected int tabStripPaddingStart;
    protected int tabStripPaddingEnd;
    /** Indicator animation duration in ms. */
    protected int indicatorAnimationDuration = 250;
    /** Normal and selected text sizes in px, and the base sizes they are scaled from. */
    protected float normalTextSize;
    protected float selectedTextSize;
    protected float baseNormalTextSize;
    protected float baseSelectedTextSize;
    /** Text weight, -1 when unset. */
    protected int textWeight = -1;
    /** A global theme is applied. */
    protected boolean globalTheme;
    /** Indicator colour, segment indicator colour and its default. */
    protected int indicatorColor;
    protected int segmentIndicatorColor;
    protected int defaultSegmentIndicatorColor;
    /** Selected and unselected text colours. */
    protected int selectedTextColor;
    protected int normalTextColor;
    /** Follow the system colour and the system corner style. */
    protected boolean followSystemColor;
    protected boolean followSystemFillet;
    /** Corner radius following the system. */
    protected float filletRadius;
    /** Indicator offset from the bottom edge. */
    protected int indicatorBottomOffset;
    /** The strip. */
    protected final SlidingTabIndicator slidingTabIndicator;
    /** Collapsing text sizes: expanded, collapsed selected, collapsed normal. */
    protected float collapsingExpandedTextSize;
    protected float collapsingSelectedTextSize;
    protected float collapsingNormalTextSize;
    /** Maximum tab text width, applied while limitTabTextWidth is set. */
    protected int maxTabTextWidth = Integer.MAX_VALUE;
    protected boolean limitTabTextWidth;
    /** The ellipsize pass has run. */
    protected boolean ellipsized;
    /** Tabs collapse with the app bar. */
    protected boolean collapsingTabLayout;
    /** Button style. */
    protected boolean buttonStyle;
    /** Scale runs although the sizes are equal (coordinator fully collapsed). */
    protected boolean forceTextScale;
    /** The divider shows from the start. */
    protected boolean showDividerAtStart;
    /** Embedded in a toolbar. */
    protected boolean embedToolBar;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;
    private int tabMode = 0;
    private int tabGravity = 0;
    private int tabPaddingStart;
    private int tabPaddingEnd;
    private int tabPaddingBottom;
    private int defaultHeightDp = -1;
    private ColorStateList tabTextColors;
    private int tabBackgroundColor;
    private boolean lightEffectEnable;
    private ValueAnimator indicatorAnimator;
    private final Rect segmentIndicatorBounds = new Rect();

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        this.slidingTabIndicator = new SlidingTabIndicator(context);
        // The strip is the scroll view's only child. Every tab view goes into the strip, not into
        // this view.
        super.addView(this.slidingTabIndicator, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.tabIndicatorHeight = dp(3);
        this.orientation = context.getResources().getConfiguration().orientation;
        // Until colours are set, the tabs use the theme's text colours.
        this.tabTextColors = new TextView(context).getTextColors();
        // The selected and normal text colours and the indicator colour that applyTabTextColors and
        // applyIndicatorColor apply and a recolouring (setTabItemColors, setIndicatorColorInternal) keeps.
        this.selectedTextColor = context.getColor(TabColorRes.selectedTextColor);
        this.normalTextColor = context.getColor(TabColorRes.normalTextColor);
        this.indicatorColor = context.getColor(TabColorRes.indicatorColor);
    }

    public int getTabLayoutType() {
        return tabLayoutType;
    }

    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        // A ColorStateList takes the first matching state set, and the empty set matches every
        // state. So the selected entry must come first.
        return new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET}, new int[]{selectedColor, normalColor});
    }

    // ---- tabs

    public int getTabCount() {
        return tabs.size();
    }

    /** The tab at the position, or null. */
    public Tab getTabAt(int position) {
        if (position < 0 || position >= tabs.size()) {
            return null;
        }
        return tabs.get(position);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab, boolean setSelected) {
        // Tabs are only appended and only cleared all at once, so a tab's position always equals
        // its index in tabs.
        tab.position = tabs.size();
        tabs.add(tab);
        TabView view = tab.view;
        applyTabViewStyle(view);
        slidingTabIndicator.addView(view, createTabLayoutParams());
        view.update();
        if (setSelected) {
            selectTab(tab);
        }
        onTabsChanged();
    }

    /** Removes every tab. */
    public void removeAllTabs() {
        // Listeners are not told. The selection is dropped silently, and ellipsized is reset so
        // that the next layout runs the ellipsize pass on the new tabs.
        slidingTabIndicator.removeAllViews();
        for (Tab tab : tabs) {
            tab.parent = null;
        }
        tabs.clear();
        selectedTab = null;
        ellipsized = false;
    }

    /** Called when the tabs changed. */
    protected void onTabsChanged() {
        requestLayout();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Selects the tab: listeners hear unselected, then selected; a second select reports reselected. */
    public void selectTab(Tab tab) {
        Tab previous = selectedTab;
        // Selecting the selected tab again reports only onTabReselected. Selecting null while
        // nothing is selected does nothing.
        if (previous == tab) {
            if (previous != null) {
                // Listeners are called from the last added to the first.
                for (int k = listeners.size() - 1; k >= 0; k--) {
                    listeners.get(k).onTabReselected(tab);
                }
            }
            return;
        }
        int newPosition = tab != null ? tab.position : -1;
        if (newPosition != -1) {
            // The indicator animation starts before selectedTab changes and before any listener
            // runs. A null tab clears the selection without moving the indicator.
            animateIndicatorToPosition(newPosition);
        }
        selectedTab = tab;
        for (int k = 0; k < tabs.size(); k++) {
            tabs.get(k).view.setSelected(k == newPosition);
        }
        if (previous != null) {
            for (int k = listeners.size() - 1; k >= 0; k--) {
                listeners.get(k).onTabUnselected(previous);
            }
        }
        if (tab != null) {
            for (int k = listeners.size() - 1; k >= 0; k--) {
                listeners.get(k).onTabSelected(tab);
            }
        }
    }

    public void selectTabAndUpdate(Tab tab, boolean updateIndicator, boolean notify) {
        if (notify) {
            selectTab(tab);
        } else {
            // Without notify, the selection changes with no listener call and no indicator
            // animation.
            selectedTab = tab;
            for (int k = 0; k < tabs.size(); k++) {
                tabs.get(k).view.setSelected(tabs.get(k) == tab);
            }
        }
        if (updateIndicator && tab != null) {
            setScrollPosition(tab.position, 0.0f, true, true);
        }
    }

    /** Scrolls the strip so that the tab at the position is in view. */
    public void scrollToTab(int position) {
        View child = slidingTabIndicator.getChildAt(position);
        if (child != null) {
            smoothScrollTo(scrollXForPosition(position, 0.0f), 0);
        }
    }

    /** Puts the indicator on the position at once. */
    public void setScrollPosition(int position) {
        setScrollPosition(position, 0.0f, true, true);
    }

    /**
     * Moves the indicator to position + offset (offset in [0, 1) toward the next tab), as a pager
     * scroll does, and scrolls the strip with it.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedState, boolean updateIndicator) {
        // The selected state follows the nearer tab. For example, position 2 with offset 0.6
        // rounds to 3. A rounded position outside the strip leaves everything unchanged.
        int roundedPosition = Math.round(position + positionOffset);
        if (roundedPosition < 0 || roundedPosition >= slidingTabIndicator.getChildCount()) {
            return;
        }
        if (updateIndicator) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                // Cancelled so that a running selection animation does not overwrite the indicator
                // on its next frame.
                indicatorAnimator.cancel();
            }
            // Uses the unrounded offset, so the indicator slides smoothly between the two tabs.
            slidingTabIndicator.setIndicatorPositionFromTabPosition(position, positionOffset);
        }
        scrollTo(scrollXForPosition(position, positionOffset), 0);
        if (updateSelectedState) {
            for (int k = 0; k < slidingTabIndicator.getChildCount(); k++) {
                slidingTabIndicator.getChildAt(k).setSelected(k == roundedPosition);
            }
        }
    }

    /** Lays the tab's view out again after a height or padding change. */
    protected void relayoutTab(Tab tab) {
        if (tab != null && tab.view != null) {
            applyTabViewStyle(tab.view);
            tab.view.requestLayout();
        }
    }

    /** Refreshes the tab views; with requestLayout, lays them out again. */
    public void updateAllTabs(boolean requestLayout) {
        for (Tab tab : tabs) {
            tab.view.update();
        }
        if (requestLayout) {
            requestLayout();
        }
    }

    public boolean isIndicatorAnimating() {
        return indicatorAnimator != null && indicatorAnimator.isRunning();
    }

    public void updateSlidingTabIndicator(int position) {
        slidingTabIndicator.setIndicatorPositionFromTabPosition(position, 0.0f);
    }

    public long getScrollDuration() {
        return indicatorAnimationDuration;
    }

    // ---- text style hooks

    /** Applies the selected or normal text style at once. */
    protected void applyTextStyle(TextView textView, boolean selected) {
        if (textView == null) {
            return;
        }
        if (normalTextSize > 0.0f) {
            // A normal size of 0 leaves the text size alone. The selected size is used only when
            // it is positive.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected && selectedTextSize > 0.0f ? selectedTextSize : normalTextSize);
        }
        if (tabTextColors != null) {
            textView.setTextColor(tabTextColors);
        }
    }

    /** Lets the text draw unclipped while it scales. */
    protected void prepareTextScale(TextView textView, boolean selected) {
        textView.setEllipsize(null);
        textView.setMaxLines(1);
    }

    /** Ellipsize pass over the tab texts, run once after layout. */
    protected void ellipsizeTabTexts() {
        for (Tab tab : tabs) {
            setTextViewEllipsize(tab);
        }
        ellipsized = true;
    }

    public void setTextViewEllipsize(Tab tab) {
        if (tab == null || tab.view == null) {
            return;
        }
        TextView textView = tab.view.getTextView();
        if (textView != null) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setSubTabLayoutWeight(TextView textView) {
        // Typeface.create with an explicit weight exists only from API 28 (P). On older platforms
        // the weight is ignored.
        if (textView != null && textWeight > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            textView.setTypeface(android.graphics.Typeface.create(textView.getTypeface(), textWeight, false));
        }
    }

    /** Text widths at the selected size (index 0) and at the normal size (index 1), paddings included. */
    protected float[] measureTextWidths(TextView textView, float normalSize, float selectedSize) {
        // Works on a copy, so measuring at other sizes does not change the text view's own paint.
        Paint paint = new Paint(textView.getPaint());
        CharSequence text = textView.getText();
        String string = text != null ? text.toString() : "";
        int paddings = textView.getPaddingLeft() + textView.getPaddingRight();
        paint.setTextSize(selectedSize);
        float selectedWidth = paint.measureText(string) + paddings;
        paint.setTextSize(normalSize);
        float normalWidth = paint.measureText(string) + paddings;
        return new float[]{selectedWidth, normalWidth};
    }

    /** Whether the text grows from its right edge (right-to-left text). */
    protected boolean isTextRtl(TextView textView) {
        return textView.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /** Whether the tabs sit in a toolbar. */
    protected boolean isEmbedToolBar() {
        return embedToolBar;
    }

    /** Whether selection changes animate: once the tabs are laid out. */
    protected boolean isSelectionAnimated() {
        return isLaidOut();
    }

    // ---- styling set up by the subclass

    /** Tab text colours from selectedTextColor and normalTextColor. */
    protected void applyTabTextColors() {
        // A colour of 0 counts as unset, so a fully transparent colour is never applied through
        // here.
        if (selectedTextColor != 0 || normalTextColor != 0) {
            setTabTextColors(createColorStateList(normalTextColor, selectedTextColor));
        }
    }

    /** Indicator colour. */
    protected void applyIndicatorColor() {
        if (indicatorColor != 0) {
            setSelectedTabIndicatorColor(indicatorColor);
        }
    }

    /** Indicator height. */
    protected void applyIndicatorHeight() {
        slidingTabIndicator.setIndicatorHeight(tabIndicatorHeight);
    }

    /** Light effect set up. */
    protected void initEffect() {
        setLightEffectEnable(lightEffectEnable);
    }

    /** Sub tabs: tab widths follow their texts again. */
    protected void updateSubTabWidths() {
        for (Tab tab : tabs) {
            tab.view.requestLayout();
        }
    }

    /** Night mode changed: the indicator is drawn again. */
    protected void onUiModeChanged(int uiMode) {
        slidingTabIndicator.invalidate();
    }

    public void setLightEffectEnable(boolean lightEffectEnable) {
        this.lightEffectEnable = lightEffectEnable;
    }

    public void setTabTextColors(ColorStateList colors) {
        this.tabTextColors = colors;
        for (Tab tab : tabs) {
            TextView textView = tab.view.getTextView();
            if (textView != null) {
                textView.setTextColor(colors);
            }
        }
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public void setSelectedTabIndicatorColor(int color) {
        slidingTabIndicator.setIndicatorColor(color);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        this.tabIndicatorHeight = height;
        slidingTabIndicator.setIndicatorHeight(height);
    }

    public void setTabBackgroundColor(int color) {
        this.tabBackgroundColor = color;
        slidingTabIndicator.invalidate();
    }

    public int getTabMode() {
        return tabMode;
    }

    /** 0 scrollable, 1 fixed. */
    public void setTabMode(int mode) {
        if (mode != tabMode) {
            tabMode = mode;
            updateTabViews();
        }
    }

    /** 0 fill, 1 centre. */
    public void setTabGravity(int gravity) {
        if (gravity != tabGravity) {
            tabGravity = gravity;
            updateTabViews();
        }
    }

    public void setTabPaddingStart(int padding) {
        tabPaddingStart = padding;
        updateTabViews();
    }

    public void setTabPaddingEnd(int padding) {
        tabPaddingEnd = padding;
        updateTabViews();
    }

    public void setTabPaddingBottom(int padding) {
        tabPaddingBottom = padding;
        updateTabViews();
    }

    public void setTabLayoutPaddingEnd(int end) {
        slidingTabIndicator.setPaddingRelative(slidingTabIndicator.getPaddingStart(), slidingTabIndicator.getPaddingTop(), end, slidingTabIndicator.getPaddingBottom());
    }

    /** Start and end padding of the strip; -1 (no padding attribute given) is none. */
    protected void setTabStripPadding(int start, int end) {
        // Negative values, such as the -1 for "not given", become 0.
        slidingTabIndicator.setPaddingRelative(Math.max(start, 0), slidingTabIndicator.getPaddingTop(), Math.max(end, 0), slidingTabIndicator.getPaddingBottom());
    }

    /** Start and end padding of the whole layout. */
    protected void setLayoutPadding(int start, int end) {
        setPaddingRelative(start, getPaddingTop(), end, getPaddingBottom());
    }

    /** Height of the tab layout in dp; -1 (none set) takes a tab's height, TabDimenRes.tabHeight, unless the layout gives one. */
    public void setDefaultHeight(int heightDp) {
        this.defaultHeightDp = heightDp;
        requestLayout();
    }

    public boolean isCollapsingTabLayout() {
        return collapsingTabLayout;
    }

    // ---- segmented style

    public Rect getSegmentIndicatorBounds() {
        return segmentIndicatorBounds;
    }

    public void setSegmentIndicatorBounds(Rect bounds) {
        segmentIndicatorBounds.set(bounds);
        slidingTabIndicator.invalidate();
    }

    public void setSegmentIndicatorLeftRight(int left, int right) {
        segmentIndicatorBounds.left = left;
        segmentIndicatorBounds.right = right;
        slidingTabIndicator.invalidate();
    }

    public void setSegmentTextScale(float scale, int position) {
        Tab tab = getTabAt(position);
        if (tab != null && tab.view.getTextView() != null) {
            tab.view.getTextView().setScaleX(scale);
            tab.view.getTextView().setScaleY(scale);
        }
    }

    public void setSegmentTextStyle(int position, boolean selected) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            applyTextStyle(tab.view.getTextView(), selected);
        }
    }

    /**
     * While the segment indicator slides from startPosition toward selectedPosition, the text of
     * the target tab takes the selected colour in proportion to the offset.
     */
    public void updateSegmentScrollProgress(int startPosition, int selectedPosition, int left, int right, float offset) {
        segmentIndicatorBounds.left = left;
        segmentIndicatorBounds.right = right;
        for (int k = 0; k < tabs.size(); k++) {
            tabs.get(k).view.setSelected(k == selectedPosition);
        }
        slidingTabIndicator.invalidate();
    }

    // ---- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive default height overrides even an exact height from the parent. For example,
        // 40 dp at density 3 gives 120 px plus the vertical padding.
        if (defaultHeightDp > 0) {
            int height = dp(defaultHeightDp) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = getResources().getDimensionPixelSize(TabDimenRes.tabHeight) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // In fixed mode the strip is stretched to the view's width, so the weighted tab params
        // share that width.
        setFillViewport(tabMode == 1);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once after each rebuild of the tabs, when the first layout gives the texts their
        // widths.
        if (!ellipsized) {
            ellipsizeTabTexts();
        }
        // Tab bounds can move on any layout, so the indicator snaps back to the selected tab
        // unless an animation is running.
        if (selectedTab != null && (indicatorAnimator == null || !indicatorAnimator.isRunning())) {
            slidingTabIndicator.setIndicatorPositionFromTabPosition(selectedTab.position, 0.0f);
        }
    }

    private void updateTabViews() {
        for (int k = 0; k < slidingTabIndicator.getChildCount(); k++) {
            View child = slidingTabIndicator.getChildAt(k);
            applyTabViewStyle(child);
            child.setLayoutParams(createTabLayoutParams());
        }
        slidingTabIndicator.setGravity(tabGravity == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        requestLayout();
    }

    private void applyTabViewStyle(View view) {
        view.setPaddingRelative(tabPaddingStart, view.getPaddingTop(), tabPaddingEnd, tabPaddingBottom);
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        // Fixed mode with fill gravity uses zero width and weight 1, so every tab gets an equal
        // share. Any other combination lets tabs wrap their content.
        if (tabMode == 1 && tabGravity == 0) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private int scrollXForPosition(int position, float positionOffset) {
        // Only the scrollable mode (0) ever scrolls.
        if (tabMode != 0) {
            return 0;
        }
        View selectedChild = slidingTabIndicator.getChildAt(position);
        if (selectedChild == null) {
            return 0;
        }
        View nextChild = position + 1 < slidingTabIndicator.getChildCount() ? slidingTabIndicator.getChildAt(position + 1) : null;
        int selectedWidth = selectedChild.getWidth();
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        // Centres the tab in the view, then shifts by half of the tab and next widths times the
        // offset. For example, left 300, width 100 and view width 400 give 150. Adding offset 0.5
        // with a next width of 120 gives 205. Right-to-left layouts subtract the shift.
        int scrollBase = selectedChild.getLeft() + (selectedWidth / 2) - (getWidth() / 2);
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        return getLayoutDirection() == LAYOUT_DIRECTION_LTR ? scrollBase + scrollOffset : scrollBase - scrollOffset;
    }

    private void animateIndicatorToPosition(final int newPosition) {
        // Before the first layout, or for a missing tab, the indicator snaps into place without
        // animating or scrolling.
        if (!isLaidOut() || slidingTabIndicator.getChildAt(newPosition) == null) {
            slidingTabIndicator.setIndicatorPositionFromTabPosition(newPosition, 0.0f);
            return;
        }
        final int startScrollX = getScrollX();
        final int targetScrollX = scrollXForPosition(newPosition, 0.0f);
        final float startLeft = slidingTabIndicator.indicatorLeft;
        final float startRight = slidingTabIndicator.indicatorRight;
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        indicatorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        indicatorAnimator.setDuration(indicatorAnimationDuration);
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The target is re-read on every frame, so the indicator follows a tab whose text
                // is still scaling.
                float[] target = slidingTabIndicator.boundsOf(newPosition);
                slidingTabIndicator.setIndicator(startLeft + (target[0] - startLeft) * fraction, startRight + (target[1] - startRight) * fraction);
                scrollTo((int) (startScrollX + (targetScrollX - startScrollX) * fraction), 0);
            }
        });
        indicatorAnimator.start();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, 3 dp at density 2.625 gives 7.875 + 0.5, which
        // is 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The strip holding the tab views; it draws the indicator under the selected tab's text, or
     * the segment background and indicator in the segmented style.
     */
    public class SlidingTabIndicator extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private int indicatorHeight;
        private float indicatorRadius;
        float indicatorLeft = -1.0f;
        float indicatorRight = -1.0f;

        SlidingTabIndicator(Context context) {
            super(context);
            // A ViewGroup skips onDraw by default. The segment background below needs it to run.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            // This colour is used until setIndicatorColor is called.
            indicatorPaint.setColor(0xFF456FFF);
        }

        void setIndicatorColor(int color) {
            indicatorPaint.setColor(color);
            invalidate();
        }

        void setIndicatorHeight(int height) {
            indicatorHeight = height;
            invalidate();
        }

        public void setSelectedIndicatorRadius(float radius) {
            indicatorRadius = radius;
            invalidate();
        }

        void setIndicator(float left, float right) {
            indicatorLeft = left;
            indicatorRight = right;
            invalidate();
        }

        /** Left and right of the text of the tab at the position. */
        float[] boundsOf(int position) {
            View child = getChildAt(position);
            // Returns -1 for a missing or unmeasured tab. dispatchDraw skips a negative left edge,
            // so no indicator is drawn.
            if (child == null || child.getWidth() <= 0) {
                return new float[]{-1.0f, -1.0f};
            }
            float left = child.getLeft();
            float right = child.getRight();
            if (child instanceof TabView) {
                View content = ((TabView) child).getContentView();
                // The indicator spans the tab's content, its text or custom view, not its padding.
                if (content != null && content.getWidth() > 0) {
                    float contentLeft = child.getLeft() + content.getLeft();
                    float contentWidth = content.getWidth();
                    // Text scaling widens the indicator to match. For example, width 80 at scale
                    // 1.2 gives 96.
                    if (content instanceof TextView && content.getScaleX() != 1.0f) {
                        contentWidth = contentWidth * content.getScaleX();
                    }
                    left = contentLeft;
                    right = contentLeft + contentWidth;
                }
            }
            return new float[]{left, right};
        }

        void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
            float[] bounds = boundsOf(position);
            float left = bounds[0];
            float right = bounds[1];
            // Moves partway toward the next tab. For example, left 100 moving toward 220 with
            // offset 0.25 gives 130.
            if (positionOffset > 0.0f && position + 1 < getChildCount()) {
                float[] next = boundsOf(position + 1);
                left = left + (next[0] - left) * positionOffset;
                right = right + (next[1] - right) * positionOffset;
            }
            setIndicator(left, right);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The segmented style draws here, before the children, so the tab texts appear above
            // the pill. The pill's corner radius is half its height, which rounds its ends fully.
            if (tabLayoutType == 12 && !segmentIndicatorBounds.isEmpty()) {
                if (tabBackgroundColor != 0) {
                    segmentPaint.setColor(tabBackgroundColor);
                    rect.set(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());
                    canvas.drawRoundRect(rect, getHeight() / 2.0f, getHeight() / 2.0f, segmentPaint);
                }
                segmentPaint.setColor(segmentIndicatorColor);
                rect.set(segmentIndicatorBounds);
                canvas.drawRoundRect(rect, rect.height() / 2.0f, rect.height() / 2.0f, segmentPaint);
            }
            super.onDraw(canvas);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // The line indicator is drawn after the children, so it lies over them. It is skipped
            // in the segmented style, at zero height, or when its bounds are unset or empty.
            if (tabLayoutType == 12 || indicatorHeight <= 0 || indicatorLeft < 0.0f || indicatorRight <= indicatorLeft) {
                return;
            }
            float bottom = getHeight() - indicatorBottomOffset;
            rect.set(indicatorLeft, bottom - indicatorHeight, indicatorRight, bottom);
            // A negative radius means half the height, which gives round ends.
            float radius = indicatorRadius >= 0.0f ? indicatorRadius : indicatorHeight / 2.0f;
            canvas.drawRoundRect(rect, radius, radius, indicatorPaint);
        }
    }

    /**
     * One tab: its text or custom view, its position, and its view in the strip.
     */
    public static class Tab {
        /** The tab's view. */
        public TabView view;
        /** The layout the tab is in, null when not added. */
        public VTabLayoutInternal parent;
        int position = -1;
        private CharSequence text;
        private View customView;
        private boolean skipNextStyle;

        /** The custom view, or null. */
        public View getCustomView() {
            return customView;
        }

        /** Replaces the tab's content with the view; null brings the text back. */
        public Tab setCustomView(View view) {
            this.customView = view;
            if (this.view != null) {
                this.view.update();
            }
            return this;
        }

        /** The text. */
        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (this.view != null) {
                this.view.update();
            }
            return this;
        }

        /** Position in the layout, -1 when not added. */
        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            // A tab that has not been added is never selected.
            return parent != null && parent.getSelectedTabPosition() == position;
        }

        /** Whether the next selection change leaves the style alone once. */
        public boolean isSkipNextStyle() {
            return skipNextStyle;
        }

        public void setSkipNextStyle(boolean skip) {
            this.skipNextStyle = skip;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(this);
            }
        }
    }

    /**
     * View of a tab: a text view, or the tab's custom view in its place. A click selects the tab.
     */
    public class TabView extends LinearLayout {
        private final Tab tab;
        private final TextView textView;
        private View customView;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setOrientation(VERTICAL);
            setClickable(true);
            textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            // The text size and colours current at creation are applied here. Later changes reach
            // the text through applyTextStyle or setTabTextColors.
            if (normalTextSize > 0.0f) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
            if (tabTextColors != null) {
                textView.setTextColor(tabTextColors);
            }
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public boolean performClick() {
            // Click listeners and the click sound run before the tab is selected.
            boolean handled = super.performClick();
            tab.select();
            return handled;
        }

        public TextView getTextView() {
            // A custom view that is a TextView is styled as the tab's text.
            if (customView instanceof TextView) {
                return (TextView) customView;
            }
            return textView;
        }

        View getContentView() {
            return customView != null ? customView : textView;
        }

        void update() {
            View newCustomView = tab.getCustomView();
            if (newCustomView != customView) {
                if (customView != null) {
                    removeView(customView);
                }
                customView = newCustomView;
                if (customView != null) {
                    // addView throws if the view already has a parent, so the view is first taken
                    // out of its old one.
                    if (customView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                    addView(customView);
                }
            }
            // The built-in text view is hidden, not removed, so clearing the custom view brings it
            // back.
            textView.setVisibility(customView == null ? VISIBLE : GONE);
            textView.setText(tab.getText());
            setContentDescription(tab.getText());
            applyTextStyle(getTextView(), tab.isSelected());
        }
    }

    /**
     * Hears a tab being selected, unselected or selected again.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
