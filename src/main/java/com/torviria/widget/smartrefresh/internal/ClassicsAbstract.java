/*
 * A base pull-to-refresh header that drives a title, a secondary text, an arrow, a circular
 * progress view and a spinner progress bar, none of which are assigned here, though most callbacks
 * use them without null checks. The refresh kernel calls onInitialized first; the header keeps
 * that kernel so setPrimaryColor can pass the background colour back to it. After that, onMoving
 * maps drag percent onto the circular progress, onReleased and onStartAnimator reveal the progress
 * bar, and onFinish hides it and returns the delay to wait. setClassicsStyle lays out the children
 * and then runs updateColors, which onConfigurationChanged also runs whenever uiMode changes.
 * Vibration needs both the device check made in the constructor and the caller's enable flag.
 */
package com.torviria.widget.smartrefresh.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.SystemPropertyUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.SmartRefreshColors;
import com.torviria.widget.smartrefresh.SmartRefreshDrawables;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;

import refresh.RefreshHeader2;
import refresh.RefreshLayout;
import refresh.RefreshLayout2;

import refresh2.RefreshComponentWrapper;

import widget.state.Mode;

import refresh.dimen.SmartRefreshDimens;

import java.lang.reflect.Method;

/**
 * The self-typed parameter lets the setters return self() so calls can be chained.
 */
public abstract class ClassicsAbstract<T extends ClassicsAbstract<?>> extends RefreshComponentWrapper implements RefreshHeader2 {
    public static final int ID_TITLE = SmartRefreshDrawables.drawableE;
    public static final int ID_SUBTITLE = SmartRefreshDrawables.drawableD;
    public static final int ID_ARROW = SmartRefreshDrawables.drawableA;
    public static final int ID_PROGRESS = SmartRefreshDrawables.drawableC;
    public static final int ID_CENTER = SmartRefreshDrawables.drawableB;
    protected static final int DEFAULT_RES_ID = SmartRefreshDrawables.drawableG;
    private int centerButtonColor;
    private int secondaryTextColor;
    protected TextView titleText;
    protected TextView secondaryText;
    protected ImageView arrowView;
    protected VCircularProgress circularProgress;
    protected VProgressBar progressBar;
    protected RelativeLayout centerLayout;
    protected RefreshLayout2 refreshKernel;
    /**
     * Set by setAccentColor; while true, setPrimaryColors leaves the title colour alone.
     */
    protected boolean titleColorSet;
    /**
     * Set by setPrimaryColor; while true, setPrimaryColors does not replace the background colour.
     */
    protected boolean primaryColorSet;
    protected int backgroundColor;
    /**
     * Colour picked by updateColors from night mode and font style; every system-colour callback
     * copies it into titleColor.
     */
    private int defaultTitleColor;
    private int titleColor;
    /**
     * Returned from onFinish as the delay the layout waits before finishing; 300 by default.
     */
    protected int finishDuration = 300;
    /**
     * Selects the layout in setClassicsStyle and the visibility rules in onFinish,
     * setArrowViewVisibility and updateTitleVisibility; 0 by default.
     */
    protected int classicsStyle = 0;
    private boolean vibrateSupported = false;
    private boolean vibrateEnabled = true;
    private Context context;
    /**
     * Cached so onConfigurationChanged recolours only when the mode actually changes, not on every
     * configuration change.
     */
    private int uiMode;
    private Vibrator vibrator;

    public ClassicsAbstract(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        this.uiMode = context.getResources().getConfiguration().uiMode;
        this.spinnerStyle = Mode.mode0;
        // Can be null when the service is unavailable; initVibrateSupport then marks vibration
        // unsupported.
        this.vibrator = this.context.getSystemService(Vibrator.class);
        initVibrateSupport();
        // Lets children draw into the padding area instead of being clipped at it.
        setClipToPadding(false);
    }

    // Vibration needs the linear motor and the system haptic feedback setting.
    private void initVibrateSupport() {
        // The property defaults to "0", so a device that does not define it counts as unsupported.
        boolean supportLra = "1".equals(SystemPropertyUtils.get("persist.vivo.support.lra", "0"));
        if (this.vibrator != null && supportLra) {
            // A missing setting defaults to 1 and therefore counts as enabled.
            if (Settings.System.getInt(this.context.getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
                this.vibrateSupported = true;
                return;
            }
            this.vibrateSupported = false;
            return;
        }
        this.vibrateSupported = false;
    }

    /**
     * Resolves the title and secondary colours and applies them to titleText and secondaryText, so
     * both views must exist before this runs.
     */
    private void updateColors() {
        int color;
        // Night mode and the normal day style both use colorE; only the alternate day style uses
        // colorA.
        if (VPadUtils.isNightMode(this.context)) {
            color = this.context.getResources().getColor(SmartRefreshColors.colorE);
        } else {
            Resources resources;
            int colorRes;
            if (FontScaleUtils.isAlternateStyle(this.context)) {
                resources = this.context.getResources();
                colorRes = SmartRefreshColors.colorA;
            } else {
                resources = this.context.getResources();
                colorRes = SmartRefreshColors.colorE;
            }
            color = resources.getColor(colorRes);
        }
        this.defaultTitleColor = color;
        this.centerButtonColor = this.context.getResources().getColor(SmartRefreshColors.colorB);
        // The theme may override the centre-button colour only in day mode; in night mode the
        // resource colour stays.
        this.centerButtonColor = VPadUtils.isNightMode(this.context) ? this.centerButtonColor : VThemeIconUtils.getThemeColor(this.context, "torviria_vsmartrefresh_center_button_color", this.centerButtonColor);
        // Every callback resets titleColor to defaultTitleColor; they differ only in
        // secondaryTextColor: the day or night system colour, index 2 of the day palette or index
        // 1 of the night palette, or centerButtonColor as the default.
        VThemeIconUtils.applySystemColor(this.context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                ClassicsAbstract.this.titleColor = ClassicsAbstract.this.defaultTitleColor;
                ClassicsAbstract.this.secondaryTextColor = VThemeIconUtils.getSystemColor(ClassicsAbstract.this.context, VThemeIconUtils.SYSTEM_COLOR_KEY, VThemeIconUtils.DAY_COLOR_KEY);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                ClassicsAbstract.this.titleColor = ClassicsAbstract.this.defaultTitleColor;
                ClassicsAbstract.this.secondaryTextColor = VThemeIconUtils.getSystemColor(ClassicsAbstract.this.context, VThemeIconUtils.SYSTEM_COLOR_KEY, VThemeIconUtils.NIGHT_COLOR_KEY);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                ClassicsAbstract.this.titleColor = ClassicsAbstract.this.defaultTitleColor;
                // The day palette must hold at least three entries for this read.
                ClassicsAbstract.this.secondaryTextColor = colors[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                ClassicsAbstract.this.titleColor = ClassicsAbstract.this.defaultTitleColor;
                ClassicsAbstract.this.secondaryTextColor = colors[1];
            }

            @Override
            public void setSystemColorRom13AndLess(float scale) {
                // Older ROMs ignore the scale and use the default colours.
                setViewDefaultColor();
            }

            @Override
            public void setViewDefaultColor() {
                ClassicsAbstract.this.titleColor = ClassicsAbstract.this.defaultTitleColor;
                ClassicsAbstract.this.secondaryTextColor = ClassicsAbstract.this.centerButtonColor;
            }
        });
        // Applied after the callback has chosen the colours; this also replaces any colour set
        // earlier through setAccentColor.
        this.titleText.setTextColor(this.titleColor);
        this.secondaryText.setTextColor(this.secondaryTextColor);
    }

    public ClassicsAbstract setPrimaryColor(int color) {
        this.primaryColorSet = true;
        this.backgroundColor = color;
        // Before onInitialized the kernel is null, so the colour is only stored; onInitialized
        // delivers it later.
        RefreshLayout2 kernel = this.refreshKernel;
        if (kernel != null) {
            kernel.setRefreshHeader(this, color);
        }
        return self();
    }

    // Linear-motor vibration through the hidden vibratorPro method.
    public void vibrate() {
        // The method is looked up by reflection on every call; any failure, such as the method
        // being absent, is logged instead of thrown.
        if (this.vibrateEnabled && this.vibrateSupported) {
            try {
                Method declaredMethod = this.vibrator.getClass().getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
                if (declaredMethod != null && this.vibrator != null) {
                    declaredMethod.invoke(this.vibrator, 108, -1, -1);
                }
            } catch (Exception e) {
                VLogUtils.logMessage(e.getMessage());
            }
        }
    }

    @Override
    public void onInitialized(RefreshLayout2 kernel, int height, int maxDragHeight) {
        // Keeping the kernel lets later setPrimaryColor calls reach it; the current
        // backgroundColor is sent at once, so a colour set earlier still takes effect.
        this.refreshKernel = kernel;
        kernel.setRefreshHeader(this, this.backgroundColor);
    }

    public int getClassicsStyle() {
        return this.classicsStyle;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The check avoids redundant visibility changes while the refresh keeps reporting release.
        if (this.progressBar.getVisibility() != View.VISIBLE) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starting the animator shows the same state as a release.
        onReleased(refreshLayout, height, maxDragHeight);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int newUiMode = configuration.uiMode;
        if (this.uiMode != newUiMode) {
            this.uiMode = newUiMode;
            updateColors();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending view animations are cancelled and a running animated drawable is stopped, so
        // nothing keeps animating after detach.
        this.circularProgress.animate().cancel();
        this.arrowView.animate().cancel();
        this.progressBar.animate().cancel();
        Drawable drawable = this.progressBar.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean animate, boolean success) {
        // Style 0 keeps the spinner on failure and swaps it for the title only on success. Every
        // other style hides the spinner whatever the result.
        if (this.classicsStyle == 0) {
            if (success) {
                this.titleText.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
            }
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
        // The announcement is made only when the title is actually showing after the visibility
        // changes above.
        if (this.titleText.getVisibility() == View.VISIBLE) {
            this.titleText.announceForAccessibility("\t");
        }
        // The same value is returned whatever the style or result.
        return this.finishDuration;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        VCircularProgress vCircularProgress = this.circularProgress;
        if (vCircularProgress == null || vCircularProgress.getVisibility() != View.VISIBLE) {
            return;
        }
        // Truncates then clamps to 0..100: percent 0.5 gives 50, 0.999 gives 99, 1.3 gives 130 and
        // then 100, and -0.2 gives -20 and then 0.
        int progress = (int) (percent * 100.0f);
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        // Skipping an unchanged value avoids a redundant update on every drag step.
        if (progress != this.circularProgress.getProgress()) {
            this.circularProgress.setProgress(progress);
        }
    }

    public void setArrowViewRotation(int rotation) {
        ImageView arrow = this.arrowView;
        // Rotation is only animated while the arrow is visible; otherwise the call does nothing.
        if (arrow != null && arrow.getVisibility() == View.VISIBLE) {
            this.arrowView.animate().rotation(rotation);
        }
    }

    public void setArrowViewVisibility(int visibility) {
        // The arrow is hidden in every style; styles 0 and 1 pass the requested visibility to the
        // circular progress, and any other style hides it as well.
        if (this.classicsStyle == 0) {
            this.arrowView.setVisibility(View.GONE);
            this.circularProgress.setVisibility(visibility);
        } else if (getClassicsStyle() == 1) {
            this.arrowView.setVisibility(View.GONE);
            this.circularProgress.setVisibility(visibility);
        } else {
            this.arrowView.setVisibility(View.GONE);
            this.circularProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClassicsStyle(int style) {
        if (style != this.classicsStyle) {
            VLogUtils.debug("vsmartrefresh_6.1.0.1", "setClassicsStyle from : " + this.classicsStyle + " , to : " + style);
        }
        this.classicsStyle = style;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.progressBar.getLayoutParams();
        FrameLayout.LayoutParams circularParams = (FrameLayout.LayoutParams) this.circularProgress.getLayoutParams();
        FrameLayout.LayoutParams arrowParams = (FrameLayout.LayoutParams) this.arrowView.getLayoutParams();
        // All styles hide the title, arrow and circular progress; they differ only in end margin,
        // which is 0 for style 0 and dimenA for every other style.
        if (getClassicsStyle() == 0) {
            this.titleText.setVisibility(View.GONE);
            this.arrowView.setVisibility(View.GONE);
            this.circularProgress.setVisibility(View.GONE);
            circularParams.setMarginEnd(0);
            layoutParams.setMarginEnd(0);
        } else if (getClassicsStyle() == 1) {
            this.titleText.setVisibility(View.GONE);
            this.arrowView.setVisibility(View.GONE);
            this.circularProgress.setVisibility(View.GONE);
            circularParams.setMarginEnd(getResources().getDimensionPixelOffset(com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenA));
            layoutParams.setMarginEnd(getResources().getDimensionPixelOffset(com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenA));
        } else {
            this.titleText.setVisibility(View.GONE);
            this.arrowView.setVisibility(View.GONE);
            this.circularProgress.setVisibility(View.GONE);
            circularParams.setMarginEnd(getResources().getDimensionPixelOffset(com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenA));
            layoutParams.setMarginEnd(getResources().getDimensionPixelOffset(com.torviria.widget.smartrefresh.SmartRefreshDimens.dimenA));
        }
        // The minimum height comes from the header trigger height, while the start and end padding
        // come from the footer trigger height.
        this.centerLayout.setMinimumHeight(SmartRefreshDimens.getHeaderTriggerHeight(this.context));
        this.centerLayout.setPaddingRelative(SmartRefreshDimens.getFooterTriggerHeight(this.context), this.centerLayout.getPaddingTop(), SmartRefreshDimens.getFooterTriggerHeight(this.context), this.centerLayout.getPaddingBottom());
        // The progress bar, circular progress and arrow are each made square, with the footer max
        // drag height as the side.
        layoutParams.width = layoutParams.height = SmartRefreshDimens.getFooterMaxDragHeight(this.context);
        this.progressBar.setLayoutParams(layoutParams);
        // Converted from 19 dp and 3 dp to pixels for the current density.
        this.progressBar.setIndicatorSize(VDensityUtils.dpToPx(19.0f));
        this.progressBar.setTrackThickness(VDensityUtils.dpToPx(3.0f));
        circularParams.width = circularParams.height = SmartRefreshDimens.getFooterMaxDragHeight(this.context);
        this.circularProgress.setLayoutParams(circularParams);
        arrowParams.width = arrowParams.height = SmartRefreshDimens.getFooterMaxDragHeight(this.context);
        this.arrowView.setLayoutParams(arrowParams);
        // Run last so the colours follow the new layout and the current theme.
        updateColors();
    }

    @Override
    public void setEnableVibrate(boolean enabled) {
        // The log line and the store happen only when the value changes.
        if (this.vibrateEnabled != enabled) {
            VLogUtils.debug("vsmartrefresh_6.1.0.1", "setEnableVibrate : " + this.vibrateEnabled + " , " + enabled);
            this.vibrateEnabled = enabled;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable) && !this.primaryColorSet) {
                setPrimaryColor(colors[0]);
                // setPrimaryColor raised the flag, so it is cleared here; this keeps a theme
                // colour from blocking later theme updates the way an explicit call does.
                this.primaryColorSet = false;
            }
            if (!this.titleColorSet) {
                if (colors.length > 1) {
                    setAccentColor(colors[1]);
                }
                // Reset so a theme-supplied accent does not count as an explicit title colour.
                this.titleColorSet = false;
            }
        }
    }

    /**
     * Applies the same mode to each child view that exists and skips any that are null.
     */
    protected void setViewsImportantForAccessibility(int mode) {
        View arrow = this.arrowView;
        if (arrow != null) {
            arrow.setImportantForAccessibility(mode);
        }
        View circular = this.circularProgress;
        if (circular != null) {
            circular.setImportantForAccessibility(mode);
        }
        View progress = this.progressBar;
        if (progress != null) {
            progress.setImportantForAccessibility(mode);
        }
        View title = this.titleText;
        if (title != null) {
            title.setImportantForAccessibility(mode);
        }
        View secondary = this.secondaryText;
        if (secondary != null) {
            secondary.setImportantForAccessibility(mode);
        }
    }

    public void updateTitleVisibility() {
        // Style 0 hides the title and every other style shows it; the secondary text is hidden in
        // all cases.
        if (this.classicsStyle == 0) {
            this.titleText.setVisibility(View.GONE);
        } else {
            this.titleText.setVisibility(View.VISIBLE);
        }
        this.secondaryText.setVisibility(View.GONE);
    }

    protected ClassicsAbstract self() {
        return this;
    }

    public ClassicsAbstract setAccentColor(int color) {
        // Marks the title colour as explicit, so setPrimaryColors stops overriding it.
        this.titleColorSet = true;
        this.titleText.setTextColor(color);
        return self();
    }
}
