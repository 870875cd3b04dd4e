/*
 * Draws a thin horizontal or vertical line whose thickness comes from onMeasure and whose color is
 * the view background. The constructor computes platform-dependent defaults in updateDefaults,
 * lets XML attributes override them, then calls applyColor. applyColor hands an anonymous callback
 * to VThemeIconUtils.applySystemColor, and that callback either sets a tinted palette color or
 * uses the custom color, falling back to the default. The setters change the current color, height
 * or orientation, then apply the color again or request layout. applyColor also runs when the view
 * becomes visible and when uiMode changes, so the color follows theme and day-night switches.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.PowerModeController;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;

import app.responsive.ResponsiveState;

import grid.rule.GridRuleHost;
import grid.rule.GridRule;
import app.grid2.GridManager;

/**
 * 分割线控件,支持水平分割线和垂直分割线
 */
public class VDivider extends View implements GridRuleHost {

    private static final String tag = "VDivider";
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private final Context mContext;
    /**
     * Compared against 15 in updateDefaults to choose between the default and legacy resources
     * when not VOS.
     */
    private float mRomVersion;
    private boolean mIsVOS = false;
    /**
     * Passed to applySystemColor on every applyColor call; true unless setFollowColor changes it.
     */
    private boolean mIsSystemColor = true;
    private boolean mIsGlobalTheme;
    private int mDefOrientation = HORIZONTAL;
    /**
     * Set by updateDefaults and possibly overridden by XML in the constructor; mDefColor is used
     * whenever no custom color is set.
     */
    private int mDefColor, mDefHeight;
    private int mCurColor, mCurHeight, mCurOrientation;
    /**
     * 0 means no custom color, so an ARGB value of 0 (fully transparent) cannot act as a custom
     * color and falls back to mDefColor.
     */
    private int mCusColor;  // 指定颜色
    /**
     * Resource id from setDividerColors. When it is non-zero, every default-color pass resolves it
     * again, so the color follows the current resource configuration.
     */
    private int cusColorId;  // 记录使用的资源id
    private int mCurrentUiMode;
    /**
     * Drawable id looked up once here. It is used as the background only when not VOS and a global
     * theme is active.
     */
    private int globalThemeDividerResId = 0;

    // 构造函数系列------------start------------
    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setNightMode(this, 0);
        mContext = context;
        mIsVOS = ViewUtils.isVOS();
        mRomVersion = FontScaleUtils.getRomVersion(context);
        mCurrentUiMode = getResources().getConfiguration().uiMode;
        mIsGlobalTheme = VPadUtils.isGlobalTheme(context);
        globalThemeDividerResId = VPadUtils.getGlobalThemeResourceId(context, globalThemeDividerResId, mIsGlobalTheme, "vigour_linear_view_divider_light", "drawable", "vivo");
        // Defaults must exist before the XML values below, which replace them only when present.
        updateDefaults();
        mCurHeight = mDefHeight;
        mCurOrientation = mDefOrientation;
        TypedArray ta = context.obtainStyledAttributes(attrs, DividerStyleable.styleableAttrs, defStyle, 0);
        if (ta.hasValue(DividerStyleable.indexColor)) {
            // Replaces the computed default color. updateDefaults assigns mDefColor again on each
            // uiMode change, so this XML color lasts only until then.
            mDefColor = ta.getColor(DividerStyleable.indexColor, mDefColor);
        }
        if (ta.hasValue(DividerStyleable.indexHeight)) {
            mDefHeight = ta.getDimensionPixelSize(DividerStyleable.indexHeight, mDefHeight);
            mCurHeight = mDefHeight;
        }
        if (ta.hasValue(DividerStyleable.indexOrientation)) {
            // 0 means horizontal; onMeasure treats any other value as vertical.
            mDefOrientation = ta.getInt(DividerStyleable.indexOrientation, mDefOrientation);
            mCurOrientation = mDefOrientation;
        }
        ta.recycle();
        applyColor();
        VLogUtils.log(tag, "6.0.0.2" + "mIsVOS=" + mIsVOS + " mRomVersion=" + mRomVersion);
        PowerModeController.register(this, "6.0.0.2");
        // 响应式代码 start
        gridAttrParse(attrs, defStyle, 0);
        // 响应式代码 end
    }

    /**
     * Chooses the default color and thickness. For VOS it picks by night, alternate or default
     * style. Otherwise rom version 15 or higher takes the default set and lower versions the
     * legacy set, each then swapping the thickness for narrow or wide screens. Example: a non-VOS
     * device at rom 14.0 on a wide screen gets colorDividerLegacy and heightDividerLegacyWide.
     */
    private void updateDefaults() {
        if (mIsVOS) {
            if (FontScaleUtils.isVosNightStyle(mContext)) {
                // The VOS night style reuses the non-VOS default color resource with its own night
                // thickness.
                mDefColor = mContext.getResources().getColor(DividerColors.colorDividerDefault);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimens.heightDividerVosNight);
            } else if (FontScaleUtils.isVosAltStyle(mContext)) {
                mDefColor = mContext.getResources().getColor(DividerColors.colorDividerVosAlt);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimens.heightDividerVosAlt);
            } else {
                // 默认-VOS
                mDefColor = mContext.getResources().getColor(DividerColors.colorDividerVosDefault);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimens.heightDividerVosDefault);
            }
        } else {
            if (mRomVersion >= 15) {
                // 高等级-非VOS
                mDefColor = mContext.getResources().getColor(DividerColors.colorDividerDefault);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimens.heightDividerDefault);
                if (FoldUtils.isNarrowScreen()) {
                    mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimens.heightDividerDefaultNarrow);
                } else if (FoldUtils.isWideScreen()) {
                    mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimens.heightDividerDefaultWide);
                }
            } else {
                // 低等级-非VOS
                mDefColor = mContext.getResources().getColor(DividerColors.colorDividerLegacy);
                mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimens.heightDividerLegacy);
                if (FoldUtils.isNarrowScreen()) {
                    mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimens.heightDividerLegacyNarrow);
                } else if (FoldUtils.isWideScreen()) {
                    mDefHeight = mContext.getResources().getDimensionPixelSize(DividerDimens.heightDividerLegacyWide);
                }
            }
        }
    }

    // 构造函数系列------------end------------

    // 处理颜色
    private void applyColor() {
        // The callback does the actual coloring; applySystemColor decides which of its methods
        // runs and is passed mIsSystemColor.
        VThemeIconUtils.applySystemColor(mContext, mIsSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] linkCalResult) {
                // These three entries ignore their arguments and all take the default-color path.
                setViewDefaultColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] linkCalResult) {
                setViewDefaultColor();
            }

            @Override
            public void setSystemColorRom13AndLess(float rom13Version) {
                setViewDefaultColor();
            }

            @Override
            public void setViewDefaultColor() {
                if (cusColorId != 0) {
                    // Resolving the id again picks up the resource value for the current uiMode,
                    // such as a night variant after a switch.
                    mCusColor = mContext.getResources().getColor(cusColorId);
                }
                mCurColor = mCusColor != 0 ? mCusColor : mDefColor;
                setBackgroundColor(mCurColor);
                if (!mIsVOS && mIsGlobalTheme) {
                    // When not VOS and a global theme is active, this drawable replaces the color
                    // background set just above.
                    setBackground(ColorUtils.getDrawable(mContext, globalThemeDividerResId));
                }
            }

            @Override
            public void setMyDynamicColor() {
                int color = VThemeIconUtils.getThemeColor(
                        mContext,
                        VThemeIconUtils.SYSTEM_PALETTE,
                        VThemeIconUtils.DAY_DIVIDER_TONE);
                // 38 of 255 gives about 15% opacity on the palette tone.
                mCurColor = ColorUtils.withAlpha(color, 38); // 15%
                setBackgroundColor(mCurColor);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                int color = VThemeIconUtils.getThemeColor(
                        getContext(),
                        VThemeIconUtils.SYSTEM_PALETTE,
                        VThemeIconUtils.NIGHT_DIVIDER_TONE);
                // 51 of 255 is 20% opacity.
                mCurColor = ColorUtils.withAlpha(color, 51);  // 20%
                setBackgroundColor(mCurColor);
            }
        });
    }

    /**
     * 设置分割线色值
     *
     * @param colorId 色值资源id
     */
    public void setDividerColors(int... colorId) {
        // Only the first id is used; an empty call or repeating the current id does nothing.
        if (colorId.length >= 1 && cusColorId != colorId[0]) {
            cusColorId = colorId[0];
            mCusColor = mContext.getResources().getColor(colorId[0]);
            mCurColor = mCusColor;
            // Setting the fields does not repaint the view; applyColor sets the background, and
            // the dynamic-color paths may replace this color with the palette tone.
            applyColor();
        }
    }

    /**
     * 设置分割线颜色(支持ARGB色值)
     *
     * @param color 颜色
     * @deprecated 已废弃
     */
    @Deprecated
    public void setDividerColor(int color) {
        // A cusColorId left by an earlier setDividerColors call is resolved again on the default
        // path and wins over this value.
        if (mCusColor != color) {
            mCurColor = color;
            mCusColor = color;
            applyColor();
        }
    }

    /**
     * 设置背景色是否跟随系统
     *
     * @param isSystemColor true代表跟随系统色，false代表不跟随系统色
     */
    public void setFollowColor(boolean isSystemColor) {
        // Has no change check, so every call applies the color again at once.
        mIsSystemColor = isSystemColor;
        applyColor();
    }

    /**
     * 设置分割线高度,单位为:px
     *
     * @param height 高度,单位为:px
     */
    public void setDividerHeight(int height) {
        // Any pixel value is taken as given; requestLayout makes onMeasure pick up mCurHeight.
        if (mCurHeight != height) {
            mCurHeight = height;
            requestLayout();
        }
    }

    /**
     * 设置分割线方向
     *
     * @param orientation 方向,0:水平;1:垂直
     */
    public void setOrientation(int orientation) {
        // Any value other than 0 is laid out as vertical.
        if (mCurOrientation != orientation) {
            mCurOrientation = orientation;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size from super. Along the line the size comes from the parent spec, and
        // across it mCurHeight is used. Example: horizontal with a width spec of 1080 and
        // mCurHeight 2 measures 1080 by 2.
        if (mCurOrientation == HORIZONTAL) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mCurHeight);
        } else {
            setMeasuredDimension(mCurHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 可见时重新设置颜色
        if (visibility == VISIBLE) {
            // The change can come from an ancestor, so showing a parent also refreshes the color.
            applyColor();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a uiMode change, such as a day-night switch, recomputes defaults and color;
        // mCurHeight keeps its value even if mDefHeight changes.
        if (mCurrentUiMode != newConfig.uiMode) {
            mCurrentUiMode = newConfig.uiMode;
            updateDefaults();
            applyColor();
        }
    }

    public View getView() {
        return this;
    }

    // 响应式相关start
    @Override
    public void bindGridRule(GridRule rule) {
        // Grid rules are stored in the shared GridManager, keyed by this view, and getGridRule
        // reads them back from there.
        GridManager.getInstance().bindView(getView(), rule, true);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getViewRule(getView());
    }

    @Override
    public boolean filterBreakPoint(int containerWidth, Configuration config, ResponsiveState responsiveState, Object extra) {
        // Delegates to the grid container and returns true whatever the result.
        GridManager.getInstance().getGridContainer().filterBreakPoint(containerWidth, config, responsiveState, extra);
        return true;
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Called at the end of the constructor with defStyleRes 0, so grid attributes from XML are
        // registered.
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public boolean filterBreakPoint(int containerWidth) {
        // Uses the current resource configuration and the container's responsive state, with no
        // extra data.
        filterBreakPoint(containerWidth, getView().getContext().getResources().getConfiguration(),
                GridManager.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }
    // 响应式相关end

}
