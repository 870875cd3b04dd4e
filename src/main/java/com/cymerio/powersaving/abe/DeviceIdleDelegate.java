/*
 * Adds and removes package names on the platform device-idle power-save whitelist through
 * reflection. A lazily created singleton caches the inner service object that getService returns
 * from the device-idle system service. Each whitelist call resolves that object on first use with
 * the caller's Context, then looks up the add or remove method by name and invokes it.
 */
package com.cymerio.powersaving.abe;

import android.content.Context;

import com.cymerio.powersaving.utils.PowerSavingLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceIdleDelegate {
	private static DeviceIdleDelegate instance;
	/**
	 * Inner service object; null until the first successful lookup, then reused by every later
	 * call on the shared instance.
	 */
	private Object deviceIdleService;

	private DeviceIdleDelegate() {
	}

	/**
	 * On a reflection failure the error is logged and null is returned, leaving the cache empty so
	 * the next call tries the lookup again.
	 */
	private Object getDeviceIdleService(Context context) {
		Method method = null;
		try {
			if (deviceIdleService == null) {
				Object deviceIdle = context.getSystemService(Context.DEVICE_IDLE_CONTROLLER);
				Class<?> cls = deviceIdle.getClass();
				// getDeclaredMethod searches only the runtime class itself, not its superclasses.
				method = cls.getDeclaredMethod("getService", null);
				method.setAccessible(true);
				deviceIdleService = method.invoke(deviceIdle, null);
			}
		} catch (IllegalAccessException | NoSuchMethodException
				| InvocationTargetException ex) {
			PowerSavingLog.debug("DeviceIdleDelegate", "method err :" + ex);
		}

		return deviceIdleService;
	}

	/**
	 * The inner null check under the class lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static DeviceIdleDelegate getInstance() {
		if (instance == null) {
			synchronized (DeviceIdleDelegate.class) {
				if (instance == null) {
					instance = new DeviceIdleDelegate();
					return instance;
				}
			}
		}
		return instance;
	}

	/**
	 * Does nothing if the service cannot be resolved; unlike removeWhitelistApp, reflection errors
	 * here are caught without being logged.
	 */
	public void addWhitelistApp(String packageName, Context context) {
		Method method = null;
		try {
			if (deviceIdleService == null) {
				deviceIdleService = getDeviceIdleService(context);
			}

			if (deviceIdleService != null) {
				method = deviceIdleService.getClass().getMethod(
						"addPowerSaveWhitelistApp", String.class);
				method.setAccessible(true);
				method.invoke(deviceIdleService, packageName);
			}
		} catch (IllegalAccessException | NoSuchMethodException
				| InvocationTargetException ex) {
		}

		return;
	}

	public void removeWhitelistApp(String packageName, Context context) {
		Method method = null;
		try {
			if (deviceIdleService == null) {
				deviceIdleService = getDeviceIdleService(context);
			}

			if (deviceIdleService != null) {
				method = deviceIdleService.getClass().getMethod(
						"removePowerSaveWhitelistApp", String.class);
				method.setAccessible(true);
				method.invoke(deviceIdleService, packageName);
			}
		} catch (IllegalAccessException | NoSuchMethodException
				| InvocationTargetException ex) {
			PowerSavingLog.debug("DeviceIdleDelegate", "method err :" + ex);
		}

		return;
	}
}
