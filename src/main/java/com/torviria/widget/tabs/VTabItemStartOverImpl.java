/*
 * A tab item that animates between unselected and selected: a progress value from 0 to 1 blends
 * the text color, scales the text, and sets the length and alpha of an indicator drawn below the
 * text in onDraw. setSelected either jumps the progress or runs select or deselect ValueAnimators,
 * whose update listeners call updateTextStyle (and, on select, updateDrawableBounds) on every
 * frame. updateTextMeasure stores text widths at the normal and selected sizes, and
 * updateTextStyle and onDraw read them, so measuring has to come before styling. When light
 * effects are on, ambient and border LightEffectDrawables set by the owner are placed, started and
 * hidden around the select animation, and two fade animators drive a shadow radius.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import app.effect.LightEffectDrawable;

import com.torviria.core.utils.DarkModeUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VCompatUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.LayoutDirectionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.tabs.internal.StartOverEffectCallback;

/**
 *     描述：Start Over效果的实现
 */
public class VTabItemStartOverImpl extends FrameLayout implements TabItemView {

    /**
     * Vertical offset added to the ambient light centre; setAnimType scales it by the mode ratio.
     */
    private float ambientOffsetY;
    private int ambientLightId;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;
    /**
     * True when the style is not new and the device is a pad. In that case the line-mode indicator
     * starts at x 0, a minimum height is set, and onMeasure re-measures the text.
     */
    private final boolean startAtEdge;
    /**
     * Only the night bits of uiMode. onConfigurationChanged compares against this so ambient
     * positions are swapped only when night mode really changes.
     */
    protected int lastUiMode;
    private int normalTextColor;
    private int selectedTextColor;
    /**
     * Last colour blended by updateTextStyle. It lies between normalTextColor and
     * selectedTextColor according to selectProgress.
     */
    private int currentTextColor;
    // 0: text highlight, 1: line width
    private int animType = 0;
    private int lineWidth = 0;
    /**
     * Milliseconds. selectDuration runs both progress animators; animationDuration is the fade-in
     * length and also the fade-out start delay.
     */
    private int selectDuration = 350;
    private int animationDuration = 350;
    private int fadeOutDuration = 400;
    /**
     * Cubic bezier easing shared by the select and deselect progress animators.
     */
    public final Interpolator selectInterpolator = PathInterpolatorCompat.create(.36f, .3f, .1f, 1f);
    private final Interpolator fadeInInterpolator = PathInterpolatorCompat.create(.25f, .35f, .25f, 1f);
    private final Interpolator fadeOutInterpolator = PathInterpolatorCompat.create(0.01f, 0.01f, 0.25f, 1f);
    /**
     * Created lazily on the first animated selection and reused after that; its listeners are
     * attached only once.
     */
    private ValueAnimator selectAnimator;
    private ValueAnimator deselectAnimator;
    /**
     * The fade animators exist only after initAnimators. They animate shadowRadius between 0 and
     * borderWidth.
     */
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    /**
     * Set in initFromContext. When true, light effects are forced off and onFinishInflate swaps in
     * ROM-specific colours.
     */
    private boolean isSpecialRom = false;
    /**
     * Pixel sizes. The ratio selected/normal is the text scale at full progress.
     */
    private float normalTextSize;
    private float selectedTextSize;
    /**
     * Thickness of the indicator in pixels. In the older style it is also the paint stroke width
     * for drawLine.
     */
    private int indicatorHeight = 0;
    float selectedTextWidth;
    float normalTextWidth;
    float currentTextWidth;
    /**
     * Gap between the bottom of the text and the indicator, used by getBaseY and by the measured
     * height.
     */
    private int indicatorOffsetY;

    /**
     * 0 means fully unselected and 1 fully selected. Values in between occur only while an
     * animator runs.
     */
    private float selectProgress = 0.0f;
    private float textScale;

    /**
     * 100 is the default area, where the indicator sits under the text. With 200 the
     * text-highlight indicator is drawn only when the centre indicator is enabled.
     */
    protected int tabLayoutArea = 100;
    private final float unusedFloat = 0;

    /**
     * Read from a resource. It serves as the bottom padding in the new style, as extra measured
     * height, and as the peak shadow radius of the fade animators.
     */
    private float borderWidth = 0;
    /**
     * Set by setTabHighlighted. When false, setSelected jumps the progress instead of animating
     * it.
     */
    private boolean animated;
    private float cornerRadius;
    private int indicatorColor;
    private TextView textView;
    private LightEffectDrawable ambientDrawable;
    private LightEffectDrawable borderDrawable;
    /**
     * Written by the fade animators. It is applied as a paint shadow layer only when drawable
     * effects are unsupported.
     */
    private float shadowRadius = 0;
    private final float maxShadowOffset = 10;
    private int[] innerBorderColors;
    private float[] borderBounds;
    /**
     * True by default. Passing false to setCollapsingTabLayout switches to a fixed tab height and
     * the resource indicator height.
     */
    private boolean isCollapsingTabLayout = true;
    private float flowCenterY;
    private float flowHeight;
    private float flowCenterX;
    /**
     * Width left after the new-style trim and clamp in drawIndicator. updateDrawableBounds reads
     * this field for the flow width and the border size, so it always reflects the last drawn
     * frame.
     */
    private float indicatorWidth;
    /**
     * The field initialiser runs after the super constructor, so getContext is already valid here.
     * initFromContext can later force the value to false.
     */
    private boolean lightEffectEnabled = VCompatUtils.isLightEffectEnabled(getContext());
    private boolean shadowEnabled = VCompatUtils.isDrawableEffectSupported();

    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dimensions and colours are resolved through this ROM-mapped context. The view's own
        // getResources is used only for the text sizes and the offset.
        this.context = ResMapManager.byRomVer(context);
        startAtEdge = !FontScaleUtils.isNewStyle(this.context) && ViewUtils.isPad();
        lastUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Chooses the ambient positions for the current night mode before any drawable receives
        // gradient stops.
        selectIndicatorDrawable(lastUiMode);
        initFromContext(context);
        // FrameLayout skips onDraw by default. Without this call the indicator would never be
        // painted.
        setWillNotDraw(false);
        if (startAtEdge) {
            setMinimumHeight(VDensityUtils.dp2Px(this.context, ColorUtils.getDimension(this.context, TabDimens.minHeight)));
        }
    }

    /**
     * Y coordinate of the indicator's centre line. Example with text bottom 60, offset 4 and
     * height 6: the new style gives 64; the old style in area 100 gives 60+4+3+1 = 68; any other
     * area in the old style gives the view bottom minus 3.
     */
    private float getBaseY() {
        if (tabLayoutArea == 100 || FontScaleUtils.isNewStyle(context)) {
            if (FontScaleUtils.isNewStyle(context)) {
                return (textView.getBottom() + indicatorOffsetY);
            } else {
                return (textView.getBottom() + indicatorOffsetY + (float) indicatorHeight / 2 + 1);
            }
        } else {
            return getBottom() - (float) indicatorHeight / 2;
        }
    }

    /**
     * Creates the shadow fade animators once. Their start and end values are captured from
     * borderWidth at creation time.
     */
    private void initAnimators() {
        if (fadeInAnimator == null) {
            fadeInAnimator = ValueAnimator.ofFloat(0, borderWidth);
            fadeInAnimator.setInterpolator(fadeInInterpolator);
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shadowRadius = (float) animation.getAnimatedValue();
                }
            });
        }

        if (fadeOutAnimator == null) {
            fadeOutAnimator = ValueAnimator.ofFloat(borderWidth, 0);
            fadeOutAnimator.setInterpolator(fadeOutInterpolator);
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shadowRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
    }

    /**
     * In the new style the span loses 10% on each side and is then centred within the maximum
     * width. Example: 0..100 becomes 10..90, width 80; with a limit of 60 it becomes 20..80. The
     * ambient light is drawn first, then the bar, then the border drawable on top. An empty span
     * draws nothing.
     */
    private void drawIndicator(Canvas canvas, float left, float right, float y) {
        if (FontScaleUtils.isNewStyle(context)) {
            float margin = (right - left) * 0.1f;
            left += margin;
            right -= margin;

            float limitWidth = ColorUtils.getDimensionPixelSize(context, TabDimenRes.indicatorMaxWidth);
            indicatorWidth = right - left;
            if (indicatorWidth > limitWidth) {
                left += (indicatorWidth - limitWidth) / 2;
                right = left + limitWidth;
                indicatorWidth = limitWidth;
            }

            if (right <= left) return;

            if (ambientDrawable != null && isSelected() && shadowEnabled) {
                ambientDrawable.draw(canvas);
            }

            // A paint shadow is the fallback glow when drawable effects are unsupported; its
            // radius follows the fade animators.
            if (!shadowEnabled) {
                indicatorPaint.setShadowLayer(shadowRadius, 0f, 0f, indicatorColor);
            }

            canvas.drawRoundRect(left, y - indicatorHeight / 2f, right, y + indicatorHeight / 2f, cornerRadius, cornerRadius, indicatorPaint);

            if (borderDrawable != null && isSelected() && shadowEnabled) {
                // Saving and restoring keeps the translation from reaching later drawing on this
                // canvas. The border drawable is sized to the clamped span, with its origin at the
                // top-left of the bar.
                int count = canvas.save();
                float top = y - indicatorHeight / 2f;
                canvas.translate(left, top);
                borderDrawable.setSize((int) indicatorWidth, indicatorHeight);
                borderDrawable.draw(canvas);
                canvas.restoreToCount(count);
            }
        } else {
            // The older style draws a plain rounded bar with no trim or effects.
            canvas.drawRoundRect(left, y - indicatorHeight / 2f, right, y + indicatorHeight / 2f, cornerRadius, cornerRadius, indicatorPaint);
        }
    }

    /**
     * Night mode uses the larger ambient positions. The choice only takes effect when gradient
     * stops are next pushed to the ambient drawable.
     */
    private void selectIndicatorDrawable(int uiMode) {
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            ambientPositions = ambientPositionsLarge;
        } else {
            ambientPositions = ambientPositionsSmall;
        }
    }

    /**
     * Interpolates each ARGB channel linearly, with the ratio clamped to 0..1. Example: ratio 0.5
     * from 0xFF000000 to 0xFFFFFFFF gives 127.5, which rounds to 128 per colour channel, so the
     * result is 0xFF808080. Alpha 255 shifted left by 24 makes the int negative, which is still a
     * valid packed colour.
     */
    private int blendColor(float ratio, int startColor, int endColor) {
        if (ratio < 0) ratio = 0;
        if (ratio > 1) ratio = 1;
        float a = ((startColor >> 24) & 0xff);
        float r = ((startColor >> 16) & 0xff);
        float g = ((startColor >> 8) & 0xff);
        float b = (startColor & 0xff);

        a = a + (((endColor >> 24) & 0xff) - a) * ratio;
        r = r + (((endColor >> 16) & 0xff) - r) * ratio;
        g = g + (((endColor >> 8) & 0xff) - g) * ratio;
        b = b + (((endColor) & 0xff) - b) * ratio;

        return (Math.round(a) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | (Math.round(b));
    }

    /**
     * Applies the current progress to the text. In mode 0 the scale is
     * progress*(selected-normal)/normal+1. Example: sizes 14 and 16 at progress 0.5 give 1.0714.
     * Text is drawn at the normal size and enlarged through view scaling.
     */
    private void updateTextStyle() {
        int color = blendColor(selectProgress, normalTextColor, selectedTextColor);
        currentTextColor = color;
        textView.setTextColor(color);

        if (animType == 0) {
            textScale = selectProgress * ((selectedTextSize - normalTextSize) / normalTextSize) + 1f;
            int baseLine = textView.getBaseline();
            // Pivoting on the baseline keeps the text's baseline fixed while it grows. A baseline
            // of 0 or less (not yet laid out) keeps the old pivot.
            if (baseLine > 0) {
                textView.setPivotY(baseLine);
            }

            textView.setScaleX(textScale);
            textView.setScaleY(textScale);

            currentTextWidth = normalTextWidth + selectProgress * (selectedTextWidth - normalTextWidth);
            // The pivot sits at the text's start edge, which is the right edge in RTL, so growth
            // extends away from the start.
            textView.setPivotX(isLayoutRtl(textView) ? currentTextWidth : 0.0f);
            // The minimum width follows the interpolated width, so layout reserves room for the
            // scaled text.
            textView.setMinWidth((int) currentTextWidth);
        }
        requestLayout();
    }

    /**
     * Null entries are skipped. Only animators that are started or running get cancelled, so their
     * cancel listeners fire only in that case.
     */
    private void cancelAnimators(Animator... animators) {
        if (animators == null) return;
        for (Animator a : animators) {
            if (a != null && (a.isStarted() || a.isRunning())) {
                a.cancel();
            }
        }
    }

    /**
     * Same trim as drawIndicator (10% per side in the new style), but the max-width clamp applies
     * only in mode 0. If right ends up below left, the span is forced to 0.5 px. Example: old
     * style with 10..5 becomes 10..10.5.
     */
    private float[] computeIndicatorBounds(float left, float right) {
        float[] result = new float[]{left, right};
        if (FontScaleUtils.isNewStyle(context)) {
            float margin = (result[1] - result[0]) * 0.1f;
            result[0] = left + margin;
            result[1] = right - margin;

            if (animType == 0) {
                float width = result[1] - result[0];
                float maxWidth = ColorUtils.getDimensionPixelSize(context, TabDimenRes.indicatorMaxWidth);
                if (width > maxWidth) {
                    result[0] += (width - maxWidth) / 2;
                    result[1] = result[0] + maxWidth;
                }
            }
        }

        if (result[1] < result[0]) {
            result[1] = result[0] + 0.5f;
        }

        return result;
    }

    /**
     * Loads sizes, colours and flags from resources. It runs in the constructor before the text
     * view exists, so it must not touch textView.
     */
    private void initFromContext(Context ctx) {
        isSpecialRom = VPadUtils.isSpecialRom(ctx);
        this.context = ResMapManager.byRomVer(ctx);

        if (isSpecialRom) {
            lightEffectEnabled = false;
        }

        int normalTextDimen = TabDimenRes.normalTextSize;
        int selectedTextDimen = TabDimenRes.selectedTextSize;
        normalTextSize = getResources().getDimensionPixelOffset(normalTextDimen);
        selectedTextSize = getResources().getDimensionPixelOffset(selectedTextDimen);
        cornerRadius = ColorUtils.getDimensionPixelSize(this.context, TabDefaults.getIndicatorPaddingStart());
        borderWidth = ColorUtils.getDimensionPixelSize(this.context, TabDefaults.getIndicatorPaddingEnd());

        // The new style with a collapsing layout reserves borderWidth pixels of bottom padding.
        // The old style always turns light effects off.
        if (FontScaleUtils.isNewStyle(ctx)) {
            if (isCollapsingTabLayout) {
                int bottomPadding = (int) borderWidth;
                setPadding(0, 0, 0, bottomPadding);
            }
        } else {
            lightEffectEnabled = false;
        }

        indicatorHeight = ColorUtils.getDimensionPixelSize(this.context, TabDefaults.getDefaultIndicatorWidth());
        // The stroke width matters only for the old-style drawLine path; rounded rects use
        // indicatorHeight directly.
        indicatorPaint.setStrokeWidth(indicatorHeight);
        indicatorColor = ContextCompat.getColor(this.context, TabColorRes.indicatorColor);
        indicatorPaint.setColor(indicatorColor);

        indicatorOffsetY = getResources().getDimensionPixelOffset(TabDimenRes.indicatorOffsetY);
    }

    /**
     * Passes weight 70 when selected and 60 otherwise to ViewUtils.setFontWeight.
     */
    private void setTextWeight(boolean isSelected) {
        if (isSelected) {
            ViewUtils.setFontWeight(textView, 70);
        } else {
            ViewUtils.setFontWeight(textView, 60);
        }
    }

    /**
     * The border glow requires a positive indicator height, a positive border width and light
     * effects enabled. setSelected checks this before creating and starting the fade animators.
     */
    private boolean shouldDrawBorder() {
        if (indicatorHeight <= 0 || borderWidth <= 0) {
            return false;
        }
        return lightEffectEnabled;
    }

    /**
     * Turns off child and padding clipping on this view and its parent so the indicator, glow and
     * scaled text can draw outside the bounds. It is posted from onFinishInflate because the
     * parent may not be attached yet.
     */
    private void disableClipping() {
        super.setClipToPadding(false);
        super.setClipChildren(false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.setClipToPadding(false);
            group.setClipChildren(false);
        }
    }

    protected final float[] ambientPositionsLarge = new float[]{0.5f, 0.3f};
    protected final float[] ambientPositionsSmall = new float[]{0.3f, 0.2f};
    /**
     * Starts with the small values in its own array. selectIndicatorDrawable later replaces the
     * reference with one of the two arrays above.
     */
    private float[] ambientPositions = new float[]{0.3f, 0.2f};

    /**
     * Reused for every gradient-stop call to avoid allocating per frame. Both entries hold
     * indicatorColor, giving a single-colour gradient.
     */
    private final int[] tmpColors = new int[2];
    private final float[] ambientStops = new float[]{0, 1};

    /**
     * Pushes the current indicator colour and positions to the ambient drawable. It does nothing
     * if no ambient drawable has been set.
     */
    private void updateAmbientDrawable() {
        if (ambientDrawable == null) return;

        tmpColors[0] = tmpColors[1] = indicatorColor;
        ambientDrawable.setGradientStops(ambientLightId, tmpColors, ambientPositions, ambientStops);
    }

    private float ambientOffsetX = 0;

    /**
     * Called on each select frame. Bounds go from the text's left to progress*selectedTextWidth,
     * the same span onDraw uses. Example: left 0, width 100, progress 0.5 gives 0..50, or 5..45 in
     * the new style, with centre 25 plus ambientOffsetX.
     */
    private void updateDrawableBounds() {
        updateAmbientDrawable();
        if (textView != null) {
            float[] bounds = computeIndicatorBounds(textView.getLeft(), selectProgress * selectedTextWidth);

            float indicatorWidth = bounds[1] - bounds[0];
            if (ambientDrawable != null) {
                float baseY = getBaseY();
                float centerX = bounds[0] + indicatorWidth / 2f + ambientOffsetX;
                // The light centre sits half an indicator height below the base line plus the
                // mode-scaled vertical offset.
                float centerY = baseY + indicatorHeight / 2f + ambientOffsetY;
                flowCenterX = centerX;
                flowCenterY = centerY;

                ambientDrawable.setGradientStops(ambientLightId, tmpColors, ambientPositions, ambientStops)
                        .setFlowParams(ambientLightId, this.indicatorWidth, flowHeight, flowCenterX, flowCenterY);
            }

            if (borderDrawable != null) {
                float[] b = VCompatUtils.getBorderBounds(this.indicatorWidth, indicatorHeight);
                // The computed bounds are stored in borderBounds as well as passed to the
                // drawable.
                borderDrawable.setColors(innerBorderColors, borderBounds = b)
                        .setScale(cornerRadius, cornerRadius);
            }
        }
    }

    /**
     * Measures the text with the text view's paint at the selected size and then at the normal
     * size, each capped at getMaxWidth. Example: 80 and 70 px with a max of 60 both become 60. The
     * paint is left at the normal size because scaling supplies the growth.
     */
    private void updateTextMeasure() {
        VTabLayout.disableFLayout(context, textView);
        if (animType == 0) {
            // On these ROM versions the weight is set to the unselected one before measuring, so
            // both widths use the same weight; the real weight is restored afterwards.
            if (FontScaleUtils.getRomVersion(context) > 15.0f && !FontScaleUtils.isLiteRom()) {
                setTextWeight(false);
            }
            textView.getPaint().setTextSize(selectedTextSize);
            int maxContentWidth = textView.getMaxWidth();
            selectedTextWidth = Math.min(textView.getPaint().measureText(textView.getText().toString()), maxContentWidth);
            textView.getPaint().setTextSize(normalTextSize);
            normalTextWidth = Math.min(textView.getPaint().measureText(textView.getText().toString()), maxContentWidth);
            textView.setMinWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
            if (FontScaleUtils.getRomVersion(context) > 15.0f && !FontScaleUtils.isLiteRom()) {
                setTextWeight(isSelected());
            }
        }
        requestLayout();
    }

    /**
     * Only stores the flag; the next setSelected reads it to choose between animating and jumping.
     */
    @Override
    public void setTabHighlighted(boolean value) {
        animated = value;
    }

    @Override
    public ImageView getIconView() {
        // This item has no icon view.
        return null;
    }

    /**
     * Stores the two arguments as the normal and selected text sizes, then re-measures and
     * restyles the text so widths and scale match them.
     */
    @Override
    public void setIndicatorOffset(float animationFactor, float focusFactor) {
        normalTextSize = animationFactor;
        selectedTextSize = focusFactor;
        updateTextMeasure();
        updateTextStyle();
    }

    public LightEffectDrawable getTabLayoutAmbientDrawable() {
        return ambientDrawable;
    }

    public LightEffectDrawable getTabLayoutBorderDrawable() {
        return borderDrawable;
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    /**
     * Acts only when an ambient drawable is set and the night bit actually changed. It then
     * re-sends the gradient stops with the positions for the new mode.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ambientDrawable != null) {
            int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (lastUiMode != uiMode) {
                selectIndicatorDrawable(uiMode);
                lastUiMode = uiMode;
                ambientDrawable.setGradientStops(ambientLightId, tmpColors, ambientPositions, ambientStops);
            }
        }
    }

    /**
     * Draws the indicator, then calls the superclass. Mode 0 ties the bar to the text highlight;
     * mode 1 draws a line of fixed width that grows with progress when selected.
     */
    @Override
    public void onDraw(Canvas canvas) {
        float baseY = getBaseY();
        if (animType == 0) {
            if (tabLayoutArea == 100 || (tabLayoutArea == 200 && FontScaleUtils.isCenterIndicatorEnabled(context))) {
                // The left edge comes from the text view, while the right value is a width
                // (progress*selectedTextWidth) used directly as an x coordinate.
                float left = textView.getLeft();
                float width = selectProgress * selectedTextWidth;
                float scaledWidth = textScale * selectedTextWidth;
                float textWidth;
                if (isSelected()) {
                    textWidth = width;
                    indicatorPaint.setAlpha(255);
                } else {
                    // An unselected tab fading out keeps the scaled text width, limited to the
                    // text view's content width, while alpha follows progress. Example: progress
                    // 0.4 gives alpha 102.
                    textWidth = Math.min(textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(), scaledWidth);
                    indicatorPaint.setAlpha((int) (255 * selectProgress));
                }

                float right = textWidth;
                if (FontScaleUtils.isNewStyle(context)) {
                    drawIndicator(canvas, left, right, baseY);
                } else {
                    canvas.drawLine(left, baseY, right, baseY, indicatorPaint);
                }
            }
        } else if (animType == 1) {
            if (lineWidth > 0) {
                // A positive lineWidth replaces the measured text width for this mode and
                // overwrites normalTextWidth until the next measurement.
                normalTextWidth = lineWidth;
            }
            float left = startAtEdge ? 0 : (textView.getWidth() - normalTextWidth) / 2f;
            float width = isSelected() ? selectProgress * normalTextWidth : normalTextWidth;
            float right = left + width;
            indicatorPaint.setAlpha(isSelected() ? 255 : (int) (255 * selectProgress));
            if (FontScaleUtils.isNewStyle(context)) {
                drawIndicator(canvas, left, right, baseY);
            } else {
                canvas.drawLine(left, baseY, right, baseY, indicatorPaint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Links the text view and sets its starting colours. Colours from the view's ColorStateList
     * are overridden by resource colours, and by ROM-specific colours when isSpecialRom is true.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(TabIdRes.tabText);
        ColorStateList tc = textView.getTextColors();
        // currentTextColor keeps the list colour until the next updateTextStyle, even though
        // normalTextColor is replaced below.
        currentTextColor = normalTextColor = tc.getColorForState(FrameLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        tc = textView.getTextColors();
        selectedTextColor = tc.getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        if (FontScaleUtils.isNewStyle(context)) {
            selectedTextColor = ColorUtils.getColor(context, TabColorRes.selectedTextColor);
            setClipChildren(false);
        }
        normalTextColor = ColorUtils.getColor(context, TabColorRes.normalTextColor);
        if (isSpecialRom) {
            selectedTextColor = ColorUtils.getColor(context, VPadUtils.getIdentifier(context, "text_menu_color", "color", "vivo"));
            currentTextColor = normalTextColor = ColorUtils.getColor(context, VPadUtils.getIdentifier(context, "vigour_tmbsel_text_color_light", "color", "vivo"));
            indicatorColor = ColorUtils.getColor(context, VPadUtils.getIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo"));
        }
        ViewUtils.initFont(textView);
        // Every text change re-measures both widths, so the indicator and min width follow the new
        // text.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextMeasure();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Posted so that it runs after the view has been attached to its parent.
        post(new Runnable() {
            public void run() {
                disableClipping();
            }
        });
    }

    /**
     * Height = measured height * text scale + indicator offset + indicator height + border width.
     * Example: 40*1.0714 truncates to 42, then +4+6+3 = 55. A non-collapsing layout uses a fixed
     * resource height, and mode 1 uses a fixed dp height that overrides both.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView != null) {
            int height = (int) (getMeasuredHeight() * textView.getScaleY()) + indicatorOffsetY + indicatorHeight + (int) borderWidth;
            if (!isCollapsingTabLayout) {
                height = ColorUtils.getDimensionPixelSize(getContext(), TabDimenRes.tabHeight);
            }
            if (animType == 1) {
                height = VDensityUtils.dp2Px(context, ColorUtils.getDimension(context, TabDimens.lineTabHeight));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
        // With startAtEdge the text is re-measured on every measure pass; updateTextMeasure also
        // calls requestLayout.
        if (startAtEdge) {
            updateTextMeasure();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Restyles after resizing because the baseline pivot and min width depend on layout.
        updateTextStyle();
    }

    @Override
    public void setAnimType(int animType) {
        this.animType = animType;
        // Mode 0 uses the full ambient flow size and offsets; any other mode uses 75%. Example: a
        // flow height of 40 px becomes 30.
        float ratio = animType == 0 ? 1.0f : 0.75f;
        flowHeight = ColorUtils.getDimensionPixelSize(context, TabDimenRes.ambientFlowHeight) * ratio;
        ambientOffsetX = ColorUtils.getDimension(context, TabDimens.ambientOffsetX) * ratio;
        ambientOffsetY = ColorUtils.getDimension(context, TabDimens.ambientOffsetY) * ratio;
    }

    @Override
    public void setAnimationDuration(int duration) {
        // Both progress animators use the new duration. Existing animators are updated now; the
        // fade-in picks up animationDuration the next time it starts.
        this.animationDuration = duration;
        this.selectDuration = duration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }
        if (deselectAnimator != null) {
            deselectAnimator.setDuration(duration);
        }
    }

    /**
     * Only false changes anything: it applies the resource indicator height, bottom padding (a dp
     * resource on a pad in the new style, otherwise 0) and a restyle. Passing true only stores the
     * flag.
     */
    protected void setCollapsingTabLayout(boolean isCollapsingTabLayout) {
        this.isCollapsingTabLayout = isCollapsingTabLayout;
        if (!this.isCollapsingTabLayout) {
            indicatorHeight = ColorUtils.getDimensionPixelSize(context, TabDimenRes.indicatorHeight);
            int bottomPadding = 0;
            if (ViewUtils.isPad()) {
                if (FontScaleUtils.isNewStyle(context)) {
                    bottomPadding = VDensityUtils.dp2Px(context, ColorUtils.getDimension(context, TabDimens.bottomPadding));
                } else {
                    bottomPadding = 0;
                }
            }
            setPadding(0, 0, 0, bottomPadding);
            setIndicatorHeight(indicatorHeight = ColorUtils.getDimensionPixelSize(context, TabDimenRes.indicatorHeight));
            updateTextStyle();
        }
    }

    @Override
    public void setColors(ColorStateList colorStateList) {
        // Both states fall back to the text view's current colour when the list has no entry for
        // that state.
        currentTextColor = normalTextColor = colorStateList.getColorForState(FrameLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedTextColor = colorStateList.getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        updateTextStyle();
    }

    public void setIcon(Drawable icon) {
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
        // The ambient stops and the paint are both updated, so the glow and the bar stay the same
        // colour.
        this.indicatorColor = indicatorColor;
        updateAmbientDrawable();
        indicatorPaint.setColor(this.indicatorColor);
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
        // Keeps the paint stroke in step with the height used for the rounded rects.
        this.indicatorHeight = indicatorHeight;
        indicatorPaint.setStrokeWidth(indicatorHeight);
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int offsetY) {
        indicatorOffsetY = offsetY;
        invalidate();
    }

    /**
     * The array is stored as given and sent to the border drawable by updateDrawableBounds.
     */
    protected void setInnerBorderEffectColors(int... colors) {
        this.innerBorderColors = colors;
    }

    @Override
    public void setLightEffectEnable(boolean enable) {
        // Read by shouldDrawBorder the next time the tab is selected with animation.
        lightEffectEnabled = enable;
    }

    public void setLineWidth(int lineWidth) {
        // A value of 0 or less keeps the measured text width for the mode-1 line.
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // Returning early on an unchanged state keeps a running animation from restarting.
        if (selected == isSelected()) return;
        // The font weight is changed after measuring, because the widths are measured with the unselected weight.
        if (FontScaleUtils.getRomVersion(context) > 15.0f && animType == 0 && !FontScaleUtils.isLiteRom()) {
            updateTextMeasure();
            setTextWeight(selected);
        }
        // super.setSelected runs last, so isSelected() still reports the old state throughout the
        // code above and in updateTextMeasure.
        textView.setSelected(selected);
        if (!animated) {
            // Without animation, any running progress animator is cancelled so it cannot overwrite
            // the progress that is set directly here.
            cancelAnimators(selectAnimator, deselectAnimator);
            selectProgress = selected ? 1.0f : 0.0f;
            updateTextStyle();
            super.setSelected(selected);
            return;
        }
        if (selected) {
            // The fade animators are created only while the border glow is possible.
            if (shouldDrawBorder()) {
                initAnimators();
            }

            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(selectInterpolator);
                selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        selectProgress = (float) animation.getAnimatedValue("progress");
                        updateTextStyle();
                        updateDrawableBounds();
                    }
                });
                selectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (ambientDrawable != null) {
                            ambientDrawable.startAnimation(ambientLightId);
                        }
                        if (borderDrawable != null) {
                            borderDrawable.show();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (ambientDrawable != null) {
                            ambientDrawable.setListener(ambientLightId);
                        }
                        if (borderDrawable != null) {
                            borderDrawable.hide();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        if (ambientDrawable != null) {
                            ambientDrawable.setListener(ambientLightId);
                        }
                        if (borderDrawable != null) {
                            borderDrawable.hide();
                        }
                    }
                });
            }

            // Cancelling the opposite animator keeps two animators from writing selectProgress at
            // once.
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }

            // Each selection animates from 0 to 1 under the name "progress", which the update
            // listener reads back.
            PropertyValuesHolder pvhProgress = PropertyValuesHolder.ofFloat("progress", 0f, 1f);
            selectAnimator.setValues(pvhProgress);
            selectAnimator.setDuration(selectDuration);
            selectAnimator.start();

            // The shadow grows to borderWidth over animationDuration. After a delay of the same
            // length it shrinks over fadeOutDuration; with defaults, 0 to 350 ms up, then 350 to
            // 750 ms down.
            if (shouldDrawBorder()) {
                if (fadeInAnimator != null) {
                    fadeInAnimator.setDuration(animationDuration);
                    fadeInAnimator.start();
                }

                if (fadeOutAnimator != null) {
                    fadeOutAnimator.setStartDelay(animationDuration);
                    fadeOutAnimator.setDuration(fadeOutDuration);
                    fadeOutAnimator.start();
                }
            }
        } else {
            // The deselect animator restyles only the text and does not update drawable bounds.
            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(selectInterpolator);
                deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        selectProgress = (float) animation.getAnimatedValue("progress");
                        updateTextStyle();
                    }
                });
            }

            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }

            // Deselecting stops any glow fade and resets shadowRadius to 0, so no leftover shadow
            // is drawn.
            if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
                fadeInAnimator.cancel();
                shadowRadius = 0;
            }

            if (fadeOutAnimator != null) {
                fadeOutAnimator.cancel();
                shadowRadius = 0;
            }

            // Runs from 1 down to 0 over selectDuration.
            PropertyValuesHolder pvhProgress = PropertyValuesHolder.ofFloat("progress", 1f, 0f);
            deselectAnimator.setValues(pvhProgress);
            deselectAnimator.setDuration(selectDuration);
            deselectAnimator.start();
        }
        super.setSelected(selected);
    }

    @Override
    public void setStartOverEffectCallback(StartOverEffectCallback effectCallback) {
    }

    @Override
    public void setTabLayoutAmbientDrawable(LightEffectDrawable ambientDrawable) {
        this.ambientDrawable = ambientDrawable;
    }

    /**
     * Passed to every ambient drawable call to identify this tab's light.
     */
    protected void setTabLayoutAmbientLightId(int tabLayoutAmbientId) {
        this.ambientLightId = tabLayoutAmbientId;
    }

    @Override
    public void setTabLayoutArea(int area) {
        // 100 and 200 are the values checked in getBaseY and onDraw.
        this.tabLayoutArea = area;
    }

    @Override
    public void setTabLayoutBorderDrawable(LightEffectDrawable borderDrawable) {
        this.borderDrawable = borderDrawable;
    }

    /**
     * Ignored until inflation has found the text view. The text watcher re-measures after each
     * change.
     */
    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Treated as RTL if either the view's layout direction or the current language is
     * right-to-left.
     */
    public boolean isLayoutRtl(TextView view) {
        return LayoutDirectionUtils.isRtl(view) || DarkModeUtils.isRtlLanguage();
    }
}
