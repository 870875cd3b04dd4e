/*
 * A process-wide singleton that fans AngleCalculator's attitude output out to registered
 * AngleCallbacks. Each update refreshes a per-callback SensorEvent2 with the new angles and the
 * change since that callback's previous update, and re-arms a 2-second timer on a main-looper
 * Handler. When no update arrives for 2 seconds, doStable offers each callback its last event and
 * forgets the event if the callback returns true. Removing the last callback stops the calculator,
 * cancels the timer and unregisters the power-save settings observer.
 */
package sensor.angle;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import util.Logger;
import sensordata.SensorConfig;
import sensordata.SensorEvent2;

public final class SensorAngleManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SensorAngleManager instance;
    private final SensorConfig config = new SensorConfig();
    private final List<AngleCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * An entry is created on a callback's first update and removed on unregister or when onStable
     * returns true, so the next update starts fresh with zero deltas.
     */
    private final Map<AngleCallback, SensorEvent2> pendingCallbacks = new ConcurrentHashMap<>(); // 所有角度数据的引用
    private final AngleCalculator calculator = new AngleCalculator();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let contexts be garbage-collected; the map is cleared only in unregisterCallback.
     */
    private final Map<Context, Context> contextObservers = new WeakHashMap<>(); // 用于存储 ContentObserver 中注册传感器的上下文
    /**
     * Kept as one instance so removeCallbacks can cancel the pending post.
     */
    private final Runnable stableRunnable = this::doStable;
    private final SensorAngleManager.PowerSaveObserver settingsObserver = new SensorAngleManager.PowerSaveObserver(handler);
    // 是否启用
    private boolean enabled = true;

    private SensorAngleManager() {
        // attitudeListener is declared later but, as a field initializer, is already set when the
        // constructor body runs.
        calculator.setListener(attitudeListener);
        setDefaultConfig();
    }

    public static SensorAngleManager getInstance() {
        if (instance == null) {
            synchronized (SensorAngleManager.class) {
                if (instance == null) {
                    instance = new SensorAngleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Mode 1 selects angle-threshold filtering in AngleCalculator, with 3 as that threshold in
     * degrees; axis 0 keeps yaw.
     */
    private void setDefaultConfig() {
        //              delay,  type,  mode,   angle,  axis,   fps
        setSensorConfig(1, 66629, 1, 3, 0, 30);
    }

    private String describeCallbacks() {
        return "callbackList.size=" + callbacks.size();
    }

    private void stopCalculator(String from) {
        Logger.info("SensorAngleManager", "stopCalculator(): from " + from);
        calculator.stop();
    }

    public void setSensorConfig(int delay, int type, int mode, int angle, int axis, int fps) {
        // A negative argument keeps the current value; for example, setSensorConfig(-1, -1, -1, 5,
        // -1, -1) changes only the angle.
        if (delay >= 0) {
            config.setDelay(delay);
        }
        if (type >= 0) {
            config.setType(type);
        }
        if (mode >= 0) {
            config.setMode(mode);
        }
        if (angle >= 0) {
            config.setAngle(angle);
        }
        if (axis >= 0) {
            config.setAxis(axis);
        }
        if (fps >= 0) {
            config.setFps(fps);
        }
        Logger.debug("SensorAngleManager", "setSensorConfig(): delay=" + delay + ", type=" + type + ", mode=" + mode + ", angle=" + angle + ", axis=" + axis + ", fps=" + fps);
    }

    public void unregisterCallback(Context context, AngleCallback callback) {
        if (callback == null) {
            return;
        }
        // Removing an unknown callback does nothing, but the teardown below runs whenever the list
        // is then empty, including on repeat calls.
        callbacks.remove(callback);
        pendingCallbacks.remove(callback);
        Logger.debug("SensorAngleManager", "unregisterCallback(): context=" + context + ", callback=" + callback + ", " + describeCallbacks());
        if (callbacks.isEmpty()) {
            stopCalculator("unregisterCallback");
            handler.removeCallbacks(stableRunnable);
            // 取消注册省电模式监听
            if (context != null) {
                context.getContentResolver().unregisterContentObserver(settingsObserver);
                contextObservers.clear();
                return;
            }

            for (Context observedContext : contextObservers.keySet()) {
                if (SensorAngleUtils.isContextAlive(observedContext)) {
                    observedContext.getContentResolver().unregisterContentObserver(settingsObserver);
                    break;
                }
            }
            contextObservers.clear();
        }
    }

    private final AttitudeListener attitudeListener = new AttitudeListener() {
        // Deltas are taken against the values this event held from the previous update; roll 10
        // then 13 gives deltaRoll 3, and a freshly created event gives 0.
        private void update(SensorEvent2 event, float roll, float pitch, float yaw, float[] quaternion, long timestamp) {
            event.setDeltaRoll(roll - event.getRoll());
            event.setDeltaPitch(pitch - event.getPitch());
            event.setDeltaYaw(yaw - event.getYaw());

            event.setRoll(roll);
            event.setPitch(pitch);
            event.setYaw(yaw);
            event.setTimestamp(timestamp);
            event.setQuaternion(quaternion);
        }

        @Override
        public void onAttitude(float[] angles, float[] quaternion, long timestampNs) {
            // angles arrive as pitch, roll, yaw, while update takes roll, pitch, yaw.
            float pitch = angles[0];
            float roll = angles[1];
            float yaw = angles[2];
            if (SensorAngleUtils.debug)
                Logger.debug("SensorAngleManager", "onAttitudeUpdate(): euler=" + Arrays.toString(angles) + ", quaternion=" + Arrays.toString(quaternion) + ", timestamp=" + timestampNs);
            // 2 秒内没有新的姿态数据时通知稳定状态
            if (enabled) {
                // Every update cancels and re-posts the stable check, so doStable runs only after
                // 2000 ms with no update.
                handler.removeCallbacks(stableRunnable);
                handler.postDelayed(stableRunnable, 2000);
                // The copy-on-write list is iterated as a snapshot, so a callback may unregister
                // during the loop; an exception from one callback is logged and the rest still
                // run.
                for (AngleCallback callback : callbacks) {
                    try {
                        final float[] quaternionCopy = quaternion;
                        final float pitchCopy = pitch;
                        final float rollCopy = roll;
                        final float yawCopy = yaw;
                        final long timestampCopy = timestampNs;
                        // The same event object is handed to the callback each time and changed in
                        // place, so a callback that keeps it sees later values.
                        SensorEvent2 data = pendingCallbacks.computeIfAbsent(callback, k -> new SensorEvent2(rollCopy, pitchCopy, yawCopy, quaternionCopy, timestampCopy));
                        update(data, roll, pitch, yaw, quaternion, timestampNs);
                        callback.onUpdate(data);
                    } catch (Exception e) {
                        Logger.error("SensorAngleManager", "onAttitudeUpdate(): ", e);
                    }
                }
            }
        }
    };

    /**
     * Runs on the main looper. Callbacks with no stored event, because they were never updated or
     * are already stable, are skipped.
     */
    private void doStable() {
        Logger.debug("SensorAngleManager", "StableRunnable onAngleStable");
        for (AngleCallback callback : callbacks) {
            try {
                SensorEvent2 data = pendingCallbacks.get(callback);
                if (data != null && callback.onStable(data)) {
                    pendingCallbacks.remove(callback);
                }
            } catch (Exception e) {
                Logger.error("SensorAngleManager", "StableRunnable onAngleStable(): ", e);
            }
        }
    }

    // 监听省电模式设置
    private static final class PowerSaveObserver extends ContentObserver {
        private WeakReference<ContentResolver> resolverRef;
        private WeakReference<Consumer<Boolean>> consumerRef;

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            try {
                // Acts only when both weak references are set and still alive and the changed URI
                // contains power_save_type; the consumer then receives the current power-save
                // state.
                if (resolverRef == null || consumerRef == null || uri == null) {
                    Logger.warn("SensorAngleManager", "onChange(): return, resolver=" + resolverRef + ", powerSaveRunnable=" + ", uri=" + uri);
                    return;
                }
                ContentResolver resolver = resolverRef.get();
                Consumer<Boolean> consumer = consumerRef.get();
                if (resolver == null || consumer == null) {
                    Logger.debug("SensorAngleManager", "onChange(): return, weak reference get null");
                    return; // 两个全都不为 null 才用
                }

                if (uri.toString().contains("power_save_type")) {
                    consumer.accept(SensorAngleUtils.isPowerSaveMode(resolver));
                }
            } catch (Exception e) {
                Logger.warn("SensorAngleManager", "onChange(): " + e);
            }
        }

        private PowerSaveObserver(Handler handler) {
            super(handler);
        }
    }

    /**
     * onUpdate receives the same mutable SensorEvent2 each time, and returning true from onStable
     * drops it so the next update builds a new one.
     */
    public interface AngleCallback {
        void onUpdate(SensorEvent2 data);

        boolean onStable(SensorEvent2 finalData); // 返回true会在后续移除
    }

}
