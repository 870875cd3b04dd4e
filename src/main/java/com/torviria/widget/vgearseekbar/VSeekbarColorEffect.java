/*
 * Draws ambient-light and material effects on top of the base seek bar. The constructor reads
 * colors and dimensions, checks platform support and builds the light drawables through
 * refreshMaterial; configuration and visibility changes rebuild them through refreshEffects. Touch
 * events start a show animator when the press lands near the thumb or the finger moves past the
 * touch slop, and a hide animator on release. Each animator frame, each move and each
 * stretch-position update calls updateEffects, which repositions the thumb, border-effect and
 * border-light drawables. onDraw calls drawThumbEffects, which clips out the thumb circle when
 * material is on, draws the layers in order through drawEffects and the subclass's abstract track
 * and thumb layers, and then paints the vibrancy circle.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DarkModeUtils;
import com.torviria.core.utils.DrawUtils;
import com.torviria.core.utils.SystemUtils;
import com.torviria.core.utils.VCompatUtils;
import com.torviria.core.utils.VLogUtils;

import app.effect.LightEffectDrawable;

abstract class VSeekbarColorEffect extends VBaseSeekbar {
    private final String TAG = "VSeekbarColorEffect_6.0.2.2";
    // 颜色数组，用于光效效果
    private final int[] thumbColors = {0, 0};
    /**
     * Both entries are set to currentThumbColor and paired with normalColorStops or
     * pressedColorStops for the border effect.
     */
    private final int[] borderColors = {0, 0};

    // 颜色分布数组
    private final float[] closeColorStops = {0.4f, 0.34f};
    /**
     * The references are final but checkSupport rewrites these entries in place for dark or light
     * mode, and updateGradientColors passes them to the drawables again.
     */
    private final float[] normalColorStops = {1f, 0.65f};
    private final float[] pressedColorStops = {0.7f, 0.3f};
    /**
     * Passed as the last argument of every setGradientStops call.
     */
    private final float[] gradientRatios = {0f, 1f};
    private final float compressScale = 1f;
    /**
     * applyEffectLayout scales the border-effect corner radius by mediumScale normally and by
     * smallScale while dragging with isProgressVisible() false.
     */
    private final float mediumScale = 0.8f;
    private final float largeScale = 0.8f;
    private final float smallScale = 1f;
    /**
     * Length of the show animation; the hide animation uses its own 200 ms literal.
     */
    private final long duration = 200L;
    /**
     * Modes for drawEffectLayer: mode_none shifts x by a quarter of the thumb height and draws
     * from the top, while the other two centre the layer vertically on the bar.
     */
    private final int mode_none = 0, mode_one = 1, mode_two = 2;
    /**
     * Nine colors passed with lightPositions to the border-light drawable in updateBorderLight.
     */
    private final int[] gradientColors;
    /**
     * Despite their names, closeRadius, normalRadius and pressedRadius are read from speed
     * dimensions and only ever passed to setSpeed.
     */
    private final float closeRadius;
    private final float normalRadius;
    private final float pressedRadius;
    /**
     * Upper bound of computeEffectY and the extra downward shift of the thumb effect's first
     * centre in initEffectDrawables.
     */
    private final int heightRange;
    private final int baseSettleOffset;
    private final int compressSettleOffset;
    private final int pressedLeftOffset;
    private final int pressedTopOffset;
    private final int normalLeftOffset;
    /**
     * ACTION_MOVE starts the show animation once the finger is farther than this from
     * lastTouchPosition.
     */
    private final int touchThreshold;
    /**
     * Allocated in initEffectDrawables and set to the thumb midpoint by updateTouchPoint; they
     * must exist before onTouchEvent calls updateTouchPoint.
     */
    protected PointF touchPoint;
    /**
     * One of the terms of canUseHardwareLayer; when false, applyEffectLayout also stops moving the
     * effects.
     */
    protected boolean isShowEffectColor = true;
    protected PointF currentTouchPoint;
    private final int thumbEffectId;
    private final int borderEffectId;
    private LightEffectDrawable thumbEffectDrawable, borderEffectDrawable, borderLightDrawable;
    private Path clipPath;
    /**
     * Each animator is created once and reused; its listeners are removed and added again before
     * every start.
     */
    private ValueAnimator hideAnimator, showAnimator;
    /**
     * Driven by the animators: it grows from the bar height toward normalMaxHeight on show and
     * shrinks to 0 on hide.
     */
    private int effectAlpha;
    private Paint vibrancyPaint;
    /**
     * Set when a show animation starts and cleared on ACTION_UP or ACTION_CANCEL, so one gesture
     * starts the show animation at most once.
     */
    private boolean isDarkMode, isShowStarted = false;
    private boolean isSupportVibrancy = false;
    private boolean isSupportAmbientLight = false;
    private boolean isMaterialEnabled = false;
    private boolean needThumbMaterial = false;
    private boolean isShowBorderLight = true;
    private float[] lightPositions = new float[9];
    /**
     * Cleared during ACTION_MOVE while the thumb is shorter than thumbStretchSize and set again on
     * release; drawBorderEffect reads it.
     */
    private boolean isThumbFull = true;
    private boolean isDragging = false;
    private boolean isSupportBlur = false;
    /**
     * When false, the next onDraw prepares the canvas first; configuration and visibility changes
     * reset it.
     */
    private boolean isDrawn = false;
    private int lightStrokeWidth;
    /**
     * Compared in onUiModeChanged so material is rebuilt only when the UI mode really changes.
     */
    private int lastUiMode;

    public VSeekbarColorEffect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekbarColorEffect(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VSeekbarColorEffect(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // 初始化颜色数组
        int startColor = ColorUtils.getColor(context, SeekBarColors.gradientStartColor);
        int secondColor = ColorUtils.getColor(context, SeekBarColors.gradientSecondColor);
        int thirdColor = ColorUtils.getColor(context, SeekBarColors.gradientThirdColor);
        int fourthColor = ColorUtils.getColor(context, SeekBarColors.gradientFourthColor);
        int fifthColor = ColorUtils.getColor(context, SeekBarColors.gradientFifthColor);
        int endColor = ColorUtils.getColor(context, SeekBarColors.gradientEndColor);
        // The second, fourth and fifth colors appear twice, giving nine entries, the same count as
        // lightPositions' initial array.
        gradientColors = new int[]{startColor, secondColor, secondColor, thirdColor, fourthColor, fourthColor, fifthColor, fifthColor, endColor};

        lightStrokeWidth = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.borderLightWidth);
        closeRadius = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.thumbEffectSpeed);
        normalRadius = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.borderEffectSpeed);
        pressedRadius = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.borderEffectPressedSpeed);
        heightRange = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.thumbEffectHeightRange);
        baseSettleOffset = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.thumbEffectOffsetX);
        compressSettleOffset = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.borderEffectOffsetY);
        normalLeftOffset = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.borderEffectOffsetX);
        pressedTopOffset = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.borderEffectPressedOffsetY);
        pressedLeftOffset = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.borderEffectPressedOffsetX);
        touchThreshold = ViewConfiguration.get(resContext).getScaledTouchSlop();
        lastUiMode = resContext.getResources().getConfiguration().uiMode;
        // Must run before refreshMaterial, because canUseHardwareLayer and isMaterialSupported
        // read the support flags that checkSupport sets.
        checkSupport();
        thumbEffectId = this.getId();
        // Both ids come from the view id; an id of 5 gives 5 for the thumb effect and 10 for the
        // border effect.
        borderEffectId = this.getId() + this.getId();
        VLogUtils.debug(TAG, " VSeekbarColorEffect isSupportAmbientLight:" + isSupportAmbientLight + " isSupportVibrancy:" + isSupportVibrancy);
        // Builds the material state and both effect drawables; drawable creation does nothing
        // unless canUseHardwareLayer is already true.
        refreshMaterial();
    }

    /**
     * 清除材质效果
     */
    private void clearMaterialEffect() {
        try {
            // Invoked reflectively by name; any failure is only logged, and initMaterial calls
            // this when material setup throws.
            reflect.ReflectUtil2.invoke(this, "clearMaterial");
        } catch (Exception e) {
            VLogUtils.debug(TAG, " clearMaterial fail");
        }
    }

    /**
     * 绘制滑块
     */
    private void drawThumbEffects(Canvas canvas) {
        int sc = canvas.save();
        // Mirrors the canvas in RTL so every effect coordinate, computed left to right, is flipped
        // to the right side.
        if (isLayoutRtl() && supportRtl) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        } else {
            canvas.translate(0, 0);
        }
        // Left-edge thumb position, which becomes negative by startStretchWidth while a stretch is
        // pinned at the start.
        int thumbLeft = getPaddingStart() + getThumbPosition(true);
        float thumbCy = getHeight() / 2f;
        // The same circle, half a pixel larger than the inner radius, is clipped out of the
        // effects and then filled with vibrancyPaint.
        float cachedHalfHeight = getThumbInnerRadius() + 0.5f;
        // 滑块特效绘制
        int sc4 = canvas.save();
        if (isMaterialSupported() && isMaterialEnabled && clipPath != null) {
            clipPath.reset();
            clipPath.addCircle(thumbLeft, thumbCy, cachedHalfHeight, Path.Direction.CW);
            // DIFFERENCE removes the thumb circle from the effect layers so they do not draw under
            // the vibrancy circle painted afterwards.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE); // 裁剪部分特效
        }
        drawEffects(canvas);
        // The clip is restored before the vibrancy circle is drawn; otherwise the circle would
        // fall inside the clipped-out area and not appear.
        canvas.restoreToCount(sc4);
        if (isMaterialSupported() && isMaterialEnabled && vibrancyPaint != null) {
            applyVibrancyEffect();
            canvas.drawCircle(thumbLeft, thumbCy, cachedHalfHeight, vibrancyPaint);
        }
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onPaintColorChanged() {
        // Returns before touching the arrays when effects are unavailable, so the drawables keep
        // their old colors.
        if (!canUseHardwareLayer()) {
            return;
        }
        // Both entries of each pair get one color; updateGradientColors then pushes the pairs into
        // whichever drawables exist.
        thumbColors[0] = thumbColors[1] = progressColor;
        borderColors[0] = borderColors[1] = currentThumbColor;
        updateGradientColors();
    }

    /**
     * 绘制滑块底衬光效
     *
     * @param canvas
     */
    protected void drawThumbEffect(Canvas canvas) {
        // Skipped when the bar is hidden or no taller than minBarHeight.
        if (!isProgressVisible() || progressHeight <= minBarHeight) {
            return;
        }
        drawEffectLayer(canvas, thumbEffectDrawable, mode_none);
    }

    /**
     * 滑块背景、背景特效; 滑块; 弯边详光; 滑块（在上）
     */
    protected void drawEffects(Canvas canvas) {
        // 背景边框高光
        drawBorderEffect(canvas);
        // 绘制滑块底衬光效
        drawThumbEffect(canvas);
        // 主滑动条
        drawTrackLayer(canvas);
        // When the bar is at least as tall as the thumb, the border light is drawn over the thumb;
        // otherwise the thumb is drawn last and stays on top.
        if (progressHeight >= thumbHeight) {
            // 滑块
            drawThumbLayer(canvas);
            // 边界线光效
            drawBorderLight(canvas);
        } else {
            // 边界线光效
            drawBorderLight(canvas);
            // 滑块
            drawThumbLayer(canvas);
        }
    }

    /**
     * 绘制主滑动条
     *
     * @param canvas
     */
    protected abstract void drawTrackLayer(Canvas canvas);

    /**
     * 绘制滑块
     *
     * @param drawCanvas
     */
    protected abstract void drawThumbLayer(Canvas drawCanvas);

    @Override
    protected boolean canUseHardwareLayer() {
        // True only if every term holds, including platform version, ambient-light, blur support
        // and isShowEffectColor; one false term stops drawable creation, touch effects and color
        // updates.
        return resContext != null && !useThemeDrawables && (!isProgressDrawableFromUser || userProgressDrawable == null) && vigourStyle && progressInThumbCenter && VSeekBarUtils.isRomVersionAbove6OrNewer(resContext) && isSupportAmbientLight && isShowEffectColor && isSupportBlur;
    }

    /**
     * 绘制光效层
     *
     * @param canvas canvas
     * @param drawable drawable
     * @param mode 绘制模式
     */
    private void drawEffectLayer(Canvas canvas, LightEffectDrawable drawable, int mode) {
        if (canvas == null || drawable == null || !canUseHardwareLayer()) {
            return;
        }
        // Centres the bar vertically: a height of 40 and progressHeight of 8 give y = 16.
        float y = (getHeight() - progressHeight) / 2f;
        float offsetX = 0;
        // Only mode_none reaches this branch: it draws from the top and shifts right by a quarter
        // of the thumb height, so a thumb height of 20 gives 5.
        if (mode != mode_two && mode != mode_one) {
            offsetX = thumbHeight / 4f;
            y = 0;
        }
        int sc = canvas.save();
        canvas.translate(getPaddingStart() + offsetX, y);
        drawable.draw(canvas);
        canvas.restoreToCount(sc);
    }

    /**
     * 绘制边界线光效
     *
     * @param canvas canvas
     */
    protected void drawBorderLight(Canvas canvas) {
        // Needs the bar visible, border light switched on and a bar taller than minBarHeight.
        if (!isProgressVisible() || !isShowBorderLight || progressHeight <= minBarHeight) {
            return;
        }
        drawEffectLayer(canvas, borderLightDrawable, mode_one);
    }

    /**
     * 绘制滑块背景、背景特效
     *
     * @param canvas canvas
     */
    protected void drawBorderEffect(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (!canUseHardwareLayer()) {
            return;
        }
        // The border effect draws only when the thumb is full-size, isStretching under RTL, or the
        // color style is off.
        if (!isProgressVisible() || isThumbFull || (isStretching && isStretchAtStart)) {
            if (borderEffectDrawable != null) {
                borderEffectDrawable.draw(canvas);
            }
        }
    }

    protected int getThumbPosition(boolean isLeftPosition) {
        if (isStretching && isStretchAtStart) {
            // While isStretching under RTL the position is pinned: the left edge moves out by the
            // stretch distance and any other caller gets 0.
            return isLeftPosition ? -startStretchWidth : 0;
        } else {
            // Track width plus stretch, scaled by getScale and rounded: width 300, paddings 10 and
            // 10, stretch 0 and scale 0.5 give (280 × 0.5 + 0.5) → 140.
            return (int) ((getWidth() - getPaddingStart() - getPaddingEnd() + getStretchWidth()) * getScale() + 0.5f);
        }
    }

    /**
     * 获取主滑动条Y偏移量
     *
     * @return 主滑动条Y偏移量
     */
    private float computeEffectY() {
        // Maps progressHeight linearly from [normalMinHeight, normalMaxHeight] onto [0, heightRange].
        // For example, min 4, max 12, bar 8 and range 10 give 5. Equal min and max would divide by
        // zero.
        return (float) (progressHeight - normalMinHeight) / (normalMaxHeight - normalMinHeight) * heightRange;
    }

    /**
     * 获取滑块位置（确保>=0）
     *
     * @return 滑块位置
     */
    private int getThumbPositionClamped() {
        // Clamps at 0 so the widths built from it in initEffectDrawables, applyEffectLayout and
        // updateBorderLight are never negative.
        return Math.max(getThumbPosition(false), 0);
    }

    /**
     * 获取Y偏移量
     *
     * @param isBackground 是否背景
     * @return Y偏移量
     */
    private float getEffectOffsetY(boolean isBackground) {
        // Background placement always uses the full compress offset. The thumb effect scales that
        // offset by thumbHeight / thumbStretchSize, so a half-height thumb gets half the offset. The
        // pressed offset applies only while dragging with the color style off.
        return isBackground ? compressSettleOffset : (isProgressVisible() || !isDragging ? ((float) thumbHeight / thumbStretchSize) * compressSettleOffset : pressedTopOffset);
    }

    /**
     * 初始化滑块效果
     */
    private void initEffectDrawables() {
        if (!canUseHardwareLayer()) {
            return;
        }
        // Called before each drawable is built, so the layer type is set before any effect is
        // drawn.
        updateLayerType();
        // 创建滑块底衬光效
        int thumbWidth = getThumbPositionClamped();
        // This local shadows the field and holds the bar height, so the thumb effect is sized to
        // the filled track rather than the thumb.
        int thumbHeight = progressHeight;
        // Built only once; later calls keep the existing drawable and its configuration.
        if (thumbEffectDrawable == null) {
            thumbEffectDrawable = LightEffectDrawable.create(this, 0)
                    .enableLight() // 启用光效
                    .setFullConfig(thumbEffectId, thumbWidth, thumbHeight, thumbWidth / 2f, thumbHeight / 2f + heightRange, thumbWidth / 2f, thumbHeight / 2f, normalMaxHeight / 2f, normalMaxHeight / 2f)
                    .setGradientStops(thumbEffectId, thumbColors, closeColorStops, gradientRatios) // 设置渐变色
                    .setSpeed(thumbEffectId, closeRadius) // 设置速度
                    .setLoop(false, 1) // 禁用循环
                    .setMode(thumbEffectId, 300);
        }
        // Unlike the drawables, the touch points are replaced on every call that passes the
        // support check.
        touchPoint = new PointF();
        currentTouchPoint = new PointF();
        // 创建边界线光效
        if (borderLightDrawable == null) {
            // Starts hidden; setBorderLightActive shows it when the show animation starts and when
            // updateBorderLight finds enough width.
            borderLightDrawable = LightEffectDrawable.create(this, 1) // 初始化效果管理器
                    .initEffect() // 创建基础效果层
                    .setPadding(2, 1, 0, 0) // 设置镂空内边距（像素）
                    .setWidth(lightStrokeWidth) // 设置环形光带宽度
                    .setEnabled(true)
                    .hide(); // 默认隐藏，需要时再显示
        }
    }

    /**
     * 初始化边界线光效
     */
    private void initBorderDrawable() {
        // Built once; later calls return here, and applyEffectLayout moves the drawable
        // afterwards.
        if (!canUseHardwareLayer() || borderEffectDrawable != null) {
            return;
        }
        updateLayerType();
        // Centre x is the thumb's left edge plus normalLeftOffset, the same offset
        // applyEffectLayout uses while not pressed.
        float centerX = getPaddingStart() + getThumbPosition(true) + normalLeftOffset;
        float centerY = getHeight() / 2f + getEffectOffsetY(true);
        // Inner radius is 80% of half the stretch size: a size of 40 gives 16.
        float innerRadius = (float) thumbStretchSize / 2 * 0.8f;
        // 背景边框高光
        borderEffectDrawable = LightEffectDrawable.create(this, 0).enableLight().setShaderParams(borderEffectId, thumbStretchSize, thumbStretchSize, innerRadius, centerX, centerY).setGradientStops(borderEffectId, borderColors, normalColorStops, gradientRatios).setSpeed(borderEffectId, normalRadius).setLoop(false, 1).startAnimation(borderEffectId);
    }

    /**
     * 应用材质视觉效果
     */
    private void applyVibrancyEffect() {
        if (!isMaterialSupported() || vibrancyPaint == null || !isMaterialEnabled) {
            return;
        }
        // The paint flag is set reflectively on every draw; a failure is logged and the circle is
        // still drawn.
        try {
            reflect.ReflectUtil2.invoke(vibrancyPaint, "setVibrancyEffect", true);
        } catch (Exception e) {
            VLogUtils.error(TAG, "setPaintVibrancyEffect fail");
        }
    }

    /**
     * 执行显示动画，支持中断隐藏动画
     */
    private void startShowAnimation() {
        // 如果隐藏动画正在运行，取消它
        if (hideAnimator != null && hideAnimator.isRunning()) {
            // Cancelling the hide animation first stops both animators from writing effectAlpha at
            // once.
            hideAnimator.cancel();
        }
        // Stops a second start during the same gesture or while the show animation is already
        // running.
        if (isShowStarted || (showAnimator != null && showAnimator.isRunning())) {
            return;
        }
        if (!canUseHardwareLayer()) {
            return;
        }
        isShowStarted = true;
        // 创建或重置显示动画
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(duration);
            showAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1f));
        }
        if (showAnimator == null) {
            return;
        }
        // Captured once so the animation grows effectAlpha from the bar height at the start toward
        // normalMaxHeight. For example, start 8 and max 12 give 10 at the halfway point.
        int start = progressHeight;
        // 清除已有监听器
        showAnimator.removeAllListeners();
        // Clearing old listeners keeps the reused animator from firing one extra callback per
        // earlier start.
        showAnimator.removeAllUpdateListeners();
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float opacity = (float) animation.getAnimatedValue();
                effectAlpha = (int) (start + opacity * (normalMaxHeight - start));
                updateEffects();
            }
        });

        // On start, the thumb effect animation begins and the border light is shown; the end
        // callback adds nothing.
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setThumbEffectActive(true);
                setBorderLightActive(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        // 启动显示动画
        showAnimator.start();
    }

    /**
     * 启动隐藏动画
     */
    private void startHideAnimation() {
        // 隐藏动画未在运行时才启动，并中断显示动画
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            // Cancels the show animation so only the hide animation updates effectAlpha.
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            // 创建或重置隐藏动画
            if (hideAnimator == null) {
                hideAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(200);
                hideAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1f));
            }

            if (hideAnimator == null) {
                return;
            }
            // Captured once so the fade is linear from the current value: start 12 gives 9 at a
            // quarter of the way and 0 at the end.
            int start = effectAlpha;

            // 清除已有监听器
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();

            // 添加监听器
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float opacity = (float) animation.getAnimatedValue();
                    effectAlpha = (int) (start - opacity * start);
                    updateEffects();
                }
            });

            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setThumbEffectActive(false);
                    setBorderLightActive(false);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The border light hides as soon as the fade begins, while the thumb effect is
                    // changed only when the fade ends.
                    setBorderLightActive(false);
                }
            });

            // 启动隐藏动画
            hideAnimator.start();
        }
    }

    /**
     * 设置滑块效果活动状态
     *
     * @param isAnimation true开始动画, false停止动画
     */
    private void setThumbEffectActive(boolean isAnimation) {
        // true starts the thumb effect's animation under thumbEffectId; false passes the same id
        // to setListener.
        if (isAnimation) {
            if (thumbEffectDrawable != null) {
                thumbEffectDrawable.startAnimation(thumbEffectId);
            }
        } else {
            if (thumbEffectDrawable != null) {
                thumbEffectDrawable.setListener(thumbEffectId);
            }
        }
    }

    /**
     * 设置边界线光效的活动状态
     *
     * @param isAnimation true开始动画, false停止动画
     */
    private void setBorderLightActive(boolean isAnimation) {
        if (isAnimation) {
            if (borderLightDrawable != null) {
                borderLightDrawable.show();
            }
        } else {
            if (borderLightDrawable != null) {
                borderLightDrawable.hide();
            }
        }
    }

    /**
     * 更新渐变颜色
     */
    private void updateGradientColors() {
        if (thumbEffectDrawable != null) {
            thumbEffectDrawable.setGradientStops(thumbEffectId, thumbColors, closeColorStops, gradientRatios);
        }
        if (borderEffectDrawable != null) {
            borderEffectDrawable.setGradientStops(borderEffectId, borderColors, normalColorStops, gradientRatios);
        }
    }

    /**
     * 更新渐变矩形参数
     */
    private void updateEffects() {
        // Layout must run before the border light is sized; called on each animation frame, each
        // move and each stretch-position change.
        applyEffectLayout();
        updateBorderLight();
    }

    /**
     * 应用效果布局参数
     */
    private void applyEffectLayout() {
        if (!isShowEffectColor) {
            return;
        }
        if (thumbEffectDrawable != null) {
            // Half the thumb position plus baseSettleOffset: a position of 140 and an offset of 6
            // give 76.
            float baseXOffset = getThumbPosition(false) / 2f + baseSettleOffset;
            // getHeight() / 2 uses integer division, so a height of 41 gives 20 before
            // computeEffectY is added.
            float baseYOffset = getHeight() / 2 + computeEffectY();
            // Zero when the thumb sits at the start; otherwise the position plus half the thumb
            // height, so 140 and 20 give 150.
            float thumbWidthOffset = getThumbPositionClamped() == 0 ? 0 : getThumbPositionClamped() + thumbHeight / 2f;
            thumbEffectDrawable.setBlurParams(thumbEffectId, progressHeight / 2f, progressHeight / 2f).setSpeed(thumbEffectId, closeRadius).setFlowParams(thumbEffectId, thumbWidthOffset * 1F, progressHeight * 0.8F, baseXOffset, baseYOffset);
        }

        // Skipped for a zero thumb height, which would make the rectangle and corner radius zero.
        if (borderEffectDrawable != null && thumbHeight != 0) {
            float effectRadius = thumbHeight;
            float effectYOffset = getHeight() / 2f + getEffectOffsetY(false);
            // Follows the stretched thumb's left edge, minus startStretchWidth, with the pressed
            // offset only while dragging with isProgressVisible() false.
            float effectXOffset = getPaddingStart() + stretchThumbLeft + (isProgressVisible() || !isDragging ? normalLeftOffset : pressedLeftOffset) - startStretchWidth;
            float scaleFactor = (isProgressVisible() || !isDragging) ? mediumScale : smallScale;
            // A thumb height of 20 gives a corner radius of 8 at mediumScale and 10 at smallScale.
            float cornerRadius = effectRadius / 2 * scaleFactor;
            if (!isProgressVisible()) {
                // The stop set changes with dragging only when isProgressVisible() is false;
                // otherwise the stops from creation or updateGradientColors stay.
                borderEffectDrawable.setGradientStops(borderEffectId, borderColors, isDragging ? pressedColorStops : normalColorStops, gradientRatios);
            }
            borderEffectDrawable.setSpeed(borderEffectId, (isProgressVisible() || !isDragging) ? normalRadius : pressedRadius).setGradientRect(borderEffectId, effectRadius, effectRadius, cornerRadius, effectXOffset, effectYOffset);
        }
    }

    private void onUiModeChanged(Configuration newConfig) {
        if (newConfig != null) {
            // A configuration change that keeps the same UI mode leaves material alone.
            if (lastUiMode != newConfig.uiMode) {
                lastUiMode = newConfig.uiMode;
                // 只刷新材质 状态
                if (isMaterialSupported()) {
                    initMaterial();
                }
            }
        }
    }

    /**
     * 初始化效果参数
     */
    private void refreshEffects() {
        // Order matters: support flags first, then the drawables that depend on them, then colors
        // pushed into those drawables.
        checkSupport();
        initBorderDrawable();
        initEffectDrawables();
        onPaintColorChanged();
    }

    private void checkSupport() {
        if (resContext == null) {
            return;
        }
        // On an early return the flags keep their previous values, which are false at
        // construction, so canUseHardwareLayer stays false.
        if (!VSeekBarUtils.isRomVersionAbove6OrNewer(resContext)) {
            return;
        }
        isDarkMode = DarkModeUtils.isDarkMode(resContext);
        isSupportBlur = VCompatUtils.isSupportBlur();
        isSupportAmbientLight = VCompatUtils.isSupportAmbientLight(resContext);
        // Vibrancy counts as supported only with ambient light, so isMaterialSupported also needs
        // ambient-light support.
        isSupportVibrancy = SystemUtils.isSupportVibrancy(resContext) && isSupportAmbientLight;
        if (isDarkMode) {
            closeColorStops[0] = 0.5f;
            closeColorStops[1] = 0.44f;

            normalColorStops[1] = 0.85F;

            pressedColorStops[0] = 0.8F;
            pressedColorStops[1] = 0.5F;
        } else {
            closeColorStops[0] = 0.4f;
            closeColorStops[1] = 0.34f;

            normalColorStops[1] = 0.65F;

            pressedColorStops[0] = 0.7F;
            pressedColorStops[1] = 0.3F;
        }
    }

    /**
     * 更新边界线光效
     */
    private void updateBorderLight() {
        if (!isShowBorderLight || progressHeight <= minBarHeight) {
            return;
        }
        // Filled width up to the thumb centre: a clamped position of 140 and a thumb height of 20
        // give 150.
        int lightWidth = getThumbPositionClamped() + thumbHeight / 2;
        int lightHeight = progressHeight;
        // Near the start the light would not reach past the thumb, so it gets zero size and is
        // hidden: a position of 5 with a thumb height of 20 gives 15 ≤ 20.
        if (lightWidth <= thumbHeight) {
            lightWidth = 0;
            setBorderLightActive(false);
            lightHeight = 0;
        } else {
            setBorderLightActive(true);
        }
        if (borderLightDrawable != null) {
            float radius = progressHeight / 2f;
            // The computed positions also replace lightPositions, so the field holds the last
            // array passed to setColors.
            float[] positions = lightPositions = VCompatUtils.computeBorderLightPositions(lightWidth, lightHeight);
            borderLightDrawable.setColors(gradientColors, positions).setCornerRadius(radius, radius).setSize(lightWidth, lightHeight);
        }
    }

    /**
     * 处理滑动时的光效
     *
     * @param motionEvent motionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every branch returns true, including this one, where effects are unavailable and no
        // effect state changes.
        if (!canUseHardwareLayer()) {
            return true;
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateTouchPoint();
                int viewWidth = getWidth() - getPaddingStart() - getPaddingEnd();
                if (isLayoutRtl() && supportRtl) {
                    // In RTL the thumb is measured from the right padding; the show animation
                    // starts only when the press is within one thumb height of the thumb.
                    if (Math.abs(lastTouchPosition - getPaddingRight() - viewWidth + stretchThumbLeft) <= thumbHeight) {
                        startShowAnimation();
                    }
                } else {
                    // For example, lastTouchPosition 110, left padding 10 and stretchThumbLeft 95
                    // give |5| ≤ 20 for a 20-pixel thumb, so the effect appears.
                    if (Math.abs(lastTouchPosition - getPaddingLeft() - stretchThumbLeft) <= thumbHeight) {
                        startShowAnimation();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                updateTouchPoint();
                // Movement beyond the touch slop shows the effect even when the press started away
                // from the thumb.
                if (Math.abs(motionEvent.getX() - lastTouchPosition) > touchThreshold) {
                    startShowAnimation();
                }
                isThumbFull = thumbHeight >= thumbStretchSize;
                updateEffects();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                isThumbFull = true;
                startHideAnimation();
                // Cleared after the hide animation starts, so the next gesture can show the effect
                // again.
                isShowStarted = false;
                break;
        }
        return true;
    }

    /**
     * 更新触摸的位置
     */
    private void updateTouchPoint() {
        // Both points take half the thumb position and the vertical centre: a position of 140
        // gives (70, height / 2).
        currentTouchPoint.x = getThumbPosition(false) / 2f;
        currentTouchPoint.y = getHeight() / 2f;
        touchPoint.x = currentTouchPoint.x;
        touchPoint.y = currentTouchPoint.y;
    }

    /**
     * 首次绘制时初始化画布设置
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Prepares the canvas once until a configuration or visibility change clears isDrawn.
        if (!isDrawn) {
            DrawUtils.prepareCanvas(canvas, 0);
            isDrawn = true;
        }
        // The base drawing runs only when effects are off and a software layer is needed.
        // Otherwise drawThumbEffects draws everything.
        if (!canUseHardwareLayer() && needsSoftwareLayer()) {
            super.onDraw(canvas);
        }
        // Called on every draw; the effect layers inside it return early when canUseHardwareLayer
        // is false.
        drawThumbEffects(canvas);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets isDrawn so the canvas is prepared again after the change.
        isDrawn = false;
        refreshEffects();
        // Runs after refreshEffects, so initMaterial reads the isDarkMode value that checkSupport
        // has just refreshed.
        onUiModeChanged(newConfig);
    }

    @Override
    public void setThumbColorInternal(int color, int color2, int textColor) {
        super.setThumbColorInternal(color, color2, textColor);
        // Pushes the new thumb color into the border-effect gradient after the base class has
        // stored it.
        onPaintColorChanged();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            isDrawn = false;
        }
        // Rebuilds for every visibility value, not only VISIBLE; only VISIBLE also resets isDrawn.
        refreshEffects();
    }

    public void setShowBorderLight(boolean isShowLightBorder) {
        // No redraw is requested here; the flag is read by the next updateBorderLight and
        // drawBorderLight.
        this.isShowBorderLight = isShowLightBorder;
    }

    public void setShowEffectColor(boolean isShow) {
        // Turning the flag off only makes canUseHardwareLayer false; turning it on rebuilds
        // material and drawables.
        if (isShowEffectColor != isShow) {
            this.isShowEffectColor = isShow;
            VLogUtils.debug(TAG, " setShowEffectColor isShowEffectColor:" + isShowEffectColor);
            if (isShow) {
                refreshMaterial();
            }
        }
    }

    protected void refreshMaterial() {
        // Unlike refreshEffects, this neither rechecks support nor pushes paint colors.
        initMaterial();
        initBorderDrawable();
        initEffectDrawables();
    }

    /**
     * 设置滑块底衬是否支持材质背景
     *
     * @param isShow isShow
     */
    public void setShowThumbMaterial(boolean isShow) {
        // Repeated calls with the same value are ignored, so material is set up again only on a
        // real change.
        if (needThumbMaterial == isShow) {
            return;
        }
        this.needThumbMaterial = isShow;
        VLogUtils.debug(TAG, " setNeedThumbMaterial isSupportVibrancy:" + isSupportVibrancy);
        initMaterial();
    }

    protected void initMaterial() {
        if (isMaterialSupported()) {
            try {
                // The reflective call's return value decides whether material is on; any exception
                // turns it off.
                isMaterialEnabled = (boolean) reflect.ReflectUtil2.invoke(this, "setMaterial", 0, 3);
            } catch (Exception e) {
                isMaterialEnabled = false;
            }
            if (isMaterialEnabled) {
                // The paint and clip path are created once, but the paint color is read again on
                // every call.
                if (vibrancyPaint == null) {
                    vibrancyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    vibrancyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    vibrancyPaint.setStrokeWidth(ColorUtils.getDimensionPixelSize(resContext, SeekBarDimens.vibrancyStrokeWidth));
                }

                if (clipPath == null) {
                    clipPath = new Path();
                }
                int alphaColor = ColorUtils.getColor(resContext, SeekBarColors.vibrancyPaintColor);
                vibrancyPaint.setColor(alphaColor);
                // The dark-mode value is 0.2 and the light-mode value 0.3, passed in the
                // reflective setMaterialCustomized call.
                float randomFloat = isDarkMode ? 0.2F : 0.3F;
                try {
                    reflect.ReflectUtil2.invoke(this, "setVibrancyEffect", 0, 1);
                    reflect.ReflectUtil2.invoke(this, "setMaterialCustomized", 0.1F, 0F, alphaColor, randomFloat, 0, 0, 0F, 0, 1F, 0);
                    reflect.ReflectUtil2.invoke(this, "setVibrancyEffectOptLevel", 4);
                } catch (Exception ex) {
                    // On failure material is cleared and disabled, so drawThumbEffects skips both
                    // the clip and the vibrancy circle.
                    clearMaterialEffect();
                    isMaterialEnabled = false;
                    VLogUtils.error(TAG, " initBlurMaterial fail");
                }
                VLogUtils.debug(TAG, "是否支持材质模糊 isSupport = " + isMaterialEnabled);
            }
        }
    }

    protected boolean isMaterialSupported() {
        // needThumbMaterial starts false, so material needs setShowThumbMaterial(true) as well as
        // platform vibrancy and blur support.
        return needThumbMaterial && isSupportVibrancy && isSupportBlur && VSeekBarUtils.isRomVersionAbove6OrNewer(resContext);
    }

    @Override
    protected void setStretchThumbPosition(int thumbPos, Drawable thumb, float touchX, int reservedSpace) {
        super.setStretchThumbPosition(thumbPos, thumb, touchX, reservedSpace);
        // Runs after the base class moves the thumb, so the effects follow the new position.
        updateEffects();
    }
}
