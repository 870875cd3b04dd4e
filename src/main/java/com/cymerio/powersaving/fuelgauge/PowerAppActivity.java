/*
 * Per-app battery screen showing an app's icon and name in a header above two tabs, a detail page
 * and a days page, with a toolbar blur that follows scrolling. The parent's onCreate calls
 * initViews and then setupContent. So initViews must first resolve packageName, label, icon and
 * isThirdParty, either from a package_name extra via applyPackage or from a bundleArgs bundle via
 * applyBundleArgs. setupContent hands those fields to both fragments, attaches them to a
 * ViewPager2 with a tab mediator, and pads the pager below the toolbar, header and tabs. Scroll
 * changes go to BatteryBlurUtils, which reports back through onTopBlurChanged.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;

import app.res2.ChartDimenIds;
import app.res2.ChartDrawableIds;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.utils.BatteryBlurUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerCustomUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.IconFilterUtils;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.TabLayoutMediator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;
import java.util.List;

import scroll.blur2.BlurAlphaListener;

public class PowerAppActivity extends PurviewTabActivity implements BlurAlphaListener {
    /**
     * Set in initViews before the header is filled; it picks the dark cached bitmap and the night
     * colour filter.
     */
    private boolean isDark;
    private VGridRelativeLayout gridLayout;
    private VTabLayout tabLayout;
    private ColorFilter colorFilter;
    /**
     * Built up in steps: loaded, defaulted when null, then redrawn. The final drawable is what the
     * fragments receive.
     */
    private Drawable icon;
    private ImageView iconView;
    private TextView titleView;
    /**
     * Together with packageName, copied into both fragments by setupContent; either may be null if
     * resolving the app failed.
     */
    private String label;
    private String packageName;
    private BatteryDetailFragment detailFragment;
    private BatteryDaysFragment summaryFragment;
    private BatteryBlurUtils scrollHelper;
    private VBlurLinearLayout blurLayout;
    private boolean isThirdParty = false;

    /**
     * Linear scan; equals is called on the constant, so null entries do no harm, but the array
     * itself must be non-null.
     */
    private boolean containsSystemUi(String[] packages) {
        for (String pkg : packages) {
            if ("com.android.systemui".equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the cached pair when exactly two bitmaps exist: index 1 in dark mode, index 0
     * otherwise. Any other cache result redraws the drawable already held in icon, so icon must be
     * set before this call.
     */
    private void loadIconFor(String pkgName) {
        Bitmap[] bitmaps = AbeUtils.iconCache.getIcons(pkgName);
        if (bitmaps != null && bitmaps.length == 2) {
            if (isDark) {
                icon = new BitmapDrawable(bitmaps[1]);
            } else {
                icon = new BitmapDrawable(bitmaps[0]);
            }
        } else {
            if (isDark) {
                icon = CommonUtils.createIconBitmapWithBorder(getApplicationContext(), icon, pkgName, colorFilter);
            } else {
                icon = CommonUtils.createRedrawIconDrawable(getApplicationContext(), icon, pkgName);
            }
        }
    }

    /**
     * Removes both tab fragments synchronously. The state-loss variant lets the commit run during
     * onDestroy, and any failure is only logged.
     */
    private void removeFragments() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (detailFragment != null) {
                ft.remove(detailFragment);
            }
            if (summaryFragment != null) {
                ft.remove(summaryFragment);
            }
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            PowerSavingLog.error("PowerAppActivity", "removeFragment failed :" + e.getMessage());
        }
    }

    /**
     * Fills the header from a bundle of uid, drainType, iconId, iconPackage and title; without the
     * bundle the header stays empty.
     */
    private void applyBundleArgs(Intent intent) {
        Bundle args = intent.getBundleExtra("bundleArgs");
        if (args == null) return;
        int uid = args.getInt("uid", 0);
        // May be null; then no branch below replaces the bundle title with a package label.
        PowerUsageDetail.DrainType drainType = (PowerUsageDetail.DrainType) args.getSerializable("drainType");
        int iconId = args.getInt("iconId", 0);
        String iconPackage = args.getString("iconPackage");
        String title = args.getString("title");
        // Same key as iconPackage, stored before iconPackage may be switched to systemui further
        // down, so packageName keeps the bundle value.
        String pkgName = args.getString("iconPackage");
        this.packageName = pkgName;
        try {
            // A null or unknown iconPackage makes this lookup throw; it is logged and isThirdParty
            // stays false.
            ApplicationInfo info = getPackageManager().getApplicationInfo(iconPackage, 0);
            // isThirdParty is set only when FLAG_STOPPED is clear; a failed lookup leaves it false.
            if ((info.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                isThirdParty = true;
            }
        } catch (Exception e) {
            PowerSavingLog.debug("PowerAppActivity", "error：" + e);
        }
        // 1000 is Android's system UID. Packages judged system packages show the generic system
        // title and default icon; others load their own icon and label, and a lookup failure keeps
        // the bundle title.
        if (uid == 1000) {
            if (PowerSavingUtils.isSystemPackage(iconPackage)) {
                title = getResources().getString(ResourceIds.power_usage_system);
                icon = getResources().getDrawable(ChartDrawableIds.icon_default);
            } else {
                PackageManager pm = getPackageManager();
                try {
                    ApplicationInfo aInfo = pm.getApplicationInfo(iconPackage, PackageManager.GET_META_DATA);
                    icon = aInfo.loadIcon(pm);
                    title = aInfo.loadLabel(pm).toString();
                } catch (Exception e) {
                    PowerSavingLog.error("PowerAppActivity", e.getMessage());
                }
            }
        } else if (uid == 1010) {
            // 1010 is Android's Wi-Fi UID; it gets a fixed upload title and icon regardless of
            // iconPackage.
            title = getResources().getString(ResourceIds.power_usage_wifi_upload);
            icon = getResources().getDrawable(ChartDrawableIds.settings_icon_upload, null);
        } else if ("ultra.clear.picture.quality".equals(iconPackage) ||
                "video.frame.interpolation".equals(iconPackage) ||
                "video.frame.interpolation.hw".equals(iconPackage) ||
                "enhanced.display.hdr".equals(iconPackage) ||
                "enhanced.memc.super.resolution".equals(iconPackage)) {
            // These feature keys are not looked up as packages, so the icon comes from the
            // bundle's iconId and the bundle title is kept. An iconId of 0 makes getDrawable
            // throw, which initViews swallows, leaving the header unset.
            icon = getResources().getDrawable(iconId, null);
        } else if (uid == -4098) {
            icon = getResources().getDrawable(ChartDrawableIds.icon_default);
        } else {
            // For any other UID, the packages sharing it decide the fallback. With none, UID 0
            // (root) gets the chart default icon and others the system default activity icon. With
            // some and no iconPackage, systemui is chosen if it shares the UID.
            String[] apps = getPackageManager().getPackagesForUid(uid);
            if (apps == null) {
                if (uid == 0) {
                    icon = getResources().getDrawable(ChartDrawableIds.icon_default);
                } else {
                    icon = getPackageManager().getDefaultActivityIcon();
                }
            } else {
                if (TextUtils.isEmpty(iconPackage) && containsSystemUi(apps)) {
                    iconPackage = "com.android.systemui";
                }
            }

            // A resolvable package overrides the icon. Its label replaces the title only for
            // DrainType.APP, and one package uses a fixed string instead. A missing package keeps
            // the earlier choices.
            if (!TextUtils.isEmpty(iconPackage)) {
                try {
                    PackageManager pm = getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(iconPackage, 0);
                    ApplicationInfo appInfo = packageInfo.applicationInfo;

                    if (appInfo != null) {
                        icon = appInfo.loadIcon(pm);
                        if (drainType == PowerUsageDetail.DrainType.APP) {
                            if ("com.vivo.seservice".equals(iconPackage)) {
                                title = getString(ResourceIds.smart_protection);
                            } else {
                                title = (String) appInfo.loadLabel(pm);
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            } else if (iconId != 0) {
                // Used only when no package name is available at all.
                icon = getResources().getDrawable(iconId, null);
            }
        }
        // Several branches can leave icon null, for example after a failed lookup, so a drawable
        // is guaranteed before the border is drawn.
        if (icon == null) {
            icon = getPackageManager().getDefaultActivityIcon();
        }
        // Bundle icons always get the bordered redraw with the night filter, rather than the
        // cached bitmaps applyPackage can use.
        icon = CommonUtils.createIconBitmapWithBorder(getApplicationContext(), icon, iconPackage, colorFilter);
        iconView.setImageDrawable(icon);
        this.label = title;
        titleView.setText(title);
    }

    /**
     * The five feature keys map to fixed titles and chart icons; any other name is looked up as an
     * installed package. A switch on a null String throws, but initViews only calls this with a
     * non-empty name.
     */
    private void applyPackage(String pkgName) {
        // Stays as the title when the package lookup fails, unless this string is empty, in which
        // case the raw package name is shown.
        String title = getString(ResourceIds.power_usage_unknown);
        switch (pkgName) {
            case "ultra.clear.picture.quality":
                title = getString(ResourceIds.system_battery_hd);
                icon = getResources().getDrawable(ChartDrawableIds.settings_icon_clear, null);
                break;
            case "video.frame.interpolation":
                title = getString(ResourceIds.dynamic_compensation);
                icon = getResources().getDrawable(ChartDrawableIds.settings_icon_smooth, null);
                break;
            case "video.frame.interpolation.hw":
                title = getString(ResourceIds.hardware_interpolation);
                icon = getResources().getDrawable(ChartDrawableIds.settings_icon_smooth, null);
                break;
            case "enhanced.display.hdr":
                // The HDR title resource is chosen at runtime by PowerUtils rather than fixed
                // here.
                title = getString(PowerUtils.getPowerModeTitleRes());
                icon = getResources().getDrawable(ChartDrawableIds.settings_icon_hdr, null);
                break;
            case "enhanced.memc.super.resolution":
                title = getString(ResourceIds.super_resolution);
                icon = getResources().getDrawable(ChartDrawableIds.settings_icon_hdr, null);
                break;
            default:
                if (!TextUtils.isEmpty(pkgName)) {
                    try {
                        PackageManager pm = getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                        ApplicationInfo appInfo = packageInfo.applicationInfo;

                        if (appInfo != null) {
                            icon = appInfo.loadIcon(pm);
                            title = (String) appInfo.loadLabel(pm);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        if (TextUtils.isEmpty(title)) {
                            title = pkgName;
                        }
                    }
                }
                break;
        }
        // Guarantees loadIconFor has a drawable to redraw on a cache miss.
        if (icon == null) {
            icon = getPackageManager().getDefaultActivityIcon();
        }
        // For feature keys, the cache is queried with the key itself; a miss redraws the chart
        // icon set above.
        loadIconFor(pkgName);
        iconView.setImageDrawable(icon);
        titleView.setText(title);
        this.label = title;
        this.packageName = pkgName;
    }

    /**
     * Moves the task bar margin into the content layout's bottom padding, keeping the other three
     * paddings unchanged.
     */
    @Override
    protected void setTaskBarMargin(int bottomMargin) {
        super.setTaskBarMargin(bottomMargin);
        View autoOnlyView = findViewById(ViewIds.content_layout);
        if (autoOnlyView != null) {
            autoOnlyView.setPadding(autoOnlyView.getPaddingStart(), autoOnlyView.getPaddingTop(), autoOnlyView.getPaddingEnd(), bottomMargin);
        }
    }

    /**
     * Called from initViews; the null check allows a layout without the toolbar. The back icon
     * finishes the activity.
     */
    @Override
    protected void setupToolbar(VToolbar toolbar) {
        super.setupToolbar(toolbar);
        if (toolbar == null) return;
        toolbar.setCardStyle(true);
        toolbar.setTitle(getString(ResourceIds.power_app_title));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationContentDescription(getString(ResourceIds.back_description));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the title scrolls the main ScrollView back to the top.
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollView scrollView = findViewById(ViewIds.scroll_view);
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Must fully resolve the header and app fields because setupContent runs right after it and
     * copies them into the fragments.
     */
    @Override
    public void initViews() {
        setupToolbar(toolbar);
        CommonUtils.applySystemColorToView(findViewById(ViewIds.content_layout));
        gridLayout = findViewById(ViewIds.app_header);
        applyGridLayout(gridLayout);
        gridLayout.setVisibility(View.VISIBLE);
        blurLayout = findViewById(ViewIds.blur_layout);
        blurLayout.bringToFront();
        tabLayout = findViewById(ViewIds.tab_layout);
        tabLayout.setCardStyle(true);
        tabLayout.setBlurEnable(false);
        tabLayout.setDividerAlphaState(1.0f, true);
        tabLayout.setFollowSystemBackgroundColor(true);

        PowerSaveActivityProvider component = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        if (component != null) {
            component.bindSleepModeView(gridLayout, this);
            component.bindSleepModeView(tabLayout, this);
        }

        iconView = findViewById(ViewIds.app_icon);
        titleView = findViewById(ViewIds.app_title);
        // isDark and colorFilter are set before the header is resolved, because both icon paths
        // read them.
        isDark = (FontScaleUtils.isDarkMode(getApplicationContext()));
        colorFilter = IconFilterUtils.getNightModeFilter(isDark);
        PowerSavingLog.debug("PowerAppActivity", "isDark" + ":" + isDark);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                String pkgName = intent.getStringExtra("package_name");
                // An empty package_name means the caller passed a bundleArgs bundle instead.
                if (TextUtils.isEmpty(pkgName)) {
                    applyBundleArgs(intent);
                } else {
                    applyPackage(pkgName);
                }
            } catch (Exception e) {
            }
            // The header's accessibility description is set only when a title was resolved. Any
            // exception while resolving it is ignored above, leaving whatever had been set before
            // the throw.
            if (PowerCustomUtils.isApplicationReady(this)) {
                CharSequence text = titleView.getText();
                if (!TextUtils.isEmpty(text)) {
                    gridLayout.setContentDescription(text);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.power_app_activity;
    }

    /**
     * Creates fresh fragments each call, and they receive the values resolved in initViews.
     */
    @Override
    public void setupContent() {
        detailFragment = new BatteryDetailFragment();
        summaryFragment = new BatteryDaysFragment();
        detailFragment.setAppInfo(packageName, label, isThirdParty, icon);
        summaryFragment.setAppInfo(packageName, label, isThirdParty, icon);
        List<String> titles = new ArrayList<>();
        titles.add(getString(ResourceIds.battery_detail_tab));
        titles.add(getString(ResourceIds.battery_days_tab));
        ViewPager2 viewPager2 = findViewById(ViewIds.view_pager);
        // A limit of 2 keeps both pages alive while switching tabs.
        viewPager2.setOffscreenPageLimit(2);
        // Heights are known only after layout, so padding is set in a posted task. The top padding
        // is toolbar height plus header plus tabs plus a margin; for example, 150 + 300 + 120 + 45
        // gives 615 px.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (toolbar != null && gridLayout != null && tabLayout != null) {
                    int toolbarHeight = toolbar.getVToolbarMeasureHeight();
                    viewPager2.setPadding(viewPager2.getPaddingStart(), (int) (toolbarHeight + gridLayout.getHeight() + tabLayout.getHeight() + getResources().getDimension(ChartDimenIds.power_flagship_margin_fifteen)), viewPager2.getPaddingEnd(), viewPager2.getPaddingBottom());
                }
            }
        });
        viewPager2.setVisibility(View.VISIBLE);
        final FragmentListAdapter adapter = new FragmentListAdapter(this);
        adapter.addFragment(detailFragment);
        adapter.addFragment(summaryFragment);
        viewPager2.setAdapter(adapter);
        viewPager2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                tabLayout.setTabText(tab, titles.get(position));
            }
        });
        mediator.attach();
        tabLayout.setTabMode(1);
        ScrollView scrollView = findViewById(ViewIds.scroll_view);
        scrollHelper = new BatteryBlurUtils();
        // Computes the blur once for the initial position, then again on every scroll change
        // below.
        scrollHelper.calculateBlur(scrollView, (int) getResources().getDimension(ChartDimenIds.power_flagship_margin_three), 0, toolbar, null, this);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrollHelper.calculateBlur(scrollView, (int) getResources().getDimension(ChartDimenIds.power_flagship_margin_three), 0, toolbar, null, PowerAppActivity.this);
            }
        });
    }

    /**
     * Applies the same alpha to the blur and divider, and hides the divider entirely when alpha is
     * 0.
     */
    @Override
    public void onTopBlurChanged(float alpha) {
        if (blurLayout != null) {
            BlurUtils.setViewBlurAlpha(blurLayout, alpha);
            blurLayout.setBlurAlpha(alpha);
            blurLayout.setShowDivider(alpha != 0);
            blurLayout.setDividerAlpha(alpha);
        }
    }

    @Override
    public void onBottomBlurChanged(float alpha) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the parent's onDestroy; the state-loss commit in removeFragments lets this
        // late removal go through.
        removeFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatusBarIcons();
    }
}
