/*
 * An image button that works either as a logo taking part in the toolbar's collapsing animation
 * (mode 0) or as a fixed-size navigation button (mode 1). The min-size pairs come from the toolbar
 * once, at construction. refreshWidthHeight applies the state of the current mode on attach, on
 * each configuration change and on each mode change. In navigation mode the CollapsingItem is kept
 * from scaling and the button gets the normal or landscape minimum size; in other modes scaling
 * follows isCollapsingScaleEnable and the item's sizes are reloaded from the toolbar. During
 * collapse, collapsingOthers turns the item's scale and offsets into an image matrix.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.view.menu.VToolbarChildViewWrapClickListener;

import app.tint.FontSymbolHelper;

import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.VToolbarMultiNavUIMode;

import app.collapsing.CollapsingController;
import app.collapsing.CollapsingItem;
import app.collapsing.CollapsingTextLayout;

/**
 * 可切换 logo / 导航按钮 两种模式的视图
 */
public class VToolbarMultiNavigationView extends ImageButton implements CollapsingController {
    /**
     * mContext is never assigned in the shown code; getContext() is used for the symbol
     * lookup and the fallback drawable.
     */
    private Context mContext;

    private final VToolbar mVToolbar;
    /**
     * Each pair is {minWidth, minHeight}, and initAttr replaces both arrays.
     */
    private int[] mDefaultMinWidthHeight = {0, 0};
    private int[] mDefaultMinWidthHeightLandstyle = {0, 0};
    private final CollapsingItem mCollapsingItem = new CollapsingItem();
    private boolean isCollapsingScaleEnable = true;
    private Matrix mDrawMatrix = null;
    private int mMultiNavigationIconResId;

    private Drawable mMultiNavigationIcon;
    @VToolbarMultiNavUIMode
    private int mMultiViewUiMode = 0;

    public VToolbarMultiNavigationView(Context context, VToolbar vToolbar) {
        this(context, null, R.attr.vToolbarNavigationButtonStyle, 0, vToolbar);
    }

    public VToolbarMultiNavigationView(Context context, AttributeSet attrs, int defStyle, int defStyleRes,
                                 VToolbar vToolbar) {
        super(context, attrs, defStyle, defStyleRes);
        this.mVToolbar = vToolbar;
        initAttr();
        initCollapsedItem();
    }

    private void initAttr() {
        this.mDefaultMinWidthHeight = VToolbarUtils.romMergeNavigationView_minWidthHeight(mVToolbar);
        this.mDefaultMinWidthHeightLandstyle = VToolbarUtils.romMergeNavigationView_minWidthHeight_landstyle(mVToolbar);
    }

    private void initCollapsedItem() {
        this.mCollapsingItem.setView(this);
        // Same setup as the non-navigation branch of refreshWidthHeight; scaling starts enabled
        // because the mode starts at 0.
        VToolbarUtils.romMergeExpandedCollapsed_logoview_iconSize(mVToolbar, this.mCollapsingItem);
        if (!mVToolbar.isSideNavigationIcon()) {
            VToolbarUtils.romMergeExpandedCollapsed_logoview_widthHeight(mVToolbar, this.mCollapsingItem);
        }
        this.mCollapsingItem.setExpandable(isCollapsingScaleEnable);
        this.mCollapsingItem.setGravity(0);
    }


    private void refreshWidthHeight() {
        // Example: in mode 1 with land style allowed, a landscape pair of {40, 40} against a
        // default pair of {48, 48} gives a minimum size of 40 by 40.
        if (mMultiViewUiMode == 1) {
            mCollapsingItem.setExpandable(false);
            final boolean canUseLandStyle = mVToolbar.canUseLandStyle();
            ViewCompatUtils.setMinWidthHeight(this,
                    canUseLandStyle ? this.mDefaultMinWidthHeightLandstyle[0] : this.mDefaultMinWidthHeight[0],
                    canUseLandStyle ? this.mDefaultMinWidthHeightLandstyle[1] : this.mDefaultMinWidthHeight[1]);
        } else {
            mCollapsingItem.setExpandable(isCollapsingScaleEnable);
            // Reloaded on each refresh outside navigation mode, so the item's sizes follow the
            // toolbar every time this branch runs.
            VToolbarUtils.romMergeExpandedCollapsed_logoview_iconSize(mVToolbar, this.mCollapsingItem);
            if (!mVToolbar.isSideNavigationIcon()) {
                VToolbarUtils.romMergeExpandedCollapsed_logoview_widthHeight(mVToolbar, this.mCollapsingItem);
            }
        }
    }

    /**
     * 拿到子view的 scale 值，以及需要移动到的 位置值，做 preview
     */
    private void updateIconWidthHeight() {
        float scale = 1.0F;
        if (mCollapsingItem != null && mCollapsingItem.getView() != null) {
            // The matrix is created once and reused across animation frames.
            if (this.mDrawMatrix == null) {
                this.mDrawMatrix = new Matrix();
            }
            scale = mCollapsingItem.getAnchorEnd();
            float[] textTranslation = mCollapsingItem.getTextOffsets();
            // Example: an anchor end of 0.5 with offsets {24, 10} draws the icon at half size
            // about the point (24, 10).
            this.mDrawMatrix.setScale(scale, scale, textTranslation[0], textTranslation[1]);
            this.setImageMatrix(mDrawMatrix);
        }
    }

    @Override
    public void collapsingOthers(float collapsingScale, int type) {
        updateIconWidthHeight();
    }

    @Override
    public CollapsingItem getCollapsingItem(float maxChildScale, int type) {
        this.mCollapsingItem.setType(type);
        // This re-applies the scale flag, kept off in navigation mode as set in
        // refreshWidthHeight.
        this.mCollapsingItem.setExpandable(this.isCollapsingScaleEnable && mMultiViewUiMode != 1);
        return this.mCollapsingItem;
    }

    /**
     * Returns the shared item without touching its type or flag, unlike the two-argument overload.
     */
    public CollapsingItem getCollapsingItem() {
        return this.mCollapsingItem;
    }

    public Drawable getMultiNavigationIcon() {
        return mMultiNavigationIcon;
    }

    public int getMultiNavigationIconResId() {
        return mMultiNavigationIconResId;
    }

    public boolean isUIModeLogo() {
        return mMultiViewUiMode == 0;
    }

    public boolean isUIModeNavi() {
        return mMultiViewUiMode == 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshWidthHeight();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshWidthHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.collapsingPrepare(this);
    }

    public void setCollapsingScaleEnable(boolean collapsingScaleEnable) {
        // In mode 1, the flag set on the item here lasts only until the next getCollapsingItem or
        // refreshWidthHeight call, and both of those keep scaling off in that mode.
        this.isCollapsingScaleEnable = collapsingScaleEnable;
        if (mCollapsingItem == null) {
            return;
        }
        this.mCollapsingItem.setExpandable(this.isCollapsingScaleEnable);
    }

    @Override
    public void collapsingPrepare(View view) {
        // Acts only on a TextView whose layout is a CollapsingTextLayout, which it asks to update.
        if (view instanceof TextView) {
            final Layout layout = ((TextView) view).getLayout();
            if (layout instanceof CollapsingTextLayout) {
                CollapsingTextLayout ctl = (CollapsingTextLayout) layout;
                ctl.updateLayout(true);
            }
        }
    }

    /**
     * 设置 折叠显示时的 大小
     */
    public void setExpandCollapseSize(int[] end) {
        // Example: {48, 32} gives a collapsed end of {48, 48} and a collapsed start of {32, 32}.
        // Null, any other length, or a toolbar without a side navigation icon leaves the item
        // unchanged.
        if (mVToolbar.isSideNavigationIcon() && end != null && end.length == 2) {
            this.mCollapsingItem.setCollapsedEnd(new float[]{end[0], end[0]});
            this.mCollapsingItem.setCollapsedStart(new float[]{end[1], end[1]});
        }
    }

    public void setMultiNavigationIcon(Drawable multiNavigationIcon) {
        this.mMultiNavigationIcon = multiNavigationIcon;
        setImageDrawable(multiNavigationIcon);
    }

    public void setMultiNavigationIconResId(int multiNavigationIconResId) {
        this.mMultiNavigationIconResId = multiNavigationIconResId;

        Drawable drawable = VToolbarSymbolIconUtils.get().getSymbolDrawable(getContext(), mMultiNavigationIconResId);
        // The fallback resource drawable is used only when the symbol drawable is invalid;
        // otherwise the symbol drawable is used.
        if (!FontSymbolHelper.getInstance().isValid(drawable)) {
            this.mMultiNavigationIcon = getContext().getDrawable(multiNavigationIconResId);
        } else {
            this.mMultiNavigationIcon = drawable;
        }
        setImageDrawable(mMultiNavigationIcon);
    }

    public void setMultiNavigationUImode(@VToolbarMultiNavUIMode int newUIMode) {
        // An unchanged mode returns early, so the minimum size and the item are not reapplied.
        if (this.mMultiViewUiMode == newUIMode) {
            return;
        }
        this.mMultiViewUiMode = newUIMode;
        refreshWidthHeight();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is wrapped by the toolbar before it is set, as in the logo view.
        super.setOnClickListener(VToolbarChildViewWrapClickListener.getWrapListener(mVToolbar, l));
    }
}
