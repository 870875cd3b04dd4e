/*
 * Draws a circular ring gauge that moves through a scripted animation: a spinning gradient arc
 * with a loading caption, a hand-off where the arc collapses and a value with its unit fades in, a
 * progress arc that fills, a completion step that closes and shrinks the ring and draws a
 * two-segment tick, and expanding ripple rings. The field state picks what onDraw paints, while
 * many animators write shared fields such as rotateAngle, sweepOffset, offsetY, progress, scale,
 * arcScale and paint alphas and then call invalidate. Ring geometry is rebuilt in updateLayout
 * from radius, strokeWidth and the vertical offset currentOffY. The sequence starts with
 * startAnimation; stopLoop chains the later loading stages, setProgress and startProgressToEnd
 * fill the arc and lead to startCompleteAnimation. startResetAnimation slides the ring to its end
 * offset and starts the ripple loop, and onDetachedFromWindow ends everything.
 */
package com.cymerio.powersaving.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DensityUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ViewUtils;

import display.DisplayUtils;

import listener.ProgressListener;

import app.res2.ChartColorIds;
import app.res2.ResourceIds;
import res.TipsServerConfig;

import power.stats.UsageMetrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Has only the Context plus AttributeSet constructor, so it is built from a layout or with an
 * attribute set; all attribute and locale reads happen once there.
 */
public class CircleScheduleView extends View {
    private static final String TAG = "CircleScheduleView";
    // 抗锯齿效果
    private boolean antiAlias;
    // Text描述的笔
    private TextPaint centerPaint = new TextPaint();
    // 中心数值文字
    private CharSequence centerText;
    // 单位
    private String centerUnit = "";
    // 文字大小
    private float centerTextSize;
    /**
     * Draws centerSubText under the value and also bottomStr; whenever it fades, its alpha is
     * capped at 89 out of maxAlpha, e.g. 89 when the value text is fully opaque.
     */
    private TextPaint centerSubPaint = new TextPaint();
    /**
     * Shown under the loading caption and under the value; whether it is empty decides how high
     * the value sits in drawCenterTexts.
     */
    private String centerSubText = "";
    /**
     * Text size of bottomSum, also subtracted when placing bottomStr near the ring's inner bottom;
     * unlike the other text sizes it is not scaled for narrow screens.
     */
    private float sumTextSize;
    // 单位的笔
    private TextPaint unitPaint = new TextPaint();
    /**
     * Draws bottomSum; fades in with the value text but is hidden again once the reset animation
     * has run.
     */
    private TextPaint titlePaint = new TextPaint();
    // 圆弧宽
    private float strokeWidth;
    /**
     * Paint of the progress arc; startCompleteAnimation rescales its stroke to strokeWidth *
     * arcScale * 1.3 while the ring shrinks.
     */
    private Paint arcPaint = new Paint();
    // 圆弧半径
    private float radius;
    // 中心坐标
    private Point center;
    // 圆弧覆盖区域
    private RectF ringBounds;
    /**
     * One-pixel outline used for every ripple ring; its alpha is set per ripple right before
     * drawing.
     */
    private Paint ringPaint = new Paint();
    /**
     * ringBounds grown by half a stroke on each side, i.e. the outer edge of the ring stroke, so a
     * ripple at weight 1.0 starts flush with the ring.
     */
    private RectF bgRect = new RectF();
    // 主题色
    private int mainColor;
    // 底色圆弧
    private Paint trackPaint = new Paint();
    /**
     * Head dot of the progress arc, faded out by the completion animation.
     */
    private Paint dotPaint = new Paint();
    private float dotStrokeWidth;
    // 开始角度
    private float startAngle;
    // 扫过的角度
    private float sweepAngle;
    // 偏移量
    private int offsetY;
    private String bottomSum = "";
    private String bottomStr = "";
    /**
     * Draws centerSubText during the loading stages, below the loading caption.
     */
    private TextPaint subTextPaint = new TextPaint();
    private float bottomTextSize;
    // 回调
    private ProgressListener listener;
    // 状态
    private STATUS state = STATUS.NORMAL;
    /**
     * Stroke paint whose shader is replaced with a fresh SweepGradient on every loading frame.
     */
    private Paint gradientPaint = new Paint();
    // 绕圆形转一圈耗时
    private final long loopDuration = 2100L;
    /**
     * Repeats from 0 to 1 every loopDuration; the value is mapped to 0..720 degrees of rotation
     * until stopLoop caps the repeat count.
     */
    private ValueAnimator loadingAnimator;
    /**
     * Drives sweepOffset from 0 to sweepMax - startOffset, pulling the gradient arc's tail up to
     * its head.
     */
    private ValueAnimator secondAnimator;
    // 渐变色
    int[] gradientColors = {0, -6174470, 0};
    // 颜色对应的位置
    float[] gradientPositions = {0.0f, 0.7f, 1.0f};
    /**
     * Rebuilt in drawLoadingRing each frame so it follows the current center.
     */
    private SweepGradient sweepGradient;
    /**
     * Reused each frame to rotate the gradient by the same angle the arc starts at, so the bright
     * part travels with the arc.
     */
    private final Matrix matrix;
    // 开始角度
    private float rotationOffset;
    /**
     * Small round dots drawn outside the ring behind the spinning arc.
     */
    private Paint tickPaint = new Paint();
    // 旋转角度
    private int rotateAngle = 0;
    // 起点偏移角度
    private int startOffset = 1;
    // 动画期间最大的扫过角度
    private float sweepMax = 270.0F;
    // 扫过角度偏移量
    private int sweepOffset;
    // 第二段动画结束回调
    private Runnable secondEndRunnable;
    // 初始角度
    private int initialY = -1;
    // 额外文字间距
    private boolean extraSpacing;
    /**
     * Read from the unitTextSize attribute and used as the unit paint's size; drawCenterTexts
     * bottom-aligns value and unit with it.
     */
    private float valueTextSize;
    /**
     * Fills the point at the head of the track arc outside the four spinning stages; hidden once
     * the third stage ends.
     */
    private Paint pointPaint = new Paint();
    // 循环次数
    private int loopCount;
    // 最大不透明度
    private int maxAlpha = 255;
    // 填充文字大小
    private float bigTextSize = 72;
    /**
     * Together with rtl, puts the unit before the value in drawCenterTexts.
     */
    private boolean isTurkishLocale = false;
    // 文字缩放比
    private float scale = 1.f;
    /**
     * Caption drawn large inside the ring while loading, read from a string resource.
     */
    private String initialText = "";
    /**
     * When set, setCenterText puts a space before the unit, e.g. "45 %" instead of "45%".
     */
    private boolean useSpacedUnit = false;
    // 填充用的文字
    private TextPaint bigTextPaint = new TextPaint();
    /**
     * Scale for the center texts about the center; starts at 1.2 so the value text shrinks into
     * place as it appears.
     */
    private float textScale = 1.2F;
    private boolean rtl = false;
    /**
     * Arms the one-shot hand-off to the second stage: true blocks it, stopLoop sets it false, and
     * the first frame past a cycle's midpoint after that sets it true again and calls
     * startLoadingSecond once.
     */
    private boolean loopFinished = true;
    private AnimatorSet loadingSecondAnimatorSet;
    private AnimatorSet enterAnimatorSet;
    private final long shortDuration = 350L;
    /**
     * Main-thread handler for the delayed steps; cancelAnimations clears everything posted through
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final long mediumDuration = 850;
    /**
     * Height of one line of bigTextPaint, font-metrics bottom minus top, used as a minimum line
     * height when centring the loading caption.
     */
    float textHeight;
    /**
     * Degrees turned per loading cycle, i.e. two full turns in 2100 ms.
     */
    private final float fullRotationValue = 720.0F;
    private ValueAnimator offsetAnimator;
    private ValueAnimator progressEndAnimator;
    private ValueAnimator progressAnimator;
    private AnimatorSet completeAnimatorSet;
    private boolean progressPointVisible;
    private ValueAnimator pointAnimator;
    private Paint pathPaint = new Paint();
    /**
     * Horizontal end of the drawn part of the tick; animated from xCoords[0] to xCoords[2].
     */
    private int pointX;
    /**
     * slopes[i] and intercepts[i] describe y = slopes[i] * x + intercepts[i] through points i and
     * i + 1, so drawPointPath can stop anywhere inside a segment.
     */
    private float[] slopes;
    private float[] intercepts;
    /**
     * Extra start rotation of the progress arc, animated from 0 to 300 degrees on completion.
     */
    private int extraAngle;
    /**
     * Added to the progress arc's sweep; at 360 - sweepAngle a full-progress arc closes into a
     * whole circle.
     */
    private int offsetAngle;
    /**
     * Canvas scale of the finished ring, going from 1.0 down to 1 - minScale.
     */
    private float arcScale = 1.0F;
    /**
     * Largest ripple scale, also used by getMaxCircleArea; lowered to 1.35 on small foldable
     * screens.
     */
    private float maxScale = 1.55F;
    private AnimatorSet centerTextAnimatorSet;
    /**
     * Non-null only while the ripple loop runs; startRipples checks it so only one loop runs at a
     * time.
     */
    private Runnable rippleRunnable;
    /**
     * Live ripples; each UsageMetrics holds a weight used as the ring's scale and a percent used
     * as its alpha before halving.
     */
    private List<UsageMetrics> ripples = new ArrayList<>();
    /**
     * Starts the completion step if progressEndAnimator's end callback has not come within two
     * seconds.
     */
    private Runnable completeRunnable;
    /**
     * The finished ring is scaled to 1 - minScale while getMinCircleArea scales by minScale; both
     * come to 0.5 only because minScale is 0.5, so changing it separates the tick area from the
     * drawn ring.
     */
    private float minScale = 0.5F;
    /**
     * Fade sequence of the newest ripple only; each new ripple replaces it.
     */
    private AnimatorSet sequenceAnimatorSet;
    private Context context;
    /**
     * Three x positions of the tick, increasing left to right, paired with pointYs; filled by
     * updateLayout.
     */
    private int[] xCoords;
    private int[] pointYs;
    /**
     * Vertical offsets in pixels for the ring's top edge: startY before the reset, startYSmall on
     * small foldables, endY after it; readAttributes scales startY and endY by screen width but
     * not startYSmall.
     */
    private int startY = 333;
    private int startYSmall = 180;
    private int endY = 215;
    /**
     * Offset added to the ring's center y; updateLayout places the outer top edge of the ring
     * stroke exactly at this value.
     */
    private int currentOffY = 0;
    private PathInterpolator interpolator;
    /**
     * Extra downward shift of bottomSum, 3 dp on Myanmar locale and 0 elsewhere.
     */
    int subOffset;
    /**
     * Fraction of sweepAngle the progress arc covers, kept in 0..1 by setProgress.
     */
    private float progress;
    private float centerTextX;
    private float centerTextY;

    public CircleScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        interpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        // Locale-dependent flags are read once here, so later changes to locale or layout
        // direction are not seen by an existing view.
        rtl = CommonUtils.isRtlLayout();
        isTurkishLocale = "tr".equals(Locale.getDefault().getLanguage());
        useSpacedUnit = CommonUtils.isPercentWithSpace();
        extraSpacing = CommonUtils.isMyanmarLanguage();
        init(context, attrs);
    }

    /**
     * 缩放float
     */
    private float scaleToInt(float margin, float scale) {
        // Multiplies and truncates toward zero; the result is whole but still a float, e.g. 20 *
        // 0.6667 gives 13.0 and startY 333 * 0.6667 gives 222.0.
        return (int) (margin * scale);
    }

    /**
     * Draws the finished ring: the track (left out once OPTIMISED), the progress arc and its head
     * dot, all scaled about the center by arcScale. Example: startAngle 60, sweepAngle 240,
     * progress 0.5 and no completion angles give an arc from 60 to 180 degrees.
     */
    private void drawCompletedRing(Canvas canvas) {
        float finalSweep = sweepAngle * progress;
        canvas.save();
        canvas.scale(arcScale, arcScale, center.x, center.y);
        if (state != STATUS.OPTIMISED) {
            canvas.drawArc(ringBounds, startAngle, sweepAngle, false, trackPaint);
        }

        // Start and length both grow during completion: at its end extraAngle is 300 and
        // offsetAngle 360 - 240 = 120, so with progress 1 the arc spans 240 + 120 = 360 degrees, a
        // whole circle.
        canvas.drawArc(ringBounds, startAngle + extraAngle, finalSweep + offsetAngle, false, arcPaint);
        // Rotates so the dot drawn on the positive x axis lands at the arc's far end; radius +
        // strokeWidth / 2 is the stroke's centreline because ringBounds uses that radius.
        float rotateAngle = startAngle + sweepAngle * progress + extraAngle + offsetAngle;
        canvas.rotate(rotateAngle, center.x, center.y);
        // No dot while nothing has been filled.
        if (progress > 0.0f) {
            canvas.drawCircle(center.x + radius + strokeWidth / 2.0F, center.y, 10.0F, dotPaint);
        }
        canvas.restore();
    }

    /**
     * Jumps to the end of the completion step without animating: full-circle sweep, ring at 1 -
     * minScale, dot and value text hidden, whole tick shown. An offset of 360 makes the sweep at
     * least 360, so the arc is a full circle whatever progress is.
     */
    private void resetForCompleted() {
        offsetAngle = 360;
        arcScale = 1.0F - minScale;
        dotPaint.setAlpha(0);
        centerPaint.setAlpha(0);
        unitPaint.setAlpha(0);
        arcPaint.setStrokeWidth(strokeWidth * arcScale * 1.3F);
        // Before the first layout xCoords is null; updateLayout calls this again in COMPLETED so
        // pointX is set once coordinates exist.
        if (xCoords != null && xCoords.length >= 3) {
            pointX = xCoords[2];
        }
    }

    /**
     * In the four spinning states draws the rotating gradient arc and its trailing dots; otherwise
     * (NORMAL and the third stage) draws the track growing from startAngle with a point at its
     * head. In every case the loading caption and centerSubText follow, scaled by scale.
     */
    private void drawLoadingRing(Canvas canvas) {

        if (state == STATUS.LOADING_FIRST_ANIMATOR_START
                || state == STATUS.LOADING_SECOND_ANIMATOR_START
                || state == STATUS.LOADING_FIRST_ANIMATOR_END
                || state == STATUS.LOADING_SECOND_ANIMATOR_END) {
            canvas.save();
            // Rebuilt each frame because the center moves with currentOffY.
            sweepGradient = new SweepGradient(center.x, center.y, gradientColors, gradientPositions);
            matrix.setRotate(rotationOffset + rotateAngle, center.x, center.y);
            sweepGradient.setLocalMatrix(matrix);
            gradientPaint.setShader(sweepGradient);
            // The arc starts at 45 + rotateAngle + sweepOffset and spans 270 - sweepOffset, so as
            // the second stage raises sweepOffset to 269 the tail runs up to the head; e.g.
            // sweepOffset 100 leaves a 170 degree arc starting 100 degrees later.
            canvas.drawArc(ringBounds, rotationOffset + rotateAngle + sweepOffset, sweepMax - sweepOffset, false, gradientPaint);

            canvas.restore();

            // One dot per 6 degrees of remaining arc, rounded up, each 5 degrees further back from
            // rotationOffset + sweepAngle + rotateAngle: with sweepOffset 0 that is j 0..44, 45
            // dots, the last at alpha 256 - 220 = 36.
            for (int j = 0; j < (sweepMax - sweepOffset) / 6.0F; j++) {
                canvas.save();
                tickPaint.setAlpha(256 - j * 5);
                float tickAngle = rotationOffset + sweepAngle - j * 5 + rotateAngle;
                canvas.rotate(tickAngle, center.x, center.y);
                // Placed 30 px beyond the outer edge of the stroke.
                canvas.drawCircle(center.x + radius + strokeWidth + 30.0F, center.y, 1.0F, tickPaint);
                canvas.restore();
            }
        } else {
            canvas.save();
            // offsetY starts equal to sweepAngle, so in NORMAL the track has zero length with the
            // point at startAngle; during the third stage the loadingAnimator listener lowers
            // offsetY towards 0 and the track grows to the full sweep.
            float rotateAngle = startAngle + sweepAngle - offsetY;
            canvas.rotate(rotateAngle, center.x, center.y);
            canvas.drawCircle(center.x + radius + strokeWidth / 2.0F, center.y, strokeWidth / 2.0F, pointPaint);
            canvas.restore();
            canvas.drawArc(ringBounds, startAngle, sweepAngle - offsetY, false, trackPaint);
        }
        // Caption and sub text wrap at 1.8 times the radius.
        float maxWidth = 1.8F * radius;
        canvas.save();
        canvas.scale(scale, scale, center.x, center.y);
        StaticLayout loadingLayout = new StaticLayout(initialText, bigTextPaint, (int) maxWidth, rtl ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // The caption block is at least one font-metrics line high per line and is moved up by
        // half its height so it is vertically centred on center.y; the sub text then starts at the
        // block's bottom.
        float layoutHeight = Math.max(this.textHeight * loadingLayout.getLineCount(), loadingLayout.getHeight());
        canvas.translate(center.x, center.y - layoutHeight / 2.0F);
        loadingLayout.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.scale(scale, scale, center.x, center.y);
        canvas.translate(center.x, center.y + layoutHeight / 2.0F);
        StaticLayout subLayout = new StaticLayout(centerSubText, subTextPaint, (int) maxWidth, rtl ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        subLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制中心文字
     *
     * @param canvas
     */
    private void drawCenterTexts(Canvas canvas) {
        // Nothing is drawn until setCenterText has run, or while bottomStr is null, which is the
        // case when the bottomText attribute is absent and setBottomStr has not been called.
        if (centerText == null || bottomStr == null) {
            return;
        }
        // The unit and bottom texts wrap at the radius; the sub text at 1.8 times it.
        int maxWidth = (int) radius;
        canvas.save();
        canvas.scale(textScale, textScale, center.x, center.y);
        float centerTextWidth = centerPaint.measureText(centerText.toString());
        float centerUnitWidth = unitPaint.measureText(centerUnit);
        // Value then unit. The offsets treat each translated x as the middle of its text, matching
        // the center-aligned paints, so the value is moved left by half the unit width to centre
        // the pair. With a sub text the value's top is a full text size above center.y, otherwise
        // half.
        if (!isTurkishLocale && !rtl) {
            centerTextX = center.x - centerUnitWidth / 2.0F;
            centerTextY = TextUtils.isEmpty(centerSubText) ? center.y - centerTextSize / 2.0F : center.y - centerTextSize;
            canvas.translate(centerTextX, centerTextY);
            // Layout width is the text size times the character count, e.g. 3 characters at size
            // 60 give 180.
            StaticLayout staticLayout = new StaticLayout(centerText.toString(), centerPaint, (int) centerTextSize * centerText.length(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            staticLayout.draw(canvas);
            canvas.restore();
            canvas.save();
            canvas.scale(textScale, textScale, center.x, center.y);
            // Moves the unit down by the size difference so its bottom lines up with the value's:
            // sizes 60 and 20 put it 40 px lower.
            float unitY = centerTextY + centerTextSize - valueTextSize;
            // Half of each width plus a 5 px gap is the distance between the two text middles.
            canvas.translate(centerTextX + centerTextWidth / 2.0F + centerUnitWidth / 2.0F + 5.0F, unitY);
            StaticLayout unitLayout = new StaticLayout(centerUnit, unitPaint, maxWidth, rtl && !TextUtils.equals(centerUnit, "%") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            unitLayout.draw(canvas);
        } else {
            centerTextX = center.x - centerUnitWidth / 2.0F - centerTextWidth / 2.0F;
            centerTextY = TextUtils.isEmpty(centerSubText) ? center.y - valueTextSize / 2.0F : center.y - valueTextSize;
            canvas.translate(centerTextX, centerTextY);
            StaticLayout staticLayout = new StaticLayout(centerUnit, unitPaint, (int) valueTextSize, rtl && !TextUtils.equals(centerUnit, "%") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            staticLayout.draw(canvas);
            canvas.restore();
            canvas.save();
            canvas.scale(textScale, textScale, center.x, center.y);
            // Raises the value by the size difference so its bottom lines up with the unit's.
            float valueY = centerTextY + valueTextSize - centerTextSize;
            canvas.translate(centerTextX + centerTextWidth / 2.0F + centerUnitWidth / 2.0F + 5.0F, valueY);
            StaticLayout valueLayout = new StaticLayout(centerText.toString(), centerPaint, (int) centerTextSize * centerText.length(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            valueLayout.draw(canvas);
        }

        // Closes the save made in whichever branch ran.
        canvas.restore();
        canvas.save();
        canvas.scale(textScale, textScale, center.x, center.y);
        // Sub text starts one sub-text size below center.y, 10 dp lower for Myanmar.
        float height = center.y + centerSubPaint.getTextSize();
        if (extraSpacing) {
            height += (float) DisplayUtils.dpToPx(10.0F);
        }
        canvas.translate(center.x, height);
        StaticLayout subTextLayout = new StaticLayout(centerSubText, centerSubPaint, (int) (maxWidth * 1.8F), rtl ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        subTextLayout.draw(canvas);
        canvas.restore();

        canvas.save();
        // Takes the lower of two heights: a stroke width and one sum-text size above the ring's
        // inner bottom edge, or right under the sub text, so the two never overlap. This layout is
        // not scaled by textScale.
        float bottomStrY = Math.max(center.y + radius - strokeWidth - sumTextSize, height + subTextLayout.getHeight());
        canvas.translate(center.x, bottomStrY);
        StaticLayout bottomStrLayout = new StaticLayout(bottomStr.toString(), centerSubPaint, maxWidth, rtl ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        bottomStrLayout.draw(canvas);
        canvas.restore();
        canvas.save();
        // bottomSum goes below bottomStr and at least at center.y + radius - strokeWidth + 10,
        // then shifts down by subOffset.
        float bottomSumY = Math.max(center.y + radius - strokeWidth + 10, bottomStrY + bottomStrLayout.getHeight()) + subOffset;
        canvas.translate(center.x, bottomSumY);
        StaticLayout bottomSumTextLayout = new StaticLayout(bottomSum, titlePaint, maxWidth, rtl ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        bottomSumTextLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Starts the spinning stage; each cycle lasts 2100 ms and maps 0..1 to two full turns,
     * repeating until stopLoop lowers the repeat count.
     */
    private void startLoadingFirst() {
        state = STATUS.LOADING_FIRST_ANIMATOR_START;
        loadingAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        loadingAnimator.setDuration(loopDuration);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animValue = animation.getAnimatedValue();
                if (animValue instanceof Float) {
                    // Truncated to whole degrees.
                    rotateAngle = (int) ((Float) animValue * fullRotationValue);
                    if (state == STATUS.LOADING_THIRD_ANIMATOR_START) {
                        // initialY is captured once, at the first frame in the third stage, and is
                        // not reset to -1 afterwards.
                        if (initialY == -1) {
                            initialY = rotateAngle;
                        }
                        // offsetY falls linearly with the remaining rotation: initialY 360,
                        // rotateAngle 540 and sweepAngle 240 give (720 - 540) / (720 - 360) * 240
                        // = 120.
                        offsetY = (int) (((fullRotationValue - rotateAngle) / (fullRotationValue - initialY)) * sweepAngle);
                    } else {
                        // Play time counts across repeats, so the modulo gives the position inside
                        // the current cycle: 5300 ms is 1100 ms in, past the 1050 ms midpoint, so
                        // an armed hand-off fires there.
                        long currentTime = animation.getCurrentPlayTime();
                        if (currentTime % loopDuration >= loopDuration / 2 && !loopFinished) {
                            loopFinished = true;
                            startLoadingSecond();
                        }
                    }
                }
                invalidate();
            }
        });
        loadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                ++loopCount;
                PowerSavingLog.debug(TAG, "LoadingFirstAnimation onAnimationRepeat mLooperCount = " + loopCount);
            }
        });
        loadingAnimator.setInterpolator(interpolator);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.start();
        // Reset after start so onAnimationRepeat counts only cycles of this run; stopLoop uses the
        // count.
        loopCount = 0;
    }

    private void drawPointPath(Canvas canvas) {
        // Needs the arrays from updateLayout, so nothing is drawn before the first layout.
        if (xCoords != null && pointYs != null && slopes != null && intercepts != null) {
            Path path = new Path();

            path.moveTo(xCoords[0], pointYs[0]);
            // Each segment whose start x is not past pointX is drawn up to min(its end, pointX) on
            // its own line, so a pointX halfway along the second segment gives the full first
            // segment and half of the second.
            for (int i = 1; i < xCoords.length; ++i) {
                if (pointX >= xCoords[i - 1]) {
                    float x = Math.min(xCoords[i], pointX);
                    float y = slopes[i - 1] * x + intercepts[i - 1];
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, pathPaint);
            return;
        }
    }

    private void drawRipples(Canvas canvas) {
        // Each ripple scales bgRect about the center by its weight; its alpha is half its percent,
        // at most 127.
        Iterator<UsageMetrics> iterator = ripples.iterator();

        while (iterator.hasNext()) {
            UsageMetrics data = iterator.next();
            canvas.save();
            canvas.scale(data.getWeight(), data.getWeight(), center.x, center.y);
            ringPaint.setAlpha((int) ((float) data.getPercent() * 0.5f));
            canvas.drawArc(bgRect, 0.0f, 360.0f, false, ringPaint);
            canvas.restore();
        }

    }

    /**
     * Returns a new rectangle with the same center and both sides multiplied by scale, leaving the
     * input untouched; a 200 by 200 rect at 0.5 becomes 100 by 100.
     */
    private RectF scaleRect(RectF rect, float scale) {
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        float width = rect.width() * scale;
        float height = rect.height() * scale;
        float newLeft = centerX - width / 2.0F;
        float newTop = centerY - height / 2.0F;
        float newRight = centerX + width / 2.0F;
        float newBottom = centerY + height / 2.0F;
        return new RectF(newLeft, newTop, newRight, newBottom);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   属性集合
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        ringBounds = new RectF();
        center = new Point();
        // Attributes come first because initPaints sizes the paints from the values read there.
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * 读取xml中定义的属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, TipsServerConfig.CircleScheduleView);
        antiAlias = ta.getBoolean(TipsServerConfig.CircleScheduleView_antiAlias, true);
        mainColor = ta.getColor(TipsServerConfig.CircleScheduleView_mainColor, 0xFF000000);
        bottomStr = ta.getString(TipsServerConfig.CircleScheduleView_bottomText);
        sumTextSize = ta.getDimension(TipsServerConfig.CircleScheduleView_bottomSumTextSize, 20);
        centerTextSize = ta.getDimension(TipsServerConfig.CircleScheduleView_centerTextSize, 20);
        valueTextSize = ta.getDimension(TipsServerConfig.CircleScheduleView_unitTextSize, 20);
        bottomTextSize = ta.getDimension(TipsServerConfig.CircleScheduleView_subTextSize, 20);
        strokeWidth = ta.getDimension(TipsServerConfig.CircleScheduleView_strokeWidth, 20);
        radius = ta.getDimension(TipsServerConfig.CircleScheduleView_radius, 20);
        // Runs after radius and the text sizes are read but before the width scaling below, so on
        // small foldables the 0.8 factor and the width factor multiply for the text sizes, startY
        // and endY.
        adjustForSmallScreen();
        startAngle = ta.getFloat(TipsServerConfig.CircleScheduleView_startAngle, 60);
        sweepAngle = ta.getFloat(TipsServerConfig.CircleScheduleView_sweepAngle, 240);
        // Makes the NORMAL-state track start with zero length (see drawLoadingRing).
        offsetY = (int) sweepAngle;
        dotStrokeWidth = ta.getDimension(TipsServerConfig.CircleScheduleView_dotStrokeWidth, 2);
        ta.recycle();
        rotationOffset = 45.0F;
        initialText = getContext().getString(ResourceIds.loadingText);
        Point screenSize = CommonUtils.getScreenRealSize(context);
        // Screens narrower than 1080 px shrink text sizes and offsets by width / 1080: at 720 px
        // the factor is about 0.667 and startY 333 becomes 222. Radius, strokeWidth and
        // sumTextSize are not scaled.
        float scale = 1.0f;
        if ((float) screenSize.x < 1080.0F) {
            scale = (float) screenSize.x / 1080.0F;
        }

        centerTextSize = scaleToInt(centerTextSize, scale);
        valueTextSize = scaleToInt(valueTextSize, scale);
        bottomTextSize = scaleToInt(bottomTextSize, scale);
        bigTextSize = (int) scaleToInt(bigTextSize, scale);
        startY = (int) scaleToInt(startY, scale);
        endY = (int) scaleToInt(endY, scale);
    }

    private void initPaints() {
        // Value, unit, caption and bottomSum share this color resource; both sub-text paints use
        // mainColor from the attributes.
        int textColor = getResources().getColor(ChartColorIds.circleTextColor);
        centerPaint.setAntiAlias(antiAlias);
        centerPaint.setTextSize(centerTextSize);
        centerPaint.setColor(textColor);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        Typeface mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        centerPaint.setTypeface(mediumTypeface);
        centerSubPaint.setAntiAlias(antiAlias);
        centerSubPaint.setTextSize(bottomTextSize);
        centerSubPaint.setColor(mainColor);
        centerSubPaint.setTypeface(Typeface.DEFAULT_BOLD);
        centerSubPaint.setTextAlign(Paint.Align.CENTER);
        // 3 dp extra gap on Myanmar locale, 0 elsewhere.
        subOffset = ViewUtils.isMyanmarLocale() ? DensityUtils.dpToPx(context, 3.0F) : 0;
        subTextPaint.setAntiAlias(antiAlias);
        subTextPaint.setTextSize(bottomTextSize);
        subTextPaint.setColor(mainColor);
        subTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setAntiAlias(antiAlias);
        titlePaint.setTextSize(sumTextSize);
        titlePaint.setColor(textColor);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        arcPaint.setAntiAlias(antiAlias);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getContext().getColor(ChartColorIds.circleProgressColor));
        trackPaint.setAntiAlias(antiAlias);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(getContext().getColor(ChartColorIds.circleTrackColor));
        dotPaint.setAntiAlias(antiAlias);
        dotPaint.setColor(-1);
        dotPaint.setStrokeWidth(dotStrokeWidth);
        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setColor(textColor);
        unitPaint.setTextSize(valueTextSize);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        gradientPaint.setStrokeWidth(strokeWidth);
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(getContext().getColor(ChartColorIds.circleTickColor));
        // Round caps on a 10 px stroke make each 1 px radius tick circle show as a dot about 12 px
        // across.
        tickPaint.setStrokeWidth(10.0F);
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(-6174470);
        pointPaint.setStyle(Paint.Style.FILL);
        Typeface typeface = Typeface.create("sans-serif-semibold", Typeface.NORMAL);
        bigTextPaint.setAntiAlias(antiAlias);
        bigTextPaint.setTextSize(bigTextSize);
        bigTextPaint.setColor(textColor);
        bigTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        bigTextPaint.setTextAlign(Paint.Align.CENTER);
        bigTextPaint.setTypeface(typeface);
        // Measured after size and typeface are set so it matches the drawn caption.
        Paint.FontMetrics fontMetrics = bigTextPaint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        ringPaint.setAntiAlias(antiAlias);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.0F);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(getContext().getColor(ChartColorIds.circleRippleColor));
        pathPaint.setColor(getContext().getColor(ChartColorIds.circleProgressColor));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(20);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setAntiAlias(true);
    }

    /**
     * Second stage: over 350 ms sweepOffset climbs to 269, one degree short of sweepMax, so the
     * gradient arc shrinks to a sliver.
     */
    private void startLoadingSecond() {
        state = STATUS.LOADING_SECOND_ANIMATOR_START;
        secondAnimator = ValueAnimator.ofFloat(0.0F, sweepMax - startOffset);
        // Made once and reused; if the animator's end callback has not run after 400 ms it moves
        // on to the third stage, and the end callback removes it.
        if (secondEndRunnable == null) {
            secondEndRunnable = new Runnable() {
                @Override
                public void run() {
                    state = STATUS.LOADING_SECOND_ANIMATOR_END;
                    PowerSavingLog.debug(TAG, "loadingSecondAnimator onAnimationEnd");
                    startLoadingThird();
                }
            };
        }
        handler.postDelayed(secondEndRunnable, 400L);
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animValue = animation.getAnimatedValue();
                if (animValue instanceof Float) {
                    sweepOffset = (int) ((Float) animValue).floatValue();
                    invalidate();
                }
            }
        });
        secondAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.removeCallbacks(secondEndRunnable);
                // Set before invalidate so the next frame already draws the third-stage layout.
                state = STATUS.LOADING_THIRD_ANIMATOR_START;
                PowerSavingLog.debug(TAG, "loadingSecondAnimator onAnimationEnd");
                invalidate();
                startLoadingThird();
            }
        });
        secondAnimator.setInterpolator(new PathInterpolator(0.25f, 0.19f, 0.3f, 1.0f));
        secondAnimator.setDuration(shortDuration);
        secondAnimator.start();
    }

    private void startLoadingThird() {
        // Third stage: onDraw now shows the track and center texts. The head point fades over 800
        // ms while the caption shrinks to 0.8 and fades over 350 ms; 250 ms later the value texts
        // scale from 1.2 to 1.0 and fade in over 350 ms; at 800 ms all values are set to their
        // final state.
        state = STATUS.LOADING_THIRD_ANIMATOR_START;
        ValueAnimator offsetYAnimator = ValueAnimator.ofFloat(sweepAngle, 0.0F);
        // Same end values as showFinalState, applied whether or not an animator has finished; the
        // new state makes onDraw switch to the finished ring.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                state = STATUS.LOADING_THIRD_ANIMATOR_END;
                pointPaint.setAlpha(0);
                scale = 0.8F;
                subTextPaint.setAlpha(0);
                bigTextPaint.setAlpha(0);
                textScale = 1.0F;
                centerPaint.setAlpha(maxAlpha);
                centerSubPaint.setAlpha(89);
                unitPaint.setAlpha(maxAlpha);
                titlePaint.setAlpha(maxAlpha);
                if (listener != null) {
                    listener.onAlphaChanged(1.0F);
                }

                invalidate();
            }
        }, 800L);
        offsetYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    offsetY = (int) ((Float) animatedValue).floatValue();
                    invalidate();
                }
            }
        });
        offsetYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PowerSavingLog.debug(TAG, "loadingThirdAnimator onAnimationEnd");
                state = STATUS.LOADING_THIRD_ANIMATOR_END;
            }
        });
        offsetYAnimator.setInterpolator(interpolator);
        offsetYAnimator.setDuration(mediumDuration);
        ValueAnimator pointAlphaAnimator = ValueAnimator.ofInt(maxAlpha, 0);
        pointAlphaAnimator.setInterpolator(interpolator);
        pointAlphaAnimator.setDuration(800L);
        pointAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    int alpha = (Integer) animatedValue;
                    pointPaint.setAlpha(alpha);
                    invalidate();
                }

            }
        });
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0F, 0.8F);
        PathInterpolator scaleInterpolator = new PathInterpolator(0.23F, 0.0F, 0.24F, 0.72F);
        scaleAnimator.setInterpolator(scaleInterpolator);
        scaleAnimator.setDuration(shortDuration);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    scale = ((Float) animatedValue).floatValue();
                    invalidate();
                }

            }
        });
        ValueAnimator loadingTextAlphaAnimator = ValueAnimator.ofInt(maxAlpha, 0);
        loadingTextAlphaAnimator.setInterpolator(interpolator);
        loadingTextAlphaAnimator.setDuration(shortDuration);
        loadingTextAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    int alpha = (Integer) animatedValue;
                    // Sub text alpha is scaled to at most 89: alpha 128 gives 128 * 89 / 255 = 44.
                    subTextPaint.setAlpha((int) ((float) alpha * (89.0F / (float) maxAlpha)));
                    bigTextPaint.setAlpha(alpha);
                    invalidate();
                }

            }
        });
        ValueAnimator textScaleAnimator = ValueAnimator.ofFloat(1.2F, 1.0F);
        PathInterpolator textScaleInterpolator = new PathInterpolator(0.22F, 0.58F, 0.53F, 1.0F);
        textScaleAnimator.setInterpolator(textScaleInterpolator);
        textScaleAnimator.setDuration(shortDuration);
        textScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    textScale = ((Float) animatedValue).floatValue();
                    invalidate();
                }

            }
        });
        // The center texts are drawn in this stage, so they are blanked first and stay hidden
        // during the 250 ms wait before they fade in.
        centerPaint.setAlpha(0);
        centerSubPaint.setAlpha(0);
        unitPaint.setAlpha(0);
        titlePaint.setAlpha(0);
        ValueAnimator centerTextAlphaAnimator = ValueAnimator.ofInt(0, maxAlpha);
        centerTextAlphaAnimator.setInterpolator(interpolator);
        centerTextAlphaAnimator.setDuration(shortDuration);
        centerTextAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    int alpha = (Integer) animatedValue;
                    centerPaint.setAlpha(alpha);
                    centerSubPaint.setAlpha((int) ((float) alpha * (89.0F / (float) maxAlpha)));
                    unitPaint.setAlpha(alpha);
                    titlePaint.setAlpha(alpha);
                    if (listener != null) {
                        // The listener gets the fade as a fraction from 0 to 1.
                        listener.onAlphaChanged((float) alpha / (float) maxAlpha);
                    }

                    invalidate();
                }

            }
        });
        loadingSecondAnimatorSet = new AnimatorSet();
        loadingSecondAnimatorSet.playTogether(new Animator[]{pointAlphaAnimator, scaleAnimator, loadingTextAlphaAnimator});
        loadingSecondAnimatorSet.start();
        enterAnimatorSet = new AnimatorSet();
        enterAnimatorSet.playTogether(new Animator[]{textScaleAnimator, centerTextAlphaAnimator});
        // The delay makes the value fade-in overlap the last 100 ms of the caption fade-out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enterAnimatorSet.start();
            }
        }, 250L);
    }

    /**
     * end() rather than cancel() jumps each animator to its final value and runs its end
     * listeners; callbacks are cleared last so anything those listeners post to handler is dropped
     * too.
     */
    private void cancelAnimations() {
        if (loadingAnimator != null) {
            loadingAnimator.end();
        }
        if (secondAnimator != null) {
            secondAnimator.end();
        }
        if (loadingSecondAnimatorSet != null) {
            loadingSecondAnimatorSet.end();
        }
        if (enterAnimatorSet != null) {
            enterAnimatorSet.end();
        }
        if (offsetAnimator != null) {
            offsetAnimator.end();
        }
        if (progressAnimator != null) {
            progressAnimator.end();
        }
        if (progressEndAnimator != null) {
            progressEndAnimator.end();
        }
        if (completeAnimatorSet != null) {
            completeAnimatorSet.end();
        }
        if (pointAnimator != null) {
            pointAnimator.end();
        }
        if (centerTextAnimatorSet != null) {
            centerTextAnimatorSet.end();
        }

        cancelPendingCallbacks();
        handler.removeCallbacksAndMessages(null);
    }

    private void startPointAnimation() {
        // Sweeps pointX over 450 ms from the first to the last tick x, so drawPointPath grows the
        // tick from left to right; skipped until updateLayout has made the coordinates.
        if (xCoords != null && xCoords.length >= 3) {
            pointAnimator = ValueAnimator.ofInt(xCoords[0], xCoords[2]);
            pointAnimator.setInterpolator(new PathInterpolator(0.17f, 0.0f, 0.13f, 1.0f));
            pointAnimator.setDuration(450L);
            pointAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation.getAnimatedValue();
                    if (animatedValue instanceof Integer) {
                        pointX = (Integer) animatedValue;
                        invalidate();
                    }
                }
            });
            pointAnimator.start();
        }
    }

    private void updateLayout() {
        // ringBounds is a square of side 2 * radius + strokeWidth around the center: with radius
        // 200, strokeWidth 20 and currentOffY 215 the center y is 435, the bounds start at 225 and
        // the stroke's outer top edge lands on 215.
        center.x = getMeasuredWidth() / 2;
        center.y = (int) (this.radius + this.strokeWidth) + currentOffY;
        ringBounds.left = center.x - radius - strokeWidth / 2.0F;
        ringBounds.top = center.y - radius - strokeWidth / 2.0F;
        ringBounds.right = center.x + radius + strokeWidth / 2.0F;
        ringBounds.bottom = center.y + radius + strokeWidth / 2.0F;
        float left = ringBounds.left;
        float top = ringBounds.top;
        float right = ringBounds.right;
        float bottom = ringBounds.bottom;
        // Same square grown by half a stroke, i.e. the stroke's outer edge.
        bgRect.set(left - strokeWidth / 2.0F, top - strokeWidth / 2.0F, right + strokeWidth / 2.0F, bottom + strokeWidth / 2.0F);
        float width = getMinCircleArea().width();
        float height = getMinCircleArea().height();
        // The tick sits inside the half-size area: for a 210 px wide area around (540, 435) the
        // points are (498, 435), (525, 462) and (582, 403), down then up.
        xCoords = new int[]{(int) (center.x - width * 0.2f), (int) (center.x - width * 0.07f), (int) (center.x + width * 0.2f)};
        pointYs = new int[]{center.y,
                (int) (center.y + height * 0.13f),
                (int) (center.y - height * 0.15f)
        };
        slopes = new float[xCoords.length - 1];
        intercepts = new float[xCoords.length - 1];

        // With those points the slopes are 27 / 27 = 1.0 and -59 / 57, about -1.04, and
        // intercepts[0] is 462 - 525 = -63.
        for (int i = 0; i < slopes.length; i++) {
            slopes[i] = (pointYs[i + 1] - pointYs[i] * 1.0f)
                    / (xCoords[i + 1] - xCoords[i]);
        }

        for (int i = 0; i < intercepts.length; i++) {
            intercepts[i] = pointYs[i + 1] - slopes[i] * xCoords[i + 1];
        }

        PowerSavingLog.debug(TAG, "onMeasure: ViewSize = (" + getMeasuredWidth() + ", " + getMeasuredHeight() + ");mCenterPoint = " + center.toString() + ";mRadius = " + radius + ";mRectF = " + ringBounds.toString());
        if (listener != null) {
            // Each layout pass reports the bottom of the half-size area to the listener.
            listener.onTopChanged((int) getMinCircleArea().bottom);
        }
        // Reapplied because pointX depends on the xCoords just rebuilt.
        if (state == STATUS.COMPLETED) {
            resetForCompleted();
        }
    }

    private void startRippleAnimation() {
        // One ripple: over 1550 ms its scale grows from 1.0 to maxScale while its alpha rises to
        // 255 in 600 ms and falls back to 0 in 950 ms, so both end together; it removes itself
        // from ripples when done.
        UsageMetrics data = new UsageMetrics();
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, maxScale);
        PathInterpolator scaleInterpolator = new PathInterpolator(0.3F, 0.32F, 0.62F, 1.0F);
        animator.setInterpolator(scaleInterpolator);
        animator.setDuration(1550L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    data.setWeight((Float) animatedValue);
                    invalidate();
                }

            }
        });
        ValueAnimator fadeInAnimator = ValueAnimator.ofInt(0, maxAlpha);
        fadeInAnimator.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.49F, 1.0F));
        fadeInAnimator.setDuration(600L);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    int alpha = (Integer) animatedValue;
                    data.setPercent(alpha);
                    invalidate();
                }

            }
        });
        ValueAnimator fadeOutAnimator = ValueAnimator.ofInt(maxAlpha, 0);
        fadeOutAnimator.setInterpolator(interpolator);
        fadeOutAnimator.setDuration(950L);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    int alpha = (Integer) animatedValue;
                    data.setPercent(alpha);
                    invalidate();
                }

            }
        });
        sequenceAnimatorSet = new AnimatorSet();
        sequenceAnimatorSet.playSequentially(new Animator[]{fadeInAnimator, fadeOutAnimator});
        AnimatorSet rippleSet = new AnimatorSet();
        rippleSet.playTogether(new Animator[]{sequenceAnimatorSet, animator});
        rippleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ripples.remove(data);
            }
        });
        rippleSet.start();
        ripples.add(data);
    }

    public void getCompleteY() {

    }

    /**
     * 返回主圆区域
     */
    public RectF getMainCircleArea() {
        // Returns the live bounds, not a copy, so changing the result moves the drawn ring until
        // the next layout.
        return ringBounds;
    }

    /**
     * 返回最大区域
     */
    public RectF getMaxCircleArea() {
        // Ring bounds scaled by maxScale, a fresh rectangle on each call.
        return scaleRect(ringBounds, maxScale);
    }

    public int getMaxDistance() {
        // Remaining vertical travel to endY; 0 once the ring sits at its end offset.
        return Math.abs(currentOffY - endY);
    }

    /**
     * 返回最小区域
     */
    public RectF getMinCircleArea() {
        // Ring bounds scaled by minScale; also the area the tick is fitted into.
        return scaleRect(ringBounds, minScale);
    }


    /**
     * 设置中心文字,单位取完整文字中数值之后的部分
     *
     * @param value 数值
     * @param text  完整文字
     */
    public void setCenterText(String value, String text) {
        // The unit is whatever follows value in text, so text must start with value: ("45", "45%")
        // gives "%", or " %" with useSpacedUnit. A text shorter than value, or a null text, throws
        // inside the try and is only logged, with centerText already replaced.
        try {
            centerText = value;
            centerUnit = text.substring(value.length());
            if (useSpacedUnit) {
                this.centerUnit = " " + this.centerUnit;
            }

            invalidate();
        } catch (Exception e) {
            PowerSavingLog.error(CircleScheduleView.TAG, "setCenterText: " + e.getMessage());
        }


    }

    public void setCompleted() {
        // Skips straight to the finished look; onSizeChanged then places the ring at endY, and
        // before layout the tick waits for updateLayout.
        state = STATUS.COMPLETED;
        resetForCompleted();
    }

    /**
     * 直接移动到结束位置并刷新
     */
    public void refreshOffsetY() {
        // Layout is recomputed because the center and the tick points depend on currentOffY.
        currentOffY = endY;
        updateLayout();
        invalidate();
    }

    public void startProgressToEnd() {
        // Fills the arc from the current progress to 1 over 1500 ms, then starts the completion
        // step; completeRunnable is made once, posted for 2000 ms in case the end callback is
        // late, and removed by that callback.
        if (completeRunnable == null) {
            completeRunnable = new Runnable() {
                @Override
                public void run() {
                    startCompleteAnimation();
                }
            };
        }
        handler.postDelayed(completeRunnable, 2_000L);
        progressEndAnimator = ValueAnimator.ofFloat(progress, 1.0F);
        progressEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    progress = (Float) animatedValue;
                    invalidate();
                }
            }
        });
        progressEndAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.removeCallbacks(completeRunnable);

                startCompleteAnimation();
            }
        });
        progressEndAnimator.setInterpolator(new PathInterpolator(0.25f, 0.19f, 0.3f, 1.0f));
        progressEndAnimator.setDuration(1_500);
        progressEndAnimator.start();
    }

    public void startCompleteAnimation() {
        PowerSavingLog.debug(TAG, "startCompleteAnimator");
        // OPTIMISED hides the track. Over 500 ms the arc start turns by 300 degrees, its sweep
        // gains up to 360 - sweepAngle, the ring scales to 1 - minScale and the head dot fades;
        // the value text fades over 350 ms, and after 450 ms the tick starts drawing.
        state = STATUS.OPTIMISED;
        ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        shrinkAnimator.setInterpolator(interpolator);
        shrinkAnimator.setDuration(500L);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    // At the midpoint (0.5) with sweepAngle 240 this gives extraAngle 150,
                    // offsetAngle 60 and arcScale 0.75.
                    extraAngle = (int) (((Float) animatedValue).floatValue() * 300.0F);
                    offsetAngle = (int) (((Float) animatedValue).floatValue() * (360.0F - sweepAngle));
                    arcScale = 1.0F - ((Float) animatedValue).floatValue() * minScale;
                    dotPaint.setAlpha((int) ((float) maxAlpha - (Float) animatedValue * (float) maxAlpha));
                    // The canvas is also scaled by arcScale, so the drawn width is strokeWidth *
                    // arcScale² * 1.3: 20 px at the end becomes 20 * 0.25 * 1.3 = 6.5 px.
                    arcPaint.setStrokeWidth(strokeWidth * arcScale * 1.3F);
                    invalidate();
                }

            }
        });
        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PowerSavingLog.debug(TAG, "startCompleteAnimator onAnimationEnd");
            }
        });
        ValueAnimator fadeOutAnimator = ValueAnimator.ofInt(maxAlpha, 0);
        fadeOutAnimator.setInterpolator(interpolator);
        fadeOutAnimator.setDuration(350L);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    int alpha = (Integer) animatedValue;
                    centerPaint.setAlpha(alpha);
                    unitPaint.setAlpha(alpha);
                    invalidate();
                }

            }
        });

        completeAnimatorSet = new AnimatorSet();
        completeAnimatorSet.playTogether(new Animator[]{shrinkAnimator, fadeOutAnimator});
        completeAnimatorSet.start();
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                startPointAnimation();
            }
        }, 450L);
    }

    public void startAnimation() {
        // Starts only the spinning stage; the later stages follow from stopLoop.
        startLoadingFirst();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends all animators and posted steps so nothing keeps updating a detached view.
        cancelAnimations();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // COMPLETED draws only the finished ring. NORMAL and the loading stages draw the loading
        // ring, with the center texts under it in the third stage. LOADING_THIRD_ANIMATOR_END,
        // OPTIMISING and OPTIMISED draw the ring, texts and ripples.
        if (state == STATUS.COMPLETED) {
            drawCompletedRing(canvas);
        } else if (state != STATUS.LOADING_THIRD_ANIMATOR_END && state != STATUS.OPTIMISING && state != STATUS.OPTIMISED) {
            if (state == STATUS.LOADING_THIRD_ANIMATOR_START) {
                drawCenterTexts(canvas);
            }
            drawLoadingRing(canvas);
        } else {
            drawCompletedRing(canvas);
            drawCenterTexts(canvas);
            drawRipples(canvas);
        }

        // Drawn last in every state so the tick sits above everything else.
        drawPointPath(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is rebuilt on every layout pass, not only on size changes.
        updateLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        PowerSavingLog.debug(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        // Picks the offset for the new size: endY when COMPLETED, otherwise the start offset,
        // taken from startYSmall on small foldables, which unlike startY is not width-scaled.
        if (DeviceTypeUtils.isFoldable()) {
            if (DeviceTypeUtils.isSmallScreen()) {
                currentOffY = state == STATUS.COMPLETED ? endY : startYSmall;
            } else {
                currentOffY = state == STATUS.COMPLETED ? endY : startY;
            }
        } else {
            currentOffY = state == STATUS.COMPLETED ? endY : startY;
        }

        updateLayout();
    }

    public void startResetAnimation() {
        // Slides the ring from startY to endY over 400 ms, rebuilding geometry every frame.
        // Meanwhile the center texts fade out in 200 ms, are reset to "0" with unit "%" and no sub
        // text, and the value fades back in over 200 ms. At 400 ms the value is made opaque, sub
        // text and bottomSum hidden, the ripple loop started and the offset pinned to endY.
        offsetAnimator = ValueAnimator.ofInt(startY, endY);
        offsetAnimator.setInterpolator(new PathInterpolator(0.25f, 0.09f, 0.25f, 1.0f));
        offsetAnimator.setDuration(400L);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    currentOffY = (Integer) animatedValue;
                    updateLayout();
                    invalidate();
                }
            }
        });
        offsetAnimator.start();
        ValueAnimator fadeOutAnimator = ValueAnimator.ofInt(maxAlpha, 0);
        fadeOutAnimator.setInterpolator(interpolator);
        fadeOutAnimator.setDuration(200L);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    int alpha = (Integer) animatedValue;
                    centerPaint.setAlpha(alpha);
                    centerSubPaint.setAlpha((int) ((float) alpha * (89.0F / (float) maxAlpha)));
                    unitPaint.setAlpha(alpha);
                    titlePaint.setAlpha(alpha);
                    invalidate();
                }

            }
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setCenterText("0", "0%");
                setCenterSumText("");
                invalidate();
            }
        });
        ValueAnimator fadeInAnimator = ValueAnimator.ofInt(0, maxAlpha);
        fadeInAnimator.setInterpolator(interpolator);
        fadeInAnimator.setDuration(200L);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Integer) {
                    int alpha = (Integer) animatedValue;
                    centerPaint.setAlpha(alpha);
                    unitPaint.setAlpha(alpha);
                    invalidate();
                }
            }
        });
        centerTextAnimatorSet = new AnimatorSet();
        centerTextAnimatorSet.playSequentially(new Animator[]{fadeOutAnimator, fadeInAnimator});
        centerTextAnimatorSet.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                centerPaint.setAlpha(maxAlpha);
                unitPaint.setAlpha(maxAlpha);
                centerSubPaint.setAlpha(0);
                titlePaint.setAlpha(0);
                startRipples();
                currentOffY = endY;
                updateLayout();
                invalidate();
            }
        }, 400L);
    }

    public void startRipples() {
        // Starts one ripple now and another every 500 ms until cancelPendingCallbacks; as each
        // lasts 1550 ms, up to four are on screen at once, e.g. those started at 0, 500, 1000 and
        // 1500 ms.
        if (rippleRunnable == null) {
            rippleRunnable = new Runnable() {
                @Override
                public void run() {
                    // Keeps the center texts at their final scale while ripples run.
                    textScale = 1.0F;
                    startRippleAnimation();
                    handler.postDelayed(this, 500);
                }
            };
            handler.post(rippleRunnable);
        }
    }

    public void stopLoop() {
        // Does nothing before startAnimation.
        if (loadingAnimator == null) {
            return;
        }

        // Lowers the repeat count to the cycles already finished, so the current cycle is the
        // last: called in the fourth cycle, loopCount is 3 and the animator stops after four
        // plays. Arming loopFinished makes the next frame at or past the cycle's 1050 ms midpoint
        // start the second stage, at once if that point has passed.
        loadingAnimator.setRepeatCount(loopCount);
        loopFinished = false;
    }

    public void setBottomStr(String text) {
        bottomStr = text;
        invalidate();
    }

    public void setBottomSum(String text) {
        bottomSum = text;
        invalidate();
    }

    /**
     * 整块更改
     *
     * @param text
     */
    public void setCenterSumText(String text) {
        // An empty text centres the value line on the ring; any other text lifts the value by half
        // a line to make room below.
        centerSubText = text;
        invalidate();
    }

    public void setOnListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to 0..1 and animates only increases, over 1000 ms from the current value: 1.5 is
     * treated as 1.0, and 0.2 after 0.3 is ignored.
     */
    public void setProgress(float progress) {
        progress = Math.min(1.0F, Math.max(0.0F, progress));
        if (this.progress < progress) {
            progressAnimator = ValueAnimator.ofFloat(this.progress, progress);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation.getAnimatedValue();
                    if (animatedValue instanceof Float) {
                        CircleScheduleView.this.progress = (Float) animatedValue;
                        invalidate();
                    }
                }
            });
            progressAnimator.setInterpolator(new PathInterpolator(0.25f, 0.19f, 0.3f, 1.0f));
            progressAnimator.setDuration(1000l);
            progressAnimator.start();
        }
    }

    public void setProgressPointShow(boolean show) {
        progressPointVisible = show;
        invalidate();
    }

    public void setStatus(STATUS state) {
        // Changes the state without redrawing or resetting any field; the new state shows on the
        // next draw.
        CircleScheduleView.this.state = state;
    }

    public void cancelPendingCallbacks() {
        // Stops the ripple loop and clears rippleRunnable so startRipples can begin again; ends
        // only the newest ripple's fade.
        if (handler != null && rippleRunnable != null) {
            handler.removeCallbacks(rippleRunnable);
            rippleRunnable = null;
        }
        if (sequenceAnimatorSet != null) {
            sequenceAnimatorSet.end();
        }
    }

    /**
     * Within this class the states run NORMAL, LOADING_FIRST_ANIMATOR_START via startAnimation,
     * LOADING_SECOND_ANIMATOR_START, LOADING_SECOND_ANIMATOR_END only when the 400 ms timer fires,
     * LOADING_THIRD_ANIMATOR_START, LOADING_THIRD_ANIMATOR_END, then OPTIMISED via
     * startCompleteAnimation; COMPLETED comes from setCompleted, and LOADING_FIRST_ANIMATOR_END
     * and OPTIMISING are reached only through setStatus.
     */
    public enum STATUS {
        /**
         * 正常
         */
        NORMAL,
        /**
         * 扫描1动画
         */
        LOADING_FIRST_ANIMATOR_START,
        /**
         * 扫描1动画停止
         */
        LOADING_FIRST_ANIMATOR_END,
        /**
         * 扫描2动画
         */
        LOADING_SECOND_ANIMATOR_START,
        /**
         * 扫描2动画停止
         */
        LOADING_SECOND_ANIMATOR_END,
        /**
         * 扫描3动画
         */
        LOADING_THIRD_ANIMATOR_START,
        /**
         * 扫描3动画停止
         */
        LOADING_THIRD_ANIMATOR_END,
        /**
         * 优化中
         */
        OPTIMISING,
        /**
         * 优化完成
         */
        OPTIMISED,
        /**
         * 完成
         */
        COMPLETED,
    }

    /**
     * 直接显示扫描结束后的状态
     */
    public void showFinalState() {
        // Sets the same end values as the third stage's 800 ms step without animating, and reports
        // full alpha to the listener.
        state = STATUS.LOADING_THIRD_ANIMATOR_END;
        pointPaint.setAlpha(0);
        scale = 0.8F;
        subTextPaint.setAlpha(0);
        bigTextPaint.setAlpha(0);
        textScale = 1.0F;
        centerPaint.setAlpha(maxAlpha);
        centerSubPaint.setAlpha(89);
        unitPaint.setAlpha(maxAlpha);
        titlePaint.setAlpha(maxAlpha);
        if (listener != null) {
            listener.onAlphaChanged(1.0F);
        }
        invalidate();
    }

    /**
     * 小屏设备上缩小尺寸并调整纵向偏移
     */
    public void adjustForSmallScreen() {
        // Changes only foldables. On a small screen the offsets become 180 and 100, radius and
        // three text sizes shrink to 0.8 and ripples grow only to 1.35. Each call shrinks again,
        // e.g. radius 200 becomes 160 and then 128.
        if (DeviceTypeUtils.isFoldable()) {
            if (DeviceTypeUtils.isSmallScreen()) {
                startY = startYSmall;
                endY = 100;
                currentOffY = (state == STATUS.COMPLETED) ? 100 : startYSmall;
                radius = radius * 0.8f;
                centerTextSize = centerTextSize * 0.8f;

                bigTextSize = bigTextSize * 0.8f;
                bottomTextSize = bottomTextSize * 0.8f;

                maxScale = 1.35F;
            } else {
                // The offset set here is set again in onSizeChanged.
                currentOffY = (state == STATUS.COMPLETED) ? endY : startY;
            }
            PowerSavingLog.debug(TAG, "mRadius：" + radius + "  mCurrentOffY:" + currentOffY);
        }
    }
}
