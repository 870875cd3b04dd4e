/*
 * Supplies battery capacity data. Implementations return a CapacityInfo, and a default method
 * works out a capacity value from battery health readings.
 */
package app.powersaving;

import app.battery.BatteryCapacityCalculator;
import app.battery.BatteryHealthUtils;

import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import capacity.CapacityInfo;

public interface BatteryCapacityProvider extends VCoordinatorResIds {

    CapacityInfo getCapacityInfo();

    default int getAieRequestCapacity() {
        // Passes the cycle count, SOH value and health-support flag to BatteryCapacityCalculator,
        // then logs the result at debug level.
        int value = BatteryCapacityCalculator.getBatteryCapacity(BatteryHealthUtils.getBatteryCycleCount(), BatteryHealthUtils.getBatterySohValue(), BatteryChargeUtils.getSupportBatteryHealth());
        PowerSavingLog.debug("BatteryCapacityCalculator", "getAIERequestCapacityValue value is " + value);
        return value;
    }
}
