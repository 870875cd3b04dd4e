/*
 * Swaps the current process's Instrumentation for a wrapper, so each activity the framework
 * instantiates is first reported to a PowerSaveActivityProvider. installInstrumentationHook
 * reaches the hidden ActivityThread through reflection, reads its mInstrumentation field and
 * writes the wrapper back into it. It has to run before the activities to be observed are created.
 * The wrapper keeps the replaced object and passes it activity creation and each lifecycle and
 * sync call it overrides.
 */
package com.cymerio.powersaving.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class TipsServerConfig {
    // Replaces the ActivityThread's Instrumentation so every new activity intent is passed to the provider first.
    public static void installInstrumentationHook() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread", new Class[0]);
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, so the class passed as receiver is ignored, and the
            // result is the process's ActivityThread.
            Object activityThread = currentActivityThreadMethod.invoke(activityThreadClass, new Object[0]);
            Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            // A second call would read the wrapper installed by the first call and wrap it again.
            Instrumentation originalInstrumentation = (Instrumentation) instrumentationField.get(activityThread);
            instrumentationField.set(activityThread, new InstrumentationHook(originalInstrumentation));
        } catch (Exception e) {
            // On any reflection failure the field is left as it was, and the original
            // Instrumentation stays in use.
            PowerSavingLog.error("BatteryHooker", e.getMessage());
        }
    }

    /**
     * Forwards activity creation to the wrapped Instrumentation after handing the intent to the
     * provider; every other call the framework makes on the Instrumentation goes on to the wrapped
     * one, which holds the thread, contexts and monitors this wrapper never gets.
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
                // Setting the extras class loader to the activity's loader lets extras holding the
                // app's own Parcelable classes be read by the provider.
                intent.setExtrasClassLoader(cl);
                intent.getBooleanExtra("battery", false);
                // If no provider is registered, the next call throws a NullPointerException and
                // the catch path is taken.
                PowerSaveActivityProvider provider = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
                provider.sendTargetIntent(className, intent);
                return this.original.newActivity(cl, className, intent);
            } catch (Exception e) {
                PowerSavingLog.error("BatteryHooker", e.getMessage());
                // The fallback uses the base Instrumentation implementation and skips the wrapped
                // object, so the activity is still created but without the wrapped object's own
                // handling.
                return super.newActivity(cl, className, intent);
            }
        }

        @Override
        public void callApplicationOnCreate(Application app) { original.callApplicationOnCreate(app); }

        @Override
        public void callActivityOnCreate(Activity activity, Bundle icicle) { original.callActivityOnCreate(activity, icicle); }

        @Override
        public void callActivityOnStart(Activity activity) { original.callActivityOnStart(activity); }

        @Override
        public void callActivityOnRestart(Activity activity) { original.callActivityOnRestart(activity); }

        @Override
        public void callActivityOnResume(Activity activity) { original.callActivityOnResume(activity); }

        @Override
        public void callActivityOnPause(Activity activity) { original.callActivityOnPause(activity); }

        @Override
        public void callActivityOnStop(Activity activity) { original.callActivityOnStop(activity); }

        @Override
        public void callActivityOnDestroy(Activity activity) { original.callActivityOnDestroy(activity); }

        @Override
        public Activity startActivitySync(Intent intent) { return original.startActivitySync(intent); }

        @Override
        public void runOnMainSync(Runnable runner) { original.runOnMainSync(runner); }

        @Override
        public void waitForIdleSync() { original.waitForIdleSync(); }

        @Override
        public boolean onException(Object obj, Throwable e) { return original.onException(obj, e); }

        @Override
        public Context getContext() { return original.getContext(); }

        @Override
        public Context getTargetContext() { return original.getTargetContext(); }

        @Override
        public void finish(int resultCode, Bundle results) { original.finish(resultCode, results); }
    }
}
