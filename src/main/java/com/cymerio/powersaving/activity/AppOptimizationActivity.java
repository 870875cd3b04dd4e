/*
 * Shows how many installed apps can be optimised on demand and the estimated time, then runs that
 * job through the ArtKeeperDexoptOptimizer singleton while a circular progress view and a sliding
 * app list animate its progress. onCreate builds the views, registers a battery receiver and reads
 * the running status; a background load of the package list and predicted time posts message 2,
 * which the handler turns into the loaded, optimising or complete screen. The start button resets
 * the shared counters and runs the list show animation, whose end starts the job; mCallback then
 * drives the list through scheduleNextItem, and onComplete leads to updateComplete. The static
 * counters sAppLocations, sLastItemCount, sLastItemTime and sAppNumsInit are shared across
 * instances and are updated from the main thread and from mCallback.
 */
package com.cymerio.powersaving.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorFilter;
import android.icu.text.NumberFormat;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.res2.ChartDimenIds;
import app.res2.LayoutIds;
import res.PluralIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.appoptimize.IAppOptimizeInterface;
import com.cymerio.powersaving.appoptimize.StartDexoptCallback;
import com.cymerio.powersaving.appoptimize.ArtKeeperDexoptOptimizer;
import com.cymerio.powersaving.appoptimize.DexoptProgressReceiver;
import com.cymerio.powersaving.fuelgauge.AppItemInfo;
import com.cymerio.powersaving.fuelgauge.OptimiseItemAdapter;
import com.cymerio.powersaving.fuelgauge.SlideInItemAnimator;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.BatteryBlurUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.SystemConfig;
import com.cymerio.powersaving.utils.DensityUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.FontUtils;
import com.cymerio.powersaving.utils.CountResult;
import com.cymerio.powersaving.view.CircleScheduleView;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.IconFilterUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.toolbar.VToolbar;

import power.stats.TaskExecutor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.ProgressListener;

import app.powersaving.report.StatisticsReporter;

import scroll.blur2.BlurAlphaListener;

public class AppOptimizationActivity extends BaseActivity implements BlurAlphaListener {

    private static final String TAG = "AppOptimizationActivity";

    /**
     * Time slot per list item in milliseconds: showOptimisedBatch divides elapsed time by it to
     * count how many items should have appeared, and it is also the first slide-in duration.
     */
    private static final long OPTIMISE_INTERVAL = 350L;

    private VGridRelativeLayout mRootLayout;

    private CircleScheduleView mCircleView;

    private TextView mTitleText;

    private TextView mSummaryText;

    private VButton mStartOptimiseBtn;

    private TextView mBatteryHint;

    private ScrollView mScrollView;

    private LinearLayout mContentLayout;

    private LinearLayout mListContainer;

    private TextView mProgressText;

    private VDivider mDivider;

    private VRecyclerView mAppListRecyclerView;

    private ValueAnimator mShowAnimator;

    private ValueAnimator mHideAnimator;

    private ValueAnimator mAlphaAnimator;

    private OptimiseItemAdapter mOptimiseAdapter;

    private BatteryBlurUtils mBlurHelper;

    private SlideInItemAnimator mItemAnimator;

    /**
     * Fallback that calls startOptimise if the show animator has not ended within 800 ms; created
     * once and reused.
     */
    private Runnable mProgressTimeoutRunnable;
    /**
     * Adds leftover items every 30 ms after completion; it reposts itself until sAppLocations
     * reaches the list size.
     */
    private Runnable mAutoAdvanceRunnable;
    /**
     * Adds one item to the list; null means no step is pending, and scheduleNextItem creates a new
     * one only in that case.
     */
    private Runnable mNextItemRunnable;
    /**
     * Count snapshot read on a background thread and consumed by the STATE_OPTIMISING message on
     * the main thread.
     */
    private CountResult mCurrentCount;

    /**
     * Value of sAppLocations seen at the previous progress callback; onProgressChanged compares
     * the two to find a list that has stopped moving.
     */
    private static int sLastItemCount = 0;
    /**
     * Number of items already shown, which is also the index of the next item in
     * getOptimizingPackages().
     */
    public static int sAppLocations = 0;
    /**
     * Wall-clock time of the last added item, or of the last resetProgress; showOptimisedBatch
     * measures elapsed time from it.
     */
    private static long sLastItemTime = 0;

    /**
     * The current count reported by onStart; the item animator subtracts sAppLocations from it to
     * get the remaining items.
     */
    private static int sAppNumsInit = 0;

    /**
     * Screen state; the battery receiver acts only while it is STATE_LOADED, and the item animator
     * stops pacing once it is STATE_COMPLETE.
     */
    private int mState;
    private final int STATE_LOADING = 1;
    private final int STATE_LOADED = 2;
    private final int STATE_IDLE = 3;
    private final int STATE_COMPLETE = 4;
    private final int STATE_OPTIMISING = 5;
    private final int STATE_STOPPED = 6;
    /**
     * Snapshot of the optimizer status, taken in loadOptimiseState and again in onRestart;
     * onResume reads the cached value.
     */
    private IAppOptimizeInterface.DexoptStatus mOptimiseStatus;
    /**
     * Sticky battery intent returned by registerReceiver, so its level is the one at registration;
     * later level changes reach mComReceiver instead.
     */
    private Intent mBatterIntent;
    /**
     * Set from the "isComplete" launch extra; message 2 then shows the completed screen with the
     * list size and clears it.
     */
    private boolean mOptimiseResultFromNotify = false;
    /**
     * Replaced on a background thread in loadOptimiseState; until then it is the empty list, so
     * sizes read earlier are 0.
     */
    private List mOptimiseList = new ArrayList();
    /**
     * Predicted time in seconds, since loadOptimiseState multiplies the optimizer's prediction by
     * 60 before formatDuration uses it.
     */
    private long mOptimiseTime;
    private boolean mIsForeground = false;
    /**
     * Current slide-in duration in milliseconds, retuned by the item animator callback between 200
     * and 350.
     */
    private int mSlideDownAnimatorDuration = (int) OPTIMISE_INTERVAL;
    private boolean mIsAnimatorDisabled = false;

    /**
     * Battery updates matter only on the loaded screen; in every other state the button and hint
     * are left alone. The threshold matches updateLoaded: level 20 disables the button with the
     * low-battery tip, level 21 enables it. The power-save-mode action is registered too but is
     * ignored here.
     */
    private final BroadcastReceiver mComReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                try {
                    if (mState == STATE_LOADED) {
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        if (level <= 20) {
                            mStartOptimiseBtn.setEnabled(false);
                            mBatteryHint.setText(ResourceIds.lowBatteryTip);
                        } else {
                            mStartOptimiseBtn.setEnabled(true);
                            mBatteryHint.setText(ResourceIds.optimiseTip);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while updating the views is logged and dropped, so a bad
                    // broadcast does not end the activity.
                    PowerSavingLog.error(TAG, "Exception : " + e.getMessage());
                }
            }
        }
    };

    /**
     * Runs on the main looper and handles two codes: 2, posted when the background load ends, and
     * STATE_OPTIMISING, posted after a count snapshot.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PowerSavingLog.debug(TAG, " handleMessage" + msg.what);
            if (msg.what == 2) {
                // Opened from the completion notification: show the completed screen with the
                // loaded list size, then clear the flag.
                if (mOptimiseResultFromNotify) {
                    updateComplete(mOptimiseList.size(), true, false, false);
                    mOptimiseResultFromNotify = false;
                    return;
                }
                // A job is already running, e.g. when the screen is reopened mid-run, so the
                // current count is read off the main thread before the optimising view is rebuilt.
                if (mOptimiseStatus == IAppOptimizeInterface.DexoptStatus.OPTIMIZING) {
                    TaskExecutor.executeBackground(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentCount = ArtKeeperDexoptOptimizer.getInstance().getCurrentOptCount();
                            mHandler.sendEmptyMessage(STATE_OPTIMISING);
                        }
                    });
                    return;
                } else {
                    updateLoaded();
                    return;
                }
            }
            // Rebuilds the running screen from the snapshot: progress, circle offset, expanded
            // list and the list catch-up by elapsed time.
            if (msg.what == STATE_OPTIMISING && mCurrentCount != null) {
                updateOptimising((Integer) mCurrentCount.count, (Integer) mCurrentCount.total,
                        (Float) mCurrentCount.progress);
                mCircleView.refreshOffsetY();
                expandList();
                showOptimisedBatch();
            }
        }
    };

    /**
     * Passed to startDexoptJob and registered in onStart; it may be called off the main thread, so
     * its view updates are posted to mHandler.
     */
    private StartDexoptCallback mCallback = new StartDexoptCallback() {
        @Override
        public void onComplete(int current, int total) {
            PowerSavingLog.debug(TAG, "onComplete current: " + current + "total :" + total);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the job's total as the app count, so the summary shows the plural
                    // "optimised" text.
                    updateComplete(total, false, false, false);
                    // Replaces the listener from expandList or startListShowAnimator that consumed
                    // every touch; returning false lets the scroll view scroll again.
                    mScrollView.setOnTouchListener((v, event) -> false);
                }
            });
        }

        @Override
        public void onProgressChanged(int current, int total, float progress) {
            StartDexoptCallback.super.onProgressChanged(current, total, progress);
            PowerSavingLog.debug(TAG, "onProgressChanged current: " + current + "total /" + total);
            // Stall check: if the list has not moved since the last callback while the job reports
            // more apps done, and the screen is visible, the pending step is dropped and a fresh
            // chain is started. Example: the previous callback saw 5 shown and now 5 are still
            // shown with current 8, so it reschedules; if 6 are shown, sLastItemCount just becomes
            // 6.
            if (sLastItemCount == sAppLocations && sLastItemCount < current && mIsForeground) {
                mHandler.removeCallbacks(mNextItemRunnable);
                mNextItemRunnable = null;
                scheduleNextItem(total);
            } else {
                sLastItemCount = sAppLocations;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateOptimising(current, total, progress);
                }
            });
        }

        @Override
        public void onStart(int current, int total, String packageName) {
            PowerSavingLog.debug(TAG, "onStart packageName: " + packageName + "current: " + current + "total /" + total);
            // Records the job's starting count for the remaining-items math and starts adding list
            // items.
            sAppNumsInit = current;
            scheduleNextItem(total);
        }
    };

    // Utility methods.
    private String formatDuration(long timeSeconds) {
        if (timeSeconds < 60) {
            return String.format(getString(timeSeconds == 1 ? ResourceIds.secondFormat : ResourceIds.secondsFormat), Long.valueOf(timeSeconds));
        }
        final long minutes = timeSeconds / 60;
        long seconds;
        if (minutes == 1) {
            seconds = timeSeconds % 60;
            return String.format(getString(seconds == 1 ? ResourceIds.minuteSecondFormat : ResourceIds.minuteSecondsFormat), minutes, seconds);
        }
        seconds = timeSeconds % 60;
        return String.format(getString(seconds == 1 ? ResourceIds.minutesSecondFormat : ResourceIds.minutesSecondsFormat), minutes, seconds);
    }

    /**
     * Y position for the top of the list: the bottom of the circle's largest area plus a gap,
     * minus the circle's travel distance when hasSlideDistance is true. Returns 0 without a circle
     * view.
     */
    private int computeListTop(boolean hasSlideDistance) {
        if (mCircleView != null) {
            int top = (int) (mCircleView.getMaxCircleArea().bottom + getResources().getDimension(ChartDimenIds.listGap));
            return hasSlideDistance ? top - mCircleView.getMaxDistance() : top;
        }
        return 0;
    }

    /**
     * Catches the list up to elapsed time: 1200 ms since the last item gives perSum 3, so 4 shown
     * becomes min(size - 1, 7). The max with 0 covers an empty list, where size - 1 is -1. It then
     * shows at most the 10 items before sAppLocations, newest first; with 12 shown, indices 11
     * down to 2. Finally it restarts the pacing chain with the receiver's total.
     */
    private void showOptimisedBatch() {
        long now = System.currentTimeMillis();
        int perSum = (int) ((now - sLastItemTime) / OPTIMISE_INTERVAL);
        List<AppItemInfo> appListHide = ArtKeeperDexoptOptimizer.getInstance().getOptimizingPackages();
        sAppLocations = Math.min(appListHide.size() - 1, sAppLocations + perSum);
        sAppLocations = Math.max(sAppLocations, 0);
        List<AppItemInfo> appList = new ArrayList<>();
        for (int i = Math.max(sAppLocations - 10, 0); i < sAppLocations; i++) {
            AppItemInfo itemInfo = appListHide.get(i);
            itemInfo.setChecked(true);
            appList.add(0, itemInfo);
        }
        mOptimiseAdapter.replaceItems(appList);
        mHandler.removeCallbacks(mNextItemRunnable);
        mNextItemRunnable = null;
        scheduleNextItem(DexoptProgressReceiver.totalCount);
    }

    /**
     * Computes the toolbar blur once, posts a one-pixel upward scroll after layout, then
     * recomputes the blur on every scroll change.
     */
    private void setupScrollListener() {
        mBlurHelper = new BatteryBlurUtils();
        mBlurHelper.calculateBlur(mScrollView, ((int) getResources().getDimension(ChartDimenIds.scrollInset)), 0, toolbar, null, this);
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollBy(0, -1);
            }
        });
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mBlurHelper.calculateBlur(mScrollView, ((int) getResources().getDimension(ChartDimenIds.scrollInset)), 0, toolbar, null, AppOptimizationActivity.this);
            }
        });
    }

    // Initialization methods.
    private void loadOptimiseState() {
        mIsAnimatorDisabled = CommonUtils.isAnimationDisabled(this);
        PowerSavingLog.debug(TAG, "mIsAnimatorDisabled = " + mIsAnimatorDisabled);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cymerio.secure.power_save_mode_changed");
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mBatterIntent = registerReceiver(mComReceiver, filter, SystemConfig.getReceiverExportedFlag());
        mOptimiseStatus = ArtKeeperDexoptOptimizer.getInstance().getRunningStatus();
        boolean isDarkMode = FontScaleUtils.isDarkMode(this.getApplicationContext());
        ColorFilter mForeFilter = IconFilterUtils.getNightModeFilter(isDarkMode);
        ArtKeeperDexoptOptimizer.getInstance().applyColorFilter(mForeFilter, isDarkMode);
        mOptimiseResultFromNotify = new IntentExtras(this.getIntent()).getBooleanExtra("isComplete", false);
        // Already optimised, and not opened from the notification: show the finished screen at
        // once with 0 apps; isAdvance hides the list and the battery hint.
        if (mOptimiseStatus == IAppOptimizeInterface.DexoptStatus.OPTIMIZED_AUTO && !mOptimiseResultFromNotify) {
            updateComplete(0L, true, true, false);
        } else if (mOptimiseStatus == IAppOptimizeInterface.DexoptStatus.OPTIMIZED_MANUAL && !mOptimiseResultFromNotify) {
            updateComplete(0L, false, true, false);
        } else {
            // Only NOT_OPTIMIZED shows the loading animation; other statuses, or a launch from the
            // notification, go straight to the background load.
            if (mOptimiseStatus == IAppOptimizeInterface.DexoptStatus.NOT_OPTIMIZED) {
                updateLoading();
            }
            TaskExecutor.executeBackground(new Runnable() {
                @Override
                public void run() {
                    mOptimiseList = ArtKeeperDexoptOptimizer.getInstance().getDexoptPackages();
                    mOptimiseTime = ArtKeeperDexoptOptimizer.getInstance().getPredictDexoptTime(mOptimiseList) * 60;
                    PowerSavingLog.debug(TAG, "mOptimiseList nums = " + mOptimiseList.size() + " mOptimiseTime: "
                                    + mOptimiseTime);
                    mHandler.sendEmptyMessage(2);
                }
            });
        }
        // The circle view reports its reveal: each alpha change shows the content, re-applies the
        // battery threshold from the sticky intent and fades the content in. Top changes move the
        // summary text to the circle's top plus statusGap, posted so the layout params are set
        // outside the callback.
        this.mCircleView.setOnListener(new ProgressListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                if (mContentLayout != null && mStartOptimiseBtn != null) {
                    mContentLayout.setVisibility(View.VISIBLE);
                    int level = mBatterIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    if (level > 20) {
                        mStartOptimiseBtn.setEnabled(true);
                        mBatteryHint.setText(ResourceIds.optimiseTip);
                    } else {
                        mStartOptimiseBtn.setEnabled(false);
                        mBatteryHint.setText(ResourceIds.lowBatteryTip);
                    }
                    mContentLayout.setAlpha(alpha);
                }
            }

            @Override
            public void onTopChanged(final int top) {
                if (mSummaryText != null && mTitleText != null) {
                    mSummaryText.post(new Runnable() {
                        @Override
                        public void run() {
                            int newTop = (int) (top + getResources().getDimension(ChartDimenIds.statusGap));
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSummaryText.getLayoutParams();
                            params.topMargin = newTop;
                            mSummaryText.setLayoutParams(params);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the toolbar that initViews looked up, so it must run after it. Back navigation finishes
     * the activity, and a title tap calls fullScroll on the scroll view when it exists.
     */
    private void initToolbar() {
        if (toolbar != null) {
            toolbar.setTitle(getString(ResourceIds.appOptimizationTitle));
            toolbar.bringToFront();
            toolbar.setViewBlurEnabled(true);
            toolbar.setNavigationIcon(3859);
            toolbar.setNavigationContentDescription(getString(ResourceIds.navigateBack));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mScrollView != null) {
                        mScrollView.fullScroll(33);
                    }
                }
            });
            setupToolbar();
        }
    }

    /**
     * Looks up every view before the toolbar, scroll and state setup use them. The adapter's
     * insert listener scrolls to position 0, so the newest item, added at the top, stays visible.
     */
    private void initViews() {
        setContentView(LayoutIds.appOptimization);
        CommonUtils.applySystemColorToView(findViewById(ViewIds.rootContainer));
        mRootLayout = findViewById(ViewIds.gridLayout);
        applyGridLayout(mRootLayout);
        toolbar = findViewById(ViewIds.toolbar);
        mCircleView = findViewById(ViewIds.circleView);
        mTitleText = findViewById(ViewIds.titleText);
        mSummaryText = findViewById(ViewIds.summaryText);
        mStartOptimiseBtn = findViewById(ViewIds.startButton);
        adjustButtonWidth();
        mBatteryHint = findViewById(ViewIds.batteryHint);
        mScrollView = findViewById(ViewIds.scrollView);
        mContentLayout = findViewById(ViewIds.contentLayout);
        CommonUtils.applySystemColorToView(mContentLayout);
        mListContainer = findViewById(ViewIds.listContainer);
        mProgressText = findViewById(ViewIds.progressText);
        mDivider = findViewById(ViewIds.divider);
        mAppListRecyclerView = findViewById(ViewIds.recyclerView);
        FontUtils.setFontWeight(PowerSavingApplication.appContext, mSummaryText, 5);
        FontUtils.setFontWeight(PowerSavingApplication.appContext, mTitleText, 5);
        FontUtils.setFontWeight(PowerSavingApplication.appContext, mProgressText, 5);
        FontUtils.setFontWeight(PowerSavingApplication.appContext, mBatteryHint, 5);
        CommonUtils.setClickDrawableBackground(mAppListRecyclerView, PowerSavingApplication.appContext, 1);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mOptimiseAdapter = new OptimiseItemAdapter();
        mOptimiseAdapter.setInsertListener(new OptimiseItemAdapter.OnInsertListener() {
            @Override
            public void onInserted() {
                mAppListRecyclerView.scrollToPosition(0);
            }
        });
        mAppListRecyclerView.setLayoutManager(manager);
        mAppListRecyclerView.setAdapter(mOptimiseAdapter);
        mItemAnimator = new SlideInItemAnimator(() -> {
            PowerSavingLog.debug(TAG, "SlideDownItemAnimator onAnimationEnd sAppLocations = " + sAppLocations);
            // Each finished slide-in schedules the next item, so items arrive one animation apart;
            // the chain stops when no step is pending or the job is complete. Fewer remaining
            // items means a longer slide: 50 left gives 200 ms, 30 gives 250, 20 gives 300, and 10
            // or 3 give 350.
            if (mHandler != null && mNextItemRunnable != null && mItemAnimator != null && mState != STATE_COMPLETE) {
                // The fewer items remain, the slower each one slides in.
                int leftItem = Math.max(sAppNumsInit - sAppLocations, 0);
                if (leftItem > 45) {
                    mSlideDownAnimatorDuration = 200;
                } else if (leftItem > 25) {
                    mSlideDownAnimatorDuration = 250;
                } else if (leftItem > 15) {
                    mSlideDownAnimatorDuration = 300;
                } else if (leftItem >= 8) {
                    mSlideDownAnimatorDuration = 350;
                } else {
                    mSlideDownAnimatorDuration = 350;
                }
                mItemAnimator.setAnimationDuration(mSlideDownAnimatorDuration);
                mHandler.removeCallbacks(mNextItemRunnable);
                mHandler.postDelayed(mNextItemRunnable, mSlideDownAnimatorDuration);
            }
        }, mSlideDownAnimatorDuration);
        mAppListRecyclerView.setItemAnimator(mItemAnimator);
        // Resets the shared counters so elapsed time is counted from this click, then starts the
        // circle reset and the list show animation, which leads to startOptimise.
        mStartOptimiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PowerSavingLog.debug(TAG, "mStartOptimiseBtn onclick");
                resetProgress();
                mCircleView.startResetAnimation();
                startListShowAnimator();
            }
        });
    }

    /**
     * Applies the task bar padding as bottom padding on the root container and keeps its other
     * paddings.
     */
    @Override
    protected void setTaskBarMargin(int padding) {
        super.setTaskBarMargin(padding);
        View rootView = findViewById(ViewIds.rootContainer);
        if (rootView != null) {
            rootView.setPadding(rootView.getPaddingStart(), rootView.getPaddingTop(), rootView.getPaddingEnd(), padding);
        }
    }

    /**
     * Puts the system top inset into the grid layout's top padding and keeps the other three
     * sides.
     */
    @Override
    protected void applyTopInset(int offset, int topPadding) {
        super.applyTopInset(offset, topPadding);
        if (mRootLayout != null) {
            mRootLayout.setPadding(mRootLayout.getPaddingLeft(), topPadding,
                    mRootLayout.getPaddingRight(), mRootLayout.getPaddingBottom());
        }
    }

    /**
     * The density override is applied only after the base context is attached, so later resource
     * lookups see it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DensityUtils.applyDensityOverride(this);
    }

    /**
     * Clears every pending handler callback and message, including the pacing steps and the
     * delayed completion runnables. The show animator loses its listeners before end(), so ending
     * it here cannot call startOptimise; ending the hide animator still runs its end listener.
     */
    private void stopAnimations() {
        mHandler.removeCallbacksAndMessages(null);
        if (mAlphaAnimator != null) {
            mAlphaAnimator.end();
        }
        if (mHideAnimator != null) {
            mHideAnimator.end();
        }
        if (mShowAnimator != null) {
            mShowAnimator.removeAllListeners();
            mShowAnimator.end();
        }
        if (mAppListRecyclerView != null) {
            mAppListRecyclerView.clearAnimation();
        }
        if (mAppListRecyclerView != null) {
            mAppListRecyclerView.clearAnimation();
        }
        if (mOptimiseAdapter != null) {
            mOptimiseAdapter.release();
        }
    }

    /**
     * Zeroes the shared counters and stamps the current time, so showOptimisedBatch counts elapsed
     * items from this moment.
     */
    private void resetProgress() {
        sAppLocations = 0;
        sLastItemCount = 0;
        sLastItemTime = System.currentTimeMillis();
    }

    /**
     * Synchronized because both mCallback and the main thread call it. It creates and posts a step
     * only when none is pending; a step that exists keeps its chain, which the item animator
     * continues. If every item is shown, any pending step is cancelled.
     */
    private synchronized void scheduleNextItem(final int total) {
        if (mOptimiseAdapter == null || mProgressText == null) {
            return;
        }
        List<AppItemInfo> apps = ArtKeeperDexoptOptimizer.getInstance().getOptimizingPackages();
        if (sAppLocations < apps.size()) {
            if (mNextItemRunnable == null) {
                mNextItemRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PowerSavingLog.debug(TAG, "setGridItem appList.size(): " + apps.size() + " sAppLocations :"
                                        + sAppLocations);
                        if (apps.size() > sAppLocations) {
                            AppItemInfo item = apps.get(sAppLocations);
                            // Every item is checked except the last of the list (or the only one):
                            // with 5 apps, indices 0 to 3 are checked and index 4 is not.
                            boolean checked = apps.size() != 1
                                    && sAppLocations != apps.size() - 1;
                            item.setChecked(checked);
                            mOptimiseAdapter.addItem(item, true, false);
                            sAppLocations++;
                            sLastItemTime = System.currentTimeMillis();

                            // Locale-aware digits for the "shown/total" progress text.
                            NumberFormat numformat = NumberFormat.getInstance();
                            String appLocations = numformat.format(sAppLocations);
                            String total1 = numformat.format(total);

                            String progressText = getString(ResourceIds.optimising) + " " + appLocations + "/" + total1;
                            mProgressText.setText(progressText);

                            // Drops the icon of the item 10 positions back, the same depth as
                            // showOptimisedBatch's window: with 15 shown, index 5 loses its icon.
                            int iconIndex = sAppLocations - 10;
                            if (iconIndex >= 0) {
                                apps.get(iconIndex).setIcon(null);
                            }
                            return;
                        }
                        // No items are left: the chain ends, and clearing the field lets the next
                        // scheduleNextItem start a new one.
                        mHandler.removeCallbacks(mNextItemRunnable);
                        mNextItemRunnable = null;
                    }
                };
                mHandler.post(mNextItemRunnable);
            }
        } else {
            mHandler.removeCallbacks(mNextItemRunnable);
            mNextItemRunnable = null;
        }
    }

    /**
     * Restores the expanded list for a job already running: the container sits at the list top
     * without the slide offset, the recycler height spans down to the content layout, and both
     * views consume every touch until onComplete releases the scroll view.
     */
    private void expandList() {
        mListContainer.setVisibility(View.VISIBLE);
        int contentLayoutTop = (int) mContentLayout.getY();
        int top = computeListTop(false);
        ViewGroup.LayoutParams params = mAppListRecyclerView.getLayoutParams();
        params.height = Math.abs(top - contentLayoutTop);
        mAppListRecyclerView.setMinimumHeight(Math.abs(top - contentLayoutTop));
        mScrollView.setOnTouchListener((v, event) -> {
            return true;
        });
        mAppListRecyclerView.setOnTouchListener((v, event) -> {
            return true;
        });
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mListContainer.getLayoutParams();
        p.topMargin = top;
        mListContainer.setLayoutParams(p);
        mProgressText.setAlpha(1.0f);
        mDivider.setAlpha(1.0f);
    }

    private void setButtonWidth(int width) {
        if (mStartOptimiseBtn != null) {
            ViewGroup.LayoutParams layoutParams = mStartOptimiseBtn.getLayoutParams();
            layoutParams.width = width;
            mStartOptimiseBtn.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only large screens get a fixed width, 310 dp in landscape and 264 dp in portrait; other
     * devices keep the layout width.
     */
    private void adjustButtonWidth() {
        if (DeviceTypeUtils.isLargeScreen()) {
            if (DeviceTypeUtils.isLandscape()) {
                setButtonWidth(VDensityUtils.dp2Px(310.0f));
            } else {
                setButtonWidth(VDensityUtils.dp2Px(264.0f));
            }
        }
    }

    /**
     * Fades the title and summary in over 350 ms, undoing the zero alpha that updateComplete sets
     * for a non-zero count.
     */
    private void fadeInSummary() {
        this.mAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.mAlphaAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        this.mAlphaAnimator.setDuration(350L);
        this.mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (value instanceof Float) {
                    float alpha = ((Float) value).floatValue();
                    mSummaryText.setAlpha(alpha);
                    mTitleText.setAlpha(alpha);
                }
            }
        });
        this.mAlphaAnimator.start();
    }

    /**
     * Slides the list container's top margin from the list top down to the content layout top over
     * 400 ms. Divider and hint alpha follow 1 - (h - top) / (contentTop - top): with top 600 and
     * contentTop 1000, h 800 gives 0.5. At the end the list and hint are hidden.
     */
    private void startListHideAnimator() {
        if (mListContainer == null || mDivider == null || mProgressText == null || mTitleText == null) {
            PowerSavingLog.debug(TAG, "startListHideAnimator null !");
            return;
        }
        final int[] heightArray = new int[2];
        int contentLayoutTop = (int) mContentLayout.getY();
        final int top = computeListTop(true);
        heightArray[0] = top;
        heightArray[1] = contentLayoutTop;
        this.mHideAnimator = ValueAnimator.ofInt(heightArray);
        this.mHideAnimator.setInterpolator(new PathInterpolator(0.25f, 0.09f, 0.25f, 1.0f));
        this.mHideAnimator.setDuration(400L);
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListContainer.getLayoutParams();
        this.mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (value instanceof Integer) {
                    int height = ((Integer) value).intValue();
                    params.topMargin = height;
                    mListContainer.setLayoutParams(params);
                    float alpha = 1.0f - ((height * 1.0f) - top) / (contentLayoutTop - top);
                    mDivider.setAlpha(alpha);
                    mBatteryHint.setAlpha(alpha);
                }
            }
        });
        this.mHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mListContainer.setVisibility(View.GONE);
                mBatteryHint.setVisibility(View.GONE);
            }
        });
        this.mHideAnimator.start();
    }

    /**
     * Reverse of the hide animation: the margin moves from the content layout top up to the list
     * top, fading the progress text and divider from 0 to 1 and showing "optimising 0/N". The job
     * starts from onAnimationEnd, or from the 800 ms fallback if that end has not arrived; the end
     * removes the fallback so that normally only one start happens.
     */
    private void startListShowAnimator() {
        if (mListContainer == null || mContentLayout == null || mProgressText == null || mDivider == null) {
            PowerSavingLog.debug(TAG, "startListShowAnimator null !");
            return;
        }
        if (mProgressTimeoutRunnable == null) {
            mProgressTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mShowAnimator != null) {
                        startOptimise();
                    }
                }
            };
        }
        mHandler.postDelayed(mProgressTimeoutRunnable, 800L);
        mListContainer.setVisibility(View.VISIBLE);
        final int[] heightArray = new int[2];
        int contentLayoutTop = (int) mContentLayout.getY();
        final int top = computeListTop(true);
        // The recycler height is fixed to the full travel distance before the animation, so the
        // margin change alone moves it.
        ViewGroup.LayoutParams params = mAppListRecyclerView.getLayoutParams();
        int height = top - contentLayoutTop;
        heightArray[0] = contentLayoutTop;
        heightArray[1] = top;
        params.height = Math.abs(height);
        mAppListRecyclerView.requestLayout();
        mAppListRecyclerView.setMinimumHeight(Math.abs(top - contentLayoutTop));
        // Touches on the scroll view and the list are consumed until onComplete replaces the
        // scroll view listener.
        mScrollView.setOnTouchListener((v, event) -> {
            return true;
        });
        mAppListRecyclerView.setOnTouchListener((v, event) -> {
            return true;
        });
        this.mShowAnimator = ValueAnimator.ofInt(heightArray);
        this.mShowAnimator.setInterpolator(new PathInterpolator(0.25f, 0.09f, 0.25f, 1.0f));
        this.mShowAnimator.setDuration(400L);
        mProgressText.setVisibility(View.VISIBLE);
        final ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) mListContainer.getLayoutParams();
        this.mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (value instanceof Integer) {
                    int height2 = ((Integer) value).intValue();
                    params2.topMargin = height2;
                    mListContainer.setLayoutParams(params2);
                    float alpha = 1.0f - ((height2 * 1.0f) - top) / (contentLayoutTop - top);
                    String progressText = getString(ResourceIds.optimising) + " 0/" + mOptimiseList.size();
                    mProgressText.setText(progressText);
                    mProgressText.setAlpha(alpha);
                    mDivider.setAlpha(alpha);
                }
            }
        });
        this.mShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.removeCallbacks(mProgressTimeoutRunnable);
                startOptimise();
            }
        });
        this.mShowAnimator.start();
    }

    /**
     * Shows 0% and catches up the list, then starts the job on the executor with mCallback and
     * reports the duration statistic. The elapsed time since the click counts here: after the 400
     * ms animation, perSum is 1, so the window may already advance by one item.
     */
    private void startOptimise() {
        PowerSavingLog.debug(TAG, "startOptimise");
        updateOptimising(0, mOptimiseList.size(), 0.0f);
        showOptimisedBatch();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean isRunningSuccess = ArtKeeperDexoptOptimizer.getInstance().startDexoptJob(mCallback);
                PowerSavingLog.debug(TAG, "isRunningSuccess: " + isRunningSuccess);
                StatisticsReporter.reportDuration("1", -1, "-1", -1L);
            }
        });
    }

    /**
     * appNums is the completed count, isAuto selects the automatic texts, isAdvance marks a job
     * finished before this screen opened, and isRestore marks a return via onRestart. The button
     * becomes "complete" and finishes the activity, and the circle shows 100%. With no advance,
     * notification or restore, the list drains, the circle runs to the end, the list hides at 1500
     * ms and the summary fades in at 2000 ms.
     */
    private void updateComplete(long appNums, boolean isAuto, boolean isAdvance, boolean isRestore) {
        if (mAppListRecyclerView != null && mTitleText != null && mSummaryText != null && mStartOptimiseBtn != null && mBatteryHint != null && mCircleView != null) {
            PowerSavingLog.debug(TAG, "updateComplete appNums: " + appNums + "  auto: " + isAuto + "  isAdvance: "
                            + isAdvance);
            mState = STATE_COMPLETE;
            mSummaryText.setVisibility(View.VISIBLE);
            String summaryText = "";
            // With 0 apps only the automatic case shows a title; the summary picks the automatic
            // or manual text when finished in advance, else the general text.
            if (appNums == 0) {
                if (isAuto) {
                    mTitleText.setVisibility(View.VISIBLE);
                    mTitleText.setText(ResourceIds.autoOptimizedTitle);
                } else {
                    mTitleText.setVisibility(View.GONE);
                }
                if (isAdvance) {
                    summaryText = getString(isAuto ? ResourceIds.autoOptimizedSummary : ResourceIds.manualOptimizedSummary);
                } else {
                    summaryText = getString(ResourceIds.optimizedSummary);
                }
                mSummaryText.setText(summaryText);
            } else {
                mTitleText.setVisibility(View.VISIBLE);
                summaryText = getResources().getQuantityString(PluralIds.optimiseCount, (int) appNums, (int) appNums);
                // For a live completion the texts start transparent so fadeInSummary can reveal
                // them later; the notification and restore paths show them at once.
                if (!mOptimiseResultFromNotify && !isRestore) {
                    mSummaryText.setAlpha(0.0f);
                    mTitleText.setAlpha(0.0f);
                }
                mTitleText.setText(summaryText);
            }
            mStartOptimiseBtn.setVisibility(View.VISIBLE);
            mStartOptimiseBtn.setEnabled(true);
            mStartOptimiseBtn.setText(getString(ResourceIds.complete));
            mStartOptimiseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mCircleView.setBottomSum("");
            mCircleView.setBottomStr("");
            mCircleView.setCenterSumText("");
            mCircleView.setStatus(CircleScheduleView.STATUS.OPTIMISING);
            mCircleView.setCenterText("100", "100%");
            if (isAdvance || mOptimiseResultFromNotify || isRestore) {
                mBatteryHint.setVisibility(View.GONE);
                mCircleView.showFinalState();
                mListContainer.setVisibility(View.GONE);
                return;
            } else {
                List<AppItemInfo> appList = ArtKeeperDexoptOptimizer.getInstance().getOptimizingPackages();

                // 彻底取消动画
                mAppListRecyclerView.setItemAnimator(null);

                // Items still missing are added every 30 ms without the pacing chain: 20 missing
                // items take about 600 ms, well before the list hides at 1500 ms.
                if (sAppLocations < appList.size()) {
                    mHandler.removeCallbacks(mNextItemRunnable);
                    if (mAutoAdvanceRunnable == null) {
                        mAutoAdvanceRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (sAppLocations >= appList.size()) return;

                                // 1. 获取下一个应用数据
                                AppItemInfo item = appList.get(sAppLocations);
                                item.setChecked(true);

                                // 2. 强制滚动到顶部
                                mAppListRecyclerView.scrollToPosition(0);

                                // 3. 添加数据
                                mOptimiseAdapter.addItem(item, false, true);

                                sAppLocations++;

                                // 更新计数
                                mProgressText.setText(getString(ResourceIds.optimising) +
                                        " " + sAppLocations + "/" + DexoptProgressReceiver.totalCount);

                                // 4. 30ms 后处理下一条
                                mHandler.postDelayed(mAutoAdvanceRunnable, 30);
                            }
                        };

                        mHandler.postDelayed(mAutoAdvanceRunnable, 30);
                    }
                }

                mCircleView.cancelPendingCallbacks();
                mCircleView.startProgressToEnd();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startListHideAnimator();
                    }
                }, 1500);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Moves the summary just below the circle's smallest area, then fades it
                        // in; resetProgress zeroes the counters once the list is gone.
                        int top = (int) (mCircleView.getMinCircleArea().bottom
                                + getResources().getDimension(ChartDimenIds.statusGap));
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSummaryText.getLayoutParams();
                        params.topMargin = top;
                        mSummaryText.setLayoutParams(params);
                        mSummaryText.setVisibility(View.VISIBLE);
                        mTitleText.setVisibility(View.VISIBLE);
                        fadeInSummary();
                        resetProgress();
                    }
                }, 2000);
            }
        } else {
            PowerSavingLog.debug(TAG, "updateComplete null !");
        }
    }

    /**
     * Loaded screen: the count in the circle's center, the estimated time, and the button enabled
     * only above 20% battery. The content description joins count, label, estimate and duration
     * for accessibility. With animations disabled the circle jumps to its final state, otherwise
     * its loading loop is stopped.
     */
    private void updateLoaded() {
        if (mCircleView != null && mStartOptimiseBtn != null && mBatteryHint != null) {
            PowerSavingLog.debug(TAG, "updateLoaded");
            mState = STATE_LOADED;
            int level = mBatterIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int optimiseCount = mOptimiseList.size();
            mCircleView.setCenterText(NumberFormat.getInstance().format(optimiseCount),
                    String.format(getString(ResourceIds.appCountFormat), Integer.valueOf(optimiseCount)));
            mCircleView.setCenterSumText(getString(ResourceIds.appsCanOptimise));
            mCircleView.setBottomSum(formatDuration(mOptimiseTime));
            mStartOptimiseBtn.setVisibility(View.VISIBLE);
            mBatteryHint.setVisibility(View.VISIBLE);
            if (level <= 20) {
                mStartOptimiseBtn.setEnabled(false);
                mBatteryHint.setText(ResourceIds.lowBatteryTip);
            } else {
                mStartOptimiseBtn.setEnabled(true);
                mBatteryHint.setText(ResourceIds.optimiseTip);
            }
            mCircleView.setContentDescription(
                    String.format(getString(ResourceIds.appCountFormat), Integer.valueOf(optimiseCount))
                            + getString(ResourceIds.appsCanOptimise)
                            + getString(ResourceIds.estimatedTime)
                            + formatDuration(mOptimiseTime));
            if (this.mIsAnimatorDisabled) {
                mCircleView.showFinalState();
            } else {
                mCircleView.stopLoop();
            }
        } else {
            PowerSavingLog.debug(TAG, "updateLoaded null !");
        }
    }

    private void updateLoading() {
        if (mContentLayout != null && mCircleView != null && mSummaryText != null && mTitleText != null
                && mStartOptimiseBtn != null) {
            PowerSavingLog.debug(TAG, "updateLoading");
            mState = STATE_LOADING;
            // The content stays invisible until the circle's onAlphaChanged sets it visible.
            mContentLayout.setVisibility(View.INVISIBLE);
            mCircleView.startAnimation();
            mSummaryText.setVisibility(View.GONE);
            mTitleText.setVisibility(View.GONE);
            mStartOptimiseBtn.setEnabled(false);
            mCircleView.setContentDescription(getString(ResourceIds.loading));
        }
    }

    /**
     * Expects progress as a fraction from 0 to 1.
     */
    private void updateOptimising(int current, int total, float progress) {
        if (mStartOptimiseBtn != null && mCircleView != null && mBatteryHint != null && mSummaryText != null && mTitleText != null) {
            PowerSavingLog.debug(TAG, "updateOptimising current: " + current + "total /" + total);
            mState = STATE_OPTIMISING;
            // Sets the button text only when it differs, since this runs on every progress update.
            if (!mStartOptimiseBtn.getButtonTextView().getText().toString().equals(getString(ResourceIds.optimising))) {
                mStartOptimiseBtn.setText(getString(ResourceIds.optimising));
            }
            mStartOptimiseBtn.setEnabled(false);
            mCircleView.setBottomSum("");
            mCircleView.setBottomStr("");
            mCircleView.setCenterSumText("");
            mCircleView.setProgress(progress);
            mCircleView.setStatus(CircleScheduleView.STATUS.OPTIMISING);
            String percent = "";
            // Exactly 0 or 1 gives "0" or "100"; other values go through BigDecimal built from
            // Float.toString, rounded half-up to 2 places and locale formatted, e.g. 0.375 gives
            // 37.5.
            if (progress == 0.0f || progress == 1.0f) {
                percent = String.valueOf(((int) progress) * 100);
            } else {
                BigDecimal bigDecimal = new BigDecimal(Float.toString(progress * 100.0f));
                percent = String.valueOf(
                        NumberFormat.getInstance(Locale.getDefault()).format(bigDecimal.setScale(2, RoundingMode.HALF_UP)));
            }
            mCircleView.setCenterText(percent, percent + "%");
            mStartOptimiseBtn.setVisibility(View.VISIBLE);
            mBatteryHint.setVisibility(View.VISIBLE);
            mSummaryText.setVisibility(View.GONE);
            mTitleText.setVisibility(View.GONE);
            mCircleView.setContentDescription(percent + "%");
            return;
        }
        PowerSavingLog.debug(TAG, "updateOptimising null !");
    }

    /**
     * The order matters: initViews finds the toolbar and views, initToolbar and
     * setupScrollListener use them, and loadOptimiseState needs mCircleView. Statistics come from
     * the "notifyStatus" and "source" launch extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PowerSavingLog.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (!BatteryChargeUtils.isOnDemandDexoptSupported()) {
            finish();
        }
        initViews();
        initToolbar();
        setupScrollListener();
        loadOptimiseState();
        StatisticsReporter.reportCompletion("2", "1", new IntentExtras(getIntent()).getIntExtra("notifyStatus", 0));
        StatisticsReporter.reportTypeNumber(new IntentExtras(getIntent()).getIntExtra("source", 0));
    }

    /**
     * Back from the background: a running job only needs the list caught up by elapsed time, while
     * a finished manual job restores the completed screen, using the advance texts when the list
     * is empty.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mOptimiseStatus = ArtKeeperDexoptOptimizer.getInstance().getRunningStatus();
        if (mOptimiseStatus == IAppOptimizeInterface.DexoptStatus.OPTIMIZING && mCircleView != null) {
            showOptimisedBatch();
        } else if (mOptimiseStatus == IAppOptimizeInterface.DexoptStatus.OPTIMIZED_MANUAL) {
            updateComplete(mOptimiseList.size(), false, mOptimiseList.isEmpty(), true);
        }
    }

    /**
     * Uses the status cached by onCreate or onRestart, restarts the circle ripples for a running
     * job and tells the optimizer the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mOptimiseStatus == IAppOptimizeInterface.DexoptStatus.OPTIMIZING && mCircleView != null) {
            mCircleView.startRipples();
        }
        ArtKeeperDexoptOptimizer.getInstance().notifyDexoptForegroundStatus(true);
    }

    /**
     * mIsForeground enables the stall check in onProgressChanged; the callback is registered here
     * and removed in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mIsForeground = true;
        ArtKeeperDexoptOptimizer.getInstance().registerOnGoingDexoptCallback(mCallback);
    }

    /**
     * Clearing mIsForeground stops onProgressChanged from restarting the item chain while hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mIsForeground = false;
        ArtKeeperDexoptOptimizer.getInstance().notifyDexoptForegroundStatus(false);
    }

    /**
     * Drops the circle view's pending callbacks while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCircleView != null) {
            mCircleView.cancelPendingCallbacks();
        }
    }

    /**
     * Unregisters the job callback before stopAnimations and the receiver removal, so late
     * progress no longer reaches these views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ArtKeeperDexoptOptimizer.getInstance().unRegisterOnGoingDexoptCallback(mCallback);
        stopAnimations();
        if (mComReceiver != null) {
            unregisterReceiver(mComReceiver);
        }
    }

    /**
     * The toolbar blur follows the scroll blur; its title divider shows only for a non-zero alpha.
     */
    @Override
    public void onTopBlurChanged(float alpha) {
        if (toolbar != null) {
            toolbar.setVToolbarBlureAlpha(alpha);
            toolbar.setTitleDividerVisibility(alpha != 0.0f);
            toolbar.setTitleDividerAlpha(alpha);
        }
    }

    /**
     * Bottom blur changes are ignored on this screen.
     */
    @Override
    public void onBottomBlurChanged(float alpha) {
    }
}
