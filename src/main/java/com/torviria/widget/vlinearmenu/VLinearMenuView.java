package com.torviria.widget.vlinearmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cymerio.powersaving.R;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ViewCompatUtils;

import app.responsive.ResponsiveCalculator;
import app.responsive.ResponsiveHelper;
import app.responsive.ResponsiveHost;
import app.responsive.ResponsiveState;

/**
 * The linear menu bar: a row of menu items at the bottom of a screen. It follows the window's
 * responsive state, knows its ROM version and theme, and can fade its background under a blur.
 */
public class VLinearMenuView extends LinearLayout implements ResponsiveHost {
    final Context mContext;
    private final float romVersion;
    private final ResponsiveHelper responsiveHelper = new ResponsiveHelper();
    private ResponsiveState responsiveState;
    private boolean responsiveBound;
    // 0: items with icon and title; other types come from the layout (nav_linearMenuType).
    private final int linearMenuType;
    private final boolean cardStyle;
    // True until the app sets a background of its own.
    private boolean defaultBackgroundSet = true;

    public VLinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Read once at construction. getRomVersion returns this stored value for the life of the
        // view.
        this.romVersion = RomUtils.getRomVersion(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavLinearMenuView);
        this.linearMenuType = a.getInt(R.styleable.NavLinearMenuView_nav_linearMenuType, 0);
        this.cardStyle = a.getBoolean(R.styleable.NavLinearMenuView_nav_cardStyle, false);
        // The View constructor can call the overridden setBackground before this class's field
        // initializers run. The initializer then resets the flag to true, so the layout attribute
        // has to clear it again here.
        if (a.hasValue(R.styleable.NavLinearMenuView_android_background)) {
            this.defaultBackgroundSet = false;
        }
        // Recycled right after the last read; the array must not be touched after this.
        a.recycle();
    }

    public float getRomVersion() {
        return this.romVersion;
    }

    public ResponsiveState getResponsiveState() {
        return this.responsiveState;
    }

    public boolean isGlobalThemeApplied() {
        // Asked on every call rather than cached, unlike the ROM version.
        return VPadUtils.isGlobalThemeApplied(getContext());
    }

    public int getLinearMenuType() {
        return this.linearMenuType;
    }

    public boolean isCardStyle() {
        return this.cardStyle;
    }

    public boolean isDefaultBackgroundSet() {
        return this.defaultBackgroundSet;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Any background set later, including null, counts as the app's own from here on.
        this.defaultBackgroundSet = false;
    }

    /**
     * Under a blurred window the bar's own background fades out as the blur shows (alpha 0..1).
     */
    public void setVLinearMenuViewBlureAlpha(float alpha) {
        Drawable background = getBackground();
        if (background != null) {
            // mutate keeps the alpha on this bar's drawable instead of a state shared with other
            // users of the same resource. The input is clamped to 0..1 and scaled, so 0.5 gives
            // Math.round(127.5) = 128.
            background.mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    /**
     * For a type-1 menu only the divider follows the bar's scroll alpha: alpha (0..1) times max.
     */
    public void setDividerAlpha(float alpha, float max) {
        Drawable divider = getDividerDrawable();
        if (divider != null) {
            // The product is clamped, not each factor. Alpha 0.5 with max 0.6 gives 0.3, times 255
            // is 76.5, rounded to 77. invalidate makes the bar redraw with the new divider alpha.
            divider.mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha * max)) * 255));
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bind only on the first attach, so detaching and re-attaching the view does not bind the
        // helper a second time.
        if (!this.responsiveBound) {
            this.responsiveHelper.bindHost(this);
            this.responsiveBound = true;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the helper can recompute the state and call back into onResponsiveLayout.
        this.responsiveHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public Context getResponsiveContext() {
        return getContext();
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewCompatUtils.getActivity(getContext());
    }

    @Override
    public void onResponsiveLayout(Configuration newConfig, ResponsiveState state, boolean displayChanged) {
        this.responsiveState = state;
    }

    @Override
    public void onBindResponsive(ResponsiveState state) {
        // A null state from the helper is replaced by the one computed from this view's context.
        this.responsiveState = state != null ? state : ResponsiveCalculator.getContextState(getContext());
    }
}
