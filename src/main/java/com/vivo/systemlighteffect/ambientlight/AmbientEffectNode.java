/*
 * Draws and animates one glowing light shape on a shared render node, as a circle, an ellipse
 * filled by a radial gradient, or a rounded rectangle filled by a runtime shader loaded from a raw
 * resource. The owner configures size, centre, radius, colours and blur, calls initPaint to build
 * the paint, then runs the appear animation and later the hide animation from their getters. Each
 * animation's per-frame callback writes alpha, size, position, radius or shader uniforms straight
 * into the shared paint, draw node and shader. mLastAppearAnimationValue carries the progress the
 * appear animation reached into the hide animation, so hiding starts from wherever appearing
 * stopped.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import java.math.BigDecimal;

import app.animation2.Animation2;
import app.blur.RenderGroup;
import shader.AgslStrings;
import app.ui.FloatArrayUtils;

import util.PaintEffectUtils;
import util.Logger;
import util.ReflectUtil2;
import util.ResourceLoader;

public class AmbientEffectNode {
    private static final String TAG = "AmbientEffectNode";
    /**
     * Starting half-extent for the grow animations: circles and ellipses grow from radius mInset,
     * and the fallback rounded rectangle grows from a square of side 2 * mInset.
     */
    private float mInset;
    private int mEffectId;

    private float mEffectWidth;
    // 0 / 2: grows along the width, 1 / 3: grows along the height, 5: centered
    private int mDirection;
    /**
     * Corner radii of the rounded rectangle at full size; the animations scale them by progress.
     */
    private float mShearX;
    private float mShearY;
    private float mRadius;
    /**
     * HDR brightness ratio given to PaintEffectUtils; setHdrRatio accepts only values from 1 to 8,
     * and 1 turns the HDR flag off.
     */
    private float mHdrRatio = 1.2f;
    private float mEffectHeight;
    private float mPosX;
    private float mPosY;
    private Context mContext;
    private int mEffectType;

    private Animation2 mAppearAnimation;
    private Animation2 mHideAnimation;

    private RenderGroup.DrawNode mEffectDrawer;

    private Paint mPaint;
    private int[] mColors;
    private float[] mAlphas;
    private float[] mStops;
    private int mStartColor = Color.parseColor("#ffffff");
    private int mEndColor = Color.parseColor("#ffffff");
    private int mStartAlpha = 255;
    private int mEndAlpha = 255;
    /**
     * Built from the start and end fields declared above it, because field initializers run in
     * textual order; it is the colour list for the type-4 radial gradient.
     */
    private int[] mGradientColors = new int[] {
            Color.argb(mStartAlpha, Color.red(mStartColor), Color.green(mStartColor), Color.blue(mStartColor)),
            Color.argb(mEndAlpha, Color.red(mEndColor), Color.green(mEndColor), Color.blue(mEndColor)) };
    /**
     * Normalized RGBA rows, one per colour, sent to the runtime shader; the default is two white
     * entries with alpha 0.8 and 0.2.
     */
    private float[][] colorRgba = {{1f, 1f, 1f, 0.8f}, {1f, 1f, 1f, 0.2f}};
    private float mBlurRadius = 100f;
    private int mDuration = 200;
    /**
     * Latest non-zero appear progress; the hide animation scales alpha, size and duration by it,
     * so an appear interrupted at 0.4 hides from 40 percent.
     */
    private float mLastAppearAnimationValue;
    private Shader mShader;

    /**
     * Both animations share mDuration and the same interpolator curve; the drawer is a circle for
     * type 1, an ellipse for type 4 and a rounded rectangle for every other type.
     */
    public AmbientEffectNode(int id, Context context) {
        mInset = 0f;
        mPaint = new Paint();
        mStops = new float[] {0f, 1f};
        mAppearAnimation = new Animation2(0, mDuration, value -> {
            if (value > 0) {
                doAppearAnimation(value);
            } else {
                // 由于设置了0，频繁动画会有bug，来不下发0，保持开始值
            }
        }, () -> {
            // Reading the listener into a local before the null check means the callback uses one
            // consistent value even if setAppearListener runs in between.
            AnimationEndListener endListener = mAppearListener;
            if (endListener != null) {
                endListener.onAnimationEnd();
            }
        });
        mHideAnimation = new Animation2(0, mDuration, value -> {
            doHideAnimation(value);
        }, () -> {
            AnimationEndListener endListener = mHideListener;
            if (endListener != null) {
                endListener.onAnimationEnd();
            }
        });
        mEffectType = id;
        mContext = context;
        if (mEffectType == 1) {
            mEffectDrawer = new RenderGroup.CircleNode(mPaint);
        } else if (mEffectType == 4) {
            mEffectDrawer = new RenderGroup.EllipseNode(mPaint);
        } else {
            mEffectDrawer = new RenderGroup.RoundRectNode(mPaint);
        }
        mAppearAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        mHideAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    }

    /**
     * The shader declares one array pair per colour count, so the uniform names are chosen by row
     * count; counts 2 to 10 are handled, and a single colour sets only colorCount. mStops must
     * have the same length as colorRgba.
     */
    private void setColorUniforms(RuntimeShader runtimeShader) {
        runtimeShader.setIntUniform("colorCount", colorRgba.length);

        if (colorRgba.length == 2) {
            runtimeShader.setFloatUniform("colors2", FloatArrayUtils.flatten(colorRgba));
            runtimeShader.setFloatUniform("steps2", mStops);
        } else if (colorRgba.length == 3) {
            runtimeShader.setFloatUniform("colors3", FloatArrayUtils.flatten(colorRgba));
            runtimeShader.setFloatUniform("steps3", mStops);
        } else if (colorRgba.length == 4) {
            runtimeShader.setFloatUniform("colors4", FloatArrayUtils.flatten(colorRgba));
            runtimeShader.setFloatUniform("steps4", mStops);
        } else if (colorRgba.length == 5) {
            runtimeShader.setFloatUniform("colors5", FloatArrayUtils.flatten(colorRgba));
            runtimeShader.setFloatUniform("steps5", mStops);
        } else if (colorRgba.length == 6) {
            runtimeShader.setFloatUniform("colors6", FloatArrayUtils.flatten(colorRgba));
            runtimeShader.setFloatUniform("steps6", mStops);
        } else if (colorRgba.length == 7) {
            runtimeShader.setFloatUniform("colors7", FloatArrayUtils.flatten(colorRgba));
            runtimeShader.setFloatUniform("steps7", mStops);
        } else if (colorRgba.length == 8) {
            runtimeShader.setFloatUniform("colors8", FloatArrayUtils.flatten(colorRgba));
            runtimeShader.setFloatUniform("steps8", mStops);
        } else if (colorRgba.length == 9) {
            runtimeShader.setFloatUniform("colors9", FloatArrayUtils.flatten(colorRgba));
            runtimeShader.setFloatUniform("steps9", mStops);
        } else if (colorRgba.length == 10) {
            runtimeShader.setFloatUniform("colors10", FloatArrayUtils.flatten(colorRgba));
            runtimeShader.setFloatUniform("steps10", mStops);
        }
    }

    /**
     * Progress drives everything: paint alpha is value * 255, circles and ellipses grow from
     * mInset to mRadius, type 2 stretches along its direction, and other types grow a square from
     * the centre.
     */
    private void doAppearAnimation(float value) {
        Logger.debug(TAG, "doAppearAnimation effectId: " + mEffectId + "; t = " + value + "; appearAnimation:" + mAppearAnimation.hashCode());
        if (value == 0) {
            // 由于设置了0，频繁动画会有bug，来不下发0，保持开始值
            return;
        }
        mLastAppearAnimationValue = value;
        mPaint.setAlpha((int) (value * 255));
        if (mEffectType == 1 || mEffectType == 4) {
            // With mInset 10, mRadius 110 and value 0.5 the radius is 100 * 0.5 + 10 = 60.
            applyRadius((mRadius - mInset) * value + mInset);
        } else if (mEffectType == 2) {
            if (mShader instanceof RuntimeShader) {
                ((RuntimeShader) mShader).setFloatUniform("uAlpha", value);
            }
            // Type 2 starts as a square of side mEffectHeight (the short side) and lengthens along
            // the width to mEffectWidth, keeping the left edge at mPosX.
            if (mDirection == 0) {
                ((RuntimeShader) mShader).setFloatUniform("size", mEffectHeight + (mEffectWidth - mEffectHeight) * value, mEffectHeight);
                mEffectDrawer.setSize(mEffectHeight + (mEffectWidth - mEffectHeight) * value, mEffectHeight);
                mEffectDrawer.setPosition(mPosX, mPosY);
            } else if (mDirection == 1) {
                ((RuntimeShader) mShader).setFloatUniform("size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * value);
                mEffectDrawer.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * value);
                mEffectDrawer.setPosition(mPosX, mPosY);
            } else if (mDirection == 2) {
                ((RuntimeShader) mShader).setFloatUniform("size", mEffectHeight + (mEffectWidth - mEffectHeight) * value, mEffectHeight);
                mEffectDrawer.setSize(mEffectHeight + (mEffectWidth - mEffectHeight) * value, mEffectHeight);
                // Shifting x by (mEffectWidth - mEffectHeight) * (1 - value) anchors the right
                // edge: with width 300, height 100 and value 0.5 the 200-wide shape sits at mPosX
                // + 100 and still ends at mPosX + 300.
                mEffectDrawer.setPosition(mPosX + (mEffectWidth - mEffectHeight) * (1 - value), mPosY);
            } else if (mDirection == 3) {
                ((RuntimeShader) mShader).setFloatUniform("size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * value);
                mEffectDrawer.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * value);
                // Same idea vertically: the bottom edge stays fixed while the shape grows upward.
                mEffectDrawer.setPosition(mPosX, mPosY + (mEffectHeight - mEffectWidth) * (1 - value));
            } // 默认不处理
        } else {
            // Fallback shape grows as a square centred on the final rectangle: with mInset 10,
            // width 200 and value 0.5 the side is 20 + 180 * 0.5 = 110 and the offset is 90 * 0.5
            // = 45, so the centre stays at mPosX + 100.
            if (mShader instanceof RuntimeShader) {
                ((RuntimeShader) mShader).setFloatUniform("uAlpha", value);
                ((RuntimeShader) mShader).setFloatUniform("size", mInset * 2 + (mEffectWidth - mInset * 2) * value, mInset * 2 + (mEffectWidth - mInset * 2) * value);
                mEffectDrawer.setSize(mInset * 2 + (mEffectWidth - mInset * 2) * value, mInset * 2 + (mEffectWidth - mInset * 2) * value);
                ((RenderGroup.RoundRectNode) mEffectDrawer).setCornerRadius(mShearX * value, mShearY * value);
                mEffectDrawer.setPosition(mPosX + (mEffectWidth / 2 - mInset) * (1f - value),
                        mPosY + (mEffectWidth / 2 - mInset) * (1f - value));
            }
        }
    }

    /**
     * Mirrors doAppearAnimation, but every progress term becomes mLastAppearAnimationValue * (1 -
     * value), so the shape shrinks from the point the appear animation reached back to its
     * starting size.
     */
    private void doHideAnimation(float value) {
        Logger.debug(TAG, mEffectId + "doHideAnimation value = " + value + " mLastAppearAnimationValue= " + mLastAppearAnimationValue + " animation:" + mHideAnimation.hashCode());
        if (value == Float.NaN) {
            Logger.info(TAG, mEffectId + "doHideAnimation 直接结束");
            if (mHideListener != null) {
                mHideListener.onAnimationEnd();
            }
            return;
        }

        // With last appear value 0.6 and hide value 0.5 the alpha is (int)(0.3 * 255) = 76.
        mPaint.setAlpha((int) (mLastAppearAnimationValue * (1 - value) * 255f));
        if (mEffectType == 1 || mEffectType == 4) {
            if (mLastAppearAnimationValue > 0) {
                // Skipped when the appear animation never advanced, so a reset node does not snap
                // its radius down to mInset.
                applyRadius((mRadius - mInset) * mLastAppearAnimationValue * (1 - value) + mInset);
            }
        } else if (mEffectType == 2) {
            if (mShader instanceof RuntimeShader) {
                ((RuntimeShader) mShader).setFloatUniform("uAlpha", mLastAppearAnimationValue * (1 - value));
            }
            // Directions 0 and 2 shrink the width back toward mEffectHeight; direction 2 moves x
            // right by value so the shape slides toward the right end.
            if (mDirection == 0) {
                ((RuntimeShader) mShader).setFloatUniform("size", mEffectHeight + (mEffectWidth - mEffectHeight) * (1 - value) * mLastAppearAnimationValue, mEffectHeight);
                mEffectDrawer.setSize(mEffectHeight + (mEffectWidth - mEffectHeight) * (1 - value) * mLastAppearAnimationValue, mEffectHeight);
                mEffectDrawer.setPosition(mPosX, mPosY);
            } else if (mDirection == 2) {
                ((RuntimeShader) mShader).setFloatUniform("size", mEffectHeight + (mEffectWidth - mEffectHeight) * (1 - value) * mLastAppearAnimationValue, mEffectHeight);
                mEffectDrawer.setSize(mEffectHeight + (mEffectWidth - mEffectHeight) * (1 - value) * mLastAppearAnimationValue, mEffectHeight);
                mEffectDrawer.setPosition(mPosX + (mEffectWidth - mEffectHeight) * value, mPosY);
            } else if (mDirection == 1) {
                ((RuntimeShader) mShader).setFloatUniform("size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1 - value) * mLastAppearAnimationValue);
                mEffectDrawer.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1 - value) * mLastAppearAnimationValue);
                mEffectDrawer.setPosition(mPosX, mPosY);
            } else if (mDirection == 3) {
                ((RuntimeShader) mShader).setFloatUniform("size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1 - value) * mLastAppearAnimationValue);
                mEffectDrawer.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1 - value) * mLastAppearAnimationValue);
                mEffectDrawer.setPosition(mPosX, mPosY + (mEffectHeight - mEffectWidth) * value * mLastAppearAnimationValue);
            }
        } else {
            // The position formula starts where appear stopped, mPosX + a * (1 - last) with a =
            // mEffectWidth / 2 - mInset, and reaches mPosX + a when value is 1, where the 2 *
            // mInset square sits centred.
            if (mShader instanceof RuntimeShader) {
                ((RuntimeShader) mShader).setFloatUniform("uAlpha", mLastAppearAnimationValue * (1 - value));
                ((RuntimeShader) mShader).setFloatUniform("size", mInset * 2 + (mEffectWidth - mInset * 2) * (1 - value) * mLastAppearAnimationValue, mInset * 2 + (mEffectWidth - mInset * 2) * (1 - value) * mLastAppearAnimationValue);
                mEffectDrawer.setSize(mInset * 2 + (mEffectWidth - mInset * 2) * (1 - value) * mLastAppearAnimationValue,
                        mInset * 2 + (mEffectWidth - mInset * 2) * (1 - value) * mLastAppearAnimationValue);
                ((RenderGroup.RoundRectNode) mEffectDrawer).setCornerRadius(mShearX * (1 - value) * mLastAppearAnimationValue,
                        mShearY * (1 - value) * mLastAppearAnimationValue);
                // 位置变化动画
                mEffectDrawer.setPosition(mPosX + (mEffectWidth / 2 - mInset) * (1 - mLastAppearAnimationValue)
                                + (mEffectWidth / 2 - mInset - (mEffectWidth / 2 - mInset) * (1 - mLastAppearAnimationValue)) * value,
                        mPosY + (mEffectWidth / 2 - mInset) * (1 - mLastAppearAnimationValue)
                                + (mEffectWidth / 2 - mInset - (mEffectWidth / 2 - mInset) * (1 - mLastAppearAnimationValue)) * value);
            }
        }
    }

    /**
     * Fresh shaders start fully transparent with direction 0 and the current size; colours come
     * from colorRgba and mStops.
     */
    private RuntimeShader createShader(String shader) {
        RuntimeShader runtimeShader = new RuntimeShader(shader);
        setColorUniforms(runtimeShader);
        runtimeShader.setIntUniform("direction", 0);
        runtimeShader.setFloatUniform("size", mEffectWidth, mEffectHeight);
        runtimeShader.setFloatUniform("uAlpha", 0);
        return runtimeShader;
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private AnimationEndListener mHideListener;

    private AnimationEndListener mAppearListener;

    protected void setHideListener(AnimationEndListener endListener) {
        mHideListener = endListener;
    }

    /**
     * After this, hiding gives alpha 0, skips the radius update and uses the full duration in
     * getHideAnimation.
     */
    public void resetAppearValue() {
        mLastAppearAnimationValue = 0f;
    }

    /**
     * Only rounded-rectangle drawers take the radii now; the animations still scale the stored
     * values.
     */
    protected void setShear(float sx, float sy) {
        mShearX = sx;
        mShearY = sy;
        if (mEffectDrawer instanceof RenderGroup.RoundRectNode) {
            ((RenderGroup.RoundRectNode) mEffectDrawer).setCornerRadius(sx, sy);
        }
    }

    /**
     * Circle drawers are not resized here; for type 2 the shader's size uniform is kept in step
     * with the drawer.
     */
    protected void setSize(float width, float height) {
        Logger.debug(TAG, "setSize: mEffectWidth=" + width + ", mEffectHeight=" + height);
        mEffectWidth = width;
        mEffectHeight = height;
        if (mEffectDrawer instanceof RenderGroup.RoundRectNode) {
            ((RenderGroup.RoundRectNode) mEffectDrawer).setSize(width, height);
        }

        if (mEffectDrawer instanceof RenderGroup.EllipseNode) {
            ((RenderGroup.EllipseNode) mEffectDrawer).setSize(width, height);
        }

        if (mEffectType == 2 && mShader instanceof RuntimeShader) {
            ((RuntimeShader) mShader).setFloatUniform("size", width, height);
        }
    }

    protected void setCenterWithDirection(float cx, float cy, float startX, float startY) {
        // Direction comes from which half of the long side the start point falls in: width 300,
        // height 100 and startX 50 gives 0, startX 250 gives 2, and startX 150 gives the centred
        // value 5; a square always gets 5.
        if (mEffectWidth > mEffectHeight) {
            if (startX / mEffectWidth < 0.5) {
                mDirection = 0;
            } else if (startX / mEffectWidth > 0.5) {
                mDirection = 2;
            } else {
                mDirection = 5;
            }
        } else if (mEffectWidth < mEffectHeight) {
            if (startY / mEffectHeight < 0.5) {
                mDirection = 1;
            } else if (startY / mEffectHeight > 0.5) {
                mDirection = 3;
            } else {
                mDirection = 5;
            }
        } else {
            mDirection = 5;
        }
        if (mShader instanceof RuntimeShader) {
            ((RuntimeShader) mShader).setIntUniform("direction", mDirection);
        }

        // The drawer is positioned by its top-left corner, so the centre is shifted by half the
        // size; setSize must run first for this to be right.
        mPosX = cx - mEffectWidth / 2;
        mPosY = cy - mEffectHeight / 2;
        mEffectDrawer.setPosition(mPosX, mPosY);
    }

    /**
     * Forces the centred direction; the type-2 appear and hide branches have no case for 5, so
     * size and position are left as they are.
     */
    protected void setCenter(float cx, float cy) {
        mDirection = 5;
        if (mShader instanceof RuntimeShader) {
            ((RuntimeShader) mShader).setIntUniform("direction", mDirection);
        }

        mPosX = cx - mEffectWidth / 2;
        mPosY = cy - mEffectHeight / 2;
        mEffectDrawer.setPosition(mPosX, mPosY);
    }

    /**
     * Unlike setRadius, this leaves mRadius and the gradient unchanged, so animation frames can
     * pass in-between radii.
     */
    protected void applyRadius(float radius) {
        if (mEffectType == 1) {
            ((RenderGroup.CircleNode) mEffectDrawer).setRadius(radius);
        } else if (mEffectType == 4) {
            ((RenderGroup.EllipseNode) mEffectDrawer).setRadius(radius);
        }
    }

    protected void resetPaintHdr() {
        PaintEffectUtils.setHdrInfo(mPaint, false, 1f);
    }

    /**
     * Same flag rule as setHdrRatio: HDR is on for any ratio other than 1.
     */
    protected void updatePaintHdr() {
        if (mHdrRatio != 1.0f) {
            PaintEffectUtils.setHdrInfo(mPaint, true, mHdrRatio);
        } else {
            PaintEffectUtils.setHdrInfo(mPaint, false, mHdrRatio);
        }
    }

    /**
     * Calls setVibrancyEffect(true) on the paint by reflection through ReflectUtil2.
     */
    public void enableVibrancyEffect() {
        String methodName = "setVibrancyEffect";
        Object[] arrayOfObject = new Object[]{Boolean.TRUE};
        ReflectUtil2.invokeMethod(mPaint, methodName, new Class[]{boolean.class}, arrayOfObject);
    }

    /**
     * Type 1 gets a plain white colour, type 4 a radial gradient from opaque start colour to
     * transparent end colour, and other types the runtime gradient shader; all get HDR and an
     * optional blur.
     */
    protected void initPaint() {
        // 默认
        if (mEffectType == 1) {
            mPaint.setColor(Color.WHITE);
        } else if (mEffectType == 4) {
            mGradientColors[0] = Color.argb(255, Color.red(mStartColor), Color.green(mStartColor), Color.blue(mStartColor));
            mGradientColors[1] = Color.argb(0, Color.red(mEndColor), Color.green(mEndColor), Color.blue(mEndColor));
            // The gradient centre is read from the drawer's current position, so position and
            // radius should be set before this call; setRadius rebuilds it later.
            mShader = new RadialGradient(mEffectDrawer.getX(), mEffectDrawer.getY(), mRadius, mGradientColors, mStops, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        } else {
            mShader = createShader(ResourceLoader.readRawResource(mContext, AgslStrings.gradientShader));
            mPaint.setShader((RuntimeShader) mShader);
        }
        PaintEffectUtils.setHdrInfo(mPaint, true, mHdrRatio);
        if (mBlurRadius > 0) {
            MaskFilter maskFilter = new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL);
            mPaint.setMaskFilter(maskFilter);
        }

        // Starts invisible so nothing shows until the appear animation drives alpha up.
        mPaint.setAlpha(0);
    }

    protected Animation2 getAppearAnimation() {
        return mAppearAnimation;
    }

    protected RenderGroup.DrawNode getEffectDrawer() {
        return mEffectDrawer;
    }

    protected int getDuration() {
        return mDuration;
    }

    protected int getEffectId() {
        return mEffectId;
    }

    protected int getEffectType() {
        return mEffectType;
    }

    protected float getHdrRatio() {
        return mHdrRatio;
    }

    /**
     * Shortens the hide so it runs at the same speed as a partial appear; a full or reset appear
     * uses mDuration.
     */
    protected Animation2 getHideAnimation() {
        // 当开始时的alpha不等于1的时候，修改动画时间
        if (mLastAppearAnimationValue < 1f && mLastAppearAnimationValue > 0) {
            // With mDuration 200 and last appear value 0.4 the product 80 becomes the duration;
            // intValue truncates any fraction.
            mHideAnimation.duration = BigDecimal.valueOf(mDuration).multiply(BigDecimal.valueOf(mLastAppearAnimationValue)).intValue();
        } else {
            mHideAnimation.duration = mDuration;
        }
        return mHideAnimation;
    }

    public void setInset(float inset) {
        mInset = inset;
    }

    public void setAppearListener(AnimationEndListener appearListener) {
        mAppearListener = appearListener;
    }

    /**
     * Zero removes the blur entirely, because a BlurMaskFilter needs a positive radius.
     */
    protected void setBlurRadius(float blurRadius) {
        mBlurRadius = blurRadius;
        if (blurRadius == 0) {
            mPaint.setMaskFilter(null);
        } else {
            MaskFilter maskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            mPaint.setMaskFilter(maskFilter);
        }
    }


    /**
     * For type 4 the radial gradient is rebuilt because its radius is fixed when the shader is
     * created.
     */
    protected void setRadius(float radius) {
        mRadius = radius;
        if (mEffectType == 1) {
            ((RenderGroup.CircleNode) mEffectDrawer).setRadius(radius);
        } else if (mEffectType == 4) {
            ((RenderGroup.EllipseNode) mEffectDrawer).setRadius(radius);
            mShader = new RadialGradient(mEffectDrawer.getX(), mEffectDrawer.getY(), mRadius, mGradientColors, mStops, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        }
    }

    /**
     * All three arrays must be non-null with equal lengths and at most 10 entries, matching the
     * shader's largest uniform set; otherwise the call is logged and ignored.
     */
    protected void setColorsAndAlphas(int[] colors, float[] alphas, float[] stops) {
        if (colors == null || alphas == null || stops == null || colors.length != alphas.length || stops.length != alphas.length) {
            Logger.error(TAG, "setColorsAndAlphas colors or alphas is null 或者数组长度不一致");
            return;
        }

        if (colors.length > 10) {
            Logger.error(TAG, "setColorsAndAlphas colors 长度超过10");
            return;
        }
        this.mColors = colors;
        this.mAlphas = alphas;
        this.mStops = stops;
        if (mEffectType == 1) {
            // Circles use only the first colour; its own alpha byte is kept, and the alphas array
            // is not applied.
            mPaint.setColor(this.mColors[0]);
        } else if (mEffectType == 4) {
            mGradientColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                // Alpha fractions become ARGB bytes by truncation: 0.5 gives 127.
                mGradientColors[i] = Color.argb((int) (alphas[i] * 255), Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
            mStartAlpha = (int) (alphas[0] * 255);
            mEndAlpha = (int) (alphas[alphas.length - 1] * 255);
            mStartColor = colors[0];
            mEndColor = colors[colors.length - 1];
            mShader = new RadialGradient(mEffectDrawer.getX(), mEffectDrawer.getY(), mRadius, mGradientColors, mStops, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        } else {
            // Colour channels are divided by 255 so red 255 becomes 1.0; alphas go in unchanged as
            // fractions.
            colorRgba = new float[colors.length][];
            for (int i = 0; i < colors.length; i++) {
                colorRgba[i] = new float[] {
                        Color.red(colors[i]) / 255.0f,
                        Color.green(colors[i]) / 255.0f,
                        Color.blue(colors[i]) / 255.0f,
                        alphas[i]
                };
            }
            // If initPaint has not run yet, createShader picks these rows up later.
            if (mShader instanceof RuntimeShader) {
                setColorUniforms((RuntimeShader) mShader);
            }
        }
    }

    /**
     * A zero duration shows the effect at full strength at once and marks appear as complete, so a
     * later hide starts from full.
     */
    protected void setDuration(int duration) {
        mDuration = duration;
        mHideAnimation.duration = duration;
        mAppearAnimation.duration = duration;
        // 如果为0 则直接结束
        if (duration == 0) {
            if (mShader instanceof RuntimeShader) {
                ((RuntimeShader) mShader).setFloatUniform("uAlpha", 1);
            }
            mPaint.setAlpha(255);
            mLastAppearAnimationValue = 1f;
        }
    }

    protected void setEffectId(int id) {
        mEffectId = id;
    }

    /**
     * An out-of-range or unchanged ratio returns early without touching the paint.
     */
    protected void setHdrRatio(float hdrRatio) {
        if (hdrRatio > 8 || hdrRatio < 1) {
            Logger.info(TAG, "setHdrRadio: hdrRadio is not in the range of 1-8 .hdrRadio =" + hdrRatio);
            return;
        }

        if (mHdrRatio == hdrRatio) {
            Logger.info(TAG, "setHdrRadio hdrRadio is equal so return !");
            return;
        }

        mHdrRatio = hdrRatio;
        if (mHdrRatio == 1f) {
            PaintEffectUtils.setHdrInfo(mPaint, false, mHdrRatio);
        } else {
            PaintEffectUtils.setHdrInfo(mPaint, true, mHdrRatio);
        }
    }

}
