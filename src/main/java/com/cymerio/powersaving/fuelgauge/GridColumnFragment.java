/*
 * Sets a responsive grid container either to card style or to plain padding. Card-style containers
 * get grid indent and full-column width. Other containers have the indent turned off and their
 * horizontal padding set to 20dp; top and bottom padding are kept.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.responsive.GridContainerDelegate;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.DensityUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.responsive.VGridFrameLayout;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.responsive.VGridRelativeLayout;

public class GridColumnFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the three VGrid layout types get padding in the non-card branch; any other delegate
     * just has its indent cleared and its layout refreshed.
     */
    public void applyGridLayout(GridContainerDelegate layout) {
        boolean support = layout.isCardStyle();
        if (support) {
            layout.setGridIndent(true);
            layout.setFullColumn(true);
            PowerSavingLog.debug("GridColumnBaseFragment",
                    "getGridIndent:" + layout.getGridIndent() + " isSystemIndentSupport:" + true);
        } else {
            layout.setGridIndent(false);
            layout.refreshLayout();
            PowerSavingLog.debug("GridColumnBaseFragment", "getGridIndent:" + layout.getGridIndent());
            // Falls back to the application context when the fragment is not attached, so the dp
            // conversion still has a context.
            Context context = getContext();
            if (null == context) {
                context = PowerSavingApplication.appContext;
            }
            int paddingH = DensityUtils.dpToPx(context, 20.0F);//20dp
            if (layout instanceof VGridLinearLayout) {
                View linearLayout = (VGridLinearLayout) layout;
                linearLayout.setPadding(paddingH, linearLayout.getPaddingTop(), paddingH, linearLayout.getPaddingBottom());
            } else if (layout instanceof VGridRelativeLayout) {
                View linearLayout = (VGridRelativeLayout) layout;
                linearLayout.setPadding(paddingH, linearLayout.getPaddingTop(), paddingH, linearLayout.getPaddingBottom());
            } else if (layout instanceof VGridFrameLayout) {
                View linearLayout = (VGridFrameLayout) layout;
                linearLayout.setPadding(paddingH, linearLayout.getPaddingTop(), paddingH, linearLayout.getPaddingBottom());
            }
        }
    }
}
