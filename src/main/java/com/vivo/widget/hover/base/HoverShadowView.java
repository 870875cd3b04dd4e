/*
 * Abstract ImageView that shows the hover shadow. Subclasses implement the enter, exit, down and
 * up animations, while this class holds the shared state they read: current coordinates, scale and
 * move coefficients, light and dark alpha pairs, background colour and the optional decor view.
 * Callers push position through setAxis or the single-axis setters. Appearance setters either just
 * store a value or store it and then call an overridable update hook. Several methods are empty
 * no-ops here and act only when a subclass overrides them: endUpAnimator, removeCallback, pointer
 * show and hide, setPivot and the colour hooks.
 */
package com.vivo.widget.hover.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.widget.hover.HoverConfig;

/**
 * 悬浮效果阴影View的抽象基类
 */
public abstract class HoverShadowView extends ImageView {

    /**
     * 缩放系数
     */
    protected float mScaleCoefficient = 1.0f;

    /**
     * 跟随参数一
     */
    private float followParam1 = 3.0F;

    /**
     * 跟随参数二
     */
    private float followParam2 = 1200.0F;

    /**
     * 当前坐标
     */
    protected int mCurrentX;
    protected int mCurrentY;

    /**
     * Animator的状态监听事件
     */
    protected AnimatorListener mAnimatorListener;

    /**
     * 阴影的背景色
     */
    protected int mBackgroundColor = HoverConfig.defaultBackgroundColor;
    /**
     * 普通模式下的起始透明度
     */
    protected float mNormalAlphaStart = 0.08F;
    /**
     * 普通模式下的结束透明度
     */
    protected float mNormalAlphaEnd = 0.15F;
    /**
     * 深色模式下的起始透明度
     */
    protected float mDarkAlphaStart = 0.12F;
    /**
     * 深色模式下的结束透明度
     */
    protected float mDarkAlphaEnd = 0.08F;
    /**
     * Written only by setFirst; nothing in this class reads it, so its meaning comes from
     * subclasses.
     */
    protected boolean isFirst = false;
    /**
     * 是否已设置DecorView
     */
    protected boolean isDecorStyle = false;
    /**
     * Written only by setExit and not read anywhere in this class.
     */
    protected boolean isExit = false;
    /**
     * X轴方向移动系数
     */
    protected float moveCoefficientX = 0.1F;

    /**
     * Y轴方向移动系数
     */
    protected float moveCoefficientY = 0.1F;
    /**
     * 当前界面对应的DecorView
     */
    protected ViewGroup mDecor;
    /**
     * 强制使用深色风格
     */
    protected boolean useDarkMode = false;
    /**
     * 深色系统主题下强制使用浅色风格
     */
    protected boolean useLightMode = false;


    public HoverShadowView(Context context) {
        super(context);
    }

    public abstract void init(Rect area, int radius, Bitmap bitmap);

    public abstract void actionDown(int startX, int startY);

    public abstract void actionDown(int startX, int startY, float scaleWidth, float scaleHeight,
                                    float moveFactorX, float moveFactorY);

    public abstract void actionUp(int endX, int endY);

    public abstract void actionUp(int endX, int endY, float scaleWidth, float scaleHeight,
                                  float moveFactorX, float moveFactorY);

    public abstract void enter(int startX, int startY, int duration, Rect prev, Rect current,
                               float scaleWidth, float scaleHeight);

    public abstract void exit(int endX, int endY, Rect prev);

    public abstract void endAnimator();

    /**
     * Empty default; subclasses with a separate release animation may override it.
     */
    public void endUpAnimator() {
    }

    /**
     * 获取缩放倍数的差值
     *
     * @return float
     * @hide
     */
    protected float getDownAnimatorScaleCoefficient() {
        // Mirrors the scale around 1 as 2 − s. A scale of 1.1 gives 0.9 and 1.0 gives 1.0, while a
        // scale above 2, such as 2.5, gives a negative -0.5.
        return 1.0f - (mScaleCoefficient - 1.0f);
    }

    /**
     * 用于更新当前的背景色彩表现
     */
    public abstract void updateBackground();

    /**
     * 用于更新阴影的宽高形状
     */
    public abstract void updateShape(int width, int height);

    /**
     * Empty default hook for subclasses.
     */
    public void removeCallback() {
    }

    @Override
    public void setBackgroundColor(int color) {
        // Returns early when the colour is unchanged, which avoids a redundant update. super is
        // not called, so the view's own background is never set; the colour is only stored and
        // applied by the subclass's updateBackground.
        if (mBackgroundColor != color) {
            mBackgroundColor = color;
            updateBackground();
        }
    }

    /**
     * @param scale 缩放倍数
     * @hide
     */
    public void setScaleCoefficient(float scale) {
        // No range check is made. Any value is stored and later read by
        // getDownAnimatorScaleCoefficient.
        mScaleCoefficient = scale;
    }

    /**
     * 获取当前动画的状态
     *
     * @return boolean
     */
    public abstract boolean isInAnimation();

    public float getFollowParam1() {
        return followParam1;
    }

    public void setFollowParam1(float followParam1) {
        this.followParam1 = followParam1;
    }

    public float getFollowParam2() {
        return followParam2;
    }

    public void setFollowParam2(float followParam2) {
        this.followParam2 = followParam2;
    }

    public boolean isDecorStyle() {
        return isDecorStyle;
    }

    protected boolean useDarkStyle() {
        // A forced dark style wins over both the system night flag and useLightMode.
        if (useDarkMode) {
            return true;
        }
        int nightMode = (mContext.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK);
        // useLightMode only matters when the system is in night mode. In day mode the result is
        // false whatever it holds.
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            if (useLightMode) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏当前光标
     */
    public void hideSystemPointer() {
    }

    /**
     * 显示当前光标
     */
    public void showSystemPointer() {
    }

    /**
     * 两个参数都为-1时使用默认的起始透明度，再按深浅风格选择其一
     */
    protected float selectAlpha(float p1, float p2) {
        // Both arguments must be -1 to take the defaults. If only one is -1, that -1 is returned
        // unchanged when its style is chosen. Example: with the dark style and (-1, -1), the
        // result is mDarkAlphaStart, 0.12 by default.
        if (p1 == -1.0F && p2 == -1.0F) {
            p1 = mNormalAlphaStart;
            p2 = mDarkAlphaStart;
        }

        return useDarkStyle() ? p2 : p1;
    }

    /**
     * 设置普通与深色模式下的透明度，只接受(0, 1]范围内的值，其余忽略
     *
     * @hide
     */
    public void setAlpha(float mNormalAlphaStart, float mNormalAlphaEnd, float mDarkAlphaStart,
                         float mDarkAlphaEnd) {
        // Each value is checked on its own. A 0, a negative or 1.5 keeps the previous value while
        // the others still update, and nothing is redrawn here.
        if (mNormalAlphaStart > 0 && mNormalAlphaStart <= 1) {
            this.mNormalAlphaStart = mNormalAlphaStart;
        }
        if (mNormalAlphaEnd > 0 && mNormalAlphaEnd <= 1) {
            this.mNormalAlphaEnd = mNormalAlphaEnd;
        }
        if (mDarkAlphaStart > 0 && mDarkAlphaStart <= 1) {
            this.mDarkAlphaStart = mDarkAlphaStart;
        }
        if (mDarkAlphaEnd > 0 && mDarkAlphaEnd <= 1) {
            this.mDarkAlphaEnd = mDarkAlphaEnd;
        }

    }

    public void setAnimatorListener(AnimatorListener listener) {
        // Holds one listener; a new call replaces the previous one, and null clears it.
        this.mAnimatorListener = listener;
    }

    public void setAxis(int currentX, int currentY) {
        this.mCurrentX = currentX;
        this.mCurrentY = currentY;
    }

    public void setCurrentX(int currentX) {
        this.mCurrentX = currentX;
    }

    public void setCurrentY(int currentY) {
        this.mCurrentY = currentY;
    }

    public void setPivot(int mLeft, int mTop) {
    }

    public void setMoveCoefficientX(float moveCoefficientX) {
        this.moveCoefficientX = moveCoefficientX;
    }

    public void setMoveCoefficientY(float moveCoefficientY) {
        this.moveCoefficientY = moveCoefficientY;
    }

    public float getMoveCoefficientX() {
        return moveCoefficientX;
    }

    public float getMoveCoefficientY() {
        return moveCoefficientY;
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }

    /**
     * 设置当前界面对应的DecorView
     *
     * @param decor
     */
    public void setDecor(ViewGroup decor) {
        this.mDecor = decor;
        // Never reset here, so even setDecor(null) leaves decor style on.
        this.isDecorStyle = true;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }


    /**
     * 强制使用深色风格
     *
     * @param useDarkMode
     * @see #updateDarkColor()
     */
    public void setUseDarkMode(boolean useDarkMode) {
        // The flag is stored before the hook runs, so an override of updateDarkColor sees the new
        // value through useDarkStyle.
        this.useDarkMode = useDarkMode;
        updateDarkColor();
    }

    protected void updateDarkColor() {
    }

    public void setUseLightMode(boolean useLightMode) {
        // Stored first for the same reason as the dark flag. It only changes useDarkStyle's result
        // while the system is in night mode.
        this.useLightMode = useLightMode;
        updateLightColor();
    }

    protected void updateLightColor() {
    }

    /**
     * 直接设置布局位置，不调用requestLayout()
     */
    public void updateLayout(int l, int t, int r, int b) {
        setLeftTopRightBottom(l, t, r, b);
    }

    /**
     * 动画状态监听器接口
     */
    public interface AnimatorListener {
        public void onAnimationRepeat();

        public void onAnimationEnd();

        public void onAnimationCancel();

        public void onAnimationStart();
    }
}
