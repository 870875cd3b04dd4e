/*
 * Turns a single touch stroke into a glowing smear, then into a fading effect and optionally an
 * animated outline once the finger lifts. Touches append quadratic segments to smearPath under its
 * lock, and a background HandlerThread recomputes the trail from it on each animation frame.
 * onDraw layers the background path, particles, shadow and halo. ACTION_UP sets complete, starts
 * the fade group and, with showOutline on, builds an outer contour through a native routine found
 * by reflection and hands it to OutlineRenderer. The fade's end callback sets fadeComplete, after
 * which onDraw shows only the outline; every constructor applies params through setSmearType
 * before use.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.animation2.Animation2;
import app.animation2.AnimationManager;
import smear.SmearFastDefaults;
import smear.SmearParams;
import smear.SmearParamsLoader;
import app.blur.BlurRenderer;
import effect.SmearEffect;
import shader.AnimatedShader;
import util.Logger;
import util.PaintEffectUtils;
import util.ReflectUtil2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SmearView extends View {
    private static final String TAG = "SmearView";
    private static final int SMEAR_ANIMATE_ID = 1000;
    private static final int FADE_ANIMATE_ID = 1001;

    private AnimatedShader shader; // 着色器
    private Paint shaderPaint;
    private SmearEffect smearRenderer; // 粒子拖尾效果
    private VelocityTracker velocityTracker; // 速度追踪器
    private final float defaultScale = 2.0f; // 默认光效缩放倍数
    private Paint haloPaint; // 光晕画笔
    private Paint shadowPaint; // 阴影画笔
    private Handler pathHandler;
    private HandlerThread pathThread;
    private AnimationManager animator;
    private Path outlinePath;// 已照亮轮廓路径
    private OutlineRenderer outlineRenderer; // 已照亮轮廓渲染器
    private Paint highlightPaint;
    private Paint smearPaint; // 主画笔
    private SmearRenderer trailRenderer; // 拖尾渲染器
    private int viewWidth;
    private int viewHeight;
    private float lastX;
    private float lastY;
    private float innerOffset;
    private float outerOffset;
    private BlurRenderer haloBlur; // 内晕模糊实现
    private BlurRenderer shadowBlur; // 投影模糊实现
    private Context context;
    /**
     * True from ACTION_UP until clear(); the particle frame callback reads it to stop posting
     * trail rebuilds.
     */
    private volatile boolean complete;
    private OnSmearStateListener stateListener;
    /**
     * Also used as the monitor that guards touch edits, resets and trail rebuilds.
     */
    private final Path smearPath = new Path(); // 全局路径，避免重复创建
    private SmearParams smearParams; // 配置参数对象
    private boolean selfHandleTouch = false;
    private boolean blurEnabled = true;
    private boolean onlyBgPath = false;
    private float blurRadius; // 背景轨迹模糊半径
    /**
     * Passed to trailRenderer.updatePath as its sampling step.
     */
    private int sampleStep = 1; // 轨迹采样步长
    private SmearType smearType = SmearType.SMEAR;
    private float strokeWidth;
    /**
     * Set by the fade animation's end callback; onDraw shows the outline only after it is set.
     */
    private boolean fadeComplete = false;

    private boolean showOutline;
    private boolean darkMode = false;
    private boolean defaultColors = true;
    private int nightMode = 0;

    public SmearView(Context context) {
        super(context);
        this.context = context;
        startPathThread();
        // startPathThread runs first so pathHandler exists before any trail work is posted.
        setSmearType(smearType); // 应用默认拖尾配置
    }

    public SmearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startPathThread();
        setSmearType(smearType); // 应用默认拖尾配置
    }

    public SmearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        startPathThread();
        setSmearType(smearType); // 应用默认拖尾配置
    }

    private Path buildOutlinePath(Path sourcePath, int width, int height) {
        PathMeasure pm = new PathMeasure(sourcePath, false);
        ArrayList<Point> pointList = new ArrayList<>();
        float[] pos = new float[2];
        float length = pm.getLength();

        //尽可能稠密的获取路径上的点传给so计算最外轮廓
        for (float distance = 0; distance <= length; distance += 2) {
            if (pm.getPosTan(distance, pos, null)) {
                pointList.add(new Point((int) pos[0], (int) pos[1]));
            }
        }

        List<Point> outerPoints = observeOuterContour(pointList, width, height);
        Logger.d(TAG, "outerPoints size:" + outerPoints.size());
        // 最外轮廓保存在outerPoints中
        Path path = new Path();
        // With fewer than 3 points there is nothing to smooth, so the points are joined with
        // lineTo; an empty list gives an empty path.
        if (outerPoints.size() < 3) {
            for (Point p : outerPoints) path.lineTo(p.x, p.y);
            return path;
        }

        // 2. 使用二次贝塞尔平滑曲线连接轮廓点
        Point start = outerPoints.get(0);
        path.moveTo(start.x, start.y);

        // Points are taken in pairs: odd indexes are control points, and each curve ends at the
        // midpoint of its control and the next point. With 5 points, P1 controls a curve to
        // mid(P1,P2), P3 one to mid(P3,P4), and the closing curve uses P4 as control back to P0.
        // With 4 points, P2 only shapes the first midpoint and P3 becomes the closing control.
        for (int i = 1; i < outerPoints.size() - 1; i += 2) {
            Point control = outerPoints.get(i);
            Point end = outerPoints.get(i + 1);
            path.quadTo(
                    control.x, control.y,
                    (control.x + end.x) / 2f,
                    (control.y + end.y) / 2f
            );
        }

        // 3. 闭合曲线（首尾连接）
        path.quadTo(
                outerPoints.get(outerPoints.size() - 1).x,
                outerPoints.get(outerPoints.size() - 1).y,
                start.x, start.y
        );

        return path;
    }

    private int dpToPx(float dp) {
        // Rounds half up: 2.5 dp at density 3 gives 7.5 + 0.5, which casts to 8.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private List<Point> observeOuterContour(List<Point> pointList, int width, int height) {
        List<Point> outerPoints = new ArrayList<>();
        Class<?> classObject;
        try {
            // Any failure to find or call the native routine is logged and leaves the list empty,
            // as does a result that is not a List; the caller then builds an empty path.
            classObject = Class.forName("com.vivo.livetextimageprocess.ImageProcessJni");
            Method method = classObject.getMethod("getOuterContour", List.class, int.class, int.class,
                    float.class, float.class, float.class);
            // The static method receives the sampled points, the view size and three further
            // numbers; on invoke, the int literals widen to the float parameters.
            Object contour = method.invoke(null, pointList, width, height, 0, 10, 3000);
            if (contour instanceof List<?>) {
                outerPoints = (List<Point>) contour;
            }
        } catch (Exception e) {
            Logger.e(TAG, "getOuterContour not found", e);
        }
        return outerPoints;
    }

    public SmearParams getSmearParams() {
        return smearParams;
    }

    public Path getSmearPath() {
        // Returns a copy, so callers cannot change the live stroke.
        Path path = new Path();
        path.set(smearPath);
        return path;
    }

    public RectF getSmearRectF() {
        RectF rectF = new RectF();
        // Bounds of the whole stroke, recomputed on each call.
        smearPath.computeBounds(rectF, true);
        return rectF;
    }

    /**
     * The background thread recomputes the trail from smearPath off the UI thread. It is quit in
     * onDetachedFromWindow and started again in onAttachedToWindow.
     */
    private void startPathThread() {
        pathThread = new HandlerThread("PathUpdateThread");
        pathThread.start();
        // The handler posts to this thread's looper, so trail updates run one after another off
        // the UI thread.
        pathHandler = new Handler(pathThread.getLooper());
    }

    /**
     * 初始化拖尾、光晕、阴影等效果
     */
    private void configureSmear() {
        shader = new AnimatedShader(context);
        // Intensity starts at 0.5, and the fade animation raises it toward 1.
        shader.setIntensity(0.5f);
        shaderPaint = new Paint();
        shaderPaint.setShader(shader);
        PaintEffectUtils.setHdrInfo(shaderPaint, true, smearParams.particleHdrValue);

        smearRenderer = new SmearEffect(shaderPaint);
        smearRenderer.setRoundSize(5f);
        smearRenderer.setAutoEmit(true);
        smearRenderer.setEmitRate(smearParams.emittedCountPerSec);
        smearRenderer.setLifetime(1000);
        smearRenderer.setFadeOut(true);
        smearRenderer.setSizeRatio(0.6667f);
        smearRenderer.setEmitMode(SmearEffect.EMIT_MODE_DEFAULT);
        // Equal min and max for size and speed give fixed base values, leaving particleRandomSize
        // as the only size variation.
        smearRenderer.setSizeRange(smearParams.particleStartSize, smearParams.particleStartSize);
        smearRenderer.setSizeVariance(smearParams.particleRandomSize);
        smearRenderer.setParticleCount(smearParams.emittedCountPerSec);
        smearRenderer.setMotionMode(SmearEffect.MOTION_MODE_DEFAULT);
        smearRenderer.setSpread(smearParams.emitterSweepAngle);
        smearRenderer.setSpeedRange(smearParams.particleSpeed, smearParams.particleSpeed);
        smearRenderer.setAlphaRange(0.5f, 1f);
        smearRenderer.setGravity(0f, 0f);
        float[] startColorA = colorToFloats(smearParams.bgParticleStartColor);
        float[] startColorB = colorToFloats(smearParams.bgParticleEndColor);
        // The start colour takes only RGB from bgParticleStartColor, with alpha fixed at 0.5,
        // while the end colour uses all four channels of bgParticleEndColor.
        smearRenderer.setStartColor(startColorA[0], startColorA[1], startColorA[2],
                0.5f, 0, 0, 0, 1f);
        smearRenderer.setEndColor(startColorB[0], startColorB[1], startColorB[2], startColorB[3],
                0, 0, 0, 0);
    }

    /**
     * 初始化视图和配置参数
     */
    private void initView() {
        Logger.d(TAG, "initView");
        PaintEffectUtils.init(getContext());
        ReflectUtil2.invokeMethod(this, "setNightMode", new Class[]{int.class}, new Object[]{0});

        // Widths and blur radii are converted once from dp; clear() and the fade animation start
        // from these values.
        strokeWidth = dpToPx(smearParams.brushWidth);
        blurRadius = dpToPx(smearParams.backGroundBlurWidth);
        outerOffset = dpToPx(smearParams.colorBlurWidth);
        innerOffset = dpToPx(smearParams.glowBlurWidth);

        // Paints and renderers are created only when null, so later setSmearParams calls reuse
        // them and just reapply settings.
        if (smearPaint == null) {
            smearPaint = new Paint();
        }
        smearPaint.setColor(smearParams.bgPathColor);
        smearPaint.setStyle(Paint.Style.STROKE);
        smearPaint.setStrokeWidth(strokeWidth);
        smearPaint.setStrokeCap(Paint.Cap.ROUND);
        smearPaint.setStrokeJoin(Paint.Join.ROUND);
        // A zero blur width leaves the background stroke without a mask filter.
        if (blurRadius != 0) {
            smearPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }

        if (shadowPaint == null) {
            shadowPaint = new Paint(); // 阴影
        }
        PaintEffectUtils.setHdrInfo(shadowPaint, true, smearParams.colorFulHdrValue);

        if (haloPaint == null) {
            haloPaint = new Paint(); // 光晕
        }
        PaintEffectUtils.setHdrInfo(haloPaint, true, smearParams.glowHdrValue);

        if (highlightPaint == null) {
            highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setMaskFilter(new android.graphics.BlurMaskFilter(dpToPx(smearParams.circleBlurWidth), android.graphics.BlurMaskFilter.Blur.NORMAL));
        PaintEffectUtils.setHdrInfo(highlightPaint, true, smearParams.colorFulHdrValue);

        if (trailRenderer == null) {
            trailRenderer = new SmearRenderer(this);
        }

        if (outlineRenderer == null) {
            outlineRenderer = new OutlineRenderer(getContext());
        }

        if (smearRenderer == null) {
            configureSmear();
        }

        if (haloBlur == null) {
            haloBlur = new BlurRenderer(context, null, defaultScale); // 自定义模糊渲染
        }
        applyBlur(haloBlur, innerOffset);

        if (shadowBlur == null) {
            shadowBlur = new BlurRenderer(context, null, defaultScale); // 自定义模糊渲染
        }
        applyBlur(shadowBlur, outerOffset);

        // 创建动画管理器
        if (animator == null) {
            animator = new AnimationManager();
            animator.setFrameRate(SmearFastDefaults.defaultDurationFrames);
        }
        // 粒子动画(smear)和光效渐变动画(fade)按分组ID管理
        Animation2 sa = new Animation2(0, 6000000, new LinearInterpolator(),
                value -> {
                    // The value runs 0..1 over 6,000,000 ms, so multiplying back gives elapsed ms;
                    // for example, 0.5 becomes 3,000,000.
                    smearRenderer.updateTime((long) (value * 6000000f));

                    // Until the finger lifts, each frame posts a trail rebuild to the path thread
                    // under the smearPath lock; after detach, the null handler skips the post.
                    if (!complete) {
                        if (pathHandler != null) {
                            pathHandler.post(() -> {
                                long t = System.currentTimeMillis();
                                if (!onlyBgPath) {
                                    synchronized (smearPath) {
                                        trailRenderer.updatePath(smearPath, sampleStep);
                                    }
                                }
                            });
                        }
                    }
                    invalidate();
                }, () -> {

            Logger.d(TAG, "particle animation end");
        });
        animator.addAnimation(SMEAR_ANIMATE_ID, sa);

        Animation2 fa = new Animation2(0, smearParams.featherTime, new LinearInterpolator(),
                value -> {
                    // ratio falls from 1 to 0 as the fade runs.
                    float ratio = 1f - value;
                    // 拖尾线宽随动画缩小
                    trailRenderer.setScale(smearParams.featherReduceWidthRadio + (1f - smearParams.featherReduceWidthRadio) * ratio);

                    // 光晕和阴影模糊半径随动画增大
                    if (blurEnabled) {
                        // Both sigmas grow by up to featherBlurValue dp above their base, still
                        // capped at 99; with setBlur(false) they stay where they were.
                        applyBlur(shadowBlur, outerOffset + dpToPx(smearParams.featherBlurValue) * (1 - ratio));
                        applyBlur(haloBlur, innerOffset + dpToPx(smearParams.featherBlurValue) * (1 - ratio));
                    }

                    // 画笔透明度随动画衰减
                    int alpha = (int) (255 * ratio);
                    // Alpha follows ratio (value 0.25 gives 191), while shader intensity climbs
                    // from 0.5 to 1.
                    haloPaint.setAlpha(alpha);
                    shadowPaint.setAlpha(alpha);
                    highlightPaint.setAlpha(alpha);
                    if (shaderPaint != null) shaderPaint.setAlpha(alpha);
                    if (shader != null) {
                        shader.setIntensity(0.5f + (1 - ratio) * 0.5f);
                    }
                    invalidate();
                }, () -> {
            // Stops the particle group. The outline animation starts only if the background thread
            // has already stored the contour, and fadeComplete then lets onDraw switch to the
            // outline.
            animator.cancelGroup(SMEAR_ANIMATE_ID);

            if (outlinePath != null) {
                outlineRenderer.start();
            }
            fadeComplete = true;
            if (stateListener != null) {
                stateListener.onFadeEnd();
            }
        });
        animator.addAnimation(FADE_ANIMATE_ID, fa);
        // Every outline progress step triggers a redraw.
        outlineRenderer.setListener(value -> invalidate());
    }

    /**
     * 完全重置拖尾状态
     */
    public void clear() {
        Logger.d(TAG, "clear");
        // Locked because the path thread reads smearPath during trail rebuilds.
        synchronized (smearPath) {
            smearPath.reset();
        }
        // 每次重置光效，都要取消这两个动画
        animator.cancelGroup(SMEAR_ANIMATE_ID);
        animator.cancelGroup(FADE_ANIMATE_ID);
        complete = false;
        fadeComplete = false;
        if (trailRenderer != null) {
            trailRenderer.reset();
        }
        // The outline is dropped only when showOutline is on.
        if (showOutline && outlinePath != null && outlineRenderer != null) {
            outlinePath = null;
            outlineRenderer.stop();
        }
        // 重置模糊效果
        applyBlur(shadowBlur, outerOffset);
        applyBlur(haloBlur, innerOffset);
        shadowPaint.setMaskFilter(null);
        haloPaint.setMaskFilter(null);
        shadowPaint.setAlpha(255);
        haloPaint.setAlpha(255);
        highlightPaint.setAlpha(255);
        configureSmear();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pathThread == null) {
            startPathThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "onDetachedFromWindow");

        // 取消所有动画
        if (animator != null) {
            animator.cancelAll();
        }

        // 停止后台线程
        if (pathThread != null) {
            // quitSafely lets messages already due finish. Clearing pathHandler stops the frame
            // callback from posting, and a later attach creates a new thread.
            pathThread.quitSafely();
            pathThread = null;
        }
        if (pathHandler != null) {
            pathHandler.removeCallbacksAndMessages(null);
            pathHandler = null;
        }

        // Dropping the outline keeps onDraw from showing it after reattach until a new stroke
        // completes.
        if (outlinePath != null && outlineRenderer != null) {
            outlinePath = null;
            outlineRenderer.stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 处理已照亮轮廓绘制
        if (complete && showOutline && fadeComplete && outlinePath != null) {
            outlineRenderer.draw(canvas);
            return;
        }

        // 获取拖尾路径
        Path p = trailRenderer.getPath();
        // In this mode the raw touch path is drawn and the smoothed trail path is ignored.
        if (onlyBgPath) {
            canvas.drawPath(smearPath, smearPaint);
            return;
        }

        // 绘制背景路径
        canvas.save();
        // Layers are drawn back to front: background stroke, particles, shadow with highlight,
        // then halo.
        canvas.drawPath(p, smearPaint);
        canvas.restore();

        // 绘制高亮拖尾
        smearRenderer.draw(canvas);

        // 绘制阴影（投影）
        trailRenderer.drawSmear(canvas,
                shadowPaint,
                defaultScale,
                shadowBlur,
                highlightPaint);

        // 绘制光晕（内发光）
        trailRenderer.drawFade(canvas,
                haloPaint,
                defaultScale,
                haloBlur);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 视图大小变化时，更新渲染器和模糊实现的尺寸
        trailRenderer.setSize(w, h);
        viewWidth = w;
        viewHeight = h;
        haloBlur.setSize(w, h);
        shadowBlur.setSize(viewWidth, viewHeight);
        // OutlineRenderer is sized only when outlines are enabled, and setShowOutline sizes it
        // later if the view already has a size. It must be sized before setPath.
        if (showOutline) {
            outlineRenderer.setSize(viewWidth, viewHeight);
        }
    }

    /**
     * 处理触摸事件，生成拖尾路径
     */
    public void handleTouch(MotionEvent event) {
        // Every event, ACTION_DOWN included, is rejected here, so touches stay ignored until the
        // owner calls clear().
        if (complete) {
            Logger.d(TAG, "isComplete:" + complete);
            return;
        }
        // 速度追踪，静止时停止粒子发射
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下，开始新一轮拖尾
                Logger.d(TAG, "ACTION_DOWN");
                // clear() cancels both animation groups and rebuilds the particles before the new
                // stroke starts.
                clear();
                synchronized (smearPath) {
                    smearPath.reset();
                    smearPath.moveTo(x, y);
                }
                // 启动拖尾动画
                animator.startGroup(SMEAR_ANIMATE_ID);
                lastX = x;
                lastY = y;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // 手指移动，平滑连接新点
                float cX = (lastX + x) / 2;
                float cY = (lastY + y) / 2;
                synchronized (smearPath) {
                    smearPath.quadTo(lastX, lastY, cX, cY);
                }
                smearRenderer.setEmitterPosition(x, y);
                // Adding 270 and 360 before the modulo keeps the result in 0..360 and rotates it:
                // moving right (0 degrees) gives 270, and moving down (90 degrees) gives 0.
                float angle = (float) ((Math.toDegrees(Math.atan2(y - lastY, x - lastX)) + 270.0 + 360.0) % 360.0);
                smearRenderer.setEmitterAngle(angle);
                lastX = x;
                lastY = y;
                // Units of 1000 give pixels per second; below 30 px/s, emission stops until the
                // finger speeds up.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = (float) Math.hypot(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                if (velocity < 30) { // 静止
                    smearRenderer.setEmitRate(0);
                } else {
                    smearRenderer.setEmitRate(smearParams.emittedCountPerSec);
                }
                break;

            case MotionEvent.ACTION_UP:
                // 手指抬起，结束拖尾
                complete = true;
                // 启动光效渐变动画
                animator.startGroup(FADE_ANIMATE_ID);
                smearRenderer.setEmitRate(0);
                if (stateListener != null) {
                    // The listener receives copies of the stroke and its bounds.
                    stateListener.onSmearComplete(getSmearPath(), getSmearRectF());
                }
                // 启动已照亮轮廓动画
                if (showOutline) {
                    // The contour is built on the path thread, which keeps the native call off the
                    // UI thread; the result is stored in outlinePath and passed to OutlineRenderer
                    // there.
                    pathHandler.post(() -> {
                        outlinePath = buildOutlinePath(smearPath, viewWidth, viewHeight);
                        outlineRenderer.setPath(outlinePath);
                    });
                }
                break;
        }
    }

    /**
     * 设置模糊参数，兼容不同模糊实现
     */
    private void applyBlur(BlurRenderer rednerEffect, float blurRadius) {
        float maxRadius = 99f;

        // Same 99 cap as OutlineRenderer; for example, 150 becomes 99.
        if (blurRadius > maxRadius) blurRadius = maxRadius;
        rednerEffect.setSigma(blurRadius);
    }

    /**
     * 颜色int转float数组，适配着色器
     */
    private float[] colorToFloats(int color) {
        // Returns RGBA from an ARGB int; for example, 0xFF00FF00 gives {0, 1, 0, 1}.
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        float a = ((color >> 24) & 0xFF) / 255f;
        return new float[]{r, g, b, a};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When this is false, the owner must forward events to handleTouch itself.
        if (selfHandleTouch) {
            handleTouch(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 是否开启模糊
     */
    public void setBlur(boolean enable) {
        // Only the fade animation reads this; clear() still resets both blurs.
        this.blurEnabled = enable;
    }

    @Deprecated
    public void setCustomSmearType(int strokeWidth) {
        smearType = SmearType.CUSTOM;
        this.strokeWidth = strokeWidth;
        // smearPaint must already exist, which the constructors ensure through initView.
        smearPaint.setStrokeWidth(this.strokeWidth);
    }

    /**
     * 是否仅显示背景路径（隐藏高亮拖尾）
     */
    public void setHasOnlyBgPath(boolean hasOnlyBgPath) {
        this.onlyBgPath = hasOnlyBgPath;
        invalidate();
    }

    public void setOnSmearStateListener(OnSmearStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * 设置是否自处理onTouch
     */
    public void setSelfHandleTouchEvent(boolean selfHandle) {
        selfHandleTouch = selfHandle;
    }

    public void setShowOutline(boolean showOutline) {
        this.showOutline = showOutline;
        if (viewWidth > 0 && viewHeight > 0) {
            outlineRenderer.setSize(viewWidth, viewHeight);
        }
    }

    /**
     * 设置模版参数类
     */
    public void setSmearParams(SmearParams params) {
        this.smearParams = params;
        // initView creates trailRenderer if needed, so refreshParams must come after it.
        initView();
        trailRenderer.refreshParams();
    }

    public void setSmearType(SmearType smearType) {
        this.smearType = smearType;
        // Each call rebuilds the params and reapplies them through initView.
        setSmearParams(SmearParamsLoader.create(smearType, darkMode, defaultColors));
    }

    public enum SmearType {
        SMEAR,
        CIRCLE_SEARCH,
        CUSTOM
    }

    /**
     * onSmearComplete fires on ACTION_UP, and onFadeEnd fires when the fade animation ends.
     */
    public interface OnSmearStateListener {
        void onSmearComplete(Path path, RectF smearRectF);

        void onFadeEnd();
    }
}
