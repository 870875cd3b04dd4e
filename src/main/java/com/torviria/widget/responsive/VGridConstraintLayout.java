/*
 * A ConstraintLayout that hands its grid behaviour to a GridDelegate built from the same
 * attributes and styles it was inflated with. Configuration changes go to the layout first and
 * then to the delegate. After each measure pass, the container's outer width is pushed to the
 * delegate unless the delegate's grid rule is enabled.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.responsive.GridContainerDelegate;
import app.responsive.GridDelegate;
import app.responsive.ResponsiveView;

import app.grid.BreakPointListener;
import app.grid.ViewBreakPointListener;

public class VGridConstraintLayout extends ConstraintLayout implements GridContainerDelegate {

    private GridDelegate gridContainer;

    public VGridConstraintLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VGridConstraintLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VGridConstraintLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        // The delegate is created after super, so the view passed to it is already constructed.
        // getGridContainer returns this same instance, since the field is not reassigned here.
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
        // The width includes both horizontal margins, so a 1000 px measure with 24 px margins on
        // each side gives 1048. The cast requires the parent to supply MarginLayoutParams.
        int width = getMeasuredWidth() + marginLayoutParams.leftMargin
                + marginLayoutParams.rightMargin;
        gridContainer.setWindowWidth(true, width);
    }
}
