/*
 * Produces a smoothed progress fraction for a dex optimization run by weighing elapsed time
 * against the predicted duration and against the share of packages done. startTracking starts a
 * worker HandlerThread and a one-second timer on it. Each tick calls getProgress, pushes the
 * result to the listener and to AppDexOptForegroundService, and reschedules until notifyFinished
 * sets finished. Elapsed time is not wall time: refreshPassedTime adds each interval scaled by a
 * foreground or background factor, and getProgress retunes those factors so the time-based
 * fraction drifts toward the count-based one. Count updates, background switches and completion
 * are posted to handler, so after startTracking they run on the worker thread that also reads
 * them.
 */
package com.cymerio.powersaving.appoptimize;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.service.AppDexOptForegroundService;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.NotificationUtils;

import java.util.concurrent.TimeUnit;

import app.res2.ResourceIds;

public class DexoptProgressCalculator {
    /**
     * elapsedRealtime at which the current background interval began; switchBackground sets it to
     * -1 when moving to the foreground, and foregroundSinceTime mirrors it.
     */
    private long backgroundSinceTime = -1;
    private float backgroundFactor = 0.125f;
    private HandlerThread workThread;
    private DexoptProgressListener listener;
    public int currentCount = 0;
    /**
     * Starts on the main looper and is replaced by a worker-thread handler in startTracking;
     * anything posted before that runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long foregroundSinceTime = -1;
    private boolean inBackground = false;
    private float foregroundFactor = 1f;
    public int totalCount = 0;
    /**
     * Last fraction computed by a timer tick, reset to 0 by startTracking.
     */
    float progress = 0.0f;
    /**
     * Predicted duration in milliseconds: zero means not yet fetched, and a negative value means
     * the service gave no estimate.
     */
    private long predictedTimeMillis = 0;
    private long passedTime = 0;
    private int timeoutCount = 0;
    private boolean finished = false;
    private long startTime = 0;

    /**
     * Plain float division: 3 of 12 gives 0.25, and a maximum of 0 yields Infinity or NaN instead
     * of throwing.
     */
    private float computeRatio(int progress, int maximum) {
        return (1.0f * progress) / ((float) maximum);
    }

    /**
     * Weighted elapsed time divided by predicted time, capped at 0.9999 so time alone never
     * reports completion. For example, 300000 ms against a 10-minute (600000 ms) prediction gives
     * 0.5. Auto and manual completion report 1.0, and any other state reports 0.
     */
    private float getTimeProgress() {
        float progress = 0.0f;
        switch (ArtKeeperDexoptOptimizer.getInstance().getRunningStatus()) {
            case NOT_OPTIMIZED:
                return progress;
            case OPTIMIZING:
                try {
                    // Fetches the prediction lazily if startTracking did not set one;
                    // getPredictDexoptTime returns minutes, which are converted here.
                    if (this.predictedTimeMillis == 0) {
                        this.predictedTimeMillis = TimeUnit.MINUTES.toMillis(ArtKeeperDexoptOptimizer.getInstance().getPredictDexoptTime(null));
                    }
                    if (this.predictedTimeMillis <= 0) {
                        return progress;
                    }
                    if (this.passedTime < 0) {
                        PowerSavingLog.debug("AppOptProgressCalculator", "OPTIMIZING predictTime is " + this.predictedTimeMillis + " totalPassTime is " + this.passedTime);
                        return progress;
                    }
                    long totalPassTime = refreshPassedTime();
                    progress = Math.min(((float) totalPassTime) / this.predictedTimeMillis, 0.9999f);
                    PowerSavingLog.debug("AppOptProgressCalculator", "totalPassTime is " + totalPassTime + " percent is " + progress + " background " + this.inBackground);
                    return progress;
                } catch (Exception e) {
                    PowerSavingLog.warn("AppOptProgressCalculator", "mHandlerThread quite " + e.getMessage());
                    return progress;
                }
            case OPTIMIZED_AUTO:
            case OPTIMIZED_MANUAL:
                return 1.0f;
            case OPTIMIZED:
            default:
                return progress;
        }
    }

    // Advances the elapsed time, weighted by the factor of the current foreground/background state
    private long refreshPassedTime() {
        // Adds the time since the last stamp, scaled by the factor, then moves the stamp forward
        // so repeated calls never count an interval twice. Example: 10000 ms already passed, 2000
        // ms since backgroundSinceTime and factor 0.125 give 10250.
        if (this.inBackground) {
            if (this.backgroundSinceTime > 0) {
                long currentSwitchTime = SystemClock.elapsedRealtime();
                this.passedTime = (long) (this.passedTime + ((float) (currentSwitchTime - this.backgroundSinceTime)) * this.backgroundFactor);
                this.backgroundSinceTime = currentSwitchTime;
            } else {
                PowerSavingLog.debug("AppOptProgressCalculator", "backgroundSwitchTime is -1");
            }
        } else if (this.foregroundSinceTime > 0) {
            long currentSwitchTime2 = SystemClock.elapsedRealtime();
            this.passedTime = (long) (this.passedTime + ((float) (currentSwitchTime2 - this.foregroundSinceTime)) * this.foregroundFactor);
            this.foregroundSinceTime = currentSwitchTime2;
        } else {
            PowerSavingLog.debug("AppOptProgressCalculator", "foregroundSwitchTime is -1");
        }
        return this.passedTime;
    }

    /**
     * Without a prediction it returns the count ratio alone. Otherwise it always returns byTime
     * and sets the factors from the gap. When time lags the counts, both factors become the gap in
     * percent plus one: byTime 0.25 and byCount 0.5 give 26, so time catches up quickly. When time
     * leads, the background factor drops stepwise from 0.1 to 0.01 as the lead passes 0.03, 0.06,
     * 0.1 and 0.15, with the foreground factor three times it.
     */
    public float getProgress(int progress, int maximum) {
        float byTime = getTimeProgress();
        if (this.predictedTimeMillis <= 0) {
            PowerSavingLog.warn("AppOptProgressCalculator", "error to get predictTime");
            return computeRatio(progress, maximum);
        }
        float byCount = 0.0f;
        if (maximum > 0) {
            byCount = computeRatio(progress, maximum);
        }
        PowerSavingLog.debug("AppOptProgressCalculator", "getProgress byTime is " + byTime + " byCount is " + byCount + " factorForeground " + this.foregroundFactor + " factorBackground " + this.backgroundFactor);
        if (byTime <= byCount) {
            this.foregroundFactor = (float) (((int) ((byCount - byTime) * 100.0f)) + 1);
            this.backgroundFactor = this.foregroundFactor;
            return byTime;
        } else if (byTime - byCount < 0.03f) {
            // Example: byTime 0.50 and byCount 0.48 are a 0.02 lead, giving 0.1 in the background
            // and 0.3 in the foreground, so weighted time runs below real speed.
            this.backgroundFactor = 0.1f;
            this.foregroundFactor = this.backgroundFactor * 3.0f;
            return byTime;
        } else if (byTime - byCount < 0.06f) {
            this.backgroundFactor = 0.05f;
            this.foregroundFactor = this.backgroundFactor * 3.0f;
            return byTime;
        } else if (byTime - byCount < 0.1f) {
            this.backgroundFactor = 0.04f;
            this.foregroundFactor = this.backgroundFactor * 3.0f;
            return byTime;
        } else if (byTime - byCount < 0.15f) {
            this.backgroundFactor = 0.02f;
            this.foregroundFactor = this.backgroundFactor * 3.0f;
            return byTime;
        } else {
            this.backgroundFactor = 0.01f;
            this.foregroundFactor = this.backgroundFactor * 3.0f;
            return byTime;
        }
    }

    /**
     * current is not used. The work is posted to the same handler the timer uses, so finished is
     * set on that thread and the timer stops rescheduling. The service is stopped, a completion
     * notification is shown with singular or plural text chosen by total, and then the worker
     * thread is quit.
     */
    public void notifyFinished(int current, int total) {
        this.handler.post(() -> {
            finished = true;
            try {
                PowerSavingApplication.appContext.stopService(new Intent(PowerSavingApplication.appContext, AppDexOptForegroundService.class));
            } catch (Exception e) {
                PowerSavingLog.warn("AppOptProgressCalculator", "stopService failed " + e.getMessage());
            }
            Context context = PowerSavingApplication.appContext;
            int titleId = ResourceIds.appOptimizeNotificationTitle;
            NotificationUtils.showAppOptimizationNotification(context, titleId, String.format(context.getString(total == 1 ? ResourceIds.appOptimizeDoneSingle : ResourceIds.appOptimizeDoneMultiple, Integer.valueOf(total))), 4002, true);
            try {
                this.workThread.quitSafely();
            } catch (Exception e2) {
                PowerSavingLog.warn("AppOptProgressCalculator", "mHandlerThread quite " + e2.getMessage());
            }
        });
    }

    public void setListener(DexoptProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Posted rather than assigned directly, so the counts change on the handler's thread, where
     * the timer reads them.
     */
    public void updateCounts(int progress, int maximum) {
        this.handler.post(() -> {
            currentCount = progress;
            totalCount = maximum;
        });
    }

    /**
     * Resets the timing state, converts totalTime from minutes to milliseconds, and starts a new
     * worker thread whose handler replaces the current one for all later posts.
     */
    public void startTracking(long totalTime, boolean fromForeground) {
        this.finished = false;
        long currentTime = SystemClock.elapsedRealtime();
        this.startTime = currentTime;
        this.inBackground = !fromForeground;
        if (fromForeground) {
            this.foregroundSinceTime = currentTime;
        } else {
            this.backgroundSinceTime = currentTime;
        }
        this.predictedTimeMillis = TimeUnit.MINUTES.toMillis(totalTime);
        this.progress = 0.0f;
        this.passedTime = 0;
        this.workThread = new HandlerThread("AppOptProgressCalculator");
        this.workThread.start();
        this.handler = new Handler(this.workThread.getLooper());
        this.timeoutCount = 0;
        // The first tick fires one second after start, and each tick reschedules itself for
        // another second until finished is set or the thread is quit.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Counts consecutive ticks without counts or a listener; it is reset below when
                // both are present, so 60 idle ticks, about a minute, quit the worker thread.
                DexoptProgressCalculator.this.timeoutCount = DexoptProgressCalculator.this.timeoutCount + 1;
                if (DexoptProgressCalculator.this.timeoutCount >= 60) {
                    try {
                        PowerSavingLog.warn("AppOptProgressCalculator", "mHandlerThread quite in 60 times");
                        DexoptProgressCalculator.this.workThread.quitSafely();
                        return;
                    } catch (Exception e) {
                        PowerSavingLog.warn("AppOptProgressCalculator", "mHandlerThread quite " + e.getMessage());
                    }
                }
                if (!DexoptProgressCalculator.this.finished) {
                    if (DexoptProgressCalculator.this.totalCount > 0 && DexoptProgressCalculator.this.listener != null) {
                        DexoptProgressCalculator.this.timeoutCount = 0;
                        DexoptProgressCalculator.this.progress = DexoptProgressCalculator.this.getProgress(DexoptProgressCalculator.this.currentCount, DexoptProgressCalculator.this.totalCount);
                        // A value of 1.0 or more is not pushed; getTimeProgress stays below 1, but
                        // the count-only fallback can reach it, for example 12 of 12.
                        if (DexoptProgressCalculator.this.progress < 1.0f) {
                            try {
                                DexoptProgressCalculator.this.listener.onProgressChanged(DexoptProgressCalculator.this.currentCount, DexoptProgressCalculator.this.totalCount, DexoptProgressCalculator.this.progress);
                                Intent intent = new Intent(PowerSavingApplication.appContext, AppDexOptForegroundService.class);
                                intent.putExtra("channel_progress", DexoptProgressCalculator.this.progress);
                                // Each tick resends the progress to the foreground service under
                                // the "channel_progress" extra.
                                PowerSavingApplication.appContext.startForegroundService(intent);
                            } catch (Throwable throwable) {
                                PowerSavingLog.warn("AppOptProgressCalculator", "startForegroundService failed " + throwable.getMessage());
                            }
                        }
                    }
                    DexoptProgressCalculator.this.handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * A repeat of the current state only logs. Otherwise the switch is posted to handler, stamping
     * the new state with the current time and setting the other stamp to -1, so refreshPassedTime
     * weights from the moment of the switch.
     */
    public void switchBackground(boolean background) {
        if (this.inBackground == background) {
            PowerSavingLog.debug("AppOptProgressCalculator", "switchBackground is equal " + background);
        } else {
            this.handler.post(() -> {
                long currentTime = SystemClock.elapsedRealtime();
                this.backgroundSinceTime = background ? currentTime : -1;
                this.foregroundSinceTime = background ? -1 : currentTime;
                this.inBackground = background;
            });
        }
    }

    /**
     * Receives each tick's counts and fraction; the relay in ArtKeeperDexoptOptimizer registers
     * itself here.
     */
    public interface DexoptProgressListener {
        void onProgressChanged(int currentCount, int totalCount, float progress);
    }
}
