package com.cymerio.powersaving.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.responsive.GridContainerDelegate;

import com.cymerio.powersaving.utils.DensityUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.responsive.VGridFrameLayout;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.responsive.VGridRelativeLayout;

/**
 * Base activity that adapts a responsive grid container to the system indent support, as
 * GridColumnFragment does for fragments.
 */
public class GridColumnBaseActivity extends AppCompatActivity {

    /**
     * Card-style containers get the system grid indent over the full column and keep their
     * padding. Other containers get no indent and a fixed 20dp side padding instead.
     */
    public void applyGridLayout(GridContainerDelegate layout) {
        if (layout.isCardStyle()) {
            layout.setGridIndent(true);
            layout.setFullColumn(true);
            PowerSavingLog.debug("GridColumnBaseActivity",
                    "getGridIndent:" + layout.getGridIndent() + " isSystemIndentSupport:" + true);
        } else {
            // Without system indent support the grid indent is off and a fixed 20dp side padding
            // is set by hand on the three grid container types.
            layout.setGridIndent(false);
            // The hand-set padding below is applied after this refresh.
            layout.refreshLayout();
            PowerSavingLog.debug("GridColumnBaseActivity", "getGridIndent:" + layout.getGridIndent());
            int paddingH = DensityUtils.dpToPx(this, 20.0F);
            if (layout instanceof VGridLinearLayout || layout instanceof VGridRelativeLayout
                    || layout instanceof VGridFrameLayout) {
                // The cast relies on the three types above being views. Any other delegate keeps
                // its padding.
                View view = (View) layout;
                // Only the sides become 20dp; top and bottom padding stay as they were.
                view.setPadding(paddingH, view.getPaddingTop(), paddingH, view.getPaddingBottom());
            }
        }
    }
}
