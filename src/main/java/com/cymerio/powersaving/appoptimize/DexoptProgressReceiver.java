/*
 * Implements the dexopt status callback Binder stub and fans each event out to the registered
 * StartDexoptCallback listeners, keeping the progress counts in static fields. onStart stores the
 * counts at once. It then uses one background thread to build an AppItemInfo with label and icon
 * for the package, append it to items and forward onStart. onProgressChanged forwards directly
 * unless the run is marked finished. onAllDexoptDone goes through notifyComplete, which marks the
 * run finished, forwards onComplete and empties items five seconds later on the main thread.
 * getDexoptStatus combines a system property with the shared counts.
 */
package com.cymerio.powersaving.appoptimize;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.fuelgauge.AppItemInfo;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ReflectSystemProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Predicate;

import vivo.app.artkeeper.IVivoDexoptStatusCallback;

public abstract class DexoptProgressReceiver extends IVivoDexoptStatusCallback.Stub implements DexoptProgressCalculator.DexoptProgressListener {
    /**
     * Listeners are shared by every instance, and each access happens inside a synchronized block
     * on the receiver; registerCallback keeps at most one listener per class.
     */
    private static final List callbacks = new ArrayList();
    /**
     * A single worker thread, so label and icon loading for successive onStart calls runs, and
     * reaches listeners, in the order the calls arrived.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * -1 means no run has reported counts yet; onStart overwrites both, and notifyComplete and
     * getDexoptStatus may raise currentCount to totalCount.
     */
    static int currentCount = -1;
    public static int totalCount = -1;
    private ColorFilter colorFilter;
    private boolean darkMode;
    /**
     * Entries for packages started in this run, appended by the onStart worker and emptied by
     * clearItems.
     */
    private final List items = new ArrayList();
    /**
     * Set once completion is delivered so that late onProgressChanged events are dropped; the next
     * onStart worker resets it.
     */
    private boolean asyncFinished = false;

    // A cached pair holds the normal icon at index 0 and the dark-mode icon at index 1.
    private Drawable loadIcon(String packageName, Drawable drawable, ColorFilter iconColorFilter) {
        Bitmap[] icons = AbeUtils.iconCache.getIcons(packageName);
        // Without a valid cached pair the icon is redrawn from the drawable: with a border and the
        // colour filter in dark mode, plain otherwise.
        return (icons == null || icons.length != 2) ? this.darkMode ? CommonUtils.createIconBitmapWithBorder(PowerSavingApplication.appContext, drawable, packageName, iconColorFilter) : CommonUtils.createRedrawIconDrawable(PowerSavingApplication.appContext, drawable, packageName) : this.darkMode ? new BitmapDrawable(icons[1]) : new BitmapDrawable(icons[0]);
    }

    public void clearItems() {
        this.items.clear();
    }

    /**
     * Returns the list itself, so callers see later appends from onStart and the delayed clear.
     */
    public List getItems() {
        return this.items;
    }

    public IAppOptimizeInterface.DexoptStatus getDexoptStatus() {
        // A property value of 1 takes priority over the counts and also snaps currentCount to a
        // positive totalCount, so later count checks agree.
        if ("1".equals(ReflectSystemProperties.get("persist.vivo.apps_dexopt_completed", "0"))) {
            int total = totalCount;
            if (total > 0) {
                currentCount = total;
            }
            return IAppOptimizeInterface.DexoptStatus.OPTIMIZED_MANUAL;
        }
        if ("2".equals(ReflectSystemProperties.get("persist.vivo.apps_dexopt_completed", "0"))) {
            return IAppOptimizeInterface.DexoptStatus.OPTIMIZED_AUTO;
        }
        int current = currentCount;
        // With no property set the counts decide: 0 <= current < total is OPTIMIZING (3 of 10),
        // current equal to a positive total is OPTIMIZED_MANUAL (10 of 10), and anything else,
        // such as -1 or 0 of 0, is NOT_OPTIMIZED.
        return (current < 0 || totalCount <= current) ? (current <= 0 || current != totalCount) ? IAppOptimizeInterface.DexoptStatus.NOT_OPTIMIZED : IAppOptimizeInterface.DexoptStatus.OPTIMIZED_MANUAL : IAppOptimizeInterface.DexoptStatus.OPTIMIZING;
    }

    public void notifyComplete(int currentCountTmp, int totalCountTmp) {
        // Completion only counts when the passed counts match; a partial run such as 7 of 10 is
        // logged and ignored.
        if (currentCountTmp != totalCountTmp) {
            PowerSavingLog.warn("ArtKeeperTask", "onComplete current  " + currentCountTmp + " total " + totalCountTmp);
            return;
        }
        int total = totalCount;
        if (total >= 0) {
            currentCount = total;
        }
        PowerSavingLog.debug("ArtKeeperTask", "onComplete sOpCurrentCount " + currentCount + " sOpTotalCount " + totalCount);
        synchronized (this) {
            // Marked finished before dispatching, so a progress event arriving afterwards is
            // refused.
            this.asyncFinished = true;
            callbacks.forEach((Consumer<StartDexoptCallback>) (c) -> c.onComplete(currentCountTmp, totalCountTmp));
        }
        // Finished items stay available for five seconds before being cleared on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DexoptProgressReceiver.this.clearItems();
            }
        }, 5000L);
    }

    public void registerCallback(StartDexoptCallback startDexoptCallback) {
        synchronized (this) {
            if (callbacks.contains(startDexoptCallback)) {
                PowerSavingLog.warn("ArtKeeperTask", "registerOnGoingDexoptCallback already in list ");
            } else {
                // Replace any earlier callback of the same class.
                callbacks.removeIf((Predicate<StartDexoptCallback>) (cb) -> TextUtils.equals(startDexoptCallback.getClass().getName(), cb.getClass().getName()));
                callbacks.add(startDexoptCallback);
            }
        }
    }

    @Override
    public void onAllDexoptDone() {
        PowerSavingLog.debug("ArtKeeperTask", "onAllDexoptDone sOpCurrentCount " + currentCount + " sOpTotalCount " + totalCount);
        // Passes the stored counts, so completion is delivered only if the last onStart left
        // current equal to total.
        notifyComplete(currentCount, totalCount);
    }

    @Override
    public void onProgressChanged(int current, int total, float progress) {
        PowerSavingLog.debug("ArtKeeperTask", "onProgressChanged sOpCurrentCount " + currentCount + " sOpTotalCount " + totalCount);
        synchronized (this) {
            if (!this.asyncFinished) {
                callbacks.forEach((Consumer<StartDexoptCallback>) (cb) -> cb.onProgressChanged(current, total, progress));
            } else {
                PowerSavingLog.warn("ArtKeeperTask", "onProgressChanged return by async thread");
            }
        }
    }

    @Override
    public void onStart(final int current, final int total, final String packageName) {
        // Counts are stored on the calling thread before the async work, so getDexoptStatus sees
        // them at once.
        currentCount = current;
        totalCount = total;
        PowerSavingLog.debug("ArtKeeperTask", "onStart current " + current + " total " + total + " packageName " + packageName);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DexoptProgressReceiver.this) {
                    try {
                        PackageManager packageManager = PowerSavingApplication.appContext.getPackageManager();
                        AppItemInfo appItemInfo = new AppItemInfo();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                        appItemInfo.setLabel(packageManager.getApplicationLabel(applicationInfo).toString());
                        Drawable drawableLoadIcon = DexoptProgressReceiver.this.loadIcon(packageName, applicationInfo.loadIcon(packageManager), DexoptProgressReceiver.this.colorFilter);
                        appItemInfo.setIcon(drawableLoadIcon);
                        // A package whose info or icon can't be loaded adds no item, yet listeners
                        // still receive onStart below.
                        DexoptProgressReceiver.this.items.add(appItemInfo);
                    } catch (Exception e) {
                        PowerSavingLog.error("ArtKeeperTask", "run: " + e);
                    }
                    // Reset here so a new run re-enables progress delivery after an earlier
                    // completion.
                    DexoptProgressReceiver.this.asyncFinished = false;
                    DexoptProgressReceiver.callbacks.forEach((Consumer<StartDexoptCallback>) c -> c.onStart(current, total, packageName));
                }
            }
        });
    }

    /**
     * Only affects icons built by later onStart work; items already in the list keep their icons.
     */
    public void setIconStyle(ColorFilter colorFilter, boolean darkMode) {
        this.colorFilter = colorFilter;
        this.darkMode = darkMode;
    }

    public void unregisterCallback(StartDexoptCallback startDexoptCallback) {
        synchronized (this) {
            callbacks.remove(startDexoptCallback);
        }
    }
}
