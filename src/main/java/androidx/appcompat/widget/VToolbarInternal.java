/*
 * Lays out one toolbar row by hand: start views from the start edge, the menu at the end edge, and
 * the title layout (or an expanded action view) in the width between them, mirrored for
 * right-to-left. setRowViews must run once before the row is measured, since it adds the start
 * views ahead of the title layout and adds the menu as the last child. Loading an action view
 * moves the title layout and menu out of the child list into the hidden list, and removing it adds
 * them back. onMeasure and onLayout skip any field view that is not a current child, so hidden
 * views take no space.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.menu.IActionViewContainer;

import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;
import java.util.List;

import app.responsive.ResponsiveState;

/**
 * The normal (non edit mode) row of a VToolbar: multi navigation view, navigation button, logo,
 * the title layout (title above subtitle) and the menu layout at the end. An action view expanded
 * into the toolbar takes the place of the title layout and the menu; the views it displaces are
 * kept as hidden views until it is removed.
 */
public class VToolbarInternal extends ViewGroup implements IActionViewContainer {

    /**
     * Told when a menu item of the toolbar is clicked; true means the click was handled.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /**
     * Row params carry a gravity beside the margins; generateLayoutParams turns any other params
     * into this type, so every child passes checkLayoutParams.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        /**
         * Keeps the width and height of any source, and also its gravity when the source is this
         * class's own params.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                gravity = ((LayoutParams) source).gravity;
            }
        }
    }

    /**
     * The toolbar's responsive state; the toolbar refreshes it on configuration changes.
     */
    public ResponsiveState mResponsiveState;

    private final VToolbar mVToolbar;
    private View mMultiNavButtonView;
    private View mNavButtonView;
    private View mLogoView;
    private final LinearLayout mTitleLayout;
    private VActionMenuViewInternal mMenuLayout;
    private View mExpandedActionView;
    /**
     * Holds the title layout and menu while an action view is expanded; getHiddenViews hands out
     * this same list, so callers see it change.
     */
    private final List<View> mHiddenViews = new ArrayList<>();
    /**
     * Gap in px added after the start views, only when at least one of them is shown.
     */
    private int mNavTitleMargin;
    private boolean mTitleCenter;

    public VToolbarInternal(Context context, VToolbar toolbar) {
        super(context);
        mVToolbar = toolbar;
        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setOrientation(LinearLayout.VERTICAL);
        mTitleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Added at construction so the title layout is the first child; setRowViews then inserts
        // the start views ahead of it.
        addView(mTitleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    /**
     * Puts the row's views in place, in layout order; any of the start views may be null.
     */
    public void setRowViews(View multiNav, View nav, View logo, View title, View subtitle, VActionMenuViewInternal menu, int navTitleMargin) {
        mMultiNavButtonView = multiNav;
        mNavButtonView = nav;
        mLogoView = logo;
        mMenuLayout = menu;
        mNavTitleMargin = navTitleMargin;
        // Inserting at 0, 1, 2 keeps the non-null start views in order before the title layout,
        // with no gaps where a view is null.
        int index = 0;
        for (View v : new View[]{multiNav, nav, logo}) {
            if (v != null) {
                addView(v, index++, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
            }
        }
        // The vertical title layout stacks the title above the subtitle.
        mTitleLayout.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleLayout.addView(subtitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The menu goes last and fills the row height, the same params it gets back in
        // removeExpandedActionView.
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.END));
    }

    /**
     * true centres the title layout in the row instead of starting it after the start views.
     */
    public void setTitleCenter(boolean center) {
        mTitleCenter = center;
        requestLayout();
    }

    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    public boolean canUseLandStyle() {
        return mVToolbar.canUseLandStyle();
    }

    public View getMultiNavButtonView() {
        return mMultiNavButtonView;
    }

    public View getNavButtonView() {
        return mNavButtonView;
    }

    public View getLogoView() {
        return mLogoView;
    }

    public ViewGroup getCustomTitleLayout() {
        return mTitleLayout;
    }

    public VActionMenuViewInternal getMenuLayout() {
        return mMenuLayout;
    }

    public float getRomVersion() {
        return mVToolbar.getRomVersion();
    }

    // ---- expanded action views ----

    @Override
    public void loadMenuItemExpandedActionView(VMenuItemImpl menuItemImpl) {
        loadExpandedActionView(menuItemImpl.getActionView());
    }

    @Override
    public void loadMenuGroupExpandedActionView(View menuGroupView) {
        loadExpandedActionView(menuGroupView);
    }

    @Override
    public void removeMenuItemExpandedActionView(VMenuItemImpl menuItemImpl) {
        removeExpandedActionView(menuItemImpl.getActionView());
    }

    @Override
    public void removeMenuGroupExpandedActionView(View menuGroupView) {
        removeExpandedActionView(menuGroupView);
    }

    @Override
    public List<View> getHiddenViews() {
        return mHiddenViews;
    }

    /**
     * The action view takes the title layout's and the menu's place; both are taken out of the row
     * and kept as hidden views.
     */
    private void loadExpandedActionView(View actionView) {
        if (actionView == null) {
            return;
        }
        // A view can have only one parent, so it is detached from wherever it sits before being
        // added here.
        if (actionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) actionView.getParent()).removeView(actionView);
        }
        mExpandedActionView = actionView;
        for (View v : new View[]{mTitleLayout, mMenuLayout}) {
            // Only views that are currently in the row are hidden, so a view already hidden by an
            // earlier load is not added to the list twice.
            if (v != null && v.getParent() == this) {
                removeView(v);
                mHiddenViews.add(v);
            }
        }
        addView(actionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        requestLayout();
    }

    private void removeExpandedActionView(View actionView) {
        // Only the view that is currently expanded is removed; any other view, or a repeated call,
        // does nothing.
        if (actionView == null || actionView != mExpandedActionView) {
            return;
        }
        removeView(actionView);
        mExpandedActionView = null;
        for (View v : mHiddenViews) {
            // Hidden views are re-added at the end with fresh params; their order among the
            // children does not matter because onLayout places each view by its own rule.
            LayoutParams lp = v == mMenuLayout
                    ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.END)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            addView(v, lp);
        }
        // Emptying the list after restoring keeps a later removal from re-adding views that are
        // already children.
        mHiddenViews.clear();
        requestLayout();
    }

    // ---- measure and layout ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * A field view counts only while it is a child of this row and not GONE. Hidden title and menu
     * views stay in their fields, so the parent check is what keeps them out of measure and
     * layout.
     */
    private boolean shown(View v) {
        return v != null && v.getParent() == this && v.getVisibility() != GONE;
    }

    /**
     * Start views and the menu take what they need; the title layout (or an expanded action view)
     * gets the width left between them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children may be at most the row's height; only the menu is forced to the full height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        int used = 0;
        for (View v : new View[]{mMultiNavButtonView, mNavButtonView, mLogoView}) {
            if (shown(v)) {
                // Each start view gets at most what is left of the width, so a later start view
                // can be squeezed to zero.
                v.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - used), MeasureSpec.AT_MOST), childHeightSpec);
                used += v.getMeasuredWidth();
            }
        }
        if (used > 0) {
            used += mNavTitleMargin;
        }
        if (shown(mMenuLayout)) {
            mMenuLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - used), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            used += mMenuLayout.getMeasuredWidth();
        }
        // Example: width 360, nav button 48, margin 16 and menu 96 leave 200 px for the title.
        // With an action view expanded the menu is not a child, so the action view gets 360 - 64 =
        // 296.
        int rest = Math.max(0, width - used);
        if (shown(mTitleLayout)) {
            mTitleLayout.measure(MeasureSpec.makeMeasureSpec(rest, MeasureSpec.AT_MOST), childHeightSpec);
        }
        if (shown(mExpandedActionView)) {
            // EXACTLY makes the action view fill the whole remaining width, while the title layout
            // takes only what its text needs.
            mExpandedActionView.measure(MeasureSpec.makeMeasureSpec(rest, MeasureSpec.EXACTLY), childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Each child is centred vertically on this line; the gravity in its params is not
        // consulted.
        int centerY = (b - t) / 2;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int start = 0;
        for (View v : new View[]{mMultiNavButtonView, mNavButtonView, mLogoView}) {
            if (shown(v)) {
                place(v, start, centerY, width, rtl);
                start += v.getMeasuredWidth();
            }
        }
        if (start > 0) {
            start += mNavTitleMargin;
        }
        if (shown(mMenuLayout)) {
            place(mMenuLayout, width - mMenuLayout.getMeasuredWidth(), centerY, width, rtl);
        }
        if (shown(mTitleLayout)) {
            int end = shown(mMenuLayout) ? width - mMenuLayout.getMeasuredWidth() : width;
            // Centring aims the title at the row's middle, pulls it back so it ends before the
            // menu, and never lets it start before the start views. With width 400, start 100,
            // menu 120 and title 100: min(150, 180) = 150, then max(100, 150) = 150.
            int titleStart = mTitleCenter ? Math.max(start, Math.min((width - mTitleLayout.getMeasuredWidth()) / 2, end - mTitleLayout.getMeasuredWidth())) : start;
            place(mTitleLayout, titleStart, centerY, width, rtl);
        }
        if (shown(mExpandedActionView)) {
            // The action view starts where the title layout would; its measured width runs to the
            // row's end because the menu is not shown then.
            place(mExpandedActionView, start, centerY, width, rtl);
        }
    }

    /**
     * x is a distance from the start edge and is mirrored in RTL. With width 400, x 0 and a 48 px
     * view, left is 352; the menu's x of width minus its width lands at left 0.
     */
    private static void place(View v, int x, int centerY, int width, boolean rtl) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        int left = rtl ? width - x - w : x;
        int top = centerY - h / 2;
        v.layout(left, top, left + w, top + h);
    }
}
