/*
 * An image button that shows a collapse icon and sizes itself from the toolbar's minimum width and
 * height. The normal and landscape-style size pairs are read from the toolbar once, at
 * construction. refreshWidthHeight picks one pair using the toolbar's canUseLandStyle and applies
 * it on every attach and configuration change. The icon can be set as a drawable or as a resource
 * id, and in both cases the chosen drawable is kept for the getters and shown on the button.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.tint.FontSymbolHelper;

import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;

/**
 * 标题栏的折叠按钮
 */
public class VToolbarCollapsedView extends ImageButton {
    private final VToolbar mVToolbar;
    private int mDefaultMinWidth = 0;
    private int mDefaultMinHeight = 0;
    private int mDefaultMinWidthLandstyle = 0;
    private int mDefaultMinHeightLandstyle = 0;

    private int mCollapseIconResId;
    private Drawable mCollapseIcon;
    private Context mContext;

    public VToolbarCollapsedView(Context context, VToolbar vToolbar) {
        // Delegates with no attributes, the toolbar navigation button style attribute and no
        // default style resource.
        this(context, null, R.attr.vToolbarNavigationButtonStyle, 0, vToolbar);
    }

    public VToolbarCollapsedView(Context context, AttributeSet attrs, int defStyle, int defStyleRes,
                                 VToolbar vToolbar) {
        super(context, attrs, defStyle, defStyleRes);
        // mVToolbar must be assigned before initAttr, because initAttr reads both size pairs from
        // it.
        this.mVToolbar = vToolbar;
        initAttr();
    }

    private void initAttr() {
        // Each returned array is read as {minWidth, minHeight}, for both the normal and the
        // landscape-style pair.
        final int[] mergeResult = VToolbarUtils.romMergeNavigationView_minWidthHeight(mVToolbar);
        this.mDefaultMinWidth = mergeResult[0];
        this.mDefaultMinHeight = mergeResult[1];
        final int[] mergeResultLandstyle = VToolbarUtils.romMergeNavigationView_minWidthHeight_landstyle(mVToolbar);
        this.mDefaultMinWidthLandstyle = mergeResultLandstyle[0];
        this.mDefaultMinHeightLandstyle = mergeResultLandstyle[1];
    }

    private void refreshWidthHeight() {
        // Example: with land style allowed, a landscape pair of {40, 40} against a default pair of
        // {48, 48} gives the button a minimum size of 40 by 40.
        final boolean useLandStyle = mVToolbar.canUseLandStyle();
        ViewCompatUtils.setMinWidthHeight(this,
                useLandStyle ? this.mDefaultMinWidthLandstyle : this.mDefaultMinWidth,
                useLandStyle ? this.mDefaultMinHeightLandstyle : this.mDefaultMinHeight);
    }

    public Drawable getCollapseIcon() {
        return mCollapseIcon;
    }

    public int getCollapseIconResId() {
        return mCollapseIconResId;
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

    public void setCollapseIcon(Drawable collapseIcon) {
        this.mCollapseIcon = collapseIcon;
        setImageDrawable(collapseIcon);
    }

    public void setCollapseIconResId(int collapseIconResId) {
        // The id is stored before the lookup, so getCollapseIconResId reports the last id passed
        // even when the resource lookup below fails.
        this.mCollapseIconResId = collapseIconResId;
        // The symbol drawable is used when valid; otherwise the plain resource drawable is used.
        Drawable drawable = VToolbarSymbolIconUtils.get().getSymbolDrawable(getContext(), mCollapseIconResId);
        if (!FontSymbolHelper.getInstance().isValid(drawable)) {
            this.mCollapseIcon = getContext().getDrawable(collapseIconResId);
        } else {
            this.mCollapseIcon = drawable;
        }
        setImageDrawable(mCollapseIcon);
    }
}
