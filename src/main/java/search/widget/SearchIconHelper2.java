/*
 * Manages a search icon ImageView inside a parent group. It builds the view, picks and tints its
 * drawable, and animates the icon's color alpha, scale and padding while search is entered or
 * left. Icon choice runs updateIcon, then applyIcon, then setIconDrawable, then applyTint.
 * loadIcon also tries a font-symbol drawable and caches it per icon type. Colors and paddings are
 * cached lazily in fields where 0 means not yet resolved, so resetCache must run before colors are
 * re-read. setIconParams only takes effect before the view exists; executeIconAnim precomputes its
 * ranges once and then drives all three per-frame updates from the animator.
 */
package search.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.tint.FontSymbolHelper;
import app.widget.support.DrawableIds;
import app.widget.support.LayoutIds;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewSetterUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.search.SearchIconManager;

import java.util.HashMap;

/**
 * VSearchView 的搜索图标帮助类
 */
public class SearchIconHelper2 extends VCoordinatorResIds {

    /**
     * Filled lazily by getPaddingStart from paddingStartValue; resetCache does not clear it, so it
     * keeps its first non-zero value.
     */
    private int cachedPaddingStart;
    private int paddingStartValue;
    private int cachedPaddingEnd;
    private int paddingEndValue;
    /**
     * Fallback drawable resource: updateIcon loads it into defaultIcon, and loadIcon passes it as
     * the symbol's fallback.
     */
    private int iconResId;
    private Drawable defaultIcon;
    private Drawable lightIcon;
    /**
     * Once set, it wins over defaultIcon outside isFold mode, stops setIconType from doing
     * anything and skips symbol loading.
     */
    private Drawable customIcon;
    private Drawable currentIcon;
    /**
     * Symbol drawables cached per icon type so setIconType can reapply them without rebuilding;
     * resetIcon leaves them in place.
     */
    private Drawable searchViewIcon;
    private Drawable toolbarSearchIcon;
    /**
     * Two-level color cache read by getIconColor; updateColorAlpha reads cachedIconColor directly
     * as the base color for its alpha.
     */
    private int cachedIconColor;
    private int resolvedIconColor;
    private int cachedIndicatorColor;
    /**
     * Path key used to tint non-symbol drawables in updateColorAlpha and passed to
     * setAccessibilityPath; loadIcon needs it non-empty to use the bold color.
     */
    private String tintKey;
    private final String tag = "vsearchview_6.1.0.1_VSearchView3SearchIconHelper";

    /**
     * -1 means no type has been chosen, so the first setIconType call with any other value
     * triggers a reload.
     */
    public int iconType = -1;

    public SearchIconHelper2(
             Context context, ViewGroup parentGroup, boolean isLightMode,
             boolean isSymbolEnabled, View.OnClickListener clickListener, StateListener callback

    ) {
        super( context, parentGroup, isLightMode, isSymbolEnabled, clickListener, callback);
    }

    /**
     * 获取指示器颜色（带缓存）
     */
    private int getIndicatorColor() {
        // 0 doubles as the not-loaded marker, so a resolved color of 0 would be fetched again on
        // every call.
        if (cachedIndicatorColor == 0) {
            cachedIndicatorColor = ColorUtils.getColor(context, app.widget.support.DrawableIds.searchIndicatorColor);
        }
        return cachedIndicatorColor;
    }

    /**
     * 重置颜色缓存值
     */
    private void resetCache() {
        // Clears only colors, not drawables or paddings, so the next getIconColor and
        // getIndicatorColor re-read resources.
        resolvedIconColor = 0;
        cachedIconColor = 0;
        cachedIndicatorColor = 0;
    }

    /**
     * 应用图标并着色
     */
    private void applyIcon(Drawable icon) {
        if(icon == null){
            return;
        }
        // Does nothing until the view exists. The drawable must be set first because applyTint
        // tints whatever the ImageView currently holds.
        if (isViewCreated()) {
            setIconDrawable(icon);
            applyTint(ColorStateList.valueOf(getIconColor()), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 设置图标 Drawable 并绑定 tint key
     */
    private void setIconDrawable(Drawable icon) {
        if(icon == null){
            return;
        }
        if (isViewCreated()) {
            // currentIcon is written only once a view exists, which is why getIcon falls back to
            // the view's own drawable.
            currentIcon = icon;
            setAccessibilityPath(currentIcon, tintKey);
            ((ImageView) view).setImageDrawable(icon);
        }
    }

    /**
     * 应用缓存的 padding 到 View
     */
    private void applyPadding() {
        // Keeps the view's top and bottom padding and replaces only start and end with the cached
        // values.
        if (isViewCreated()) {
            ((ImageView) view).setPadding(
                    getPaddingStart(), ((ImageView) view).getPaddingTop(),
                    getPaddingEnd(), ((ImageView) view).getPaddingBottom()
            );
        }
    }

    /**
     * 根据当前模式选择图标并应用
     */
    private void updateIcon() {
        Drawable baseIcon;
        // isFold mode always uses the light icon, resolved by name and cached. Otherwise
        // customIcon is used, or else defaultIcon loaded once from iconResId.
        if (isFold) {
            if (lightIcon == null) {
                int lightIconResId = VPadUtils.getIdentifier(context,
                        "vigour_list_search_icon_light", "drawable", "vivo"
                );
                lightIcon = ColorUtils.getDrawable(context, lightIconResId);
            }
            baseIcon = lightIcon;
        } else {
            if (customIcon != null) {
                baseIcon = customIcon;
            } else {
                if (defaultIcon == null) {
                    defaultIcon = ColorUtils.getDrawable(context, iconResId);
                }
                baseIcon = defaultIcon;
            }
        }

        applyIcon(baseIcon);
    }

    /**
     * 设置搜索图标缩放比例
     *
     * @param scale 缩放比例（X 和 Y 轴同时生效）
     */
    private void setIconScale(float scale) {
        if (isViewCreated()) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(tag, "setSearchIconScale:scale=" + scale);
            }
            ((ImageView) view).setScaleX(scale);
            ((ImageView) view).setScaleY(scale);
        }
    }

    /**
     * First applies the base icon from updateIcon. It then replaces it with a symbol drawable, but
     * only if isTransparent is set, isFold is not, there is no custom icon and the symbol comes
     * back valid.
     */
    private void loadIcon() {
        updateIcon();
        if (isTransparent) {
            if (!isFold && customIcon == null) {
                // Bold needs dark mode, symbol support and a tint key; bold puts an explicit color
                // at index 0, otherwise the ICON_G5 color type is used.
                boolean isBold = FontScaleUtils.isDarkMode(context) && FontScaleUtils.isSupportSymbol(context) && !TextUtils.isEmpty(tintKey);
                int iconColorFa = ColorUtils.getColor(context, DrawableIds.searchIconSymbolColor);

                // The same TYPE_SLIDE test decides below which cache field receives the symbol.
                SymbolType currentSymbolType = iconType == SearchIconManager.TYPE_SLIDE ?
                        SymbolType.VTOOLBAR_ICON_SLIDE : SymbolType.VSEARCHVIEW_ICON;
                FontSymbolHelper.SymbolParams currentSymbolParams = new FontSymbolHelper.SymbolParams()
                        .setSymbolType(currentSymbolType)
                        .setSymbolResId(1060873)
                        .setFallbackResId(iconResId)
                        .setIsFixedDrawableSize(true)
                        .setSymbolSizeRes(SearchIconManager.iconSize);
                if (isBold) {
                    currentSymbolParams.putColor(0, iconColorFa);
                } else {
                    currentSymbolParams.setColorType(ColorType.ICON_G5);
                }

                Drawable symbolIcon = (Drawable) FontSymbolHelper.getInstance().createDrawable(context, currentSymbolParams, false, false);

                if (SearchIconManager.isDrawableValid(symbolIcon)) {
                    if (iconType == SearchIconManager.TYPE_SLIDE) {
                        toolbarSearchIcon = symbolIcon;
                    } else {
                        searchViewIcon = symbolIcon;
                    }
                    applyIcon(symbolIcon);
                    // The icon is hidden when shouldUseLargeLayout is true and shown otherwise.
                    setIconVisible(!SearchIconManager.shouldUseLargeLayout(this.context));
                }
            }
        }
    }

    /**
     * 创建图标 View 实例
     */
    private ImageView buildIconView() {
        // The fixed id lets layout code find the icon. Clicks go to the shared listener, and the
        // view is excluded from accessibility.
        ImageView iv = new ImageView(context);
        iv.setId(LayoutIds.searchIconView);
        iv.setOnClickListener(clickListener);
        iv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewSetterUtils.setHandPointer(iv);
        return iv;
    }

    /**
     * 更新图标颜色透明度动画
     */
    private void updateColorAlpha(
            float searchIconAlphaStart, float searchIndicatorColorAlphaRange,
            boolean isToSearch, float progress
    ) {
        if (isViewCreated()) {
            // With start 1.0 and range 0.4 (indicator alpha 0.6), entering at progress 0.5 gives
            // 1.0 - 0.5*0.4 = 0.8 and reaches 0.6 at 1. Leaving uses 1 - progress, so it runs from
            // 0.6 back to 1.0.
            float tempSearchIndicatorAlpha = searchIconAlphaStart -
                (isToSearch ? progress : (1 - progress)) * searchIndicatorColorAlphaRange;
            // Reads cachedIconColor without resolving it, so getIconColor must already have run,
            // as applyIcon does.
            int tempSearchIndicatorColor = ViewCompatUtils.getColorWithAlpha(cachedIconColor, tempSearchIndicatorAlpha);
            if (VLogUtils.DEBUG) {
                VLogUtils.d(tag, "updateSearchIconColorAlpha:tempSearchIndicatorAlpha="
                    + tempSearchIndicatorAlpha + ",tempSearchIndicatorColor=" + tempSearchIndicatorColor);
            }
            Drawable currentDrawable = ((ImageView) view).getDrawable();
            // Symbol drawables are recolored at index 0; any other drawable is tinted through the
            // path map keyed by tintKey.
            if (SearchIconManager.isDrawableValid(currentDrawable)) {
                FontSymbolHelper.getInstance().setColor(currentDrawable, 0, tempSearchIndicatorColor);
                ((ImageView) view).invalidateDrawable(currentDrawable);
            } else {
                HashMap<String, Integer> extra = new HashMap<>();
                extra.put(tintKey, tempSearchIndicatorColor);
                currentDrawable = DrawableTintUtils.tintPaths(currentDrawable, extra);
                ((ImageView) view).invalidateDrawable(currentDrawable);
            }
            // Entering hides the icon past 80% progress, and leaving shows it past 20%. The
            // visibility checks stop setIconVisible, and its listener callback, from firing on
            // every frame.
            if (isToSearch && progress > 0.8  && ((ImageView) view).getVisibility() != View.GONE) {
                if(isIconSettled()){
                    setIconVisible(false);
                }
            } else if (!isToSearch && progress > 0.2 && ((ImageView) view).getVisibility() != View.VISIBLE) {
                if(isIconSettled()){
                    setIconVisible(true);
                }
            }
        }
    }

    /**
     * 更新图标尺寸动画（通过 View 缩放实现）
     */
    private void updateIconSize(
            float searchIndicatorSizeRangeScale,
            boolean isToSearch, float progress
    ) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d(tag, "updateSearchIconSize:searchIndicatorSizeRangeScale=" + searchIndicatorSizeRangeScale);
        }

        // A scale of 1 means the sizes already match, and 0 comes from a toolbar size of 0; in
        // both cases the scale is left untouched.
        if (searchIndicatorSizeRangeScale == 1 || searchIndicatorSizeRangeScale == 0) {
            return;
        }

        if (isViewCreated()) {
            float diff = searchIndicatorSizeRangeScale - 1.0f;
            // For scale 1.5 while entering: progress 0 gives 1.5, 0.5 gives 1.25 and 1 gives 1.0.
            // Leaving runs the other way, from 1.0 to 1.5.
            float tempScale = searchIndicatorSizeRangeScale - diff * (isToSearch ? progress : (1 - progress));
            setIconScale(tempScale);
        }
    }
    
    // ==================== 对外方法 ====================

    /**
     * 设置图标相关参数
     * 注意：只能在 VSearchView 未完成初始化前调用方法生效
     *
     * @param searchIconResId   图标资源 id
     * @param paddingStartValue 左边距
     * @param paddingEndValue   右边距
     * @param tintKey         图标的 tint key
     */
    public void setIconParams(int searchIconResId, int paddingStartValue, int paddingEndValue, String tintKey) {
        // Values are stored only while no view exists; afterwards the call just logs and the
        // arguments are dropped.
        if (view == null) {
            this.iconResId = searchIconResId;
            this.paddingStartValue = paddingStartValue;
            this.paddingEndValue = paddingEndValue;
            this.tintKey = tintKey;
        } else {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(tag, "当前按钮已完成初始化，请调用setXXX()设置");
            }
        }
    }

    @Override
    protected ImageView createView() {
        return buildIconView();
    }

    /**
     * 判断搜索图标是否处于可直接切换显示状态的稳定状态
     * <p>
     * View 未创建或为 GONE 时返回 true；否则需图标 Drawable 有效且满足布局判断。
     *
     * @return true=已稳定
     */
    public boolean isIconSettled() {
        // A missing or GONE view counts as settled. A shown view counts only with a valid symbol
        // drawable and the large layout.
        if (!isViewCreated() || ((ImageView) view).getVisibility() == View.GONE) {
            return true;
        }
        return SearchIconManager.isDrawableValid(((ImageView) view).getDrawable())
                && SearchIconManager.shouldUseLargeLayout(this.context);
    }

    /**
     * 重置颜色缓存与图标，并重新加载图标
     * 在切换图标类型等场景下调用
     */
    public void resetIcon() {
        // Drops the colors and the cached default and light drawables but keeps customIcon and the
        // symbol caches, then rebuilds through loadIcon.
        resetCache();
        defaultIcon = null;
        lightIcon = null;
        loadIcon();
    }

    /**
     * 设置图标
     *
     * @param iconDrawable 图标 Drawable
     */
    public void setCustomIcon(Drawable iconDrawable) {
        // Null is ignored, so this method cannot clear a custom icon once one is set.
        if (iconDrawable != null) {
            customIcon = iconDrawable;
            applyIcon(iconDrawable);
        }
    }

    /**
     * 设置图标 ColorStateList 和颜色过滤模式
     *
     * @param tintList ColorStateList
     * @param tintMode PorterDuff.Mode
     */
    public void applyTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        if (tintList != null && tintMode != null) {
            if (isViewCreated()) {
                Drawable iconDrawable = ((ImageView) view).getDrawable();
                if (iconDrawable != null) {
                    // In transparent mode, a valid symbol drawable is recolored in place through
                    // its color state list, provided one of the three icons is set. Every other
                    // case swaps in a tinted copy without updating currentIcon.
                    if (isTransparent) {
                        if ((searchViewIcon != null || toolbarSearchIcon != null || customIcon != null) &&
                            FontSymbolHelper.getInstance().isValid(iconDrawable)) {
                            FontSymbolHelper.getInstance().setColorStateLists(iconDrawable, 0, tintList);
                            ((ImageView) view).invalidateDrawable(iconDrawable);
                        } else {
                            ((ImageView) view).setImageDrawable(ViewCompatUtils.tintDrawable(iconDrawable, tintList, tintMode));
                        }
                    } else {
                        ((ImageView) view).setImageDrawable(ViewCompatUtils.tintDrawable(iconDrawable, tintList, tintMode));
                    }
                }
            }
        }
    }

    /**
     * 设置搜索图标启用状态
     *
     * @param enable 是否启用
     */
    public void setIconEnabled(boolean enable) {
        if (isViewCreated()) {
            ((ImageView) view).setEnabled(enable);
        }
    }

    /**
     * 设置搜索图标显示状态
     *
     * @param visible true=显示，false=隐藏
     */
    public void setIconVisible(boolean visible) {
        if (isViewCreated()) {
            ((ImageView) view).setVisibility(visible ? View.VISIBLE : View.GONE);
            // The listener gets event 1 with the new visibility on every call, even when nothing
            // changed.
            if (stateListener != null) {
                stateListener.onStateChanged(1, visible);
            }
        }
    }

    /**
     * 设置图标类型
     * <p>
     * 已设置自定义图标时不生效
     * </p>
     *
     * @param type 图标类型
     */
    public void setIconType(int type) {
        // Ignored when a custom icon exists or the type is unchanged. A cached symbol for the new
        // type is reapplied with fresh colors; otherwise resetIcon builds one.
        if (customIcon == null && this.iconType != type) {
            this.iconType = type;
            if (iconType == SearchIconManager.TYPE_SLIDE) {
                if (toolbarSearchIcon != null) {
                    resetCache();
                    applyIcon(toolbarSearchIcon);
                } else {
                    resetIcon();
                }
            } else if (searchViewIcon != null) {
                resetCache();
                applyIcon(searchViewIcon);
            } else {
                resetIcon();
            }
        }
    }

    /**
     * 搜索图标动画
     *
     * @param startPadding                 开始 margin
     * @param isToSearch                   true=进入搜索，false=退出搜索
     * @param animatedFraction             动画的时间进度，取值为 [0,1]
     */
    public void updateIconPadding(
            int startPadding,
            boolean isToSearch,
            float animatedFraction
    ) {
        if (isViewCreated()) {
            // Leaving flips the fraction, so padding moves from the configured values back to
            // startPadding.
            animatedFraction = isToSearch ? animatedFraction : (1 - animatedFraction);
            // With startPadding 6 and configured start 16, fraction 0.5 gives 6 + 10*0.5 = 11. The
            // int cast truncates toward zero.
            int paddingStart = (int) (startPadding + (getPaddingStart() - startPadding) * animatedFraction);
            int paddingEnd = (int) (startPadding + (getPaddingEnd() - startPadding) * animatedFraction);
            if (VLogUtils.DEBUG) {
                VLogUtils.d(tag, "updateSearchIconMarginStart:paddingStart=" + paddingStart);
            }
            ((ImageView) view).setPadding(
                    paddingStart, ((ImageView) view).getPaddingTop(),
                    paddingEnd, ((ImageView) view).getPaddingBottom()
            );
        }
    }

    @Override
    protected void restoreState() {
        // The super state comes back first, then the icon is reloaded and the cached padding
        // reapplied.
        super.restoreState();
        loadIcon();
        applyPadding();
    }

    @Override
    public void onStateChanged(int eventId, boolean params) {
        // Any state change snaps the padding to its configured values: startPadding 0 with
        // fraction 1 yields exactly getPaddingStart and getPaddingEnd.
        updateIconPadding(0, true, 1.0f);
    }

    public void attachIcon() {
        // Creates the view on demand. It is added only when it has no parent yet and parentView
        // exists, wrapping its content and centered vertically.
        if (!isViewCreated()) {
            createViewIfNeeded();
        }
        if (((ImageView) view).getParent() == null && parentView != null) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
            llp.gravity = Gravity.CENTER_VERTICAL;

            parentView.addView(view, llp);
        }
    }

    /**
     * 执行图标动画（不附加外部监听器）
     *
     * @param searchIconAnim           动画，取值为动画进度
     * @param searchIconAlphaStart    搜索图标透明度的初始值(0.0-1.0)
     * @param toolbarSearchIconSize 搜索图标在 Toolbar 上的尺寸
     * @param isToSearch              true=正在进入搜索，false=正在退出搜索
     */
    public void playIconAnim(
            ValueAnimator searchIconAnim, float searchIconAlphaStart,
            int toolbarSearchIconSize, boolean isToSearch
    ) {
        executeIconAnim(searchIconAnim, searchIconAlphaStart, toolbarSearchIconSize, isToSearch, null, null);
    }

    /**
     * 执行图标动画
     *
     * @param searchIconAnim           动画，取值为动画进度
     * @param searchIconAlphaStart    搜索图标透明度的初始值(0.0-1.0)
     * @param toolbarSearchIconSize 搜索图标在 Toolbar 上的尺寸
     * @param isToSearch              true=正在进入搜索，false=正在退出搜索
     * @param updateListener          动画更新监听回调
     * @param animatorListener        动画监听器回调
     */
    public void executeIconAnim(
            ValueAnimator searchIconAnim, final float searchIconAlphaStart,
            final int toolbarSearchIconSize, final boolean isToSearch,
            ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener
    ) {
        if (!isViewCreated()) {
            // attachIcon also creates the view, so the code below can cast and use it.
            attachIcon();
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d(tag, "executeSearchIconAnim：isToSearch="+isToSearch+",searchIconAlphaStart="+searchIconAlphaStart
                    +",toolbarSearchIconSize="+ toolbarSearchIconSize);
        }
        // Indicator alpha 153 gives 0.6; with start 1.0 the alpha range is 0.4.
        final int indicatorColorAlpha = Color.alpha(getIndicatorColor());
        final float indicatorAlphaFloat = indicatorColorAlpha / 255.0f;
        final float searchIconAlphaRange = searchIconAlphaStart - indicatorAlphaFloat;
        final float toolbarSearchIconSizeFloat = toolbarSearchIconSize;
        // getIcon() is dereferenced here, so an icon must already be set or shown in the view.
        final float searchIconWrapSize = getIcon().getIntrinsicWidth();
        // A toolbar size of 36 and an intrinsic width of 24 give a scale of 1.5 and a margin
        // offset of (36 - 24) / 2 = 6.
        final float searchIconSizeScale = toolbarSearchIconSizeFloat / searchIconWrapSize;
        final int searchIconMarginOffset = getSizeDiff(toolbarSearchIconSize) / 2;
        // Listeners are added to the caller's animator, never replaced, so each call adds another
        // pair.
        searchIconAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is cast to Float, so the animator must produce float values,
                // such as 0 to 1.
                float animatedFraction = (Float) animation.getAnimatedValue();
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(tag, "executeSearchIconAnim：" +
                            "progress=" + animatedFraction);
                }
                updateColorAlpha(searchIconAlphaStart, searchIconAlphaRange, isToSearch, animatedFraction);
                updateIconSize(searchIconSizeScale, isToSearch, animatedFraction);
                updateIconPadding(searchIconMarginOffset, isToSearch, animatedFraction);

                if (updateListener != null) {
                    updateListener.onAnimationUpdate(animation);
                }
            }
        });

        searchIconAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(tag, "executeSearchIconAnim onAnimationEnd");
                }
                // Hides a settled icon after leaving, snaps every property to progress 1, then
                // retints with the full icon color and resets the scale to 1.
                if (!isToSearch && isIconSettled()) {
                    setIconVisible(false);
                }
                updateColorAlpha(searchIconAlphaStart, searchIconAlphaRange, isToSearch, 1.0f);
                updateIconSize(searchIconSizeScale, isToSearch, 1.0f);
                updateIconPadding(searchIconMarginOffset, isToSearch, 1.0f);
                applyTint(ColorStateList.valueOf(getIconColor()), PorterDuff.Mode.SRC_IN);
                setIconScale(1.0f);
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(tag, "executeSearchIconAnim onAnimationStart");
                }
                // Entering shows the icon first so the progress-0 state applied below is visible.
                if (isToSearch && isIconSettled()) {
                    setIconVisible(true);
                }
                updateColorAlpha(searchIconAlphaStart, searchIconAlphaRange, isToSearch, 0);
                updateIconSize(searchIconSizeScale, isToSearch, 0);
                updateIconPadding(searchIconMarginOffset, isToSearch, 0);
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });
    }

    /**
     * 获取图标 Drawable 对象
     * @return 图标 Drawable
     */
    public Drawable getIcon() {
        // 如果 currentIcon 为 null 且 View 已创建，尝试从 View 获取
        if (currentIcon == null && isViewCreated()) {
            // Before setIconDrawable has stored an icon, the view's current drawable is returned
            // instead.
            return ((ImageView) view).getDrawable();
        }
        return currentIcon;
    }

    /**
     * 获取图标颜色（带缓存）
     * @return 当前按钮可用时的按钮颜色
     */
    public int getIconColor() {
        // Both levels start at 0 and are cleared by resetCache, so ICON_G5 is read again on the
        // next call.
        if (resolvedIconColor == 0) {
            if (cachedIconColor == 0) {
                cachedIconColor = ColorUtils.getColor(context, com.torviria.vbaseres.token.ColorType.ICON_G5.getColorRes());
            }
            resolvedIconColor = cachedIconColor;
        }
        return resolvedIconColor;
    }

    /**
     * 获取搜索图标 paddingEnd 值（带缓存）
     *
     * @return paddingEnd 值
     */
    public int getPaddingEnd() {
        // Never reset, so after the first non-zero read, later changes to paddingEndValue are not
        // picked up.
        if (cachedPaddingEnd == 0) {
            cachedPaddingEnd = paddingEndValue;
        }
        return cachedPaddingEnd;
    }

    /**
     * 获取搜索图标 paddingStart 值（带缓存）
     *
     * @return paddingStart 值
     */
    public int getPaddingStart() {
        if (cachedPaddingStart == 0) {
            cachedPaddingStart = paddingStartValue;
        }
        return cachedPaddingStart;
    }

    /**
     * 获取 Toolbar 图标尺寸与当前图标宽度之差
     *
     * @param toolbarSearchIconSize Toolbar 上搜索图标的尺寸（px）
     * @return Toolbar 图标尺寸 - 当前图标固有宽度（px）
     */
    public int getSizeDiff(int toolbarSearchIconSize) {
        // Toolbar size 36 minus intrinsic width 24 gives 12; with no icon the width is 0, so the
        // whole size is returned.
        return toolbarSearchIconSize - getIconWidth();
    }

    /**
     * 获取图标固有宽度（不可用时返回 0）
     * @return 图标固有宽度
     */
    private int getIconWidth() {
        Drawable icon = getIcon();
        return icon == null ? 0 : icon.getIntrinsicWidth();
    }
}
