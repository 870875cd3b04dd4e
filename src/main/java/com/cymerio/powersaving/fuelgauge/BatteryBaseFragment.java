/*
 * Base fragment for a per-app battery detail screen. setAppInfo takes the package name, label,
 * running flag and icon, and also stores the first three as arguments so that onAttach can restore
 * them. onCreate sets the context and resources and then calls the subclass initData. onCreateView
 * inflates the detail layout, wires and styles the list items, and hands the chart view to the
 * subclass bindChart. The force-stop item starts disabled and is enabled only by messageHandler,
 * which is passed to CommonUtils.notifyIfProcessRunning. onViewCreated runs the system-app check
 * off the main thread and shows the background item on the main thread.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.chart.BatteryChartView;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.ThemeColors;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;

import power.stats.TaskExecutor;

import app.responsive.GridContainerDelegate;

import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;

public abstract class BatteryBaseFragment extends GridColumnFragment {

    /**
     * Highest usage percent to plot. buildAxisLabels overwrites it with the rounded axis maximum,
     * so it must be set before that call, and later reads see the rounded value.
     */
    protected int maxPercent;
    protected String packageName;
    protected String appName;
    protected boolean running;
    protected Drawable appIcon;
    protected int axisStep;
    protected final ChartSizeWatcher state = new ChartSizeWatcher();
    protected VListContent usageItem;//耗电
    protected VListContent timeItem;//使用时间
    protected VListContent wakeLockItem;//持续唤醒时间
    protected VListContent networkItem;//网络连接
    protected VListContent backgroundItem;//自启动管理
    protected VListContent forceStopItem;//强制停止
    protected VListContent summaryItem;//后台耗电
    /**
     * Package-private because ForceStopClickListener reads it, together with packageName and
     * appName, directly.
     */
    Context context;
    private Resources resources;
    private View rootView;
    /**
     * Bound to the main looper, so the enable call runs on the UI thread. It reacts only to
     * CommonUtils.messageWhat, and it never enables force stop for the three packages excluded
     * below or before onCreateView has assigned forceStopItem.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CommonUtils.messageWhat) {
                if (forceStopItem != null && !TextUtils.equals("com.android.settings", packageName)
                        && !TextUtils.equals("com.evmerel.launcher2", packageName)
                        && !TextUtils.equals("com.android.systemui", packageName)) {
                    forceStopItem.setEnabled(true);
                }
            }
        }
    };

    /**
     * Caches the Resources on first use. When the fragment context is still null, for example
     * before onCreate, it falls back to the application context, and that Resources stays cached.
     */
    protected Resources resolveResources() {
        if (this.resources == null) {
            Context ctx = this.context;
            if (ctx == null) {
                ctx = PowerSavingApplication.appContext;
            }
            this.resources = ctx.getResources();
        }
        return this.resources;
    }

    // Rounds maxPercent up to the axis maximum and returns right-aligned labels from top to bottom.
    public String[] buildAxisLabels() {
        NumberFormat nf = NumberFormat.getInstance();
        // For example, maxPercent 80 becomes 100 with labels "100", " 50" and "  0", where the
        // leading spaces right-align the shorter numbers.
        if (maxPercent <= 100) {
            maxPercent = 100;
            return new String[]{nf.format((long) maxPercent), " " + nf.format((long) (maxPercent / 2)), "  " + nf.format((long) 0)};
        } else if (maxPercent < 150) {
            maxPercent = 150;
            return new String[]{nf.format((long) maxPercent), nf.format((long) (maxPercent - 50)), " " + nf.format((long) (maxPercent / 3)), "  " + nf.format((long) 0)};
        } else {
            // Rounds up to the next hundred even when the value is already a multiple, so 230
            // becomes 300 and 200 also becomes 300. For 300, the middle label "150" needs no
            // padding and the zero label gets maxStr.length()-1 = 2 leading spaces. The padding
            // counts characters of the locale-formatted strings.
            maxPercent = 100 * ((maxPercent / 100) + 1);
            int midPercent = maxPercent / 2;
            int minPercent = 0;
            String maxStr = nf.format((long) maxPercent);
            String midStr = nf.format((long) midPercent);
            int midLen = maxStr.length() - midStr.length();
            String midStrWithSpace = CommonUtils.repeatString(midLen, " ") + midStr;
            return new String[]{maxStr, midStrWithSpace, CommonUtils.repeatString(maxStr.length() - 1, " ") + nf.format((long) minPercent)};
        }
    }

    public void bindViews(View mRootView) {
        // If the detail area is still a ViewStub it is inflated here, and the resulting view is
        // what onBindViews receives.
        View div = mRootView.findViewById(ViewIds.detail_stub);
        if (div instanceof ViewStub) {
            div = ((ViewStub) div).inflate();
        }
        onBindViews(div);
        ViewUtils.applyTextColor(getActivity(), ViewUtils.TextViewType.RESULT_TEXT,
                (TextView) mRootView.findViewById(ViewIds.result_title),
                (TextView) mRootView.findViewById(ViewIds.result_summary),
                (TextView) mRootView.findViewById(ViewIds.result_value));
    }

    /**
     * Hook for subclasses to find their views inside the inflated detail area; the default does
     * nothing.
     */
    public void onBindViews(View rootView) {
    }

    /**
     * Putting the values in the arguments lets onAttach refill the fields after the system
     * recreates the fragment. The icon is not put in the bundle, so it is not restored that way.
     */
    public void setAppInfo(String pkName, String name, boolean running, Drawable icon) {
        packageName = pkName;
        appName = name;
        this.running = running;
        appIcon = icon;
        Bundle bundle = new Bundle();
        bundle.putString("packageName", pkName);
        bundle.putString("appName", name);
        bundle.putBoolean("isRun", running);
        setArguments(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String packName = bundle.getString("packageName");
            String name = bundle.getString("appName");
            boolean isRun = bundle.getBoolean("isRun", false);
            // Bundle values fill packageName and appName only while those fields are still empty,
            // so values already set on this instance win. running, however, is always taken from
            // the bundle and defaults to false.
            if (!TextUtils.isEmpty(packName) && TextUtils.isEmpty(packageName)) {
                packageName = packName;
            }
            if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(appName)) {
                appName = name;
            }
            running = isRun;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned before resolveResources so that the cached Resources come from the
        // activity; initData runs only after both are set.
        context = getActivity();
        resources = resolveResources();
        initData(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_battery_detail, container, false);
        summaryItem = rootView.findViewById(ViewIds.summary_item);
        bindViews(rootView);
        // The instanceof test already excludes null.
        if (rootView != null && rootView instanceof VGridLinearLayout) {
            this.applyGridLayout((GridContainerDelegate) rootView);
        }
        forceStopItem = rootView.findViewById(ViewIds.force_stop_item);
        forceStopItem.setShowDivider(false, false);
        // Stays disabled until messageHandler receives its message.
        forceStopItem.setEnabled(false);
        CommonUtils.applyCardStyle1(forceStopItem);
        SpannableStringBuilder style = new SpannableStringBuilder(getText(ResourceIds.force_stop));
        // Tints the whole force-stop title with the app theme color.
        style.setSpan(new ForegroundColorSpan(ThemeColors.getAppThemeColor()), 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forceStopItem.getTitleView().setText(style);
        CommonUtils.notifyIfProcessRunning(packageName, context, messageHandler);
        CommonUtils.setVisibleForGallery(rootView.findViewById(ViewIds.gallery_entry), packageName);
        forceStopItem.setOnClickListener(new ForceStopClickListener(this));
        usageItem = rootView.findViewById(ViewIds.usage_item);
        usageItem.setSelectable(false);
        timeItem = rootView.findViewById(ViewIds.time_item);
        timeItem.setSelectable(false);
        wakeLockItem = rootView.findViewById(ViewIds.wake_lock_item);
        wakeLockItem.setSelectable(false);
        networkItem = rootView.findViewById(ViewIds.network_item);
        networkItem.setSelectable(false);

        summaryItem.setWidgetType(2);
        backgroundItem = rootView.findViewById(ViewIds.background_item);
        backgroundItem.setWidgetType(2);
        CommonUtils.applyCardStyle1(backgroundItem);
        CommonUtils.applyCardStyle2(usageItem);
        CommonUtils.applyCardStyle4(timeItem);
        CommonUtils.applyCardStyle4(wakeLockItem);
        CommonUtils.applyCardStyle4(networkItem);
        CommonUtils.applyCardStyle3(summaryItem);
        BatteryChartView chartView = rootView.findViewById(ViewIds.battery_chart);
        // bindChart runs after every list item field is assigned, so a subclass may use them
        // there.
        bindChart(chartView, context);
        rootView.setVerticalScrollBarEnabled(false);
        CommonUtils.setClickDrawableBackground(rootView.findViewById(ViewIds.click_area), context, 1);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The system-app check runs on a TaskExecutor thread; the view is changed only
                // through mainHandler, on the UI thread.
                if (PowerSavingUtils.isNoSystemApp(packageName, context)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (backgroundItem != null) {
                                backgroundItem.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Called from onCreate after context and resources are set, before any view exists.
     */
    protected abstract void initData(Context context);

    /**
     * Called at the end of view setup in onCreateView, after all item fields are assigned.
     */
    protected abstract void bindChart(BatteryChartView chartView, Context context);
}
