/*
 * Delivers Messages posted to the main looper into a LiveData, so lifecycle-aware observers
 * receive the latest message. LiveData.setValue must run on the main thread, which is why the
 * handler is bound to the main looper.
 */
package com.cymerio.powersaving.fuelgauge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.cymerio.powersaving.utils.PowerSavingLog;

/**
 * 日期
 */
public class DayMessageHandler extends Handler {
    private final MutableLiveData<Message> liveData = new MutableLiveData<>();

    public DayMessageHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Returns this handler so it can be registered and passed on in one expression.
     */
    public Handler observe(LifecycleOwner owner, Observer<Message> observer){
        liveData.observe(owner, observer);
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        liveData.setValue(msg);
        PowerSavingLog.info("BatteryDaysFragment", "get day msg:" + msg.what);
    }
}
