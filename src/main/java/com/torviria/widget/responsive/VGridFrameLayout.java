/*
 * A FrameLayout that passes grid handling to a GridDelegate created from its own attributes and
 * style. The delegate sees each configuration change after the frame has handled it. After
 * measuring, the frame sends its width plus margins to the delegate whenever the grid rule is off.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.responsive.GridContainerDelegate;
import app.responsive.GridDelegate;
import app.responsive.ResponsiveView;

import app.grid.BreakPointListener;
import app.grid.ViewBreakPointListener;

public class VGridFrameLayout extends FrameLayout implements GridContainerDelegate {

    private GridDelegate gridContainer;

    public VGridFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VGridFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VGridFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        gridContainer = new GridDelegate(this, context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // Each call builds a new listener bound to this view, so two calls never return the same
        // object.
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
        // super.onMeasure runs first so that getMeasuredWidth is current. For example, 720 px
        // measured plus 16 px margins on each side sends 752; the parent must supply
        // MarginLayoutParams for the cast.
        int width = getMeasuredWidth() + marginLayoutParams.leftMargin
                + marginLayoutParams.rightMargin;
        gridContainer.setWindowWidth(true, width);
    }
}
