/*
 * Shows one power-saving tip on a card in the power ranking screen and remembers how often and
 * when the user dismissed each kind of tip. bind() loads the saved dismissal record. If nothing
 * was dismissed within the last day, it reads battery capacity off the main thread and then, on
 * the main thread, picks either a battery-capacity tip or the first eligible tip from
 * showNextTip(), then attaches the click handlers. Both the card click and the close button end in
 * saveState(), which updates the record for currentTipType and writes it back as one dash-joined
 * string.
 */
package com.cymerio.powersaving.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.DialogInterface;
import android.content.Intent;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

import app.battery.BatteryCapacityCalculator;
import app.powersaving.ComponentLoader;
import app.powersaving.SettingsProvider;
import app.res2.ChartColorIds;
import res.StringIds;
import app.res2.ViewIds;
import com.cymerio.powersaving.UpSlidePowerManagerActivity;
import com.cymerio.powersaving.activity.AppOptimizationActivity;
import com.cymerio.powersaving.appoptimize.ArtKeeperDexoptOptimizer;
import com.cymerio.powersaving.appoptimize.IAppOptimizeInterface;
import com.cymerio.powersaving.fuelgauge.BasePowerRankActivity;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.torviria.widget.tipscard.TipsCard;
import app.powersaving.report.StatisticsReporter;
import power.stats.TaskExecutor;

/**
 * Holds per-screen state and is meant to be used through bind(); the tipsCard field stays null
 * until then, and the animation and save paths rely on it being set.
 */
public class TipsCardHolder {
    private static final String TAG = "TipsCardHolder";
    private final BasePowerRankActivity activity;
    /**
     * Set only in bind(); animateVisibility() returns early and the delayed hide skips its work
     * while this is null.
     */
    private TipsCard tipsCard;

    // 各提示的关闭时间与关闭次数
    private long lightCloseTime;      // 亮度
    /**
     * Each tip kind keeps a last-dismiss time in epoch milliseconds and a dismiss count; a kind
     * stops being offered once its count reaches 3, and is held back for thirty days after its
     * last dismissal.
     */
    private int lightCloseCount;

    private long lockCloseTime;       // 锁屏
    private int lockCloseCount;

    private long chargeCloseTime;     // 充电
    private int chargeCloseCount;

    private long nightCloseTime;      // 夜间充电
    private int nightCloseCount;

    /**
     * The app-optimization tip keeps only a time; its dismissal is also recorded in
     * ArtKeeperDexoptOptimizer by saveState().
     */
    private long optimiseCloseTime;   // 应用优化

    // 电池容量提示关闭记录
    private long batteryCapCloseTime;
    /**
     * Declared long but parsed with Integer.parseInt in loadState(), so a stored value beyond int
     * range fails to load.
     */
    private long batteryCapCloseCount;

    /**
     * The tip currently shown. Click, close, saveState() and getTypeCode() all dispatch on it. It
     * starts at TYPE_1 and keeps its previous value when no tip is chosen.
     */
    private int currentTipType = 1;

    // Interpolators
    private static final TimeInterpolator FADE_INTERPOLATOR = new BezierInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
    /**
     * Shared by the bounds change and ScaleTransition so that size and scale move on the same
     * curve.
     */
    private static final TimeInterpolator BOUNDS_INTERPOLATOR = new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f);


    /**
     * These are compile-time constants, which is what lets the switch statements use them as case
     * labels; the values 1 to 7 are what currentTipType holds.
     */
    private final int TYPE_3 = 3;
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 2;
    private final int TYPE_4 = 3;
    private final int TYPE_5 = 4;
    private final int TYPE_6 = 5;
    private final int TYPE_7 = 6;
    private final int TYPE_8 = 7;

    public TipsCardHolder(BasePowerRankActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取类型Code
     */
    private String getTypeCode(int currentTipType) {
        // Maps a tip type to the code string passed to StatisticsReporter; for example TYPE_5
        // (value 4) gives "4". Any value without a case gives the empty string.
        String typeCode = "";
        switch (currentTipType) {
            case TYPE_1:
                typeCode = "1";
                break;
            case TYPE_2:
                typeCode = "2";
                break;
            case TYPE_3:
                typeCode = "3";
                break;
            case TYPE_5:
                typeCode = "4";
                break;
            case TYPE_6:
                typeCode = "5";
                break;
            case TYPE_7:
                typeCode = "6";
                break;
            case TYPE_8:
                typeCode = "7";
                break;

        }
        return typeCode;
    }

    /**
     * Returns null when the component lookup throws, so every caller has to null-check before use.
     */
    private SettingsProvider getServiceOutlets() {
        SettingsProvider mSettings = null;
        try {
            mSettings = ComponentLoader.getComponent(SettingsProvider.class);
        } catch (Exception e) {
            PowerSavingLog.warn(TAG, "Click View service outlets Exception!");

        }
        return mSettings;
    }

    /**
     * 加载状态
     */
    private void loadState() {
        // Reads the record written by saveState(): eleven dash-separated numbers in the order
        // light time/count, lock time/count, charge time/count, night time/count, optimise time,
        // battery time/count. An empty string leaves all fields at zero.
        String tipsMessage = PowerStateUtils.getString(activity,
                "tips_card_message", "", "PowerSavingSettings");
        if (!"".equals(tipsMessage)) {
            // Fields are assigned in order, so a short or malformed record keeps the values parsed
            // before the failing index, and the rest stay at their defaults.
            String[] split = tipsMessage.split("-");
            try {
                lightCloseTime = Long.parseLong(split[0]);
                lightCloseCount = Integer.parseInt(split[1]);

                lockCloseTime = Long.parseLong(split[2]);
                lockCloseCount = Integer.parseInt(split[3]);

                chargeCloseTime = Long.parseLong(split[4]);
                chargeCloseCount = Integer.parseInt(split[5]);

                nightCloseTime = Long.parseLong(split[6]);
                nightCloseCount = Integer.parseInt(split[7]);

                optimiseCloseTime = Long.parseLong(split[8]);

                batteryCapCloseTime = Long.parseLong(split[9]);
                batteryCapCloseCount = Integer.parseInt(split[10]);
            } catch (Exception e) {
                PowerSavingLog.error(TAG, "error" + e);
            }

        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners(int capacity) {
        // Clicking the card opens the settings target for the shown tip and then dismisses it as
        // if closed. The capacity value captured from bind() is used only by the battery tips.
        tipsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second argument "1" marks a card click, versus "0" for the close button; the
                // first argument "2" separates user actions from the "1" used when a tip is shown.
                StatisticsReporter.reportTypeClickContent("2", "1", getTypeCode(currentTipType));
                switch (currentTipType) {
                    case TYPE_1:
                        // 自动亮度设置
                        String autoBrightnessKey = "auto_brightness";
                        Bundle autoBrightnessArgs = new Bundle();
                        autoBrightnessArgs.putString(":settings:fragment_args_key", autoBrightnessKey);
                        Intent autoBrightnessIntent = new Intent("com.android.settings.DISPLAY_SETTINGS")
                                .putExtra(":settings:fragment_args_key", autoBrightnessKey);
                        autoBrightnessIntent.putExtra(":settings:show_fragment_args", autoBrightnessArgs);
                        PowerSavingUtils.startActivitySafely(activity, autoBrightnessIntent);
                        break;
                    case TYPE_2:
                        // 息屏时间设置
                        String screenTimeoutKey = "screen_timeout";
                        Bundle screenTimeoutArgs = new Bundle();
                        screenTimeoutArgs.putString(":settings:fragment_args_key", screenTimeoutKey);
                        Intent screenTimeoutIntent = new Intent("com.android.settings.DISPLAY_SETTINGS")
                                .putExtra(":settings:fragment_args_key", screenTimeoutKey);
                        screenTimeoutIntent.putExtra(":settings:show_fragment_args", screenTimeoutArgs);
                        PowerSavingUtils.startActivitySafely(activity, screenTimeoutIntent);
                        break;
                    case TYPE_3:
                        // 打开智能充电页面
                        Intent optimizeChargeIntent = new Intent();
                        optimizeChargeIntent.putExtra(":settings:fragment_args_key", "preference_optimize_charge");
                        // Smart charging is opened through the activity's own helper rather than
                        // startActivitySafely; only the fragment key extra is set here.
                        activity.startRalsaNo(optimizeChargeIntent);
                        break;
                    case TYPE_5:
                        // 夜间充电模式
                        Intent nightModeIntent = new Intent(activity, UpSlidePowerManagerActivity.class);
                        nightModeIntent.putExtra(":settings:fragment_args_key", "preference_night_mode_charge");
                        PowerSavingUtils.startActivitySafely(activity, nightModeIntent);
                        break;
                    case TYPE_6:
                        // AppOptimizationActivity
                        Intent artPrcessIntent = new Intent(activity, AppOptimizationActivity.class);
                        artPrcessIntent.putExtra("source", 2);
                        PowerSavingUtils.startActivitySafely(activity, artPrcessIntent);
                        break;
                    case TYPE_7:
                    case TYPE_8:
                        SettingsProvider serviceOutlets = getServiceOutlets();
                        if (serviceOutlets != null) {
                            // Both battery tips hand the measured capacity to the settings
                            // provider; without a provider the click still dismisses the card
                            // below.
                            serviceOutlets.saveSettings(activity, capacity);
                        }
                        break;
                }
                // The 800 ms delay lets the launched screen take over before the card disappears.
                // The card is hidden without the animated transition, and saveState() counts this
                // as a dismissal of the current tip.
                tipsCard.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tipsCard != null) {
                            tipsCard.setVisibility(View.GONE);
                            saveState();
                        }
                    }
                }, 800);

            }
        });

        tipsCard.setCloseButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.reportTypeClickContent("2", "0", getTypeCode(currentTipType));
                // Closing the app-optimization tip first shows an explanatory dialog; the card is
                // hidden and the state saved only when that dialog is dismissed, by any means.
                if (currentTipType == TYPE_6) {
                    com.torviria.widget.dialog.VDialog closeDialog = new com.torviria.widget.dialog.VDialogBuilder(activity, -1)
                            .setTitle(activity.getString(StringIds.pm_app_optimization))
                            .setMessage(activity.getString(StringIds.app_optimization_close_message))
                            .setNegativeButton(activity.getString(StringIds.torviria_vtipscard_cancel_rom14_0), (dialog, which) -> {
                            })
                            .create();
                    closeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    animateVisibility(View.GONE);
                                    saveState();
                                }
                            });
                    closeDialog.show();
                } else {
                    animateVisibility(View.GONE);
                    saveState();
                }

            }
        });
    }

    /**
     * Animates the card between shown and hidden with a 150 ms fade, a 350 ms bounds change and,
     * when the state actually flips, a scale step: GONE to VISIBLE scales 0.9 to 1.0, VISIBLE to
     * GONE scales 1.0 to 0.9.
     */
    private void animateVisibility(int visibility) {
        if (tipsCard == null) return;
        int currentVisibility = tipsCard.getVisibility();
        float startScale = 1.0f;
        float endScale = 1.0f;
        if (currentVisibility == View.GONE && visibility == View.VISIBLE) {
            startScale = 0.9f;
        } else if (currentVisibility == View.VISIBLE && visibility == View.GONE) {
            endScale = 0.9f;
        }

        // beginDelayedTransition must run before setVisibility below so the transition captures
        // the layout before the change; it animates the whole power_rank_root so neighbouring
        // views slide with the card.
        if (tipsCard.getParent() instanceof ViewGroup) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);

            Fade fade = new Fade();
            fade.setDuration(150);
            fade.setInterpolator(FADE_INTERPOLATOR);
            transitionSet.addTransition(fade);

            ChangeBounds bounds = new ChangeBounds();
            bounds.setDuration(350);
            bounds.setInterpolator(BOUNDS_INTERPOLATOR);
            transitionSet.addTransition(bounds);

            // Same-state calls, such as VISIBLE to VISIBLE, skip the scale step and only fade and
            // re-layout.
            if (startScale != endScale) {
                transitionSet.addTransition(new ScaleTransition(tipsCard, startScale, endScale));
            }
            View root = activity.findViewById(ViewIds.power_rank_root);
            TransitionManager.beginDelayedTransition((ViewGroup) root, transitionSet);
        }

        // Applied even when the card has no ViewGroup parent, in which case the change is
        // immediate.
        tipsCard.setVisibility(visibility);
    }

    /**
     * Captures no values and animates its fixed view from startScale to endScale, regardless of
     * the scene values it is given.
     */
    private static class ScaleTransition extends Transition {
        private final View view;
        private final float startScale;
        private final float endScale;

        public ScaleTransition(View view, float startScale, float endScale) {
            this.view = view;
            this.startScale = startScale;
            this.endScale = endScale;
        }

        @Override
        public void captureStartValues(TransitionValues transitionValues) {
        }

        @Override
        public void captureEndValues(TransitionValues transitionValues) {
        }

        @Override
        public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
            // The view is snapped to the start scale first so the animation does not jump from
            // whatever scale it held before.
            view.setScaleX(startScale);
            view.setScaleY(startScale);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, startScale, endScale);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, startScale, endScale);

            scaleX.setDuration(350);
            scaleY.setDuration(350);

            scaleX.setInterpolator(BOUNDS_INTERPOLATOR);
            scaleY.setInterpolator(BOUNDS_INTERPOLATOR);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY);
            return set;
        }
    }

    /**
     * Cubic Bezier timing curve with fixed end points (0,0) and (1,1) and control points (x1,y1),
     * (x2,y2), in the same form as CSS cubic-bezier.
     */
    static class BezierInterpolator implements TimeInterpolator {
        private final float x1, y1, x2, y2;

        public BezierInterpolator(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        /**
         * One coordinate of the curve at parameter t, given that coordinate's two control values;
         * the terms for the start point vanish because it is 0, and the end point contributes t³.
         */
        private float bezierValue(float t, float p1, float p2) {
            float t2 = t * t;
            float t3 = t2 * t;
            return 3.0f * p1 * (1.0f - t) * (1.0f - t) * t + 3.0f * p2 * (1.0f - t) * t2 + t3;
        }

        @Override
        public float getInterpolation(float input) {
            // The end points map to themselves exactly, which skips the search at the animation's
            // first and last frames.
            if (input == 0 || input == 1) return input;
            float low = 0;
            float high = 1;
            float mid = 0;
            // Bisects for the t whose x equals input; ten halvings narrow t to an interval of
            // width 1/1024, relying on x growing with t, which holds for control x values inside
            // [0,1].
            for (int i = 0; i < 10; i++) {
                mid = (low + high) / 2;
                if (bezierValue(mid, x1, x2) < input) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            // Example for FADE_INTERPOLATOR at input 0.5: x(0.5) = 0.12375 + 0.25125 + 0.125 =
            // 0.5, so t converges to about 0.5, and y(0.5) = 0 + 0.375 + 0.125 = 0.5.
            return bezierValue((low + high) / 2, y1, y2);
        }
    }

    /**
     * Records a dismissal of currentTipType at the current time and rewrites the whole record, so
     * every field must already hold the values loadState() read.
     */
    private void saveState() {
        long currentTime = System.currentTimeMillis();
        switch (currentTipType) {
            case TYPE_1: // 亮
                lightCloseCount++;
                lightCloseTime = currentTime;
                break;

            case TYPE_2: // 锁
                lockCloseCount++;
                lockCloseTime = currentTime;
                break;

            case TYPE_3: // 充
                chargeCloseCount++;
                chargeCloseTime = currentTime;
                break;

            case TYPE_5: // 夜间充电
                nightCloseCount++;
                nightCloseTime = currentTime;
                break;

            // The optimization tip has no count; instead the optimizer is told to set its prompt
            // status to true, which is the same flag showNextTip() reads before offering this tip.
            case TYPE_6: // 优
                ArtKeeperDexoptOptimizer.getInstance().setDexoptPromptSuggestStatus(true);
                optimiseCloseTime = currentTime;
                break;

            case TYPE_7: // 电池容量
            case TYPE_8: // 电池容量
                batteryCapCloseCount++;
                batteryCapCloseTime = currentTime;
                break;
        }

        // Field order here must match the indices read in loadState().
        String value = String.join("-",
                String.valueOf(lightCloseTime), String.valueOf(lightCloseCount),
                String.valueOf(lockCloseTime), String.valueOf(lockCloseCount),
                String.valueOf(chargeCloseTime), String.valueOf(chargeCloseCount),
                String.valueOf(nightCloseTime), String.valueOf(nightCloseCount),
                String.valueOf(optimiseCloseTime),
                String.valueOf(batteryCapCloseTime), String.valueOf(batteryCapCloseCount)
        );

        PowerStateUtils.putString(activity, "tips_card_message", value,
                "PowerSavingSettings");
    }

    /**
     * Tries tips in a fixed priority order (app optimization, brightness, screen timeout, smart
     * charging, night charging) and shows the first that qualifies. If none qualifies, the card's
     * visibility and currentTipType are left unchanged.
     */
    private void showNextTip() {

        boolean isOptimiseCartShow = ArtKeeperDexoptOptimizer.getInstance().getDexoptPromptSuggestStatus();
        boolean isSupportAppOptimise = BatteryChargeUtils.isOnDemandDexoptSupported();
        boolean isAppNoOptimise = ArtKeeperDexoptOptimizer.getInstance().getRunningStatus() == IAppOptimizeInterface.DexoptStatus.NOT_OPTIMIZED;
        PowerSavingLog.debug(TAG, " isOptimiseCartShow:" + isOptimiseCartShow + " isSupportAppOptimise:"
                + isSupportAppOptimise + " isAppNoOptimise:" + isAppNoOptimise);
        // The optimization tip ignores dismissal counts and dates and depends only on the
        // optimizer state and device support.
        if (isSupportAppOptimise && isAppNoOptimise && isOptimiseCartShow) {
            animateVisibility(View.VISIBLE);
            tipsCard.setTitleText(StringIds.iqop_258_issue_alert_title);
            tipsCard.setContentText(StringIds.iqop_258_issue_alert_des);
            currentTipType = TYPE_6;
            StatisticsReporter.reportTypeClickContent("1", "-1", "5"); //0-关闭 1-点击
            return;
        }
        int sysBrightnessMode = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        boolean isLightLastTimeWithin30Days = ApStateUtils.isWithinThirtyDays(lightCloseTime, System.currentTimeMillis());
        PowerSavingLog.debug(TAG, "sysBrightnessMode : " + sysBrightnessMode + "mLightCloseCount : " + lightCloseCount
                + "isLightLastTimeWithin30Days : " + isLightLastTimeWithin30Days);
        // Mode 0 is SCREEN_BRIGHTNESS_MODE_MANUAL, the same value used as the default when the
        // setting is missing, so the brightness tip appears when automatic brightness is off.
        if (sysBrightnessMode == 0 && lightCloseCount < 3 && !isLightLastTimeWithin30Days) {
            currentTipType = TYPE_1;
            animateVisibility(View.VISIBLE);
            tipsCard.setTitleText(StringIds.power_brightness_tip_car_title);
            tipsCard.setContentText(StringIds.power_brightness_tip_car_content);
            StatisticsReporter.reportTypeClickContent("1", "-1", "1"); //0-关闭 1-点击
            return;
        }

        int screenBrightenTime = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
        boolean isLockTimeWithin30Days = ApStateUtils.isWithinThirtyDays(lockCloseTime, System.currentTimeMillis());
        PowerSavingLog.debug(TAG, "screenBrightenTime : "
                + screenBrightenTime + "mLockCloseCount : " + lockCloseCount + " isLockTimeWithin30Days : "
                + isLockTimeWithin30Days);
        // The screen-off timeout threshold is 600000 ms (10 min) on overseas ROMs and 300000 ms (5
        // min) otherwise; a missing setting reads as 0 and never qualifies.
        if ((CommonUtils.isOverseasRom() ? (screenBrightenTime >= 600000) : (screenBrightenTime >= 300000))
                && lockCloseCount < 3 && !isLockTimeWithin30Days) {
            // Converts milliseconds to whole minutes with integer division, for example 600000 /
            // 1000 / 60 = 10, formatted in the current locale.
            String screenTime = NumberFormat.getInstance().format(screenBrightenTime / 1000 / 60);
            currentTipType = TYPE_2;
            animateVisibility(View.VISIBLE);
            tipsCard.setTitleText(StringIds.power_turnon_screen_card_title);
            String textId = CommonUtils.isOverseasRom() ?
                    activity.getResources().getString(StringIds.power_turnon_screen_card_content_new) :
                    activity.getResources().getString(StringIds.power_turnon_screen_card_content);
            tipsCard.setContentText(String.format(textId, screenTime));
            StatisticsReporter.reportTypeClickContent("1", "-1", "2"); //0-关闭 1-点击
            return;
        }
        boolean isRalsaNoEnable = BatteryChargeUtils.isRalsaNoEnable(activity);
        boolean isChargeTimeWithin30Days = ApStateUtils.isWithinThirtyDays(chargeCloseTime, System.currentTimeMillis());
        PowerSavingLog.debug(TAG, "isRalsaNoEnable : " + isRalsaNoEnable +
                "mChargeCloseCount : " + chargeCloseCount + "isChargeTimeWithin30Days : " + isChargeTimeWithin30Days);
        // The smart-charging tip is offered only while that feature is off.
        if (!isRalsaNoEnable && chargeCloseCount < 3 && !isChargeTimeWithin30Days) {
            currentTipType = TYPE_3;
            animateVisibility(View.VISIBLE);
            tipsCard.setTitleText(StringIds.power_charge_tip_card_title);
            tipsCard.setContentText(StringIds.power_charge_tip_card_content);
            StatisticsReporter.reportTypeClickContent("1", "-1", "3"); //0-关闭 1-点击
            return;
        }
        int powerType = ApStateUtils.getPowerSaveType(activity);
        boolean isNightMode = PowerSavingUtils.isNightModeEnabled(activity);
        boolean isNightTimeWithin30Days = ApStateUtils.isWithinThirtyDays(nightCloseTime, System.currentTimeMillis());
        PowerSavingLog.debug(TAG, "powerType : " + powerType +
                "mNightCloseCount : " + nightCloseCount + "isNightMode : " + isNightMode + "isNightTimeWithin30Days : " + isNightTimeWithin30Days);
        // The night-charging tip requires power-save type 2 and night mode off, along with the
        // usual count and thirty-day limits.
        if (powerType == 2 && !isNightMode && nightCloseCount < 3 && !isNightTimeWithin30Days) {
            currentTipType = TYPE_5;
            animateVisibility(View.VISIBLE);
            tipsCard.setTitleText(StringIds.power_night_mode_tip_title);
            tipsCard.setContentText(PowerUtils.isLegacyVersion() ? StringIds.power_night_mode_tip_old_content : StringIds.power_night_mode_tip_content);
            StatisticsReporter.reportTypeClickContent("1", "-1", "4"); //0-关闭 1-点击
        }
    }

    /**
     * Entry point for a newly inflated card. Click handlers are attached only on the path where a
     * tip is evaluated, so within a day of any dismissal the card keeps whatever state it had and
     * gets no listeners.
     */
    public void bind(TipsCard tipsCard) {
        this.tipsCard = tipsCard;
        // 加载状态
        loadState();

        // 检查1天重置
        long latestTime = Math.max(
                Math.max(
                        Math.max(
                                Math.max(
                                        Math.max(lightCloseTime, lockCloseTime),
                                        chargeCloseTime
                                ),
                                nightCloseTime
                        ),
                        optimiseCloseTime
                ),
                batteryCapCloseTime
        );


        // The most recent dismissal of any tip kind blocks all tips for one day; all-zero times
        // after a fresh install fall outside that window.
        boolean isTimeWithin24Hours = ApStateUtils.isWithinOneDay(latestTime, System.currentTimeMillis());
        PowerSavingLog.debug(TAG, "isTimeWithin24Hours : " + isTimeWithin24Hours);
        if (!isTimeWithin24Hours) {
            // Capacity is read on a background thread, and all view work is posted back to the
            // main thread.
            TaskExecutor.executeBackground(() -> {
                final int batteryInfo = BatteryCapacityCalculator.getAieCapacity();
                TaskExecutor.postToMain(() -> {

                    SettingsProvider serviceOutlets = getServiceOutlets();
                    boolean isServiceOutlets = serviceOutlets != null && serviceOutlets.isSettingsReady();
                    // Battery tips are considered only for a capacity from 0 up to but not
                    // including 80; a negative result counts as unavailable.
                    boolean batteryCapacitySupport = batteryInfo >= 0 && batteryInfo < 80;
                    boolean isBatterCapTimeWithin30Days = ApStateUtils.isWithinThirtyDays(batteryCapCloseTime, System.currentTimeMillis());
                    PowerSavingLog.debug(TAG, "batteryCapacitySupport : " + batteryCapacitySupport +
                            "mBatteryCapCloseCount : " + batteryCapCloseCount + "isBatterCapTimeWithin30Days : " + isBatterCapTimeWithin30Days);
                    // The battery tip takes precedence over every tip in showNextTip(), and it
                    // needs the settings provider to report ready.
                    if (isServiceOutlets && batteryCapacitySupport && batteryCapCloseCount < 3 && !isBatterCapTimeWithin30Days) {
                        animateVisibility(View.VISIBLE);
                        // At or above the low threshold, the capacity number is formatted into the
                        // first message; below it, the second message is shown with its link
                        // annotations highlighted.
                        if (batteryInfo >= BatteryCapacityCalculator.getLowThreshold(activity)) {
                            currentTipType = TYPE_7;
                            tipsCard.setTitleText(StringIds.power_battery_control_tip_1_title);
                            String content = activity.getString(StringIds.power_battery_control_tip_1_content);
                            String formattedContent = String.format(content, batteryInfo);
                            tipsCard.setContentText(formattedContent);
                            StatisticsReporter.reportTypeClickContent("1", "-1", String.valueOf(TYPE_7)); //0-关闭 1-点击
                        } else {
                            currentTipType = TYPE_8;
                            tipsCard.setTitleText(StringIds.power_battery_control_tip_2_title);
                            CharSequence content = TextSpanUtils.highlightLinkAnnotations(activity.getText(StringIds.power_battery_control_tip_2_content),
                                    activity.getColor(ChartColorIds.highlight));
                            tipsCard.getContentView().setText(content);
                            StatisticsReporter.reportTypeClickContent("1", "-1", String.valueOf(TYPE_8)); //0-关闭 1-点击
                        }
                    } else {
                        // Falls back to the general tip chain when no battery tip applies;
                        // currentTipType may then still hold the default of 1 if nothing is shown.
                        showNextTip();
                    }
                    // 绑定点击事件
                    bindClickListeners(batteryInfo);
                });
            });

        }
    }
}
