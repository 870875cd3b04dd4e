/*
 * Builds a keyboard light effect from up to three parts chosen in the constructor: a DST_IN
 * gradient mask driven by a KeyboardShader, a scan particle emitter played by group 4003 and an
 * input-box emitter played by group 4001. Each emitter's Animation2 only turns progress into
 * emitter time, and the scan animation switches its emitter off when it ends. setBounds sizes the
 * mask to the view minus its margins, picks the shader mode from effectMode and isExpanded, and
 * places the scan emitter. When the mask exists, draw renders everything in an offscreen layer so
 * the mask trims only this effect.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.animation2.Animation2;
import render.ParticleEmitter;
import app.blur.RenderGroup;
import animation.interpolator.SpringInterpolator;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import util.Logger;
import util.PaintEffectUtils;
import shader.KeyboardShader;
import shader.ParticleShader;

/**
 * 键盘光效：可选的渐变蒙版面、扫描粒子与输入框粒子。
 */
public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "KeyboardSurfaceLightEffect";

    private RenderGroup.RoundRectNode gradientLayer;
    private KeyboardShader gradientShader;
    private Paint gradientPaint;
    private float[] gradientColors;
    /**
     * 蒙版图层宽高（去掉边距）
     */
    private float layerWidth;
    private float layerHeight;
    /**
     * These initializers run after the super constructor returns and scale by display density: at
     * density 3, 50 dp gives 150 px and 40 dp gives 120 px.
     */
    private final float glowWidth = dpToPx(50);
    private final float emitterOffsetY = dpToPx(40);

    private ParticleEmitter inputBoxEmitter;
    private ParticleEmitter scanEmitter;

    private Paint inputBoxPaint;

    private Paint scanPaint;
    private final long fadeDuration = 600L;
    private int effectMode = 1000;
    private boolean isExpanded = true;// 是否键盘展开
    /**
     * Takes its value from emitterOffsetY, which is declared earlier and so already holds its
     * pixel value; moving this field above it would make it read 0.
     */
    private float glowRadius = emitterOffsetY;
    private float brightness = 0.0f;
    private float tintR = 0.0f;
    private float tintG = 0.0f;
    private float tintB = 0.0f;
    /**
     * Wall-clock time at which the current input-box run began; 0 means no run has started yet.
     */
    private long startTime = 0L;
    /**
     * Progress from the previous frame, kept to detect that the animation has restarted.
     */
    private float inputBoxProgress = 0f;

    private SpringInterpolator scanInterpolator = new SpringInterpolator(0, 1.0f, 0.3f, 1.0f, 1);
    private SpringInterpolator inputInterpolator = new SpringInterpolator(0, 1.0f, 1.0f, 1.0f, 1);

    private Animation2 inputBoxAnimator;
    private Animation2 scanAnimator;

    private final float scanRange = 120f;
    private final float inputRange = 40f;
    private final float scanAlpha = 1.0f;
    private final float inputAlpha = 1.0f;

    // 未设置色调时使用的默认值
    private final float tintStrength = 0.78f;
    private final float tintMidpoint = 0.5f;
    private final float tintFloor = 0.3f;

    /**
     * 构造方法
     * @param context context
     * @param isNeedSurfaceGradient 是否需要画渐变面
     * @param isNeedScanParticle 是否需要扫描波
     * @param isNeedInputBoxParticle 是否需要单向波
     */
    public KeyboardSurfaceLightEffect(Context context,boolean isNeedSurfaceGradient,boolean isNeedScanParticle,boolean isNeedInputBoxParticle) {
        super(context, 205, 1.0f);
        // 输入框粒子按实际经过的时间推进
        inputBoxAnimator = new Animation2(0, Integer.MAX_VALUE, progress -> {
            if (inputBoxEmitter != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // A progress lower than the previous frame's means a new run, so the clock
                // restarts. For example, startTime 1000 and now 1250 sets the emitter to 250 ms.
                // The emitter therefore follows real elapsed time rather than the progress value.
                if (startTime == 0L || progress < inputBoxProgress) {
                    startTime = currentTimeMillis;
                }
                inputBoxProgress = progress;
                long elapsed = currentTimeMillis - startTime;
                inputBoxEmitter.setTime(elapsed);
            }
        });
        scanAnimator = new Animation2(350, 3000, progress -> {
            ParticleEmitter emitter = scanEmitter;
            if (emitter != null) {
                // Progress is scaled to milliseconds: a progress of 0.5 sets the emitter to 1500
                // ms.
                emitter.setTime((long) (progress * 3000.0f));
            }
        }, () -> {
            ParticleEmitter emitter = scanEmitter;
            if (emitter != null) {
                emitter.setActive(false);
            }
        });
        Logger.debug(TAG, "[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=" + isNeedSurfaceGradient + ", isNeedScanParticle:" + isNeedScanParticle+ ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        initEffect();
        setHdr(1.6f);
        if(isNeedScanParticle){
            addScanParticles();
        }
        if (isNeedInputBoxParticle) {
            addInputBoxParticles();
        }
        // Without this flag gradientLayer stays null, so draw skips the offscreen layer and
        // setBounds leaves the shader alone.
        if (isNeedSurfaceGradient) {
            initGradientLayer(context);
        }
    }

    private float dpToPx(float dp) {
        // Converts dp to pixels with the display density; at density 2.75, 40 dp becomes 110 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private void initGradientLayer(Context context) {
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        gradientShader = new KeyboardShader(context);
        gradientPaint.setShader(gradientShader);
        gradientLayer = new RenderGroup.RoundRectNode(gradientPaint);
        addChild(gradientLayer);
    }

    private void updateEmitterPosition(float width, float height) {
        if(scanEmitter!=null){
            scanEmitter.setSize(width, height);
            // The emitter is centred horizontally and sits emitterOffsetY below the vertical
            // middle. With a 1000 px width, the fixed 300 px height from setBounds and density 3,
            // it lands at (500, 270).
            scanEmitter.setPosition(width / 2f, height / 2f + emitterOffsetY);
        }
    }

    protected void addInputBoxParticles() {
        Logger.debug(TAG, "addInputBoxParticleEmitter");
        ParticleShader inputBoxParticleShader = new ParticleShader(context);
        inputBoxParticleShader.setIntensity(0.9f);
        inputBoxPaint = new Paint();
        inputBoxPaint.setBlendMode(BlendMode.OVERLAY);
        PaintEffectUtils.setHdrInfo(inputBoxPaint, true, 3.0f);
        inputBoxPaint.setShader(inputBoxParticleShader);

        inputBoxEmitter = new ParticleEmitter(inputBoxPaint);

        inputBoxEmitter.setLooping(false);
        inputBoxEmitter.setSpeed(2.0f);
        inputBoxEmitter.setRandomDirection(true);
        inputBoxEmitter.setParticleCount(80);
        inputBoxEmitter.setLifetime(500);
        inputBoxEmitter.setRadius(40.0f);
        inputBoxEmitter.setShape(ParticleEmitter.SHAPE_ROUND);

        inputBoxEmitter.setMinSize(2f);
        inputBoxEmitter.setMaxSize(2f);
        inputBoxEmitter.setMotion(ParticleEmitter.MOTION_LINEAR);
        inputBoxEmitter.setScaleRange(2f, 2f);
        inputBoxEmitter.setFading(true);
        inputBoxEmitter.setAlphaRange(0.5f, 1.0f);
        inputBoxEmitter.setRotationRange(0.5f,1f);
        // 颜色：RGB 为灰色
        inputBoxEmitter.setStartColor(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f, 0.0f);
        inputBoxEmitter.setEndColor(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f, 0.0f);
        addChild(inputBoxEmitter);
        // The emitter's time is set only by this animator, so it advances only while group 4001
        // plays.
        addEffectToGroup(4001, inputBoxAnimator);
    }

    protected void addScanParticles() {
        Logger.debug(TAG, "addScanParticleEmitter");

        ParticleShader scanParticleShader = new ParticleShader(context);
        scanParticleShader.setIntensity(1.0f);
        scanPaint = new Paint();
        scanPaint.setBlendMode(BlendMode.OVERLAY);
        PaintEffectUtils.setHdrInfo(scanPaint, true, 3.0f);
        scanPaint.setShader(scanParticleShader);
        scanEmitter = new ParticleEmitter(scanPaint);
        scanEmitter.setLooping(false);
        scanEmitter.setSpeed(1.0f);
        scanEmitter.setRandomDirection(false);
        scanEmitter.setParticleCount(120);
        scanEmitter.setLifetime(2000);
        scanEmitter.setRadius(80.0f);
        scanEmitter.setShape(ParticleEmitter.SHAPE_ROUND);

        scanEmitter.setMinSize(1f);
        scanEmitter.setMaxSize(0.5f);
        scanEmitter.setMotion(ParticleEmitter.MOTION_LINEAR);
        scanEmitter.setScaleRange(2f, 2f);
        scanEmitter.setFading(true);
        scanEmitter.setAlphaRange(0.5f, 1.0f);
        scanEmitter.setRotationRange(0.5f,1f);
        scanEmitter.setStartColor(1,1,1, 1.0f, 0f, 0f, 0f, 0.0f);
        scanEmitter.setEndColor(1f, 1f, 1f, 1.0f, 0f, 0f, 0f, 0.0f);
        addChild(scanEmitter);
        // Registered under group 4003; the animator's end callback then deactivates this emitter.
        addEffectToGroup(4003, scanAnimator);
    }

    @Override
    public void draw(Canvas canvas) {
        RenderGroup.DrawNode layer = gradientLayer;
        if (layer != null) {
            // The layer bounds come from the gradient mask, so DST_IN trims only pixels this
            // effect draws inside that rectangle.
            canvas.saveLayer(0f, 0f, gradientLayer.getWidth(), gradientLayer.getHeight(), null);
        }
        super.draw(canvas);
        if (gradientLayer != null) {
            canvas.restore();
        }
    }

    @Override
    public void setBounds(int w, int h, int oldW, int oldH) {
        super.setBounds(w, h, oldW, oldH);
        Logger.debug(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldW + ", oldh:" + oldH
                + ", Padding: [" + leftMargin + ", " + topMargin + ", " + rightMargin + ", " + bottomMargin + "], mIsExpandKeyboardView:" + isExpanded);
        layerWidth = w - leftMargin - rightMargin;
        layerHeight = h - topMargin - bottomMargin;
        if (gradientLayer != null) {
            gradientLayer.setSize(layerWidth, layerHeight);
            gradientLayer.setCornerRadius(0 , 0);
        }
        if (gradientShader != null) {
            gradientShader.setSize(layerWidth, layerHeight);
            // Colors default to {1, 0, 0, 0} on the first bounds change and are reused on every
            // later one.
            if (gradientColors == null) {
                gradientColors = new float[]{1, 0, 0, 0};
            }
            gradientShader.setColors(gradientColors);
            gradientShader.setRadius(glowRadius);
            gradientShader.setGlowWidth(glowWidth);
            // effectMode 3000 selects shader mode 1, and the default 1000 selects mode 0. Any
            // other value leaves mode, tint and range unset; only size, colors, radius and glow
            // width are applied.
            if (effectMode == 3000) {
                gradientShader.setMode(1);
                if (isExpanded) {
                    // A custom tint is used only when all three components are positive; a tint
                    // with any zero channel falls back entirely to 0.78, 0.5 and 0.3.
                    if (tintR > 0f && tintG > 0f && tintB > 0f) {
                        gradientShader.setTint(tintR, tintG, tintB);
                    } else {
                        gradientShader.setTint(tintStrength, tintMidpoint, tintFloor);
                    }
                    gradientShader.setScanRange(layerHeight, glowRadius, glowWidth);
                } else {
                    // When collapsed, only the red component is read, as a strength; a value of 0
                    // falls back to tintStrength 0.78.
                    if (tintR > 0f) {
                        gradientShader.setStrength(tintR);
                    } else {
                        gradientShader.setStrength(tintStrength);
                    }
                    gradientShader.setInputRange(glowRadius, glowWidth);
                }
            } else if (effectMode == 1000) {
                gradientShader.setMode(0);
                // With the default brightness of 0, the strength is 1.0 whether or not the
                // keyboard is expanded.
                if (brightness > 0f) {
                    gradientShader.setStrength(brightness);
                } else if (isExpanded) {
                    gradientShader.setStrength(1.0f);
                } else {
                    gradientShader.setStrength(1.0f);
                }
                gradientShader.setInputRange(glowRadius, glowWidth);
            }
        }
        // The scan emitter is laid out against a fixed 300 px height rather than layerHeight, so
        // its position does not follow the view's height.
        updateEmitterPosition(layerWidth, 300f);
    }

}
