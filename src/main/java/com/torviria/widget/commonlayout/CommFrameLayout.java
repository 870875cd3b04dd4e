/*
 * Links a collapsing-toolbar container to a VToolbar and a VTabLayoutWithIcon. It finds each one
 * by a configured id or by the first direct child of that type, then registers itself as the
 * toolbar's title callback. After every layout it moves a search view so its indicator image lines
 * up vertically with the toolbar's search menu icon. As the callback, it moves the toolbar's scrim
 * drawable onto a target top view and fades the background alpha as the toolbar reports progress.
 * The remaining callbacks do nothing. Attributes read once in the constructor set the lookup ids,
 * whether an XML background exists, and whether toolbar updates are honored at all.
 */
package com.torviria.widget.commonlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolBarTitleCallBack;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.ConvertUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.TipsServerConfig;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayoutBase;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutResources;

import res.IconResIds;

/**
 * @description: 该类主要用于联动 vtoolbar、tabwithicon、searchMenuActionView 等样式处理
 */
public class CommFrameLayout extends VCollapsingToolbarLayoutBase implements VToolBarTitleCallBack {
    private View mSearchIndicatorView;
    /**
     * Zero means the indicator view has not been looked up, so the lookup runs again on each
     * layout until this becomes nonzero.
     */
    private int mSearchIndicatorTop = 0;
    private VToolbar mVToolbar;
    private int mTabLayoutId;
    private int mToolbarId;
    private boolean mHasBackground;
    /**
     * One flag guards both findToolbar and findTabLayout, so a search runs only after the flag is
     * set again.
     */
    private boolean mNeedsFindViews = true;
    private int mSearchViewId;
    private boolean mNeedUpdateFromToolbar = true;
    /**
     * Replaced in readAttributes with the attribute value, or with -1 when the attribute is
     * absent.
     */
    private int mTargetTopViewId = 0;
    private VBlurLinearLayout mTargetTopView;
    VTabLayoutWithIcon mTabLayout;

    public CommFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Shares mNeedsFindViews with findTabLayout, so whichever runs first clears the flag; the
     * toolbar search is then skipped until addView or getVTabLayoutWithIcon sets the flag again.
     */
    private void findToolbar() {
        if (this.mNeedsFindViews) {
            this.mNeedsFindViews = false;
            this.mVToolbar = null;
            View potentialToolbar = null;
            // -1 means no id was configured, so only the child scan below is used.
            if (this.mToolbarId != -1) {
                potentialToolbar = findViewById(this.mToolbarId);
            }
            // Scans direct children only, and the first VToolbar wins. Nested toolbars are found
            // only through the configured id.
            if (potentialToolbar == null) {
                int i = 0;
                int count = getChildCount();
                while (true) {
                    if (i >= count) {
                        break;
                    }
                    View child = getChildAt(i);
                    if (child instanceof VToolbar) {
                        potentialToolbar = (ViewGroup) child;
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (potentialToolbar instanceof VToolbar) {
                this.mVToolbar = (VToolbar) potentialToolbar;
                this.mVToolbar.setOnClickListener(null);
            }
            if (this.mVToolbar != null) {
                // Registers this layout for the toolbar's background and title callbacks
                // implemented below.
                this.mVToolbar.addTitleCallBack(this, true);
            }
        }
    }

    private void findTabLayout() {
        if (this.mNeedsFindViews) {
            this.mNeedsFindViews = false;
            this.mTabLayout = null;
            View potentialTab = null;
            // Same lookup as findToolbar: configured id first, then the first direct
            // VTabLayoutWithIcon child.
            if (this.mTabLayoutId != -1) {
                potentialTab = findViewById(this.mTabLayoutId);
            }
            if (potentialTab == null) {
                int i = 0;
                int count = getChildCount();
                while (true) {
                    if (i >= count) {
                        break;
                    }
                    View child = getChildAt(i);
                    if (child instanceof VTabLayoutWithIcon) {
                        potentialTab = (ViewGroup) child;
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (potentialTab instanceof VTabLayoutWithIcon) {
                this.mTabLayout = (VTabLayoutWithIcon) potentialTab;
                this.mTabLayout.setOnClickListener(null);
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values are read once here, so later attribute changes have no effect. The TypedArray is
        // recycled after use.
        TypedArray a = context.obtainStyledAttributes(attrs, VCoordinatorLayoutResources.commFrameLayout, defStyleAttr, 0);
        this.mToolbarId = a.getResourceId(VCoordinatorLayoutResources.commFrameLayoutToolbarId, -1);
        this.mTabLayoutId = a.getResourceId(VCoordinatorLayoutResources.commFrameLayoutTabLayoutId, -1);
        this.mSearchViewId = a.getResourceId(VCoordinatorLayoutResources.commFrameLayoutSearchViewId, -1);
        this.mTargetTopViewId = a.getResourceId(VCoordinatorLayoutResources.commFrameLayoutTargetTopViewId, -1);
        // Only the attribute's presence is checked. Any declared background makes both toolbar
        // callbacks leave backgrounds alone.
        this.mHasBackground = a.hasValue(VCoordinatorLayoutResources.commFrameLayoutBackground);
        this.mNeedUpdateFromToolbar = a.getBoolean(VCoordinatorLayoutResources.commFrameLayoutNeedUpdateFromToolbar, true);
        a.recycle();
    }

    /**
     * mutate gives this view its own drawable state, so later alpha changes do not leak to other
     * users of the same drawable.
     */
    private static Drawable mutateDrawable(Drawable drawable) {
        return drawable == null ? null : drawable.mutate();
    }

    /**
     * Runs on every layout. It places the search view so the indicator image inside it sits
     * centered against the toolbar's search menu slot.
     */
    private void updateSearchMenuActionViewTop() {
        View mSearchView = findViewById(this.mSearchViewId);
        // Returns early, with a debug log, when the search view, the toolbar or its search menu
        // view is missing.
        if (mSearchView == null || getVToolbar() == null || this.mVToolbar.getSearchMenuView() == null) {
            VLogUtils.debug("CommFrameLayout", ResUtils.getResourceName(this.mContext, this.mSearchViewId) + " not found ");
            return;
        }
        int top = 0;
        Rect frameGroupRect = new Rect();
        ViewCompatUtils.getDescendantRect(this, this.mVToolbar.getSearchMenuView(), frameGroupRect);
        int actionTopSpace = ViewCompatUtils.getViewSize(this.mVToolbar.getSearchMenuView())[1];
        int actionHeight = this.mVToolbar.getVToolBarSearchIconWidthHeight()[1];
        // The indicator is cached once its value is nonzero. A zero value makes the lookup repeat
        // on the next layout.
        if (this.mSearchIndicatorTop == 0) {
            this.mSearchIndicatorView = ViewCompatUtils.findChildById(mSearchView, ResUtils.getIdentifier(this.mContext, "vigour_search_indicator_image", "id"));
            this.mSearchIndicatorTop = ViewCompatUtils.getViewSize(this.mSearchIndicatorView)[1];
        }
        Rect indicatorLocalRect = new Rect();
        ViewCompatUtils.getDescendantRect((ViewGroup) mSearchView, this.mSearchIndicatorView, indicatorLocalRect);
        // The result is the slot's top plus half the spare space, minus the indicator's offset
        // inside the search view. For example, with frame top 40, actionTopSpace 48, actionHeight
        // 24 and indicator top 8, top is 40 + 12 - 8 = 44.
        top = frameGroupRect.top + ((actionTopSpace - actionHeight) / 2) - indicatorLocalRect.top;
        int bottom = ViewCompatUtils.getViewSize(mSearchView)[1];
        VLogUtils.debug("CommFrameLayout", "updateSearchMenuActionViewTop top=" + top + "aa" + bottom);
        int left = mSearchView.getLeft();
        // Overrides the position that super.onLayout gave the search view. It keeps the left edge
        // and measured width, and the bottom is top plus the size read above.
        mSearchView.layout(left, top, mSearchView.getMeasuredWidth() + left, bottom + top);
    }

    @Nullable
    public VToolbar getVToolbar() {
        // Can still return null if the shared flag was already cleared by another search.
        if (this.mVToolbar == null) {
            findToolbar();
        }
        return this.mVToolbar;
    }

    @Nullable
    public VTabLayoutWithIcon getVTabLayoutWithIcon() {
        if (this.mTabLayout == null) {
            this.mNeedsFindViews = true;
            findTabLayout();
        }
        return this.mTabLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the first search happens here.
        findToolbar();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Re-runs the lookup only while nothing is cached, so an already found toolbar is kept.
        if ((child instanceof VToolbar) && this.mVToolbar == null) {
            this.mNeedsFindViews = true;
            getVToolbar();
        }
        if ((child instanceof VTabLayoutWithIcon) && this.mTabLayout == null) {
            this.mNeedsFindViews = true;
            getVToolbar();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so children have their positions before the search view is moved.
        super.onLayout(changed, l, t, r, b);
        updateSearchMenuActionViewTop();
    }

    @Override
    public boolean callbackUpdateVToolbarBackground(Drawable mContentScrimDrawable) {
        // Returns false, leaving the background unhandled, in several cases: updates are disabled,
        // there is no toolbar, the toolbar does not use the OS background, an XML background
        // exists, there is no target top view, or that view blurs.
        if (!this.mNeedUpdateFromToolbar || getVToolbar() == null || !this.mVToolbar.isUseVToolbarOSBackground() || this.mHasBackground || getTargetTopView() == null || getTargetTopView().isBlurEnabled()) {
            return false;
        }
        VBlurLinearLayout topView = getTargetTopView();
        if (topView == null) {
            ViewCompatUtils.setBackground(this, mutateDrawable(mContentScrimDrawable));
            return true;
        } else if (topView.isBlurEnabled()) {
            return true;
        } else {
            // Moves the scrim onto the top view and clears this view's background. Snap-enabled
            // children of the top view also lose their backgrounds so the scrim shows through.
            ViewCompatUtils.setBackground(topView, mutateDrawable(mContentScrimDrawable));
            ViewCompatUtils.setBackground(this, null);
            int count = topView.getChildCount();
            for (int i = 0; i < count; i++) {
                View vView = topView.getChildAt(i);
                if (VAppBarLayout.isSnapEnabledChild(vView)) {
                    ViewCompatUtils.setBackground(vView, null);
                }
            }
            return true;
        }
    }

    @Override
    public void callbackUpdateVToolbarBackgroundAlpha(float progress) {
        View mBlurView = this;
        if (!this.mNeedUpdateFromToolbar || getVToolbar() == null || !this.mVToolbar.isUseVToolbarOSBackground() || this.mHasBackground) {
            return;
        }
        // A parent VAppBarLayout takes the fade instead of this view.
        if (getParent() instanceof VAppBarLayout) {
            mBlurView = (View) getParent();
        }
        // A blurred app bar keeps its background untouched.
        if ((mBlurView instanceof VAppBarLayout) && ((VAppBarLayout) mBlurView).isBlurEnabled()) {
            return;
        }
        Drawable drawable = mBlurView.getBackground();
        // The alpha is changed on the existing background drawable, which is then set again.
        ViewCompatUtils.setDrawableAlpha(drawable, progress);
        ViewCompatUtils.setBackground(mBlurView, drawable);
    }

    /**
     * The remaining callbacks are intentionally empty; getting the blur parent returns null.
     */
    @Override
    public void callbacksetBlurParentView(View view, float radius) {
    }

    @Override
    public View callbackGetBlurParentView() {
        return null;
    }

    @Override
    public void callbackVToolbarHeightChange(int startHeight, int endHeight) {
    }

    @Override
    public void callbackUpdateCenterTitle(CharSequence centerTitle) {
    }

    @Override
    public void callbackUpdateTitle(CharSequence title) {
    }

    @Override
    public void callbackUpdateSubTitle(CharSequence subTitle) {
    }

    @Override
    public void callbackUpdateTitleColor(ColorStateList colors) {
    }

    @Override
    public void callbackUpdateCenterTitleColor(ColorStateList colors) {
    }

    @Override
    public void callbackUpdateTitleTextViewAplha(float alpha) {
    }

    @Override
    public void callbackUpdateCenterTitleViewAplha(float alpha) {
    }

    @Override
    public void callbackUpdateTitleTextViewVisibility(float alpha) {
    }

    @Override
    public void callSetEditMode(boolean edit) {
    }

    public void setNeedUpdateFromToolbar(boolean needUpdate) {
        this.mNeedUpdateFromToolbar = needUpdate;
    }

    /**
     * A found view is cached. The lookup tries the direct parent if it is a VBlurLinearLayout,
     * else a search of the grandparent by mTargetTopViewId. A null result is not cached, so the
     * lookup repeats on each call.
     */
    public VBlurLinearLayout getTargetTopView() {
        if (this.mTargetTopView != null) {
            return this.mTargetTopView;
        }
        ViewParent parent = getParent();
        if (parent instanceof VBlurLinearLayout) {
            this.mTargetTopView = (VBlurLinearLayout) parent;
        } else {
            if (parent instanceof View) {
                ViewParent parentOfParent = parent.getParent();
                if (parentOfParent instanceof View) {
                    this.mTargetTopView = (VBlurLinearLayout) ((View) parentOfParent).findViewById(this.mTargetTopViewId);
                }
            }
        }
        return this.mTargetTopView;
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewCompatUtils.setTag(child, key, tag);
            if (key == IconResIds.tagKey && ConvertUtils.toBoolean(ViewCompatUtils.getTag(child, IconResIds.tagKey), false)) {
                TipsServerConfig.applyToView(child);
            }
        }
    }
}
