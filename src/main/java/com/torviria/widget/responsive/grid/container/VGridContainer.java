/*
 * A FrameLayout that serves as a grid container by forwarding configuration changes to a
 * GridDelegate built from its attributes and styles. This class adds no measure step, so it makes
 * no setWindowWidth call of its own.
 */
package com.torviria.widget.responsive.grid.container;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.responsive.GridContainerDelegate;
import app.responsive.GridDelegate;
import app.responsive.ResponsiveView;

import app.grid.BreakPointListener;
import app.grid.ViewBreakPointListener;

/**
 * 栅格容器
 * 处理横竖屏、屏幕尺寸等变化引起的自动宽度调整
 */
public class VGridContainer extends FrameLayout implements GridContainerDelegate {
    private GridDelegate gridContainer;

    /**
     * The two shorter constructors pass 0 for the missing style attribute and style resource.
     * Every path therefore ends in the four-argument constructor, which builds the delegate.
     */
    public VGridContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VGridContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VGridContainer(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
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
}
