/*
 * Builds two scanning ring drawers, three glow, inner and outer paints, and three animators. The
 * first animator is a very long linear loop that feeds elapsed time to both rings and invalidates
 * the view. The other two are 333ms fade-in and fade-out animators that set the same alpha on all
 * five paints at once. Every paint starts at alpha 0, so nothing from them is visible before
 * fade-in. When fade-out ends, the loop is cancelled, and detaching from the window cancels the
 * loop as well. All setup happens in the constructors through initAnimators, which calls initRings
 * after the standalone paints exist.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import app.blur.ScanRingDrawer;

import smear.SmearDefaults;

import util.PaintEffectUtils;

import shader.GradientShader;

public class DoubleLongPressScanView extends View {

    private ScanRingDrawer leftRing;
    private ScanRingDrawer rightRing;

    private Paint ringPaintA;
    private Paint ringPaintB;

    private Shader primaryShader;
    private Shader secondaryShader;
    private Matrix shaderMatrix;

    private Paint glowPaint;
    private Paint innerPaint;
    private Paint outerPaint;

    /**
     * Stroke width in pixels, converted from SmearDefaults.bladeSpacing in dp.
     */
    private float strokeWidth;

    private boolean isScanning = false;
    private boolean isEnabled = true;
    private int scanStep = 0;
    private ValueAnimator loopAnimator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    /**
     * Last fraction set by either fade animator, from 0 (transparent) to 1 (opaque).
     */
    private float alphaProgress;

    public DoubleLongPressScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators(context);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 6dp at density 3 gives 18.5,
     * which becomes 18.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each block builds a GradientShader at intensity 0.8 with HDR info and a paint starting at
     * alpha 0. It then configures a ScanRingDrawer to repeat over the full 0 to 360 degrees with a
     * 1000ms duration, an alpha range of 0.5 to 1 and no offset.
     */
    private void initRings() {
        {
            GradientShader xls = new GradientShader(mContext);
            xls.setIntensity(0.8f);
            PaintEffectUtils.setHdrInfo(xls, true, SmearDefaults.edgeSoftness);
            ringPaintA = new Paint();
            // Starts transparent; only the fade animators raise this alpha.
            ringPaintA.setAlpha(0);
            PaintEffectUtils.setHdrInfo(ringPaintA, true, 5.0f);
            ringPaintA.setShader(xls);
            leftRing = new ScanRingDrawer(ringPaintA);
            leftRing.setRingWidth(5);
            leftRing.setRepeat(true);
            leftRing.setPointCount(SmearDefaults.pointCount);
            leftRing.setDuration(1000);
            leftRing.setFlowMode(ScanRingDrawer.FLOW_MODE);
            leftRing.setAngleRange(0, 360);
            leftRing.setTailLength(SmearDefaults.tailLength);
            leftRing.setTailMode(ScanRingDrawer.TAIL_MODE);
            leftRing.setFadeDuration(SmearDefaults.fadeDuration);
            leftRing.setScale(SmearDefaults.scaleFactor, SmearDefaults.strokeMinWidth);
            leftRing.setAlphaRange(0.5f, 1f);
            leftRing.setOffset(0, 0);
            leftRing.setStartColors(1, 1, 1, 0.5f, 0, 0, 0, 1);
            leftRing.setEndColors(1, 1, 1, 0, 0, 0, 0, 0);
        }
        {
            GradientShader xls = new GradientShader(mContext);
            xls.setIntensity(0.8f);
            PaintEffectUtils.setHdrInfo(xls, true, 5);
            ringPaintB = new Paint();
            ringPaintB.setAlpha(0);
            PaintEffectUtils.setHdrInfo(ringPaintB, true, 5);
            ringPaintB.setShader(xls);
            rightRing = new ScanRingDrawer(ringPaintA);
            rightRing.setRingWidth(5);
            rightRing.setRepeat(true);
            rightRing.setPointCount(SmearDefaults.pointCount);
            rightRing.setDuration(1000);
            rightRing.setFlowMode(ScanRingDrawer.FLOW_MODE);
            rightRing.setAngleRange(0, 360);
            rightRing.setTailLength(SmearDefaults.tailLength);
            rightRing.setTailMode(ScanRingDrawer.TAIL_MODE);
            rightRing.setFadeDuration(SmearDefaults.fadeDuration);
            rightRing.setScale(SmearDefaults.scaleFactor, SmearDefaults.strokeMinWidth);
            rightRing.setAlphaRange(0.5f, 1f);
            rightRing.setOffset(0, 0);
            rightRing.setStartColors(1, 1, 1, 0.5f, 0, 0, 0, 1);
            rightRing.setEndColors(1, 1, 1, 0, 0, 0, 0, 0);
        }
    }
    private void initAnimators(Context context) {
        // Called before every setHdrInfo call in this class.
        PaintEffectUtils.init(context);

        glowPaint = new Paint();
        glowPaint.setColor(Color.WHITE);
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setAntiAlias(true);
        glowPaint.setAlpha(0);
        // Blur radius comes from SmearDefaults.bladeWidth in dp, so the glow's softness scales
        // with screen density.
        glowPaint.setMaskFilter(new BlurMaskFilter(dpToPx(SmearDefaults.bladeWidth), BlurMaskFilter.Blur.NORMAL));
        PaintEffectUtils.setHdrInfo(glowPaint, true, SmearDefaults.glowWidth);

        strokeWidth = dpToPx(SmearDefaults.bladeSpacing);
        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPaint.setAntiAlias(true);
        innerPaint.setAlpha(0);
        innerPaint.setMaskFilter(new BlurMaskFilter(dpToPx(SmearDefaults.bladeHeight), BlurMaskFilter.Blur.NORMAL));
        PaintEffectUtils.setHdrInfo(innerPaint, true, SmearDefaults.strokeMaxWidth);

        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outerPaint.setAntiAlias(true);
        outerPaint.setAlpha(0);
        outerPaint.setMaskFilter(new BlurMaskFilter(dpToPx(SmearDefaults.bladeHeight), BlurMaskFilter.Blur.NORMAL));
        PaintEffectUtils.setHdrInfo(outerPaint, true, SmearDefaults.strokeMaxWidth);

        shaderMatrix = new Matrix();

        initRings();

        // 初始化循环动画 - 用于圆环和渐变的角度流动（会持续往返重复）
        loopAnimator = ValueAnimator.ofFloat(0, 1f);
        loopAnimator.setDuration(200000L);
        loopAnimator.setRepeatMode(ValueAnimator.REVERSE);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);  // 循环动画无限重复
        loopAnimator.setInterpolator(new LinearInterpolator());

        loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                long time = (long) (value * 200000.0f);
                leftRing.setCurrentTime(time);
                rightRing.setCurrentTime(time);
                if (primaryShader != null && secondaryShader != null) {
                    // 着色器从未赋值，此分支不会执行
                    throw new NullPointerException();
                }
                invalidate();
            }
        });

        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeInAnimator.setDuration(333);
        // The fade-in and fade-out use the same ease curve, so a fade-in followed by a fade-out
        // looks symmetric.
        fadeInAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = (float) animation.getAnimatedValue();
                // Truncates rather than rounds, so a fraction of 0.5 gives alpha 127. Full 255 is
                // reached only at fraction 1.
                int alpha = (int) (255 * animatedFraction);
                glowPaint.setAlpha(alpha);
                innerPaint.setAlpha(alpha);
                outerPaint.setAlpha(alpha);
                ringPaintA.setAlpha(alpha);
                ringPaintB.setAlpha(alpha);
                DoubleLongPressScanView.this.alphaProgress = animatedFraction;
            }
        });

        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeOutAnimator.setDuration(333);
        fadeOutAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs from 1 down to 0, so alpha falls from 255 to 0, by the same truncation as
                // fade-in.
                float animatedFraction = (float) animation.getAnimatedValue();
                int alpha = (int) (255 * animatedFraction);
                glowPaint.setAlpha(alpha);
                innerPaint.setAlpha(alpha);
                outerPaint.setAlpha(alpha);
                ringPaintA.setAlpha(alpha);
                ringPaintB.setAlpha(alpha);
                DoubleLongPressScanView.this.alphaProgress = animatedFraction;
            }
        });
        // onAnimationEnd also fires when the fade-out is cancelled, so the loop stops in either
        // case and the rings stop receiving time updates.
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loopAnimator.cancel();
            }
        });
    }

    /**
     * Only the loop is cancelled here, which stops its per-frame invalidate calls on a view that
     * is no longer attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnAnimationStateListener(OnAnimationStateListener listener) {
    }

    public interface OnAnimationStateListener {
    }
}
