/*
 * Shows the power settings fragment under a title chosen by whether battery life mode is
 * supported. The toolbar, when present, copies that title. The fragment is added through the
 * inherited fragmentTransaction, but only when the base class provides one.
 */
package com.cymerio.powersaving;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.battery.charge.PowerSettingsFragment;

import com.cymerio.powersaving.activity.ScrollParentActivity;
import com.cymerio.powersaving.utils.PowerUtils;

import app.res2.ResourceIds;
import app.res2.ViewIds;

public class PowerSavingDescActivity extends ScrollParentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.titleBatteryLife : ResourceIds.titlePowerSaving);
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
        }

        FragmentTransaction transaction = fragmentTransaction;
        if (transaction != null) {
            PowerSettingsFragment settingsFragment = new PowerSettingsFragment();
            transaction.add(ViewIds.fragmentContainer, settingsFragment);
            transaction.commit();
        }
    }

}
