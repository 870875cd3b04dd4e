/*
 * Builds font-symbol icon drawables for the search view through the shared FontSymbolHelper, each
 * with the caller's resource as fallback, a fixed drawable size and iconSize as the size. It also
 * decides from font scaling and screen level whether the large layout hides the icon. Each builder
 * first rejects an invalid resource id, a null ImageView or, where it takes one, a disabled state,
 * and then returns null or does nothing. The singleton carries one mutable field, iconType, which
 * every caller shares and which picks the slide or search symbol in applySearchIcon.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.responsive.GridSystemFactory;
import app.tint.FontSymbolHelper;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ScreenLevelUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/**
 * VSearchView 图标统一管理类
 */
public final class SearchIconManager {
    /**
     * Serves both as the symbol size resource and as the screen-level threshold in
     * shouldUseLargeLayout: 4 on low versions, 5 otherwise.
     */
    public static final int iconSize = VersionUtils.isLowVersion() ? 4 : 5;
    private static volatile SearchIconManager sInstance;
    public static int TYPE_SEARCH = 0;
    public static int TYPE_SLIDE = 1;
    /**
     * Starts at -1. applySearchIcon uses the slide symbol only when this equals TYPE_SLIDE, so any
     * other value gives the search symbol.
     */
    public int iconType = -1;

    private SearchIconManager() {
    }

    public static SearchIconManager getInstance() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // keep two racing threads from each creating an instance.
        if (sInstance == null) {
            synchronized (SearchIconManager.class) {
                if (sInstance == null) {
                    sInstance = new SearchIconManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据字体大小及屏幕等级判断是否使用大号布局
     *
     * @param context 上下文
     */
    public static boolean shouldUseLargeLayout(Context context) {
        if (context == null) return false;

        // 检查字体缩放是否启用
        if (!FontScaleUtils.isFontScaleEnabled(context)) {
            return false;
        }

        int screenLevel = ScreenLevelUtils.getScreenLevel(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The default density is divided by the 160 dpi baseline to give a density factor
        // comparable with the display's current density.
        float deviceDensity = GridSystemFactory.getDefaultDensity() / 160.0f;

        // 计算缩放比例
        float scale = density / deviceDensity;
        // 根据屏幕等级和缩放比例决定是否隐藏
        return screenLevel >= iconSize || (screenLevel >= iconSize - 1 && scale >= 1.1f);
    }


    /**
     * 判断 Drawable 是否有效
     *
     * @param drawable 要判断的 Drawable
     */
    public static boolean isDrawableValid(Drawable drawable) {
        if (drawable == null) return false;
        FontSymbolHelper fontSymbolHelper = FontSymbolHelper.getInstance();
        return fontSymbolHelper.isValid(drawable);
    }

    /**
     * 创建搜索图标
     *
     * @param context       上下文
     * @param imageView     要应用图标的 ImageView
     * @param resId         图标资源 ID
     * @param hasColor      是否使用自定义颜色
     * @param color         自定义颜色值
     * @param stateDisabled 是否为禁用状态
     * @param callback      图标加载成功后的回调
     */
    public Object createSearchIcon(Context context, ImageView imageView, int resId, boolean hasColor, int color, boolean stateDisabled, IconCallback callback) {
        if (stateDisabled) return null;
        if (!ColorUtils.isValidResId(resId)) return null;
        if (imageView == null) return null;

        // Night mode selects between two palette tokens. A custom color is applied only
        // afterwards, on the created drawable.
        String token = VThemeIconUtils.isNightMode(context) ?
                "palette/white#50%_white#15%_white#15%" :
                "palette/black#40%_black#8%_black#8%";

        FontSymbolHelper.SymbolParams symbolParams = new FontSymbolHelper.SymbolParams();
        symbolParams.setSymbolType(SymbolType.VSEARCHVIEW_ICON)
                .setSymbolResId(1061022)
                .setToken(token)
                .setFallbackResId(resId)
                .setIsFixedDrawableSize(true)
                .setSymbolSizeRes(iconSize);

        FontSymbolHelper fontSymbolHelper = FontSymbolHelper.getInstance();
        Object symbolDrawable = fontSymbolHelper.createDrawable(context, symbolParams, false, false);
        // A null result casts without error and isDrawableValid returns false for it, so both null
        // and invalid drawables fall through to return null.
        boolean drawableValid = isDrawableValid((Drawable) symbolDrawable);
        if (symbolDrawable != null && drawableValid) {
            if (hasColor) {
                // With hasColor, the render type is switched and color slot 0 is set on the
                // finished drawable. applySearchIcon instead puts the color into the params before
                // creation.
                fontSymbolHelper.setRenderType((Drawable) symbolDrawable, 2);
                fontSymbolHelper.setColor((Drawable) symbolDrawable, 0, color);
            }
            // The callback runs synchronously, before the drawable is returned, and only on
            // success.
            if (callback != null) callback.onIconReady((Drawable) symbolDrawable);
            return symbolDrawable;
        }
        return null;
    }

    /**
     * 创建并应用工具图标
     *
     * @param context   上下文
     * @param imageView 要应用图标的 ImageView
     * @param resId     图标资源 ID
     */
    public Object createToolbarIcon(Context context, ImageView imageView, int resId) {
        // There is no disabled-state check here. Unlike the other two builders, this one sets the
        // drawable on the ImageView itself, and it rejects only a null result, not an invalid one.
        if (!ColorUtils.isValidResId(resId)) return null;
        if (imageView == null) return null;

        FontSymbolHelper.SymbolParams symbolParams = new FontSymbolHelper.SymbolParams();
        symbolParams.setSymbolType(SymbolType.VTOOLBAR_EMPHASIZE_ICON)
                .setSymbolSizeRes(iconSize)
                .setIsFixedDrawableSize(true)
                .setSymbolResId(1073247)
                .setColorType(ColorType.ICON_G2)
                .setFallbackResId(resId)
                .setAutoMirror(true);

        FontSymbolHelper fontSymbolHelper = FontSymbolHelper.getInstance();
        Object symbolDrawable = fontSymbolHelper.createDrawable(context, symbolParams, false, false);
        if (symbolDrawable == null) return null;
        imageView.setImageDrawable((Drawable) symbolDrawable);
        return symbolDrawable;
    }

    /**
     * 创建搜索或滑动图标，并根据布局设置 ImageView 的可见性
     *
     * @param context       上下文
     * @param imageView     要应用图标的 ImageView
     * @param resId         图标资源 ID
     * @param hasColor      是否使用自定义颜色
     * @param color         自定义颜色值
     * @param stateDisabled 是否为禁用状态
     * @param callback      图标加载成功后的回调
     */
    public void applySearchIcon(Context context, ImageView imageView, int resId, boolean hasColor, int color, boolean stateDisabled, IconCallback callback) {
        if (stateDisabled || !ColorUtils.isValidResId(resId) || imageView == null) return;
        FontSymbolHelper fontSymbolHelper = FontSymbolHelper.getInstance();

        SymbolType symbolType = iconType == TYPE_SLIDE ? SymbolType.VTOOLBAR_ICON_SLIDE : SymbolType.VSEARCHVIEW_ICON;
        FontSymbolHelper.SymbolParams symbolParams = new FontSymbolHelper.SymbolParams();
        symbolParams.setSymbolType(symbolType)
                .setSymbolResId(1060873)
                .setFallbackResId(resId)
                .setIsFixedDrawableSize(true)
                .setSymbolSizeRes(iconSize);

        // A custom color goes into slot 0 of the params. Without one, the ICON_G5 color type is
        // used.
        if (hasColor) {
            symbolParams.putColor(0, color);
        } else {
            symbolParams.setColorType(ColorType.ICON_G5);
        }

        Drawable fontDrawable = (Drawable) fontSymbolHelper.createDrawable(context, symbolParams, false, false);
        if (isDrawableValid(fontDrawable)) {
            // A valid drawable still leaves the icon GONE when the large layout applies. The
            // drawable is never set on imageView here; it is only passed to the callback.
            ViewCompatUtils.setVisibility(imageView, shouldUseLargeLayout(context) ? View.GONE : View.VISIBLE);

            if (callback != null) callback.onIconReady(fontDrawable);
        }
    }

    /**
     * 图标回调接口
     */
    public interface IconCallback {
        /**
         * 当图标准备就绪时回调
         *
         * @param drawable 创建的可绘制对象
         */
        void onIconReady(Drawable drawable);
    }
}
