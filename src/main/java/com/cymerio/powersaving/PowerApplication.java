/*
 * Sets up the application. The static block gives ComponentLoader a listener that maps each
 * provider interface to one implementation instance. It runs when the class loads, before
 * onCreate. Code elsewhere in the process, such as TopSpeedReceiver, looks these components up
 * through the same loader. onCreate runs the shared PowerSavingApplication start-up first and then
 * registers a cloud backup data handler.
 */
package com.cymerio.powersaving;

import app.backup.PowerSavingBackupHandler;
import app.powersaving.BatteryCapacityProvider;
import app.powersaving.ComponentLoader;
import app.powersaving.ExcessivePowerProvider;
import app.powersaving.JobProvider;
import app.powersaving.PowerModeProvider;
import app.powersaving.PowerSaveActivityProvider;
import app.powersaving.PreferenceProvider;
import app.powersaving.SettingsProvider;
import app.powersaving.WindowStyleProvider;

import com.evmerel.cloud.backupsdk.open.BBKCloudBackupSDK;

import powersave.impl.AutoNightModeImpl;
import powersave.impl.ExcessiveListImpl;
import powersave.impl.PowerRankImpl;
import powersave.impl.PowerSaveInterfaceFactory;
import powersave.impl.PowerSaveManagerImpl;
import powersave.impl.ServiceWebImpl;
import powersave.impl.SlideModeImpl;
import powersave.impl.StatusBarImpl;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class PowerApplication extends PowerSavingApplication {
    static {
        ComponentLoader.initComponents(new ComponentLoader.ComponentInitListener() {
            @Override
            public void onComponentInit(ComponentLoader.ComponentRegister componentRegister) {
                // The interface-to-implementation pairs do not follow from their names. For
                // example, JobProvider, which TopSpeedReceiver calls for scheduleJob and
                // onJobResult, is served by SlideModeImpl. Check these pairs before changing
                // either side.
                componentRegister.registerComponent(PowerSaveActivityProvider.class, new PowerRankImpl());
                componentRegister.registerComponent(PreferenceProvider.class, new PowerSaveManagerImpl());
                componentRegister.registerComponent(PowerModeProvider.class, new AutoNightModeImpl());
                componentRegister.registerComponent(BatteryCapacityProvider.class, new PowerSaveInterfaceFactory());
                componentRegister.registerComponent(ExcessivePowerProvider.class, new ExcessiveListImpl());
                componentRegister.registerComponent(SettingsProvider.class, new ServiceWebImpl());
                componentRegister.registerComponent(JobProvider.class, new SlideModeImpl());
                componentRegister.registerComponent(WindowStyleProvider.class, new StatusBarImpl());
            }
        });
    }

    @Override
    public void onCreate() {
        // The super call sets appContext and the system managers before the backup handler is
        // created with this application as its context.
        super.onCreate();
        PowerSavingBackupHandler handler = new PowerSavingBackupHandler(this);
        BBKCloudBackupSDK.getInstance().registerDataHandler(handler);
    }
}
