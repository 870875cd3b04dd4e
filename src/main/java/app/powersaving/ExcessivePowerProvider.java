/*
 * Declares the provider for excessive power usage screens. It sets up and updates items on
 * ExcessivePowerManagerActivity, and returns raw lists of apps, power entries and optimizable
 * apps.
 */
package app.powersaving;

import com.cymerio.powersaving.activity.ExcessivePowerManagerActivity;
import com.cymerio.powersaving.utils.ValueProvider;

import java.util.List;

public interface ExcessivePowerProvider extends VCoordinatorResIds {

    void initPowerItems(ExcessivePowerManagerActivity activity, ValueProvider valueProvider);

    List getExcessiveApps();

    void updateItems(ExcessivePowerManagerActivity activity, ValueProvider valueProvider, List excessivePowerInfos);

    List getPowerList(ValueProvider valueProvider);

    List getOptimizeApps(ValueProvider valueProvider);

}
