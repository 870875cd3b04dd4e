/*
 * Wraps a toolbar child's click listener so that clicks reach the original listener only while the
 * toolbar's menu layout reports checkVSearchViewActive() as true.
 */
package androidx.appcompat.widget.view.menu;

import android.view.View;

import androidx.appcompat.widget.VActionMenuViewInternal;

import com.torviria.widget.toolbar.VToolbar;

public class VToolbarChildViewWrapClickListener implements View.OnClickListener {
    private final View.OnClickListener mOriginListener;
    private final VToolbar mVToolbar;

    private VToolbarChildViewWrapClickListener(VToolbar vToolbar, View.OnClickListener originListener) {
        mOriginListener = originListener;
        mVToolbar = vToolbar;
    }

    /**
     * A listener that is already wrapped comes back unchanged, and null stays null, so repeated
     * calls never stack wrappers.
     */
    public static View.OnClickListener getWrapListener(VToolbar vToolbar, View.OnClickListener originListener) {
        if (originListener instanceof VToolbarChildViewWrapClickListener) {//防止重复包装
            return originListener;
        }

        if (originListener == null) {
            return null;
        }

        VToolbarChildViewWrapClickListener vToolbarChildViewWrapClickListener = new VToolbarChildViewWrapClickListener(vToolbar, originListener);
        return vToolbarChildViewWrapClickListener;

    }

    /**
     * Returns the listener that was passed to getWrapListener.
     */
    public View.OnClickListener getOriginListener() {
        return mOriginListener;
    }

    @Override
    public void onClick(View eventTargetView) {
        if (mOriginListener instanceof VToolbarChildViewWrapClickListener) {
            mOriginListener.onClick(eventTargetView);
            return;
        }

        //只有 checkVSearchViewActive() 返回 true 时才转发点击事件
        VActionMenuViewInternal vActionMenuViewInternal = (VActionMenuViewInternal) mVToolbar.getMenuLayout();
        if (vActionMenuViewInternal.checkVSearchViewActive()) {
            if (mOriginListener != null) {
                mOriginListener.onClick(eventTargetView);
            }
        }
    }

}
