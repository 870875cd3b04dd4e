/*
 * Fills the whole view with a runtime shader that animates a transition around a rectangle handed
 * in by the caller. init loads the shader from a raw resource and installs it on fillPaint. It
 * also builds the blur renderer, adds a 12dp blur RenderEffect over the view, and prepares a
 * one-second accelerating progress animator. Each frame of that animator uploads the progress,
 * rotates the palette stops through updateBall and redraws. onSizeChanged and setCircleResultRect
 * both end in updateUniforms, so the shader's resolution and rectangle corners follow whichever of
 * the two changed last.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.blur.BlurRenderer;

import app.chart.ids.ChartResourceIds;

import app.ui.GradientPalette;

import util.Logger;

import util.ResourceLoader;

public class CircleSearchTransitionView extends View {

    /**
     * Scale factor given to the BlurRenderer constructor in initSmearEngine.
     */
    private final float smearScale = 2f;
    /**
     * Passed to the renderer as its sigma.
     */
    private int smearSteps = 30;

    private RectF resultRect;
    private Path resultPath = new Path();

    private int viewWidth, viewHeight;
    private int resultWidth, resultHeight;

    private Paint fillPaint;
    private RuntimeShader shader;
    private ValueAnimator progressAnimator;

    private BlurRenderer smearEngine;
    private float minSize;

    private GradientPalette ballState;

    public CircleSearchTransitionView(Context context) {
        super(context);
        init(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, so the result rounds to the
     * nearest pixel; for example, 12dp at density 2.75 gives 33.0 + 0.5 = 33.5, which truncates to
     * 33.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initSmearEngine() {
        smearEngine = new BlurRenderer(mContext, null, smearScale);
        smearEngine.setSigma(smearSteps);
    }
    private void init(Context context) {
        ballState = new GradientPalette();
        minSize = dpToPx(48f);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // 初始化Shader
        shader = new RuntimeShader(ResourceLoader.readRawResource(getContext(), ChartResourceIds.chartResourceF));

        // Runs before any size or rect is known, so resolution is uploaded as 0,0 and the rect
        // block is skipped; onSizeChanged and setCircleResultRect later upload the real values.
        updateUniforms();
        fillPaint.setShader(shader);

        initSmearEngine();

        // 设置动画
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        // Each frame pushes progress, advances the ball palette, then invalidates so onDraw
        // repaints with the new uniforms.
        progressAnimator.addUpdateListener(animation -> {
            float animatedProgress = (float) animation.getAnimatedValue();
            if (shader != null) {
                shader.setFloatUniform("progress", animatedProgress);
                updateBall();
                invalidate();
            }
        });


        // 设置模糊效果
        setRenderEffect(RenderEffect.createBlurEffect(
                dpToPx(12), dpToPx(12), Shader.TileMode.CLAMP
        ));
    }

    /**
     * Uploads an outer quad grown by 100px on every side and an inner quad matching resultRect
     * exactly. Border widths are 30% of the quad widths: a rect 400px wide gives borderWidth 0.3 ×
     * 600 = 180 and rectBorderWidth 0.3 × 400 = 120. All geometry and palette uniforms except
     * resolution are skipped while resultRect is null.
     */
    private void updateUniforms() {
        shader.setFloatUniform("resolution", viewWidth, viewHeight);
        if (resultRect != null) {
            shader.setFloatUniform("rectTopLeft", resultRect.left - 100, resultRect.top - 100);
            shader.setFloatUniform("rectTopRight", resultRect.right + 100, resultRect.top - 100);
            shader.setFloatUniform("rectBottomRight", resultRect.right + 100, resultRect.bottom + 100);
            shader.setFloatUniform("rectBottomLeft", resultRect.left - 100, resultRect.bottom + 100);

            shader.setFloatUniform("rect2TopLeft", resultRect.left, resultRect.top);
            shader.setFloatUniform("rect2TopRight", resultRect.right, resultRect.top);
            shader.setFloatUniform("rect2BottomRight", resultRect.right, resultRect.bottom);
            shader.setFloatUniform("rect2BottomLeft", resultRect.left, resultRect.bottom);

            shader.setFloatUniform("borderWidth", 0.3f * (resultRect.right - resultRect.left + 200));
            shader.setFloatUniform("rectBorderWidth", 0.3f * (resultRect.right - resultRect.left));
            shader.setFloatUniform("cornerRadius", dpToPx(12));

            shader.setFloatUniform("uBallPos", ballState.getPositions());
            shader.setFloatUniform("uBallCenterColor", ballState.getColors());
            shader.setFloatUniform("uBallEdgeColor", ballState.getEndColors());
            shader.setFloatUniform("uBackColor", ballState.getBackgroundColor());
        }
    }
    /**
     * Advances the palette by one rotation per call and re-uploads its four uniforms. Unlike
     * updateUniforms, it does not check resultRect.
     */
    private void updateBall() {
        ballState.rotateStops();
        shader.setFloatUniform("uBallPos", ballState.getPositions());
        shader.setFloatUniform("uBallCenterColor", ballState.getColors());
        shader.setFloatUniform("uBallEdgeColor", ballState.getEndColors());
        shader.setFloatUniform("uBackColor", ballState.getBackgroundColor());
    }
    public void startAnimation() {
        progressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect covers the entire view, so what shows on screen is decided wholly by the
        // shader's uniforms.
        if (smearEngine == null) {
            return;
        }

        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Relies on init having already created smearEngine; it is not null-checked here.
        smearEngine.setSize(w, h);
        updateUniforms();
    }

    /**
     * recf must not be null, because width() and height() are called on it. The field keeps the
     * caller's object itself, and the uniforms are refreshed before the redraw is requested.
     */
    public void setCircleResultRect(RectF recf) {
        Logger.debug("CircleSearchTransitionView", "setCircleResultRect recf:" + recf);
        resultRect = recf;
        resultPath.reset();
        resultPath.addRect(resultRect, Path.Direction.CW);
        resultWidth = (int)resultRect.width();
        resultHeight = (int)resultRect.height();
        updateUniforms();
        invalidate();
    }
}
