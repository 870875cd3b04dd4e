/*
 * A VCheckBox subclass used as the toolbar's menu checkbox. Its frame color is a custom color once
 * one is set, otherwise a static resource id. preLoadCheckFrameColor must fill that id before any
 * instance is built, since init reads it. Each instance registers itself as its own status
 * listener and passes status changes to one replaceable OnCheckTypeChangedListener. Ordinary
 * requestLayout calls are ignored, and layout happens only through requestLayoutInternal.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.selection.StatusChangeListener;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarCheckBox extends VCheckBox implements StatusChangeListener {
    /**
     * Both methods have defaults, so an implementer overrides only what it needs; the default
     * delay is 150.
     */
    public interface OnCheckTypeChangedListener {

        default void onStatusChanged(CompoundButton buttonView, int status) {
        }

        default long getCheckBoxAnimDelay() {
            return 150L;
        }
    }

    private static final String TAG = "VToolbarCheckBox";
    /**
     * Static and shared by every instance, so the last preLoadCheckFrameColor call applies to all
     * of them.
     */
    private static int menuIconTintResId;
    private OnCheckTypeChangedListener mOnCheckedMultiStatusChangeListener;
    /**
     * 0 means unset, which is what getCurrentCheckFrameColor checks before falling back to the
     * theme color.
     */
    private int mCustomCheckFrameColor = 0;
    private int mCustomCheckBackgroundColor = 0;
    private Context mContext;
    protected VToolbar mVToolbar;


    public VToolbarCheckBox(Context context, VToolbar toolbar) {
        super(context);
        init(context, toolbar);
        // Font limit level 3 when the font scale is limited, otherwise 4.
        setFontLimit(FontScaleUtils.isFontScaleLimited() ? 3 : 4);
    }

    public static void preLoadCheckFrameColor(VToolbar toolbar) {
        // First the merged menu icon color id is resolved, then it is replaced by the global theme
        // id when the toolbar applies the global theme.
        menuIconTintResId = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(toolbar, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        // 预加载多选框选中状态的颜色
        menuIconTintResId = VPadUtils.getGlobalThemeResId(toolbar.getContext(), menuIconTintResId,
                toolbar.isApplyGlobalTheme(),
                "window_Title_Color_light", "color", "vivo");
    }

    @Override
    protected int getCurrentCheckFrameColor(int state) {
        if (mCustomCheckFrameColor != 0) {
            // VToolbar对外提供校验框颜色支持
            return mCustomCheckFrameColor;
        } else {
            // 使用和VToolbar特殊颜色合并方式得到值
            int checkedFrameColor = ColorUtils.getColor(getContext(), menuIconTintResId);
            return checkedFrameColor;
        }
    }

    public int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    public void init(Context context, VToolbar vToolbar) {
        mContext = context;
        mVToolbar = vToolbar;
        // Zero padding and center gravity keep the box centered in its square menu item.
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        setCheckFrameColor(ColorUtils.getColor(getContext(), menuIconTintResId));
        // Registering itself makes the base class call onStatusChanged, which passes the event on.
        setCheckMultiStatusChangeListener(this);
        ViewCompatUtils.configureView(this);
        ViewCompatUtils.setViewFeatureEnabled(this, false);
        ViewCompatUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void onStatusChanged(CompoundButton buttonView, int status) {
        if (VLogUtils.isDebug) {
            VLogUtils.debug(TAG, "onStatusChanged: status: " + status);
        }
        if (mOnCheckedMultiStatusChangeListener != null) {
            // With no listener set, the event is dropped.
            mOnCheckedMultiStatusChangeListener.onStatusChanged(buttonView, status);
        }
    }

    /**
     * 忽略普通的布局请求，由requestLayoutInternal执行
     */
    @Override
    public void requestLayout() {
    }

    /**
     * 执行真正的布局请求
     */
    public void requestLayoutInternal() {
        // Calls the base implementation directly, bypassing the empty override above.
        super.requestLayout();
    }

    public void setCheckTypeChangedListener(OnCheckTypeChangedListener onCheckBoxSelectChangedListener) {
        this.mOnCheckedMultiStatusChangeListener = onCheckBoxSelectChangedListener;
    }

    public void setCustomCheckBackgroundColor(int color) {
        // Following the system color is turned off so that the custom color is not replaced by it.
        setFollowSystemColor(false);
        this.mCustomCheckBackgroundColor = color;
        setCheckBackgroundColor(color);
    }

    public void setCustomCheckFrameColor(int color) {
        // The stored value also takes priority in getCurrentCheckFrameColor for every state.
        setFollowSystemColor(false);
        this.mCustomCheckFrameColor = color;
        setCheckFrameColor(color);
    }

    public void setVCheckBoxSelectType(@VCheckboxSelectType int type, OnCheckTypeChangedListener onCheckTypeChangedListener) {
        // An unchanged type returns early, without replacing the listener or changing the status.
        if (type == getCurrentCheckMultiStatus()) {
            return;
        }
        // The listener is set before the status changes, so any notification raised by
        // setCheckMultiStatus reaches the new listener.
        setCheckTypeChangedListener(onCheckTypeChangedListener);
        if (VLogUtils.isDebug) {
            VLogUtils.debug(TAG, "setVCheckBoxSelectType: selectType: " + type);
        }
        setCheckMultiStatus(type);
    }
}
