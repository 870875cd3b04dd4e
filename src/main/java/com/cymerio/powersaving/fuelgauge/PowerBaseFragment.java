/*
 * Empty hooks for package info, refresh and item selection that power-list fragments override as
 * needed.
 */
package com.cymerio.powersaving.fuelgauge;

import com.cymerio.powersaving.utils.HighlightablePreference;

public abstract class PowerBaseFragment extends GridColumnFragment {
    public void onPackageInfo(HighlightablePreference pref, String pkg) {
    }

    /**
     * 刷新
     */
    public void onRefresh() {
    }

    public void onItemSelected(int pos) {
    }
}
