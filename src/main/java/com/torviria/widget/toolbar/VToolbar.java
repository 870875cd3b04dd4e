/*
 * Builds a toolbar from two full-size children, the VToolbarInternal row and the VEditLayout, and
 * keeps exactly one of them visible according to mEditMode. onMeasure and onLayout handle only the
 * visible one, padding the normal row and placing it at the bottom under any status-bar inset. The
 * navigation button, titles and menu are created here and handed to the internal row, and every
 * icon value given for the navigation button or menu items is resolved through VToolBarDefaultIcon
 * first. Title, edit-mode, height and background-alpha changes go through one shared callback
 * object to every registered VToolBarTitleCallBack. Background colour and alpha live in one
 * ColorDrawable updated by updateBackground, and the divider is painted in onDraw.
 */
package com.torviria.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.content.res.Configuration;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;

import app.menu.MenuPresenter;
import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveState;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar of the library. Its normal row is a VToolbarInternal (navigation button, title and
 * subtitle, the VActionMenuViewInternal menu); its edit mode is a VEditLayout (left button, centre
 * title, right button). It also draws a bottom divider and a background whose alpha follows the
 * scroll (the "blur" layer). With fit-system-height the status-bar inset is added on top.
 */
public class VToolbar extends ViewGroup {

    /**
     * Split-screen hosts: in multi-window the back button is hidden when this activity is one of
     * the left-side main activities.
     */
    public interface IMultiWindowActions {
        /**
         * Class names compared with activity.getClass().getName(); a null list keeps the back
         * button shown.
         */
        List<String> leftMainActivities();

        String fromActivity();
    }

    private final float mRomVersion;
    /**
     * Height in pixels of the content row; onMeasure gives the visible row exactly this height and
     * adds the status-bar inset above it.
     */
    private final int mContentHeight;
    /**
     * Start and end paddings apply only to the normal row; the edit layout spans the full width.
     */
    private final int mPaddingStart;
    private final int mPaddingEnd;
    private final int mNavTitleMargin;

    private final ImageButton mNavButton;
    private final VFontLimitedTextView mTitleView;
    private final VFontLimitedTextView mSubtitleView;
    private final VToolbarInternal mVToolbarInternal;
    private final VActionMenuViewInternal mMenuLayout;
    private final VEditLayout mVEditLayout;
    private VActionMenuViewInternal.OnMenuItemClickListener mOnMenuItemClickListener;
    private MenuPresenter mVLinearMenuView;
    private ResponsiveState mResponsiveState;
    /**
     * Only left and right are ever set, top and bottom stay 0; isAvoidNavigationBar returns this
     * same object.
     */
    private final Rect mNavigationBarInsets = new Rect();

    // Settings read by the toolbar parts (VToolbarUtils, the menu and edit layouts); the values are
    // the toolbar's defaults.
    private int mHeadingLevel = 2;
    private int mCurThemeResId = R.style.Torviria_VToolBar;
    private int mMaxShowMenuCount = 3;
    private int mMaterialUIMode = 0;
    private int mTitleMarginDimenType = -1;
    private int mToolBarHeightCustomType = -1;
    private boolean mApplyGlobalTheme;
    private boolean mLandStyle;
    private boolean mSideNavigationIcon;
    private boolean mSpliteUI;
    private boolean mLeftSplitScreen;
    private boolean mTitleColorUseDefault = true;
    private boolean mUseVToolbarMenuPopupWindow = true;
    private boolean mNightModeFollowConfigurationChange = true;
    private boolean mDrawableChildInvalidate;
    private boolean mUseVToolbarOSBackground;
    private boolean mAutoSizeTextEnableByRom;
    private boolean mUseDefaultTitleTextSize = true;
    private boolean mExpandedUseCollapsedTextSizeTitleView;
    private boolean mMarqueenEnableByRom;
    private boolean mContentCanClick = true;
    private boolean mInterceptTouchEvent;

    private final ColorDrawable mBackground;
    private final Paint mDividerPaint = new Paint();
    private final int mDividerHeight;
    private boolean mDividerVisible;
    /**
     * Scales the divider colour's own alpha in onDraw; kept in 0..1 by setTitleDividerAlpha.
     */
    private float mDividerAlpha = 1f;

    private boolean mEditMode;
    private boolean mCardStyle;
    private boolean mViewBlurEnabled;
    /**
     * Kept in 0..1 and multiplied into the background alpha by updateBackground.
     */
    private float mBlurAlpha = 1f;
    private boolean mFitSystemHeight;
    /**
     * Status-bar inset taken in onApplyWindowInsets; stays 0 while fit-system-height is off.
     */
    private int mTopInset;
    /**
     * Value given to setNavigationIcon before the default-icon lookup; 0 keeps the navigation
     * button hidden.
     */
    private int mNavIconRes;
    private IMultiWindowActions mMultiWindowActions;

    /**
     * Registered listeners; addTitleCallBack keeps each one at most once.
     */
    private final List<VToolBarTitleCallBack> mTitleCallBacks = new ArrayList<>();
    /**
     * One forwarder handed out by getTitleCallBack; each method iterates over a copy of the list,
     * so a callback may add or remove callbacks while being notified without a
     * ConcurrentModificationException.
     */
    private final VToolBarTitleCallBack mTitleCallBack = new VToolBarTitleCallBack() {
        @Override
        public void callbackUpdateTitle(CharSequence title) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateTitle(title);
        }

        @Override
        public void callbackUpdateSubTitle(CharSequence subtitle) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateSubTitle(subtitle);
        }

        @Override
        public void callbackUpdateCenterTitle(CharSequence title) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateCenterTitle(title);
        }

        @Override
        public void callbackVToolbarHeightChange(int oldHeight, int newHeight) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackVToolbarHeightChange(oldHeight, newHeight);
        }

        @Override
        public void callbackUpdateTitleColor(ColorStateList titleColor) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateTitleColor(titleColor);
        }

        @Override
        public void callbackUpdateCenterTitleViewAplha(float alpha) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateCenterTitleViewAplha(alpha);
        }

        @Override
        public void callSetEditMode(boolean isEditMode) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callSetEditMode(isEditMode);
        }

        @Override
        public void callbackUpdateVToolbarBackgroundAlpha(float fraction) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateVToolbarBackgroundAlpha(fraction);
        }
    };

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once and passed to every default-icon lookup.
        mRomVersion = FontScaleUtils.getRomVersion(context);
        mContentHeight = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_default_height_rom13_5);
        mPaddingStart = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_padding_start_rom13_5);
        mPaddingEnd = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_padding_end_rom13_5);
        mNavTitleMargin = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5);
        mDividerHeight = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_horizontal_divider_height_rom13_5);
        mDividerPaint.setColor(getResources().getColor(R.color.torviria_vtoolbar_divider_color_rom13_5, null));

        mNavButton = new ImageButton(context);
        mNavButton.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
        mNavButton.setBackground(null);
        // Hidden until setNavigationIcon stores a non-zero value.
        mNavButton.setVisibility(GONE);
        int navSize = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_navigationview_minwidth_rom13_5);
        mNavButton.setMinimumWidth(navSize);
        mNavButton.setMinimumHeight(navSize);
        mNavButton.setContentDescription(getResources().getString(R.string.torviria_vtoolbar_accessibility_back_rom14_0));

        mTitleView = newText(context, R.id.torviria_vtoolbar_normal_title_rom14_0, R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5, R.color.torviria_vtoolbar_title_text_color_rom13_5);
        mSubtitleView = newText(context, R.id.torviria_vtoolbar_normal_sub_title_rom14_0, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_rom16_0, R.color.torviria_vtoolbar_subtitle_text_color_rom13_5);
        mSubtitleView.setVisibility(GONE);
        mApplyGlobalTheme = VPadUtils.isApplyGlobalTheme(context);
        mResponsiveState = ResponsiveCalculator.calculateContextState(context);

        // The internal row gets the responsive state directly; onConfigurationChanged refreshes it
        // the same way.
        mVToolbarInternal = new VToolbarInternal(context, this);
        mVToolbarInternal.mResponsiveState = mResponsiveState;
        mMenuLayout = new VActionMenuViewInternal(context, this, mVToolbarInternal);
        // The menu always reports to this wrapper, which reads mOnMenuItemClickListener at click
        // time, so the listener can be swapped later; with none set the click counts as not
        // handled.
        mMenuLayout.setOnMenuItemClickListener(new VActionMenuViewInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                return mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClick(item);
            }
        });
        // Hands the row the navigation button, both titles and the menu, with the
        // navigation-to-title margin.
        mVToolbarInternal.setRowViews(null, mNavButton, null, mTitleView, mSubtitleView, mMenuLayout, mNavTitleMargin);
        addView(mVToolbarInternal, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both children are added at full size; applyEditMode below leaves exactly one visible.
        mVEditLayout = new VEditLayout(context, null, 0, 0, this);
        addView(mVEditLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // One ColorDrawable owned by the toolbar; updateBackground changes its colour and alpha in
        // place.
        mBackground = new ColorDrawable();
        setBackground(mBackground);
        updateBackground();
        applyEditMode();
        // A ViewGroup skips onDraw by default; without this the divider would never be painted.
        setWillNotDraw(false);
    }

    /**
     * Title and subtitle share this setup: one line, ellipsized at the end, pixel size from a
     * dimension and a colour state list.
     */
    private VFontLimitedTextView newText(Context context, int id, int sizeRes, int colorRes) {
        VFontLimitedTextView tv = new VFontLimitedTextView(context);
        tv.setId(id);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
        tv.setTextColor(getResources().getColorStateList(colorRes, null));
        return tv;
    }

    // ---- title ----

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // Listeners hear of the new text before the relayout that the new width may need.
        mTitleCallBack.callbackUpdateTitle(title);
        requestLayout();
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public CharSequence getTitleViewText() {
        return mTitleView.getText();
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitleView.setText(subtitle);
        // An empty or null subtitle is hidden so it takes no space in the row.
        mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        mTitleCallBack.callbackUpdateSubTitle(subtitle);
        requestLayout();
    }

    public TextView getSubtitleTextView() {
        return mSubtitleView;
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        mTitleView.setOnClickListener(listener);
        // The same listener serves both titles, so a tap works in normal and in edit mode.
        mVEditLayout.getCenterTitle().setOnClickListener(listener);
    }

    public boolean performClickTitleView() {
        return mTitleView.performClick();
    }

    public boolean performClickCenterTitleView() {
        return mVEditLayout.getCenterTitle().performClick();
    }

    // ---- navigation ----

    /**
     * iconRes is a drawable id or one of the default icon types (3859 is back).
     */
    public void setNavigationIcon(int iconRes) {
        mNavIconRes = iconRes;
        // The value is looked up as a default icon type; when that gives 0, iconRes itself is used
        // as the drawable id, and a final 0 sets no drawable.
        int resId = VToolBarDefaultIcon.getInternalResource(iconRes, getContext(), mRomVersion, iconRes);
        Drawable icon = resId != 0 ? getContext().getDrawable(resId) : null;
        mNavButton.setImageDrawable(icon);
        updateNavigationVisibility();
    }

    public void setNavigationContentDescription(CharSequence description) {
        mNavButton.setContentDescription(description);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        mNavButton.setOnClickListener(listener);
    }

    public View getNavButtonView() {
        return mNavButton;
    }

    public void setIMultiWindowActions(IMultiWindowActions actions) {
        mMultiWindowActions = actions;
        updateNavigationVisibility();
    }

    private void updateNavigationVisibility() {
        // Shown only with a non-zero icon value and outside edit mode.
        boolean show = mNavIconRes != 0 && !mEditMode;
        Activity activity = findActivity(getContext());
        // In multi-window mode the button is hidden when the activity's class name is in the
        // host's left main activity list.
        if (show && mMultiWindowActions != null && activity != null && activity.isInMultiWindowMode()) {
            List<String> mains = mMultiWindowActions.leftMainActivities();
            show = mains == null || !mains.contains(activity.getClass().getName());
        }
        mNavButton.setVisibility(show ? VISIBLE : GONE);
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; a chain without one returns
        // null, which skips the multi-window check.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- menu ----

    public ViewGroup getMenuLayout() {
        return mMenuLayout;
    }

    public VToolbarInternal getVToolbarInternal() {
        return mVToolbarInternal;
    }

    /**
     * Adds an icon menu item; iconRes is a drawable id or one of the default icon types.
     */
    public VMenuItemImpl addMenuItem(int iconRes, int id, int order) {
        VMenuItemImpl item = mMenuLayout.creatMenuItem(id, order, null, 0);
        // Same resolution as setNavigationIcon: default icon type first, else iconRes as a
        // drawable id.
        item.setIcon(VToolBarDefaultIcon.getInternalResource(iconRes, getContext(), mRomVersion, iconRes));
        return item;
    }

    public View getMenuItemView(int id) {
        VMenuItemImpl item = mMenuLayout.getMenuItemImpl(id);
        // null when no item has this id.
        return item != null ? item.getVMenuView() : null;
    }

    public VMenuItemImpl getMenuItemImpl(int id) {
        return mMenuLayout.getMenuItemImpl(id);
    }

    /**
     * Shows a custom view (the toolbar check box wrapper) in place of the menu item with this id.
     */
    public void addMenuView(FrameLayout view, int id) {
        VMenuItemImpl item = mMenuLayout.getMenuItemImpl(id);
        // The custom view takes the replaced item's order; without an item it goes after the
        // current children.
        int order = item != null ? item.getOrder() : mMenuLayout.getChildCount();
        if (item != null) {
            // The old item is removed first so the id is not held by two entries.
            mMenuLayout.removeMenuItem(id);
        }
        mMenuLayout.addCustomView(id, order, view);
    }

    /**
     * Adds an icon menu item after the items already there.
     */
    public VMenuItemImpl addMenuItem(int iconRes, int id) {
        // The current child count becomes the order, placing the item after existing children.
        return addMenuItem(iconRes, id, mMenuLayout.getChildCount());
    }

    public boolean containsMenuItem(int id) {
        return mMenuLayout.getMenuItemImpl(id) != null;
    }

    /**
     * Gives the menu item with this id a new icon; iconRes is a drawable id or a default icon type.
     */
    public void updateMenuItem(int id, int iconRes) {
        VMenuItemImpl item = mMenuLayout.getMenuItemImpl(id);
        if (item != null) {
            item.setIcon(VToolBarDefaultIcon.getInternalResource(iconRes, getContext(), mRomVersion, iconRes));
        }
    }

    /**
     * Adds a menu item that shows text instead of an icon; returns its id.
     */
    public int addMenuTextItem(CharSequence text, int id, int order) {
        mMenuLayout.creatMenuItem(id, order, text, 4);
        return id;
    }

    /**
     * Adds a custom view as the menu item with this id at this order; returns the id.
     */
    public int addMenuView(View view, int id, int order) {
        mMenuLayout.addCustomView(id, order, view);
        return id;
    }

    /**
     * Overflow (popup) button: the menu item 65521, shown with the default more icon until a
     * drawable is given.
     */
    public void setPopupViewVisibility(boolean visible) {
        // The item is created on first show only; hiding never creates it, and
        // setMenuItemVisibility ignores a missing id.
        if (visible && !containsMenuItem(65521)) {
            addMenuItem(3861, 65521);
        }
        setMenuItemVisibility(65521, visible ? VISIBLE : GONE);
    }

    public void setPopupViewDrawable(int iconRes) {
        // Updates the item when present and creates it otherwise, so repeated calls never add a
        // second 65521 item.
        if (containsMenuItem(65521)) {
            updateMenuItem(65521, iconRes);
        } else {
            addMenuItem(iconRes, 65521);
        }
    }

    public void setMenuItemClickListener(VToolbarInternal.OnMenuItemClickListener listener) {
        // A null listener clears the wrapper; otherwise the method reference adapts it to the menu
        // listener type.
        setOnMenuItemClickListener(listener == null ? null : listener::onMenuItemClick);
    }

    public void setOnMenuItemClickListener(VActionMenuViewInternal.OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public VActionMenuViewInternal.OnMenuItemClickListener getOnMenuItemClickListener() {
        return mOnMenuItemClickListener;
    }

    public int getMaxShowMenuCount() {
        return mMaxShowMenuCount;
    }

    public boolean isUseVToolbarMenuPopupWindow() {
        return mUseVToolbarMenuPopupWindow;
    }

    /**
     * The linear (bottom) menu whose items the toolbar also shows.
     */
    public void setVLinearMenuView(MenuPresenter menuView) {
        mVLinearMenuView = menuView;
    }

    public MenuPresenter getVLinearMenuView() {
        return mVLinearMenuView;
    }

    // ---- members the app bar reads ----

    /**
     * The search menu item (icon type and id 3873), null while the toolbar has none.
     */
    public View getSearchMenuView() {
        return getMenuItemView(3873);
    }

    /**
     * Size of the search item's icon, {0, 0} without one.
     */
    public int[] getVToolBarSearchIconWidthHeight() {
        // Uses the drawable's intrinsic size, not the laid-out view size; an item without an icon
        // also gives {0, 0}.
        VMenuItemImpl item = mMenuLayout.getMenuItemImpl(3873);
        Drawable icon = item != null ? item.getIcon() : null;
        if (icon == null) {
            return new int[2];
        }
        return new int[]{icon.getIntrinsicWidth(), icon.getIntrinsicHeight()};
    }

    public int getVToolBarSearchIconSize() {
        int[] wh = getVToolBarSearchIconWidthHeight();
        // The larger side, e.g. a 24 by 20 icon gives 24.
        return Math.max(wh[0], wh[1]);
    }

    public List<Integer> getActiveActionViewEndItemIds() {
        return mMenuLayout.getActiveActionViewEndItemIds();
    }

    /**
     * The normal/edit switch happens at once, so no switch animation is ever running.
     */
    public boolean isSwitchModeAnimationRunning() {
        return false;
    }

    /**
     * true makes the toolbar take all touches away from its children.
     */
    public void setIsInterceptTouchEvent(boolean intercept) {
        mInterceptTouchEvent = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When set, every touch stream is taken from the children; otherwise the default ViewGroup
        // decision applies.
        return mInterceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    public void setMenuItemAlpha(int id, float alpha) {
        View view = getMenuItemView(id);
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public float getMenuItemAlpha(int id) {
        View view = getMenuItemView(id);
        // 0 when no view exists for the id, the same value as a fully transparent item.
        return view != null ? view.getAlpha() : 0f;
    }

    public void setMenuItemVisibility(int id, int visibility) {
        VMenuItemImpl item = mMenuLayout.getMenuItemImpl(id);
        if (item != null) {
            item.setVisible(visibility);
        }
    }

    public int getMenuItemWidth(int id) {
        View view = getMenuItemView(id);
        // 0 before layout or when no view exists for the id.
        return view != null ? view.getWidth() : 0;
    }

    /**
     * A side navigation icon sits at the start of the bar, in the navigation button's place.
     */
    public void setIsSideNavigationIcon(Drawable icon, boolean sideNavigationIcon) {
        mSideNavigationIcon = sideNavigationIcon;
        // A null icon keeps the current image and changes only the flag.
        if (icon != null) {
            mNavButton.setImageDrawable(icon);
        }
        requestLayout();
    }

    /**
     * How far a search edit field moves up to cover the bar: the bar's height without the
     * status-bar inset.
     */
    public int getCollaspedDistanceForVSearchView() {
        // Example: measured 300 px with a 100 px inset gives 200 px; without fit-system-height the
        // full height counts.
        return getMeasuredHeight() - (mFitSystemHeight ? mTopInset : 0);
    }

    /**
     * Fades the bar's content (normal row and edit layout) while the background stays.
     */
    public void setContentLayoutTranslationAlpha(float alpha) {
        mVToolbarInternal.setAlpha(alpha);
        mVEditLayout.setAlpha(alpha);
    }

    /**
     * Distance from the bar's start edge to the search item's start edge, 0 without a search item.
     */
    public int getVToolbarSearchIconStartDistance() {
        View search = getSearchMenuView();
        if (search == null) {
            return 0;
        }
        int left = 0;
        // Sums each view's left offset up the parent chain to the toolbar, giving the item's left
        // edge in toolbar coordinates; the walk stops at a parent that is not a View.
        for (View v = search; v != this && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            left += v.getLeft();
        }
        // In RTL the distance runs from the right edge: width 1080, left 900, item width 96 gives
        // 1080 - 900 - 96 = 84.
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? getWidth() - left - search.getWidth() : left;
    }

    public void setTitleCenter(boolean center) {
        mVToolbarInternal.setTitleCenter(center);
    }

    // ---- edit mode ----

    public void setEditMode(boolean editMode) {
        // Repeated calls with the same mode do nothing and send no callback.
        if (mEditMode == editMode) return;
        mEditMode = editMode;
        applyEditMode();
        mTitleCallBack.callSetEditMode(editMode);
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    private void applyEditMode() {
        // Exactly one row is visible; navigation visibility depends on the mode too, so it is
        // recomputed here.
        mVToolbarInternal.setVisibility(mEditMode ? GONE : VISIBLE);
        mVEditLayout.setVisibility(mEditMode ? VISIBLE : GONE);
        updateNavigationVisibility();
    }

    public void setCenterTitleText(CharSequence title) {
        mVEditLayout.setCenterTitleText(title);
        mTitleCallBack.callbackUpdateCenterTitle(title);
    }

    public TextView getCenterTitleView() {
        return mVEditLayout.getCenterTitle();
    }

    public void setLeftButtonText(CharSequence text) {
        mVEditLayout.setLeftButtonText(text);
    }

    public TextView getLeftButton() {
        return mVEditLayout.getLeftButton();
    }

    public void setRightButtonText(CharSequence text) {
        mVEditLayout.setRightButtonText(text);
    }

    public TextView getRightButton() {
        return mVEditLayout.getRightButton();
    }

    public VEditLayout getVEditLayout() {
        return mVEditLayout;
    }

    // ---- callbacks ----

    /**
     * add true registers the callback, false removes it.
     */
    public void addTitleCallBack(VToolBarTitleCallBack callBack, boolean add) {
        // Removing first keeps each callback registered at most once; add false leaves it removed,
        // and null is ignored.
        if (callBack == null) return;
        mTitleCallBacks.remove(callBack);
        if (add) mTitleCallBacks.add(callBack);
    }

    public VToolBarTitleCallBack getTitleCallBack() {
        return mTitleCallBack;
    }

    // ---- background, blur and divider ----

    public void setCardStyle(boolean cardStyle) {
        mCardStyle = cardStyle;
        updateBackground();
    }

    public boolean isCardStyle() {
        return mCardStyle;
    }

    public void setViewBlurEnabled(boolean enabled) {
        mViewBlurEnabled = enabled;
        updateBackground();
    }

    /**
     * 0 leaves the bar transparent over the content, 1 shows the full (blur) background.
     */
    public void setVToolbarBlureAlpha(float alpha) {
        // Clamped, e.g. 1.5 becomes 1 and -0.2 becomes 0; listeners receive the clamped value.
        mBlurAlpha = Math.max(0f, Math.min(1f, alpha));
        updateBackground();
        mTitleCallBack.callbackUpdateVToolbarBackgroundAlpha(mBlurAlpha);
    }

    private void updateBackground() {
        int color = getResources().getColor(mCardStyle
                ? R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0
                : R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0, null);
        // The blur layer is translucent; without blur the bar is opaque.
        int baseAlpha = mViewBlurEnabled ? 0xE6 : 0xFF;
        mBackground.setColor(color);
        // Alpha is baseAlpha times mBlurAlpha, e.g. blur on at 0.5 gives round(230 * 0.5) = 115,
        // blur off at 0.5 gives 128.
        mBackground.setAlpha(Math.round(baseAlpha * mBlurAlpha));
    }

    public void setTitleDividerVisibility(boolean visible) {
        mDividerVisible = visible;
        invalidate();
    }

    /**
     * Shows or hides the second-level title's highlight line (the edit layout's horizontal line).
     */
    public void setHighlightVisibility(boolean visible) {
        mVEditLayout.setSecondTitleHorLineVisibility(visible);
    }

    /**
     * isText true sets the title's text highlight colour, false the highlight line's colour.
     */
    public void setHighlightColor(boolean isText, int color) {
        if (isText) {
            mTitleView.setHighlightColor(color);
        } else {
            mVEditLayout.setSecondTitleHorLineColor(color);
        }
    }

    public void setTitleDividerAlpha(float alpha) {
        mDividerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    private boolean isTitleDividerVisible() {
        // Alpha 0 counts as hidden, so onDraw skips the rectangle.
        return mDividerVisible && mDividerAlpha > 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isTitleDividerVisible()) {
            int base = mDividerPaint.getColor();
            // The paint's alpha is scaled for this draw and the original colour restored after, so
            // each frame scales from the full value rather than an already reduced one.
            mDividerPaint.setAlpha(Math.round(Color.alpha(base) * mDividerAlpha));
            // A strip mDividerHeight pixels high along the bottom edge, drawn after the
            // background.
            canvas.drawRect(0, getHeight() - mDividerHeight, getWidth(), getHeight(), mDividerPaint);
            mDividerPaint.setColor(base);
        }
    }

    // ---- height and insets ----

    public void setFitSystemHeightByWindowInsets(boolean fit) {
        mFitSystemHeight = fit;
        // Insets are requested again only when turning on; when off, onMeasure ignores the stored
        // mTopInset.
        if (fit) requestApplyInsets();
        requestLayout();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Left and right are always stored for isAvoidNavigationBar; the top inset counts only
        // with fit-system-height.
        mNavigationBarInsets.set(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);
        int top = mFitSystemHeight ? insets.getSystemWindowInsetTop() : 0;
        // A layout pass is requested only when the top inset actually changes.
        if (top != mTopInset) {
            mTopInset = top;
            requestLayout();
        }
        // The insets are returned as received, not consumed.
        return insets;
    }

    /**
     * Height of the bar: the content row plus the status-bar inset when fit-system-height is on.
     */
    public int getVToolbarMeasureHeight() {
        int measured = getMeasuredHeight();
        // Before the first measure the height is worked out as onMeasure would, e.g. 168 content
        // plus 84 inset gives 252.
        return measured > 0 ? measured : mContentHeight + (mFitSystemHeight ? mTopInset : 0);
    }

    public float getRomVersion() {
        return mRomVersion;
    }

    /**
     * The normal row (or, in edit mode, the edit layout) fills the content row between the
     * paddings; the status-bar inset sits above it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080 with paddings 48 and 32 gives a 1000 px row; the result never goes
        // below 0.
        int rowWidth = Math.max(0, width - (mEditMode ? 0 : mPaddingStart + mPaddingEnd));
        View row = mEditMode ? mVEditLayout : mVToolbarInternal;
        // Only the visible row is measured and later laid out; the hidden one is left alone.
        row.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY));
        int height = mContentHeight + (mFitSystemHeight ? mTopInset : 0);
        // resolveSize lets an EXACTLY or smaller AT_MOST parent spec override the wanted height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row sits at the bottom, so the inset and any extra height stay above it.
        int top = getMeasuredHeight() - mContentHeight;
        View row = mEditMode ? mVEditLayout : mVToolbarInternal;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // In RTL the end padding lies on the left, so it becomes the left offset.
        int left = mEditMode ? 0 : (rtl ? mPaddingEnd : mPaddingStart);
        row.layout(left, top, left + row.getMeasuredWidth(), top + row.getMeasuredHeight());
    }

    // ---- settings read by the toolbar parts ----

    public ResponsiveState getResponsiveState() {
        return mResponsiveState;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed from the context and shared with the internal row, as in the constructor.
        mResponsiveState = ResponsiveCalculator.calculateContextState(getContext());
        mVToolbarInternal.mResponsiveState = mResponsiveState;
    }

    /**
     * index 0 is the title, 1 the subtitle; level is the font scale level they are limited to.
     */
    public void setFontScaleLevel(int index, int level) {
        if (index == 0) {
            mTitleView.setFontLimitedLevel(level);
        } else if (index == 1) {
            mSubtitleView.setFontLimitedLevel(level);
        }
    }

    public void setTitleMaxLines(int maxLines) {
        // Only 1 keeps single-line mode; larger values let the title wrap up to that many lines.
        mTitleView.setSingleLine(maxLines == 1);
        mTitleView.setMaxLines(maxLines);
    }

    public int getVToolbarCurThemeResId() {
        return mCurThemeResId;
    }

    public int getHeadingLevel() {
        return mHeadingLevel;
    }

    public void setHeadingLevel(int headingLevel) {
        mHeadingLevel = headingLevel;
        requestLayout();
    }

    /**
     * Also marks the title as an accessibility heading or not.
     */
    public void setHeadingLevel(int headingLevel, boolean isHeading) {
        mTitleView.setAccessibilityHeading(isHeading);
        setHeadingLevel(headingLevel);
    }

    public boolean isApplyGlobalTheme() {
        return mApplyGlobalTheme;
    }

    public boolean canUseLandStyle() {
        return VToolbarUtils.romMergeLandStyle_canUseLandStyle(this, false, mLandStyle);
    }

    public boolean isSideNavigationIcon() {
        return mSideNavigationIcon;
    }

    public boolean isSpliteUI() {
        return mSpliteUI;
    }

    public boolean isLeftSplitScreen() {
        return mLeftSplitScreen;
    }

    public boolean isTitleColorUseDefault() {
        return mTitleColorUseDefault;
    }

    public boolean isNightModeFollowwConfigurationChange() {
        return mNightModeFollowConfigurationChange;
    }

    public boolean isDrawableChildInvalidate() {
        return mDrawableChildInvalidate;
    }

    public void setDrawableChildInvalidate(boolean invalidate) {
        mDrawableChildInvalidate = invalidate;
    }

    public int getMaterialUIMode() {
        return mMaterialUIMode;
    }

    public int getTitleMarginDimenType() {
        return mTitleMarginDimenType;
    }

    public int getToolBarHeightCustomType() {
        return mToolBarHeightCustomType;
    }

    /**
     * Left and right system-window insets (the navigation bar in landscape) that the content keeps
     * clear of.
     */
    public Rect isAvoidNavigationBar() {
        return mNavigationBarInsets;
    }

    public boolean isUseVToolbarOSBackground() {
        return mUseVToolbarOSBackground;
    }

    public int getCurrentUiMode() {
        // Only the night bits of uiMode, e.g. UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
        return getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    public boolean isFollowSystemColor() {
        return VThemeIconUtils.isFollowSystemColor();
    }

    public boolean isAutoSizeTextEnableByRom() {
        return mAutoSizeTextEnableByRom;
    }

    public boolean isUseDefaultTitleTextSize() {
        return mUseDefaultTitleTextSize;
    }

    public boolean isExpandedUseCollapsedTextSizeTitleView() {
        return mExpandedUseCollapsedTextSizeTitleView;
    }

    public boolean isMarqueenEnableByRom() {
        return mMarqueenEnableByRom;
    }

    public boolean isVToolbarContentCanClick() {
        return mContentCanClick;
    }

    public View getLogoView() {
        return mVToolbarInternal.getLogoView();
    }

    // Overridden so the merged title layout, which creates the toolbar in code, can finish it.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted: a view that the callback re-pads during this layout pass would keep its old size.
        if (h != oldh) {
            // The old and new heights are captured now, so the posted callback reports this change
            // even if another layout runs first.
            post(() -> mTitleCallBack.callbackVToolbarHeightChange(oldh, h));
        }
    }
}
