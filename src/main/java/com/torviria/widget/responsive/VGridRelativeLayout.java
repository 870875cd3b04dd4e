/*
 * A RelativeLayout whose grid handling lives in a GridDelegate made from the same inflation
 * attributes and styles. It forwards configuration changes to the delegate after its own handling.
 * Once measured, it passes its width including margins to the delegate unless the grid rule is
 * enabled.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.responsive.GridContainerDelegate;
import app.responsive.GridDelegate;
import app.responsive.ResponsiveView;

import app.grid.BreakPointListener;
import app.grid.ViewBreakPointListener;

public class VGridRelativeLayout extends RelativeLayout implements GridContainerDelegate {

    private GridDelegate gridContainer;

    public VGridRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VGridRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VGridRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        gridContainer = new GridDelegate(this, context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // Returns a fresh listener bound to this view on each call, never a cached one.
        return new ViewBreakPointListener(this);
    }

    @Override
    public ResponsiveView getGridContainer() {
        return gridContainer;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        gridContainer.onConfigurationChanged(configuration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (gridContainer.isGridRuleEnabled()) {//不自动设置窗口宽度
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // This is read after super.onMeasure, so the width is this pass's result. With 800 px
        // measured and 20 px margins on each side, the delegate receives 840; the cast needs
        // MarginLayoutParams.
        int width = getMeasuredWidth() + marginLayoutParams.leftMargin
                + marginLayoutParams.rightMargin;
        gridContainer.setWindowWidth(true, width);
    }
}
