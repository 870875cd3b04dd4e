/*
 * After the inherited preferences are built, removes the battery info entry and the balance charge
 * entry from the normal charge group.
 */
package app.battery.charge;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class BatteryInfoRemovedFragment extends BaseBatteryHealthAndChargeFragment {

    @Override
    protected void onInitPreferences() {
        super.onInitPreferences();
        removePreference("preference_battery_info");
        normalChargeGroup.removePreference(balanceChargePref);
    }
}
