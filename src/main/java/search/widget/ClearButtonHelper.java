/*
 * Builds, attaches and shows the clear button of a search view as a lazily inflated ImageView.
 * inflateView creates the hidden button. onViewCreated then applies a cached icon or loads one,
 * and reapplies any tint stored earlier, so the icon and tint setters may be called before or
 * after creation. Visibility goes through applyVisibility, which reports each real change to the
 * StateListener. Icons come from a drawable looked up by name when enabled and from iconResId
 * otherwise, and when tinting is allowed SearchIconManager may supply a replacement through its
 * callback.
 */
package search.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.tint.FontSymbolHelper;
import app.widget.support.Colors;
import app.widget.support.Dimens;
import app.widget.support.Ids;
import app.widget.support.Strings;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewSetterUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.widget.search.SearchIconManager;

public class ClearButtonHelper extends BaseClearHelper {
    private final String logTag = "vsearchview_6.1.0.1_VSearchViewClearHelper";
    private Drawable icon;
    private ColorStateList iconTint;
    private PorterDuff.Mode tintMode;
    private int iconResId;

    public ClearButtonHelper(Context context, ViewGroup parent, boolean enabled,
                             boolean iconTint, View.OnClickListener listener, StateListener stateListener) {
        super(context, parent, enabled, iconTint, listener, stateListener);
    }

    // 创建清除图标
    private ImageView createClearView() {
        ImageView img = new ImageView(context);
        img.setId(Ids.clearButton);
        img.setOnClickListener(clickListener);
        // The button starts GONE and is shown only through applyVisibility.
        img.setVisibility(View.GONE);
        img.setContentDescription(context.getString(Strings.clearButtonDescription));
        ViewSetterUtils.setHandPointer(img);
        return img;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        if (isCreated()) {
            if (icon != null) {
                setIcon(icon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME");
            } else {
                loadIconAsync("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
            }

            // A tint set before creation was only stored, so it is applied here once both the tint
            // and the mode exist.
            if (iconTint != null && tintMode != null) {
                setIconTint(iconTint, tintMode);
            }
        }
    }

    @Override
    public void applyState(int newState, boolean visible) {
        super.applyState(newState, visible);
        // The button is shown only when the stored state is 0, the new state is 1 and visible is
        // true. For example, state 0, newState 1 and visible true give VISIBLE, while state 1 with
        // the same arguments gives GONE. The stored state is not changed here.
        setVisible(state == 0 && newState == 1 && visible);
    }

    // 添加清除按钮
    public void addClearButton() {
        ensureInflated();
        // The button is added at most once, and only into a LinearLayout parent.
        if (((ImageView) contentView).getParent() == null) {
            if (parent != null && parent instanceof LinearLayout) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // hasMargin mirrors the iconTint constructor flag, so the end margin appears only
                // when tinting was requested.
                if (hasMargin) {
                    lp.setMarginEnd(ColorUtils.getDimensionPixelSize(context, Dimens.clearButtonMarginEnd));
                }
                lp.gravity = Gravity.CENTER_VERTICAL;
                parent.addView(contentView, lp);
            }
        }
    }

    public void setIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        this.iconTint = tint;
        this.tintMode = tintMode;
        if (contentView != null) {
            if (allowTint) {
                // A font-symbol icon is recolored in place and redrawn, and a null tint leaves it
                // unchanged; any other icon is replaced by a tinted drawable.
                if (!FontSymbolHelper.getInstance().isValid(icon)) {
                    ((ImageView) contentView).setImageDrawable(ViewCompatUtils.tintDrawable(icon, tint, tintMode));
                } else if (tint != null) {
                    FontSymbolHelper.getInstance().setColorStateLists(icon, 0, tint);
                    ((ImageView) contentView).invalidateDrawable(icon);
                }
            } else {
                ((ImageView) contentView).setImageDrawable(ViewCompatUtils.tintDrawable(icon, tint, tintMode));
            }
        }
    }

    // 按钮未初始化时设置图标资源 ID
    public void setIconResIdIfNotReady(int resId) {
        // After creation the id is not stored, and the debug log points callers to the setters
        // instead.
        if (isCreated()) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(logTag, "当前按钮已完成初始化，请调用setXXX()设置");
            }
        } else {
            setIconResId(resId);
        }
    }

    @Override
    protected ImageView inflateView() {
        return createClearView();
    }

    // 判断清除按钮是否可见
    public boolean isVisible() {
        return isCreated() && ((ImageView) contentView).getVisibility() == View.VISIBLE;
    }

    public void setIcon(Drawable newIcon, String filterKey) {
        // A null icon is ignored and the previous one is kept. Before creation the icon is only
        // cached for onViewCreated.
        if (newIcon != null) {
            this.icon = newIcon;
            if (isCreated()) {
                applyDrawableColor(newIcon, filterKey);
                ((ImageView) contentView).setImageDrawable(newIcon);
            }
        }
    }

    public void updateIcon(String filterKey, boolean forceLoad) {
        Drawable newIcon;
        // When enabled, a drawable looked up by name is used. Otherwise the cached icon is reused
        // unless forceLoad is set, and only then is iconResId loaded.
        if (enabled) {
            newIcon = ColorUtils.getDrawable(context, VPadUtils.getIdentifier(context, "vigour_btn_list_search_delete_light",
                    "drawable", "vivo"));
        } else if (icon != null && !forceLoad) {
            newIcon = icon;
        } else {
            newIcon = ColorUtils.getDrawable(context, iconResId);
        }
        setIcon(newIcon, filterKey);
    }

    /**
     * 加载图标，允许着色时再交由图标管理器生成图标
     *
     * @param filterKey 过滤键
     * @param forceLoad 是否强制加载
     */
    public void loadIconAsync(String filterKey, boolean forceLoad) {
        updateIcon(filterKey, forceLoad);
        if (allowTint) {
            // The font form is used only in dark mode with symbol support and a non-empty filter
            // key.
            boolean useFont = FontScaleUtils.isDarkMode(context) && FontScaleUtils.isSupportSymbol(context)
                    && !TextUtils.isEmpty(filterKey);
            int iconColor = ColorUtils.getColor(context, Colors.clearIconColor);

            // Without a created view no request is made, and the icon from updateIcon stays in
            // place.
            if (isCreated()) {
                SearchIconManager.getInstance().applySearchIcon(context, (ImageView) contentView,
                        iconResId, useFont, iconColor, enabled, new SearchIconManager.IconCallback() {
                            @Override
                            public void onIconReady(Drawable drawable) {
                                setIcon(drawable, filterKey);
                            }
                        });
            }
        }
    }

    // 单独展示清空按钮
    public void showClear(boolean show) {
        // The button is attached on first use; addClearButton also inflates the view if needed.
        if (!isAttached()) {
            addClearButton();
        }
        applyVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置清空按钮图标 ID
     */
    public void setIconResId(int resId) {
        this.iconResId = resId;
    }

    /**
     * 应用可见性并通知监听
     */
    public void applyVisibility(int visibility) {
        // Setting the current visibility again does nothing, so the listener hears key 3 only on a
        // real change, with true for VISIBLE.
        if (isCreated() && ((ImageView) contentView).getVisibility() != visibility) {
            ((ImageView) contentView).setVisibility(visibility);
            if (listener != null) {
                listener.onStateChanged(3, visibility == View.VISIBLE);
            }
        }
    }

    /**
     * 设置按钮可见性
     */
    public void setVisible(boolean visible) {
        applyVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
