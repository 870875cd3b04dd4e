package com.torviria.widget.blank;

import android.content.Context;
import android.view.View;

/**
 * Wraps a view created by the subclass during construction; subclass fields are not yet
 * initialized when createView runs.
 */
public abstract class BlankViewWrapper {
    protected boolean enabled = true;
    protected boolean useDefaultColor = true;
    public Context context;
    public View view;

    public BlankViewWrapper(Context context, int type) {
        this.context = context;
        this.view = createView(context, type);
    }

    public static BlankViewWrapper create(Context context, int type) {
        // Always returns the VButton-based wrapper, whatever the type value is.
        return new VButtonBlankWrapper(context, type);
    }

    public View getView() {
        return view;
    }

    public abstract View createView(Context context, int type);

    public abstract void setText(CharSequence text);

    public abstract void setMinWidth(int width);

    public abstract void setMinHeight(int height);

    public abstract void setMaxWidth(int width);

    public void onOffsetChanged(int color, float positionOffset, boolean shown) {

    }

    /**
     * With no explicit button color, true colors the button with the theme's default color.
     */
    public void setUseDefaultColor(boolean useDefaultColor) {
        this.useDefaultColor = useDefaultColor;
    }

    /**
     * color 0 keeps the default coloring; textSize is in pixels; fixedWidth keeps the text on one
     * ellipsized line inside the button's width.
     */
    public abstract void setButtonStyle(int color, int textSize, boolean fixedWidth);

    public void setEnabledState(boolean enabled) {
        this.enabled = enabled;
    }
}
