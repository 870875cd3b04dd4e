/*
 * Supplies app lists for an excessive-power screen. The excessive list comes straight from
 * AbeUtils.queryRestrictionList. The optimize list and the power list both unwrap the object held
 * by the given ValueProvider's value holder.
 */
package powersave.impl;

import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.activity.ExcessivePowerManagerActivity;
import com.cymerio.powersaving.utils.ValueProvider;

import app.powersaving.ExcessivePowerProvider;

import java.util.Collections;
import java.util.List;

public class ExcessiveListImpl implements ExcessivePowerProvider {

    @Override
    public void initPowerItems(ExcessivePowerManagerActivity activity, ValueProvider provider) {

    }


    @Override
    public List getExcessiveApps() {
        return AbeUtils.queryRestrictionList();
    }


    @Override
    public void updateItems(ExcessivePowerManagerActivity activity, ValueProvider provider, List list) {
    }

    @Override
    public List getOptimizeApps(ValueProvider provider) {
        // A null provider, a null held value or one that is not a List all yield
        // Collections.EMPTY_LIST, which is immutable, so callers must not add to it; for example,
        // a held String gives EMPTY_LIST. A held List is returned as the same object, not copied
        // here.
        if (provider != null) {
            Object value = provider.getValueHolder().value;
            if (value instanceof List) {
                return (List) value;
            }
        }
        return Collections.EMPTY_LIST;
    }

    @Override
    public List getPowerList(ValueProvider provider) {
        if (provider != null) {
            Object value = provider.getValueHolder().value;
            if (value instanceof List) {
                return (List) value;
            }
        }
        return Collections.EMPTY_LIST;
    }
}
