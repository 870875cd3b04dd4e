/*
 * Hosts a scrolling page under a blur-capable toolbar. onCreate inflates the layout, wires back
 * navigation and tap-title-to-top, and sends each scroll change of the scroll view into
 * BatteryBlurUtils.calculateBlur. That helper reports back through the BlurAlphaListener
 * callbacks, and onTopBlurChanged turns the fraction into toolbar blur and title-divider alpha.
 * The inset hooks from BaseActivity pad the scroll view and content grid so content clears the
 * system bars. onDestroy detaches the scroll listener added in onCreate.
 */
package com.cymerio.powersaving.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cymerio.powersaving.utils.BatteryBlurUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.torviria.widget.responsive.VGridFrameLayout;
import com.torviria.widget.toolbar.VToolbar;

import app.res2.ChartDimenIds;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import scroll.blur2.BlurAlphaListener;

public class ScrollParentActivity extends BaseActivity implements BlurAlphaListener {
    protected VGridFrameLayout contentGrid;
    protected FragmentManager fragmentManager;
    /**
     * The field initializer assigns fragmentManager as a side effect and opens a transaction on
     * it, so both exist as soon as the activity object is constructed, before onCreate.
     */
    protected FragmentTransaction fragmentTransaction = (fragmentManager = getSupportFragmentManager()).beginTransaction();
    protected ScrollView scrollView;
    private ViewTreeObserver.OnScrollChangedListener scrollChangeListener;
    private BatteryBlurUtils scrollToolbarHelper;

    @Override
    protected void setTaskBarMargin(int navigationBarSize) {
        super.setTaskBarMargin(navigationBarSize);
        View layout = findViewById(ViewIds.scrollView);
        if (layout != null) {
            // Only the bottom padding changes, to the navigation bar height, so the end of the
            // scroll content can scroll clear of the bar; findViewById returns null when no layout
            // with that view is set, hence the check.
            layout.setPadding(layout.getPaddingStart(), layout.getPaddingTop(), layout.getPaddingEnd(), navigationBarSize);
        }
    }

    @Override
    protected void applyTopInset(int navigationBarSize, int topInset) {
        VGridFrameLayout vGridFrameLayout = contentGrid;
        if (vGridFrameLayout != null) {
            // Top padding is the system top inset plus the contentTopMargin dimension, truncated
            // to whole pixels: a 96 px inset and a 24.5 px margin give 120 px. Bottom padding is
            // reset to contentBottomPadding, and navigationBarSize is not used here.
            vGridFrameLayout.setPadding(contentGrid.getPaddingLeft(),
                    (int) (topInset + getResources().getDimension(ChartDimenIds.contentTopMargin)),
                    contentGrid.getPaddingRight(),
                    (int) getResources().getDimension(ChartDimenIds.contentBottomPadding));
        }
    }

    @Override
    public void onTopBlurChanged(float percent) {
        if (this.toolbar != null) {
            this.toolbar.setVToolbarBlureAlpha(percent);
            // The divider shows for any nonzero percent and hides only at exactly 0.0, while its
            // alpha follows the same fraction as the blur.
            this.toolbar.setTitleDividerVisibility(percent != 0.0f);
            this.toolbar.setTitleDividerAlpha(percent);
        }
    }

    /**
     * Nothing is updated for the bottom edge in this activity.
     */
    @Override
    public void onBottomBlurChanged(float percent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and this.toolbar must be assigned
        // before the click wiring and blur calls that read it.
        setContentView(LayoutIds.activityScrollParent);
        this.toolbar = findViewById(ViewIds.toolbar);
        CommonUtils.applySystemColorToView(findViewById(ViewIds.rootView));
        this.scrollView = findViewById(ViewIds.scrollView);
        this.toolbar.setViewBlurEnabled(true);
        this.toolbar.setNavigationIcon(3859);
        this.toolbar.setNavigationContentDescription(getString(ResourceIds.navigationBackDescription));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollParentActivity.this.finish();
            }
        });
        this.toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScrollParentActivity.this.scrollView != null) {
                    ScrollParentActivity.this.scrollView.fullScroll(View.FOCUS_UP);
                }
            }
        });
        VGridFrameLayout vGridFrameLayout = findViewById(ViewIds.contentGrid);
        // Stored before applyGridLayout runs, so applyTopInset, which null-checks this field, can
        // pad the grid.
        this.contentGrid = vGridFrameLayout;
        applyGridLayout(vGridFrameLayout);
        setupToolbar();
        // Raised above its siblings so scrolled content draws beneath the toolbar.
        this.toolbar.bringToFront();
        this.scrollToolbarHelper = new BatteryBlurUtils();
        // Computes the initial blur from the current scroll position, with the content top margin
        // as the offset; this activity is passed as the listener, so the result arrives in
        // onTopBlurChanged.
        this.scrollToolbarHelper.calculateBlur(this.scrollView, (int) getResources().getDimension(ChartDimenIds.contentTopMargin), 0, this.toolbar, null, this);
        this.scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the scroll view is attached and laid out; it moves the
                // scroll position up by one pixel.
                ScrollParentActivity.this.scrollView.scrollBy(0, -1);
            }
        });
        this.scrollChangeListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public final void onScrollChanged() {
                // Repeats the same calculation on every scroll change so the toolbar blur follows
                // the scroll offset.
                ScrollParentActivity.this.scrollToolbarHelper.calculateBlur(ScrollParentActivity.this.scrollView, (int) ScrollParentActivity.this.getResources().getDimension(ChartDimenIds.contentTopMargin), 0, ScrollParentActivity.this.toolbar, null, ScrollParentActivity.this);
            }
        };
        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this.scrollChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!(this.scrollView == null || this.scrollChangeListener == null)) {
            // The listener was added to the scroll view's ViewTreeObserver in onCreate; removing
            // it stops scroll callbacks into a destroyed activity.
            this.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this.scrollChangeListener);
        }
    }
}
