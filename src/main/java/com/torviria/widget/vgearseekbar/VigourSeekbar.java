/*
 * Abstract seekbar on BaseVigourSeekbar that builds its visuals and its value toast when
 * initSeekbarViews runs. That method installs a themed or generated thumb, a themed or color-built
 * progress drawable and a tick mark. It then hosts the toast, sets up animators and installs the
 * accessibility delegate. initToastView places the toast in one of three hosts, and
 * onDetachedFromWindow hides it in the way that matches that host. Resources are read through
 * resContext, while the activity lookup and the interpolators use getContext.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ViewUtils;

public abstract class VigourSeekbar extends BaseVigourSeekbar {
    /**
     * A color resource id from VPadUtils.getThemeResId, not a color value; it is resolved with
     * ColorUtils.getColor only when positive.
     */
    private int toastColor;
    /**
     * When true, each attach to a window calls applySystemColors.
     */
    private boolean allowRefreshColorWhenAttach;
    private boolean progressChangeImmediately;
    /**
     * Orientation captured from the current configuration each time initAnimators runs.
     */
    private int mOrientation;

    /**
     * When not given, defStyleAttr falls back to 0 and defStyleRes to StyleRes2.defStyleSeekbar.
     */
    public VigourSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleRes2.defStyleSeekbar);
    }

    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Can run more than once. The toast view is inflated only if absent, and it is detached from
     * any former parent so it can be added again without an IllegalStateException. Both host
     * references are cleared, so only the host chosen below is set.
     */
    protected void initToastView() {
        if (toastView == null) {
            // Inflated with no root, so its layout params come from the addView calls below.
            toastView = LayoutInflater.from(resContext).inflate(LayoutRes.toastLayout, null);
        }
        if (toastView != null && toastView.getParent() != null) {
            ((ViewGroup)toastView.getParent()).removeView(toastView);
        }
        toastContainer = null;
        toastPopup = null;
        // Host priority is customAnchor first, then the activity's content FrameLayout. A
        // PopupWindow is used only when neither is available.
        if (customAnchor != null) {
            customAnchor.addView(toastView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // INVISIBLE keeps the view in layout while it stays hidden until the toast is shown.
            toastView.setVisibility(INVISIBLE);
        } else if (getContext() instanceof Activity && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
            toastContainer = ((Activity) getContext()).findViewById(android.R.id.content);
            toastContainer.addView(toastView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            toastView.setVisibility(INVISIBLE);
        } else {
            // In the popup path the view is handed to the window instead of a parent, and
            // toastContainer stays null.
            toastPopup = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toastPopup.setAnimationStyle(StyleRes2.popupAnimStyle);
        }
        if (toastView != null) {
            toastView.bringToFront();
        }
        toastColor = VPadUtils.getThemeResId(resContext, SeekBarColors.colorToastBackground,
                isApplyGlobalTheme, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");

        // Text view setup runs only on the first call; later calls keep the earlier font weight,
        // width and tint.
        if (this.toastTextView == null) {
            TextView tmpToastText = toastTextView = (TextView) toastView.findViewById(IdRes2.toastTextView);
            ViewUtils.setViewMode(tmpToastText, 0);
            // Medium weight applies only when FontScaleUtils.getRomVersionByContext reports 14.0
            // or above.
            if (FontScaleUtils.getRomVersionByContext(resContext) >= 14.0f) {
                ViewUtils.setMediumFontWeight(tmpToastText);
            }
            updateToastWidth();
            if (isApplyGlobalTheme && toastColor > 0 && toastTextView != null && toastTextView.getBackground() != null) {
                // SRC_ATOP paints the resolved color only over the background's existing pixels,
                // keeping its shape.
                toastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(ColorUtils.getColor(resContext, toastColor), PorterDuff.Mode.SRC_ATOP));
            }
        }
        // Runs on every call, unlike the text view setup above.
        updateToastRadius();
    }

    /**
     * Step order matters. The thumb and track are installed before initAnimators runs, because
     * initAnimators reads thumb.
     */
    @Override
    protected void initSeekbarViews() {
        VLogUtils.d("vseekbar_" + "6.0.2.2" + "_Vigour", "init");
        //thumb
        if (isApplyGlobalTheme) {
            // The three drawables are found by name in resContext's resources and combined into a
            // state list for normal, pressed and selected.
            int normalRes = VPadUtils.getIdentifier(resContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int pressedRes = VPadUtils.getIdentifier(resContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectedRes = VPadUtils.getIdentifier(resContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");

            themeThumbDrawable = VSeekBarUtils.createStateListDrawable(ColorUtils.getDrawable(resContext, normalRes),
                    ColorUtils.getDrawable(resContext, pressedRes),
                    ColorUtils.getDrawable(resContext, selectedRes));

            if (themeThumbDrawable != null) {
                setThumbInternal(themeThumbDrawable);
            }
        }
        // This fallback covers both the theme being off and the state list coming back null, so
        // setThumbInternal is called on one path or the other.
        if (!isApplyGlobalTheme || themeThumbDrawable == null) {
            generatedThumbDrawable = VSeekBarUtils.createDefaultThumbDrawable(resContext,
                    ColorUtils.getColor(resContext, SeekBarColors.colorThumbStroke), -1);
            setThumbInternal(generatedThumbDrawable);
        }
        supportRtl = true;

        // With no theme thumb the offset comes from the thumbOffset dimension; otherwise it is
        // half the theme thumb's width, so 40px gives 20.
        if (themeThumbDrawable == null) {
            setThumbOffset(ColorUtils.getDimensionPixelSize(resContext, SeekBarDimens.thumbOffset));
        } else {
            setThumbOffset(themeThumbDrawable.getIntrinsicWidth() / 2);
        }

        touchSlop = ViewConfiguration.get(resContext).getScaledTouchSlop();
        // Read through getResources rather than resContext, unlike most lookups here.
        stretchExcludeHeight = getResources().getDimensionPixelSize(SeekBarDimens.progressStrokeWidth);

        if (isApplyGlobalTheme) {
            int backgroundRes = VPadUtils.getIdentifier(resContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int progressRes = VPadUtils.getIdentifier(resContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int secondRes = VPadUtils.getIdentifier(resContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            // minBarHeight is passed as it stands here; the resource fallback for a non-positive
            // value is applied later, in initAnimators.
            themeProgressDrawable = VSeekBarUtils.createLayerDrawableFromDrawables(resContext,
                    ColorUtils.getDrawable(resContext, backgroundRes),
                    ColorUtils.getDrawable(resContext, progressRes),
                    ColorUtils.getDrawable(resContext, secondRes),
                    minBarHeight,
                    true);
            if (themeProgressDrawable != null) {
                setProgressDrawableInternal(themeProgressDrawable);
            }
        }
        // Same fallback rule as the thumb: the color-built drawable is used when the theme is off
        // or the themed layers came back null.
        if (!isApplyGlobalTheme || themeProgressDrawable == null) {
            colorProgressDrawable = VSeekBarUtils.createProgressDrawable(resContext,
                    resContext.getResources().getColor(SeekBarColors.colorProgressBackground),
                    resContext.getResources().getColor(SeekBarColors.colorProgress),
                    resContext.getResources().getColor(SeekBarColors.colorProgressSecondary),
                    minBarHeight,
                    enableBackgroundCorner,
                    useDisableAlpha);
            setProgressDrawableInternal(colorProgressDrawable);
        }

        // tickMarkSize is passed as both width and height, with the colorTickMark color.
        setTickMarkInternal(VSeekBarUtils.createGradientDrawable(getResources().getDimensionPixelSize(SeekBarDimens.tickMarkSize), getResources().getDimensionPixelSize(SeekBarDimens.tickMarkSize), resContext.getResources().getColor(SeekBarColors.colorTickMark), false, 0));
        initToastView();
        initAnimators();
        setupAccessibilityDelegate();
    }

    /**
     * Both tracking hooks only delegate to the superclass.
     */
    @Override
    void onTrackingStart() {
        super.onTrackingStart();
    }

    @Override
    void onTrackingStop() {
        super.onTrackingStop();
    }


    public void initAnimators() {
        mOrientation = getResources().getConfiguration().orientation;
        // A non-positive height falls back to a resource: maxBarHeight 0 becomes the minHeight
        // dimension, while 12 stays 12.
        maxBarHeight = maxBarHeight <= 0 ? resContext.getResources().getDimensionPixelSize(SeekBarDimens.minHeight) : maxBarHeight;
        minBarHeight = minBarHeight <= 0 ? resContext.getResources().getDimensionPixelSize(SeekBarDimens.progressMinHeight) : minBarHeight;
        // The bar starts at its minimum height, and that height also becomes the view's minimum
        // height.
        progressHeight = minBarHeight;
        setMinHeight(minBarHeight);
        // Each loaded interpolator is cast to PathInterpolator, so the resource must define a path
        // interpolator or a ClassCastException is thrown.
        animInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.hideInterpolatorId);
        thumbSizeInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.showInterpolatorId);
        progressInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.progressInterpolatorId);
        // The thumb size animator uses the medium duration.
        shortAnimDuration = resContext.getResources().getInteger(IntegerRes.animTimeShort);
        animDuration = resContext.getResources().getInteger(IntegerRes.animTimeMedium);
        progressAnimDuration = resContext.getResources().getInteger(IntegerRes.animTimeLong);
        // Animates a fraction from 0 to 1 with the show interpolator; it is created here but not
        // started.
        thumbSizeAnimator = ValueAnimator.ofFloat(0, 1.0f);
        // thumb must already be set here, or this line throws a NullPointerException.
        thumbHeight = thumb.getIntrinsicHeight();
        thumbSizeAnimator.setInterpolator(thumbSizeInterpolator);
        thumbSizeAnimator.setDuration(animDuration);
        updateLayerType();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (allowRefreshColorWhenAttach) {
            applySystemColors();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending dismiss callbacks are removed first, so none fires after the view leaves the
        // window.
        handler.removeCallbacks(dismissTask);
        // Hiding matches the host chosen in initToastView. An anchor-hosted toast is hidden at
        // once, a container-hosted one animates out, and a popup is dismissed only if it is
        // showing.
        if (customAnchor != null) {
            toastAnimating = false;
            toastView.setTranslationX(toastView.getTranslationX());
            toastView.setTranslationY(toastView.getTranslationY());
            toastView.setVisibility(INVISIBLE);
        } else if (hasToastContainer()) {
            hideToastWithAnimation();
        } else {
            if (toastPopup != null && toastPopup.isShowing()) {
                toastPopup.dismiss();
            }
        }
        // The superclass detach runs last, after the toast has been dealt with.
        super.onDetachedFromWindow();
    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean allowed) {
        allowRefreshColorWhenAttach = allowed;
    }

    @Override
    public void setProgressChangeImmediately(boolean changeImmediately) {
        progressChangeImmediately = changeImmediately;
    }

    /**
     * Host and Listener are empty nested interfaces.
     */
    public interface Host {
    }

    public interface Listener {
    }
}
