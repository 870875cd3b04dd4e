/*
 * Single-line, end-ellipsized subtitle text that takes part in the toolbar's collapsing animation.
 * Its CollapsingItem is set up at construction and shared with the CollapsingTextLayout that wraps
 * each text layout. After each measure, collapsingPrepare refreshes that layout. During
 * collapsing, collapsingOthers either shows, hides and fades the subtitle while the item is
 * visible, or moves it up and down with the toolbar's title. Land style keeps the subtitle shown
 * and skips the fade.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;

import app.collapsing.CollapsingConfig;
import app.collapsing.CollapsingController;
import app.collapsing.CollapsingItem;
import app.collapsing.CollapsingTextLayout;

public class VToolbarSubTitleView extends VFontLimitedTextView implements CollapsingController {

    private final static String TAG = "VToolbarSubTitleView";
    /**
     * One item for the view's whole life. The wrapper layout and both getters share it, and
     * getCollapsingItem(float, int) changes its type.
     */
    private CollapsingItem mCollapsingItem = new CollapsingItem();
    private VToolbar mVToolbar;
    private boolean mCanUseLandStyle;

    public VToolbarSubTitleView(Context context, VToolbar toolbar) {
        super(context);
        setId(R.id.torviria_vtoolbar_normal_sub_title_rom14_0);
        // Must be set before initCollapsedItem, which passes the toolbar to the text size setup.
        mVToolbar = toolbar;

        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);
        initCollapsedItem();
        setVerticalScrollBarEnabled(false);
    }

    private void initCollapsedItem() {
        mCollapsingItem.setView(this);
        VToolbarUtils.romMergeExpandedCollapsed_subTitleView_textSize(mVToolbar, mCollapsingItem);
        mCollapsingItem.setExpandable(true);
        mCollapsingItem.setEnhanced(false);
        mCollapsingItem.setGravity(2);
    }

    @Override
    protected CollapsingTextLayout createWrapperLayout(Layout src, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring) {
        // The wrapper shares mCollapsingItem, so changes made during collapsing reach the text
        // layout.
        return new CollapsingTextLayout(src, this, mCollapsingItem, boring, hintBoring);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the base measure, so a layout built during measuring gets updated.
        collapsingPrepare(this);
    }

    public CollapsingItem getCollapsingItem() {
        return mCollapsingItem;
    }

    @Override
    public CollapsingItem getCollapsingItem(float percentF, int direction) {
        // The direction is stored as the type on the shared item before it is returned.
        mCollapsingItem.setType(direction);
        return mCollapsingItem;
    }

    @Override
    public void collapsingOthers(float percentF, int type) {
        if (mCollapsingItem.isVisible()) {
            // Below -1, and not in land style, the view is GONE. For example, percentF -0.4 keeps
            // it visible at full view alpha and sets the item alpha to 0.6.
            if (percentF > -1 || mCanUseLandStyle) {
                setVisibility(VISIBLE);
                setAlpha(1f);
            } else {
                setVisibility(GONE);
            }

            // In land style the item alpha is left as it is, so the subtitle never fades.
            if (!mCanUseLandStyle) {
                mCollapsingItem.setAlpha(percentF + 1);
            }

        } else {
            //子标题跟随标题移动
            VToolbarTitleView titleView = (VToolbarTitleView) mVToolbar.getTitleTextView();
            // With no title view, the offset is reset so no earlier translation is left behind.
            if (titleView == null) {
                setTranslationY(0f);
                return;
            }
            CollapsingItem titleCollapsingItem = titleView.getCollapsingItem();
            // Only a negative percentF other than -1, while the title's auto size scale is below
            // 1, moves the subtitle. Every other case resets it to 0.
            if (percentF == -1) {
                //默认状态下，也需要重置
                setTranslationY(0f);
                return;
            }
            if (percentF == 0) {
                setTranslationY(0f);
                return;
            }
            if (titleCollapsingItem.getAutoSizeScale() >= 1) {
                setTranslationY(0f);
                return;
            }
            if (percentF > 0) {
                setTranslationY(0f);
                return;
            }
            if (percentF < 0) {
                // For example, a marker count of 20 and percentF -0.5 give translationY -10.
                float translationY = mCollapsingItem.getMarkerCount() * percentF;
                setTranslationY(translationY);
                if (CollapsingConfig.DEBUG_ENABLED) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("percentF  = " + percentF + ";");
                    sb.append("getSubTitleTextOffsetY  = " + mCollapsingItem.getMarkerCount() + ";");
                    sb.append("translationY  = " + translationY + ";");
                    sb.append("getTranslationY  = " + getTranslationY() + ";");
                    VLogUtils.e(TAG, "collapsingOthers: sb = " + sb);
                }
            }
        }
    }

    @Override
    public void collapsingPrepare(View maskRemovedView) {
        // Only layouts created through createWrapperLayout are CollapsingTextLayout; any other
        // layout is left alone.
        if (maskRemovedView instanceof TextView) {
            Layout layout = ((TextView) maskRemovedView).getLayout();
            if (layout instanceof CollapsingTextLayout) {
                ((CollapsingTextLayout) layout).updateLayout(true);
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // A zero id is ignored, so the current text appearance stays.
        if (resId == 0) {
            return;
        }
        super.setTextAppearance(context, resId);
    }

    public void setUseLandStyle(boolean canUseLandStyle) {
        // Only stored; it takes effect the next time collapsingOthers runs.
        mCanUseLandStyle = canUseLandStyle;
    }
}
