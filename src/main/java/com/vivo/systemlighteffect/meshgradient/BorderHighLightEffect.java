/*
 * Draws an animated highlight along the border of a circle, a rounded rectangle or an arbitrary
 * path, using up to three render nodes: a swept-colour edge stroke, a blurred inner stroke and a
 * filled linear gradient. setShapeType creates the nodes for the chosen shape, and updateSize,
 * reached through setBounds, lays them out and rebuilds the clip path, the sweep stops and the
 * shaders. setSweepRotation turns the sweep through a shared matrix. Two registered animations
 * fade alpha in and out through updateAlpha, and enableBlur must precede setShapeType because node
 * creation reads it.
 */
package com.vivo.systemlighteffect.meshgradient;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.SystemProperties;
import android.os.Trace;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.lang.reflect.Method;

import app.animation2.Animation2;
import app.blur.RenderGroup;
import b5.BlurEdgeDrawer;
import app.effect2.BaseEffect;
import util.DimenUtils;
import util.Logger;
import util.PaintEffectUtils;
import util.ReflectUtil2;
import app.ui.VibrancyUtils;

/**
 * 边界流光效果:实现边界的扫光效果
 */
public class BorderHighLightEffect extends BaseEffect {
    /**
     * Picks which size setBounds uses: when true the incoming width and height, otherwise the last
     * full size given to updateSize.
     */
    private boolean isSystemSizeChange;
    /**
     * Child node for the swept edge stroke; it and the inner and gradient nodes below stay null
     * unless setShapeType asked for that layer, and each use checks for null.
     */
    private RenderGroup.DrawNode edgeDrawer;
    private RenderGroup.DrawNode innerDrawer;
    private RenderGroup.DrawNode gradientDrawer;
    private int vibrancyMode;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * 1 selects circle nodes, 2 rounded-rectangle nodes, and any other value the path-based
     * BlurEdgeDrawer nodes.
     */
    private int shapeType;
    private int maxAlpha;
    private int rotationSpeed;
    /**
     * Outline for the path shape; updateSize computes pathBounds from it, which gives the centre
     * and size for the fill gradient and for rotateEdge.
     */
    private Path path;
    private RectF pathBounds;
    private float cornerRadiusX;
    private float cornerRadiusY;
    /**
     * Upward shift given to the inner node for rounded rectangles; its post-draw listener
     * translates the canvas back down by this amount before clipping so the clip lines up with the
     * edge.
     */
    private int innerOffsetY;
    private final int innerColorA;
    private final int innerColorB;
    /**
     * Alpha the edge paint reaches when alphaProgress is 1.
     */
    private final float maxEdgeAlpha;
    /**
     * Nine colours paired one-to-one with sweepPositions as the stops of the sweep gradient.
     */
    private int[] sweepColors;
    private float strokeWidth;
    /**
     * Stops from 0 to 1, recomputed from the size on every updateSize unless setSweepStops
     * supplied them.
     */
    private float[] sweepPositions;

    /**
     * Linear gradient for the fill node, rebuilt by createCircleGradient and createRectGradient.
     */
    private LinearGradient edgeGradient;

    /**
     * Sweep gradient on the edge paint, recreated on every size update and rotated through
     * rotateMatrix.
     */
    private Shader sweepShader;

    private Paint edgePaint;   //边界画笔
    private Paint innerPaint;  //内层画笔
    private Paint gradientPaint;  //内部渐变画笔
    /**
     * Cached result of the reflective lookup in clipCanvasPath.
     */
    private Method clipG2PathMethod;

    private float centerX;   //扫光绘制中心点X
    private float centerY;   //扫光绘制中心点Y
    /**
     * Overwritten by computeSegmentAngles with the corner angle in degrees, which rotateEdge calls
     * subtract from the requested rotation.
     */
    private float startAngle;  //起始角度,默认0
    private float sizeLimit;
    private float startDegree;
    /**
     * Last angle passed to setSweepRotation; updateSize reapplies it whenever it is non-zero.
     */
    private float rotation;

    /**
     * Full size last passed to updateSize, before padding is removed.
     */
    private int lastWidth;
    private int lastHeight;

    private boolean isSweepEnabled;

    /**
     * Every width here is twice its dp value, in pixels; applyInnerBlur picks one per inner light
     * type.
     */
    private final float strokeWidthSmall;  //small 效果下边界线的宽度为1.5
    private final float strokeWidthMedium;
    private final float strokeWidthThin;
    private final float strokeWidthLarge;

    /**
     * Radii for the BlurMaskFilter chosen in applyInnerBlur, converted from dp to pixels.
     */
    private final float blurRadiusSmall;  //small 效果下blur强度为8dp
    private final float blurRadiusLarge;  //Large 效果下blur强度为35dp
    private final float blurRadiusMedium;
    private final float blurRadiusXLarge;

    private int highlightColor1;
    private int highlightColor2;
    private int highlightColor3;
    private int highlightColor4;
    private int highlightColor5;

    private float alphaProgress;   //alpha透明度
    private float sweepProgress;   //扫光进程

    /**
     * Each animation callback moves sweepProgress animStep times as far as alphaProgress, so with
     * 2 the sweep reaches its clamp in about half the steps.
     */
    private float animStep;  //动画步长

    /**
     * Clip applied after a node draws while isDrawEnabled is set; rebuilt from the shape on every
     * size update.
     */
    private final Path clipPath;

    /**
     * Shared by rotateEdge for the sweep shader and the rebuilt fill gradient so both turn by the
     * same angle about the same centre.
     */
    private final Matrix rotateMatrix;

    /**
     * Content rectangle after padding, used for the rounded-rectangle clip.
     */
    private final RectF tempRect;

    /**
     * Two stops for the fill gradient, running from innerColorA at the start point to innerColorB
     * at the end point.
     */
    private int[] gradientColors;
    private float[] gradientPositions;

    private boolean isBlurEnabled;
    private float blurRadius;  //默认为0

    //绘制后是否按路径裁剪
    private boolean isDrawEnabled;

    /**
     * Set by enableBlur; read when nodes are built and when progress is pushed to BlurEdgeDrawer
     * nodes.
     */
    private boolean isBlurConfigured;

    /**
     * Passed to each BlurEdgeDrawer when it is constructed, so a later change does not reach
     * existing nodes.
     */
    private int blurStyle;

    //内层高光类型
    private int innerLightType;

    //边界流光位置是否被外部设置过
    private boolean isEdgePosCustom;

    /**
     * 构造函数
     *
     * @param context 系统上下文
     */
    public BorderHighLightEffect(Context context) {
        super(context);
        /** 默认系统模板参数 **/
        this.isSystemSizeChange = true;
        this.maxAlpha = 255;
        this.shapeType = 1; //默认圆形
        this.strokeWidth = 12.0f;     //画笔宽度,开发者配置值的2倍
        this.cornerRadiusX = 50f;
        this.cornerRadiusY = 50f;
        this.maxEdgeAlpha = 153f;

        // Five translucent white tones that sweepColors arranges into the nine gradient stops.
        this.highlightColor1 = 0x55ffffff;
        this.highlightColor2 = 0x2affffff;
        this.highlightColor3 = 0x0cffffff;
        this.highlightColor4 = 0x35ffffff;
        this.highlightColor5 = 0x1affffff;
        /** 默认系统模板参数 **/

        this.isSweepEnabled = false;

        this.alphaProgress = 0f;  //整个流光效果透明度
        this.sweepProgress = 0f;  //扫光效果透明度

        //总共有四个顶点,边界会被顶点分割成8个小段
        this.sweepColors = new int[]{
                highlightColor5, highlightColor4, highlightColor5, highlightColor3, highlightColor2, highlightColor1, highlightColor2, highlightColor3, highlightColor5
        };

        // All zeros until the first size update fills in real stops.
        this.sweepPositions = new float[9];  // 分段渐变按照顶点修正,顶点的长度比总长度
        this.sizeLimit = 800f;
        this.startDegree = 270f;
        this.rotation = 0.0f;
        //边界线段绘制根据屏幕大小动态调整参数
        this.strokeWidth = DimenUtils.dpToPx(context, 1f) * 2;
        this.strokeWidthSmall = DimenUtils.dpToPx(context, 1.5f) * 2;
        this.strokeWidthMedium = DimenUtils.dpToPx(context, 4f) * 2;
        this.strokeWidthThin = DimenUtils.dpToPx(context, 1f) * 2;
        this.strokeWidthLarge = DimenUtils.dpToPx(context, 2.52f) * 2;

        this.blurRadiusSmall = DimenUtils.dpToPx(context, 8f);
        this.blurRadiusLarge = DimenUtils.dpToPx(context, 35f);
        this.blurRadiusMedium = DimenUtils.dpToPx(context, 3f);
        this.blurRadiusXLarge = DimenUtils.dpToPx(context, 6.5f);
        //默认流光效果
        this.animStep = 1f;   //动画步长
        this.rotationSpeed = 150;
        this.clipPath = new Path();
        this.rotateMatrix = new Matrix();
        this.tempRect = new RectF();
        // Fill-gradient colours, copied into gradientColors below.
        this.innerColorA = 0x13f7f7f7;
        this.innerColorB = 0x0cf7f7f7;
        this.gradientColors = new int[]{
                innerColorA, innerColorB
        };

        this.gradientPositions = new float[]{
                0.0f, 1.0f
        };
        this.isBlurEnabled = false;
        this.blurRadius = 0.0f;
        this.isDrawEnabled = false;
        this.isBlurConfigured = false;
        this.blurStyle = 0;
        this.isEdgePosCustom = false;
        // Fade-in registered under id 1001: each callback adds j/350 to alphaProgress and animStep
        // times that to sweepProgress, both capped at 1; with animStep 1 and j 175 both rise by
        // 0.5.
        this.addEffectToGroup(1001, new Animation2(0, 350, new PathInterpolator(0.33f, 0, 0.67f, 1), (i, j) -> {
            sweepProgress = Math.min(1f, sweepProgress + animStep * (j / 350f));
            alphaProgress = Math.min(1f, alphaProgress + j / 350f);
            updateAlpha(sweepProgress, alphaProgress);
            // Without enableBlur the inner paint's alpha comes only from updateAlpha.
            if (isBlurConfigured) {
                setInnerAlpha((int) (sweepProgress * 255f));
            }
        }));

        // Fade-out under id 1002 mirrors the fade-in, dividing by 1000 instead of 350, flooring
        // both values at 0 and passing no interpolator.
        this.addEffectToGroup(1002, new Animation2(0, 1000, (i, j) -> {
            sweepProgress = Math.max(0f, sweepProgress - animStep * (j / 1000f));
            //设置alpha值
            alphaProgress = Math.max(0f, alphaProgress - j / 1000f);
            updateAlpha(sweepProgress, alphaProgress);
            if (isBlurConfigured) {
                setInnerAlpha((int) (sweepProgress * 255f));
            }
        }));
    }

    /**
     * 计算边界分段的角度比例
     *
     * @param width  模板宽
     * @param height 模板高
     */
    private float[] computeSegmentAngles(float width, float height) {
        //实际起始点与模板的宽高和中心构成的夹角
        float offset = (float) Math.toDegrees(Math.atan(height / width));
        // offset is the angle between the horizontal half-axis and the corner diagonal and
        // complementOffset is its complement, so the eight segments, two per quadrant, always sum
        // to 360 degrees.
        float complementOffset = (float) Math.toDegrees(Math.atan(width / height));

        startAngle = offset;
        float[] angles = new float[]{
                offset, complementOffset, complementOffset,
                offset,//偏移的角度,根据size指定起始角度
                offset, complementOffset, complementOffset,
                offset //偏移的角度,根据size指定起始角度
        };

        // 每段角度占总角度的比例
        float totalAngle = 0;
        for (int i = 0; i < angles.length; i++) {
            // 计算总角度
            float angle = angles[i];
            totalAngle += angle;
        }

        // 获取每段角度的比例
        float[] angleRatios = new float[angles.length];
        // Example with half sizes 100 by 50: offset 26.57 and complementOffset 63.43 give ratios
        // 0.0738 and 0.1762, while a square gives eight ratios of 0.125.
        for (int i = 0; i < angles.length; i++) {
            // 计算每段角度的比例
            float angleRatio = angles[i] / totalAngle;

            // 将角度比例存入数组
            angleRatios[i] = angleRatio;
        }

        return angleRatios;
    }

    /**
     * 计算边界小段的位置,为0-1的百分比
     *
     * @param width  模板宽
     * @param height 模板高
     */
    private float[] computeSegmentPositions(float width, float height) {
        // Positions are the running sum of the eight ratios; in the 100 by 50 case they are 0,
        // 0.0738, 0.25, 0.4262, 0.5, 0.5738, 0.75, 0.9262 and 1.
        float[] angles = computeSegmentAngles(width, height);
        float[] positions = new float[9];
        positions[0] = 0.0f; // 第一个角的角度为0度
        for (int i = 0; i < angles.length; i++) {
            positions[i + 1] = positions[i] + angles[i]; // 计算下一个角的角度
        }
        // Pinning the last stop to exactly 1 removes float rounding drift from the sum.
        positions[positions.length - 1] = 1.0f; // 最后一个角的角度为100%
        return positions;
    }


    private void clipCanvasPath(Canvas paramCanvas, Path paramPath) {
        // A null canvas or path leaves the canvas unclipped.
        if (paramCanvas == null || paramPath == null) {
            return;
        }

        // The reflective lookup is cached once found; while it yields null it is repeated on every
        // call.
        if (this.clipG2PathMethod == null) {
            this.clipG2PathMethod = ReflectUtil2.findMethod(paramCanvas, "clipG2Path", new Class[]{Path.class});
        }

        try {
            // Without the looked-up method the standard Canvas.clipPath is used.
            if (this.clipG2PathMethod == null) {
                paramCanvas.clipPath(paramPath);
            } else {
                this.clipG2PathMethod.invoke(paramCanvas, paramPath);
            }
        } catch (Exception exception) {
            Logger.error("EdgeHighLightEffect", "error: " + exception);
        }
    }

    /**
     * 创建绘制渐变效果
     *
     * @param angle   角度百分比(0-1)
     * @param radius  半径值
     * @param centerX 中心点X
     * @param centerY 中心点Y
     * @param matrix  局部变换矩阵,可为null
     */
    private void createCircleGradient(float angle, float radius, float centerX, float centerY, Matrix matrix) {
        //计算渐变的线的起始点和终点坐标,使用周长比例来表示线的方向
        float degrees = angle * 360f;
        // The 0-1 fraction becomes degrees, so 0.625 becomes 225 degrees.
        float angleRad = (float) Math.toRadians(degrees);
        // The start point lies on the circle at that angle; with radius 100 and centre (100, 100)
        // it is about (29.3, 29.3).
        float startX = (float) Math.cos(angleRad) * radius + centerX;
        float startY = (float) Math.sin(angleRad) * radius + centerY;
        PointF startP = new PointF(startX, startY);
        // 线的终点角度为起点角度的反方向
        float reverseAngle = degrees + 180f;
        if (reverseAngle > 360f) {
            reverseAngle -= 360f;
        }
        float reverseAngleRad = (float) Math.toRadians(reverseAngle);
        float endX = (float) Math.cos(reverseAngleRad) * radius + centerX;
        float endY = (float) Math.sin(reverseAngleRad) * radius + centerY;
        Logger.debug("EdgeHighLightEffect", "[createCircleLinearGradientShader] x:" + startX + " y:" + startY + ", x1:" + endX + ", y1:" + endY + " percentage: " + angle + " centerX:" + centerX + " centerY:" + centerY);
        PointF endP = new PointF(endX, endY);
        // Any NaN coordinate returns early, leaving the previous gradient and paint shader in
        // place.
        if (Float.isNaN(startP.x) || Float.isNaN(startP.y) || Float.isNaN(endP.x) || Float.isNaN(endP.y)) {
            return;
        }
        //绘制线性渐变

        edgeGradient = new LinearGradient(startP.x, startP.y, endP.x, endP.y, this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP);
        // The matrix from rotateEdge turns the gradient with the sweep; null keeps it unrotated.
        if (matrix != null) {
            edgeGradient.setLocalMatrix(matrix);
        }

        // The gradient is kept in edgeGradient even without a fill paint, and applied only when
        // one exists.
        if (gradientPaint != null) {
            gradientPaint.setShader(edgeGradient);
        }
    }

    /**
     * 创建扫光渐变效果
     *
     * @param centerX 中心点X
     * @param centerY 中心点Y
     *                根据指定的中心点创建扫描渐变,沿着几个渐变颜色进行渐变
     */
    private Shader createSweepShader(float centerX, float centerY, int[] colors, float[] positions) {
        // colors and positions must have equal length; both arrays hold nine entries wherever this
        // class builds or accepts them.
        return new SweepGradient(centerX, centerY, colors, positions);
    }


    /**
     * Works like createCircleGradient, except that each end of the line is where the ray from the
     * centre leaves a w by h rectangle.
     */
    private void createRectGradient(float angle, float pointX, float pointY, float w, float h, Matrix localMatrix) {
        float degrees = angle * 360f;
        float angleRad = (float) Math.toRadians(degrees);
        float cosA = (float) Math.cos(angleRad);
        float sinA = (float) Math.sin(angleRad);
        float maxLengthA;

        // The ray length is the smaller of the distances to the vertical and horizontal sides, and
        // a zero cosine or sine means that side is never reached; for w 200, h 100 at 225 degrees,
        // 141.4 and 70.7 give 70.7.
        maxLengthA = Math.min(cosA != 0 ? w / 2.0f / Math.abs(cosA) : Float.MAX_VALUE,
                sinA != 0 ? h / 2.0f / Math.abs(sinA) : Float.MAX_VALUE);

        // From centre (100, 50) this puts the start at (50, 0).
        float startPointAX = pointX + maxLengthA * cosA;
        float startPointAY = pointY + maxLengthA * sinA;

        // Negative coordinates are clamped to 0.
        PointF startP = new PointF(Math.max(startPointAX, 0), Math.max(startPointAY, 0));

        float angleCRad, cosC, sinC, maxLengthC;
        float reverseAngle = degrees + 180f;
        if (reverseAngle > 360f) {
            reverseAngle -= 360f;
        }

        // The opposite direction, 45 degrees in the example, gives the end point (150, 100).
        angleCRad = (float) Math.toRadians(reverseAngle);
        cosC = (float) Math.cos(angleCRad);
        sinC = (float) Math.sin(angleCRad);

        maxLengthC = Math.min(sinC != 0 ? w / 2.0f / Math.abs(cosC) : Float.MAX_VALUE,
                sinC != 0 ? h / 2.0f / Math.abs(sinC) : Float.MAX_VALUE);

        float endPointCX = pointX + maxLengthC * cosC;
        float endPointCY = pointY + maxLengthC * sinC;

        PointF endP = new PointF(Math.max(endPointCX, 0), Math.max(endPointCY, 0));

        Logger.debug("EdgeHighLightEffect", "[createRectLinearGradientShader]" + " x:" + startPointAX + " y:" + startPointAY + ", x1:" + endPointCX + ", y1:" + endPointCY + " percentage: " + angle + " centerX:" + pointX + " centerY:" + pointY);
        if (Float.isNaN(startP.x) || Float.isNaN(startP.y) || Float.isNaN(endP.x) || Float.isNaN(endP.y)) {
            return;
        }

        edgeGradient = new LinearGradient(startP.x, startP.y, endP.x, endP.y, this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP);

        if (localMatrix != null) {
            edgeGradient.setLocalMatrix(localMatrix);
        }

        if (gradientPaint != null) {
            gradientPaint.setShader(edgeGradient);
        }
    }

    private float getStartAngle() {
        // Returns the sixth stop as a 0-1 fraction for the gradient builders, not degrees: 0.625
        // (225 degrees) for a square, 0.5738 in the 100 by 50 case; arrays of five or fewer
        // entries give 0.
        if (sweepPositions == null) return 0.0f;
        return sweepPositions.length > 5 ? sweepPositions[5] : 0;
    }

    /**
     * 初始化边界流光
     */
    private void initEdgePaint(int shape) {
        Logger.error("EdgeHighLightEffect", "[initEdgeLight]: " + shape + this.strokeWidth);
        // Stroke paint for the edge; its sweep shader is set later, in updateSize.
        this.edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.edgePaint.setStyle(Paint.Style.STROKE);
        this.edgePaint.setStrokeWidth(this.strokeWidth);
        // Shape 1 draws a circle and 2 a rounded rectangle, while anything else draws the path
        // through BlurEdgeDrawer, which also receives the current sweepProgress once blur is
        // configured.
        if (shape == 1) {
            this.edgeDrawer = new RenderGroup.CircleNode(this.edgePaint);
        } else if (shape == 2) {
            this.edgeDrawer = new RenderGroup.RoundRectNode(this.edgePaint);
        } else {
            this.edgeDrawer = new BlurEdgeDrawer(this.edgePaint, isBlurConfigured, blurStyle);
            if (isBlurConfigured) {
                ((BlurEdgeDrawer) edgeDrawer).setProgress(sweepProgress);
            }
        }

        // The system property, default true, is read once here and captured by the listener; it
        // only gates the reflective clip for rounded rectangles.
        boolean isG2 = SystemProperties.getBoolean("persist.debug.BorderHighLightEffect.isG2", true);
        this.edgeDrawer.setPostDrawListener(new RenderGroup.PostDrawListener() {
            @Override
            public void onPostDraw(Canvas canvas) {
                // After the node draws, the canvas is clipped to clipPath only while
                // setEnabled(true) is in effect.
                if (!isDrawEnabled) return;
                if (shapeType == 2) {
                    RenderGroup.RoundRectNode edgeNode = (RenderGroup.RoundRectNode) edgeDrawer;
                    if (edgeNode.isUseG2Drawing() && isG2) {
                        clipCanvasPath(canvas, clipPath);
                    } else {
                        canvas.clipPath(clipPath);
                    }
                } else {
                    canvas.clipPath(BorderHighLightEffect.this.clipPath);
                }
            }
        });
        // Appended after the nodes that setShapeType created before it.
        this.addChild(this.edgeDrawer);
    }

    /**
     * 初始化内部渐变效果
     */
    private void initGradientPaint(int shape) {
        Logger.debug("EdgeHighLightEffect", "[initGradientLight]");
        // Fill paint whose shader comes from the linear gradient builders.
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gradientPaint.setStyle(Paint.Style.FILL);
        if (shape == 1) {
            this.gradientDrawer = new RenderGroup.CircleNode(this.gradientPaint);
        } else if (shape == 2) {
            this.gradientDrawer = new RenderGroup.RoundRectNode(this.gradientPaint);
            ((RenderGroup.RoundRectNode) gradientDrawer).setUseG2Drawing(false);
        } else {
            this.gradientDrawer = new BlurEdgeDrawer(this.gradientPaint, this.isBlurConfigured, this.blurStyle);
        }
        this.addChild(this.gradientDrawer);
    }

    /**
     * 初始化内层高光效果
     */
    private void initInnerPaint(int shape, int blurType) {
        Logger.debug("EdgeHighLightEffect", "[initInnerLight]");
        this.innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.innerPaint.setStyle(Paint.Style.STROKE);
        // Colour, stroke width and blur are chosen by the inner light type before the node is
        // built.
        applyInnerBlur(blurType);

        // Circles use the path-based BlurEdgeDrawer for this layer, unlike the edge and fill
        // layers; updateSize hands it the circle clip path.
        if (shape == 1) {
            this.innerDrawer = new BlurEdgeDrawer(this.innerPaint, isBlurConfigured, blurStyle);
            if (isBlurConfigured) ((BlurEdgeDrawer) innerDrawer).setProgress(sweepProgress);
        } else if (shape == 2) {
            this.innerDrawer = new RenderGroup.RoundRectNode(this.innerPaint);
        } else {
            this.innerDrawer = new BlurEdgeDrawer(this.innerPaint, isBlurConfigured, blurStyle);
            if (isBlurConfigured) ((BlurEdgeDrawer) innerDrawer).setProgress(sweepProgress);
        }
        this.innerDrawer.setPostDrawListener(new RenderGroup.PostDrawListener() {
            @Override
            public void onPostDraw(Canvas canvas) {
                if (!isDrawEnabled) return;
                if (shapeType == 2) {
                    // Moves the clip down by innerOffsetY to cancel the upward shift the node
                    // received in updateSize.
                    canvas.translate(0, innerOffsetY);
                    RenderGroup.RoundRectNode innerNode = (RenderGroup.RoundRectNode) innerDrawer;
                    // Unlike the edge listener, only the node's own flag chooses between the
                    // reflective and the standard clip.
                    if (innerNode.isUseG2Drawing()) {
                        clipCanvasPath(canvas, clipPath);
                    } else {
                        canvas.clipPath(clipPath);
                    }
                } else {
                    canvas.clipPath(BorderHighLightEffect.this.clipPath);
                }
            }
        });
        // Inserted at index 0, ahead of the gradient node added before it and the edge node
        // appended after it.
        insertChild(0, this.innerDrawer);
    }

    private void applyInnerBlur(int blurType) {
        if (this.innerPaint != null) {
            // Types 1 to 4 each set a blur radius, a colour and a stroke width; any other value
            // leaves the paint with its defaults and no mask filter.
            if (blurType == 1) {
                BlurMaskFilter filter = new BlurMaskFilter(blurRadiusSmall, BlurMaskFilter.Blur.NORMAL);
                this.innerPaint.setColor(0x33ffffff);
                this.innerPaint.setStrokeWidth(strokeWidthSmall);
                this.innerPaint.setMaskFilter(filter);
            } else if (blurType == 2) {
                BlurMaskFilter filter = new BlurMaskFilter(blurRadiusLarge, BlurMaskFilter.Blur.NORMAL);
                this.innerPaint.setMaskFilter(filter);
                this.innerPaint.setColor(0x66ffffff);
                this.innerPaint.setStrokeWidth(strokeWidthMedium);
            } else if (blurType == 3) {
                BlurMaskFilter filter = new BlurMaskFilter(blurRadiusMedium, BlurMaskFilter.Blur.NORMAL);
                this.innerPaint.setMaskFilter(filter);
                this.innerPaint.setColor(0xa3ffffff);
                this.innerPaint.setStrokeWidth(strokeWidthThin);
            } else if (blurType == 4) {
                BlurMaskFilter filter = new BlurMaskFilter(blurRadiusXLarge, BlurMaskFilter.Blur.NORMAL);
                this.innerPaint.setMaskFilter(filter);
                this.innerPaint.setColor(0x33ffffff);
                this.innerPaint.setStrokeWidth(strokeWidthLarge);
            }
        }
    }

    private void applyVibrancy(View view, boolean enable) {
        // The same flag is then passed by reflection to setVibrancyEffect on each paint that
        // exists.
        if (enable) {
            VibrancyUtils.setVibrancyEffect(view, getLayerType(), 1, 2);
        } else {
            VibrancyUtils.clearVibrancy(view, 1, 2);
        }
        if (this.edgePaint != null) {
            ReflectUtil2.invokeMethod(this.edgePaint, "setVibrancyEffect",
                    new Class[]{boolean.class},
                    new Object[]{enable});
        }

        if (this.innerPaint != null) {
            ReflectUtil2.invokeMethod(this.innerPaint, "setVibrancyEffect",
                    new Class[]{boolean.class},
                    new Object[]{enable});
        }
    }

    private void rotateEdge(float paramFloat, Shader paramShader, boolean isSize) {
        // Returns without effect before updateSize has created the sweep shader or when there is
        // no edge node; setSweepRotation has already stored the angle, and updateSize reapplies
        // it.
        if (paramShader == null || edgeDrawer == null) {
            return;
        }
        Trace.beginSection("BorderHighLightEffect.rotateEdge");
        // setRotate(0) resets the matrix so turns do not pile up, and postRotate then applies the
        // full angle about the sweep centre.
        this.rotateMatrix.setRotate(0f, this.centerX, this.centerY);
        float width = edgeDrawer.getWidth(), height = edgeDrawer.getHeight();
        this.rotateMatrix.postRotate(paramFloat, this.centerX, this.centerY);
        paramShader.setLocalMatrix(this.rotateMatrix);

        // isSize is true only from updateSize, where the fill gradient is rebuilt under the same
        // matrix; setSweepRotation passes false and rotates only the sweep shader.
        if (shapeType == 1) {
            float radius = Math.min(this.edgeDrawer.getWidth(), this.edgeDrawer.getHeight()) / 2f;
            if (gradientDrawer != null && isSize) {
                this.createCircleGradient(getStartAngle(), radius, this.centerX, this.centerY, this.rotateMatrix);
            }

        } else if (shapeType == 2) {
            if (gradientDrawer != null && isSize) {
                this.createRectGradient(getStartAngle(), this.centerX, this.centerY, width, height, this.rotateMatrix);
            }
        } else {
            // The path shape needs bounds from an earlier updateSize; without them the trace
            // section is closed before returning so begin and end stay paired.
            if (pathBounds == null) {
                Logger.error("EdgeHighLightEffect", "[rotateEdgeGradient] mPathRectF is null");
                Trace.endSection();
                return;
            }
            width = this.pathBounds.width();
            height = this.pathBounds.height();
            float boundsCenterX = this.pathBounds.centerX(), boundsCenterY = this.pathBounds.centerY();
            if (gradientDrawer != null && isSize) {
                this.createRectGradient(getStartAngle(), boundsCenterX, boundsCenterY, width, height, this.rotateMatrix);
            }
        }
        Trace.endSection();
    }

    private void updateAlpha(float sweep, float alpha) {
        // Edge alpha scales up to maxEdgeAlpha, so alpha 0.5 gives round(76.5) = 77, while a
        // BlurEdgeDrawer edge gets the full 0-255 range; the inner alpha follows sweep instead,
        // 0.5 giving 128.
        if (edgePaint != null) {
            edgePaint.setAlpha(Math.round(maxEdgeAlpha * alpha));
            if (edgeDrawer instanceof BlurEdgeDrawer) {
                ((BlurEdgeDrawer) edgeDrawer).setEdgeAlpha(Math.round(255 * alpha));
            }
        }
        if (innerPaint != null) {
            innerPaint.setAlpha(Math.round(255 * sweep));
        }
    }

    private void applyBlur(boolean enable, float radius) {
        // Both stroke paints get the same blur setting; the fill paint is left alone.
        if (edgePaint != null) {
            PaintEffectUtils.setBlur(edgePaint, enable, radius);
        }
        if (innerPaint != null) {
            PaintEffectUtils.setBlur(innerPaint, enable, radius);
        }
    }

    public void setSweepStops(int[] colors, float[] positions) {
        // Only two arrays of exactly nine entries are accepted, and others are ignored without a
        // log. Accepted arrays are kept by reference, stop updateSize from recomputing positions
        // and take effect at the next size update.
        if (colors == null || positions == null) return;
        if (colors.length != positions.length || colors.length != 9)
            return;
        this.isEdgePosCustom = true;
        sweepColors = colors;
        sweepPositions = positions;
    }

    @Override
    public void setBounds(int width, int height, int oldWidth, int oldHeight) {
        // 非系统尺寸变化时沿用上次设置的尺寸
        int realWidth = this.isSystemSizeChange ? width : lastWidth;
        int realHeight = this.isSystemSizeChange ? height : lastHeight;
        // Padding is removed inside updateSize, so the base class receives the full size.
        super.setBounds(realWidth, realHeight, oldWidth, oldHeight);
        Logger.debug("EdgeHighLightEffect", "[onSizeChanged] w:" + width + ", h:" + height + ", oldw:" + oldWidth + ", oldh:" + oldHeight + ", mShapeType:" + shapeType + " mIsSystemSizeChange: " + isSystemSizeChange);
        // Zero offsets leave the nodes placed at the padding.
        updateSize(realWidth, realHeight, 0, 0);
    }

    public void setInnerAlpha(int paramInt) {
        // Values outside 0-255 are ignored rather than clamped.
        if (paramInt > 255 || paramInt < 0) {
            return;
        }
        if (this.innerPaint != null) {
            this.innerPaint.setAlpha(paramInt);
            // BlurEdgeDrawer progress takes sweepProgress, not the passed alpha, and is pushed
            // only when an inner paint exists.
            if (isBlurConfigured && innerDrawer instanceof BlurEdgeDrawer) {
                ((BlurEdgeDrawer) innerDrawer).setProgress(sweepProgress);
            }
            if (isBlurConfigured && edgeDrawer instanceof BlurEdgeDrawer) {
                ((BlurEdgeDrawer) edgeDrawer).setProgress(sweepProgress);
            }
        }
    }

    public void setInnerMaskFilter(MaskFilter paramMaskFilter) {
        if (this.innerPaint != null) {
            this.innerPaint.setMaskFilter(paramMaskFilter);
        }
    }

    public void setInnerColor(int paramInt) {
        if (this.innerPaint != null) {
            this.innerPaint.setColor(paramInt);
        }
    }

    public void setEnabled(boolean paramBoolean) {
        // Only gates the clipping done in the post-draw listeners.
        this.isDrawEnabled = paramBoolean;
    }

    public void setCornerRadius(float radiusX, float radiusY) {
        // Existing rounded-rectangle nodes update at once; the clip path picks up the stored radii
        // at the next updateSize.
        if (edgeDrawer instanceof RenderGroup.RoundRectNode) {
            ((RenderGroup.RoundRectNode) edgeDrawer).setCornerRadius(radiusX, radiusY);
        }
        if (innerDrawer instanceof RenderGroup.RoundRectNode) {
            ((RenderGroup.RoundRectNode) innerDrawer).setCornerRadius(radiusX, radiusY);
        }
        if (gradientDrawer instanceof RenderGroup.RoundRectNode) {
            ((RenderGroup.RoundRectNode) gradientDrawer).setCornerRadius(radiusX, radiusY);
        }
        this.cornerRadiusX = radiusX;
        this.cornerRadiusY = radiusY;
    }

    public void setShapeType(int shapeType, int edgeLightType, int innerLightType, int gradientType) {
        // With every type 0 the call is rejected and the existing nodes are kept.
        if (edgeLightType == 0 && innerLightType == 0 && gradientType == 0) {
            Logger.error("EdgeHighLightEffect", "setShapeType error: No configuration parameters are set !");
            return;
        }
        clear();
        this.shapeType = shapeType;
        // Order matters: the gradient node comes first, then the inner node at index 0, then the
        // edge node. Each init reads isBlurConfigured and blurStyle, so enableBlur must be called
        // before this.
        if (gradientType != 0) {
            initGradientPaint(shapeType);
        }
        if (innerLightType != 0) {
            initInnerPaint(shapeType, innerLightType);
        }
        // Stored after initInnerPaint; updateSize reads it to give type 3 its extra height.
        this.innerLightType = innerLightType;
        if (edgeLightType != 0) {
            initEdgePaint(shapeType);
        }
    }

    public void setStrokeWidth(float paramFloat) {
        // Doubled like the defaults, so 1.5 becomes 3; without an edge paint the value is only
        // stored for the next initEdgePaint.
        float strokeWidthValue = paramFloat * 2f;
        this.strokeWidth = strokeWidthValue;
        //设置屏幕边界流光参数
        if (this.edgePaint != null) {
            this.edgePaint.setStrokeWidth(strokeWidthValue);
        }
    }

    public void setVibrancyMode(View view, boolean enabled, int type, int vibrancyMode) {
        super.setLayerMode(enabled, type);
        this.vibrancyMode = vibrancyMode;
        // Only mode 0 applies or clears vibrancy; other modes just set the layer mode and store
        // the value.
        if (vibrancyMode == 0) {
            applyVibrancy(view, enabled);
        }
    }

    public void updateSize(int width, int height, float leftOffset, float topOffset) {
        Trace.beginSection("BorderHighLightEffect.onSizeChanged");
        float offsetX, offsetY;
        // Positive offsets are dropped, and negative ones push the nodes right or down because
        // positions subtract them: leftOffset -10 gives x = paddingLeft + 10.
        offsetX = leftOffset > 0 ? 0 : leftOffset;
        offsetY = topOffset > 0 ? 0 : topOffset;
        this.lastWidth = width;
        this.lastHeight = height;
        // width and height become the padded content size, while lastWidth and lastHeight keep the
        // full size.
        width -= this.paddingLeft + this.paddingRight;
        height -= this.paddingTop + this.paddingBottom;
        // The circle radius uses the full, unpadded size.
        float radius = Math.min(this.lastWidth, this.lastHeight) / 2f;
        Logger.debug("EdgeHighLightEffect", "[sizeChange]  w:" + lastWidth + " h:" + lastHeight + "mPaddingLeft:" + this.paddingLeft + ", mPaddingRight:" + this.paddingRight + ", mPaddingTop:" + this.paddingTop + ", mPaddingBottom:" + this.paddingBottom + ", radius:" + radius + " translationX:" + offsetX + " translationY:" + offsetY + " isUpdateEdgePos" + isEdgePosCustom);
        if (!isEdgePosCustom)
            this.sweepPositions = computeSegmentPositions(width / 2f, height / 2f);
        this.tempRect.set(0.0F, 0.0F, width, height);
        // The clip is rebuilt from scratch on every call.
        this.clipPath.reset();
        if (shapeType == 1) {
            // The circle clip is centred on the origin, matching the sweep centre of (0, 0) set
            // below, while the nodes are positioned at padding plus radius.
            this.clipPath.addCircle(0.0F, 0.0F, radius, Path.Direction.CW);
            if (edgeDrawer != null) {
                ((RenderGroup.CircleNode) edgeDrawer).setRadius(radius);
                ((RenderGroup.CircleNode) edgeDrawer).setPosition(paddingLeft + radius, paddingTop + radius);
            }
            if (innerDrawer != null) {
                ((BlurEdgeDrawer) innerDrawer).setPath(clipPath);
                ((BlurEdgeDrawer) innerDrawer).setPosition(paddingLeft + radius, paddingTop + radius);
            }
            if (gradientDrawer != null) {
                ((RenderGroup.CircleNode) gradientDrawer).setRadius(radius);
                gradientDrawer.setPosition(paddingLeft + radius, paddingTop + radius);
                // The fill gradient is built in content coordinates centred at padding plus
                // radius, with no rotation until rotateEdge.
                this.createCircleGradient(getStartAngle(), radius, paddingLeft + radius, paddingTop + radius, null);
            }
            this.centerX = 0;
            this.centerY = 0;
        } else if (this.shapeType == 2) {
            this.clipPath.addRoundRect(this.tempRect, this.cornerRadiusX, this.cornerRadiusY, Path.Direction.CW);
            if (edgeDrawer != null) {
                edgeDrawer.setSize(width, height);
                edgeDrawer.setPosition(paddingLeft - offsetX, paddingTop - offsetY);
            }
            if (innerDrawer != null) {
                // Inner type 3 grows the inner node by three quarters of the thin stroke width,
                // rounded, and lifts it by the same amount; a 6px thin stroke gives round(4.5) =
                // 5.
                int chin = 0;
                if (innerLightType == 3) {
                    chin = Math.round(this.strokeWidthThin * 0.75f);
                }
                innerOffsetY = chin;
                innerDrawer.setSize(width, height + chin);
                innerDrawer.setPosition(paddingLeft - offsetX, paddingTop - innerOffsetY - offsetY);
            }
            if (gradientDrawer != null) {
                gradientDrawer.setSize(width, height);
                gradientDrawer.setPosition(paddingLeft - offsetX, paddingTop - offsetY);
                // Centred at half the content size, without the padding offset.
                this.createRectGradient(getStartAngle(), width / 2f, height / 2f, width, height, null);
            }
            // Reapplies the stored radii to the nodes just sized.
            setCornerRadius(cornerRadiusX, cornerRadiusY);
            centerX = width / 2f;
            centerY = height / 2f;
        } else {
            // Path shapes need path to be set; otherwise only an error is logged, and the centre
            // keeps its previous value.
            if (path != null) {
                this.clipPath.addPath(path);
                if (edgeDrawer != null) {
                    ((BlurEdgeDrawer) edgeDrawer).setPath(path);
                }
                if (innerDrawer != null) {
                    ((BlurEdgeDrawer) innerDrawer).setPath(path);
                }
                // The bounds give the sweep centre and the rectangle used by the fill gradient and
                // by rotateEdge.
                pathBounds = new RectF();
                this.path.computeBounds(pathBounds);
                this.centerX = pathBounds.centerX();
                this.centerY = pathBounds.centerY();
                if (gradientDrawer != null) {
                    ((BlurEdgeDrawer) gradientDrawer).setPath(path);
                    createRectGradient(getStartAngle(), centerX, centerY, pathBounds.width(), pathBounds.height(), null);
                }
            } else {
                Logger.error("EdgeHighLightEffect", "mPath is null");
            }
        }
        // The sweep shader is recreated with the new centre and stops each time.
        this.sweepShader = this.createSweepShader(this.centerX, this.centerY, this.sweepColors, this.sweepPositions);
        // A stored rotation is reapplied with isSize true, so the fill gradient is rebuilt under
        // the same matrix, and the angle is taken relative to startAngle.
        if (this.rotation != 0.0F) {
            this.rotateEdge(rotation - this.startAngle, this.sweepShader, true);
        }
        if (this.edgePaint != null) {
            this.edgePaint.setShader(this.sweepShader);
        }
        if (isBlurEnabled) {
            applyBlur(true, blurRadius);
        }
        Trace.endSection();
    }

    public void enableBlur(int blurType) {
        // Only affects nodes created afterwards, so call it before setShapeType.
        this.isBlurConfigured = true;
        this.blurStyle = blurType;
    }

    /**
     * Insets the border from the effect bounds; applied at the next size change.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * Sets the sweep step of the fades and turns the sweep to the given angle.
     */
    public void setSweepRotation(float step, float angle) {
        this.animStep = step;
        this.rotation = angle;
        // The angle is taken relative to startAngle; before the first updateSize this call only
        // stores step and angle.
        rotateEdge(angle - this.startAngle, this.sweepShader, false);
        notifyChanged();
    }
}
