/*
 * Drives on-demand dex optimization through a system service obtained from ServiceManager, using
 * the single instance returned by getInstance. getDexoptPackages and getPredictDexoptTime look the
 * service up lazily. startDexoptJob needs that lookup to have succeeded and the status to be
 * NOT_OPTIMIZED, then hands the service a DexoptCallbackRelay. The relay is the shared state:
 * getRunningStatus reads the status from it, and it owns a DexoptProgressCalculator that it feeds
 * with per-package counts and completion. Foreground changes switch the calculator between
 * foreground and background timing. Every service call catches Throwable, logs it and returns an
 * empty list, -1 or false.
 */
package com.cymerio.powersaving.appoptimize;

import android.graphics.ColorFilter;
import android.os.ServiceManager;
import android.os.SystemClock;

import com.cymerio.powersaving.fuelgauge.AppItemInfo;
import com.cymerio.powersaving.utils.CountResult;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.util.ArrayList;
import java.util.List;

import app.powersaving.report.StatisticsReporter;

import vivo.app.artkeeper.IVivoArtKeeperManager;

public class ArtKeeperDexoptOptimizer implements IAppOptimizeInterface {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ArtKeeperDexoptOptimizer instance = null;
    private final DexoptCallbackRelay relay = new DexoptCallbackRelay();
    private IVivoArtKeeperManager artKeeperManager;
    /**
     * Last value passed to notifyDexoptForegroundStatus, recorded even when that call returns
     * false.
     */
    private boolean foreground = false;

    private ArtKeeperDexoptOptimizer() {
    }

    public static ArtKeeperDexoptOptimizer getInstance() {
        if (instance == null) {
            synchronized (ArtKeeperDexoptOptimizer.class) {
                if (instance == null) {
                    instance = new ArtKeeperDexoptOptimizer();
                }
            }
        }
        return instance;
    }

    private void initArtKeeper() {
        try {
            PowerSavingLog.debug("ArtKeeperManager", "initInterface");
            // If the service is not registered, getService returns null and asInterface yields
            // null; any exception is logged and the field is left as it was.
            this.artKeeperManager = IVivoArtKeeperManager.Stub.asInterface(ServiceManager.getService("vivo_art_keeper_service"));
        } catch (Throwable e) {
            PowerSavingLog.warn("ArtKeeperManager", "ArtKeeperManager init failed " + e.getMessage());
        }
    }

    public List<AppItemInfo> getOptimizingPackages() {
        return this.relay.getItems();
    }

    public boolean isForeground() {
        return this.foreground;
    }

    public void applyColorFilter(ColorFilter filter, boolean animated) {
        this.relay.setIconStyle(filter, animated);
    }

    @Override
    public CountResult getCurrentOptCount() {
        if (getRunningStatus() == DexoptStatus.OPTIMIZING) {
            // Counts come from static fields of DexoptProgressReceiver and the fraction from the
            // calculator's last tick; outside OPTIMIZING the result is null.
            return new CountResult(DexoptProgressReceiver.currentCount, DexoptProgressReceiver.totalCount, this.relay.getCalculatedProgress());
        }
        return null;
    }

    @Override
    public List<String> getDexoptPackages() {
        try {
            if (this.artKeeperManager == null) {
                initArtKeeper();
            }
            // If initArtKeeper left the manager null, this call throws and the catch returns an
            // empty list.
            return this.artKeeperManager.getDexoptPackages();
        } catch (Throwable e) {
            PowerSavingLog.warn("ArtKeeperManager", "getDexoptPackages failed " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * packageList is not used. The service's estimate is returned in minutes, or -1 when the
     * service is unavailable or the call throws; startTracking later converts these minutes to
     * milliseconds.
     */
    @Override
    public long getPredictDexoptTime(List packageList) {
        PowerSavingLog.debug("ArtKeeperManager", "getPredictDexoptTime");
        if (this.artKeeperManager == null) {
            initArtKeeper();
        }
        try {
            if (this.artKeeperManager != null) {
                int estimatedTimeMinutes = this.artKeeperManager.getDexoptEstimatedTimeInMinutes();
                PowerSavingLog.debug("ArtKeeperManager", "getPredictDexoptTime is " + estimatedTimeMinutes);
                return (long) estimatedTimeMinutes;
            }
            return -1;
        } catch (Throwable e) {
            PowerSavingLog.warn("ArtKeeperManager", "getPredictDexoptTime failed " + e.getMessage());
            return -1;
        }
    }

    @Override
    public boolean notifyDexoptForegroundStatus(boolean inForeground) {
        try {
            this.foreground = inForeground;
            PowerSavingLog.debug("ArtKeeperManager", "notifyDexoptForegroundStatus foreground is " + inForeground);
            // Forwarded only while a job is OPTIMIZING; otherwise foreground is still updated, but
            // neither the calculator nor the service is told.
            if (this.artKeeperManager == null || getRunningStatus() != DexoptStatus.OPTIMIZING) {
                PowerSavingLog.warn("ArtKeeperManager", "notifyDexoptForegroundStatus already complete or vivoArtKeeperManager is null!!!");
                return false;
            }
            if (!inForeground) {
                // Marks the run as having gone to the background at least once; notifyComplete
                // reports this as "1" in its duration statistics.
                this.relay.wasBackgrounded = true;
            }
            // The calculator is switched before the service is told, so the timing weights change
            // even if the service call below throws.
            this.relay.calculator.switchBackground(!inForeground);
            boolean result = this.artKeeperManager.notifyDexoptForegroundStatus(inForeground);
            PowerSavingLog.debug("ArtKeeperManager", "notifyDexoptForegroundStatus vivoArtKeeperManager result is " + result);
            return result;
        } catch (Throwable e) {
            PowerSavingLog.warn("ArtKeeperManager", "notifyDexoptForegroundStatus failed " + e.getMessage());
            return false;
        }
    }

    @Override
    public void registerOnGoingDexoptCallback(StartDexoptCallback callback) {
        PowerSavingLog.debug("ArtKeeperManager", "registerOnGoingDexoptCallback");
        if (callback != null) {
            this.relay.registerCallback(callback);
        }
    }

    @Override
    public boolean startDexoptJob(StartDexoptCallback callback) {
        try {
            PowerSavingLog.debug("ArtKeeperManager", "startDexoptJob");
            // This method does not look up the service itself, so it returns false until
            // getDexoptPackages or getPredictDexoptTime has obtained it; a job that is already
            // optimizing or finished also returns false.
            if (this.artKeeperManager == null || getRunningStatus() != DexoptStatus.NOT_OPTIMIZED) {
                PowerSavingLog.warn("ArtKeeperManager", "startDexoptJob already running or IVivoArtKeeperManager is null!!!");
                return false;
            }
            registerOnGoingDexoptCallback(callback);
            // Set before the job starts, so the duration reported on completion counts from this
            // point, and items from an earlier run are cleared.
            this.relay.startTime = SystemClock.elapsedRealtime();
            this.relay.clearItems();
            boolean result = this.artKeeperManager.startDexoptJob(this.relay);
            PowerSavingLog.debug("ArtKeeperManager", "startDexoptJob result is " + result);
            if (result) {
                // Tracking starts only on success, with the predicted minutes and fromForeground
                // true; a -1 prediction becomes -60000 ms, which leaves the calculator on
                // count-only progress.
                this.relay.calculator.startTracking(getPredictDexoptTime(null), true);
            }
            return result;
        } catch (Throwable e) {
            PowerSavingLog.warn("ArtKeeperManager", "startDexoptJob failed " + e.getMessage());
            return false;
        }
    }

    @Override
    public void unRegisterOnGoingDexoptCallback(StartDexoptCallback callback) {
        PowerSavingLog.debug("ArtKeeperManager", "unRegisterOnGoingDexoptCallback");
        if (callback != null) {
            this.relay.unregisterCallback(callback);
        }
    }

    @Override
    public DexoptStatus getRunningStatus() {
        DexoptStatus ret = this.relay.getDexoptStatus();
        // Logged at warn level on every call, including once per second from the calculator's
        // progress ticks.
        PowerSavingLog.warn("ArtKeeperManager", "getRunningStatus is " + ret);
        return ret;
    }

    /**
     * Callback object handed to the service. It adds timing and statistics to
     * DexoptProgressReceiver, owns the calculator, and registers itself as the calculator's
     * progress listener.
     */
    private static class DexoptCallbackRelay extends DexoptProgressReceiver {
        private long startTime = 0;
        private boolean wasBackgrounded = false;
        private final DexoptProgressCalculator calculator;

        public DexoptCallbackRelay() {
            DexoptProgressCalculator dexoptProgressCalculator = new DexoptProgressCalculator();
            this.calculator = dexoptProgressCalculator;
            dexoptProgressCalculator.setListener(this);
        }

        @Override
        public void notifyComplete(int success, int total) {
            super.notifyComplete(success, total);
            // success is not passed on; the calculator receives total for both arguments and uses
            // it for the count shown in the completion notification.
            this.calculator.notifyFinished(total, total);
            // Duration is elapsed realtime since startDexoptJob stamped startTime; the third field
            // is "1" if the run was ever sent to the background.
            StatisticsReporter.reportDuration("2", total, this.wasBackgrounded ? "1" : "0", SystemClock.elapsedRealtime() - this.startTime);
        }

        @Override
        public void onStart(int total, int index, String pkg) {
            super.onStart(total, index, pkg);
            // The first two arguments are passed unchanged as updateCounts' progress and maximum,
            // which become the calculator's currentCount and totalCount.
            this.calculator.updateCounts(total, index);
        }

        float getCalculatedProgress() {
            // Returns the last fraction computed by the calculator's timer, not a fresh
            // calculation.
            return this.calculator.progress;
        }
    }
}
