package com.cymerio.powersaving.fulscroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.powersaving.utils.PowerSavingLog;

/**
 * Vertical layout manager of the ranking lists. The lists change under a running layout when a
 * new ranking arrives; a layout that then finds stale positions is logged and skipped instead of
 * crashing the page.
 */
public class BatteryLinearLayoutManager extends LinearLayoutManager {
    public BatteryLinearLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            PowerSavingLog.error("BatteryLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
