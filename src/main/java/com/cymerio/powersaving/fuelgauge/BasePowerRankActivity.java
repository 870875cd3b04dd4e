/*
 * Builds a battery settings screen from several parts: a collapsing app bar holding the
 * battery-mode controls, a list of setting cards, and a two-page ViewPager2 of usage fragments
 * driven by both a top and a bottom tab layout. initViews inflates one of two layout stubs, chosen
 * by isNewLayout, and then runs setupToolbar, initCollapsingLayout, initLegacyViews and
 * initRalsaNoSwitches in that order. setupContent builds the pages from the tab layouts found
 * earlier. PowerSaveReceiver feeds battery and power-save broadcasts back through
 * updateBatteryStatus, setPowerLevel and the empty protected hooks that subclasses override.
 * Visible dialogs are recorded in onSaveInstanceState and reopened in onRestoreInstanceState, and
 * a static provider supplies the search-index data for the screen.
 */
package com.cymerio.powersaving.fuelgauge;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cymerio.powersaving.BaseBatteryHealthSettingsActivity;
import com.cymerio.powersaving.Intelaie.BatteryRalsaNoSettingsActivity;
import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.UpSlidePowerManagerActivity;
import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.activity.BatteryStyleActivity;
import com.cymerio.powersaving.fulscroll.BatteryAppbarBehavior;
import com.cymerio.powersaving.fulscroll.BatteryCoordinateLayout;
import com.cymerio.powersaving.helper.AccessEventGlobalHelper;
import com.cymerio.powersaving.search.BaseSearchIndexProvider;
import com.cymerio.powersaving.search.Indexable;
import com.cymerio.powersaving.search.ResultPayload;
import com.cymerio.powersaving.search.SearchIndexableSite;
import com.cymerio.powersaving.search.VivoSearchIndexableResource;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.ViewUtils;
import com.cymerio.powersaving.utils.HighlightablePreference;
import com.cymerio.powersaving.utils.PowerCustomUtils;
import com.cymerio.powersaving.utils.PowerModeDialogs;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.SystemConfig;
import com.cymerio.powersaving.utils.ViewPager2TabListener;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.DelayedTaskRunner;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.TipsCardHolder;
import com.cymerio.powersaving.view.UpSlideModeView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.powersaving.PowerIndexProvider;
import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;

import app.res2.ChartColorIds;
import app.res2.ChartDimenIds;
import app.res2.ChartDrawableIds;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.StyleIds;
import app.res2.ViewIds;

import app.powersaving.report.StatisticsReporter;

import power.stats.TaskExecutor;

import ralsano.RalsaNoFragment;

import ui.widget.BatteryFullTimeTracker;

import tips.TipsServerConfig;

public class BasePowerRankActivity extends PurviewTabActivity implements View.OnClickListener, AccessEventGlobalHelper.AccessibilityStateCallback, TipsServerConfig.PreloadListener {
    private static final String TAG = "PowerRankActivityLog";
    /**
     * Settings search reads this provider. It offers one XML resource for the page, the keys to
     * exclude from results, a single parent-child site entry, and no raw data.
     */
    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER = new BaseSearchIndexProvider() {
        // Returns a single resource whose payload carries three maps, all keyed by className
        // followed directly by a preference key. storeMap names the activity to open, titleMap
        // holds the intent action, and visibilityMap records 0 for entries chosen by the feature
        // checks below.
        private List buildXmlResources(Context context) {
            ArrayList<VivoSearchIndexableResource> result = new ArrayList<>();
            VivoSearchIndexableResource base = new VivoSearchIndexableResource(context);
            base.xmlResId = StyleIds.power_rank_searchable;
            base.className = "com.cymerio.powersaving.PowerRankActivity";
            base.intentAction = "com.cymerio.powersaving.PowerSavingManagerActivity.search";
            base.intentTargetPackage = context.getPackageName();
            // Keys have no separator between the class name and the preference key. For example,
            // the first key is
            // "com.cymerio.powersaving.PowerRankActivitybattery_health_charge_upslidedown".
            HashMap storeMap = new HashMap<String, String>();
            HashMap titleMap = new HashMap<String, Intent>();
            storeMap.put(base.className + "battery_health_charge_upslidedown", "com.cymerio.powersaving.UpSlidePowerManagerActivity");
            titleMap.put(base.className + "battery_health_charge_upslidedown", new Intent("com.cymerio.powersaving.battery.settings.jump"));
            
            storeMap.put(base.className + "power_background_consumption_upslidedown", "com.cymerio.powersaving.BackgroundHighUsageActivity");
            titleMap.put(base.className + "power_background_consumption_upslidedown", new Intent("com.cymerio.powersaving.battery.high.power.jump"));

            HashMap visibilityMap = new HashMap<String, Integer>();
            // With super power save unsupported, both sp entries get 0. The two charge entries
            // then both get 0 if the battery health type is supported; otherwise each gets 0 only
            // when its own feature check fails. With super power save supported, both charge
            // entries get 0 and the sp entries are left out of the map.
            if (!PowerUtils.isSuperPowerSaveSupported()) {
                visibilityMap.put(base.className + "prefrence_sp_mode", 0);
                visibilityMap.put(base.className + "preference_sp_mode_switch", 0);
                if (BatteryChargeUtils.isSupportBatteryHealthType()) {
                    visibilityMap.put(base.className + "preference_optimize_charge", 0);
                    visibilityMap.put(base.className + "protected_battery_mode", 0);
                } else {
                    if (!BatteryChargeUtils.isChargeSwitchEnabled()) {
                        visibilityMap.put(base.className + "preference_optimize_charge", 0);
                    }
                    if (!DeviceTypeUtils.isBatteryProtectSupported()) {
                        visibilityMap.put(base.className + "protected_battery_mode", 0);
                    }
                }
            } else {
                visibilityMap.put(base.className + "preference_optimize_charge", 0);
                visibilityMap.put(base.className + "protected_battery_mode", 0);
            }
            // The first argument is passed as null; only the three maps are filled in here.
            base.resultPayload = new ResultPayload(null, storeMap, titleMap, visibilityMap);

            result.add(base);
            return result;
        }

        @Override
        public List getNonIndexableKeys(Context context) {
            return buildNonIndexableKeys(context);
        }

        // Collects the keys to drop from search. A HashSet is used because some branches add the
        // same key twice. For example, on a new layout with battery-life mode supported,
        // preference_saving_mode_switch comes from both the battery-life check and the layout
        // check, and the set keeps one copy.
        public List buildNonIndexableKeys(Context context) {
            Set<String> keys = new HashSet<>();
            PowerIndexProvider provider = ComponentLoader.getComponent(PowerIndexProvider.class);
            // Only one of the three performance-mode entries stays searchable: boost, monster, or
            // performance. If no PowerIndexProvider is loaded, all three stay searchable.
            if (provider != null) {
                // The entry that stays searchable is boost when the provider reports boost,
                // otherwise monster when monster mode is supported, and otherwise performance.
                if (provider.isBoost()) {
                    keys.add("preference_performance_mode");
                    keys.add("preference_monster_mode");
                } else {
                    if (PowerUtils.isMonsterModeSupported()) {
                        keys.add("preference_performance_mode");
                        keys.add("preference_boost_mode");
                    } else {
                        keys.add("preference_boost_mode");
                        keys.add("preference_monster_mode");
                    }
                }
            }

            // Exactly one of these two keys is excluded: the switch when battery-life mode is
            // supported, and the long-life entry when it is not.
            if (PowerUtils.isBatteryLifeModeSupported()) {
                keys.add("preference_saving_mode_switch");
            } else {
                keys.add("preference_long_life_mode");
            }
            // Only one of the two battery percentage entries stays searchable, chosen by
            // PowerSavingApplication.batteryPercentOutside.
            if (PowerSavingApplication.batteryPercentOutside == 0) {
                keys.add("prefrence_battery_show");
            } else {
                keys.add("preference_battery_per_show");
            }
            // Without super power save, both sp entries are excluded. With it,
            // optimise_battery_charge is excluded instead.
            if (!PowerUtils.isSuperPowerSaveSupported()) {
                keys.add("prefrence_sp_mode");
                keys.add("preference_sp_mode_switch");
            } else {
                keys.add("optimise_battery_charge");
            }
            // These four keys are excluded in every case, even though buildXmlResources maps two
            // of them to other activities.
            keys.add("power_background_consumption_upslidedown");
            keys.add("battery_health_charge_upslidedown");
            keys.add("battery_show_state_upslidedown");
            keys.add("power_consumption_management_upslidedown");

            // This uses the same new-layout check that initCollapsingLayout uses to hide the
            // super-saving and background cards, so search and screen agree.
            if (CommonUtils.isNewLayout(context, 0)) {
                keys.add("preference_saving_mode_switch");
                keys.add("preference_sp_mode_switch");
            }
            // The list comes from a HashSet, so its order is not defined.
            return new ArrayList<>(keys);
        }

        @Override
        public List getSiteMapToIndex(Context context) {
            List searchIndexableSites = new ArrayList<>();
            SearchIndexableSite searchIndexableSite = new SearchIndexableSite();
            searchIndexableSite.childTitle = context.getString(ResourceIds.battery_health_title);
            searchIndexableSite.childClass = BaseBatteryHealthSettingsActivity.class.getName();
            searchIndexableSite.parentTitle = context.getString(ResourceIds.power_rank_title);
            searchIndexableSite.parentClass = "com.cymerio.powersaving.PowerRankActivity";
            searchIndexableSites.add(searchIndexableSite);
            return searchIndexableSites;
        }

        @Override
        public List getXmlResourcesToIndex(Context context, boolean enabled) {
            return buildXmlResources(context);
        }

        @Override
        public List getRawDataToIndex(Context context, boolean enabled) {
            return new ArrayList();
        }
    };
    /**
     * Section key from the launching intent that makes scrollToSection ask the first fragment to
     * show the matching entry.
     */
    public static String lastChargeFullTimeKey = "last_charge_full_time";
    /**
     * scrollToSection waits longDelay (1000 ms) before collapsing the app bar, then SCROLL_DELAY
     * (200 ms) more before acting on the fragment, so the action lands about 1.2 s after the call.
     */
    private static final int SCROLL_DELAY = 200;
    private static final int longDelay = 1000;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private AppBarLayout.Behavior appBarBehavior;
    private VTabLayout topTabLayout;
    private VTabLayout bottomTabLayout;
    private ViewPager2 viewPager;
    private View batteryHealthContainer;
    private VBlurLinearLayout blurLayout;
    /**
     * Created in initViews. The seekbar, setPowerLevel, onRestoreInstanceState and
     * onSaveInstanceState all use it, so it must exist before initCollapsingLayout runs.
     */
    protected com.cymerio.powersaving.view.UpSlideModeViewHelper batteryModeHelper;
    private final String defaultSection = "power_consumption_management_upslidedown";
    protected VListContent mainContent;
    private VListContent switchItem;
    /**
     * Last level and status passed to onBatteryLevelChanged. Both start at 0, so the first reading
     * that differs from 0 in either value triggers the hook.
     */
    protected int batteryLevel = 0;
    protected int batteryStatus = 0;
    private PowerBaseFragment firstFragment;
    private PowerBaseFragment secondFragment;
    private VLoadingMoveBoolButton superSwitch;
    /**
     * Static, so it is shared by every instance: set true in onStart and false in onStop.
     */
    public static boolean isStarted;
    /**
     * Used as the multi-window source activity when getCallingActivity returns null.
     */
    private String callingClassName = "com.android.settings.Settings";
    private ContentResolver contentResolver;
    private VDialog permissionDialog;
    private Dialog superOpenDialog;
    VListContent optimizeChargeItem;
    VListContent protectedBatteryItem;
    /**
     * Decided once in initViews. It selects which stub is inflated and which card style the health
     * item gets.
     */
    private boolean isNewLayout;
    private com.cymerio.powersaving.view.BatteryStyleHelper styleHelper;
    private TipsCardHolder tipsCardHelper;
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both methods must keep
     * using the same names.
     */
    private static final String permissionDialogShowKey = "permission_dialog_show";
    private static final String superOpenDialogShowKey = "super_open_dialog_show";
    private static final String superOpenDialogCheckedKey = "super_open_dialog_checked";
    private static final String monsterDialogShowKey = "monster_dialog_show";
    private static final String monsterDialogCheckedKey = "monster_dialog_checked";
    UpSlideModeView upSlideView;
    private com.torviria.widget.dialog.VDialogBuilder permissionHelper;
    private com.torviria.widget.dialog.VDialogBuilder superOpenHelper;
    private VDialog batteryInfoDialog;
    private VDialog padDialog;
    /**
     * Upper end of the toolbar blur ramp in onOffsetChanged. The lower end is 6 dp, so the blur
     * fades in between 6 dp and 12 dp of scroll.
     */
    private final float COLLAPSE_THRESHOLD = com.torviria.core.utils.VDensityUtils.dp2Px(12.0F);
    private final Handler mHandle = new Handler(Looper.getMainLooper());
    private Runnable mSectionScrollRun = null;

    /**
     * Cleared while the seekbar applies a mode. showSuperDialogIfReady shows neither dialog while
     * it is false.
     */
    private boolean superSwitchReady = true;
    /**
     * Tick level last applied from the seekbar. It starts at -1, so the first release always
     * applies, and PowerSaveReceiver resyncs it from upSlideView when the system mode changes.
     */
    int seekTickLevel = -1;

    /**
     * Uses two chained delays so the layout settles before the app bar collapses and the fragment
     * acts. Each stage rechecks its views because the activity may be torn down in between.
     */
    private void scrollToSection(String sectionKey, HighlightablePreference preferenceView) {
        if (mainContent == null) {
            return;
        }

        mainContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(appBarLayout == null) {
                    return;
                }
                appBarLayout.setExpanded(false, true);
                appBarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null == firstFragment) {
                            return;
                        }

                        // The last-charge-time and battery_usage keys only ask the fragment to
                        // show the entry. preference_power_rank also scrolls the hour list, and
                        // any other key does nothing.
                        if (TextUtils.equals(sectionKey, lastChargeFullTimeKey)) {
                            firstFragment.onPackageInfo(preferenceView, sectionKey);

                        } else if (TextUtils.equals(sectionKey, "battery_usage")) {
                            firstFragment.onPackageInfo(preferenceView, sectionKey);

                        } else if (TextUtils.equals(sectionKey, "preference_power_rank")) {
                            firstFragment.onPackageInfo(preferenceView, sectionKey);
                            scrollFragmentList();
                        }
                    }
                }, SCROLL_DELAY);
            }
        }, longDelay);
    }

    /**
     * -1 means the range has not been measured yet. It is read once per instance, on the first
     * offset callback.
     */
    private int cachedScrollRange = -1;
    private boolean isCollapsed = false;
    /**
     * PowerSaveReceiver posts delayed battery refreshes here. onDestroy clears it so no refresh
     * runs after teardown.
     */
    final DelayedTaskRunner scheduler = new DelayedTaskRunner();
    private final int refreshWhat = 8209;

    private void updateCollapseState(AppBarLayout appBarLayout, int verticalOffset) {
        // 1. 获取总滚动范围（首次计算后缓存）
        if (cachedScrollRange == -1) {
            cachedScrollRange = appBarLayout.getTotalScrollRange();
        }

        // Worked example: with a range of 300 px, an offset of -150 gives 0.5 (not collapsed), and
        // an offset of -300 gives 1.0 (collapsed). An offset above the range still counts as
        // collapsed.
        float progress = Math.abs(verticalOffset) / (float) cachedScrollRange;
        isCollapsed = progress >= 1.0f;
    }

    /**
     * An inflated ViewStub replaces itself in the hierarchy, so findViewById then returns null.
     * The null check makes a repeat call a no-op.
     */
    private void inflateStub(ViewStub stub) {
        if (null != stub) {
            stub.inflate();
        }
    }

    /**
     * Must run after initCollapsingLayout, because it reads mainContent and appBarBehavior set
     * there. It styles the health-charge card, then handles the section key passed in
     * ":settings:fragment_args_key" by highlighting or scrolling to that entry.
     */
    private void initLegacyViews() {
        VListContent mHeaderContent = findViewById(ViewIds.health_charge_item);
        if (isNewLayout) {
            CommonUtils.applyCardStyle2(mHeaderContent);
        } else {
            CommonUtils.applyCardStyle4(mHeaderContent);
        }
        mHeaderContent.setWidgetType(2);
        // Without the health type, the card gets the plain health-charge title and is hidden on
        // tablets. Separately, it is hidden on any device when BaseBatteryHealthSettingsActivity
        // reports no health features; in that case it gets no click listener.
        if (!BatteryChargeUtils.isSupportBatteryHealthType()) {
            mHeaderContent.setTitle(getString(ResourceIds.health_charge_title));
            if (DeviceTypeUtils.isTablet()) {
                mHeaderContent.setVisibility(View.GONE);
            }
        }
        if (BaseBatteryHealthSettingsActivity.hasHealthFeatures()) {
            mHeaderContent.setOnClickListener(this);
        } else {
            PowerSavingLog.error(TAG, "BatteryHealthSettingsActivity hasContent empty ");
            mHeaderContent.setVisibility(View.GONE);
        }

        // On overseas ROMs no style helper is created and only a log line is written.
        if (CommonUtils.isOverseasRom()) {
            PowerSavingLog.info(TAG, "BatteryStyleActivity isSupportNewStyle");
        } else {
            styleHelper = new com.cymerio.powersaving.view.BatteryStyleHelper(this, mainContent);
        }
        // Any exception while reading the extras or setting up the highlight is logged rather than
        // rethrown, so view setup still finishes.
        try {
            IntentExtras intentExtras = new IntentExtras(getIntent());
            String section = intentExtras.getStringExtra(":settings:fragment_args_key");
            HighlightablePreference preference = new HighlightablePreference(this);
            if (section != null) {
                if (TextUtils.equals(section, "preference_sp_mode_switch")) {
                    // The 800 ms delay gives the list time to lay out before the card background
                    // is highlighted. This assumes the background is a ClickDrawable.
                    mainContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (switchItem != null) {
                                com.torviria.widget.vclickdrawable.ClickDrawable clickDrawable = (com.torviria.widget.vclickdrawable.ClickDrawable) switchItem.getBackground();
                                clickDrawable.highlightBackground();
                            }
                        }
                    }, 800);
                } else if (TextUtils.equals(section, lastChargeFullTimeKey) || TextUtils.equals(section, "battery_usage") || TextUtils.equals(section, "preference_power_rank")) {
                    scrollToSection(section, preference);
                } else if (TextUtils.equals(section, "preference_optimize_charge")) {
                    // On non-pad devices initRalsaNoSwitches never assigns optimizeChargeItem,
                    // so it is looked up here.
                    if (optimizeChargeItem == null) {
                        optimizeChargeItem = findViewById(ViewIds.optimize_charge_item);
                    }
                    // Highlights the optimize-charge card after the same 800 ms wait used for the
                    // other cards.
                    optimizeChargeItem.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (optimizeChargeItem != null) {
                                com.torviria.widget.vclickdrawable.ClickDrawable clickDrawable = (com.torviria.widget.vclickdrawable.ClickDrawable) optimizeChargeItem.getBackground();
                                clickDrawable.highlightBackground();
                            }
                        }
                    }, 800);

                } else if (TextUtils.equals(section, "protected_battery_mode")) {
                    if (protectedBatteryItem == null) {
                        protectedBatteryItem = findViewById(ViewIds.protected_battery_item);
                    }
                    // Same delayed highlight as above, for the protected-battery card.
                    protectedBatteryItem.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (protectedBatteryItem != null) {
                                com.torviria.widget.vclickdrawable.ClickDrawable clickDrawable = (com.torviria.widget.vclickdrawable.ClickDrawable) protectedBatteryItem.getBackground();
                                clickDrawable.highlightBackground();
                            }
                        }
                    }, 800);
                } else if (TextUtils.equals(section, defaultSection)) {
                    // After 400 ms, the toolbar blur is forced fully on, the app bar is pushed up
                    // by half its scroll range (a range of 400 px gives an offset of -200), and
                    // the style card is highlighted.
                    View contentView = mainContent;
                    if (contentView != null && appBarBehavior != null && appBarLayout != null) {
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (toolbar != null && mainContent != null && appBarBehavior != null) {
                                    toolbar.setVToolbarBlureAlpha(1f);
                                    int[] outLoc = new int[2];
                                    mainContent.getLocationInWindow(outLoc);

                                    appBarBehavior.setTopAndBottomOffset(-appBarLayout.getTotalScrollRange() / 2);
                                    com.torviria.widget.vclickdrawable.ClickDrawable clickDrawable = (com.torviria.widget.vclickdrawable.ClickDrawable) mainContent.getBackground();
                                    clickDrawable.highlightBackground();
                                }
                            }
                        }, 400);
                    }
                }
                // Overwrites the section with an empty string, which matches none of the branches
                // above.
                intentExtras.putStringExtra(":settings:fragment_args_key", "");
            }
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "error ：" + e);
        }
    }

    /**
     * Registered in initCollapsingLayout and unregistered in onDestroy inside a try, because
     * unregistering a receiver that was never registered throws.
     */
    private final PowerSaveReceiver batteryReceiver = new PowerSaveReceiver(this);

    /**
     * Needs switchItem, superSwitch and batteryModeHelper from initViews. It wires the app bar
     * scroll effects, touch handling, the setting cards, the battery broadcast receiver and the
     * mode seekbar.
     */
    private void initCollapsingLayout() {
        //适老化调整toolbar
        toolbar.bringToFront();
        collapsingToolbar = findViewById(ViewIds.collapsing_toolbar);
        collapsingToolbar.setMinimumHeight(toolbar.getVToolbarMeasureHeight());
        BatteryCoordinateLayout coordinateLayout = findViewById(ViewIds.coordinate_layout);
        CommonUtils.applySystemColorToView(coordinateLayout);
        appBarLayout = findViewById(ViewIds.app_bar_layout);

        final float mTitleOverlayThresholdPx = com.torviria.core.utils.VDensityUtils.dp2Px(6.0F);
        // Blur alpha is 0 up to 6 dp of scroll, rises linearly and is rounded to two decimals up
        // to 12 dp, and is 1 beyond that. Example at density 3 (18 px and 36 px): an offset of -27
        // gives (27-18)/18 = 0.5.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // 2. 提前计算折叠状态（供后续复用）
                updateCollapseState(appBarLayout, verticalOffset);

                if (verticalOffset < 0) {
                    toolbar.setTitleDividerVisibility(true);
                    if (Math.abs(verticalOffset) <= mTitleOverlayThresholdPx) {
                        toolbar.setVToolbarBlureAlpha(0);
                    } else if (Math.abs(verticalOffset) <= COLLAPSE_THRESHOLD) {
                        float blureAlpha = (float) Math.round((Math.abs(verticalOffset) - mTitleOverlayThresholdPx) / mTitleOverlayThresholdPx * 100) / 100;
                        toolbar.setVToolbarBlureAlpha(blureAlpha);
                    } else {
                        toolbar.setVToolbarBlureAlpha(1f);
                    }
                    // Only at full collapse does the blur layout replace the toolbar. The top tabs
                    // become INVISIBLE rather than GONE, so they keep their space.
                    if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                        blurLayout.setVisibility(View.VISIBLE);
                        CommonUtils.applySystemColorToView(blurLayout);
                        toolbar.setVisibility(View.GONE);
                        topTabLayout.setVisibility(View.INVISIBLE);
                    } else {
                        blurLayout.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                        topTabLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    toolbar.setTitleDividerVisibility(false);
                    toolbar.setVToolbarBlureAlpha(0);
                }
            }
        });
        // Assumes the app bar's layout params carry an AppBarLayout.Behavior. This behavior is
        // later used to stop flings and, in initLegacyViews, to set the offset directly.
        appBarBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        // A touch move resets both fragments to item 0. A touch down stops any app bar fling and
        // refreshes both fragments.
        coordinateLayout.setOnInterceptTouchListener(new BatteryCoordinateLayout.InterceptTouchListener() {
            @Override
            public void onTouchMove() {
                if (firstFragment != null) {
                    firstFragment.onItemSelected(0);
                }
                if (secondFragment != null) {
                    secondFragment.onItemSelected(0);
                }
            }

            @Override
            public void onTouchDown() {
                if (appBarBehavior instanceof BatteryAppbarBehavior) {
                    ((BatteryAppbarBehavior) appBarBehavior).stopFling();
                }
                if (firstFragment != null) {
                    firstFragment.onRefresh();
                }
                if (secondFragment != null) {
                    secondFragment.onRefresh();
                }
            }
        });
        View mPreview = findViewById(ViewIds.battery_mode_view);
        batteryModeHelper.setBatteryModeView(mPreview);
        batteryModeHelper.showBatteryMode();

        // Runs before mainContent is looked up below, so an override does not see the value this
        // method assigns.
        onInitExtraViews();
        mainContent = findViewById(ViewIds.battery_style_item);
        CommonUtils.applyCardStyle4(mainContent);
        mainContent.setWidgetType(2);
        mainContent.setOnClickListener(this);
        VListContent excessivePowerItem = findViewById(ViewIds.excessive_power_item);
        CommonUtils.applyCardStyle3(excessivePowerItem);
        excessivePowerItem.setWidgetType(2);
        excessivePowerItem.setOnClickListener(this);

        VListContent backgroundPowerItem = findViewById(ViewIds.background_power_item);
        CommonUtils.applyCardStyle2(backgroundPowerItem);
        backgroundPowerItem.setOnClickListener(this);
        backgroundPowerItem.setWidgetType(2);
        if (PowerCustomUtils.isApplicationReady(PowerSavingApplication.appContext)) {
            // When the application is ready, the super-saving card is not announced as clickable
            // to accessibility services, and its click action is removed.
            switchItem.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            });
        }
        // The new layout hides the super-saving and background cards and tells the helper to hide
        // power-save mode. Only the old layout wires the super switch, which also sets
        // contentResolver. Tablets hide the super-saving card in both cases.
        if (CommonUtils.isNewLayout(getApplicationContext(), 0)) {
            batteryModeHelper.setShouldHidePowerSaveMode(true);
            switchItem.setVisibility(View.GONE);
            backgroundPowerItem.setVisibility(View.GONE);
        } else {
            switchItem.setVisibility(View.VISIBLE);
            initSuperSwitch();
        }
        if (DeviceTypeUtils.isTablet()) {
            switchItem.setVisibility(View.GONE);
        }

        // The clickable part of the subtitle opens sleep mode through PowerSaveActivityProvider,
        // if one is loaded, and reports a click. Failures are only logged.
        CommonUtils.setClickableSubtitle(getText(ResourceIds.super_saving_summary), switchItem, widget -> {
            try {
                PowerSaveActivityProvider powerInterface = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
                PowerSavingLog.debug(TAG, "click,powerInterface is null " + (powerInterface == null));
                if (null != powerInterface) {

                    powerInterface.openSleepMode(BasePowerRankActivity.this);
                }
                StatisticsReporter.reportAsync("A314|10079", params -> {
                    params.put("click", "1");
                });
            } catch (Exception e) {
                PowerSavingLog.debug(TAG, "start activity exception " + e);
            }
        });

        // PowerSaveReceiver handles these actions. Battery and power connect events go through the
        // delayed scheduler; the two mode-change actions go straight to the activity.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.cymerio.secure.power_save_mode_changed");
        intentfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentfilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentfilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentfilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");

        registerReceiver(batteryReceiver, intentfilter, SystemConfig.getReceiverExportedFlag());
        VGearSeekbarCompat gearSeekbar = findViewById(ViewIds.gear_seekbar);
        // The seekbar may be absent from the inflated layout, so all of its setup is skipped when
        // the lookup returns null.
        if (null != gearSeekbar) {
            gearSeekbar.setGearEnabled(true, false);
            gearSeekbar.setShowTickMark(true);
            gearSeekbar.setFollowSystemColor(true);

            gearSeekbar.setOnSeekBarChangeListener(new com.torviria.widget.vgearseekbar.GearSeekListener() {

                @Override
                public void onStartTracking(com.torviria.widget.vgearseekbar.ProgressModel seekbar) {

                }


                @Override
                public void onStopTracking(com.torviria.widget.vgearseekbar.ProgressModel seekbar) {
                    // Releasing on the tick already applied does nothing. Example: with
                    // seekTickLevel 1, a release on 1 returns early, while a release on 2 stores 2
                    // and calls applyMode(true, 2) with superSwitchReady briefly false.
                    int tickLevel = seekbar.getCurrentTickLevel();
                    PowerSavingLog.debug(TAG, "tickLevel " + tickLevel + "  currentIndex:" + seekTickLevel);
                    if (tickLevel == seekTickLevel) {
                        return;
                    }
                    seekTickLevel = tickLevel;
                    superSwitchReady = false;
                    if (batteryModeHelper == null) {
                        superSwitchReady = true;
                        return;
                    }
                    batteryModeHelper.applyMode(true, tickLevel);
                    superSwitchReady = true;
                }

                @Override
                public void onProgressChanged(com.torviria.widget.vgearseekbar.ProgressModel seekbar, int progress, boolean fromUser) {
                }
            });
            gearSeekbar.setTickCount(3);
            batteryModeHelper.bindSeekBar(gearSeekbar);
        }

        // When the application is ready, tapping the card turns the switch on and opens the super
        // dialog flow. AccessEventGlobalHelper observes the lifecycle and reports changes through
        // onAccessibilityStateChanged.
        if (PowerCustomUtils.isApplicationReady(this)) {
            View mFooterView = findViewById(ViewIds.mode_title);
            if (mFooterView != null) {
                mFooterView.setAccessibilityHeading(true);
            }
            switchItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (superSwitch != null) {
                        superSwitch.setChecked(true);
                    }
                    showSuperDialog(getContentResolver());
                }
            });
            AccessEventGlobalHelper helper = new AccessEventGlobalHelper(this);
            getLifecycle().addObserver(helper);
        }
    }

    /**
     * Runs only on tablets without the battery health type. It wires the optimize-charge and
     * protected-battery cards, which the search provider's visibility map also gates.
     */
    private void initRalsaNoSwitches() {
        if (!DeviceTypeUtils.isTablet() || BatteryChargeUtils.isSupportBatteryHealthType()) {
            return;
        }
        optimizeChargeItem = findViewById(ViewIds.optimize_charge_item);
        protectedBatteryItem = findViewById(ViewIds.protected_battery_item);
        CommonUtils.applyCardStyle4(optimizeChargeItem);
        CommonUtils.applyCardStyle4(protectedBatteryItem);
        optimizeChargeItem.setWidgetType(3);
        protectedBatteryItem.setWidgetType(3);
        final VLoadingMoveBoolButton ralsaNoSwich = (VLoadingMoveBoolButton) optimizeChargeItem.getSwitchView();
        // The switch reflects the saved optimize-charge state only when the charge switch is
        // enabled; otherwise the card keeps its layout visibility.
        if (BatteryChargeUtils.isChargeSwitchEnabled()) {
            optimizeChargeItem.setVisibility(View.VISIBLE);
            ralsaNoSwich.setChecked(BatteryChargeUtils.isRalsaNoEnable(this));
        }
        if (DeviceTypeUtils.isBatteryProtectSupported()) {
            protectedBatteryItem.setVisibility(View.VISIBLE);
        }
        // The listener only reports the new state through RalsaNoFragment.reportChargeEvent and
        // stores nothing here.
        ralsaNoSwich.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked) {
                PowerSavingLog.info(TAG, "setRalsaNoState!!! ");
                RalsaNoFragment.reportChargeEvent(BasePowerRankActivity.this, ralsaNoSwich.isChecked() ? 1 : 0, 0, 1);

            }
        });
        optimizeChargeItem.setTitle(getString(ResourceIds.smart_charge_title));
        optimizeChargeItem.setSubtitle(getString(ResourceIds.smart_charge_summary));

        final VLoadingMoveBoolButton protectBatterySwitch = (VLoadingMoveBoolButton) protectedBatteryItem.getSwitchView();
        protectedBatteryItem.setTitle(getString(ResourceIds.protected_battery_title));
        protectedBatteryItem.setSubtitle(getString(ResourceIds.protected_battery_summary));
        protectBatterySwitch.setChecked(PowerSavingUtils.isBatteryProtectEnabled(getApplicationContext()));
        if (!protectBatterySwitch.isChecked()) {
            protectBatterySwitch.setNotWait(false);
        }
        // Turning protection on goes through this wait listener, which shows a confirm dialog
        // built around the switch. The dialog is created on first use and reused afterwards.
        protectBatterySwitch.setOnWaitListener(new VMoveBoolButton.OnWaitListener() {
            @Override
            public void onWait(VMoveBoolButton buttonView) {
                if (padDialog != null) {
                    PowerSavingLog.debug(TAG, "pad dialog is not null");
                    if (!padDialog.isShowing()) {
                        padDialog.show();
                    }

                } else {
                    PowerSavingLog.debug(TAG, "pad dialog is null");
                    padDialog = PowerModeDialogs.showConfirmDialog(protectBatterySwitch, BasePowerRankActivity.this, null);
                    padDialog.show();
                }
            }
        });
        // Turning protection off needs no confirmation: it writes false straight to the stored
        // setting.
        protectBatterySwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedListener() {
            @Override
            public void onCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    protectBatterySwitch.setNotWait(false);
                    PowerSavingUtils.setBatteryProtect(getApplicationContext(), false);
                }
            }
        });
    }

    /**
     * Chooses how the super switch reacts from two secure settings. If super_permission_remind is
     * 0 or super_remind is non-zero, the wait-listener path opens the dialog flow. Only when the
     * permission was acknowledged (1) and super_remind is 0 does a plain listener open it on
     * switch-on.
     */
    private void initSuperSwitch() {
        contentResolver = getContentResolver();
        if (superSwitch != null) {
            if (Settings.Secure.getInt(contentResolver, "super_permission_remind", 0) == 0 || Settings.Secure.getInt(contentResolver, "super_remind", 1) != 0) {
                if (!superSwitch.isChecked()) {
                    //取消回弹动画
                    superSwitch.setNotWait(false);
                }
                superSwitch.setOnWaitListener(new VMoveBoolButton.OnWaitListener() {
                    @Override
                    public void onWait(VMoveBoolButton buttonView) {
                        showSuperDialog(contentResolver);
                    }
                });
                superSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(VLoadingMoveBoolButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            //取消回弹动画
                            superSwitch.setNotWait(false);
                        }
                    }
                });
            } else {
                superSwitch.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked) {
                        PowerSavingLog.info(TAG, "get onclick!!!!");
                        if (!isChecked) {
                            return;
                        }
                        showSuperDialog(contentResolver);
                    }
                });
            }
        }
    }

    /**
     * Builds both dialogs around superSwitch. Confirming the permission dialog stores
     * super_permission_remind=1, so later attempts skip it, and starts super power save. Each
     * dialog re-tints its clickable spans when shown.
     */
    private void createSuperDialogs(boolean superSwitch1Checked) {
        permissionHelper = ApStateUtils.createGradientSwitchDialog(
                superSwitch, this,
                (dialog, which) -> {
                    Settings.Secure.putInt(contentResolver, "super_permission_remind", 1);
                    ApStateUtils.startSuperPowerSaveDelayed(true, this, ApStateUtils.getPowerSaveType(this));
                });
        permissionDialog = permissionHelper.create();
        if (permissionDialog != null) {
            permissionDialog.setOnShowListener(d -> ApStateUtils.tintClickableSpans(permissionHelper.getDescriptionView().getText()));
        }

        superOpenHelper = ApStateUtils.createSuperPowerSaveSwitchDialog(superSwitch, this, superSwitch1Checked);
        superOpenDialog = superOpenHelper.create();
        if (superOpenDialog != null) {
            superOpenDialog.setOnShowListener(d -> ApStateUtils.tintClickableSpans(superOpenHelper.getMessageView().getText()));
        }

    }

    /**
     * Removes both fragments with commitNowAllowingStateLoss, because onDestroy runs after state
     * has been saved. Any failure is logged.
     */
    private void removeFragments() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (firstFragment != null) {
                ft.remove(firstFragment);
            }
            if (secondFragment != null) {
                ft.remove(secondFragment);
            }
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "removeFragment failed :" + e.getMessage());
        }
    }

    /**
     * Only PowerHourFragment is scrolled. It moves to position 1 with an offset of minus the
     * header's measured height, and stops early if the list or header is missing.
     */
    private void scrollFragmentList() {
        if (firstFragment == null) {
            return;
        }
        VRecyclerView recycler;
        if (firstFragment instanceof PowerHourFragment) {
            recycler = ((PowerHourFragment) firstFragment).recyclerView;
            if (recycler == null) {
                return;
            }
            View headerView = ((PowerHourFragment) firstFragment).headerView;
            if (headerView == null) {
                return;
            }
            recycler.smoothScrollToPosition(1, -headerView.getMeasuredHeight());
        }

    }

    /**
     * Shared by the toolbar title click and dispatchKeyEvent. It resets both fragments to item 0
     * before expanding the app bar with animation.
     */
    private void expandAppBar() {
        if (firstFragment != null) {
            firstFragment.onItemSelected(0);
        }
        if (secondFragment != null) {
            secondFragment.onItemSelected(0);
        }
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * Skips the hook when neither level nor status has changed. The hook is called before the
     * fields are updated, so an override can compare the old fields with the new arguments. A null
     * intent throws inside the try and is only logged.
     */
    final void updateBatteryStatus(Intent intent) {
        try {
            int level = CommonUtils.getBatteryLevel(this);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            if (batteryLevel == level && batteryStatus == status) {
                return;
            }
            PowerSavingLog.debug(TAG, "level:" + level + "; status:" + status);
            onBatteryLevelChanged(level, status);
            batteryLevel = level;
            batteryStatus = status;
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Called by PowerSaveReceiver with the current power-save type, which is forwarded to the
     * helper to sync its progress.
     */
    final void setPowerLevel(int powerLevel) {
        batteryModeHelper.syncProgress(powerLevel);
    }

    private void styleTabLayout(VTabLayout tabLayout) {
        tabLayout.setBackgroundColorResId(android.R.color.transparent);
        tabLayout.setBlurEnable(false);
        tabLayout.setDividerAlphaState(1.0f, true);
    }

    /**
     * Entry point that always passes false as the checked flag. That flag only matters if the
     * dialogs still have to be created.
     */
    private void showSuperDialog(ContentResolver contentResolver) {
        showSuperDialogIfReady(contentResolver, false);
    }

    /**
     * Creates the dialogs lazily when either is missing. If super_permission_remind is 0, the
     * permission dialog is shown. Otherwise, if super_remind is 0, super power save starts with no
     * dialog. Otherwise the open dialog is shown. Both dialogs appear only while superSwitchReady
     * is true.
     */
    private void showSuperDialogIfReady(ContentResolver contentResolver, boolean superSwitch1Checked) {
        PowerSavingLog.debug(TAG, "mIsSuperSwitchReady:" + superSwitchReady);
        if (permissionDialog == null || superOpenDialog == null) {
            createSuperDialogs(superSwitch1Checked);
        }
        if (0 == Settings.Secure.getInt(contentResolver, "super_permission_remind", 0) && permissionDialog != null) {
            if (superSwitchReady) {
                StatisticsReporter.reportTypeClickWith("A314|10056", "1", "-1");
                permissionDialog.show();
            }
        } else if (superOpenDialog != null) {
            if (0 == Settings.Secure.getInt(contentResolver, "super_remind", 1)) {
                ApStateUtils.startSuperPowerSaveDelayed(true, this, ApStateUtils.getPowerSaveType(this));
                return;
            }
            if (superSwitchReady) {
                StatisticsReporter.reportTypeClickWith("A314|10057", "1", "-1");
                superOpenDialog.show();
            }
        }
    }

    /**
     * Adds the task bar margin as bottom padding on the coordinator layout so content clears the
     * bar.
     */
    @Override
    protected void setTaskBarMargin(int margin) {
        super.setTaskBarMargin(margin);
        View coordinateLayout = findViewById(ViewIds.coordinate_layout);
        if (coordinateLayout != null) {
            coordinateLayout.setPadding(coordinateLayout.getPaddingStart(), coordinateLayout.getPaddingTop(),
                    coordinateLayout.getPaddingEnd(), margin);
        }
    }

    /**
     * Top padding becomes the topPadding dimension plus topRight. The minimum height is reset to
     * topRight, replacing the toolbar-height minimum set in initCollapsingLayout.
     */
    @Override
    protected void applyTopInset(int topLeft, int topRight) {
        super.applyTopInset(topLeft, topRight);
        if (collapsingToolbar != null) {
            collapsingToolbar.setPadding(collapsingToolbar.getPaddingLeft(), (int) getResources().getDimension(ChartDimenIds.topPadding) + topRight,
                    collapsingToolbar.getPaddingRight(), collapsingToolbar.getPaddingBottom());
            collapsingToolbar.setMinimumHeight(topRight);
        }
    }
    /**
     * Hook called by updateBatteryStatus only when the level or status changes. The base does
     * nothing.
     */
    protected void onBatteryLevelChanged(int level, int status) {
    }

    @Override
    protected void setupToolbar(VToolbar toolbar) {
        if (toolbar == null)
            return;
        toolbar.setCardStyle(true);
        toolbar.setTitle(getString(ResourceIds.power_rank_title));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationContentDescription(getString(ResourceIds.navigation_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasePowerRankActivity.this.finish();
            }
        });
        if (DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable()) {
            ComponentName component = getCallingActivity();
            if (null != component) {
                callingClassName = component.getClassName();
            }
            toolbar.setIMultiWindowActions(new VToolbar.IMultiWindowActions() {
                @Override
                public List<String> leftMainActivities() {
                    List<String> mainActivities = new ArrayList<>();
                    mainActivities.add(callingClassName);
                    return mainActivities;
                }

                @Override
                public String fromActivity() {
                    return callingClassName;
                }
            });
        }
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandAppBar();
            }
        });
    }

    @Override
    public void initViews() {
        VGridLinearLayout batteryStyleLayout = findViewById(ViewIds.grid_layout);
        applyGridLayout(batteryStyleLayout);
        topTabLayout = findViewById(ViewIds.top_tab_layout);
        styleTabLayout(topTabLayout);
        blurLayout = findViewById(ViewIds.blur_layout);
        VToolbar blurToolbar = findViewById(ViewIds.blur_toolbar);
        bottomTabLayout = findViewById(ViewIds.bottom_tab_layout);
        blurLayout.bringToFront();
        blurLayout.setBlurAlpha(1f);
        blurLayout.setShowDivider(true);
        setupToolbar(toolbar);
        setupToolbar(blurToolbar);
        PowerSaveActivityProvider poweSaveInterface = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        if (poweSaveInterface != null) {
            poweSaveInterface.bindSleepModeView(topTabLayout, this);
            poweSaveInterface.bindSleepModeView(bottomTabLayout, this);
        }
        batteryModeHelper = new com.cymerio.powersaving.view.UpSlideModeViewHelper(this);
        switchItem = findViewById(ViewIds.super_saving_item);
        switchItem.setSelectable(false);
        CommonUtils.applyCardStyle3(switchItem);
        switchItem.setWidgetType(3);
        superSwitch = (VLoadingMoveBoolButton) switchItem.getSwitchView();
        if (superSwitch != null) {
            // The switch is on only when the power-save type is 3.
            int superSaveType = ApStateUtils.getPowerSaveType(getApplicationContext());
            superSwitch.setChecked(superSaveType == 3);
        }

        isNewLayout = CommonUtils.isNewLayout(getApplicationContext(), 0);
        // The new layout keeps the battery mode view; the old layout binds the up-slide view to
        // the helper. On tablets its indicator is hidden and a different icon color mode is used.
        ViewStub viewStub = findViewById(isNewLayout ? ViewIds.new_mode_stub : ViewIds.legacy_mode_stub);
        inflateStub(viewStub);
        if (isNewLayout) {
            batteryHealthContainer = findViewById(ViewIds.battery_mode_view);
            CommonUtils.applyIconColor(batteryHealthContainer, this, 1);
        } else {
            if (null != batteryModeHelper) {
                upSlideView = findViewById(ViewIds.up_slide_mode_view);
                batteryModeHelper.setUpSlideModeView(upSlideView);
                if (DeviceTypeUtils.isTablet()) {
                    CommonUtils.applyIconColor(upSlideView, this, 1);
                    upSlideView.findViewById(ViewIds.up_slide_mode_indicator).setVisibility(View.INVISIBLE);
                } else {
                    CommonUtils.applyIconColor(upSlideView, this, 2);
                }
            }
        }
        // The calls below find views inside the inflated stubs, so they must follow inflation.
        // initCollapsingLayout must precede initLegacyViews, which reads the mainContent and
        // appBarBehavior values it sets.
        ViewStub programStub = findViewById(ViewIds.content_stub);
        inflateStub(programStub);
        //初始化按钮
        setupToolbar();
        //初始化CollapsingLayout
        initCollapsingLayout();
        //初始化btnHeader及Footer
        initLegacyViews();
        //初始化Pad端智充开关
        initRalsaNoSwitches();

        tipsCardHelper = new TipsCardHolder(this);
        tipsCardHelper.bind(findViewById(ViewIds.tips_card));
        ImageView mHearderTipsIconView = findViewById(ViewIds.tips_icon);
        PowerSavingUtils.displayImage(mHearderTipsIconView, 1060968, 500, CommonUtils.spToPx(14.0F, this), getColor(ChartColorIds.textColor), ChartDrawableIds.iconDrawable);
        mHearderTipsIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.reportClickOnly("1");
                // The info dialog is built on the first tap and reused afterwards; it is shown
                // only if not already showing.
                if (null == batteryInfoDialog) {
                    batteryInfoDialog = ApStateUtils.createFingerprintDialog(BasePowerRankActivity.this).create();
                    batteryInfoDialog.show();
                } else {
                    if (!batteryInfoDialog.isShowing()) {
                        batteryInfoDialog.show();
                    }
                }


            }
        });
        // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
        // without subscribing. The result may be null.
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), SystemConfig.getReceiverExportedFlag());
        updateBatteryStatus(intent);
        ViewUtils.applyTextColor(this, ViewUtils.TextViewType.SUBTITLE,
                (TextView) (findViewById(ViewIds.rank_subtitle)),
                (TextView) (findViewById(ViewIds.mode_title)));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_power_rank;
    }

    protected void onInitExtraViews() {
        //用于扩展
    }

    @Override
    public void setupContent() {
        super.setupContent();
        firstFragment = new PowerHourFragment();
        secondFragment = new PowerUsageFragment();
        topTabLayout.setTabMode(1);
        bottomTabLayout.setBlurEnable(true);
        bottomTabLayout.setTabMode(1);
        List<String> pageTitles = new ArrayList<>();
        pageTitles.add(getString(ResourceIds.power_hour_tab));
        pageTitles.add(getString(ResourceIds.power_usage_tab));

        viewPager = findViewById(ViewIds.view_pager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setVisibility(View.VISIBLE);
        topTabLayout.addOnTabSelectedListener(new ViewPager2TabListener(viewPager));

        FragmentListAdapter mAdapter = new FragmentListAdapter(BasePowerRankActivity.this);
        mAdapter.notifyDataSetChanged();
        mAdapter.addFragment(firstFragment);
        mAdapter.addFragment(secondFragment);
        viewPager.setAdapter(mAdapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // When scrolling settles, page 0 reports click "1" and page 1 reports click "2",
                // along with the current time.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    int pagePosition = viewPager.getCurrentItem();
                    if (pagePosition == 0) {
                        HashMap<String, String> params = new HashMap<>(1);
                        params.put("click", "1");
                        params.put("time", String.valueOf(System.currentTimeMillis()));
                        params.put("click_app", "-1");
                        StatisticsReporter.send("A314|10030", params);
                    } else if (pagePosition == 1) {
                        HashMap<String, String> params = new HashMap<>(1);
                        params.put("click", "2");
                        params.put("time", String.valueOf(System.currentTimeMillis()));
                        params.put("click_app", "-1");
                        StatisticsReporter.send("A314|10030", params);
                    }
                }
            }
        });
        // Each mediator takes its tab labels from pageTitles by position, so the two tab layouts
        // show the same titles.
        com.torviria.widget.tabs.internal.TabLayoutMediator tabPageBinder = new com.torviria.widget.tabs.internal.TabLayoutMediator(topTabLayout, viewPager, new com.torviria.widget.tabs.internal.TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                topTabLayout.setTabText(tab, pageTitles.get(position));
            }
        });
        tabPageBinder.attach();
        bottomTabLayout.addOnTabSelectedListener(new ViewPager2TabListener(viewPager));
        com.torviria.widget.tabs.internal.TabLayoutMediator bottomTabPageBinder = new com.torviria.widget.tabs.internal.TabLayoutMediator(bottomTabLayout, viewPager, new com.torviria.widget.tabs.internal.TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                bottomTabLayout.setTabText(tab, pageTitles.get(position));
            }
        });
        bottomTabPageBinder.attach();
    }

    protected void onPowerSaveModeChanged() {
        //用于扩展
    }

    /**
     * Reads the launch extras and sends the matching reports. If no package_from extra is present,
     * the top activity's package is used instead; that report is posted to the UI thread.
     */
    public void applyIntentLogging(Activity mActivity) {
        if (mActivity == null) {
            return;
        }
        String packageFrom = null;
        final Intent intent = mActivity.getIntent();
        if (intent != null) {
            final IntentExtras intentExtras = new IntentExtras(intent);
            packageFrom = intentExtras.getStringExtra("package_from");
            boolean fromHighTmpClick = intentExtras.getBooleanExtra("com.cymerio.powersaving.high.tmp.click", false);
            if (fromHighTmpClick) {
                StatisticsReporter.reportTypeClickState("2", "1", intentExtras.getStringExtra("com.cymerio.powersaving.high.tmp.state"));
            }
            // Type 1 and type 2 each send a different report with the current battery level. Any
            // other non-zero value is ignored.
            int padKeepSocType = intentExtras.getIntExtra("com.cymerio.powersaving.pad.keep.soc", 0);
            if (padKeepSocType != 0) {
                if (padKeepSocType == 1) {
                    StatisticsReporter.reportTypeClickPower("2", "1", String.valueOf(CommonUtils.getBatteryLevel(mActivity)));
                } else if (padKeepSocType == 2) {
                    StatisticsReporter.reportTypeClickPowerStats("2", "1", String.valueOf(CommonUtils.getBatteryLevel(mActivity)));
                }
            }
        }
        final String finalPackageName = packageFrom;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PowerCustomUtils.reportEventFrom(finalPackageName == null ? PowerCustomUtils.getTopActivityPackage(mActivity) : finalPackageName);
            }
        });
    }

    protected void onBatteryChanged(Intent intent) {
    }

    public void onUpSlideClick(Intent intent) {
    }

    /**
     * Keeps the caller's extras but retargets the intent to the optimize-charge settings activity.
     */
    public void startRalsaNo(Intent intent) {
        if (intent == null) {
            PowerSavingLog.debug(TAG, "startOptimizeCharge intent is null!!!");
            return;
        }

        intent.setClass(BasePowerRankActivity.this, BatteryRalsaNoSettingsActivity.class);
        PowerSavingUtils.startActivitySafely(BasePowerRankActivity.this, intent);
    }

    @Override
    public void hidePreloadFrame() {
        try {
            View preLoadFrame = findViewById(ViewIds.preload_frame);
            View progress = findViewById(ViewIds.preload_progress);
            if (progress instanceof VProgressBar) {
                ((VProgressBar) progress).stop();
            }
            if (preLoadFrame != null) {
                preLoadFrame.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            PowerSavingLog.debug(TAG, "onPreloadFrameCall error " + e.getMessage());
        }

    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // On release of key code 542, the app bar expands before normal dispatch continues.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == 542) {
            expandAppBar();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAccessibilityStateChanged(boolean enabled) {
        if (!enabled) {
            switchItem.setOnClickListener(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads the non-system app list off the main thread; onDestroy clears it.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PowerSavingUtils.loadNoSystemAppList(BasePowerRankActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.excessive_power_item) {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("time", String.valueOf(System.currentTimeMillis()));
            params.put("type", "1");
            StatisticsReporter.send("A314|10028", params);
            PowerUtils.openExcessivePowerManager(this);
        } else if (id == ViewIds.background_power_item) {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("time", String.valueOf(System.currentTimeMillis()));
            params.put("type", "1");
            StatisticsReporter.send("A314|10029", params);
            Intent intent = new Intent(this, UpSlidePowerManagerActivity.class);
            intent.putExtra("come_from", "battery_setting");
            PowerSavingUtils.startActivitySafely(BasePowerRankActivity.this, intent);
        } else if (id == ViewIds.battery_style_item) {
            PowerSavingUtils.startActivitySafely(this, new Intent(this, BatteryStyleActivity.class));
        } else if (id == ViewIds.health_charge_item) {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("time", String.valueOf(System.currentTimeMillis()));
            params.put("type", "1");
            StatisticsReporter.send("A314|10047", params);
            Intent intent = new Intent();
            intent.putExtra("main_view_jump_in", 1);
            onUpSlideClick(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only for right-to-left layouts: the pager runs right-to-left in landscape and
        // left-to-right otherwise.
        if (CommonUtils.isRtlLayout()) {
            PowerSavingLog.debug(TAG, "onConfigurationChanged is rtl");
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录调起者包名
        applyIntentLogging(this);
        // 创建并注册广播接收器
        IntentFilter filter = new IntentFilter("action_super_power_save_dialog");
        LocalBroadcastManager.getInstance(this).registerReceiver(superDialogReceiver, filter);

        // Caches icons and sends the daily app report on the background executor.
        TaskExecutor.getInstance().execute(() -> {
            AbeUtils.cacheIcons(getApplicationContext());
            StatisticsReporter.reportDailyAppInfos(this);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear pending refresh tasks
        scheduler.clearAll();
        TaskExecutor.getInstance().cleanup();
        // 取消注册广播接收器
        LocalBroadcastManager.getInstance(this).unregisterReceiver(superDialogReceiver);
        removeFragments();

        PowerSavingUtils.clearNoSystemAppList();
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "onDestroy error : " + e.getMessage());
        }
        AbeUtils.clearAppList();
        mHandle.removeCallbacks(mSectionScrollRun);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (null != permissionDialog && permissionDialog.isShowing()) {
            ApStateUtils.tintClickableSpans(permissionHelper.getDescriptionView().getText());
        }
        if (null != superOpenDialog && superOpenDialog.isShowing()) {
            ApStateUtils.tintClickableSpans(superOpenHelper.getMessageView().getText());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复对话框状态
        boolean permissionDialogShowing = savedInstanceState.getBoolean(permissionDialogShowKey, false);
        boolean superOpenDialogShowing = savedInstanceState.getBoolean(superOpenDialogShowKey, false);
        boolean superOpenDialogChecked = savedInstanceState.getBoolean(superOpenDialogCheckedKey, false);
        boolean monsterDialogShowing = savedInstanceState.getBoolean(monsterDialogShowKey, false);
        boolean monsterDialogChecked = savedInstanceState.getBoolean(monsterDialogCheckedKey, false);
        if (permissionDialogShowing && contentResolver != null) {
            showSuperDialog(contentResolver);
        }

        if (superOpenDialogShowing && contentResolver != null) {
            initSuperSwitch();
            showSuperDialogIfReady(contentResolver, superOpenDialogChecked);
        }

        if (monsterDialogShowing && batteryModeHelper != null) {
            batteryModeHelper.applyMode(false, 2);
            batteryModeHelper.setUpSlideChecked(monsterDialogChecked);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (switchItem != null && switchItem.getSwitchView() instanceof VLoadingMoveBoolButton) {
            int superSaveType = ApStateUtils.getPowerSaveType(getApplicationContext());
            ((VLoadingMoveBoolButton) (switchItem.getSwitchView())).setChecked(superSaveType == 3);
        }

        if (firstResume) {
            firstResume = false;
            TaskExecutor.getInstance().execute(() -> {
                ApStateUtils.captureActivityForColdStart(this);
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存对话框状态
        if (permissionDialog != null) {
            outState.putBoolean(permissionDialogShowKey, permissionDialog.isShowing());
        }
        if (superOpenDialog != null) {
            outState.putBoolean(superOpenDialogShowKey, superOpenDialog.isShowing());
            outState.putBoolean(superOpenDialogCheckedKey, ApStateUtils.getCheckedState());
        }
        if (batteryModeHelper != null) {
            outState.putBoolean(monsterDialogShowKey, batteryModeHelper.isUpSlideVisible());
            outState.putBoolean(monsterDialogCheckedKey, batteryModeHelper.isUpSlideChecked());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
        PowerSavingApplication.finishOtherActivities(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
        BatteryFullTimeTracker.getInstance().resetTimer();
    }

    @Override
    public void onIconColorChanged() {
        CommonUtils.applyIconColor(upSlideView, this, 2);
        if (null != batteryHealthContainer) {
            CommonUtils.applyIconColor(batteryHealthContainer, this, 1);
        }
    }

    private boolean firstResume = true;

    /**
     * Handles the local "action_super_power_save_dialog" broadcast registered in onCreate. It
     * opens the dialog flow only once contentResolver has been set.
     */
    private BroadcastReceiver superDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 在这里显示对话框
            if (contentResolver != null) {
                showSuperDialog(contentResolver);
            }
        }
    };

}
