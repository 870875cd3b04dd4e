/*
 * Draws a toolbar edit button that is a text view and can also paint an icon drawable and a stroke
 * or solid mode background itself, placed at offsets it computes, behind the text. The current UI
 * mode chooses between text and icon layouts: changing it rebuilds padding from the base padding
 * plus a mode inset, swaps the cached background and refits the icon. onMeasure sizes the button
 * from the icon or the text, caps it at 30% of the toolbar's usable width, and then computes the
 * canvas rectangles that draw() translates to. The system-color callbacks recolor icon, text,
 * background and the two loading-animation paths, and the icon and text color setters among them
 * act only while the follow-system-color flag is set. Crossfades between text and icon run through
 * one lazily built switch-animation manager, while attach and visibility callbacks start and stop
 * animatable icons.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VFontLimitedTextView;

import app.tint.FontSymbolHelper;

import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FontSizeUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ModeUtils;
import com.torviria.core.utils.PowerModeController;
import com.torviria.core.utils.StringUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VEditLayoutButton extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {
    private final Context mContext;
    /**
     * Icon drawn by draw(), not as a TextView compound drawable. Its callback is this view, so its
     * invalidations arrive in invalidateDrawable and pass verifyDrawable.
     */
    private Drawable mIcon = null;//保存图形
    private final VToolbar mVToolbar;

    /**
     * Stays false until the first setFrame. Until then configureIconBounds returns a plain
     * mIconSize square instead of fitting the drawable's intrinsic size.
     */
    private boolean mHaveFrame = false;
    private Matrix mDrawMatrix = null;

    /**
     * The mode background in use: one of the two cached GradientDrawables, or null when the mode
     * has none.
     */
    private GradientDrawable mUIModeBackground;//点击态背景
    private final float mRomversion;
    /**
     * Alpha the icon had before setImageDrawableByAnim set it to 0. setDrawableAlpha scales fade
     * values by it and writes it back when the icon is removed.
     */
    private int drawableAlphaOrigin = 255;
    /**
     * Night bits of uiMode captured at construction, so onConfigurationChanged can tell a
     * day/night switch from any other change.
     */
    private int mCurrentUiMode_dayNight;
    /**
     * While false, the icon and text color setters called by the system-color callbacks return
     * early. setButtonAppearance and setButtonIconColor clear it, and setButtonTextColor sets it
     * to the caller's choice.
     */
    private boolean isButtonColorFollowSystemColor = VThemeIconUtils.isFollowSystemColor();//使用默认颜色。用户设置后置否
    private boolean isButtonBackgroundDefault = true;//使用默认背景。用户设置后置否

    /**
     * Read from the toolbar once in the constructor and passed to every theme-color lookup below.
     */
    private boolean isApplyGlobalTheme = false;

    /**
     * Color resource used by setDefaultIconTint for default icons that are in neither a blue-icon
     * nor a solid-background mode. It is resolved in two steps in initAttr.
     */
    private int defaultIconTintResId_bgNo_Black;
    @ColorRes
    private int defaultTextColorResId_bgSolid;
    private int defaultIconColorResId_bgSolid;
    /**
     * Each mode change rebuilds the view padding from this rectangle plus the mode inset, so it
     * must keep the padding without any inset.
     */
    private final Rect originPaddingRect = new Rect(); // 菜单view原始padding
    private final Rect mViewModeBG_layerInset = new Rect(); // 菜单点击态背景内容的padding，用于扩展点击态背景

    @MenuViewUIMode
    private int mCurMenuViewUIMode = 4;
    /**
     * Built lazily by whichever of setCurMenuViewUIMode or setDefaultBgColor needs it first, and
     * then shared by both cached backgrounds and the default background tint.
     */
    private ColorStateList defaultViewModeBgColor_value;
    /**
     * Created once, on the first switch to a solid mode, and then reused. updateBgFillet keeps its
     * corner radius in step with the system radius.
     */
    private GradientDrawable menuItemViewModeBg_solid;
    /**
     * Created once, on the first switch to a stroke mode, and then reused like the solid one.
     */
    private GradientDrawable menuItemViewModeBg_stroke;
    /**
     * Width and height of the bounds last given to the icon. draw() skips the icon when either is
     * 0, and the canvas rectangles are built from them.
     */
    private int mIconWidth;
    private int mIconHeight;
    /**
     * Holds Integer.MAX_VALUE until initAttr replaces it with the icon size for the normal font
     * level.
     */
    int mIconSize = Integer.MAX_VALUE;//字体为标准时，icon大小
    private int mIconSizeNeedBg;//有颜色的背景态时icon大小
    /**
     * Top-left offsets in view coordinates, computed at the end of onMeasure. Both drawables have
     * bounds starting at 0,0, and draw() translates the canvas to these rectangles.
     */
    private Rect mIcon_canvasRect = new Rect();
    private Rect mUIModeBg_canvasRect = new Rect();

    /**
     * Colors currently pushed into the icon's loading paths. The default pair is restored by
     * setViewDefaultColor and setSystemColorRom13AndLess.
     */
    private int mLoadingCircleColor;
    private int mLoadingPointColor;
    private int mDefaultLoadingCircleColor;
    private int mDefaultLoadingPointColor;
    /**
     * Names of the icon paths that refreshDrawableColor recolors, one with the circle color and
     * one with the point color. setCirclePointPathName replaces them.
     */
    private String mCirclePathName = "_R_G_L_1_G_D_0_P_0";
    private String mPointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    /**
     * Resource id last passed to setImageDrawable(int). It is set to 0 when a drawable is set
     * directly or when text replaces the icon. The color setters use it to decide default-icon
     * tinting versus reloading the resource.
     */
    private int mIconResId;
    private boolean mIsStartLoading = false;
    /**
     * Integer.MAX_VALUE means no custom size. setImageDrawableWidth and setImageDrawableHeight
     * both write this one value, and when set it is the icon limit in every mode.
     */
    int mCustomIconSize = Integer.MAX_VALUE;
    /**
     * Text colors captured by the setTextColor overrides, null until one of them runs.
     * steTextPaintAlpha fades from and returns to this list.
     */
    private ColorStateList textColorOrigin;

    /**
     * Both phases of both switch directions use 250 ms, no start delay and the same cubic-bezier
     * ease.
     */
    private static final long ANIM_SWITCH_DURATION = 250L;
    private static final long ANIM_START_DELAY = 0L;
    private static final Interpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    private static final String TAG = "VEditLayoutButton";

    public VEditLayoutButton(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr, int defStyleRes, VToolbar mVToolbar) {
        // The toolbar-derived fields are set before initLoading and initAttr because both read
        // mVToolbar, the ROM version and isApplyGlobalTheme.
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        this.isApplyGlobalTheme = mVToolbar.isApplyGlobalTheme();
        this.mVToolbar = mVToolbar;
        mRomversion = mVToolbar.getRomVersion();
        // Only the night bits are kept, so later comparisons ignore other uiMode bits.
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initLoading();
        initAttr(attrs);
        initTextView();
        PowerModeController.setVersion(this, "6.1.0.2");
    }

    /**
     * Clearing the callback stops a replaced drawable from invalidating or scheduling on this
     * view.
     */
    private void releaseIcon() {
        if (mIcon == null)
            return;
        mIcon.setCallback(null);
        this.mIcon = null;
    }

    private void releaseUIModeBg() {
        if (mUIModeBackground == null)
            return;
        mUIModeBackground.setCallback(null);
        this.mUIModeBackground = null;
    }

    /**
     * mutate() gives the icon its own state, so tint and alpha changes here do not spread to other
     * users of the same drawable constant state. The icon is then synced with the view's pressed
     * and focused state.
     */
    private void applyIconTint() {
        if (mIcon != null) {
            this.mIcon = mIcon.mutate();
            if (this.mIcon.isStateful()) {
                this.mIcon.setState(this.getDrawableState());
            }
        }
    }

    private void applyIconAlpha() {
    }

    /**
     * Same as applyIconTint, for the mode background.
     */
    private void applyUIModeBgTint() {
        if (mUIModeBackground != null) {
            this.mUIModeBackground = (GradientDrawable) mUIModeBackground.mutate();
            if (this.mUIModeBackground.isStateful()) {
                this.mUIModeBackground.setState(this.getDrawableState());
            }
        }
    }

    private void applyUIModeBgAlpha() {
    }

    /**
     * Accessibility 实例化
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the button class to accessibility services, so the view is announced as a
        // button.
        return Button.class.getName();
    }

    /**
     * 更新
     */
    private void updateIconDrawable(Drawable dr, Rect bounds) {
        // The old icon is released before the new one takes its place, so only one drawable holds
        // this view as its callback.
        releaseIcon();
        mIcon = dr;
        dr.setCallback(this);
        dr.setLayoutDirection(this.getLayoutDirection());
        // Visibility needs attachment, a visible window and a shown view together, and restart is
        // true so an animated drawable starts only when it can be seen.
        boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        dr.setVisible(visible, true);
        // The stored size is what draw() and getIcon_canvasRect use, so it must match the bounds
        // just set on the drawable.
        mIconWidth = bounds.width();
        mIconHeight = bounds.height();
        applyIconTint();
        applyIconAlpha();
    }

    private void updateUIModeBgDrawable(GradientDrawable dr) {
        releaseUIModeBg();
        mUIModeBackground = dr;
        dr.setCallback(this);
        dr.setLayoutDirection(this.getLayoutDirection());
        boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        dr.setVisible(visible, true);
        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    /**
     * Returns bounds for d without applying them. Before the first frame, when no icon is held
     * yet, or for a symbol drawable, the result is an mIconSize square. Otherwise the current
     * bounds are kept if d is the same icon at unchanged intrinsic size with bounds already equal
     * to it. If not, the size is fitted to the limit, width first and then height. With limit 24,
     * 48×32 scales by 0.5 to 24×16. With custom size 30, 20×40 first becomes 30×60 and then 15×30.
     */
    private Rect configureIconBounds(Drawable d) {
        Rect rect = new Rect();
        rect.set(0, 0, mIconSize, mIconSize);
        boolean isBlurSymbol = VToolbarSymbolBaseUtils.isSymbolDrawable(d);
        if (mIcon != null && mHaveFrame && !isBlurSymbol) {
            int[] drawableSize = VToolbarUtils.getDrawableWidthHeight(d);
            int[] drawableSize_old = VToolbarUtils.getDrawableWidthHeight(mIcon);
            Rect rect_old = VToolbarUtils.getDrawableBounds(mIcon);
            if (d == mIcon && drawableSize[0] == drawableSize_old[0] && drawableSize[1] == drawableSize_old[1] &&
                    rect_old.width() == drawableSize[0] && rect_old.height() == drawableSize[1]) {
                rect.set(rect_old);
                return rect;
            }
            int realIconSizeLimited = getRealIconSizeLimited();
            // With a custom size this step always runs, so a small drawable is scaled up as well
            // as down.
            if (drawableSize[0] > realIconSizeLimited || isUseCustomIconSize()) {//以宽为基准
                float scale = realIconSizeLimited * 1.0f / drawableSize[0];
                drawableSize[0] = realIconSizeLimited;
                drawableSize[1] = (int) (drawableSize[1] * scale);
            }
            if (drawableSize[1] > realIconSizeLimited || isUseCustomIconSize()) {//以高为准
                float scale = realIconSizeLimited * 1.0f / drawableSize[1];
                drawableSize[1] = realIconSizeLimited;
                drawableSize[0] = (int) (drawableSize[0] * scale);
            }
            rect.set(0, 0, drawableSize[0], drawableSize[1]);
        }
        return rect;
    }

    /**
     * Re-binds only when the drawable, its intrinsic size or its computed bounds differ from the
     * current ones. That lets updateIconBounds call setIcon(mIcon) cheaply. A null drawable clears
     * the icon without a relayout.
     */
    private void setIcon(Drawable nDrawable) {
        int[] newDrawableSize = VToolbarUtils.getDrawableWidthHeight(nDrawable);
        Rect newDrawableRect = configureIconBounds(nDrawable);

        int[] drawableSize_old = VToolbarUtils.getDrawableWidthHeight(mIcon);
        Rect rect_old = VToolbarUtils.getDrawableBounds(mIcon);
        if (nDrawable != mIcon || newDrawableSize[0] != drawableSize_old[0] || newDrawableSize[1] != drawableSize_old[1]
                || !newDrawableRect.equals(rect_old)) {
            if (nDrawable == null) {
                releaseIcon();
                invalidate();
                return;
            }
            // Bounds are set before updateIconDrawable, because it reads them into mIconWidth and
            // mIconHeight.
            nDrawable.setBounds(newDrawableRect);
            updateIconDrawable(nDrawable, newDrawableRect);
            requestLayout();
            invalidate();
        }
    }

    private boolean isUseCustomIconSize() {
        return mCustomIconSize != Integer.MAX_VALUE;
    }

    /**
     * A custom size wins first, then the size for icon modes with a background, then mIconSize,
     * possibly enlarged for large fonts.
     */
    public int getRealIconSizeLimited() {
        return isUseCustomIconSize() ? mCustomIconSize : VToolbarUtils.isUIModeIconNeedBg(mCurMenuViewUIMode)
                ? mIconSizeNeedBg : getAminDrawableSizeForFontLevel(mIconSize);
    }

    // 大字体下动画图标按字体等级放大
    private int getAminDrawableSizeForFontLevel(int size) {
        // Enlarges only animated, non-symbol icons, and only at large font levels on devices that
        // are not pads. Any other icon keeps the given size.
        if (FontScaleUtils.isLargeFontLevel(getContext()) && !VPadUtils.isPad(getContext())
                && !VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon) && mIcon instanceof Animatable) {
            return (int) FontSizeUtils.getSizeByFontLevel(getContext(), size, 5);
        }
        return size;
    }

    /**
     * With resetTextSize and a non-null drawable, the text is cleared first. Only a new drawable
     * is applied: any running icon animation is stopped and the icon is replaced. If the mode was
     * not an icon mode it becomes 0. A null drawable leaves the mode unchanged.
     */
    private void setImageDrawableInternal(@Nullable Drawable dr, boolean resetTextSize) {
        if (resetTextSize && dr != null) {
            setButtonText(null, true);
        }
        if (mIcon != dr) {
            stopDrawableLoading();
            setIcon(dr);
            if (dr != null && !VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
                setCurMenuViewUIMode(0);
            }
        }
    }

    public @MenuViewUIMode
    int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    /**
     * 设置当前显示的UI模式，参见MenuViewUIMode
     */
    public void setCurMenuViewUIMode(@MenuViewUIMode int curMenuViewUIMode) {
        // Unknown modes and the current mode are ignored, so repeated calls do no work.
        if (mCurMenuViewUIMode != curMenuViewUIMode && !VToolbarUtils.isUIModeUnKnown(curMenuViewUIMode)) {
            mCurMenuViewUIMode = curMenuViewUIMode;
            // The inset depends on the mode and is read again on every switch. Padding,
            // measurement and both canvas rectangles add it.
            mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(getVToolBar(), mCurMenuViewUIMode));
            if (VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
                if (defaultViewModeBgColor_value == null) {
                    defaultViewModeBgColor_value = ViewCompatUtils.toColorStateList(VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme));
                }
                // Padding grows by the inset so the content sits inside the painted background and
                // not against its edge.
                ViewCompatUtils.setPaddingCompat(this, originPaddingRect.left + mViewModeBG_layerInset.left, originPaddingRect.top + mViewModeBG_layerInset.top,
                        originPaddingRect.right + mViewModeBG_layerInset.right, originPaddingRect.bottom + mViewModeBG_layerInset.bottom);
            } else {
                ViewCompatUtils.setPaddingCompat(this, originPaddingRect.left, originPaddingRect.top, originPaddingRect.right, originPaddingRect.bottom);
            }
            if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
                if (menuItemViewModeBg_stroke == null) {
                    menuItemViewModeBg_stroke = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(mContext,mCurMenuViewUIMode, defaultViewModeBgColor_value);
                }
                setUIModeBackground(menuItemViewModeBg_stroke);
            } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
                if (menuItemViewModeBg_solid == null) {
                    menuItemViewModeBg_solid = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
                }
                setUIModeBackground(menuItemViewModeBg_solid);
            } else {
                setUIModeBackground(null);
            }
            // The icon limit changes between background and plain modes, so the icon bounds are
            // refitted.
            updateIconBounds();
            // Recolors icon, text and background to suit the new mode.
            VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
        }
    }

    private VToolbar getVToolBar() {
        return mVToolbar;
    }

    /**
     * Adding 0.4999 before rounding rounds up most fractional widths: 40.3 becomes 41, while 40.0
     * stays 40. When the first line is ellipsized, the ellipsized width is added.
     */
    private int getLayoutWidthByEllpsized(Layout mLayout) {
        float width = mLayout.getLineWidth(0) + 0.4999f;
        return Math.round(getLayout().getEllipsisCount(0) > 0 ? width + getLayout().getEllipsizedWidth() : width);
    }

    private boolean isUseDefaultIcon() {
        // True when the resource id maps to a built-in icon. The color setters tint those icons
        // and reload any other resource.
        return VToolBarDefaultIcon.getInternalResource(mIconResId, mContext, mRomversion) != 0;
    }

    /**
     * Builds the one manager per view on first use, with the same timing and interpolator for the
     * edit and normal switches.
     */
    private void ensureShowHideAnimationMananger() {
        if (mSwitchAnimationMananger != null) {
            return;
        }
        VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo animatiorInfo = new VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo();
        animatiorInfo.appendEditMode_Time(ANIM_START_DELAY, ANIM_START_DELAY, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        animatiorInfo.appendEditMode_interpolator(INTERPOLATOR, INTERPOLATOR);
        animatiorInfo.appendNormalMode_Time(ANIM_START_DELAY, ANIM_START_DELAY, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        animatiorInfo.appendNormalMode_interpolator(INTERPOLATOR, INTERPOLATOR);
        mSwitchAnimationMananger = new VSwitchNormalEditAnimationMananger(animatiorInfo);
    }

    private VSwitchNormalEditAnimationMananger mSwitchAnimationMananger;

    /**
     * drawble 显示转变
     */
    public void setImageDrawableByAnim(Drawable icon) {
        // The resource id is cleared so the color setters do not reload the previous resource icon
        // over this drawable.
        mIconResId = 0;
        if (icon == null) {
            setImageDrawableInternal(null, false);
            return;
        }
        // The loading paths are colored and the icon made transparent before it is attached, so it
        // first appears through the fade-in.
        refreshDrawableColor(icon);
        drawableAlphaOrigin = icon.getAlpha();
        icon.setAlpha(0);
        setImageDrawableInternal(icon, false);
        // Built once and reused. This listener fades the text out and, at its end, removes the
        // text and restores full text color.
        if (editMode_hideNormalListener == null) {
            editMode_hideNormalListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(-1f);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(1f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    steTextPaintAlpha(alpha);
                }
            };
        }
        // Built once and reused. This listener fades the icon in from alpha 0, starting its
        // animation at 0, and ends at full drawableAlphaOrigin.
        if (editMode_showEditListener == null) {
            editMode_showEditListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(1f);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(0f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setDrawableAlpha((float) animation.getAnimatedValue("alpha"));
                }
            };
        }
        ensureShowHideAnimationMananger();
        mSwitchAnimationMananger.setEditMode_listener(editMode_hideNormalListener, editMode_showEditListener);
        // Starts the edit-mode switch: the text hides while the new icon shows.
        mSwitchAnimationMananger.switchEditModeAnim();
    }

    /**
     * text 显示转变
     */
    public void setTextByAnim(CharSequence text) {
        // The listener is created only on the first call and reused later; it reads the text of
        // the latest call from mAnimPendingText.
        mAnimPendingText = text;
        // At its start this sets the pending text at alpha 0 and then fades it in, so the text
        // changes only once it is invisible.
        if (normalMode_showNormalListener == null) {
            normalMode_showNormalListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(1f);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(0f);
                    setButtonText(mAnimPendingText, false);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    steTextPaintAlpha((float) animation.getAnimatedValue("alpha"));
                }
            };
        }
        // Fades the icon out. At the end, value -1 stops and removes it and gives the detached
        // drawable back its alpha.
        if (normalMode_hideEditListener == null) {
            normalMode_hideEditListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(-1f);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(1f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setDrawableAlpha((float) animation.getAnimatedValue("alpha"));
                }
            };
        }
        ensureShowHideAnimationMananger();
        mSwitchAnimationMananger.setNormalMode_listener(normalMode_showNormalListener, normalMode_hideEditListener);
        mSwitchAnimationMananger.switchNormalMode();
    }

    /**
     * A negative value removes the text and restores its colors. A value of 1 or more restores the
     * captured state list. Values in between apply the default color with scaled alpha, so state
     * colors are lost while fading: 0.5 on opaque black gives about half alpha. The background
     * alpha follows, with a negative value clamped to 0.
     */
    private void steTextPaintAlpha(float value) {
        int color = textColorOrigin.getDefaultColor();
        if (value < 0) {
            setButtonText(null, true);
            super.setTextColor(textColorOrigin);
        } else if (value >= 1.0f) {
            super.setTextColor(textColorOrigin);
        } else {
            super.setTextColor(ViewCompatUtils.adjustColorAlpha(color, value));
        }
        ViewCompatUtils.setBackgroundAlpha(getBackground(), value < 0 ? 0.f : value);
    }

    /**
     * 绘制
     */
    @Override
    public void draw(Canvas canvas) {
        // Paints the background, then the icon, then the text through super, so the text is always
        // on top.
        int scrollX = getScrollX();
        if (mUIModeBackground != null) {
            // restoreToCount returns the canvas to this depth even if the translate or concat
            // calls leave it altered.
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            // Adding scrollX cancels the scroll translation the parent applies before draw(), so
            // the background and icon stay put while the text scrolls, for example in a marquee.
            int translateX = mUIModeBg_canvasRect.left + scrollX, translateY = mUIModeBg_canvasRect.top;
            canvas.translate(translateX, translateY);
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mUIModeBackground.draw(canvas);
            canvas.translate(-translateX, -translateY);
            canvas.restoreToCount(saveCount);
        }
        // Zero-sized bounds, for example before the first fit, skip the icon.
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            int translateX = mIcon_canvasRect.left + scrollX, translateY = mIcon_canvasRect.top;
            canvas.translate(translateX, translateY);
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mIcon.draw(canvas);
            canvas.translate(-translateX, -translateY);
            canvas.restoreToCount(saveCount);
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 热点改变
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        // The hotspot is forwarded so ripple-style icon or background drawables follow the touch
        // point.
        super.drawableHotspotChanged(x, y);
        if (mIcon != null) {
            mIcon.setHotspot(x, y);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Invalidates only when setState reports a visual change.
        if (mIcon != null && mIcon.isStateful() && mIcon.setState(getDrawableState())) {
            invalidateDrawable(mIcon);
        }
        if (mUIModeBackground != null && mUIModeBackground.isStateful() && mUIModeBackground.setState(getDrawableState())) {
            invalidateDrawable(mUIModeBackground);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable foreground) {
        // Each own drawable suppresses the default highlight when it defines a focused state,
        // since it then shows focus itself.
        boolean iconFlag = mIcon == null || !mIcon.isStateful() || !mIcon.hasFocusStateSpecified();
        boolean uiModeBgFlag = mUIModeBackground == null || !mUIModeBackground.isStateful()
                || !mUIModeBackground.hasFocusStateSpecified();
        return super.isDefaultFocusHighlightNeeded(background, foreground) && iconFlag && uiModeBgFlag;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // The whole view is invalidated because these drawables have bounds at 0,0 but are drawn
        // at translated offsets, so a dirty rectangle taken from their bounds would miss where
        // they appear. The tint is reapplied so a changed drawable keeps this view's state.
        super.invalidateDrawable(who);
        if (who == mIcon) {
            applyIconTint();
            invalidate();
        }
        if (who == mUIModeBackground) {
            applyUIModeBgTint();
            invalidate();
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        // The view counts as overlapping only when a background is showing something.
        return (getBackground() != null && getBackground().getCurrent() != null);
    }

    /**
     * 是否是显示状态，设置动画者需要用到，可根据状态开始与停止动画
     */
    private boolean isViewRealVisiable = false;
    /**
     * Set when an icon animation starts and cleared when one stops. invokeRealVisiableChange uses
     * it to decide whether to restart the animation when the view shows again.
     */
    private boolean isImageDrawableStart = false;
    private boolean isAttach = false;
    /**
     * Written by window visibility, setVisibility and onVisibilityChanged, so the last one
     * reported wins. It starts at GONE, so the view is not really visible until one of them
     * reports VISIBLE.
     */
    private int curVisiability = View.GONE;

    protected void checkRealVisiable() {
        // Really visible means attached and with VISIBLE as the last reported visibility. The
        // aggregated-visibility argument is not used.
        boolean realVisiable = isAttach && curVisiability == VISIBLE;
        invokeRealVisiableChange(realVisiable);
    }

    /**
     * Acts only on a change. The icon's visibility is updated without restarting it, and a started
     * animated icon is resumed or stopped.
     */
    protected synchronized void invokeRealVisiableChange(boolean visiable) {
        if (isViewRealVisiable == visiable) {
            return;
        }
        isViewRealVisiable = visiable;
        if (mIcon != null) {
            mIcon.setVisible(visiable, false);
        }

        if (isImageDrawableStart && (mIcon instanceof Animatable)) {
            if (visiable) {
                restartDrawableAnimationRunning();
            } else {
                stopDrawableLoading();
            }
            isImageDrawableStart = true;
        }
    }

    public boolean isDrawableAnimationRunning() {
        if (!(mIcon instanceof Animatable)) {
            return false;
        }
        // Animated vectors are queried through the helper, other animatables directly, and
        // anything else counts as not running.
        return ViewCompatUtils.isAnimatedVector(mIcon)
                ? ViewCompatUtils.isAnimatedVectorRunning(this, mIcon, true)
                : ((Animatable) mIcon).isRunning();
    }

    public void restartDrawableAnimationRunning() {
        // Starts only when not already running, so a running animation is not reset to its
        // beginning.
        if (!isDrawableAnimationRunning() && (mIcon instanceof Animatable)) {
            isImageDrawableStart = true;
            if (ViewCompatUtils.isAnimatedVector(mIcon)) {
                ViewCompatUtils.startAnimatedVector(this, mIcon, true);
            } else {
                ((Animatable) mIcon).start();
            }
        }
    }

    public void stopDrawableLoading() {
        // Clears the started flag only when something was actually running.
        if (isDrawableAnimationRunning() && (mIcon instanceof Animatable)) {
            isImageDrawableStart = false;
            if (ViewCompatUtils.isAnimatedVector(mIcon)) {
                ViewCompatUtils.stopAnimatedVector(this, mIcon);
            } else {
                ((Animatable) mIcon).stop();
            }
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) {
            mIcon.jumpToCurrentState();
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.jumpToCurrentState();
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the icon and background here is what lets their invalidation and scheduling
        // callbacks reach this view.
        boolean verified = super.verifyDrawable(who);
        if (!verified && mIcon != null) {
            verified = (who == mIcon);
        }
        if (!verified && mUIModeBackground != null) {
            verified = (who == mUIModeBackground);
        }
        return verified;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        checkRealVisiable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        checkRealVisiable();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    /**
     * Besides tracking visibility, a change recolors through the toolbar, refreshes a symbol icon
     * when shown and updates the background corner radius.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        curVisiability = visibility;
        checkRealVisiable();
        if (mVToolbar != null) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
        if (visibility == View.VISIBLE) {
            VToolbarSymbolBaseUtils.invalidSymbolDrawable(mIcon);
        }
        updateBgFillet();
    }

    // 显示时按系统圆角刷新点击态背景的圆角
    private void updateBgFillet() {
        // Skipped while not visible or in simple mode. The radius is compared first so
        // setCornerRadius runs only on a real change.
        if (curVisiability != View.VISIBLE || ModeUtils.isSimpleMode()) {
            return;
        }
        int radius = VThemeIconUtils.getSystemFilletRadius(mContext, 100, true);
        if (menuItemViewModeBg_stroke != null && menuItemViewModeBg_stroke.getCornerRadius() != radius) {
            menuItemViewModeBg_stroke.setCornerRadius(radius);
        }
        if (menuItemViewModeBg_solid != null && menuItemViewModeBg_solid.getCornerRadius() != radius) {
            menuItemViewModeBg_solid.setCornerRadius(radius);
        }
    }

    /**
     * 刷新系统颜色
     */
    @Override
    protected void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A day/night switch recolors only if the toolbar follows configuration changes. Any other
        // configuration change always recolors. For example, a switch to night on a toolbar that
        // does not follow only records the new night bits.
        int new_DayNight_UI_MODE = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if(mCurrentUiMode_dayNight != new_DayNight_UI_MODE){
            mCurrentUiMode_dayNight = new_DayNight_UI_MODE;
            if(mVToolbar.isNightModeFollowwConfigurationChange()){
                VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
            }
        }else{
            VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        // Both drawables are mirrored along with the view for right-to-left layouts.
        super.onRtlPropertiesChanged(layoutDirection);

        if (mIcon != null) {
            mIcon.setLayoutDirection(layoutDirection);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the text layout read below exists. The parent's width spec is then
        // replaced by AT_MOST of the computed width, so the width becomes min(computed, cap). The
        // height is always the parent's spec size, in every spec mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = 0;
        if (VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
                maxWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            } else {
                maxWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            }
        } else if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            maxWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right;
            if (!StringUtils.isEmpty(getText() + "")) {
                int textWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right;
                maxWidth = Math.max(maxWidth, textWidth);
            }
        } else {
            maxWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        maxWidth = resolveSizeAndState(getButtonWidth_setMaxWidth(maxWidth), widthMeasureSpec, 0);
        int height = resolveSizeAndState(heightSpecSize, heightMeasureSpec, 0);
        setMeasuredDimension(maxWidth, height);
        // The canvas rectangles need the measured size, so they are computed only after
        // setMeasuredDimension.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
    }

    //更新icon的边界
    private void updateIconBounds() {
        // Only icon modes refit the icon. In text modes its bounds stay as they are.
        if (mIcon == null || !VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            return;
        }
        setIcon(mIcon);
    }

    //按工具栏宽度计算按钮的最大宽度
    private int getButtonWidth_setMaxWidth(int maxWidth) {
        int fullPageWidth = mVToolbar.getWidth() <= 0
                ? mVToolbar.getMeasuredWidth()
                : mVToolbar.getWidth();
        if (fullPageWidth <= 0) {
            return maxWidth;
        }
        int[] editButton_leftcombin_padding_margin = ViewCompatUtils.getStartMargins(mVToolbar.getVEditLayout());
        int[] editButton_rightcombin_padding_margin = ViewCompatUtils.getEndMargins(mVToolbar.getVEditLayout());

        int viewMaxWidth = fullPageWidth -
                (editButton_leftcombin_padding_margin[0] + editButton_leftcombin_padding_margin[1] +
                        editButton_rightcombin_padding_margin[0] + editButton_rightcombin_padding_margin[1]);
        // 30% of the width left after the edit layout's margins and paddings and this button's
        // padding, plus that padding. For a width of 1080 with 80 of margins and 12+12 padding:
        // round(976 × 0.3) = 293, plus 24 gives 317.
        viewMaxWidth = Math.round((viewMaxWidth - (originPaddingRect.left + originPaddingRect.right)) * 0.3f) + originPaddingRect.left + originPaddingRect.right;

        ViewCompatUtils.setMaxWidthCompat(this, viewMaxWidth);
        return Math.min(maxWidth, viewMaxWidth);
    }

    /**
     * icon在父布局中的最终绘制坐标
     */
    private void getIcon_canvasRect() {
        // The rectangle is cleared only when the mode is not an icon mode and no icon is held, so
        // an icon left in a text mode still gets a position.
        if (!VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode) && mIcon == null) {
            mIcon_canvasRect.set(0, 0, 0, 0);
            return;
        }
        int localwidth = getMeasuredWidth(), localheight = getMeasuredHeight();
        int iconwidth = mIconWidth, iconHeight = mIconHeight;
        int left, top;

        // The icon sits at the end edge, inside the padding and, in background modes, inside the
        // inset. With width 100, right padding 12, icon 24 and inset 6, LTR gives left = 100 - 42
        // = 58. In RTL, left is the right padding value, plus the inset.
        if (VToolbarUtils.isUIModeIconNeedBg(mCurMenuViewUIMode)) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = originPaddingRect.right + mViewModeBG_layerInset.right;
            } else {
                left = localwidth - (originPaddingRect.right + iconwidth + mViewModeBG_layerInset.right);
            }
        } else {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = originPaddingRect.right;
            } else {
                left = localwidth - (originPaddingRect.right + iconwidth);
            }
        }

        // Centered vertically: height 48 with a 24 icon gives top 12.
        top = (localheight - iconHeight) / 2;
        mIcon_canvasRect.set(left, top, left + iconwidth, top + iconHeight);
    }

    /**
     * 背景在父布局中的绘制坐标
     */
    private void getUIModeBg_canvasRect() {
        // setBounds below relies on setCurMenuViewUIMode having attached a background for this
        // mode.
        if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            mUIModeBg_canvasRect.set(0, 0, 0, 0);
            return;
        }
        int localwidth = getMeasuredWidth(), localheight = getMeasuredHeight();
        int left, top, DstW, DstH;
        // In icon modes the background wraps the icon rectangle grown by the inset. Icon at 58,12
        // and 24×24 with inset 6 gives a 36×36 background at 52,6.
        if (VToolbarUtils.isUIModeIcon(mCurMenuViewUIMode)) {
            //参照icon
            Rect IconManRect = new Rect();
            DstW = mIconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            DstH = mIconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            IconManRect.set(0, 0, DstW, DstH);
            mUIModeBackground.setBounds(IconManRect);
            left = mIcon_canvasRect.left - mViewModeBG_layerInset.left;
            top = mIcon_canvasRect.top - mViewModeBG_layerInset.top;
        } else {
            // In text modes the background spans the width between the paddings and the text
            // layout height plus the inset, centered vertically on the text.
            Rect Bg_Rect = new Rect();
            DstW = localwidth - originPaddingRect.left - originPaddingRect.right;
            DstH = getLayout().getHeight() + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            Bg_Rect.set(0, 0, DstW, DstH);
            mUIModeBackground.setBounds(Bg_Rect);
            left = originPaddingRect.left;
            top = (localheight - getLayout().getHeight()) / 2 - mViewModeBG_layerInset.top;
        }
        mUIModeBg_canvasRect.set(left, top, left + DstW, top + DstH);
    }

    /**
     * 大小改变
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Once a frame exists, later calls to configureIconBounds fit icons to their intrinsic
        // size instead of the plain square.
        mHaveFrame = true;
        configureIconBounds(mIcon);
        return changed;
    }


    /**
     * 初始化
     */
    private void initAttr(AttributeSet attrs) {
        // Attributes are read from the edit-button style, with the toolbar deciding the inset,
        // base padding and icon sizes.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, R.attr.vToolBarEditButtonStyle, 0);
        // The tint attribute, or its default, first goes through the toolbar's ROM mapping and is
        // then replaced by the themed color when one applies.
        defaultIconTintResId_bgNo_Black = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(mVToolbar, a.getResourceId(R.styleable.VActionMenuItemView_android_tint,R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        defaultIconTintResId_bgNo_Black = VPadUtils.getThemeColor(mContext, defaultIconTintResId_bgNo_Black, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");

        defaultTextColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        defaultIconColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        // Inset for the starting mode. setCurMenuViewUIMode reads it again on each later switch.
        mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(mVToolbar, mCurMenuViewUIMode));
        originPaddingRect.set(VToolbarUtils.romMergeMenuView_PaddingPx_edit(mVToolbar));
        a.recycle();

        //icon大小
        int[] iconSizes = VToolbarUtils.romMergeMenuItemView_iconSize_porland_bg(mVToolbar);
        // Only entries 0 (normal icon) and 2 (icon with background) of the returned sizes are
        // used.
        mIconSize = iconSizes[0];
        mIconSizeNeedBg = iconSizes[2];

        int[] minSize = VToolbarUtils.romMergeMenuItemView_MinWidthHeightPx(mRomversion, mContext);
        // The minimum width is just the horizontal padding, so an empty button still reserves its
        // padding. The minimum height comes from the toolbar's size table.
        mMinWidth = originPaddingRect.left + originPaddingRect.right;
        mMinHeight = minSize[1];
        setMinWidth(mMinWidth);
        setMinHeight(mMinHeight);
        ViewCompatUtils.setHorizontalPaddingCompat(this, originPaddingRect.left, originPaddingRect.right);
    }

    /**
     * Sends the current circle and point colors to the icon's paths with those names.
     */
    private void refreshDrawableColor(Drawable drawable) {
        HashMap<String, Integer> colors = new HashMap<>();
        colors.put(mCirclePathName, mLoadingCircleColor);
        colors.put(mPointPathName, mLoadingPointColor);
        DrawableTintUtils.setPathColors(drawable, colors, 1);
    }

    public String getCirclePathName() {
        return mCirclePathName;
    }

    public String getPointPathName() {
        return mPointPathName;
    }

    public void setCirclePointPathName(String circlePathName, String pointPathName) {
        mCirclePathName = circlePathName;
        mPointPathName = pointPathName;
        // Recolors the current icon at once under the new path names.
        refreshDrawableColor(getImageDrawable());
    }

    public void setIsStartLoading(boolean isStartLoading) {
        mIsStartLoading = isStartLoading;
    }

    /**
     * Loading colors are resolved through themed resources. Without the global theme, theme keys
     * can override them, with the resolved colors as fallbacks. Current and default are set
     * together so setViewDefaultColor can restore them.
     */
    private void initLoading() {
        int[] id = VToolbarUtils.romMergeLoadingCirclePoint(mContext, mVToolbar.getRomVersion(), mVToolbar.getMaterialUIMode());
        int circleId = ColorUtils.getColor(mContext, VPadUtils.getThemeColor(mContext, id[0], isApplyGlobalTheme,
                "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName()));
        int dotId = ColorUtils.getColor(mContext, VPadUtils.getThemeColor(mContext, id[1], isApplyGlobalTheme,
                "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName()));
        if (isApplyGlobalTheme) {
            mLoadingCircleColor = mDefaultLoadingCircleColor = circleId;
            mLoadingPointColor = mDefaultLoadingPointColor = dotId;
            return;
        }
        mLoadingCircleColor = mDefaultLoadingCircleColor = VThemeIconUtils.getThemeColorByKey(mContext, "torviria.progressbar.loading_circle_color", circleId);
        mLoadingPointColor = mDefaultLoadingPointColor = VThemeIconUtils.getThemeColorByKey(mContext, "torviria.progressbar.loading_point_color", dotId);
    }

    /**
     * 文字属性初始化
     */
    private void initTextView() {
        // Text is centered, and the toolbar supplies size, marquee, font-level limit and weight.
        // The vertical scrollbar is turned off.
        setGravity(Gravity.CENTER);
        VToolbarUtils.romMergeTextSize_menuItemTitle(this, mVToolbar);
        VToolbarUtils.romMergeMenuView_canMarqueen(mVToolbar, this, VToolbarUtils.MARQUEEN_LOOPERCOUNT);
        setFontLimitedLevel(VToolbarUtils.romMergeFontScalLevel_MenuView(mVToolbar));
        VToolbarUtils.romMergeTextWeight_MenuText(this, mVToolbar);
        setVerticalScrollBarEnabled(false);
        ViewCompatUtils.applyDefaultStyle(this);
    }

    public void setEditButtonMarqueeCount(int count) {
        setMarqueeRepeatLimit(count);
    }

    @Override
    public void setMyDynamicColor() {
        // Day colors: icon and text follow the main primary color. The secondary color is only
        // used for black-icon modes, and solid-mode text and icons fall back to their default
        // resources because 0 is passed.
        int titleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAIN,
                VThemeIconUtils.COLOR_LEVEL_DAY_PRIMARY);
        int subTitleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SECONDARY,
                VThemeIconUtils.COLOR_LEVEL_DAY_SECONDARY);
        setMenuIconSystemColor(titleColor, subTitleColor, 0, 0);
        setTextColorByFollowSystemColor(titleColor, 0, 0);
        setBgColorByFollowSystemColor(titleColor, 0);
        // On ROM version 7 and later both loading colors come from the main color. Earlier
        // versions use the secondary color at 10% alpha for the circle.
        if (mRomversion >= 7) {
            mLoadingCircleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAIN, VThemeIconUtils.COLOR_LEVEL_DAY_LIGHT);
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAIN, VThemeIconUtils.COLOR_LEVEL_DAY_PRIMARY);
        } else {
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAIN, VThemeIconUtils.COLOR_LEVEL_DAY_PRIMARY);
            mLoadingCircleColor = ViewCompatUtils.adjustColorAlpha(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SECONDARY, VThemeIconUtils.COLOR_LEVEL_DAY_SECONDARY), 0.1f);
        }
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night colors: solid-mode text and icons use the night button color, and the alpha
        // argument is -1 instead of 0.
        int titleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAIN,
                VThemeIconUtils.COLOR_LEVEL_NIGHT_PRIMARY);
        int buttonTextColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAIN, VThemeIconUtils.COLOR_LEVEL_NIGHT_BUTTON);
        setMenuIconSystemColor(titleColor, 0, buttonTextColor, -1);
        setTextColorByFollowSystemColor(titleColor, buttonTextColor, -1);
        setBgColorByFollowSystemColor(titleColor, -1);
        if (mRomversion >= 7) {
            mLoadingCircleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAIN, VThemeIconUtils.COLOR_LEVEL_NIGHT_LIGHT);
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAIN, VThemeIconUtils.COLOR_LEVEL_NIGHT_PRIMARY);
        } else {
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_MAIN, VThemeIconUtils.COLOR_LEVEL_DAY_PRIMARY);
            mLoadingCircleColor = ViewCompatUtils.adjustColorAlpha(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_SECONDARY, VThemeIconUtils.COLOR_LEVEL_NIGHT_LIGHT), 0.2f);
        }
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // Index 2 of the system color array is the title color. Indices 0 and 2 color the loading
        // paths, and a missing entry gives -1.
        int titleColor = ListUtils.getIntOrDefault(systemColor, 2, -1);
        setMenuIconSystemColor(titleColor, 0, 0, 0);
        setTextColorByFollowSystemColor(titleColor, 0, 0);
        setBgColorByFollowSystemColor(titleColor, 0);
        mLoadingCircleColor = ListUtils.getIntOrDefault(systemColor, 0, -1);
        mLoadingPointColor = ListUtils.getIntOrDefault(systemColor, 2, -1);
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        int titleColor, buttonTextColor;
        // With full night colors present, indices 1 and 5 give the title and button colors.
        // Otherwise the title is derived from the day color at index 2 and the button color stays
        // 0, so solid modes use their default resources.
        if (VThemeIconUtils.hasNightModeColors(systemColor)) {
            titleColor = ListUtils.getIntOrDefault(systemColor, 1, 0);
            buttonTextColor = ListUtils.getIntOrDefault(systemColor, 5, 0);
        } else {
            titleColor = VThemeIconUtils.toNightModeColor(ListUtils.getIntOrDefault(systemColor, 2, 0));
            buttonTextColor = 0;
        }
        setMenuIconSystemColor(titleColor, 0, buttonTextColor != 0 ? buttonTextColor : 0, 0);
        setTextColorByFollowSystemColor(titleColor, buttonTextColor == 0 ? 0 : buttonTextColor, 0);
        setBgColorByFollowSystemColor(titleColor, 0);
        mLoadingCircleColor = ListUtils.getIntOrDefault(systemColor, 3, -1);
        mLoadingPointColor = ListUtils.getIntOrDefault(systemColor, 1, -1);
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorRom13AndLess(float roundValue) {
        // A primary color of 0 means none is available, and the current colors stay.
        int titleColor = VThemeIconUtils.getSystemPrimaryColor();
        if (titleColor == 0) {
            return;
        }
        setMenuIconSystemColor(titleColor, 0, 0,0);
        setTextColorByFollowSystemColor(titleColor, 0, 0);
        setBgColorByFollowSystemColor(titleColor, 0);
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setViewDefaultColor() {
        // Resets icon, text, background and loading colors to their defaults, each still gated by
        // its own follow flag checks.
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        // Both setTextColor overrides capture the resulting list, so later fades return to the
        // last color set from any caller.
        super.setTextColor(color);
        textColorOrigin = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColorOrigin = getTextColors();
    }

    private int mMinHeight;
    private int mMinWidth;

    public void setButtonAppearance(int resId) {
        // A custom text appearance opts the button out of system color following before it is
        // applied.
        isButtonColorFollowSystemColor = false;
        setTextAppearance(mContext, resId);
    }

    public void setButtonBackground(int resId) {
        isButtonBackgroundDefault = false;
        setBackgroundResource(resId);
    }

    /**
     * Sets the colors and the follow flag, then recolors right away under the new flag.
     */
    public void setButtonTextColor(ColorStateList color, boolean useDefaultColor) {
        setTextColor(color);
        isButtonColorFollowSystemColor = useDefaultColor;
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }

    public void setButtonIconColor(ColorStateList textColors) {
        setImageDrawableTint(textColors, PorterDuff.Mode.SRC_IN);
        isButtonColorFollowSystemColor = false;
    }

    /**
     * Non-empty text with interruptImgOp removes the icon and its resource id, while empty text
     * never does. Non-empty text also switches a non-text mode to 4. For example, setting "Done"
     * in icon mode 0 removes the icon, sets the text and changes the mode to 4.
     */
    public void setButtonText(CharSequence text, boolean interruptImgOp) {
        if (interruptImgOp && !StringUtils.isEmpty(text == null ? "" : text.toString())) {
            setImageDrawableInternal(null, false);
            mIconResId = 0;
        }
        super.setText(text);
        if (!StringUtils.isEmpty(text == null ? "" : text.toString()) && !VToolbarUtils.isUIModeTxt(mCurMenuViewUIMode)) {
            setCurMenuViewUIMode(4);
        }
    }

    public void setImageDrawable(int id) {
        // The same id is ignored. A built-in mapping is preferred over the raw resource, and only
        // built-in icons trigger a recolor.
        if (mIconResId != id) {
            mIconResId = id;
            int niDefaultResId = VToolBarDefaultIcon.getInternalResource(mIconResId, mContext, mRomversion);
            int current = niDefaultResId == 0 ? mIconResId : niDefaultResId;
            Drawable symbolDrawable = VToolbarSymbolIconUtils.get().getDrawableForId(mContext, current, true);
            // resetTextSize is true, so a non-null icon clears the button text first.
            setImageDrawableInternal(symbolDrawable, true);
            if (niDefaultResId != 0) {
                VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
            }
        }
    }

    public Drawable getImageDrawable() {
        return mIcon;
    }

    public void setImageDrawableWidth(int width) {
        // Shares one value with setImageDrawableHeight, so whichever is called last sets the
        // square limit.
        if (mCustomIconSize != width) {
            mCustomIconSize = width;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableHeight(int height) {
        if (mCustomIconSize != height) {
            mCustomIconSize = height;
            requestLayout();
            invalidate();
        }
    }

    /**
     * 设置图标颜色
     */
    public void setImageDrawableTint(ColorStateList color, PorterDuff.Mode mode) {
        // Symbol drawables take the color state list through the font symbol helper, and all other
        // drawables through a tint with the given mode.
        boolean isSymbolDrawable = VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon);
        if (isSymbolDrawable) {
            FontSymbolHelper.getInstance().setColorStateLists(mIcon, 0, color);
            mIcon.invalidateSelf();
        } else {
            ViewCompatUtils.setDrawableTint(mIcon, color, mode);
        }
        ViewCompatUtils.invalidateIconDrawable(this, mIcon);
    }

    /**
     * 0 means no color was given. Blue modes then keep their tint, white modes use the default
     * solid icon color and black modes use the default tint. Icons that are not built in are
     * reloaded from their resource instead of being tinted.
     */
    private void setMenuIconSystemColor(int blueIconColor, int blackIconColor, int whiteIconColor, int mValueAlpha) {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        if (!isUseDefaultIcon()) {
            if (ColorUtils.isValidResId(mIconResId)) {
                setIcon(ColorUtils.getDrawableCompat(mContext, mIconResId, true));
            }
        } else if (VToolbarUtils.isUIModeBlueIcon(mCurMenuViewUIMode)) {
            if (blueIconColor != 0) {
                setImageDrawableTint(VToolbarUtils.generateStateListColorsByColor(blueIconColor, mValueAlpha), PorterDuff.Mode.SRC_IN);
            }
        } else if (VToolbarUtils.isUIModeWhiteIcon(mCurMenuViewUIMode)) {
            ColorStateList colorStateList = whiteIconColor == 0 ? VToolbarUtils.generateStateListColorsByColor(ColorUtils.getColor(mContext, defaultIconColorResId_bgSolid), mValueAlpha)
                    : VToolbarUtils.generateStateListColorsByColor(whiteIconColor, mValueAlpha);
            setImageDrawableTint(colorStateList, PorterDuff.Mode.SRC_IN);
        } else if (VToolbarUtils.isUIModeBlackIcon(mCurMenuViewUIMode)) {
            if (blackIconColor == 0) {
                setDefaultIconTint();
            } else {
                setImageDrawableTint(ViewCompatUtils.toColorStateList(blackIconColor), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public void setBgColorByFollowSystemColor(int tintColor_solid_or_stroke, int mValueAlpha) {
        // Both cached backgrounds are tinted, each call taking the current mode. Otherwise, or
        // when not following, the view's own background tint is cleared.
        if (isButtonColorFollowSystemColor && VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            ColorStateList csl = VToolbarUtils.generateStateListColorsByColor(tintColor_solid_or_stroke, mValueAlpha);
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, csl);
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, csl);
        } else {
            ViewCompatUtils.setBackgroundTintCompat(this, null);
        }
    }

    /**
     * Stroke and plain modes use the stroke color, and solid modes use the given solid text color
     * or the default resource. Any other background mode leaves the text color alone.
     */
    public void setTextColorByFollowSystemColor(int tintColor_stroke, int textsolidColor, int mValueAlpha) {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            ColorStateList colorStateList = VToolbarUtils.generateStateListColorsByColor(tintColor_stroke, mValueAlpha);
            ViewCompatUtils.setTextColorCompat(this, colorStateList);
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            ColorStateList colorStateList = textsolidColor == 0 ? VToolbarUtils.generateStateListColorsByColor(ColorUtils.getColor(mContext, defaultTextColorResId_bgSolid), mValueAlpha)
                    : VToolbarUtils.generateStateListColorsByColor(textsolidColor, mValueAlpha);
            ViewCompatUtils.setTextColorCompat(this, colorStateList);
        } else if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            ColorStateList colorStateList = VToolbarUtils.generateStateListColorsByColor(tintColor_stroke, mValueAlpha);
            ViewCompatUtils.setTextColorCompat(this, colorStateList);
        }
    }

    public void setDefaultIconTint() {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        // Built-in icons get the blue, solid or black default tint by mode. Other icons are
        // reloaded from their resource, which drops any tint.
        if (isUseDefaultIcon()) {
            if (VToolbarUtils.isUIModeBlueIcon(mCurMenuViewUIMode)) {
                setImageDrawableTint(ViewCompatUtils.toColorStateList(VToolbarUtils.getEditBtnTintForBlueMode(mContext, isApplyGlobalTheme)),
                        PorterDuff.Mode.SRC_IN);
            } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
                setImageDrawableTint(ViewCompatUtils.getColorStateList(mContext, defaultIconColorResId_bgSolid),PorterDuff.Mode.SRC_IN);
            } else {
                setImageDrawableTint(ViewCompatUtils.getColorStateList(mContext, defaultIconTintResId_bgNo_Black), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (ColorUtils.isValidResId(mIconResId)) {
                setIcon(ColorUtils.getDrawableCompat(mContext, mIconResId, true));
            }
        }
    }

    private void setDefaultTextColor() {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        // Stays null for a background mode that is neither stroke nor solid, and that value is
        // passed on as it is.
        ColorStateList defaultColor = null;
        if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            defaultColor = ViewCompatUtils.toColorStateList(VToolbarUtils.getEditBtnTintForBlueMode(mContext, isApplyGlobalTheme));
        } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            defaultColor = ViewCompatUtils.getColorStateList(mContext, defaultTextColorResId_bgSolid);
        } else if (!VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            defaultColor = ViewCompatUtils.toColorStateList(VToolbarUtils.getEditBtnTintForBlueMode(mContext, isApplyGlobalTheme));
        }
        ViewCompatUtils.setTextColorCompat(this, defaultColor);
    }

    public void setDefaultBgColor() {
        if (isButtonColorFollowSystemColor && VToolbarUtils.isUIModeNeedBg(mCurMenuViewUIMode)) {
            // When this runs before any mode switch, the shared default color is created from the
            // edit-button tint rather than the menu tint.
            if (defaultViewModeBgColor_value == null) {
                defaultViewModeBgColor_value = ViewCompatUtils.toColorStateList(VToolbarUtils.getEditBtnTintForBlueMode(mContext, isApplyGlobalTheme));
            }
            if (VToolbarUtils.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
                VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            } else if (VToolbarUtils.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
                VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
        } else {
            ViewCompatUtils.setBackgroundTintCompat(this, null);
        }
    }

    public void setUIModeBackground(GradientDrawable background) {
        // Replacing with the same drawable does nothing. Null releases the background and only
        // redraws. A new drawable is attached and triggers a relayout, since the canvas rectangles
        // depend on it.
        if (mUIModeBackground == background) {
            return;
        }
        if (background == null) {
            releaseUIModeBg();
            invalidate();
            return;
        }
        updateUIModeBgDrawable(background);
        requestLayout();
        invalidate();
    }

    private void setDrawableAlpha(float value) {
        if (mIcon == null) {
            return;
        }
        // A negative value stops and removes the icon, then gives the detached drawable back its
        // stored alpha for reuse. Text is not touched, because the drawable passed is null.
        if (value < 0) {
            stopDrawableLoading();
            Drawable drawable = this.mIcon;
            setImageDrawableInternal(null, true);
            drawable.setAlpha(drawableAlphaOrigin);
            return;
        } else if (value == 0) {
            // At 0 the icon's own animation starts, so it runs from the beginning of the fade-in.
            restartDrawableAnimationRunning();
        }
        // Alpha scales with the stored value: 0.5 with 255 gives 127.
        mIcon.setAlpha((int) (value * drawableAlphaOrigin));
    }

    /**
     * The four switch listeners are built on first use and handed to the manager on each call.
     */
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter editMode_hideNormalListener;

    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter editMode_showEditListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter normalMode_hideEditListener;
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter normalMode_showNormalListener;
    /**
     * Text from the latest setTextByAnim call, read when the show-normal animation starts.
     */
    private CharSequence mAnimPendingText;

}
