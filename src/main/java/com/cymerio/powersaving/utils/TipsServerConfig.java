package com.cymerio.powersaving.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Installs an Instrumentation wrapper in this app's own process.
 */
public abstract class TipsServerConfig {
    // Replaces the ActivityThread's Instrumentation so every new activity intent is passed to the provider first.
    public static void installInstrumentationHook() {
        try {
            // ActivityThread is a hidden framework class, so it is reached by reflection. Any
            // failure is logged and the original Instrumentation stays in place.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread", new Class[0]);
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(activityThreadClass, new Object[0]);
            Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            Instrumentation originalInstrumentation = (Instrumentation) instrumentationField.get(activityThread);
            instrumentationField.set(activityThread, new InstrumentationHook(originalInstrumentation));
        } catch (Exception e) {
            PowerSavingLog.error("BatteryHooker", e.getMessage());
        }
    }

    /**
     * Forwards activity creation to the wrapped Instrumentation after handing the intent to the
     * provider.
     */
    public static class InstrumentationHook extends Instrumentation {
        private Instrumentation original;

        public InstrumentationHook(Instrumentation original) {
            this.original = original;
        }

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws ClassNotFoundException, IllegalAccessException, InstantiationException {
            try {
                // The extras class loader is set before extras are read, so that parcelable extras
                // from the app can be unparceled.
                intent.setExtrasClassLoader(cl);
                intent.getBooleanExtra("battery", false);
                PowerSaveActivityProvider provider = (PowerSaveActivityProvider) ComponentLoader.getComponent(PowerSaveActivityProvider.class);
                provider.sendTargetIntent(className, intent);
                return this.original.newActivity(cl, className, intent);
            } catch (Exception e) {
                PowerSavingLog.error("BatteryHooker", e.getMessage());
                return super.newActivity(cl, className, intent);
            }
        }
    }
}
