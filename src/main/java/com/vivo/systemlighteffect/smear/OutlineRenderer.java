/*
 * Draws a finished outline as a glowing, animated band with a crisp white stroke on top. setSize
 * must come before setPath. setPath derives an offset copy of the outline, rasterizes that copy
 * into an alpha bitmap whose values encode distance along it, and binds the bitmap as the runtime
 * shader's pathMap input. draw strokes the offset path with that shader inside a blurred
 * RenderNode, then strokes the outline itself over it. A looping animation started by start()
 * feeds a progress uniform to the shader and reports each value to the listener, so the owner can
 * redraw.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import app.animation2.Animation2;
import app.animation2.AnimationManager;
import smear.SmearFastDefaults;
import smear.SmearTuning;
import app.blur.BlurRenderer;
import res.ShaderResources;
import util.DimenUtils;
import util.PaintEffectUtils;
import util.ResourceLoader;

/**
 * 绘制已照亮轮廓（外轮廓+内轮廓+发光+内晕）
 */
public class OutlineRenderer {
    private Context context;
    /**
     * Reused by every setPath: buildOffsetPath resets and refills it, and both the path bitmap and
     * draw read this field.
     */
    private Path offsetPath;
    /**
     * Null until setPath runs, and draw does nothing while it is null.
     */
    private Path outline;
    private float innerOffset; // 内晕模糊半径
    private RuntimeShader colorShader;// 运行时着色器
    private Paint smoothPaint; // 画笔
    private BlurRenderer blurEffect; // 模糊渲染器
    private Paint strokePaint;    // 高亮描边画笔
    private PathBitmapRenderer pathBitmapper;// 轨迹渲染器
    private AnimationManager animator;// 动画管理器
    private ProgressListener listener; // 进度回调监听器
    /**
     * Set by setSize; draw clamps the blur rectangle to width and height.
     */
    private int width;
    private int height;

    // 复用的边界对象
    private final RectF bounds = new RectF();

    // 着色器内部颜色变量（统一管理、无歧义）
    private int color1 = SmearTuning.startColorA;
    private int color2 = SmearTuning.startColorB;
    private int color3 = SmearTuning.endColorA;
    private int color4 = SmearTuning.endColorB;
    private int color5 = SmearTuning.glowColor;

    // 轨迹等比例放大倍数
    private final float baseScale = 2;

    private float strokeWidth;

    public OutlineRenderer(Context context) {
        this.context = context;
        PaintEffectUtils.init(context);
        pathBitmapper = new PathBitmapRenderer(context);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Width, alpha, blur radius and HDR value all come from SmearTuning, with dp values
        // converted to pixels once here.
        strokePaint.setStrokeWidth(DimenUtils.dpToPx(this.context, SmearTuning.sweepSegments));
        strokePaint.setAlpha((int) (SmearTuning.featherRatio * 255));
        strokePaint.setMaskFilter(new BlurMaskFilter(DimenUtils.dpToPx(this.context, SmearTuning.particleLimit),
                BlurMaskFilter.Blur.NORMAL));
        PaintEffectUtils.setHdrInfo(strokePaint, true, SmearTuning.scaleMax);

        // strokeWidth and innerOffset also pad the blur rectangle in draw.
        strokeWidth = DimenUtils.dpToPx(this.context, SmearTuning.trailCount);
        innerOffset = DimenUtils.dpToPx(this.context, SmearTuning.emitterCount);

        smoothPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smoothPaint.setStyle(Paint.Style.STROKE);
        smoothPaint.setStrokeWidth(strokeWidth);
        smoothPaint.setAlpha((int)(SmearTuning.dampingRatio * 255));
        PaintEffectUtils.setHdrInfo(smoothPaint, true, SmearTuning.scaleY);
        // The five colour uniforms are set here and again on every draw. pathMapScale carries the
        // same scaleX factor that PathBitmapRenderer applies to coordinates and buffer size.
        colorShader = new RuntimeShader(ResourceLoader.readRawResource(context, ShaderResources.outlineShader));
        colorShader.setFloatUniform("uColor1", colorToFloats(color1));
        colorShader.setFloatUniform("uColor2", colorToFloats(color2));
        colorShader.setFloatUniform("uColor3", colorToFloats(color3));
        colorShader.setFloatUniform("uColor4", colorToFloats(color4));
        colorShader.setFloatUniform("uColor5", colorToFloats(color5));
        colorShader.setFloatUniform("pathMapScale", SmearTuning.scaleX);
        smoothPaint.setShader(colorShader);

        blurEffect = new BlurRenderer(context, null, baseScale);
        // Sigma is the innerOffset pixel value, capped at 99 by applyBlur.
        applyBlur(blurEffect, innerOffset);
        offsetPath = new Path();
        // 创建动画管理器
        animator = new AnimationManager();
        animator.setFrameRate(SmearFastDefaults.defaultDurationFrames);
        // 初始化动画
        Animation2 animation = new Animation2(0, SmearTuning.timeoutMillis,
                value -> {
                    // 使用原始进度值控制动画循环
                    colorShader.setFloatUniform("progress", value);
                    // 通知UI更新
                    if (listener != null) {
                        // The progress uniform is set before the listener runs, so a redraw the
                        // listener triggers already sees the new value.
                        listener.onProgress(value);
                    }
                }, () -> {
        });

        // The repeat bound of Integer.MAX_VALUE keeps the progress looping in practice; stop()
        // ends it through cancelAll.
        animation.setRepeat(1, Integer.MAX_VALUE); // 设置较大重复次数
        animator.addAnimation(animation);
    }

    // 创建沿法线方向等距偏移的路径
    private Path buildOffsetPath(Path path) {
        // PathMeasure here covers only the first contour of the path, so later contours are not
        // offset.
        PathMeasure pm = new PathMeasure(path, false);
        float length = pm.getLength();

        float[] pos = new float[2];
        float[] tan = new float[2];
        // Resetting the shared field means each call replaces the previous result, and the same
        // Path object is returned.
        offsetPath.reset();
        boolean first = true;

        // 沿原始路径采样并计算法线方向
        for (float dist = 0; dist <= length; dist += 2) {
            // Samples every 2 px. The tangent from getPosTan is rotated a quarter turn to (-ty,
            // tx); for example, tangent (1,0) gives normal (0,1).
            pm.getPosTan(dist, pos, tan);
            // 计算法线方向（切线的垂直方向）
            float normalX = -tan[1];
            float normalY = tan[0];
            // 归一化法线向量
            float normalLength = (float) Math.sqrt(normalX * normalX + normalY * normalY);
            float scale = DimenUtils.dpToPx(context, SmearTuning.maxStrokeWidth);
            normalX /= normalLength;
            normalY /= normalLength;
            // 计算偏移后的新坐标点
            float offsetX = pos[0] + normalX * scale;
            float offsetY = pos[1] + normalY * scale;

            // The first sample starts the polyline and the rest join it with straight segments, so
            // the result is one open contour.
            if (first) {
                offsetPath.moveTo(offsetX, offsetY);
                first = false;
            } else {
                offsetPath.lineTo(offsetX, offsetY);
            }
        }

        return offsetPath;
    }

    /**
     * 设置模糊半径，兼容不同模糊实现
     */
    private void applyBlur(BlurRenderer renderEffect, float blurRadius) {
        float maxRadius = 99f;

        // Sigma is capped at 99: a request of 120 sets 99, while values at or below 99 pass
        // unchanged.
        if (blurRadius > maxRadius) blurRadius = maxRadius;
        renderEffect.setSigma(blurRadius);
    }

    private float[] colorToFloats(int c) {
        // Unpacks ARGB into the RGBA order the shader uniforms use; for example, 0x80FF0000 gives
        // {1, 0, 0, 0.502}.
        float a = ((c >> 24) & 0xFF) / 255f;
        float r = ((c >> 16) & 0xFF) / 255f;
        float g = ((c >> 8) & 0xFF) / 255f;
        float b = (c & 0xFF) / 255f;
        return new float[]{r, g, b, a};
    }

    /**
     * 绘制已照亮轮廓（内轮廓+发光+阴影）
     */
    public void draw(Canvas canvas) {
        // Nothing is drawn until setPath has supplied the outline.
        if (outline == null || offsetPath == null || canvas == null) return;

        // 传递颜色给shader
        colorShader.setFloatUniform("uColor1", colorToFloats(color1));
        colorShader.setFloatUniform("uColor2", colorToFloats(color2));
        colorShader.setFloatUniform("uColor3", colorToFloats(color3));
        colorShader.setFloatUniform("uColor4", colorToFloats(color4));
        colorShader.setFloatUniform("uColor5", colorToFloats(color5));

        // 1. 确定绘制内容的边界
        offsetPath.computeBounds(bounds);
        // 2. 将边界向外扩展线宽与"内晕"的距离
        float blurPadding = (strokeWidth + innerOffset);
        // Offset-path bounds of 100..200 with strokeWidth 4 and innerOffset 6 grow to 90..210
        // before clamping.
        bounds.inset(-blurPadding, -blurPadding); // 向外扩展，为模糊留出空间

        // 3. 裁剪扩展后的边界到View的实际尺寸内，防止绘制区域无效
        if (bounds.left <= 0) bounds.left = 0;
        if (bounds.top <= 0) bounds.top = 0;
        if (bounds.right >= width) bounds.right = width;
        if (bounds.bottom >= height) bounds.bottom = height;

        // 4. 放大Canvas，RenderNode内部再缩小回来
        canvas.save();
        // The doubled canvas and the halving inside the recording cancel out for the path
        // coordinates, so the offset path lands where it was computed.
        canvas.scale(2f, 2f);
        // 5. 将内轮廓路径绘制到RenderNode上进行模糊
        RenderNode blurRenderNode = blurEffect.recordBlurInRect(bounds, (cp, paint) -> {
            cp.scale(1f / 2, 1f / 2);
            cp.drawPath(offsetPath, smoothPaint);
        });
        canvas.drawRenderNode(blurRenderNode);
        // 6. 在原始Canvas上绘制外轮廓
        canvas.restore();
        // Restoring first puts the white stroke at unscaled coordinates, and drawing it last
        // places it above the blurred band.
        canvas.drawPath(outline, strokePaint);
    }

    public void setListener(ProgressListener listener1) {
        this.listener = listener1;
    }

    public void setPath(Path outlinePath) {
        // buildOffsetPath fills offsetPath, which renderPath then reads, so this order is
        // required. renderPath also needs setSize to have run, because PathBitmapRenderer
        // allocates its bitmap in resize.
        buildOffsetPath(outlinePath);
        this.outline = outlinePath;
        Bitmap bitmap = pathBitmapper.renderPath(offsetPath, baseScale);
        // CLAMP repeats the edge pixels for lookups that fall outside the bitmap.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        colorShader.setInputShader("pathMap", bitmapShader);
    }

    public void setSize(int width1, int height1) {
        this.width = width1;
        this.height = height1;
        // Both helpers are resized to the same view size.
        pathBitmapper.resize(width1, height1);
        blurEffect.setSize(width1, height1);
    }

    /**
     * 启动动画
     */
    public void start() {
        animator.start();
    }

    /**
     * 停止动画
     */
    public void stop() {
        // 这里调用AnimationManager的cancelAll()方法来停止所有动画
        animator.cancelAll();
    }

    /**
     * Receives each progress value produced by the looping outline animation.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

}
