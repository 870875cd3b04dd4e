/*
 * Implements the shared behavior of a themed seek bar: it picks colors for progress, thumb, toast
 * and tick marks from custom values, user drawables, a global theme or the system palette, draws
 * track and progress with two paints, and lets the bar stretch past either end while dragged.
 * Touch moves go through handleTouchMove, which measures the overshoot, shapes it in
 * computeStretchDistance, applies it with applyStretch and grows heights in updateStretchSize;
 * finishStretch springs them back. Heights and stretch widths are plain fields shared by drawing,
 * animation and layout. The constructor reads dimensions and creates paints before the subclass's
 * initSeekbarViews and the first color pass.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import animation.cache.AnimationCache;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.ComponentVersionUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.OutlineUtils;
import com.torviria.core.utils.StringUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewLayerUtils;
import com.torviria.resmap.ResMapManager;
import physics.spring.AnimationLoadTask;
import physics.spring.AnimationEngine;
import physics.spring.SpringConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply initSeekbarViews and isProgressVisible; the second decides whether progress
 * colors, the progress path and the layer type choice apply at all, so it is consulted by most
 * color and drawing paths.
 */
public abstract class VBaseSeekbar extends IUniqueSeekbar implements PowerModeController, SeekbarTickControl {
    /**
     * Progress drawable last built from plain colors by this class, kept apart from the user's
     * drawable and the theme drawable so the three sources can be told apart.
     */
    protected Drawable generatedProgressDrawable;
    protected Drawable generatedThumbDrawable;
    protected DragStateListener seekBarChangeListener;
    protected String broadcastComponentName;
    protected AnimationLoadTask stretchRecoverTask;
    /**
     * trackEndX and trackStartX hold the screen x of the track's usable edges, captured by
     * recordEdgePositions; a drag past them counts as overshoot when no edge touch x has been
     * recorded.
     */
    protected float trackEndX;
    protected float auxiliaryValue;
    protected float trackStartX;
    /**
     * Screen x of the finger when a drag reached an end of the range; 0 means nothing recorded,
     * and handleTouchMove then falls back to trackStartX or trackEndX as the overshoot threshold.
     */
    protected float edgeTouchRawX;
    protected int customThumbColor;
    protected float currentRawX;
    protected int customThumbSecondColor;
    protected boolean layoutOnEnabledChange;
    protected Drawable userThumbDrawable;
    /**
     * Heights captured when animateThumbHeight starts, so each animation frame interpolates from
     * fixed start values rather than from the values it is itself changing.
     */
    protected int animStartProgressHeight;
    protected CircleDrawable stretchThumbDrawable;
    protected Drawable userProgressDrawable;
    protected int animStartThumbHeight;
    protected ValueAnimator progressAnimator;
    protected int progressHeight;
    protected int progressColor;
    protected int currentThumbColor;
    private Drawable userTickMark;
    private LayerDrawable layeredProgressDrawable;
    private SpringConfig springValue;
    protected Vibrator vibrator;
    protected PathInterpolator pathInterpolator;
    protected int customToastColor;
    protected ValueAnimator stretchAnimator;
    protected StateListDrawable themeThumbDrawable;
    protected ValueAnimator thumbResetAnimator;
    protected LayerDrawable themeProgressDrawable;
    protected PathInterpolator resetInterpolator;
    private View startStretchView;
    private View endStretchView;
    /**
     * Minimum edge length the thumb's exclusion rect is inflated to, capped by the view height in
     * updateGestureExclusionRects.
     */
    protected int gestureExclusionSize;
    protected TextView toastTextView;
    protected Drawable thumb;
    protected Drawable tickMark;
    protected int thumbOffset;
    protected int toastExtraOffset;
    protected Bitmap stretchBitmap;
    protected int thumbHeight;
    protected int thumbWidth;
    protected int middleBarHeight;
    protected int thumbRingHalfWidth;
    protected int bitmapHeight;
    protected int thumbIntrinsicWidth;
    protected int thumbIntrinsicHeight;
    /**
     * Rects supplied by callers through setSystemGestureExclusionRects; they are appended after
     * the thumb rect each time the thumb moves, so the caller's areas are never dropped.
     */
    protected List userGestureExclusionRects = Collections.EMPTY_LIST;
    protected final List gestureExclusionRects = new ArrayList<>();
    protected final Rect thumbRect = new Rect();
    protected int legacyMax;
    protected int realMin;
    protected int legacyMin;
    /**
     * Amount a negative minimum was shifted up to zero by setMin; setMax adds it back so the span
     * is kept, e.g. setMin(-10) then setMax(10) gives an internal range of 0..20. setMax reads it
     * at call time, so setMin must come first.
     */
    protected int minOffset;
    protected boolean useDisableAlpha;
    protected boolean allowDispatchTouchEvent;
    protected boolean touchable;
    protected int thumbPosition;
    protected int customProgressBackgroundColor;
    protected int customProgressColor;
    protected int customSecondaryProgressColor;
    protected boolean isSetThumbColor;
    protected boolean isThumbFromUser;
    protected boolean isSetProgressColor;
    protected boolean isProgressDrawableFromUser;
    protected boolean isSetTickMarkColor;
    protected boolean isTickMarkFromUser;
    protected int tickMarkColor;
    protected int tickMarkSecondColor;
    protected Drawable coloredTickMark;
    protected boolean followSystemColor;
    protected boolean isSetToastColor;
    protected int customThumbInnerColor;
    protected int thumbColor;
    protected int maxBarHeight;
    protected int minBarHeight;
    protected FrameLayout toastContainer;
    protected ViewGroup customAnchor;
    protected PopupWindow toastPopup;
    protected View toastView;
    protected boolean toastShown;
    protected boolean toastPending;
    protected boolean continuous;
    protected boolean compatible;
    protected boolean forceSeekbarChangeCallback;
    protected boolean supportRtl;
    protected int toastLeftOverSeekbar;
    protected int toastRightOverSeekbar;
    protected StringBuilder textBuilder;
    protected int stretchExcludeHeight;
    protected boolean allowStretch;
    /**
     * isStretching is true while the drag overshoots an end; isStretchRecovering is true while the
     * spring returns the stretch, and the end listener clears both.
     */
    protected boolean isStretching;
    protected boolean isStretchRecovering;
    protected boolean vigourStyle;
    protected int startStretchWidth;
    protected int endStretchWidth;
    /**
     * True when the overshoot is on the start side of the layout; with RTL this is the right side
     * of the screen, which is why handleTouchMove sets it from isLayoutRtl.
     */
    protected boolean isStretchAtStart;
    protected float lastTouchPosition;
    protected boolean isTracking;
    protected long stretchDuration;
    protected long resetDuration;
    protected int stretchDistance;
    protected boolean useAllCallbackForAccessibility;
    protected boolean progressInThumbCenter;
    protected boolean roundedTrack;
    /**
     * One-shot flag consumed by recordTouchStart: set when a drag begins at min or max, cleared
     * after the first recorded move.
     */
    protected boolean needRecordEdgeTouch;
    /**
     * Heights at the moment a stretch began; -1 marks "not recorded yet", and interpolateHeights
     * skips a height whose start is not positive.
     */
    protected int stretchStartProgressHeight;
    protected int stretchStartThumbHeight;
    protected boolean needRecordStretchStart;
    protected long lastEventTime;
    /**
     * minStretchRate is 0.07 or 0.08 and maxStretchRate 0.02 or 0.03, so the rate computed in
     * computeStretchDistance moves from the larger toward the smaller value as the stretch grows,
     * giving less extra stretch per pixel of drag.
     */
    private final float minStretchRate;
    private final float maxStretchRate;
    protected float stretchRate;
    protected boolean hasStartStretchView;
    protected boolean hasEndStretchView;
    private final float stretchViewRatio;
    /**
     * Reused for each progress draw so drawTrackAndProgress allocates nothing per frame;
     * cornerRadii holds the eight radii Path.addRoundRect expects.
     */
    private final Path progressPath;
    private final float[] cornerRadii;
    private final RectF progressRect;
    protected boolean vibrateEnabled;
    protected int stretchThumbLeft;
    protected Context context;
    public boolean isApplyGlobalTheme;
    protected Context resContext;
    protected boolean needRadius;
    protected boolean enableBackgroundCorner;
    protected int normalMaxHeight;
    protected int normalMinHeight;
    /**
     * Target heights a stretch grows toward: progress and thumb when stretching at the end, the
     * track when stretching at the start.
     */
    protected final int stretchedProgressHeight;
    protected final int stretchedTrackHeight;
    protected int maxStretchWithView;
    protected int maxStretchDistance;
    private int toastRightPadding;
    private int toastLeftPadding;
    protected int toastOffset;
    protected final int thumbStretchSize;
    protected final int thumbStretchOffset;
    protected int defaultThumbHeight;
    protected int trackPadding;
    protected final int trackCornerSize;
    /**
     * Inner ring diameters of the circular thumb; getThumbInnerRadius interpolates between
     * minInnerDiameter and one of the other two by the current thumb height.
     */
    private final int minInnerDiameter;
    protected final int innerDiameterRange;
    private final int stretchInnerDiameter;
    private final int normalInnerDiameter;
    protected int defaultTickMarkColor;
    protected boolean followRadius;
    protected AccessibilityManager accessibilityManager;
    protected Paint progressPaint;
    protected Paint trackPaint;
    protected boolean useThemeDrawables;
    protected int trackHeight;
    protected ValueAnimator thumbAnimator;
    protected PathInterpolator animInterpolator;
    protected int shortAnimDuration;
    /**
     * Sentinel x far off any screen, used as a "no touch" value.
     */
    protected float invalidTouchX = -10000.0F;
    protected boolean pendingStretchStart;
    protected LayerDrawable colorProgressDrawable;
    protected int animDuration;
    protected PathInterpolator thumbSizeInterpolator;
    protected ValueAnimator thumbSizeAnimator;

    public VBaseSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Chooses the tick mark source in order: an explicit color set through
     * handleSeekbarChangeCall, then a user drawable, then a generated one. Integer.MIN_VALUE in
     * either argument means "use defaultTickMarkColor"; updateTickMark builds only from the first
     * color.
     */
    private void updateTickMarkColor(int tickColor, int secondColor) {
        if (this.isSetTickMarkColor) {
            this.handleSeekbarChangeCall(this.tickMarkColor, this.tickMarkSecondColor);
            return;
        }
        if (this.isTickMarkFromUser) {
            Drawable drawable = this.userTickMark;
            if (drawable != null) {
                this.setTickMarkInternal(drawable);
                return;
            }
        }
        // Reached when no explicit color was set and there is no user drawable to reinstall.
        this.updateTickMark(tickColor == Integer.MIN_VALUE ? this.defaultTickMarkColor : tickColor,
                secondColor == Integer.MIN_VALUE ? this.defaultTickMarkColor : secondColor);
    }

    /**
     * Uses >= so a progress above the maximum still counts as at the end.
     */
    private boolean isAtMax() {
        int max = this.getMax();
        return this.getProgress() >= max;
    }

    private boolean isAtMin() {
        int min = this.getMin();
        return this.getProgress() <= min;
    }

    // The progress end shown on the right side of the screen.
    private boolean isAtVisualEnd() {
        if (this.isLayoutRtl()) {
            return this.isAtMin();
        }
        return this.isAtMax();
    }

    // The progress end shown on the left side of the screen.
    private boolean isAtVisualStart() {
        if (this.isLayoutRtl()) {
            return this.isAtMax();
        }
        return this.isAtMin();
    }

    /**
     * Overshoot cap for the side being stretched: maxStretchWithView when a view sits on that
     * side, otherwise maxStretchDistance; 0 when not stretching, which also makes
     * updateStretchSize's slide fraction 0.
     */
    private int getMaxStretchDistance() {
        if (!this.isStretching) {
            return 0;
        }
        if (this.isStretchAtStart) {
            if (this.hasStartStretchView) {
                return this.maxStretchWithView;
            }
            return this.maxStretchDistance;
        }
        if (this.hasEndStretchView) {
            return this.maxStretchWithView;
        }
        return this.maxStretchDistance;
    }

    /**
     * The stretched track is drawn from negative x and past the width, and the thumb can move with
     * it, so the parent must not clip to padding or to its children's bounds for that to show.
     */
    private void disableParentClipping() {
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.setClipToPadding(false);
            group.setClipChildren(false);
        }
    }

    /**
     * Older-OS color pass with a fixed precedence per part: custom colors first, then user
     * drawables, then the global theme drawable, then the theme main color. When that color is 0,
     * progress and thumb are left as they are; the toast falls back to a resource color.
     */
    private void setSeekbarViewDefaultColor() {
        VLogUtils.debug("VBaseSeekbar_6.0.2.2", "setSeekbarViewDefaultColor:" + this.isApplyGlobalTheme + ",isSetProgressColor:" + this.isSetProgressColor + ",isProgressDrawableFromUser:" + this.isProgressDrawableFromUser + ",mUserProgressDrawable:" + this.userProgressDrawable);
        if (this.isSetProgressColor) {
            this.setProgressDrawableInternal(VSeekBarUtils.createProgressDrawable(this.resContext, this.customProgressBackgroundColor, this.customProgressColor, this.customSecondaryProgressColor, this.minBarHeight, this.enableBackgroundCorner, this.useDisableAlpha));
        } else if (this.isProgressDrawableFromUser && this.userProgressDrawable != null) {
            this.setProgressDrawableInternal(this.userProgressDrawable);
        } else if (this.isApplyGlobalTheme && this.themeProgressDrawable != null) {
            this.setProgressDrawableInternal(this.themeProgressDrawable);
        } else {
            int themeColor = VThemeIconUtils.getThemeMainColor(this.resContext);
            if (themeColor != 0) {
                VLogUtils.debug("VBaseSeekbar_6.0.2.2", "setSeekbarViewDefaultColor:mainThemeColor:" + Integer.toHexString(themeColor));
                Context resContext = this.resContext;
                // With progress hidden, both the progress and secondary colors are 0, so only the
                // background layer of the generated drawable shows.
                this.setProgressDrawableInternal(VSeekBarUtils.createProgressDrawable(resContext, resContext.getResources().getColor(SeekBarColors.colorProgressBackground), this.isProgressVisible() ? themeColor : 0, this.isProgressVisible() ? ColorUtils.getColor(this.resContext, SeekBarColors.colorProgressSecondary) : 0, this.minBarHeight, this.enableBackgroundCorner, this.useDisableAlpha));
                // The paints are colored too, since drawTrackAndProgress draws with them instead
                // of the drawable.
                this.setProgressAndTrackColor(themeColor, this.resContext.getResources().getColor(SeekBarColors.colorProgressBackground));
            }
        }

        if (this.isSetThumbColor) {
            this.changeThumbColor(this.customThumbColor, this.customThumbInnerColor);
        } else if (this.isThumbFromUser && this.userThumbDrawable != null) {
            this.setThumbInternal(this.userThumbDrawable);
        } else {
            int themeColor = VThemeIconUtils.getThemeMainColor(this.resContext);
            if (themeColor != 0) {
                this.applyThumbColor(themeColor);
            }
        }

        if (this.isSetToastColor) {
            this.applyToastColor(this.customToastColor, false);
        } else {
            int themeColor = VThemeIconUtils.getThemeMainColor(this.resContext);
            this.applyToastColor(themeColor == 0 ? this.resContext.getResources().getColor(SeekBarColors.colorToastBackground) : themeColor, false);
        }

        // Integer.MIN_VALUE twice makes updateTickMarkColor fall back to defaultTickMarkColor for
        // both colors.
        this.updateTickMarkColor(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Day-mode dynamic color pass. In compatible mode outside the overseas style only progress and
     * thumb take the day primary tone; otherwise progress, toast, tick marks and thumb all follow
     * the system palette.
     */
    private void setDynamicColor() {
        VLogUtils.debug("VBaseSeekbar_6.0.2.2", " setDynamicColor");
        if (!VSeekBarUtils.isOverseasVos6(this.resContext) && this.compatible) {
            int themeColor = VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.PRIMARY_COLOR_TYPE, VThemeIconUtils.DAY_PRIMARY_TONE);
            this.applyProgressColors(this.customProgressBackgroundColor, themeColor);
            // -1 reaches changeThumbColor as the inner color; as an ARGB int it is 0xFFFFFFFF, and
            // it is kept only when a custom or user thumb is set.
            this.changeThumbColor(themeColor, -1);
            return;
        }
        int primaryTone = VThemeIconUtils.DAY_PRIMARY_TONE;
        int secondaryTone = VThemeIconUtils.DAY_SECONDARY_TONE;
        if (VThemeIconUtils.isNightMode(this.resContext)) {
            primaryTone = VThemeIconUtils.NIGHT_PRIMARY_TONE;
            secondaryTone = VThemeIconUtils.NIGHT_SECONDARY_TONE;
        }

        int themeColor = VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.PRIMARY_COLOR_TYPE, primaryTone);
        int secondaryColor = VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.SECONDARY_COLOR_TYPE, secondaryTone);
        int textColor = VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.PRIMARY_COLOR_TYPE, VThemeIconUtils.DAY_TEXT_TONE);
        int tickSecondColor = VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.SECONDARY_COLOR_TYPE, VThemeIconUtils.DAY_SECONDARY_TONE);
        // Tick color is the secondary tone at 25% alpha; the second tick color keeps full alpha.
        int tickColor = ViewCompatUtils.getColorWithAlpha(tickSecondColor, 0.25F);
        if (this.isSetProgressColor) {
            this.applyProgressColors(this.customProgressBackgroundColor, this.customProgressColor);
        } else {
            // Without custom colors the track is the secondary tone at 10% alpha under the primary
            // tone.
            this.applyProgressColors(ViewCompatUtils.getColorWithAlpha(secondaryColor, 0.1F), themeColor);
        }

        this.setToastColor(themeColor, textColor, false);
        this.updateTickMarkColor(tickColor, tickSecondColor);
        if (this.isSetThumbColor) {
            this.changeThumbColor(this.customThumbColor, this.customThumbInnerColor);
            return;
        }
        this.applyThumbColor(themeColor);
    }

    /**
     * Night counterpart of setDynamicColor with night tones: track at 20% alpha of the secondary
     * color, tick marks at 35% of it, and the second tick color at 40% of the night text tone.
     */
    private void setDynamicColorNightMode() {
        VLogUtils.debug("VBaseSeekbar_6.0.2.2", " setDynamicColorNightMode");
        if (!VSeekBarUtils.isOverseasVos6(this.resContext) && this.compatible) {
            int themeColor = VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.PRIMARY_COLOR_TYPE, VThemeIconUtils.NIGHT_PRIMARY_TONE);
            this.applyProgressColors(this.customProgressBackgroundColor, themeColor);
            this.changeThumbColor(themeColor, -1);
            return;
        }
        int themeColor = VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.PRIMARY_COLOR_TYPE, VThemeIconUtils.NIGHT_PRIMARY_TONE);
        int secondaryColor = VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.SECONDARY_COLOR_TYPE, VThemeIconUtils.NIGHT_SECONDARY_TONE);
        int textColor = VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.PRIMARY_COLOR_TYPE, VThemeIconUtils.NIGHT_TEXT_TONE);
        int tickColor = ViewCompatUtils.getColorWithAlpha(secondaryColor, 0.35F);
        int tickSecondColor = ViewCompatUtils.getColorWithAlpha(VThemeIconUtils.getSystemColor(this.resContext, VThemeIconUtils.PRIMARY_COLOR_TYPE, VThemeIconUtils.NIGHT_TEXT_TONE), 0.4F);
        if (this.isSetProgressColor) {
            this.applyProgressColors(this.customProgressBackgroundColor, this.customProgressColor);
        } else {
            this.applyProgressColors(ViewCompatUtils.getColorWithAlpha(secondaryColor, 0.2F), themeColor);
        }

        this.setToastColor(themeColor, textColor, false);
        this.updateTickMarkColor(tickColor, tickSecondColor);
        if (this.isSetThumbColor) {
            this.changeThumbColor(this.customThumbColor, this.customThumbInnerColor);
            return;
        }
        this.applyThumbColor(themeColor);
    }

    /**
     * New-OS color pass. Unlike the older path it ignores the global theme drawable, builds
     * progress with createNewOsProgressDrawable, and, when the theme main color is 0 and nothing
     * custom is set, changes neither progress, thumb nor toast.
     */
    private void setSeekbarViewDefaultColorNewOs() {
        int themeColor = VThemeIconUtils.getThemeMainColor(this.resContext);
        if (this.isSetProgressColor) {
            this.setProgressAndTrackColor(this.customProgressColor, this.customProgressBackgroundColor);
            // Paint colors are set before the drawable so both drawing paths agree.
            this.setProgressDrawableInternal(this.generatedProgressDrawable = VSeekBarUtils.createNewOsProgressDrawable(this.resContext, this.customProgressBackgroundColor, this.customProgressColor, this.customSecondaryProgressColor, this.minBarHeight, this.needRadius));
        } else if (this.isProgressDrawableFromUser && this.userProgressDrawable != null) {
            this.setProgressDrawableInternal(this.userProgressDrawable);
        } else if (themeColor != 0) {
            // Compatible mode on the new OS outside the overseas style takes a separate background
            // resource.
            boolean useCompatBackground = VSeekBarUtils.isNewOs && !VSeekBarUtils.isOverseasVos6(this.resContext) && this.compatible;
            int backgroundColor = this.resContext.getResources().getColor(SeekBarColors.newOsProgressBackground);
            int compatBackgroundColor = this.resContext.getResources().getColor(SeekBarColors.newOsCompatProgressBackground);
            this.setProgressAndTrackColor(themeColor, useCompatBackground ? compatBackgroundColor : backgroundColor);
            this.setProgressDrawableInternal(this.generatedProgressDrawable = VSeekBarUtils.createNewOsProgressDrawable(this.resContext, useCompatBackground ? compatBackgroundColor : backgroundColor, this.isProgressVisible() ? themeColor : 0,
                    this.isProgressVisible() ? this.resContext.getResources().getColor(SeekBarColors.newOsSecondaryProgress) : 0, this.minBarHeight, this.needRadius));
        }

        if (this.isSetThumbColor) {
            this.changeThumbColor(this.customThumbColor, this.customThumbInnerColor);
        } else if (this.isThumbFromUser && this.userThumbDrawable != null) {
            this.setThumbInternal(this.userThumbDrawable);
        } else if (themeColor != 0) {
            this.changeThumbColor(themeColor, -1);
        }

        if (this.isSetToastColor) {
            this.applyToastColor(this.customToastColor, false);
        } else if (themeColor != 0) {
            this.applyToastColor(themeColor, false);
        }

        this.updateTickMarkColor(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Day palette pass: element 2 of the color array drives thumb, progress and toast unless
     * custom colors are set, and element 9 becomes both tick mark colors.
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] colors) {
        VLogUtils.debug("VBaseSeekbar_6.0.2.2", "setSeekbarSystemColorByDayModeRom14");
        if (this.isSetThumbColor) {
            this.changeThumbColor(this.customThumbColor, this.customThumbInnerColor);
        } else {
            this.applyThumbColor(colors[2]);
        }

        if (this.isSetProgressColor) {
            this.applyProgressColors(this.customProgressBackgroundColor, this.customProgressColor);
        } else {
            this.applyProgressColors(this.resContext.getResources().getColor(SeekBarColors.colorProgressBackground), colors[2]);
        }

        this.applyToastColor(colors[2], false);
        int tickColor = colors[9];
        this.updateTickMarkColor(tickColor, tickColor);
    }

    /**
     * Night palette pass: element 2 is converted with toNightColor before use, and needsDarkText
     * decides between black and white toast text.
     */
    private void setSeekbarSystemColorNightModeRom14(int[] colors) {
        VLogUtils.debug("VBaseSeekbar_6.0.2.2", "setSeekbarSystemColorNightModeRom14");
        int themeColor = VThemeIconUtils.toNightColor(colors[2]);
        if (this.isSetThumbColor) {
            this.changeThumbColor(this.customThumbColor, this.customThumbInnerColor);
        } else {
            this.applyThumbColor(themeColor);
        }

        if (this.isSetProgressColor) {
            this.applyProgressColors(this.customProgressBackgroundColor, this.customProgressColor);
        } else {
            this.applyProgressColors(this.resContext.getResources().getColor(SeekBarColors.colorProgressBackground), themeColor);
        }

        this.applyToastColor(themeColor, VThemeIconUtils.needsDarkText(colors));
        int tickColor = colors[9];
        this.updateTickMarkColor(tickColor, tickColor);
    }

    /**
     * Older system color pass: getSystemPrimaryColor returning -1 leaves every color unchanged,
     * and tick marks are not touched here in either case.
     */
    private void setSeekbarSystemColorRom13AndLess(float fromAlpha) {
        int themeColor = VThemeIconUtils.getSystemPrimaryColor();
        if (themeColor == -1) {
            return;
        }
        this.applyThumbColor(themeColor);
        this.applyProgressColors(this.resContext.getResources().getColor(SeekBarColors.colorProgressBackground), themeColor);
        this.applyToastColor(themeColor, false);
    }

    /**
     * Path radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
     * the two left corners are rounded and the right end of the progress stays square.
     */
    private void setCornerRadii(float topRadius, float bottomRadius) {
        float[] radii = this.cornerRadii;
        radii[1] = topRadius;
        radii[0] = topRadius;
        radii[3] = 0.0F;
        radii[2] = 0.0F;
        radii[5] = 0.0F;
        radii[4] = 0.0F;
        radii[7] = bottomRadius;
        radii[6] = bottomRadius;
    }

    /**
     * Linear blend of both heights by fraction; a pair with a non-positive end is skipped, which
     * covers the -1 "not recorded" value. Example: progress 20 to 8 at fraction 0.5 gives 20 + (8
     * - 20) * 0.5 = 14.
     */
    private void interpolateHeights(float fraction, int startProgressHeight, int endProgressHeight, int startThumbHeight, int endThumbHeight) {
        if (startProgressHeight > 0 && endProgressHeight > 0) {
            this.progressHeight = (int) (startProgressHeight + (endProgressHeight - startProgressHeight) * fraction);
        }

        if (startThumbHeight > 0 && endThumbHeight > 0) {
            this.thumbHeight = (int) (startThumbHeight + fraction * (endThumbHeight - startThumbHeight));
        }
    }

    private void applyColorByVersion() {
        if (VSeekBarUtils.isNewOs) {
            this.setSeekbarViewDefaultColorNewOs();
            return;
        }
        this.setSeekbarViewDefaultColor();
    }

    /**
     * Draws track and progress with the paints instead of the progress drawable. The track grows
     * by startStretchWidth on the left and endStretchWidth on the right; the progress ends at
     * scale times usable width plus endStretchWidth, e.g. width 300, scale 0.5, no stretch gives
     * 150.
     */
    protected void drawTrackAndProgress(Canvas canvas) {
        if (this.progressPaint != null) {
            int usableWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            int save = canvas.save();
            float trackRadius;
            if (this.roundedTrack) {
                trackRadius = this.trackHeight / 2.0F;
            } else {
                trackRadius = 0.0F;
            }
            // Centers the track vertically; progress is centered separately because its height can
            // differ while stretching.
            int verticalOffset = (this.getHeight() - this.trackHeight) / 2;
            canvas.translate(this.getPaddingStart(), verticalOffset);
            canvas.drawRoundRect(-this.startStretchWidth, 0.0F, this.endStretchWidth + usableWidth, this.trackHeight, trackRadius, trackRadius, this.trackPaint);
            canvas.restoreToCount(save);
            if (this.isProgressVisible()) {
                int progressSave = canvas.save();
                float progressRadius;
                if (this.roundedTrack) {
                    progressRadius = this.progressHeight / 2.0F;
                } else {
                    progressRadius = 0.0F;
                }
                float progressTop = (this.getHeight() - this.progressHeight) / 2.0F;
                canvas.translate(this.getPaddingStart(), progressTop);
                float trackWidth = usableWidth;
                float progressEnd = this.getScale() * trackWidth + this.endStretchWidth;
                // With the thumb centered on the progress end, nothing is drawn until that end
                // passes half the thumb height, so the progress stays hidden under the thumb near
                // the minimum.
                if (!this.progressInThumbCenter || progressEnd > this.thumbHeight / 2.0F) {
                    this.progressPath.reset();
                    // Without centering, the end is clamped between a quarter thumb height and the
                    // width minus that, e.g. thumb 40 and width 300 keep it within 10..290.
                    float right = !this.progressInThumbCenter ? Math.min(Math.max(progressEnd, this.thumbHeight / 4.0F), trackWidth - this.thumbHeight / 4.0F) : progressEnd;
                    this.progressRect.set(-this.startStretchWidth, 0.0F, right, this.progressHeight);
                    this.setCornerRadii(progressRadius, progressRadius);
                    this.progressPath.addRoundRect(this.progressRect, this.cornerRadii, Path.Direction.CW);
                    canvas.drawPath(this.progressPath, this.progressPaint);
                }
                canvas.restoreToCount(progressSave);
            }
        }
    }

    /**
     * Integer.MIN_VALUE is ignored. Otherwise the color is recorded and marks the tick mark as
     * colored rather than user supplied; a colored circle of tickMarkSize is built only when a
     * tick mark already exists, and it replaces the current one only when the second color is -1,
     * as setTickMarkColor passes.
     */
    public void handleSeekbarChangeCall(int tickMarkColor, int secondColor) {
        if (tickMarkColor != Integer.MIN_VALUE) {
            this.isSetTickMarkColor = true;
            this.isTickMarkFromUser = false;
            this.tickMarkColor = tickMarkColor;
            this.tickMarkSecondColor = secondColor;
            if (this.tickMark != null) {
                int size = ColorUtils.getDimensionPixelSize(this.resContext, SeekBarDimens.tickMarkSize);
                this.coloredTickMark = VSeekBarUtils.createGradientDrawable(size, size, tickMarkColor, false, 0.0F);
            }
            if (this.tickMarkSecondColor == -1 && this.tickMarkColor != Integer.MIN_VALUE) {
                this.tickMark = this.coloredTickMark;
            }
        }
    }

    /**
     * Moves the canvas so the thumb's bounds, set in track coordinates, land on screen. When
     * progress is centered the thumb moves back by half its height; if thumbHeight is 0, half the
     * intrinsic width serves instead.
     */
    protected void drawThumb(Canvas canvas) {
        if (this.thumb != null) {
            int save = canvas.save();
            float halfHeight = this.thumbHeight / 2.0F;
            float offset = 0.0F;
            if (halfHeight == 0.0F) {
                halfHeight = this.thumb.getIntrinsicWidth() / 2;
            }
            if (this.progressInThumbCenter) {
                offset = halfHeight;
            }
            // The circular thumb is centered vertically and shifted by stretchThumbLeft so it
            // follows the stretched track; other drawables sit at the top padding.
            if (this.thumb instanceof CircleDrawable) {
                canvas.translate(this.getPaddingStart() - offset + this.stretchThumbLeft, (this.getHeight() - this.thumbHeight) / 2.0F);
            } else {
                canvas.translate(this.getPaddingStart() - offset, this.getPaddingTop());
            }
            this.thumb.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * Clips the view to a rounded rect of its current size; the radius is captured once, so a new
     * radius needs a new call.
     */
    protected void setViewOutlineRadius(View view, float radius) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View target, Outline outline) {
                    OutlineUtils.setRoundRect(outline, 0, 0, target.getWidth(), target.getHeight(), radius, target);
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * Prepares for a new stretch step: stops a running spring return and records the heights that
     * updateStretchSize interpolates from. While stretching they are recorded only once after
     * cancelling the stretch animator; when not stretching they are refreshed on every call.
     */
    protected void cancelStretchRecover() {
        AnimationLoadTask task = this.stretchRecoverTask;
        if (task != null && task.isRunning()) {
            this.stretchRecoverTask.cancel();
        }
        if (this.isStretching) {
            ValueAnimator animator = this.stretchAnimator;
            if (animator != null && animator.isRunning()) {
                this.stretchAnimator.cancel();
                if (this.needRecordStretchStart) {
                    this.stretchStartProgressHeight = this.progressHeight;
                    this.stretchStartThumbHeight = this.thumbHeight;
                    this.needRecordStretchStart = false;
                }
            }
        }
        if (!this.isStretching) {
            this.stretchStartProgressHeight = this.progressHeight;
            this.stretchStartThumbHeight = this.thumbHeight;
        }
    }

    /**
     * Springs the stretch back once a drag ends. The update value serves as a fraction where 0
     * keeps the full stretch and 1 removes it: with maxStretch 40 and value 0.25 the stretch is
     * (int)(40 * 0.75) = 30. Heights ease to normalMinHeight and defaultThumbHeight, and the end
     * listener clears both stretch flags even when cancelled.
     */
    protected void startStretchAnimation() {
        if (this.isStretching && !this.isStretchRecovering) {
            if (this.springValue == null) {
                this.springValue = new SpringConfig();
            }
            this.springValue.setStartValue(0.0F);
            final int maxStretch = this.getStretchWidth();
            this.stretchStartProgressHeight = this.progressHeight;
            this.stretchStartThumbHeight = this.thumbHeight;
            final int startTrackHeight = this.trackHeight;
            // Set before the task starts so a second call during the return does nothing and the
            // update listener's guard passes.
            this.isStretchRecovering = true;
            AnimationLoadTask task = AnimationCache.acquire(this.springValue).setSpring(null, 1.0F, 0.6F, 0.0F).setThreshold(null, 0.01F).setStartVelocity(0.0F).addUpdateListener(null, new AnimationEngine.AnimationUpdateListener() {
                @Override
                public void onAnimationUpdate(AnimationEngine motion, float value, float velocity) {
                    VBaseSeekbar seekbar = VBaseSeekbar.this;
                    if (seekbar.isStretching && seekbar.isStretchRecovering) {
                        int currentStretch = (int) (maxStretch * (1.0F - value));
                        if (seekbar.isStretchAtStart) {
                            seekbar.interpolateHeights(value, seekbar.stretchStartProgressHeight, seekbar.normalMinHeight, seekbar.stretchStartThumbHeight, seekbar.defaultThumbHeight);
                            // Only a start-side stretch grows the track, so only that side shrinks
                            // trackHeight back from its captured start value.
                            seekbar.setBarHeight(seekbar.trackHeight = (int) (startTrackHeight + (seekbar.normalMinHeight - startTrackHeight) * value));
                            // A start-side stretch sits on the left in LTR and on the right in
                            // RTL, matching applyStretch's left/right arguments.
                            seekbar.applyStretch(seekbar.isLayoutRtl() ? 0 : currentStretch, !seekbar.isLayoutRtl() ? 0 : currentStretch);
                            return;
                        }
                        seekbar.interpolateHeights(value, seekbar.stretchStartProgressHeight, seekbar.normalMinHeight, seekbar.stretchStartThumbHeight, seekbar.defaultThumbHeight);
                        seekbar.applyStretch(seekbar.isLayoutRtl() ? currentStretch : 0, seekbar.isLayoutRtl() ? 0 : currentStretch);
                    }
                }
            }).addEndListener(null, new AnimationEngine.AnimationEndListener() {
                @Override
                public void onAnimationEnd(AnimationEngine motion, boolean canceled, float value, float velocity) {
                    VBaseSeekbar.this.isStretchRecovering = false;
                    VBaseSeekbar.this.isStretching = false;
                }
            });
            this.stretchRecoverTask = task;
            if (task != null) {
                task.start();
            }
        }
    }

    /**
     * Turns drag distance into stretch with diminishing returns: base * (1 - 100^(-d * rate /
     * base)). Example with base 100, rate 0.07 and d 50: 100^(-0.035) is about 0.851, giving 14.
     * The rate is recomputed and stored in stretchRate on each call.
     */
    protected int computeStretchDistance(int touchDistance) {
        if (!this.canStretch()) {
            return 0;
        }
        // The range adds VSeekBarUtils.stretchExtraDistance to the current cap, so the curve's
        // asymptote sits above the cap and the final Math.min is what stops the stretch.
        int baseDistance = this.getCurrentMaxStretchDistance() + VSeekBarUtils.stretchExtraDistance;
        float stretchWidth = this.getStretchWidth();
        float range = baseDistance;
        float minRate = this.minStretchRate;
        return Math.min((int) (baseDistance * (1.0 - Math.pow(100.0, -Math.max(0.0F, touchDistance * (this.stretchRate = minRate + stretchWidth / range * (this.maxStretchRate - minRate))) / range))),
                this.getMaxStretchDistance());
    }

    /**
     * On the new OS only the simple style animates the thumb back; on older OS a theme thumb keeps
     * its own size and is not animated.
     */
    protected void refreshThumbAnimation() {
        if (VSeekBarUtils.isNewOs) {
            if (!this.shouldUseSimpleStyle()) {
                return;
            }
            this.animateThumbHeight();
            return;
        }
        if (this.isApplyGlobalTheme && this.themeThumbDrawable != null) {
            return;
        }
        this.animateThumbHeight();
    }

    /**
     * Maps progress to 0..1 over min..max, e.g. min 0, max 200, progress 50 gives 0.25; a zero or
     * negative range yields 0 to avoid dividing by it.
     */
    protected float progressToFraction(float progress) {
        int min = this.getMinCompat();
        int range = this.getMax() - min;
        if (range > 0) {
            return (progress - min) / range;
        }
        return 0.0F;
    }

    /**
     * Ends a drag: a stretch in progress springs back, otherwise the thumb and progress heights
     * animate to their resting sizes.
     */
    protected void finishStretch() {
        this.isTracking = false;
        if (this.canStretch() && this.isStretching) {
            this.startStretchAnimation();
            return;
        }
        this.refreshThumbAnimation();
    }

    /**
     * Returns the toast's x,y relative to the custom anchor or toast container. topOffset places y
     * at the top of a bar of maxBarHeight centered in the view; in RTL, x is measured from the
     * screen's right edge so a start margin in an RTL container lines up.
     */
    protected int[] computeToastLocation(int[] offset) {
        int[] anchorLocation = new int[2];
        int[] selfLocation = new int[2];
        int[] result = new int[2];
        int topOffset = (this.getHeight() - this.maxBarHeight) / 2;
        View anchor = this.customAnchor;
        if (anchor != null) {
            anchor.getLocationOnScreen(anchorLocation);
            this.getLocationOnScreen(selfLocation);
            result[0] = selfLocation[0] - anchorLocation[0] - this.customAnchor.getPaddingStart() + this.getPaddingStart() + offset[0];
            // The anchor branch returns early and is not mirrored for RTL.
            result[1] = selfLocation[1] - anchorLocation[1] + offset[1] + topOffset;
            return result;
        }
        this.toastContainer.getLocationOnScreen(anchorLocation);
        this.getLocationOnScreen(selfLocation);
        int x;
        int containerX;
        if (this.isLayoutRtl()) {
            x = FoldUtils.getScreenWidth(this.resContext) - (selfLocation[0] + this.getWidth() - this.getPaddingStart()) + offset[0];
            containerX = anchorLocation[0];
        } else {
            x = offset[0] + selfLocation[0] + this.getPaddingStart();
            containerX = anchorLocation[0];
        }
        result[0] = x - containerX;
        result[1] = selfLocation[1] + topOffset + offset[1];
        return result;
    }

    /**
     * Sets heights from how far the current stretch has gone, as a fraction of the side's cap: cap
     * 40 with stretch 20 gives 0.5. End side grows progress and thumb toward
     * stretchedProgressHeight; start side grows the track toward stretchedTrackHeight; no stretch
     * resets to resting heights.
     */
    protected void updateStretchSize(MotionEvent event) {
        if (this.canStretch() && event != null) {
            // Called first so the start heights used below are captured before this step changes
            // them.
            this.cancelStretchRecover();
            int direction;
            if (this.isStretching) {
                if (this.isStretchAtStart) {
                    direction = 1;
                } else {
                    direction = 0;
                }
            } else {
                direction = -1;
            }
            int maxDistance = this.getMaxStretchDistance();
            float slideFraction;
            if (maxDistance == 0) {
                slideFraction = 0.0F;
            } else {
                slideFraction = (float) this.getStretchWidth() / maxDistance;
            }
            if (direction == 0) {
                int startHeight = this.stretchStartProgressHeight;
                int targetHeight = this.stretchedProgressHeight;
                // Example: start 8, target 16, fraction 0.5 gives 12.
                int height = (int) (startHeight + (targetHeight - startHeight) * slideFraction);
                this.progressHeight = height;
                int startThumbHeight = this.stretchStartThumbHeight;
                // The thumb is never allowed to be shorter than the progress bar.
                if ((this.thumbHeight = (int) (startThumbHeight + slideFraction * (targetHeight - startThumbHeight))) <= height) {
                    this.thumbHeight = height;
                }
                this.setBarHeight(this.normalMinHeight);
            } else if (direction == 1) {
                // On the start side the progress keeps its resting full height and the track grows
                // instead.
                this.progressHeight = this.normalMaxHeight;
                int minHeight = this.normalMinHeight;
                int height = this.trackHeight = (int) (minHeight + (this.stretchedTrackHeight - minHeight) * slideFraction);
                int startThumbHeight = this.stretchStartThumbHeight;
                // A start thumb height of -1 means none was recorded yet, so the thumb is left
                // alone.
                if (startThumbHeight > 0) {
                    this.thumbHeight = (int) (startThumbHeight + slideFraction * (this.stretchedProgressHeight - startThumbHeight));
                }
                this.setBarHeight(height);
            } else {
                this.thumbHeight = this.progressHeight = this.normalMaxHeight;
                this.setBarHeight(this.normalMinHeight);
            }
            this.updateThumbLayout(this.getWidth(), this.getHeight());
        }
    }

    /**
     * Grows the rect in place to at least size, keeping it centered; an odd extra pixel goes to
     * the top or left. Example: height 10, size 15 moves top up by 3 and bottom down by 2. Sides
     * already at least size are left as they are.
     */
    public void inflateRectToSize(Rect rect, int size) {
        int heightDiff = size - rect.height();
        if (heightDiff > 0) {
            rect.top -= (heightDiff + 1) / 2;
            rect.bottom += heightDiff / 2;
        }
        int widthDiff = size - rect.width();
        if (widthDiff > 0) {
            rect.left -= (widthDiff + 1) / 2;
            rect.right += widthDiff / 2;
        }
    }

    /**
     * Detects overshoot on each move. Skipped while a progress animation runs. At the visual end,
     * a finger right of the recorded edge touch (or trackEndX) stretches the right side; at the
     * visual start, a finger left of it stretches the left side. Otherwise the stretch is cleared.
     */
    protected void handleTouchMove(MotionEvent event) {
        if (this.canStretch() && event != null) {
            ValueAnimator animator = this.progressAnimator;
            if (animator == null || !animator.isRunning()) {
                this.recordTouchStart(event);
                this.currentRawX = event.getRawX();
                stretchCheck: {
                    if (this.isAtVisualEnd()) {
                        float rawX = this.currentRawX;
                        float edgeX = this.edgeTouchRawX;
                        if (rawX > (edgeX == 0.0F ? this.trackEndX : edgeX)) {
                            this.isStretching = true;
                            this.isStretchAtStart = this.isLayoutRtl();
                            float edge = this.edgeTouchRawX;
                            if (edge != 0.0F) {
                                // Distance is measured from where the finger was when progress
                                // reached the end, and is 0 while the finger is still behind that
                                // point.
                                this.stretchDistance = (int) Math.abs(edge - this.currentRawX);
                                if (this.edgeTouchRawX >= this.currentRawX) {
                                    this.stretchDistance = 0;
                                }
                            } else {
                                this.stretchDistance = (int) Math.abs(this.trackEndX - this.currentRawX);
                            }
                            // The visual end is on the right in both directions, so the stretch
                            // always goes into the right argument.
                            this.applyStretch(0, this.computeStretchDistance(this.stretchDistance));
                            break stretchCheck;
                        }
                    }
                    if (this.isAtVisualStart()) {
                        float rawX = this.currentRawX;
                        float edgeX = this.edgeTouchRawX;
                        if (rawX < (edgeX == 0.0F ? this.trackStartX : edgeX)) {
                            this.isStretching = true;
                            this.isStretchAtStart = !this.isLayoutRtl();
                            float edge = this.edgeTouchRawX;
                            if (edge != 0.0F) {
                                this.stretchDistance = (int) Math.abs(edge - this.currentRawX);
                                if (this.edgeTouchRawX <= this.currentRawX) {
                                    this.stretchDistance = 0;
                                }
                            } else {
                                this.stretchDistance = (int) Math.abs(this.trackStartX - this.currentRawX);
                            }
                            this.applyStretch(this.computeStretchDistance(this.stretchDistance), 0);
                            break stretchCheck;
                        }
                    }
                    this.isStretching = false;
                    this.stretchDistance = 0;
                    // With progress in the middle, the flag is raised and recordTouchStart runs at
                    // once, which resets edgeTouchRawX to 0 so thresholds fall back to the track
                    // edges.
                    if (this.getProgress() > this.getMinCompat() && this.getProgress() < this.getMax()) {
                        this.needRecordEdgeTouch = true;
                        this.recordTouchStart(event);
                    }
                    int distance = this.stretchDistance;
                    // Both widths are 0 here, so applyStretch removes any visible stretch.
                    this.applyStretch(distance, distance);
                }
                this.updateStretchSize(event);
            }
        }
    }

    /**
     * Keeps the toast's x inside limits in order: the custom anchor's width with paddings, then
     * the optional overhang past the seekbar, then paddings against the screen or anchor.
     * Overhangs default to -1, which disables those checks. Example LTR: seekbar at screen x 100,
     * width 300, right overhang 20 stops the toast's right edge at 420.
     */
    protected int clampToastX(int x) {
        int width = this.toastView.getWidth();
        ViewGroup anchor = this.customAnchor;
        if (anchor != null) {
            int anchorWidth = anchor.getWidth() - this.customAnchor.getPaddingStart();
            int leftPadding = this.toastLeftPadding;
            if (x <= leftPadding) {
                return leftPadding;
            }
            int rightPadding = this.toastRightPadding;
            if (x + width + rightPadding >= anchorWidth) {
                return anchorWidth - width - rightPadding;
            }
        }
        if (this.isLayoutRtl() && this.supportRtl) {
            // In RTL, x is measured from the screen's right edge, so seekbar edges are mirrored
            // through the screen width before comparing.
            if (this.toastRightOverSeekbar > 0 && x + width > FoldUtils.getScreenWidth(this.resContext) - this.getLocationOnScreen()[0] + this.toastRightOverSeekbar) {
                return FoldUtils.getScreenWidth(this.resContext) - this.getLocationOnScreen()[0] + this.toastRightOverSeekbar - width;
            }
            if (this.toastLeftOverSeekbar > 0 && x < FoldUtils.getScreenWidth(this.resContext) - (this.getLocationOnScreen()[0] + this.getWidth() + this.toastLeftOverSeekbar)) {
                return FoldUtils.getScreenWidth(this.resContext) - (this.getLocationOnScreen()[0] + this.getWidth() + this.toastLeftOverSeekbar);
            }
        } else {
            if (this.toastLeftOverSeekbar > 0 && x < this.getLocationOnScreen()[0] - this.toastLeftOverSeekbar) {
                return this.getLocationOnScreen()[0] - this.toastLeftOverSeekbar;
            }
            if (this.toastRightOverSeekbar > 0 && x + width > this.getLocationOnScreen()[0] + this.getWidth() + this.toastRightOverSeekbar) {
                return this.getLocationOnScreen()[0] + this.getWidth() + this.toastRightOverSeekbar - width;
            }
        }
        int leftPadding = this.toastLeftPadding;
        if (x <= leftPadding) {
            return leftPadding;
        }
        ViewGroup anchorView = this.customAnchor;
        if (anchorView != null) {
            if (x + width + this.toastRightPadding >= anchorView.getMeasuredWidth()) {
                return this.customAnchor.getMeasuredWidth() - width - this.toastRightPadding;
            }
        } else if (x + width + this.toastRightPadding >= FoldUtils.getScreenWidth(this.resContext)) {
            x = FoldUtils.getScreenWidth(this.resContext) - width - this.toastRightPadding;
        }
        return x;
    }

    /**
     * Writes the toast's top-left relative to the bar top: y is above by toastOffset plus the
     * toast height, x centers it on centerX, e.g. width 80 at centerX 150 gives 110. An unmeasured
     * toast is measured with unspecified specs first.
     */
    protected void computeToastOffset(int[] location, int centerX) {
        View toastView = this.toastView;
        if (toastView == null) {
            return;
        }
        if (toastView.getMeasuredWidth() == 0 || this.toastView.getMeasuredHeight() == 0) {
            this.toastView.measure(0, 0);
        }
        location[1] = -this.toastOffset - this.toastView.getMeasuredHeight();
        location[0] = centerX - this.toastView.getMeasuredWidth() / 2;
    }

    /**
     * Reads three flags, each defaulting to true when absent; called from the constructor before
     * paints and views exist.
     */
    protected void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, SeekbarStyleable.VSeekbar, defStyleAttr, defStyleRes);
        this.compatible = array.getBoolean(SeekbarStyleable.VSeekbar_compatible, true);
        this.progressInThumbCenter = array.getBoolean(SeekbarStyleable.VSeekbar_progressInThumbCenter, true);
        this.allowStretch = array.getBoolean(SeekbarStyleable.VSeekbar_allowStretch, true);
        array.recycle();
    }

    protected void onPaintColorChanged() {}

    /**
     * Captures the track edges on screen at drag start and arms edge recording only when progress
     * sits exactly at min or max. Skipped while a progress animation runs, so the previous values
     * stay.
     */
    protected void recordEdgePositions() {
        ValueAnimator animator = this.progressAnimator;
        if (animator != null && animator.isRunning()) {
            return;
        }
        this.trackStartX = this.getLocationOnScreen()[0] + this.getPaddingStart();
        this.trackEndX = this.getLocationOnScreen()[0] + this.getWidth() - this.getPaddingEnd();
        this.needRecordEdgeTouch = this.getProgress() == this.getMinCompat() || this.getProgress() == this.getMax();
    }

    /**
     * Keeps system back gestures off the thumb: its bounds are moved into view coordinates, grown
     * to min(view height, gestureExclusionSize), and sent with the caller's rects. The same Rect
     * object is reused on each call. With no thumb only the caller's rects are sent.
     */
    protected void updateGestureExclusionRects() {
        Drawable thumb = this.thumb;
        if (thumb == null) {
            super.setSystemGestureExclusionRects(this.userGestureExclusionRects);
            return;
        }
        this.gestureExclusionRects.clear();
        thumb.copyBounds(this.thumbRect);
        this.thumbRect.offset(this.getPaddingStart() - this.thumbOffset, this.getPaddingTop());
        this.inflateRectToSize(this.thumbRect, Math.min(this.getHeight(), this.gestureExclusionSize));
        this.gestureExclusionRects.add(this.thumbRect);
        this.gestureExclusionRects.addAll(this.userGestureExclusionRects);
        super.setSystemGestureExclusionRects(this.gestureExclusionRects);
    }

    /**
     * One-shot per arming: stores the finger x when progress is at an end, or 0 when it is between
     * the ends.
     */
    protected void recordTouchStart(MotionEvent event) {
        if (!this.needRecordEdgeTouch) {
            return;
        }
        this.needRecordEdgeTouch = false;
        if (this.getProgress() > this.getMinCompat() && this.getProgress() < this.getMax()) {
            this.edgeTouchRawX = 0.0F;
            return;
        }
        this.edgeTouchRawX = event.getRawX();
    }

    /**
     * progressColor tracks the progress paint and onPaintColorChanged fires only when that paint
     * exists; the track paint is colored independently.
     */
    protected void setProgressAndTrackColor(int color, int trackColor) {
        Paint progressPaint = this.progressPaint;
        if (progressPaint != null) {
            progressPaint.setColor(color);
            this.progressColor = color;
            this.onPaintColorChanged();
        }
        Paint trackPaint = this.trackPaint;
        if (trackPaint != null) {
            trackPaint.setColor(trackColor);
        }
    }

    /**
     * Builds the circular thumb once, starting at the default thumb height with half the minimum
     * inner diameter as ring half-width; it is not installed here, only created.
     */
    protected void createStretchThumb() {
        if (this.canUseStretchThumb() && this.stretchThumbDrawable == null) {
            this.thumbRingHalfWidth = this.minInnerDiameter / 2;
            this.thumbHeight = this.defaultThumbHeight;
            (this.stretchThumbDrawable = new CircleDrawable(this.resContext)).setRadiiAndInvalidate(this.defaultThumbHeight, this.thumbRingHalfWidth);
        }
    }

    /**
     * In this class only the circular thumb's radii are refreshed; the width and height arguments
     * are not read.
     */
    protected void updateThumbLayout(int width, int height) {
        this.refreshThumbRadius();
    }

    protected void onAnchorChanged() {}

    /**
     * Plays a haptic tick only when enabled, a system property reads "1", a vibrator exists and
     * the haptic feedback setting is not 0. The method is found by reflection on the vibrator's
     * class; any failure is logged and otherwise ignored.
     */
    protected void vibrateHaptic() {
        Integer strength = -1;
        if (this.vibrateEnabled) {
            if (this.vibrator == null) {
                this.vibrator = this.getContext().getSystemService(Vibrator.class);
            }
            boolean supportLra = "1".equals(VSeekBarUtils.getSystemProperty("persist.vivo.support.lra", "0"));
            if (this.vibrator != null && supportLra
                    && Settings.System.getInt(this.getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
                Class vibratorClass = this.vibrator.getClass();
                try {
                    Method method = vibratorClass.getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
                    if (method != null) {
                        method.invoke(this.vibrator, 113, strength, strength);
                        return;
                    }
                } catch (Exception e) {
                    VLogUtils.debug("VBaseSeekbar_6.0.2.2", "trigger vibrate error");
                }
            }
        }
    }

    /**
     * Stretching requires the platform style, allowStretch, vigourStyle and progress centered on
     * the thumb, and is off whenever a user thumb, a user progress drawable or theme drawables are
     * in use.
     */
    protected boolean canStretch() {
        return VSeekBarUtils.isStretchStyleSupported(this.resContext) && this.allowStretch && this.vigourStyle && this.progressInThumbCenter && !this.isThumbFromUser && !this.useThemeDrawables && !this.isProgressDrawableFromUser;
    }

    /**
     * With a side view present, touches beyond that side's track edge plus half the thumb are
     * outside the stretch area; e.g. start padding 20 and thumb 40 puts the left limit at 0.
     * Without side views every touch qualifies.
     */
    protected boolean isTouchInStretchBounds(MotionEvent event) {
        int halfThumb = this.thumbHeight / 2;
        int left = this.getPaddingStart() - halfThumb;
        int right = this.getWidth() - this.getPaddingEnd() + halfThumb;
        boolean hasStart = this.hasStartStretchView;
        if (hasStart && this.hasEndStretchView) {
            return event.getX() >= left && event.getX() <= right;
        }
        if (hasStart) {
            return event.getX() >= left;
        }
        if (this.hasEndStretchView) {
            return event.getX() <= right;
        }
        return true;
    }

    /**
     * The circle thumb is allowed unless theme drawables are used or a non-null user thumb is set.
     */
    protected boolean canUseStretchThumb() {
        return VSeekBarUtils.isStretchStyleSupported(this.resContext) && !this.useThemeDrawables && (!this.isThumbFromUser || this.userThumbDrawable == null);
    }

    protected boolean shouldUseSimpleStyle() {
        return VSeekBarUtils.isOverseasVos6(this.resContext) || !this.compatible;
    }

    protected boolean isToastShowing() {
        PopupWindow popup = this.toastPopup;
        // With a container or anchor, a VISIBLE toastView also counts as showing; it must be
        // non-null then.
        return popup != null && popup.isShowing() || (this.toastContainer != null || this.customAnchor != null) && this.toastView.getVisibility() == View.VISIBLE;
    }

    /**
     * While this returns true, updateLayerType and drawTrack never take their software-layer
     * branches.
     */
    protected boolean canUseHardwareLayer() {
        return true;
    }

    protected boolean hasToastContainer() {
        return this.toastContainer != null || this.customAnchor != null;
    }

    /**
     * The software path is wanted for new-OS non-compatible mode outside the overseas style, theme
     * drawables, non-vigour style, or a user progress drawable.
     */
    protected boolean needsSoftwareLayer() {
        return VSeekBarUtils.isNewOs && !VSeekBarUtils.isOverseasVos6(this.resContext) && !this.compatible || this.useThemeDrawables || !this.vigourStyle || this.isProgressDrawableFromUser && this.userProgressDrawable != null;
    }

    @Override
    public boolean setTickProgress(int progress, boolean animate, boolean fromUser) {
        return PowerModeController.super.setTickProgress(progress, animate, fromUser);
    }

    /**
     * Called from drawStretchedBitmap on each draw; the previous bitmap is recycled before a new
     * one is allocated, so a bitmap returned earlier must not be drawn after the next call.
     */
    protected Bitmap createStretchBitmap(int width, int height) {
        if (this.progressPaint == null) {
            return null;
        }
        Bitmap oldBitmap = this.stretchBitmap;
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        this.stretchBitmap = Bitmap.createBitmap(this.resContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.stretchBitmap);
        ViewLayerUtils.applyCanvasMode(canvas, 0);
        boolean rounded = this.roundedTrack;
        canvas.drawRoundRect(0.0F, 0.0F, width, height, rounded ? height / 2 : 0.0F, rounded ? height / 2 : 0.0F, this.progressPaint);
        return this.stretchBitmap;
    }

    /**
     * Same shape as createStretchBitmap but without recycling the bitmap held in stretchBitmap.
     */
    protected Bitmap createRoundedBitmap(int width, int height) {
        if (this.progressPaint == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(this.resContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ViewLayerUtils.applyCanvasMode(canvas, 0);
        boolean rounded = this.roundedTrack;
        canvas.drawRoundRect(0.0F, 0.0F, width, height, rounded ? height / 2 : 0.0F, rounded ? height / 2 : 0.0F, this.progressPaint);
        return bitmap;
    }

    void onStretchRelease() {}

    /**
     * Unless dispatch is allowed, the parent may not intercept from down until up; a cancel does
     * not restore interception.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.allowDispatchTouchEvent) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Forwards the touch hotspot so a ripple in the thumb starts under the finger.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable thumb = this.thumb;
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    /**
     * Invalidates a drawable only when setState reports a visible change.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable thumb = this.thumb;
        if (thumb != null && thumb.isStateful() && thumb.setState(this.getDrawableState())) {
            this.invalidateDrawable(thumb);
        }
        Drawable tickMark = this.tickMark;
        if (tickMark != null && tickMark.isStateful() && tickMark.setState(this.getDrawableState())) {
            this.invalidateDrawable(tickMark);
        }
    }

    /**
     * Sent only with accessibility enabled and a determinate bar, using a freshly obtained event
     * that bypasses the enabled check in sendAccessibilityEventUnchecked.
     */
    void sendContentChangeEvent() {
        if (AccessibilityManager.getInstance(this.resContext).isEnabled() && !this.isIndeterminate()) {
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setAction(Integer.MAX_VALUE);
            event.setEventType(2048);
            event.setContentChangeTypes(64);
            this.sendAccessibilityEventUnchecked(event);
        }
    }

    /**
     * Posted so the announcement runs on the UI thread after the current work; null or empty text
     * is skipped.
     */
    protected void announceText(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        this.post(new Runnable() {
            @Override
            public void run() {
                VBaseSeekbar.this.announceForAccessibility(text);
            }
        });
    }

    /**
     * Sizes the rounded bitmap between the bar heights: middleBarHeight is the mean of min and
     * max, the bitmap height the mean of middle and max. Example: min 8, max 24 gives 16, then 20.
     */
    protected void prepareStretchBitmap() {
        int usableWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        if (usableWidth > 0 && this.progressHeight > 0) {
            int maxHeight = this.maxBarHeight;
            int height = ((this.middleBarHeight = (this.minBarHeight + maxHeight) / 2) + maxHeight) / 2;
            this.bitmapHeight = height;
            if (height > 0) {
                this.stretchBitmap = this.createRoundedBitmap(usableWidth, height);
            }
        }
    }

    protected Drawable getCurrentDrawableCompat() {
        return this.getCurrentDrawable();
    }

    /**
     * Same cap selection as getMaxStretchDistance, used by applyStretch and
     * computeStretchDistance.
     */
    protected int getCurrentMaxStretchDistance() {
        if (!this.isStretching) {
            return 0;
        }
        if (this.isStretchAtStart) {
            if (this.hasStartStretchView) {
                return this.maxStretchWithView;
            }
            return this.maxStretchDistance;
        }
        if (this.hasEndStretchView) {
            return this.maxStretchWithView;
        }
        return this.maxStretchDistance;
    }

    protected int getMaxHeightCompat() {
        return this.getMaxHeight();
    }

    protected int getMaxWidthCompat() {
        return this.getMaxWidth();
    }

    protected int getMinCompat() {
        return this.getMin();
    }

    protected int getMinHeightCompat() {
        return this.getMinHeight();
    }

    protected int getMinWidthCompat() {
        return this.getMinWidth();
    }

    /**
     * Reads the superclass value directly.
     */
    protected synchronized int getProgressInternal() {
        return super.getProgress();
    }

    protected int getRealMin() {
        return this.realMin;
    }

    protected float getScale() {
        return this.progressToFraction(this.getProgress());
    }

    public int getSetMinValue() {
        return this.minOffset;
    }

    /**
     * Total visible stretch over both sides; 0 whenever stretching is not allowed, even if widths
     * were left set.
     */
    protected int getStretchWidth() {
        if (!this.canStretch()) {
            return 0;
        }
        return this.endStretchWidth + this.startStretchWidth;
    }

    public Drawable getThumb() {
        return this.thumb;
    }

    /**
     * Ring radius of the circle thumb. With progress hidden the ring grows from minInnerDiameter
     * toward normalInnerDiameter as the thumb exceeds its default height. With progress shown it
     * shrinks toward min as the thumb grows: normalMax 8, default 24, thumb 16 gives fraction 0.5,
     * so min 6 and stretch 14 give (6 + 4) / 2 = 5.
     */
    protected float getThumbInnerRadius() {
        int maxDiameter;
        float fraction;
        if (!this.isProgressVisible()) {
            maxDiameter = this.normalInnerDiameter;
            fraction = (float) (this.thumbHeight - this.defaultThumbHeight) / this.innerDiameterRange;
        } else {
            int thumbHeight = this.thumbHeight;
            int baseHeight = this.normalMaxHeight;
            float growth = (float) (thumbHeight - baseHeight) / (this.defaultThumbHeight - baseHeight);
            maxDiameter = this.stretchInnerDiameter;
            // Clamped at 0 so a thumb taller than its default does not push the diameter below the
            // minimum.
            fraction = Math.max(1.0F - growth, 0.0F);
        }
        int minDiameter = this.minInnerDiameter;
        return (minDiameter + fraction * (maxDiameter - minDiameter)) / 2.0F;
    }

    public int getThumbOffset() {
        return this.thumbOffset;
    }

    public Drawable getTickMark() {
        return this.tickMark;
    }

    /**
     * Applies a clamped x as the start margin and y as the top margin; toastView must already have
     * margin layout params.
     */
    protected void updateToastPosition(int[] location) {
        int x = this.clampToastX(location[0]);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.toastView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMarginStart(x);
            layoutParams.topMargin = location[1];
            this.toastView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Recolors the circle thumb in place when it is current, otherwise creates and installs it.
     * Returns false when the circle is not allowed or could not be created, so the caller falls
     * back to another drawable.
     */
    protected boolean applyStretchThumb(int color, int innerColor) {
        if (this.canUseStretchThumb()) {
            float outerRadius = this.thumbHeight / 2.0F;
            Drawable thumb = this.thumb;
            if (thumb instanceof CircleDrawable) {
                ((CircleDrawable) thumb).setColorsAndRadii(color, innerColor, outerRadius, this.getThumbInnerRadius());
                return true;
            }
            if (this.stretchThumbDrawable == null) {
                this.createStretchThumb();
            }
            CircleDrawable drawable = this.stretchThumbDrawable;
            if (drawable == null) {
                return false;
            }
            drawable.setColorsAndRadii(color, innerColor, outerRadius, this.getThumbInnerRadius());
            this.setThumbInternal(this.stretchThumbDrawable);
            return true;
        }
        return false;
    }

    /**
     * Treats the bar as RTL when either the view or the resource context's configuration says so.
     */
    @Override
    public boolean isLayoutRtl() {
        if (this.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
            Context resContext = this.resContext;
            if (resContext == null || resContext.getResources().getConfiguration().getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable thumb = this.thumb;
        if (thumb != null) {
            thumb.jumpToCurrentState();
        }
        Drawable tickMark = this.tickMark;
        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    /**
     * Hands the choice of color pass to VThemeIconUtils, which calls back one of the six methods
     * below depending on system state and followSystemColor.
     */
    protected void applySystemColors() {
        VThemeIconUtils.applySystemColor(this.getContext(), this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                VBaseSeekbar.this.setDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                VBaseSeekbar.this.setDynamicColorNightMode();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                VBaseSeekbar.this.setSeekbarSystemColorByDayModeRom14(colors);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                VBaseSeekbar.this.setSeekbarSystemColorNightModeRom14(colors);
            }

            @Override
            public void setSystemColorRom13AndLess(float fromAlpha) {
                VBaseSeekbar.this.setSeekbarSystemColorRom13AndLess(fromAlpha);
            }

            @Override
            public void setViewDefaultColor() {
                VBaseSeekbar.this.applyColorByVersion();
            }
        });
    }

    boolean canInteract() {
        return !this.isIndeterminate() && this.isEnabled();
    }

    /**
     * Uses the anchor's root view or parent as the toast host. The anchor itself is used, with
     * anchor padding for the toast, only while no host is set yet, so an earlier host stays if
     * neither is a ViewGroup.
     */
    public void setAnchor(ViewGroup anchor, boolean useRootView) {
        if (useRootView) {
            if (anchor.getRootView() instanceof ViewGroup) {
                this.customAnchor = (ViewGroup) anchor.getRootView();
            }
        } else if (anchor.getParent() instanceof ViewGroup) {
            this.customAnchor = (ViewGroup) anchor.getParent();
        }
        if (this.customAnchor == null) {
            this.customAnchor = anchor;
            this.toastLeftPadding = this.toastRightPadding = ColorUtils.getDimensionPixelSize(this.resContext, SeekBarDimens.anchorToastPadding);
        }
        this.onAnchorChanged();
    }

    /**
     * Resizes layer 0 of the progress LayerDrawable; the layer drawable is cached on first use and
     * the cache is dropped on configuration change. Nothing happens unless stretching is allowed.
     */
    protected void setBarHeight(int height) {
        if (this.canStretch()) {
            this.trackHeight = height;
            LayerDrawable drawable = this.layeredProgressDrawable;
            if (drawable != null) {
                drawable.setLayerHeight(0, height);
                return;
            }
            Drawable progressDrawable = this.getProgressDrawable();
            if (progressDrawable instanceof LayerDrawable) {
                (this.layeredProgressDrawable = (LayerDrawable) progressDrawable).setLayerHeight(0, this.trackHeight);
            }
        }
    }

    /**
     * Sets paint colors and rebuilds the progress drawable. The drawable just set is read at the
     * end for the area to invalidate.
     */
    protected void applyProgressColors(int backgroundColor, int color) {
        this.setProgressAndTrackColor(color, backgroundColor);
        if (VSeekBarUtils.isNewOs) {
            // Secondary progress is the main color at 30% alpha on the new OS and 46% on older OS.
            this.setProgressDrawableInternal(this.generatedProgressDrawable = VSeekBarUtils.createNewOsProgressDrawable(this.resContext, backgroundColor, color, VSeekBarUtils.withAlpha(color, 0.3F), this.minBarHeight, this.needRadius));
        } else if (this.isApplyGlobalTheme && this.themeProgressDrawable != null) {
            this.setProgressDrawableInternal(this.themeProgressDrawable);
        } else {
            this.setProgressDrawableInternal(this.generatedProgressDrawable = VSeekBarUtils.createProgressDrawable(this.resContext, backgroundColor, this.isProgressVisible() ? color : 0, this.isProgressVisible() ? VSeekBarUtils.withAlpha(color, 0.46F) : 0, this.minBarHeight, this.enableBackgroundCorner || this.needRadius, this.useDisableAlpha));
        }

        // The drawable was just set above, so it is non-null here.
        this.invalidate(this.getProgressDrawable().getBounds());
    }

    protected void updateThumbRadius() {
        Drawable thumb = this.thumb;
        if (thumb instanceof CircleDrawable) {
            ((CircleDrawable) thumb).setRadiiAndInvalidate(this.thumbHeight / 2.0F, this.getThumbInnerRadius());
        }
    }

    /**
     * Resets bar heights from resources on each attach, replacing values set earlier through
     * setMinHeight or setMaxHeight; skipped when there is no resource context.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context resContext = this.resContext;
        if (resContext == null) {
            return;
        }
        this.maxBarHeight = resContext.getResources().getDimensionPixelSize(SeekBarDimens.maxBarHeight);
        this.minBarHeight = this.progressHeight = this.resContext.getResources().getDimensionPixelSize(SeekBarDimens.minHeight);
        this.updateThumbLayout(this.getWidth(), this.getHeight());
    }

    /**
     * Colors are rebuilt, which replaces the progress drawable, so the cached layer drawable is
     * dropped first.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.layeredProgressDrawable = null;
        this.applySystemColors();
        this.updateThumbLayout(this.getWidth(), this.getHeight());
    }

    /**
     * The rounded bitmap depends on the usable width, so it is rebuilt for the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.updateThumbLayout(w, h);
        this.prepareStretchBitmap();
    }

    /**
     * Integer.MIN_VALUE makes changeThumbColor use the default thumb fill for the inner color.
     */
    protected void applyThumbColor(int color) {
        this.changeThumbColor(color, Integer.MIN_VALUE);
    }

    /**
     * Ripple hotspot moves only on the new OS and when ripples are not disabled.
     */
    protected void setBackgroundHotspot(float x, float y) {
        if (VSeekBarUtils.isNewOs && !VSeekBarUtils.isRippleDisabled(this.resContext)) {
            Drawable background = this.getBackground();
            if (background != null) {
                background.setHotspot(x, y);
            }
        }
    }

    /**
     * Records the color and installs a thumb by precedence: the circle thumb, a user thumb tinted
     * with SRC_IN, then on older OS a theme thumb, then a generated one. The inner color becomes
     * the default fill when it is Integer.MIN_VALUE or when neither a custom color nor a user
     * thumb is set.
     */
    protected void changeThumbColor(int color, int innerColor) {
        this.currentThumbColor = color;
        if (innerColor == Integer.MIN_VALUE || !this.isSetThumbColor && !this.isThumbFromUser) {
            innerColor = ColorUtils.getColor(this.resContext, SeekBarColors.colorThumbFill);
        }

        VLogUtils.debug("VBaseSeekbar_6.0.2.2", " changeThumbColor isApplyGlobalTheme :" + this.isApplyGlobalTheme + " isOverSeas:" + VSeekBarUtils.isNewOs + " VSeekBarUtils.isOverseasVos6(mContext):" + VSeekBarUtils.isOverseasVos6(this.resContext) + " isCompatible:" + this.compatible);
        if (VSeekBarUtils.isNewOs) {
            if (!this.applyStretchThumb(color, innerColor)) {
                if (this.isThumbFromUser) {
                    Drawable drawable = this.userThumbDrawable;
                    if (drawable != null) {
                        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        this.setThumbInternal(this.userThumbDrawable);
                        return;
                    }
                }
                Drawable drawable = VSeekBarUtils.createNewOsThumbDrawable(this.resContext, color, innerColor, this.compatible);
                this.generatedThumbDrawable = drawable;
                if (drawable != null) {
                    this.setThumbInternal(drawable);
                }
            }
        } else if (!this.applyStretchThumb(color, innerColor)) {
            if (this.isThumbFromUser) {
                Drawable drawable = this.userThumbDrawable;
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    this.setThumbInternal(this.userThumbDrawable);
                    return;
                }
            }
            if (this.isApplyGlobalTheme) {
                StateListDrawable themeThumb = this.themeThumbDrawable;
                if (themeThumb != null) {
                    this.setThumbInternal(themeThumb);
                    return;
                }
            }
            this.setThumbInternal(this.generatedThumbDrawable = VSeekBarUtils.createDefaultThumbDrawable(this.resContext, color, innerColor));
        }
    }

    /**
     * No layer when progress is hidden; a software layer only when hardware is refused and
     * needsSoftwareLayer agrees.
     */
    protected void updateLayerType() {
        if (!this.isProgressVisible()) {
            this.setLayerType(View.LAYER_TYPE_NONE, null);
            return;
        }
        if (!this.canUseHardwareLayer() && this.needsSoftwareLayer()) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            return;
        }
        this.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    protected void refreshThumbRadius() {
        if (this.thumb instanceof CircleDrawable) {
            this.updateThumbRadius();
        }
    }

    /**
     * Does nothing without a current tick mark; otherwise replaces it with a generated circle of
     * tickMarkSize. Integer.MIN_VALUE selects the tick mark color resource.
     */
    public void updateTickMark(int color, int secondColor) {
        if (this.tickMark == null) {
            return;
        }
        int tickColor = color == Integer.MIN_VALUE ? ColorUtils.getColor(this.resContext, SeekBarColors.colorTickMark) : color;
        this.setTickMarkInternal(this.tickMark = VSeekBarUtils.createGradientDrawable(this.getResources().getDimensionPixelSize(SeekBarDimens.tickMarkSize),
                this.getResources().getDimensionPixelSize(SeekBarDimens.tickMarkSize), tickColor, false, 0.0F));
    }

    protected void applyProgress(int progress, boolean animate) {
        this.setProgress(progress, animate);
    }

    public void setAllowDispatchTouchEvent(boolean allowDispatchTouchEvent) {
        VLogUtils.debug("VBaseSeekbar_6.0.2.2", "setAllowDispatchTouchEvent allow:" + allowDispatchTouchEvent);
        this.allowDispatchTouchEvent = allowDispatchTouchEvent;
    }

    public void setAllowStretch(boolean allowStretch) {
        if (this.allowStretch == allowStretch) {
            return;
        }
        this.allowStretch = allowStretch;
    }

    public void setBroadcastComponentName(String name) {
        this.broadcastComponentName = name;
    }

    /**
     * Compatible mode changes which color pass applies, so colors are recomputed at once.
     */
    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
        this.applySystemColors();
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
        this.applySystemColors();
    }

    public void setCustomAnchor(ViewGroup group) {
        this.setAnchor(group, false);
    }

    public void setCustomLogicListener(VCoordinatorResIds customLogicListener) {}

    public void setEnableBackgroundCorner(boolean enableBackgroundCorner) {
        this.enableBackgroundCorner = enableBackgroundCorner;
    }

    /**
     * Dims a disabled bar to 30% alpha when useDisableAlpha is set. When layoutOnEnabledChange is
     * set, 100 ms later a disable ends any stretch and an enable refreshes the thumb layout.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled && this.useDisableAlpha) {
            this.setAlpha(0.3F);
        } else {
            this.setAlpha(1.0F);
        }
        super.setEnabled(enabled);
        if (this.layoutOnEnabledChange) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!enabled) {
                        VBaseSeekbar.this.finishStretch();
                        return;
                    }
                    VBaseSeekbar.this.updateThumbLayout(VBaseSeekbar.this.getWidth(), VBaseSeekbar.this.getHeight());
                }
            }, 100L);
        }
    }

    /**
     * Null is ignored, so a side view once set cannot be cleared here.
     */
    public void setEndStretchView(View endStretchView) {
        if (endStretchView == null) {
            return;
        }
        this.endStretchView = endStretchView;
        this.hasEndStretchView = true;
    }

    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        this.updateToastRadius();
    }

    /**
     * Same value is a no-op; otherwise colors are recomputed.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        VLogUtils.debug("VBaseSeekbar_6.0.2.2", "setFollowSystemColor enable:" + followSystemColor);
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        this.applySystemColors();
    }

    public void setForceSeekbarChangeCallback(boolean forceSeekbarChangeCallback) {
        this.forceSeekbarChangeCallback = forceSeekbarChangeCallback;
    }

    /**
     * minOffset is added so a range shifted by a negative minimum keeps its span.
     */
    @Override
    public synchronized void setMax(int max) {
        super.setMax(max + this.minOffset);
        this.updateThumbLayout(this.getWidth(), this.getHeight());
    }

    /**
     * Not passed to the superclass; normalMaxHeight follows only if stretching is allowed at call
     * time.
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxBarHeight = maxHeight;
        if (this.canStretch()) {
            this.normalMaxHeight = maxHeight;
        }
    }

    /**
     * A negative minimum is stored as minOffset and 0 is used, e.g. setMin(-10) gives minOffset 10
     * and min 0. A positive minimum also becomes the secondary progress.
     */
    @Override
    public synchronized void setMin(int min) {
        if (min < 0) {
            this.minOffset = Math.abs(min);
            min = 0;
        } else {
            this.minOffset = 0;
        }
        super.setMin(min);
        if (min > 0) {
            this.setSecondaryProgress(min);
        }
        this.updateThumbLayout(this.getWidth(), this.getHeight());
    }

    /**
     * Not passed to the superclass; progressHeight follows always, the stretch resting and track
     * heights only when stretching is allowed.
     */
    @Override
    public void setMinHeight(int minHeight) {
        this.minBarHeight = minHeight;
        this.progressHeight = minHeight;
        if (this.canStretch()) {
            this.normalMinHeight = minHeight;
            this.trackHeight = minHeight;
        }
    }

    public void setNeedRadius(boolean needRadius) {
        this.needRadius = needRadius;
    }

    @Deprecated
    public void setOnSeekBarChangeListener(VAbsSeekbar.Listener listener) {}

    /**
     * Marks the drawable as user supplied, which turns off stretching and drops custom progress
     * colors; the layer type is chosen before the drawable is installed.
     */
    @Override
    public void setProgressDrawable(Drawable drawable) {
        this.isSetProgressColor = false;
        this.isProgressDrawableFromUser = true;
        this.userProgressDrawable = drawable;
        this.updateLayerType();
        this.setProgressDrawableInternal(drawable);
    }

    protected void setProgressDrawableInternal(Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    public void setProgressInThumbCenter(boolean progressInThumbCenter) {
        this.progressInThumbCenter = progressInThumbCenter;
    }

    public void setSeekBarTalkCallback(RegionUtils callback) {}

    public void setStartStretchView(View startStretchView) {
        if (startStretchView == null) {
            return;
        }
        this.startStretchView = startStretchView;
        this.hasStartStretchView = true;
    }

    /**
     * computeStretchDistance overwrites this on each call.
     */
    public void setStretchRate(float rate) {
        this.stretchRate = rate;
    }

    /**
     * The list is kept by reference and merged with the thumb rect immediately.
     */
    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        this.userGestureExclusionRects = rects;
        this.updateGestureExclusionRects();
    }

    public void setTalkbackCallback(RegionUtils callback) {}

    /**
     * Marks the thumb as user supplied, which disables stretching and the circle thumb; sizes come
     * from the intrinsic size, 0 for null.
     */
    public void setThumb(Drawable drawable) {
        int height = 0;
        this.isSetThumbColor = false;
        this.isThumbFromUser = true;
        this.userThumbDrawable = drawable;
        int width;
        if (drawable == null) {
            width = 0;
        } else {
            width = drawable.getIntrinsicWidth();
        }
        this.thumbIntrinsicWidth = width;
        this.thumbWidth = width;
        if (drawable != null) {
            height = drawable.getIntrinsicHeight();
        }
        this.thumbIntrinsicHeight = height;
        this.thumbHeight = height;
        this.setThumbInternal(drawable);
    }

    public void setThumbColor(@ColorInt int color) {
        this.setThumbColors(color, -1);
    }

    /**
     * Swaps the thumb: the old one loses its callback, layout is requested when the intrinsic size
     * differs, and the new state is applied only when a different thumb replaced an existing one.
     */
    public void setThumbInternal(Drawable drawable) {
        Drawable oldThumb = this.thumb;
        boolean changed;
        if (oldThumb != null && drawable != oldThumb) {
            oldThumb.setCallback(null);
            changed = true;
        } else {
            changed = false;
        }
        if (drawable != null) {
            drawable.setCallback(this);
            if (this.canResolveLayoutDirection()) {
                drawable.setLayoutDirection(this.getLayoutDirection());
            }
            // The field still holds the old thumb at this point, which is what the size check
            // compares against.
            if (changed && (drawable.getIntrinsicWidth() != this.thumb.getIntrinsicWidth()
                    || drawable.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                this.requestLayout();
            }
        }
        this.thumb = drawable;
        this.invalidate();
        if (changed && drawable != null && drawable.isStateful()) {
            drawable.setState(this.getDrawableState());
        }
        this.updateThumbLayout(this.getWidth(), this.getHeight());
    }

    public void setThumbOffset(int thumbOffset) {
        this.thumbOffset = thumbOffset;
        this.invalidate();
    }

    /**
     * Null is ignored; the drawable is stored so later color passes reinstall it.
     */
    public void setTickMark(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        this.isSetTickMarkColor = false;
        this.userTickMark = drawable;
        this.isTickMarkFromUser = true;
        this.setTickMarkInternal(drawable);
    }

    /**
     * -1 as second color makes handleSeekbarChangeCall swap in the colored circle at once.
     */
    public void setTickMarkColor(int color) {
        this.handleSeekbarChangeCall(color, -1);
    }

    public void setTickMarkInternal(Drawable drawable) {
        Drawable oldTickMark = this.tickMark;
        if (oldTickMark != null) {
            oldTickMark.setCallback(null);
        }
        this.tickMark = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setLayoutDirection(this.getLayoutDirection());
            if (drawable.isStateful()) {
                drawable.setState(this.getDrawableState());
            }
        }
        this.invalidate();
    }

    public void setToastLeftOverSeekbar(int toastLeftOverSeekbar) {
        this.toastLeftOverSeekbar = toastLeftOverSeekbar;
    }

    public void setToastLeftPadding(int toastLeftPadding) {
        this.toastLeftPadding = toastLeftPadding;
    }

    public void setToastMinWidth(int minWidth) {
        TextView textView = this.toastTextView;
        if (textView == null) {
            return;
        }
        ViewCompatUtils.setMinWidth(textView, minWidth);
    }

    /**
     * Width is the text's measured width plus the text view's horizontal padding.
     */
    public void setToastMinWidthFormString(String text) {
        if (this.toastTextView != null && text != null && !text.isEmpty()) {
            Paint paint = this.toastTextView.getPaint();
            if (paint != null) {
                int minWidth = (int) (paint.measureText(text) + this.toastTextView.getPaddingStart() + this.toastTextView.getPaddingEnd());
                TextView textView = this.toastTextView;
                if (textView != null) {
                    ViewCompatUtils.setMinWidth(textView, minWidth);
                }
            }
        }
    }

    /**
     * Maps a radius level to a toast corner radius: 0 gives 3dp, 2 gives 11dp, 3 gives 15dp, any
     * other 9dp on the new OS or 8dp otherwise.
     */
    public void setToastRadius(int radiusLevel) {
        if (this.toastTextView != null) {
            View toastView = this.toastView;
            if (toastView != null) {
                if (radiusLevel != 0) {
                    if (radiusLevel != 2) {
                        if (radiusLevel != 3) {
                            this.setViewOutlineRadius(toastView, ColorUtils.dp2Px(VSeekBarUtils.isNewOs ? 9 : 8));
                            return;
                        }
                        this.setViewOutlineRadius(toastView, ColorUtils.dp2Px(15));
                        return;
                    }
                    this.setViewOutlineRadius(toastView, ColorUtils.dp2Px(11));
                    return;
                }
                this.setViewOutlineRadius(toastView, ColorUtils.dp2Px(3));
            }
        }
    }

    public void setToastRightOverSeekbar(int toastRightOverSeekbar) {
        this.toastRightOverSeekbar = toastRightOverSeekbar;
    }

    public void setToastRightPadding(int toastRightPadding) {
        this.toastRightPadding = toastRightPadding;
    }

    /**
     * Whether the user may move the bar now: enabled and touchable.
     */
    protected boolean isInteractive() {
        return this.isEnabled() && this.touchable;
    }

    public void setTouchable(boolean touchable) {
        VLogUtils.log("VBaseSeekbar_6.0.2.2 setTouchable touchable:" + touchable);
        this.touchable = touchable;
    }

    public void setUseAllCallbackForAccessibility(boolean enable) {
        VLogUtils.debug("VBaseSeekbar_6.0.2.2", " setUseAllCallbackForAccessibility:" + enable);
        this.useAllCallbackForAccessibility = enable;
    }

    public void setUseDisableAlpha(boolean useDisableAlpha) {
        this.useDisableAlpha = useDisableAlpha;
    }

    public void setVigourStyle(boolean vigourStyle) {
        this.vigourStyle = vigourStyle;
    }

    /**
     * The background has square corners because rounding comes from the outline set by
     * updateToastRadius. A textColor of -1 means "choose by darkText", so opaque white cannot be
     * passed as an explicit text color.
     */
    protected void setToastColor(int color, int textColor, boolean darkText) {
        if (this.toastTextView != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(0);
            drawable.setCornerRadius(ColorUtils.dp2Px(0));
            drawable.setColor(color);
            this.toastTextView.setBackground(drawable);
            if (textColor != -1) {
                this.toastTextView.setTextColor(textColor);
            } else if (darkText) {
                this.toastTextView.setTextColor(Color.parseColor("#000000"));
            } else {
                this.toastTextView.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        this.updateToastRadius();
    }

    protected void applyToastColor(int color, boolean darkText) {
        this.setToastColor(color, -1, darkText);
    }

    /**
     * Posted because during construction the view has no parent yet; a post made before attach
     * runs once the view is attached.
     */
    protected void postDisableParentClipping() {
        this.post(new Runnable() {
            @Override
            public void run() {
                VBaseSeekbar.this.disableParentClipping();
            }
        });
    }

    /**
     * Level 1 is used when not following the system radius.
     */
    protected void updateToastRadius() {
        if (this.followRadius && !VSeekBarUtils.isIgnoreSystemRadius(this.resContext)) {
            this.setToastRadius(VThemeIconUtils.getSystemRadiusLevel());
            return;
        }
        this.setToastRadius(1);
    }

    /**
     * Converts left/right stretch into start/end widths by layout direction, each capped by the
     * current side's cap. Only the side view on the stretching side moves, by 0.55 of its width:
     * an end stretch of 20 in LTR moves the end view 11 px right.
     */
    protected void applyStretch(int leftStretch, int rightStretch) {
        this.startStretchWidth = Math.min(this.isLayoutRtl() ? rightStretch : leftStretch, this.getCurrentMaxStretchDistance());
        this.endStretchWidth = Math.min(!this.isLayoutRtl() ? rightStretch : leftStretch, this.getCurrentMaxStretchDistance());
        View startView;
        if (this.isStretchAtStart && (startView = this.startStretchView) != null) {
            startView.setTranslationX((this.isLayoutRtl() ? this.startStretchWidth : -this.startStretchWidth) * 0.55F);
        } else {
            View endView = this.endStretchView;
            if (endView != null) {
                endView.setTranslationX((this.isLayoutRtl() ? -this.endStretchWidth : this.endStretchWidth) * 0.55F);
            }
        }
        this.updateThumbLayout(this.getWidth(), this.getHeight());
    }

    /**
     * Animates progress back to minBarHeight and the thumb to the generated thumb's intrinsic
     * height, or the default thumb height when there is none. Each call replaces the update
     * listener on the reused animator.
     */
    protected void animateThumbHeight() {
        // A user thumb keeps its own size.
        if (this.isThumbFromUser) {
            return;
        }
        ValueAnimator animator = this.stretchAnimator;
        if (animator != null && animator.isRunning()) {
            this.stretchAnimator.cancel();
        }
        if (this.thumbResetAnimator == null) {
            (this.thumbResetAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setInterpolator(this.resetInterpolator);
            this.thumbResetAnimator.setDuration(this.resetDuration);
        }
        this.animStartProgressHeight = this.progressHeight;
        this.animStartThumbHeight = this.thumbHeight;
        this.thumbResetAnimator.start();
        this.thumbResetAnimator.removeAllUpdateListeners();
        this.thumbResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = (Float) valueAnimator.getAnimatedValue();
                VBaseSeekbar seekbar = VBaseSeekbar.this;
                int startHeight = seekbar.animStartProgressHeight;
                seekbar.progressHeight = (int) (startHeight + (seekbar.minBarHeight - startHeight) * fraction);
                float startThumbHeight = seekbar.animStartThumbHeight;
                int intrinsicHeight = seekbar.generatedThumbDrawable != null ? seekbar.generatedThumbDrawable.getIntrinsicHeight() : seekbar.defaultThumbHeight;
                seekbar.thumbHeight = (int) (startThumbHeight + fraction * (intrinsicHeight - seekbar.animStartThumbHeight));
                seekbar.updateThumbLayout(seekbar.getWidth(), seekbar.getHeight());
            }
        });
    }

    /**
     * Positions the thumb along the track plus stretch: scale times (usable width + stretch width,
     * minus thumb height when not centered), rounded. Example: width 340, padding 20 each side, no
     * stretch, centered, scale 0.5 gives 150. Integer.MIN_VALUE for top keeps the current vertical
     * bounds.
     */
    protected void setStretchThumbPosition(int width, Drawable drawable, float scale, int top) {
        if (drawable == null) {
            VLogUtils.info("VBaseSeekbar_6.0.2.2", "setStretchThumbPos thumb is null");
            return;
        }
        int height = this.thumbHeight;
        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }
        this.thumbPosition = (int) (scale * (width - this.getPaddingLeft() - this.getPaddingRight() + this.getStretchWidth() + (!this.progressInThumbCenter ? -this.thumbHeight : 0)) + 0.5F);
        int bottom;
        if (top == Integer.MIN_VALUE) {
            Rect bounds = drawable.getBounds();
            top = bounds.top;
            bottom = bounds.bottom;
        } else {
            bottom = top + height;
        }
        // stretchThumbLeft is read by drawThumb to shift the circle thumb.
        int right = (this.stretchThumbLeft = this.thumbPosition - this.startStretchWidth) + height;
        Drawable background = this.getBackground();
        if (background != null) {
            int left = this.getPaddingLeft() - this.thumbOffset;
            int paddingTop = this.getPaddingTop();
            // Hotspot bounds are in view coordinates, so padding and thumbOffset are added to the
            // track-relative bounds.
            background.setHotspotBounds(this.stretchThumbLeft + left, top + paddingTop, left + right, paddingTop + bottom);
        }
        drawable.setBounds(this.stretchThumbLeft, top, right, bottom);
        this.invalidate();
        this.updateGestureExclusionRects();
    }

    protected void drawTrack(Canvas canvas) {
        if (this.progressPaint == null) {
            return;
        }
        if (!this.canUseHardwareLayer() && this.needsSoftwareLayer()) {
            this.drawStretchedBitmap(canvas);
            return;
        }
        this.drawTrackAndProgress(canvas);
    }

    public void setThumbColors(int color, int secondColor) {
        this.setThumbColorInternal(color, secondColor, -1);
    }

    /**
     * Only when progress is taller than minBarHeight, redraws a rounded bitmap over the bar with
     * DST_IN so existing content stays only where the bitmap is opaque. Its width covers the
     * track, the stretch and half the thumb when stretching, or thumbOffset otherwise.
     */
    protected void drawStretchedBitmap(Canvas canvas) {
        int barWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() + (this.canStretch() ? this.thumbHeight / 2 : this.thumbOffset) + this.getStretchWidth();
        int minHeight = this.minBarHeight;
        if (minHeight > 0) {
            int height = this.progressHeight;
            if (height > minHeight && barWidth > 0 && (this.stretchBitmap = this.createStretchBitmap(barWidth, height)) != null) {
                int top = (this.getHeight() - this.progressHeight) / 2;
                if (this.getCurrentDrawableCompat() != null) {
                    top = this.getCurrentDrawableCompat().getBounds().top;
                }
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                // The paint is reset before the mask pass, and the transfer mode is cleared
                // afterwards so later draws use normal blending.
                this.progressPaint.reset();
                this.progressPaint.setAntiAlias(true);
                this.progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                if (this.isLayoutRtl() && this.supportRtl) {
                    canvas.drawBitmap(this.stretchBitmap, this.getPaddingStart() - (this.canStretch() ? this.getStretchWidth() + this.thumbHeight / 2 : this.thumbOffset), top, this.progressPaint);
                } else {
                    canvas.drawBitmap(this.stretchBitmap, this.getPaddingLeft(), top, this.progressPaint);
                }
                this.progressPaint.setXfermode(null);
            }
        }
    }

    /**
     * Custom color mode replaces a user thumb: the flags switch, the colors are stored for later
     * color passes, and the thumb is rebuilt.
     */
    public void setThumbColorInternal(int thumbColor, int secondColor, int innerColor) {
        this.isThumbFromUser = false;
        this.isSetThumbColor = true;
        this.thumbColor = thumbColor;
        this.customThumbColor = thumbColor;
        this.customThumbSecondColor = secondColor;
        this.customThumbInnerColor = innerColor;
        this.changeThumbColor(thumbColor, innerColor);
        this.updateThumbLayout(this.getWidth(), this.getHeight());
    }

    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Deprecated
    public void setOnSeekBarChangeListener(VigourSeekbar.Listener listener) {}

    /**
     * Initializes defaults, picks the resource context (an isolated resource set when a global
     * theme is applied), reads dimensions, then runs initAttrs, creates paints, calls
     * initSeekbarViews, builds the circle thumb and applies colors; later steps depend on the
     * earlier ones.
     */
    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.legacyMax = 0;
        this.realMin = 0;
        this.legacyMin = 0;
        this.minOffset = 0;
        this.useDisableAlpha = true;
        this.allowDispatchTouchEvent = false;
        this.touchable = true;
        this.thumbPosition = 0;
        this.customProgressBackgroundColor = Integer.MIN_VALUE;
        this.customProgressColor = Integer.MIN_VALUE;
        this.customSecondaryProgressColor = Integer.MIN_VALUE;
        this.isSetThumbColor = false;
        this.isThumbFromUser = false;
        this.isSetProgressColor = false;
        this.isProgressDrawableFromUser = false;
        this.isSetTickMarkColor = false;
        this.isTickMarkFromUser = false;
        this.tickMarkColor = -1;
        this.tickMarkSecondColor = -1;
        this.coloredTickMark = null;
        this.followSystemColor = VThemeIconUtils.isFollowSystemColorByDefault();
        this.isSetToastColor = false;
        this.customThumbInnerColor = Integer.MIN_VALUE;
        this.thumbColor = Integer.MIN_VALUE;
        this.maxBarHeight = -1;
        this.minBarHeight = -1;
        this.toastContainer = null;
        this.customAnchor = null;
        this.toastPopup = null;
        this.toastView = null;
        this.toastShown = false;
        this.toastPending = false;
        this.continuous = false;
        this.compatible = true;
        this.forceSeekbarChangeCallback = false;
        this.supportRtl = true;
        this.toastLeftOverSeekbar = -1;
        this.toastRightOverSeekbar = -1;
        this.textBuilder = new StringBuilder();
        this.allowStretch = true;
        this.isStretching = false;
        this.isStretchRecovering = false;
        this.vigourStyle = true;
        this.startStretchWidth = 0;
        this.endStretchWidth = 0;
        this.isStretchAtStart = false;
        this.lastTouchPosition = -10000.0F;
        this.isTracking = false;
        this.stretchDuration = 200L;
        this.resetDuration = 200L;
        this.stretchDistance = 0;
        this.useAllCallbackForAccessibility = true;
        this.progressInThumbCenter = true;
        this.roundedTrack = true;
        this.needRecordEdgeTouch = false;
        this.stretchStartProgressHeight = -1;
        this.stretchStartThumbHeight = -1;
        this.needRecordStretchStart = true;
        this.lastEventTime = 0L;
        boolean newOs = VSeekBarUtils.isNewOs;
        this.minStretchRate = newOs ? 0.07F : 0.08F;
        this.maxStretchRate = newOs ? 0.02F : 0.03F;
        this.stretchRate = this.minStretchRate;
        this.hasStartStretchView = false;
        this.hasEndStretchView = false;
        this.stretchViewRatio = 0.55F;
        this.progressPath = new Path();
        this.cornerRadii = new float[8];
        this.progressRect = new RectF();
        this.vibrateEnabled = true;
        this.stretchThumbLeft = 0;
        this.context = context;
        if (!(this.isApplyGlobalTheme = VPadUtils.isGlobalThemeApplied(context))) {
            this.resContext = ResMapManager.byRomVer(context);
        } else {
            this.resContext = ResMapManager.byRomVer(context).loadIsolateResourceXml(SeekbarResources.isolateResources);
        }
        this.enableBackgroundCorner = this.needRadius = VSeekBarUtils.isNeedRadius(context);
        this.normalMaxHeight = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.maxBarHeight);
        this.normalMinHeight = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.minHeight);
        this.stretchedProgressHeight = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.stretchedProgressHeight);
        this.stretchedTrackHeight = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.stretchedTrackHeight);
        this.maxStretchWithView = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.maxStretchWithView);
        this.maxStretchDistance = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.maxStretchDistance);
        this.toastLeftPadding = this.toastRightPadding = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.toastPadding);
        this.toastOffset = ColorUtils.getDimensionPixelSize(this.resContext, SeekBarDimens.toastOffset);
        this.thumbStretchSize = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.thumbStretchSize);
        this.thumbStretchOffset = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.thumbStretchOffset);
        this.defaultThumbHeight = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.thumbHeight);
        this.trackPadding = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.trackPadding);
        this.trackCornerSize = ColorUtils.getDimensionPixelSize(this.resContext, SeekBarDimens.trackCornerSize);
        this.minInnerDiameter = ColorUtils.getDimensionPixelSize(this.resContext, SeekBarDimens.minInnerDiameter);
        this.innerDiameterRange = ColorUtils.getDimensionPixelSize(this.resContext, SeekBarDimens.innerDiameterRange);
        this.stretchInnerDiameter = ColorUtils.getDimensionPixelSize(this.resContext, SeekBarDimens.stretchInnerDiameter);
        this.normalInnerDiameter = ColorUtils.getDimensionPixelSize(this.resContext, SeekBarDimens.normalInnerDiameter);
        this.defaultTickMarkColor = ColorUtils.getColor(this.resContext, VSeekBarUtils.isNewOs ? SeekBarColors.newOsTickMarkColor : SeekBarColors.colorTickMark);
        this.followRadius = VThemeIconUtils.isFollowSystemRadiusByDefault();
        if (context != null) {
            this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }

        ViewLayerUtils.applyViewMode(this, 0);
        this.initAttrs(context, attrs, defStyleAttr, defStyleRes);
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.initSeekbarViews();
        // Computed after initSeekbarViews, so a theme thumb prepared there counts.
        this.useThemeDrawables = this.isApplyGlobalTheme && this.themeThumbDrawable != null;
        this.createStretchThumb();
        this.applySystemColors();
        ComponentVersionUtils.register(this, "6.0.2.2");
        // Compatible mode on the new OS outside the overseas style starts with half the resting
        // track height.
        this.trackHeight = this.compatible && VSeekBarUtils.isNewOs && !VSeekBarUtils.isOverseasVos6(this.resContext) ? this.normalMinHeight / 2 : this.normalMinHeight;
        this.postDisableParentClipping();
    }

    public void setOnSeekBarChangeListener(DragStateListener listener) {
        this.seekBarChangeListener = listener;
    }

    /**
     * Called from the base constructor, before a subclass's own field initializers have run, so it
     * must not rely on them.
     */
    protected abstract void initSeekbarViews();

    /**
     * Also consulted during construction by the first color pass.
     */
    protected abstract boolean isProgressVisible();
}
