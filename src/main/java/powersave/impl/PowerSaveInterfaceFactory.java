/*
 * Supplies battery capacity information by returning a new CapacityInfoImpl on every
 * getCapacityInfo call.
 */
package powersave.impl;

import app.powersaving.BatteryCapacityProvider;
import capacity.CapacityInfo;
import capacity.CapacityInfoImpl;

public class PowerSaveInterfaceFactory implements BatteryCapacityProvider {
    @Override
    public CapacityInfo getCapacityInfo() {
        return new CapacityInfoImpl();
    }
}
