/*
 * Runs a bound service that answers battery health queries from other components over a Messenger.
 * Each request is handled on a dedicated background thread created in onCreate. The handler reads
 * msg.what and calls one reply method, which sends a message with the same code back to
 * msg.replyTo, usually with a Bundle of values read from BatteryChargeUtils or
 * BatteryCapacityCalculator. One code also changes the charge setting before replying. Handler,
 * thread and messenger are created together in onCreate and torn down in onDestroy.
 */
package com.cymerio.powersaving.Intelaie.health;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import app.battery.BatteryCapacityCalculator;

public class BatteryHealthService extends Service {
    private HandlerThread handlerThread;

    private Handler handler;

    private Messenger messenger;

    /**
     * Applies the caller's requested switch state and echoes it back. Without a bundle, nothing
     * changes and the reply carries no data. With a bundle but no optionChargeSwitch key, the
     * value defaults to the current state, so nothing is written. Example: current false, request
     * true, so the setting is written as 1 and the reply carries true.
     */
    private void handleRalsaNoSwitch(Messenger replyTo, Bundle bundle) {
        try {
            Message result = Message.obtain(null, 65284);
            boolean isOpen;
            if (null != bundle) {
                isOpen = BatteryChargeUtils.isRalsaNoEnable(this);
                boolean switchCharge = bundle.getBoolean("optionChargeSwitch", isOpen);
                PowerSavingLog.debug("BatteryHealthService", "switchCharge is " + switchCharge);
                // Writes only on a change, so repeated requests with the same value leave the
                // setting untouched.
                if(isOpen != switchCharge){
                    BatteryChargeUtils.setRalsaNoSettings(this, switchCharge ? 1 : 0);
                }
                Bundle resultBundle = new Bundle();
                resultBundle.putBoolean("optionChargeSwitch", switchCharge);
                result.setData(resultBundle);
            }
            // Sent on both paths. A failed send, for example a RemoteException from a client that
            // has gone away, lands in the catch below and is logged, so it never escapes onto the
            // handler thread.
            replyTo.send(result);
        } catch (Exception ex) {
            PowerSavingLog.warn("BatteryHealthService", "can not handle handleRalsaNoEnable: " + ex.getMessage());
        }
    }

    /**
     * Used for unknown request codes: the caller gets an empty message echoing its own code, so it
     * still receives an answer.
     */
    private void replyWithCode(Messenger replyTo, int code) {
        try {
            Message result = Message.obtain(null, code);
            replyTo.send(result);
        } catch (Exception ex) {
            PowerSavingLog.warn("BatteryHealthService", "can not handle handleHealthSupportCharge: " + ex.getMessage());
        }
    }

    /**
     * Puts the capacity value and the same high-threshold suggestion that replySuggestValue sends
     * into one message.
     */
    private void replyBatteryCapacity(Messenger replyTo) {
        try {
            Bundle bundle = new Bundle();
            bundle.putFloat("batteryCapacity", BatteryCapacityCalculator.getAieCapacity());
            int value = BatteryCapacityCalculator.getHighThreshold(this);
            bundle.putInt("suggestValue", value);
            Message result = Message.obtain(null, 65283);
            result.setData(bundle);
            replyTo.send(result);
        } catch (Exception ex) {
            PowerSavingLog.warn("BatteryHealthService", "can not handle handleRalsaNoEnable: " + ex.getMessage());
        }
    }

    private void replyMinSuggestValue(Messenger replyTo) {
        try {
            Message result = Message.obtain(null, 65285);
            Bundle bundle = new Bundle();
            // The minimum suggestion is the fixed value 60; it is not computed from the battery.
            bundle.putInt("suggestMinValue", 60);
            result.setData(bundle);
            replyTo.send(result);
        } catch (Exception ex) {
            PowerSavingLog.warn("BatteryHealthService", "can not handle handleHealthSupportCharge: " + ex.getMessage());
        }
    }

    private void replySuggestValue(Messenger replyTo) {
        try {
            Bundle bundle = new Bundle();
            int value = BatteryCapacityCalculator.getHighThreshold(this);
            bundle.putInt("suggestValue", value);
            Message result = Message.obtain(null, 65282);
            result.setData(bundle);
            replyTo.send(result);
        } catch (Exception ex) {
            PowerSavingLog.warn("BatteryHealthService", "can not handle handleRalsaNoEnable: " + ex.getMessage());
        }
    }

    /**
     * Reads isChargeSwitchEnabled, which takes no context, while replyChargeEnabled reads
     * isRalsaNoEnable, so these two codes draw on different sources.
     */
    private void replyRalsaNoState(Messenger replyTo) {
        try {
            Message result = Message.obtain(null, 65290);
            Bundle bundle = new Bundle();
            bundle.putBoolean("ralsaNo", BatteryChargeUtils.isChargeSwitchEnabled());
            result.setData(bundle);
            replyTo.send(result);
        } catch (Exception ex) {
            PowerSavingLog.warn("BatteryHealthService", "can not handle handleHealthSupportCharge: " + ex.getMessage());
        }
    }

    private void replyChargeEnabled(Messenger replyTo) {
        try {
            Bundle bundle = new Bundle();
            boolean replyState = BatteryChargeUtils.isRalsaNoEnable(this);
            bundle.putBoolean("chargeEnable", replyState);
            Message result = Message.obtain(null, 65281);
            result.setData(bundle);
            replyTo.send(result);
        } catch (Exception ex) {
            PowerSavingLog.warn("BatteryHealthService", "can not handle handleRalsaNoEnable: " + ex.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // messenger is built in onCreate, which the framework runs before onBind, so it is set by
        // the time it is returned here.
        return messenger.getBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Requests run one at a time on this thread, in arrival order, so the setting write in
        // handleRalsaNoSwitch never overlaps another request handled by this service.
        handlerThread = new HandlerThread("HealthThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Messenger replyTo = msg.replyTo;
                // Messages without replyTo are dropped silently, because every branch needs a
                // target for its answer.
                if (replyTo != null) {
                    PowerSavingLog.warn("BatteryHealthService", "handle request event is :" + msg.what);
                    switch (msg.what) {
                        case 65281:
                            replyChargeEnabled(replyTo);
                            break;
                        case 65282:
                            replySuggestValue(replyTo);
                            break;

                        case 65283:
                            replyBatteryCapacity(replyTo);
                            break;

                        case 65284:
                            handleRalsaNoSwitch(replyTo, msg.getData());
                            break;

                        case 65285:
                            replyMinSuggestValue(replyTo);
                            break;

                        case 65290:
                            replyRalsaNoState(replyTo);
                            break;

                        default: {
                            replyWithCode(replyTo, msg.what);
                            PowerSavingLog.warn("BatteryHealthService", "can not handle request event code!");
                            break;
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
        messenger = new Messenger(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Queued messages are cleared first, so quitSafely lets the thread finish only the
            // message already running instead of working through a backlog.
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

}
