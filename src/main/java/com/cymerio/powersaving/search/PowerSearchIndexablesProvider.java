/*
 * Registers PowerSearchInterfaceImpl as the PowerIndexProvider component with ComponentLoader on
 * top of the inherited settings search provider.
 */
package com.cymerio.powersaving.search;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerIndexProvider;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class PowerSearchIndexablesProvider extends SettingSearchIndexablesProvider {
    static {
        // This sits in a static block, so registration happens once, when the class loads, not
        // once per instance.
        ComponentLoader.initComponents(new ComponentLoader.ComponentInitListener() {
            @Override
            public void onComponentInit(ComponentLoader.ComponentRegister componentRegister) {
                componentRegister.registerComponent(PowerIndexProvider.class, new PowerSearchInterfaceImpl());
            }
        });
    }
}
