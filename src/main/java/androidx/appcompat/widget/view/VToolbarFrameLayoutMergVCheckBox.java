/*
 * A frame layout that shows one of three children, chosen by mViewGroupUIMode: a toolbar checkbox
 * in mode 1, a progress bar in mode 2, and otherwise a child view built by the subclass.
 * ensureChild puts the view the mode needs in place of the current first child, reusing a view it
 * already made. It then reapplies the stored click listener, the enabled state and the
 * accessibility setup, plus any custom colors when the child is the checkbox. The constructor runs
 * ensureChild with mode 0, and setViewGroupUIMode runs it again on each mode change. Night-mode
 * and visibility changes ask the toolbar utilities to refresh system colors on this view.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.menu.VToolbarChildViewWrapClickListener;

import com.torviria.core.utils.PowerModeController;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ViewModeUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

/**
 * 选择条目的视图类型、控件封装父类
 *
 * @param <ChildView> 子视图类型
 */
public abstract class VToolbarFrameLayoutMergVCheckBox<ChildView extends View> extends FrameLayout
        implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VToolbarFrameLayoutMergVCheckBox";

    /**
     * The wrapped listener, kept so that ensureChild can attach it to whichever child it installs
     * later.
     */
    private OnClickListener mOnClickListener;
    /**
     * Night bits of uiMode last seen; onConfigurationChanged compares against them so that colors
     * refresh only when night mode actually flips.
     */
    private int mCurrentUiMode;
    protected final VToolbar mVToolbar;
    /**
     * 多选框
     */
    protected View mVCheckBox;
    /**
     * 视图组的UI模式
     */
    protected int mViewGroupUIMode = 0;
    /**
     * 进度条
     */
    protected View mVProgressBar;
    /**
     * 子视图
     */
    protected ChildView mChildView;
    protected Context mContext;
    /**
     * Receives checkbox state changes, which are forwarded only while the mode is 1.
     */
    private VToolbarCheckBox.OnCheckTypeChangedListener mVCheckTypeChangedListener;
    /**
     * Zero means no custom color, and ensureChild skips zero values when it reapplies colors to
     * the checkbox.
     */
    private int mCustomCheckBackgroundColor = 0;
    private int mCustomCheckFrameColor = 0;

    public VToolbarFrameLayoutMergVCheckBox(Context prev, VToolbar vToolbar, int mMenuId, int mOrder) {
        super(prev, null, mMenuId, mOrder);
        this.mContext = prev;
        this.mVToolbar = vToolbar;
        // Captured before initAttr so that the first configuration change has a baseline to
        // compare against.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initAttr();
        PowerModeController.registerVersion(this, "6.1.0.2");
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // Routes the description to the child view instead of this container, and super is not
        // called.
        ViewCompatUtils.setContentDescription(mChildView, contentDescription);
    }

    /**
     * 初始化属性
     */
    private void initAttr() {
        ViewModeUtils.setViewMode(this, 0);
        setFocusable(true);
        // Wrap-content size, centered in the toolbar's layout.
        setLayoutParams(new VToolbarInternal.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ViewCompatUtils.initAccessibility(this);

        // This runs while mViewGroupUIMode is still 0, so the first call always builds mChildView
        // through createChildView, and it does so before any subclass constructor body has run.
        ensureChild();
    }

    /**
     * ensureChild calls this whenever mChildView is null, and a non-null result is reused on every
     * later switch back to this mode.
     */
    public abstract ChildView createChildView();

    /**
     * 确保子视图，进行子视图的创建
     */
    private void ensureChild() {
        // The current first child is the one replaced; getChildAt returns null on the first call,
        // when the frame is still empty.
        final View preChildView = getChildAt(0);
        View targetChildView;
        if (this.mViewGroupUIMode == 1) {
            // The checkbox is created on the first switch into mode 1 and kept across later
            // switches, so its state and listener survive leaving the mode.
            if (!(this.mVCheckBox instanceof VToolbarCheckBox)) {
                /* 预加载描边颜色 */
                VToolbarCheckBox.preLoadCheckFrameColor(this.mVToolbar);
                //创建多选框
                this.mVCheckBox = new VToolbarCheckBox(getContext(), this.mVToolbar);
                this.mVCheckBox.setId(R.id.torviria_vtoolbar_viewgroup_vcheckbox_rom14_0);
                ((VToolbarCheckBox) this.mVCheckBox).setCheckTypeChangedListener(new VToolbarCheckBox.OnCheckTypeChangedListener() {

                    @Override
                    public void onStatusChanged(CompoundButton buttonView, int type) {
                        if (mVCheckTypeChangedListener != null && mVCheckBox != null) {
                            // 仅在多选框模式下回调
                            if (mViewGroupUIMode == 1) {
                                mVCheckTypeChangedListener.onStatusChanged(buttonView, type);
                            }
                        }
                    }
                });
            }
            targetChildView = mVCheckBox;
            VToolbarCheckBox checkBox = (VToolbarCheckBox) targetChildView;
            checkBox.setGravity(Gravity.CENTER);
            checkBox.requestLayoutInternal();

            // Colors stored while the checkbox existed are reapplied each time mode 1 is entered.
            if (this.mCustomCheckFrameColor != 0) {
                // 自定义框颜色不为0时设置
                checkBox.setCustomCheckFrameColor(mCustomCheckFrameColor);
            }

            if (this.mCustomCheckBackgroundColor != 0) {
                // 自定义背景颜色不为0时设置
                checkBox.setCustomCheckBackgroundColor(mCustomCheckBackgroundColor);
            }

        } else if (this.mViewGroupUIMode == 2) {
            // The object created here is a VProgressBar, and getVProgressBar returns null for
            // anything that is not a VProgressBar.
            if (!(this.mVProgressBar instanceof VProgressBar)) {
                this.mVProgressBar = new VProgressBar(getContext());
                this.mVProgressBar.setId(R.id.torviria_vtoolbar_viewgroup_vprogressbar_rom14_0);
            }
            targetChildView = this.mVProgressBar;
        } else {
            if (this.mChildView == null) {
                // 创建
                this.mChildView = createChildView();
            }
            targetChildView = this.mChildView;
        }

        // getChildViewLayoutPrams comes from the subclass and is asked for the view actually being
        // installed.
        VToolbarUtils.replaceChild(this, preChildView, targetChildView,
                getChildViewLayoutPrams(targetChildView));

        // These are reapplied on every switch, because a newly installed child may never have
        // received the listener or the enabled state.
        ViewCompatUtils.setOnClickListener(targetChildView, this.mOnClickListener);
        ViewCompatUtils.setEnabled(targetChildView, isEnabled());
        ViewCompatUtils.initAccessibility(targetChildView);
        ViewCompatUtils.setAccessibilityFlag(targetChildView, false);
        ViewCompatUtils.setImportantForAccessibility(this, 2);
        ViewCompatUtils.setImportantForAccessibility(targetChildView, 1);
    }


    public abstract FrameLayout.LayoutParams getChildViewLayoutPrams(View targetChildView);

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Both views are updated even when they are not installed, so a later mode switch keeps
        // the same enabled state.
        ViewCompatUtils.setEnabled(this.mVCheckBox, enabled);
        ViewCompatUtils.setEnabled(this.mChildView, enabled);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode != newMode) {
            mCurrentUiMode = newMode;
            // Colors are refreshed only if the toolbar follows configuration changes for night
            // mode.
            if (this.mVToolbar.isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.refreshSystemColor(mContext, this.mVToolbar, this);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.mVToolbar != null) {
            // Unlike onConfigurationChanged, this refreshes on every visibility change without
            // comparing any state.
            VToolbarUtils.refreshSystemColor(mContext, this.mVToolbar, this);
        }
    }

    public VToolbarCheckBox getVCheckBox() {
        if (this.mVCheckBox instanceof VToolbarCheckBox) {
            return (VToolbarCheckBox) this.mVCheckBox;
        }
        return null;
    }

    private VProgressBar getVProgressBar() {
        if (this.mVProgressBar instanceof VProgressBar) {
            return (VProgressBar) this.mVProgressBar;
        }
        return null;
    }

    public int getViewGroupUIMode() {
        return this.mViewGroupUIMode;
    }

    /**
     * Returns -1 while no checkbox exists, that is, before the first switch into mode 1.
     */
    public int getVCheckBoxSelectType() {
        if (getVCheckBox() == null) {
            return -1;
        }
        return getVCheckBox().getVCheckBoxSelectType();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The wrapped listener is set on this frame, stored, and pushed to both the checkbox and
        // the child view; ensureChild also applies it to views created afterwards.
        super.setOnClickListener(this.mOnClickListener = VToolbarChildViewWrapClickListener.getWrapListener(this.mVToolbar, l));
        ViewCompatUtils.setOnClickListener(this.mVCheckBox, mOnClickListener);
        ViewCompatUtils.setOnClickListener(this.mChildView, mOnClickListener);
    }

    public ChildView getChildView() {
        return this.mChildView;
    }

    public void setChildViewContentDes(CharSequence des) {
        ViewCompatUtils.setContentDescription(this.mChildView, des);
    }

    public CharSequence getChildViewContentDescription() {
        // mChildView is set during construction, so this call depends on createChildView having
        // returned a non-null view.
        return this.mChildView.getContentDescription();
    }

    public void setVCheckBoxSelectType(@VCheckboxSelectType int selectType, VToolbarCheckBox.OnCheckTypeChangedListener listener) {
        if (getVCheckBox() == null) {
            return;
        }
        getVCheckBox().setVCheckBoxSelectType(selectType, listener);
    }

    public void setVCheckTypeChangedListener(VToolbarCheckBox.OnCheckTypeChangedListener vCheckTypeChangedListener) {
        this.mVCheckTypeChangedListener = vCheckTypeChangedListener;
    }

    public void setViewGroupUIMode(int newUIMode) {
        final int oldUIMode = this.mViewGroupUIMode;
        // An unchanged mode returns early, so the child is not swapped again.
        if (oldUIMode == newUIMode) {
            return;
        }
        this.mViewGroupUIMode = newUIMode;
        // This runs before ensureChild, so on the first entry into mode 1 the checkbox is still
        // null and the call has no effect. Later it applies to the existing checkbox with zero
        // animation delay.
        this.setVCheckBoxSelectType(30, new VToolbarCheckBox.OnCheckTypeChangedListener() {

            @Override
            public long getCheckBoxAnimDelay() {
                return 0;
            }
        });
        ensureChild();
    }

    @Override
    public void setMyDynamicColor() {

    }

    @Override
    public void setMyDynamicColorNightMode() {

    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {

    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {

    }

    @Override
    public void setViewDefaultColor() {

    }

    @Override
    public void setSystemColorRom13AndLess(float ratio) {

    }

    /**
     * Example: calling this in mode 1 stores and applies the color, and after a switch to mode 0
     * and back, ensureChild reapplies it. A call made before the checkbox exists returns without
     * storing anything.
     */
    public void setCustomCheckBackgroundColor(int color) {
        final View checkBox = this.mVCheckBox;
        if (!(checkBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox checkBox1 = (VToolbarCheckBox) checkBox;
        this.mCustomCheckBackgroundColor = color;
        checkBox1.setCustomCheckBackgroundColor(color);
    }

    /**
     * Follows the same rules as setCustomCheckBackgroundColor, for the frame color.
     */
    public void setCustomCheckFrameColor(int color) {
        final View checkBox = this.mVCheckBox;
        if (!(checkBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox checkBox1 = (VToolbarCheckBox) checkBox;
        this.mCustomCheckFrameColor = color;
        checkBox1.setCustomCheckFrameColor(color);
    }
}
