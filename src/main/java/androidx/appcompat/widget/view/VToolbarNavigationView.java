/*
 * Frame that holds the toolbar's navigation back button, and a check box from the base class, and
 * manages the button's icon, tint and minimum size. The constructor reads the styled tint color
 * resource and the portrait and landscape minimum sizes. Each theme callback builds a
 * ColorStateList and sends it through setIconTint. A tint set by the developer always wins over
 * theme tints. mSymbolDrawable, set by setNavigationIcon, decides whether tinting goes through
 * FontSymbolHelper or through the ImageView tint list.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;

import app.tint.FontSymbolHelper;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarNavigationView extends VToolbarFrameLayoutMergVCheckBox<VToolbarNavigationBackView> {
    private static final String TAG = "VToolbarNavigationView";
    private Context mContext;
    /**
     * Last resource id given to setNavigationIcon, with 0 before any call. setIconTint uses it to
     * look up the built-in icon, and disableNightMode uses it to reload the icon.
     */
    private int navBtnIconRes = 0;
    /**
     * Color resource for the default tint. loadVToolbarColorFromAttrs resolves it, and the theme
     * callbacks turn it into a ColorStateList each time.
     */
    private int navBtnTintResId;
    /**
     * Developer tint. While non-null, setIconTint applies it instead of any theme color; passing
     * null to setNavigationIconTint hands control back to the theme on the next refresh.
     */
    private ColorStateList navBtnCustomTint;
    /**
     * Kept so that a button created after the call still gets it in createChildView.
     */
    private ImageView.ScaleType navBtnCustomScaleType;
    private ColorStateList navBtnDefaultTintCur;

    /**
     * Filled once by initAttr; updateLandStyleNavigationView picks the portrait or the landscape
     * pair.
     */
    private int mDefaultMinWidth = 0;
    private int mDefaultMinHeight = 0;
    private int mDefaultMinWidthLandstyle = 0;
    private int mDefaultMinHeightLandstyle = 0;
    /**
     * Drawable last placed in the button by setNavigationIcon, or null if the id was rejected.
     */
    private Drawable mSymbolDrawable;
    private final VToolbar mVToolbar;

    public VToolbarNavigationView(Context context, VToolbar toolbar) {
        super(context, toolbar, R.attr.vToolbarNavigationButtonStyle, 0);
        this.mContext = context;
        this.mVToolbar = toolbar;
        setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        // Must run after mVToolbar is assigned, since every size and color lookup in it takes the
        // toolbar.
        initAttr();

    }

    private void initAttr() {
        TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        // Passing false only stores the tint resource id; no color refresh runs while the view is
        // still being built.
        loadVToolbarColorFromAttrs(a, false);
        // Each returned array holds the width at index 0 and the height at index 1.
        int[] romMergeDefaultSize = VToolbarUtils.romMergeNavigationView_minWidthHeight(mVToolbar);
        this.mDefaultMinWidth = romMergeDefaultSize[0];
        this.mDefaultMinHeight = romMergeDefaultSize[1];
        // Recycled after the last read from the array; the landscape sizes below do not use it.
        a.recycle();

        int[] romMergeDefaultSizeLandstyle = VToolbarUtils.romMergeNavigationView_minWidthHeight_landstyle(mVToolbar);
        this.mDefaultMinWidthLandstyle = romMergeDefaultSizeLandstyle[0];
        this.mDefaultMinHeightLandstyle = romMergeDefaultSizeLandstyle[1];
    }

    private void setIconTint(ColorStateList systemColorStateList) {
        // Tinting with the system list happens only when this built-in icon lookup gives a valid
        // id, so an icon with no built-in match keeps its own colors unless the developer tinted
        // it. A null system list leaves the current tint unchanged.
        int internalResourceIdWithCache = VToolBarDefaultIcon.getInternalResource(navBtnIconRes, mContext, mVToolbar.getRomVersion());
        if (navBtnCustomTint != null) {//初始状态下，如果开发者设置过tint属性，那么使用开发者设置的
            setNavigationIconTintInternal(navBtnCustomTint, PorterDuff.Mode.SRC_IN);
        } else if (ColorUtils.isValidResId(internalResourceIdWithCache) && systemColorStateList != null) {
            setNavigationIconTintInternal(systemColorStateList, PorterDuff.Mode.SRC_IN);
        }
    }


    @Override
    public void setMyDynamicColor() {
        // Dynamic color uses the theme's primary color, or the fallback, as a single-color list.
        // It still goes through setIconTint, so a developer tint still wins.
        setIconTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_PRIMARY, VThemeIconUtils.THEME_COLOR_FALLBACK)));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        navBtnDefaultTintCur = ViewCompatUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setViewDefaultColor() {
        navBtnDefaultTintCur = ViewCompatUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        // systemColors is not read; the tint comes from navBtnTintResId, as in the default mode.
        navBtnDefaultTintCur = ViewCompatUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        navBtnDefaultTintCur = ViewCompatUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorRom13AndLess(float partition) {
        navBtnDefaultTintCur = ViewCompatUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }


    public void loadVToolbarColorFromAttrs(TypedArray typedArray, boolean isUpdateColor) {
        // A null array means the method opens and recycles its own. An array passed in is left for
        // the caller to recycle, as initAttr does.
        boolean needRecycle = typedArray == null;
        if (needRecycle) {
            typedArray = mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        }
        // If the tint attribute is unset, it falls back to the default menu icon color resource,
        // which VToolbarUtils then adjusts for this toolbar.
        this.navBtnTintResId = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(mVToolbar, typedArray.getResourceId(R.styleable.VNavigationView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));

        // May be swapped for a global theme resource when the toolbar applies the global theme.
        navBtnTintResId = VPadUtils.resolveGlobalThemeResId(mContext, navBtnTintResId, mVToolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");

        if (needRecycle) {
            typedArray.recycle();
        }
        // With true, the toolbar's system colors are refreshed at once so the new resource id
        // takes effect.
        if (isUpdateColor) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    public Drawable getNavigationIcon() {
        // Null until the base class holds a button.
        if (mChildView == null) {
            return null;
        }
        return mChildView.getDrawable();
    }

    public void setNavigationIcon(int resId) {
        // Reset before the checks, so after an invalid id or with no button yet, tinting takes the
        // ImageView tint path. The id is stored either way.
        mSymbolDrawable = null;
        navBtnIconRes = resId;
        if (mChildView != null && ColorUtils.isValidResId(resId)) {
            // The symbol-font version is preferred; if the lookup does not give a symbol drawable,
            // the plain drawable for the same id is loaded.
            if (!VToolbarSymbolBaseUtils.isSymbolDrawable(mSymbolDrawable = VToolbarSymbolIconUtils.get().getSymbolDrawable(mContext, resId))) {
                mSymbolDrawable = ColorUtils.getDrawable(mContext, resId);
            }
            mChildView.setImageDrawable(mSymbolDrawable);
            // Only built-in icons trigger a color refresh; other icons keep whatever tint is
            // already set.
            if (VToolBarDefaultIcon.getInternalResource(navBtnIconRes, mContext, mVToolbar.getRomVersion()) != 0) {
                //原生DrawbleIcon，走染色流程
                VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
            }
        }
    }

    public void setNavigationIconScaleType(ImageView.ScaleType scaleType) {
        // Stored before the null check so that a button created later still gets this scale type.
        navBtnCustomScaleType = scaleType;
        if (mChildView == null) {
            return;
        }
        mChildView.setScaleType(navBtnCustomScaleType);
    }

    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode mode) {
        // Stored so that later theme refreshes keep this tint, since setIconTint checks it first.
        navBtnCustomTint = tint;
        //开发者自己设置了染色，需要覆盖系统染色
        setNavigationIconTintInternal(navBtnCustomTint, mode);
    }

    public void setNavigationIconTintInternal(ColorStateList tintLists, PorterDuff.Mode mode) {
        if (mChildView != null) {
            // A symbol drawable takes its color list through FontSymbolHelper. It then needs the
            // button's current drawable state and an invalidate to show the right color now.
            if (VToolbarSymbolBaseUtils.isSymbolDrawable(mSymbolDrawable)) {
                FontSymbolHelper.getInstance().setColorStateLists(mSymbolDrawable, 0, tintLists);
                mSymbolDrawable.setState(mChildView.getDrawableState());
                mSymbolDrawable.invalidateSelf();
            } else {
                // Compared by reference, so setting the same list or mode again does not cause a
                // redundant redraw.
                if (mChildView.getImageTintList() != tintLists) {
                    mChildView.setImageTintList(tintLists);
                }
                if (mChildView.getImageTintMode() != mode) {
                    mChildView.setImageTintMode(mode);
                }
            }
        }
    }

    @Override
    public FrameLayout.LayoutParams getChildViewLayoutPrams(View childView) {
        // The button fills the frame and is centered, so the frame's minimum size also bounds the
        // button.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public void updateLandStyleNavigationView(boolean isLand) {
        // For example, isLand true picks mDefaultMinWidthLandstyle and mDefaultMinHeightLandstyle.
        int minWidth = isLand ? mDefaultMinWidthLandstyle : mDefaultMinWidth;
        int minHeight = isLand ? mDefaultMinHeightLandstyle : mDefaultMinHeight;
        ViewCompatUtils.setMinimumWidthHeight(this, minWidth, minHeight);
        // Reads back this frame's minimums after they are set, so the check box and the button end
        // up the same minimum size as the frame.
        ViewCompatUtils.setViewMinimumSize(mVCheckBox, getMinimumWidth(), getMinimumHeight());
        ViewCompatUtils.setViewMinimumSize(mChildView, getMinimumWidth(), getMinimumHeight());
    }

    public void disableNightMode() {
        if (mChildView == null) {
            return;
        }
        // 取消夜间模式
        NightModeUtils.setNightMode(mChildView, 0);
        // Reloads the stored icon so the button shows it again with night mode turned off.
        setNavigationIcon(navBtnIconRes);
    }

    @Override
    public VToolbarNavigationBackView createChildView() {
        VToolbarNavigationBackView firstView = new VToolbarNavigationBackView(getContext(), null, R.attr.vToolbarNavigationButtonStyle, 0);
        firstView.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
        // Clears any tint the style applied; tints are applied later through
        // setNavigationIconTintInternal.
        firstView.setImageTintList(null);
        if (navBtnCustomScaleType != null) {
            firstView.setScaleType(navBtnCustomScaleType);
        }
        return firstView;
    }
}
