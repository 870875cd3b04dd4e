/*
 * A LinearLayout that lets a GridDelegate, built from its own attributes and style, handle grid
 * behaviour. Configuration changes reach the delegate after the LinearLayout has processed them.
 * Every measure pass ends by reporting the outer width to the delegate while its grid rule is
 * disabled.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.responsive.GridContainerDelegate;
import app.responsive.GridDelegate;
import app.responsive.ResponsiveView;

import app.grid.BreakPointListener;
import app.grid.ViewBreakPointListener;

public class VGridLinearLayout extends LinearLayout implements GridContainerDelegate {

    private GridDelegate gridContainer;

    public VGridLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Both shorter constructors reach here with zeros filled in. The delegate is made only
        // after super, once the view exists.
        super(context, attributeSet, defStyleAttr, defStyleRes);
        gridContainer = new GridDelegate(this, context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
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
        // This is the measured width plus the left and right margins, for example 600 + 12 + 12 =
        // 624. It relies on super.onMeasure above and on MarginLayoutParams from the parent.
        int width = getMeasuredWidth() + marginLayoutParams.leftMargin
                + marginLayoutParams.rightMargin;
        gridContainer.setWindowWidth(true, width);
    }
}
