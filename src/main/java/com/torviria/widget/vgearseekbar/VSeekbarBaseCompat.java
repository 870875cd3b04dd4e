/*
 * Hosts one seek bar widget inside a RelativeLayout and forwards configuration, progress and tick
 * calls to it. The constructor reads flags, sizes and margins from styled attributes. A later
 * initSeekbar or initSeekbarWithViews call builds either a VBaseSeekbar from SeekbarFactory or a
 * plain platform SeekBar, chosen by VSeekBarUtils.isNewOs, lightStyle, a ROM check and isMain.
 * Optional start and end views, passed in or built as ImageViews from the start and end drawables,
 * are pinned to the parent's start and end edges, with the seek bar laid out between them. Most
 * setters act only on vSeekbar; progress, thumb and tick calls fall back to seekBar, some through
 * reflection, and log when neither child exists.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Subclasses must call one of the init methods after construction. Until then both vSeekbar and
 * seekBar are null, so the forwarding setters do nothing and the getters return their fallback
 * values.
 */
abstract class VSeekbarBaseCompat extends RelativeLayout implements ProgressModel {
    /**
     * The false default is replaced in readAttributes, whose attribute default is true, and again
     * by the argument to initSeekbarWithViews.
     */
    protected boolean lightStyle = false;
    /**
     * Snapshot of the static flag taken at construction and passed to the factory; the branch
     * choice in initSeekbarWithViews reads VSeekBarUtils.isNewOs directly instead.
     */
    protected boolean newOs = VSeekBarUtils.isNewOs;
    protected Context context = null;
    protected SeekbarFactory factory;
    /**
     * An init call assigns only one of vSeekbar and seekBar and never clears the other. If both
     * are ever set, the methods that test vSeekbar first treat it as the active child.
     */
    protected VBaseSeekbar vSeekbar;
    protected SeekBar seekBar;
    /**
     * Remembered so that setThumb can reapply the style after the thumb drawable is replaced.
     */
    protected boolean vigourStyle = false;
    /**
     * Read once in initContext; setVigourStyle reflects into the platform SeekBar only when this
     * value is at least 13.
     */
    protected float fontScale;

    /**
     * This flag and allowStretch are pushed onto a newly built VBaseSeekbar; the runtime setters
     * below do not update them, so a later init reapplies the attribute values.
     */
    protected boolean progressInThumbCenter = true;

    protected boolean allowStretch = true;

    /**
     * Applied in addSeekbarView, and only when the built seek bar is a VSeekbarColorEffect.
     */
    protected boolean showEffectColor = true;
    protected boolean showThumbMaterial = false;

    /**
     * These size and margin fields start from attributes. attachStretchViews overwrites them from
     * a side view's existing RelativeLayout params, so later init calls reuse those values.
     */
    private int startViewMarginStart;
    private int startViewMarginEnd;
    private int endViewMarginEnd;
    private int endViewMarginStart;
    private int startViewWidth;
    private int startViewHeight;
    private Drawable startDrawable;
    private int endViewWidth;
    private int endViewHeight;
    private Drawable endDrawable;
    private View startView;
    private View endView;

    private boolean pendingFlag = false;

    /**
     * Height given to the last init call, used as the seek bar's layout height.
     */
    private int barHeight;

    /**
     * Gate for applyViewSizes, which resizes the side views only when this attribute is true.
     */
    private boolean adjustViewSize = false;

    /**
     * Passed unchanged to ViewCompatUtils.resizeView; -1 when the attribute is absent.
     */
    private int mode = -1;

    /**
     * These defaults are resolved in the constructor before readAttributes because they are its
     * fallback values.
     */
    private final int defaultMarginStart;
    private final int defaultSize;
    private final int defaultMarginEnd;

    public VSeekbarBaseCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekbarBaseCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Order matters here. The defaults must exist before readAttributes uses them, and initContext
     * must set the context and factory that later init calls and createImageView rely on.
     */
    public VSeekbarBaseCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        defaultMarginStart = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.DEFAULT_MARGIN_START);
        defaultSize = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.DEFAULT_SIZE);
        defaultMarginEnd = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.DEFAULT_MARGIN_END);
        initContext(context);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        applyClippingLater();
    }

    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Every value is read from this TypedArray, which is recycled at the end and must not be
        // used after that.
        TypedArray a = context.obtainStyledAttributes(attrs, VSeekbarStyleable.ATTRS, defStyleAttr, defStyleRes);
        lightStyle = a.getBoolean(VSeekbarStyleable.LIGHT_STYLE, true);
        progressInThumbCenter = a.getBoolean(VSeekbarStyleable.PROGRESS_IN_THUMB_CENTER, true);
        adjustViewSize = a.getBoolean(VSeekbarStyleable.ADJUST_VIEW_SIZE, false);
        mode = a.getInt(VSeekbarStyleable.MODE, -1);
        allowStretch = a.getBoolean(VSeekbarStyleable.ALLOW_STRETCH, true);

        showEffectColor = a.getBoolean(VSeekbarStyleable.SHOW_EFFECT_COLOR, true);
        showThumbMaterial = a.getBoolean(VSeekbarStyleable.SHOW_THUMB_MATERIAL, false);

        // Width and height of a side view default to the same size; these values are used only
        // when the view has no RelativeLayout params of its own.
        startViewWidth = a.getDimensionPixelSize(VSeekbarStyleable.START_VIEW_WIDTH, defaultSize);
        startViewHeight = a.getDimensionPixelSize(VSeekbarStyleable.START_VIEW_HEIGHT, defaultSize);
        startViewMarginStart = a.getDimensionPixelSize(VSeekbarStyleable.START_VIEW_MARGIN_START, defaultMarginStart);
        startViewMarginEnd = a.getDimensionPixelSize(VSeekbarStyleable.START_VIEW_MARGIN_END, defaultMarginEnd);

        // Null when the attribute is absent; a null drawable means no start ImageView is created.
        startDrawable = a.getDrawable(VSeekbarStyleable.START_DRAWABLE);

        endViewWidth = a.getDimensionPixelSize(VSeekbarStyleable.END_VIEW_WIDTH, defaultSize);
        endViewHeight = a.getDimensionPixelSize(VSeekbarStyleable.END_VIEW_HEIGHT, defaultSize);
        // The end view's margins mirror the start view's defaults: its outer (end) margin falls
        // back to the start-side default and its inner margin to the end-side default.
        endViewMarginEnd = a.getDimensionPixelSize(VSeekbarStyleable.END_VIEW_MARGIN_END, defaultMarginStart);
        endViewMarginStart = a.getDimensionPixelSize(VSeekbarStyleable.END_VIEW_MARGIN_START, defaultMarginEnd);
        endDrawable = a.getDrawable(VSeekbarStyleable.END_DRAWABLE);
        a.recycle();
    }

    protected void initContext(Context context) {
        this.context = context;
        // The font scale is captured once, so later changes to the system setting are not seen by
        // setVigourStyle.
        this.fontScale = FontScaleUtils.getFontScale();
        factory = new SeekbarFactory();
    }

    protected void initSeekbar(boolean lightStyle, final int startProgress, final int progressBarHeight, final boolean isMain) {
        // Even without explicit side views, ensureStretchViews may still create them from the
        // start and end drawables.
        initSeekbarWithViews(lightStyle, startProgress, progressBarHeight, isMain, null, null);
    }

    protected void applyClippingLater() {
        // View.post defers the call until the view is attached, so getParent can return the real
        // parent by the time it runs.
        post(new Runnable() {
            @Override
            public void run() {
                disableClipping();
            }
        });
    }

    /**
     * Turns off clipping on this layout and on its direct parent only, which lets children draw
     * outside their bounds and padding. Ancestors further up are left unchanged.
     */
    private void disableClipping() {
        setClipToPadding(false);
        setClipChildren(false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.setClipToPadding(false);
            viewGroup.setClipChildren(false);
        }
    }

    protected void initSeekbarWithViews(boolean lightStyle, final int startProgress, final int progressBarHeight, final boolean isMain, View startView, View endView) {
        this.lightStyle = lightStyle;
        barHeight = progressBarHeight;
        // Clears the old children so that a repeated init does not stack seek bars; the side views
        // are added back by attachStretchViews.
        removeAllViews();
        this.startView = startView;
        this.endView = endView;
        // Runs after the fields are set: a null side view is replaced by an ImageView built from
        // its drawable, or stays null if there is no drawable.
        ensureStretchViews();
        try {
            if (VSeekBarUtils.isNewOs) {
                if (lightStyle) {
                    vSeekbar = factory.buildSeekbarWithStyle(context, isMain, newOs);
                } else {
                    vSeekbar = factory.buildSeekbarWithStyle(context, isMain, newOs);
                }
                vSeekbar.setAllowStretch(allowStretch);
                vSeekbar.setProgressInThumbCenter(progressInThumbCenter);
                // With no side views, startProgress is used as the seek bar's layout width, for
                // example MATCH_PARENT (-1) or a pixel size. With either side view, the width is
                // forced to MATCH_PARENT so that the START_OF and END_OF rules fit the bar between
                // the side views.
                if (this.startView == null && this.endView == null) {
                    addSeekbarView(vSeekbar, startProgress, barHeight);
                } else {
                    addSeekbarView(vSeekbar, RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
                }
            } else {
                // The platform SeekBar is used only when the static flag is false, lightStyle is
                // true and the ROM check returns false; every other case builds a VBaseSeekbar.
                if (lightStyle && !VSeekBarUtils.isRomVersionAtLeast14NotNew(context)) {
                    if (isMain) {
                        seekBar = factory.createSystemSeekBar(context);
                    } else {
                        // Looks up a named style resource; a result of 0 means it was not found,
                        // and StyleRes2.defStyleSeekbar is used instead.
                        int styleRes = ColorUtils.getIdentifier(context, "vivo:style/Widget.Vigour.SeekBar.Light", "null", "vivo");
                        seekBar = new SeekBar(context, null, 0, styleRes == 0 ? StyleRes2.defStyleSeekbar : styleRes);
                    }
                    // Returning here skips addSeekbarView, so even the side views are not re-added
                    // after removeAllViews, and the layout stays empty.
                    if (seekBar == null) {
                        return;
                    }
                    if (this.startView == null && this.endView == null) {
                        addSeekbarView(seekBar, startProgress, barHeight);
                    } else {
                        addSeekbarView(seekBar, RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
                    }
                } else {
                    // When isMain is true, the styled factory method is called with true;
                    // otherwise the plain builder is called with false.
                    if (isMain) {
                        vSeekbar = factory.buildSeekbarWithStyle(context, true, newOs);
                    } else {
                        vSeekbar = factory.buildSeekbar(context, false);
                    }

                    // A null build leaves the layout empty, as in the platform branch, and also
                    // skips the flag call at the end.
                    if (vSeekbar == null) {
                        return;
                    }
                    vSeekbar.setAllowStretch(allowStretch);
                    vSeekbar.setProgressInThumbCenter(progressInThumbCenter);
                    if (this.startView == null && this.endView == null) {
                        addSeekbarView(vSeekbar, startProgress, barHeight);
                    } else {
                        addSeekbarView(vSeekbar, RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed. Children added before the failure stay in
            // place, and the method goes on to the flag call below.
            VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", "vprogressSeekbar init error:" + e.getMessage());
        }

        // Reached after a normal build or a caught exception, but not after an early return; it
        // applies to whatever vSeekbar holds at that moment.
        if (vSeekbar != null) {
            ViewUtils.setViewFlag(vSeekbar, 0);
        }
    }

    /**
     * Returns the side view in use, which may be an ImageView generated from the start drawable,
     * or null.
     */
    public View getStretchStartView() {
        return startView;
    }

    public View getStretchEndView() {
        return endView;
    }

    /**
     * Only forwards to vSeekbar; it neither moves the given view into this layout nor updates the
     * startView field.
     */
    public void setStartStretchView(View startStreachView) {
        if (this.vSeekbar != null) {
            this.vSeekbar.setStartStretchView(startStreachView);
        }
    }

    public void setEndStretchView(View endStreachView) {
        if (this.vSeekbar != null) {
            this.vSeekbar.setEndStretchView(endStreachView);
        }
    }

    /**
     * Changes the live seek bar only; the allowStretch field keeps its attribute value for later
     * init calls.
     */
    public void setAllowStretchAnimator(boolean allowStretchAnimator) {
        if (this.vSeekbar != null) {
            this.vSeekbar.setAllowStretch(allowStretchAnimator);
        }
    }

    public void setAnimDistance(int animDistance) {
        if (hasSeekbar()) {
            vSeekbar.setAnimDistance(animDistance);
        }
    }

    public void setMinHeight(int height) {
        if (this.vSeekbar != null) {
            this.vSeekbar.setMinHeight(height);
        }
    }

    public void setStretchRate(float rate) {
        if (this.vSeekbar != null) {
            this.vSeekbar.setStretchRate(rate);
        }
    }

    /**
     * Needs both the static new-OS flag and a built vSeekbar; otherwise the call is ignored.
     */
    public void setContinuous(boolean continuous) {
        if (VSeekBarUtils.isNewOs) {
            if (this.vSeekbar != null) {
                this.vSeekbar.setContinuous(continuous);
            }
        }
    }

    /**
     * Shorthand for setAnchor with change set to false.
     */
    public void setCustomAnchor(ViewGroup anchor) {
        setAnchor(anchor, false);
    }

    public void setAnchor(ViewGroup anchor, boolean change) {
        if (hasSeekbar()) {
            vSeekbar.setAnchor(anchor, change);
        }
    }

    public void setEnableStick(boolean enableStick) {
        if (hasSeekbar()) {
            vSeekbar.setEnableStick(enableStick);
        }
    }

    public void setEnableBackgroundCorner(boolean isEnabledCorner) {
        if (hasSeekbar()) {
            vSeekbar.setEnableBackgroundCorner(isEnabledCorner);
        }
    }

    public void setCustomLogicListener(VCoordinatorResIds customLogicListener) {
        if (hasSeekbar()) {
            vSeekbar.setCustomLogicListener(customLogicListener);
        }
    }

    /**
     * Tests only vSeekbar, so every method guarded by this ignores the platform seekBar.
     */
    protected boolean hasSeekbar() {
        return vSeekbar != null;
    }

    public void setBroadcastComponentName(String broadcastComponentName) {
        if (hasSeekbar()) {
            vSeekbar.setBroadcastComponentName(broadcastComponentName);
        }
    }

    public void setToastMinWidthFormString(String minWidthString) {
        // A null or empty string is ignored and leaves the current toast width unchanged.
        if (minWidthString != null && !minWidthString.isEmpty() && this.vSeekbar != null) {
            this.vSeekbar.setToastMinWidthFormString(minWidthString);
        }
    }

    public void setToastMinWidth(int toastMinWidth) {
        if (this.vSeekbar != null) {
            this.vSeekbar.setToastMinWidth(toastMinWidth);
        }
    }

    public void setToastLeftPadding(int toastLeftPadding) {
        if (hasSeekbar()) {
            vSeekbar.setToastLeftPadding(toastLeftPadding);
        }
    }

    public void setToastRightPadding(int toastRightPadding) {
        if (hasSeekbar()) {
            vSeekbar.setToastRightPadding(toastRightPadding);
        }
    }

    public void setToastRightOverSeekbar(int toastRightOverSeekbar) {
        if (this.vSeekbar != null) {
            this.vSeekbar.setToastRightOverSeekbar(toastRightOverSeekbar);
        }
    }

    public void setToastLeftOverSeekbar(int toastLeftOverSeekbar) {
        if (this.vSeekbar != null) {
            this.vSeekbar.setToastLeftOverSeekbar(toastLeftOverSeekbar);
        }
    }

    public void setToastColor(int color) {
        if (hasSeekbar()) {
            vSeekbar.setToastColor(color);
        }
    }

    public void setToastTextColor(int textColor) {
        if (hasSeekbar()) {
            vSeekbar.setToastTextColor(textColor);
        }
    }

    /**
     * Overloaded for two listener types; both only reach vSeekbar.
     */
    public void setToastListener(ToastListener listener) {
        if (hasSeekbar()) {
            vSeekbar.setToastListener(listener);
        }
    }

    public void setToastListener(ToastCallback listener) {
        if (hasSeekbar()) {
            vSeekbar.setToastListener(listener);
        }
    }

    public void setTouchable(boolean touchable) {
        if (hasSeekbar()) {
            vSeekbar.setTouchable(touchable);
        }
    }

    public void setUseDisableAlpha(boolean useDisableAlpha) {
        if (hasSeekbar()) {
            vSeekbar.setUseDisableAlpha(useDisableAlpha);
        }
    }

    public void setAllowRefreshColorWhenAttach(boolean allowRefreshColorWhenAttach) {
        if (hasSeekbar()) {
            vSeekbar.setAllowRefreshColorWhenAttach(allowRefreshColorWhenAttach);
        }
    }

    /**
     * This setter and the three below do nothing unless vSeekbar is an instance of the required
     * subtype.
     */
    public void setForceShowTickMark(boolean show) {
        if (vSeekbar instanceof VAbsSeekbarNewStyle) {
            ((VAbsSeekbarNewStyle) vSeekbar).setForceShowTickMark(show);
        }
    }

    /**
     * Unlike the attribute-driven call in addSeekbarView, this does not update showEffectColor, so
     * a later init restores the attribute value.
     */
    public void setShowEffectColor(boolean show) {
        if (vSeekbar instanceof VSeekbarColorEffect) {
            ((VSeekbarColorEffect) vSeekbar).setShowEffectColor(show);
        }
    }

    public void setShowBorderLight(boolean show) {
        if (vSeekbar instanceof VSeekbarColorEffect) {
            ((VSeekbarColorEffect) vSeekbar).setShowBorderLight(show);
        }
    }

    public void setShowThumbMaterial(boolean show) {
        if (vSeekbar instanceof VSeekbarColorEffect) {
            ((VSeekbarColorEffect) vSeekbar).setShowThumbMaterial(show);
        }
    }

    /**
     * Reports the enabled state of the active child, checking vSeekbar first; this layout's own
     * state is used only when no child exists.
     */
    @Override
    public boolean isEnabled() {
        if (vSeekbar != null) {
            return vSeekbar.isEnabled();
        } else if (seekBar != null) {
            return seekBar.isEnabled();
        }
        return super.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (vSeekbar != null) {
            vSeekbar.setEnabled(enabled);
        } else if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setForceSeekbarChangeCallback(boolean forceSeekbarChangeCallback) {
        if (hasSeekbar()) {
            vSeekbar.setForceSeekbarChangeCallback(forceSeekbarChangeCallback);
        }
    }

    /**
     * Only vSeekbar handles this directly; the platform path falls through to a reflective lookup.
     */
    public void setTickContentDes(List list) {
        if (hasSeekbar()) {
            vSeekbar.setTickContentDes(list);
            return;
        }
        SeekBar mSeekbar = this.seekBar;
        if (mSeekbar == null) {
            VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", "setTickContentDes mSeekbar is null");
            return;
        }
        // The system SeekBar may provide this method only on some ROMs, so it is looked up reflectively.
        try {
            // If the method is absent or throws, the exception is swallowed and the call has no
            // effect.
            Method method = mSeekbar.getClass().getMethod("setTickContentDes", List.class);
            method.invoke(seekBar, list);
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses vSeekbar when built, otherwise the platform SeekBar; with neither, it logs and does
     * nothing.
     */
    public void setThumbOffset(int thumbOffset) {
        if (hasSeekbar()) {
            vSeekbar.setThumbOffset(thumbOffset);
            return;
        }
        if (this.seekBar == null) {
            VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", " mSeekbar is null");
            return;
        }
        seekBar.setThumbOffset(thumbOffset);
    }

    /**
     * Returns 0, after logging, when neither child exists.
     */
    public int getThumbOffset() {
        if (hasSeekbar()) {
            return vSeekbar.getThumbOffset();
        }
        if (this.seekBar == null) {
            VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", " mSeekbar is null");
            return 0;
        }
        return seekBar.getThumbOffset();
    }

    public Drawable getThumb() {
        if (hasSeekbar()) {
            return vSeekbar.getThumb();
        }
        if (this.seekBar == null) {
            VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", " mSeekbar is null");
            return null;
        }
        return seekBar.getThumb();
    }

    /**
     * After the thumb is swapped, the stored vigour style is pushed again; the null-seekBar path
     * returns before that step.
     */
    public void setThumb(Drawable thumb) {
        if (hasSeekbar()) {
            vSeekbar.setThumb(thumb);
        } else {
            if (this.seekBar == null) {
                VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", " mSeekbar is null");
                return;
            }
            seekBar.setThumb(thumb);
        }
        setVigourStyle(vigourStyle);
    }

    /**
     * The same color is passed for both thumb color arguments.
     */
    public void setThumbColorInt(int color) {
        if (hasSeekbar()) {
            vSeekbar.setThumbColors(color, color);
        }
    }

    public void setThumbColor(int resid) {
        if (hasSeekbar()) {
            // The resource id is resolved once per argument, giving the same color twice.
            vSeekbar.setThumbColors(ColorUtils.getColor(context, resid), ColorUtils.getColor(context, resid));
        }
    }

    /**
     * Reads are shifted by minOffset; for example, a raw max of 110 with minOffset 10 returns 100.
     * The platform SeekBar value is returned unchanged.
     */
    @Override
    public int getMax() {
        if (vSeekbar != null) {
            return vSeekbar.getMax() - vSeekbar.minOffset;
        } else if (seekBar != null) {
            return seekBar.getMax();
        }
        return ProgressModel.super.getMax();
    }

    @Override
    public void setMax(int max) {
        // The default interface method runs first. The value is then passed unchanged to every
        // child that exists, so both receive it when both are set.
        ProgressModel.super.setMax(max);
        if (vSeekbar != null) {
            vSeekbar.setMax(max);
        }
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }

    /**
     * Shifted by minOffset in the same way as getMax; for example, a raw min of 10 with minOffset
     * 10 reads as 0.
     */
    @Override
    public int getMin() {
        if (vSeekbar != null) {
            return vSeekbar.getMin() - vSeekbar.minOffset;
        } else if (seekBar != null) {
            return seekBar.getMin();
        }
        return ProgressModel.super.getMin();
    }

    @Override
    public void setMin(int min) {
        ProgressModel.super.setMin(min);
        if (vSeekbar != null) {
            vSeekbar.setMin(min);
        }
        if (seekBar != null) {
            seekBar.setMin(min);
        }
    }

    public void setProgress(int value) {
        if (hasSeekbar()) {
            // The value is handed to applyProgress with false as its second argument; the platform
            // path calls setProgress directly.
            vSeekbar.applyProgress(value, false);
        } else {
            if (this.seekBar == null) {
                VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", " mSeekbar is null");
                return;
            }
            seekBar.setProgress(value);
        }
    }

    public int getProgress() {
        if (hasSeekbar()) {
            // Shifted by minOffset; for example, a raw progress of 35 with minOffset 10 returns
            // 25.
            return vSeekbar.getProgress() - vSeekbar.minOffset;
        } else {
            if (this.seekBar == null) {
                VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", " mSeekbar is null");
                return 0;
            }
            return seekBar.getProgress();
        }
    }

    /**
     * Returns vSeekbar when built, else seekBar, which is null after the log line when neither
     * exists.
     */
    public ProgressBar getProgressBar() {
        if (hasSeekbar()) {
            return vSeekbar;
        } else {
            if (this.seekBar == null) {
                VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", "getProgressBar mSeekbar is null");

            }
            return seekBar;
        }
    }

    public void setProgressChangeImmediately(boolean progressChangeImmediately) {
        if (hasSeekbar()) {
            vSeekbar.setProgressChangeImmediately(progressChangeImmediately);
        }
    }

    public void setFollowSystemColor(boolean isFollow) {
        if (hasSeekbar()) {
            vSeekbar.setFollowSystemColor(isFollow);
        }
    }

    /**
     * Same effect as setFollowSystemColor.
     */
    public void applyFollowSystemColor(boolean isFollow) {
        setFollowSystemColor(isFollow);
    }

    /**
     * The style is always stored, even when no child exists, so setThumb can reapply it later.
     */
    public void setVigourStyle(boolean isVigourStyle) {
        this.vigourStyle = isVigourStyle;
        if (hasSeekbar()) {
            vSeekbar.setVigourStyle(isVigourStyle);
        } else if (seekBar != null) {
            // The platform SeekBar is styled only when the captured font scale is at least 13,
            // through a reflective call whose failures are swallowed.
            if (fontScale >= 13f) {
                try {
                    Method method = seekBar.getClass().getMethod("setVigourStyle", new Class[]{boolean.class});
                    method.invoke(seekBar, isVigourStyle);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Forwards to the talkback setting of vSeekbar.
     */
    public void setFollowSystemCallback(boolean followCallback) {
        if (hasSeekbar()) {
            vSeekbar.setFollowSystemTalkback(followCallback);
        }
    }

    public void setSeekbarTalkbackCallback(RegionUtils regionUtils) {
        if (hasSeekbar()) {
            vSeekbar.setSeekBarTalkCallback(regionUtils);
        }
    }

    /**
     * Logged at debug level before dispatch; the platform path uses reflection and swallows any
     * failure.
     */
    public void setTickCount(int tickCount) {
        VLogUtils.debug("VSeekbarBaseCompat_6.0.2.2", "setTickCount :" + tickCount);
        if (vSeekbar != null) {
            vSeekbar.setTickCount(tickCount);
            return;
        } else {
            if (this.seekBar == null) {
                VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", "setTickCount mSeekbar is null");
                return;
            }
            try {
                Method method = seekBar.getClass().getMethod("setTickCount", int.class);
                method.invoke(seekBar, tickCount);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns 0 when there is no child, when the method is missing, or when the invoke throws. A
     * null or non-Integer result also throws inside the try block and is caught, giving 0.
     */
    @Override
    public int getCurrentTickLevel() {
        if (vSeekbar != null) {
            return vSeekbar.getCurrentTickLevel();
        } else {
            if (this.seekBar == null) {
                VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", "getCurrentTickLevel mSeekbar is null");
                return 0;
            }
            try {
                Method method = seekBar.getClass().getMethod("getCurrentTickLevel");
                return (int) method.invoke(seekBar);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * vSeekbar takes the level directly; the platform path uses the same reflective pattern as
     * setTickCount.
     */
    public void setCurrentTickLevel(int level) {
        if (hasSeekbar()) {
            vSeekbar.setCurrentTickLevel(level);
            return;
        }
        if (this.seekBar == null) {
            VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", "setCurrentTickLevel mSeekbar is null");
            return;
        }
        try {
            Method method = seekBar.getClass().getMethod("setCurrentTickLevel", int.class);
            method.invoke(seekBar, level);
        } catch (Exception e) {
        }
    }

    public void setTickMarkColor(int color) {
        if (hasSeekbar()) {
            vSeekbar.setTickMarkColor(color);
        }
    }

    /**
     * The fromUser flag reaches only vSeekbar through setCurrentTick; the platform fallback
     * ignores it and reflectively calls setCurrentTickLevel.
     */
    public void setTickLevel(int level, boolean fromUser) {
        if (vSeekbar != null) {
            vSeekbar.setCurrentTick(level, fromUser);
            return;
        }
        if (this.seekBar == null) {
            VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", "setCurrentTickLevel mSeekbar is null");
            return;
        }
        try {
            Method method = seekBar.getClass().getMethod("setCurrentTickLevel", int.class);
            method.invoke(seekBar, level);
        } catch (Exception e) {
        }
    }

    /**
     * The platform path uses SeekBar's own public setTickMark, so no reflection is needed.
     */
    public void setTickMark(Drawable tickMark) {
        if (hasSeekbar()) {
            vSeekbar.setTickMark(tickMark);
            return;
        }
        if (this.seekBar == null) {
            VLogUtils.e("VSeekbarBaseCompat_6.0.2.2", "setTickMark mSeekbar is null");
            return;
        }
        seekBar.setTickMark(tickMark);
    }

    /**
     * Like setMax, this sets the drawable on every child that exists, not just the first one
     * found.
     */
    public void setProgressDrawable(Drawable progressDrawable) {
        if (vSeekbar != null) {
            vSeekbar.setProgressDrawable(progressDrawable);
        }
        if (seekBar != null) {
            seekBar.setProgressDrawable(progressDrawable);
        }
    }

    /**
     * After the framework attach callback, the child's attach hook is called directly from this
     * layout.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (vSeekbar != null) {
            vSeekbar.onAttachedToWindow();
        }
    }

    /**
     * Fills in only side views that are still null; views passed by the caller are kept as they
     * are.
     */
    private void ensureStretchViews() {
        if (startView == null) {
            startView = createStartView();
        }
        if (endView == null) {
            endView = createEndView();
        }
    }

    private View createStartView() {
        return createImageView(startDrawable);
    }

    private View createEndView() {
        return createImageView(endDrawable);
    }

    /**
     * Returns null when there is no drawable or no context. Otherwise a new ImageView is created
     * on every init call.
     */
    private View createImageView(Drawable drawable) {
        if (drawable == null || context == null) {
            return null;
        }
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    /**
     * The name progress is misleading: that argument becomes the layout width of the seek bar, and
     * progressBarHeight becomes its height.
     */
    private void addSeekbarView(View seekBarView, int progress, int progressBarHeight) {
        if (seekBarView == null) {
            return;
        }
        // Side views are attached first so that they have generated ids before the START_OF and
        // END_OF rules below refer to them.
        applyStretchViews();
        setShowEffectColor(showEffectColor);
        setShowThumbMaterial(showThumbMaterial);
        LayoutParams layoutParams = new LayoutParams(progress, progressBarHeight);
        if (startView != null) {
            // The bar's start margin takes the start view's end margin, so that margin forms the
            // gap between them; for example, a start view margin end of 12px puts the bar 12px
            // after the view.
            layoutParams.setMarginStart(startViewMarginEnd);
        }
        if (endView != null) {
            layoutParams.setMarginEnd(endViewMarginStart);
        }
        // The same positioning rules are added for either widget type; a view of neither type is
        // only centered vertically.
        if (seekBarView instanceof VBaseSeekbar) {
            if (startView != null) {
                layoutParams.addRule(RelativeLayout.END_OF, startView.getId());
            }
            if (endView != null) {
                layoutParams.addRule(RelativeLayout.START_OF, endView.getId());
            }
        }
        if (seekBarView instanceof SeekBar) {
            if (startView != null) {
                layoutParams.addRule(RelativeLayout.END_OF, startView.getId());
            }
            if (endView != null) {
                layoutParams.addRule(RelativeLayout.START_OF, endView.getId());
            }
        }
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(seekBarView, layoutParams);
    }

    private void applyStretchViews() {
        attachStretchViews(startView, endView);
    }

    /**
     * Side views are resized first. A view without an id gets a generated one. If it already has
     * RelativeLayout params, their size and margins overwrite the stored fields and the same
     * params object is reused; otherwise new params are built from the fields. The view is then
     * pinned to the parent edge, vertically centered and reported to vSeekbar.
     */
    private void attachStretchViews(View startStreachView, View endStreachView) {
        applyViewSizes(startStreachView, endStreachView);
        if (startStreachView != null) {
            if (startStreachView.getId() == View.NO_ID) {
                startStreachView.setId(View.generateViewId());
            }
            LayoutParams layoutParams = toRelativeParams(startStreachView);
            if (layoutParams != null) {
                startViewWidth = layoutParams.width;
                startViewHeight = layoutParams.height;
                startViewMarginStart = layoutParams.getMarginStart();
                startViewMarginEnd = layoutParams.getMarginEnd();
            } else {
                layoutParams = new LayoutParams(startViewWidth, startViewHeight);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMarginStart(startViewMarginStart);
            // A view that still has a parent must be removed from it first, because
            // ViewGroup.addView throws IllegalStateException for a child that already has a
            // parent.
            ViewParent parent = startStreachView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(startStreachView);
            }
            addView(startStreachView, layoutParams);
            startView = startStreachView;
            if (vSeekbar != null) {
                vSeekbar.setStartStretchView(startStreachView);
            }
        }
        if (endStreachView != null) {
            if (endStreachView.getId() == View.NO_ID) {
                endStreachView.setId(View.generateViewId());
            }
            LayoutParams layoutParams = toRelativeParams(endStreachView);
            if (layoutParams != null) {
                endViewWidth = layoutParams.width;
                endViewHeight = layoutParams.height;
                endViewMarginStart = layoutParams.getMarginStart();
                endViewMarginEnd = layoutParams.getMarginEnd();
            } else {
                layoutParams = new LayoutParams(endViewWidth, endViewHeight);
            }
            // Mirrors the start view: the end view is pinned to the parent's end edge, and only
            // its end margin is set here.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMarginEnd(endViewMarginEnd);
            ViewParent parent = endStreachView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(endStreachView);
            }
            addView(endStreachView, layoutParams);
            endView = endStreachView;
            if (vSeekbar != null) {
                vSeekbar.setEndStretchView(endStreachView);
            }
        }
    }

    /**
     * Returns the view's params only when they are RelativeLayout params; any other type, or
     * missing params, gives null, so the caller builds new ones.
     */
    private LayoutParams toRelativeParams(View streachView) {
        if (streachView == null) {
            return null;
        }
        if (streachView.getLayoutParams() instanceof LayoutParams) {
            return (LayoutParams) streachView.getLayoutParams();
        }
        return null;
    }

    private void applyViewSizes(View startStreachView, View endStreachView) {
        // Resizing happens only when the attribute is set, a vSeekbar exists and that seek bar's
        // isApplyGlobalTheme flag is false; on the platform path vSeekbar is usually null, so this
        // step is skipped.
        if (adjustViewSize && vSeekbar != null && !vSeekbar.isApplyGlobalTheme) {
            if (startStreachView != null) {
                LayoutParams layoutParams = toRelativeParams(startStreachView);
                int startWidth = startViewWidth;
                int startHeight = startViewHeight;
                // A view without RelativeLayout params gets new ones built from the stored size
                // and margins, which attachStretchViews then finds and reuses.
                if (layoutParams == null) {
                    MarginLayoutParams relativeMarginLayoutParams = new LayoutParams(startViewWidth, startViewHeight);
                    relativeMarginLayoutParams.setMarginStart(startViewMarginStart);
                    relativeMarginLayoutParams.setMarginEnd(startViewMarginEnd);
                    startStreachView.setLayoutParams(relativeMarginLayoutParams);
                } else {
                    // Only a positive size from the existing params overrides the stored value.
                    // MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep it; for example, a width of -2
                    // with a stored width of 24 resizes the view to 24.
                    if (layoutParams.width > 0) {
                        startWidth = layoutParams.width;
                    }
                    if (layoutParams.height > 0) {
                        startHeight = layoutParams.height;
                    }
                }
                ViewCompatUtils.resizeView(startStreachView, startWidth, startHeight, mode);
            }
            if (endStreachView != null) {
                LayoutParams layoutParams = toRelativeParams(endStreachView);
                int endWidth = endViewWidth;
                int endHeight = endViewHeight;
                if (layoutParams == null) {
                    MarginLayoutParams relativeMarginLayoutParams = new LayoutParams(endViewWidth, endViewHeight);
                    relativeMarginLayoutParams.setMarginStart(endViewMarginStart);
                    relativeMarginLayoutParams.setMarginEnd(endViewMarginEnd);
                    endStreachView.setLayoutParams(relativeMarginLayoutParams);
                } else {
                    if (layoutParams.width > 0) {
                        endWidth = layoutParams.width;
                    }
                    if (layoutParams.height > 0) {
                        endHeight = layoutParams.height;
                    }
                }
                // The end view goes through the same steps, with its own stored size and margins.
                ViewCompatUtils.resizeView(endStreachView, endWidth, endHeight, mode);
            }
        }
    }

}
