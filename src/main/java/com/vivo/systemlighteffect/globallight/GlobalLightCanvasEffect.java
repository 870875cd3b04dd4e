/*
 * Fills the canvas with an animated light produced by a runtime shader compiled from a raw
 * resource. The shader samples the given bitmap through a bitmap shader with clamped edges and
 * linear filtering. The first drawChildren call starts a long animation that advances a time
 * uniform and accumulates speed and breathingRate from the two amplitude values. Every later draw
 * pushes the current uniform values and draws one rounded rect over the canvas inside an offscreen
 * layer.
 */
package com.vivo.systemlighteffect.globallight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import app.animation2.Animation2;

import app.chart.ids.ChartResourceIds;

import app.effect2.BaseEffect;

import util.Logger;
import util.PaintEffectUtils;
import util.ResourceLoader;

public class GlobalLightCanvasEffect extends BaseEffect {
    private RuntimeShader runtimeShader;
    private Paint paint;
    private RectF bounds;
    private float startTime = 0f;
    private Context context;
    private boolean started = false;
    private BitmapShader bitmapShader;
    private Bitmap bitmap;
    private float amplitudeA = 0f;
    private float amplitudeB = 0f;
    private int width;
    private int height;
    private float speedScale = 1f;
    private float breathingRate = 0f;
    private float maxSpeed = 100f;
    private float speed = 0f;
    private float lastFrame = 0f;
    private int timeMillis = 0;
    private float blurRadius = 25f;
    private float blurRadiusFactor = 1f;
    private float saturation = 1f;
    private float threshold = 0.5f;
    private float softness = 0.8f;
    private float strength = 1.0f;
    private float fade = 0.2f;
    private float ratioA = 0.5f;
    private float ratioB = 0.5f;
    private long startNanos = 0L;
    private long lastNanos = 0L;
    private boolean started2 = false;

    /**
     * Sized for five entries: positions holds three floats per entry (15 in total) and colors
     * holds four normalized RGBA floats per entry (20 in total).
     */
    private float[] positions = new float[3 * 5];

    private float[] colors = new float[5 * 4];
    private float[] backColor = new float[4];
    private int [] defaultColors = new int[] { 0xFF4F5FFA, 0xFF60DBFF, 0xFF4F5FFA, 0xFFEF6A68, 0xFFEAB36E };
    /**
     * Fifteen values, read as five triples in the same layout as positions.
     */
    private float[] defaultPositions = new float[] { 0.85f, 0.8f, 0.4f, 0.1f, 0.8f, 1.0f, 0.6f, 0.0f, 0.9f, 0.9f, 0.5f, 0.9f, 1.0f, 0.2f, 0.7f };
    private int backColorArgb =  0xFF8574FC;

    /**
     * width and height feed the iResolution uniform; they are kept apart from the canvas size,
     * which is used only for the drawn bounds.
     */
    public GlobalLightCanvasEffect(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;

        this.bitmap = bitmap;
        bitmapShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);

        String shaderSource = ResourceLoader.readRawResource(this.context, ChartResourceIds.globalLightShader);
        paint = new Paint();
        // The resource text is trimmed before RuntimeShader compiles it.
        runtimeShader = new RuntimeShader(shaderSource.trim());
        PaintEffectUtils.setHdrInfo(paint, true, 1);
        paint.setShader(runtimeShader);
        paint.setBlendMode(BlendMode.SRC_ATOP);
    }

    /**
     * Called once, from the first drawChildren. It replaces the paint with an anti-aliased one,
     * loads the default colours, positions and back colour, and then starts the animation.
     */
    public void startAnimation() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PaintEffectUtils.setHdrInfo(paint, true, 1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setColors(defaultColors);
        // positions now refers to the defaultPositions array itself, not to a copy.
        positions = defaultPositions;
        // Splits the ARGB int into four 0 to 1 floats in RGBA order.
        backColor = new float[] {Color.red(backColorArgb) / 255f, Color.green(backColorArgb) / 255f, Color.blue(backColorArgb) / 255f, Color.alpha(backColorArgb) / 255f};

        // Control points (0,0) and (1,1) give a straight-line curve, so fraction grows in
        // proportion to elapsed time.
        PathInterpolator interpolator = new PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f);
        playAnimation(new Animation2(0, 6000000, interpolator, fraction -> {
            // fraction × 6000000 turns the fraction back into elapsed milliseconds across the
            // 6,000,000 ms span.
            runtimeShader.setFloatUniform("time", fraction * 6000000);
            // (fraction − lastFrame) × 6000000 / 1000 gives the seconds since the last callback,
            // so breathingRate grows by speedScale × amplitudeA × 4/5 per second. With amplitudeA
            // at 0.5 and speedScale at 1, that is 0.4 per second.
            breathingRate += speedScale * amplitudeA * 4 * (fraction - lastFrame) * 6000000 / 1000 / 5;
            // Grows by speedScale × (amplitudeA + amplitudeB) × 3/5 per second; for example, an
            // amplitude sum of 1 adds 0.6 each second.
            speed += speedScale * (amplitudeA + amplitudeB) * 3 * (fraction - lastFrame) * 6000000 / 1000 / 5;
            // Storing the fraction means the next callback adds only the time that has passed
            // since this one.
            lastFrame = fraction;
            timeMillis = (int) (fraction * 6000000);
        }));
    }

    /**
     * A null array or one with fewer than five entries is logged and leaves the current colours
     * unchanged, and entries past the fifth are ignored. For example, 0x80FF0000 becomes red 1.0,
     * green 0, blue 0 and alpha about 0.502.
     */
    void setColors(int[] colors) {
        if (colors == null || colors.length < 5) {
            Logger.error("GlobalLightCanvasEffect", "colors length is not enough");
            return;
        }

        for (int i = 0; i < 5; i++) {
            this.colors[i * 4] = Color.red(colors[i]) / 255f;
            this.colors[i * 4 + 1] = Color.green(colors[i]) / 255f;
            this.colors[i * 4 + 2] = Color.blue(colors[i]) / 255f;
            this.colors[i * 4 + 3] = Color.alpha(colors[i]) / 255f;
        }
    }

    @Override
    public void drawChildren(Canvas canvas) {
        // A full-canvas offscreen layer lets the children and the rounded rect composite as one
        // unit before restore.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        super.drawChildren(canvas);

        // The animation starts on the first draw, not at construction, and the started flag keeps
        // it from starting again.
        if (!started) {
            started = true;
            startAnimation();
        }

        // Bounds are taken once from the first canvas size and reused on every later frame.
        if (bounds == null) {
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }

        // All uniforms are set again on every frame, so the values the animation has accumulated
        // reach the shader on the next draw.
        runtimeShader.setInputShader("uInputSrc", bitmapShader);
        runtimeShader.setFloatUniform("iResolution", width, height);
        runtimeShader.setFloatUniform("uBitmapSizeSrc", bitmap.getWidth(), bitmap.getHeight());
        runtimeShader.setFloatUniform("startPoint", 1, 0.33f);
        runtimeShader.setFloatUniform("outAmplitude", amplitudeA + amplitudeB);
        runtimeShader.setFloatUniform("speed", speed);
        runtimeShader.setFloatUniform("colors", colors);
        runtimeShader.setFloatUniform("positions", positions);
        runtimeShader.setFloatUniform("backColor", backColor);
        runtimeShader.setFloatUniform("breathingRate", breathingRate);
        runtimeShader.setFloatUniform("uSaturation", saturation);
        runtimeShader.setFloatUniform("blurRadiusFactor", blurRadiusFactor);

        paint.setShader(runtimeShader);

        // The rect covers the captured bounds with a corner radius of 100 on both axes.
        canvas.drawRoundRect(bounds, 100, 100, paint);

        canvas.restore();
    }
}
