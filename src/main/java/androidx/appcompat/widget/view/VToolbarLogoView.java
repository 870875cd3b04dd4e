/*
 * An image view that takes part in the toolbar's collapsing animation as a logo. A single
 * CollapsingItem describes this view to the collapsing controller. It is filled at construction
 * from the toolbar's icon size, plus its width and height unless the toolbar uses a side
 * navigation icon. When the controller calls collapsingOthers, the view reads the item's scale and
 * offsets and applies them as an image matrix. Clicks pass through the toolbar's wrap listener.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Matrix;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.view.menu.VToolbarChildViewWrapClickListener;

import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;

import app.collapsing.CollapsingController;
import app.collapsing.CollapsingItem;
import app.collapsing.CollapsingTextLayout;

public class VToolbarLogoView extends ImageView implements CollapsingController {
    private final VToolbar mVToolbar;
    private final CollapsingItem mCollapsingItem = new CollapsingItem();
    private Matrix mDrawMatrix = null;
    /**
     * Whether the item may scale; it is pushed to the item at init, on each getCollapsingItem call
     * and on each setter call.
     */
    private boolean isLogoCollapsingScaleEnable = true;

    public VToolbarLogoView(Context context, VToolbar vToolbar) {
        super(context);
        this.mVToolbar = vToolbar;
        initCollapsedItem();
    }

    private void initCollapsedItem() {
        this.mCollapsingItem.setView(this);
        VToolbarUtils.romMergeExpandedCollapsed_logoview_iconSize(mVToolbar, this.mCollapsingItem);
        if (!mVToolbar.isSideNavigationIcon()) {
            VToolbarUtils.romMergeExpandedCollapsed_logoview_widthHeight(mVToolbar, this.mCollapsingItem);
        }
        this.mCollapsingItem.setExpandable(isLogoCollapsingScaleEnable);
        this.mCollapsingItem.setGravity(0);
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
            // Example: an anchor end of 0.5 with offsets {24, 10} draws the image at half size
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
        // Type and expandable flag are refreshed on each request, so a flag changed in between
        // takes effect at the next request.
        mCollapsingItem.setType(type);
        mCollapsingItem.setExpandable(isLogoCollapsingScaleEnable);
        return mCollapsingItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.collapsingPrepare(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(VToolbarChildViewWrapClickListener.getWrapListener(mVToolbar, l));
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

    public void setLogoCollapsingScaleEnable(boolean collapsingScaleEnable) {
        this.isLogoCollapsingScaleEnable = collapsingScaleEnable;
        if (mCollapsingItem == null) {
            return;
        }
        this.mCollapsingItem.setExpandable(this.isLogoCollapsingScaleEnable);
    }
}
