/*
 * Shows, as a 24-column chart with percentage and time summaries, the hourly battery consumption
 * of one app, one drain type or a set of apps. initData creates a message handler, gives it to the
 * base class's state object, and then reads the launching intent on a background executor. The
 * battery data source is handed that handler, and its results come back as messages.
 * DayDataObserver routes them by code: hourly data goes through aggregateHourly or the map branch
 * into updateChart and bindUsage, and a cached map is redrawn on code 65281. updateChart draws
 * into the chart objects that bindChart creates, so it cannot run before them.
 */
package com.cymerio.powersaving.fuelgauge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import app.chart.view.RangeColumnChartView;
import app.res2.ResourceIds;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.activity.ExcessivePowerDescriptionActivity;
import com.cymerio.powersaving.chart.BatteryChartView;
import com.cymerio.powersaving.chart.HourlyPowerChart;
import com.cymerio.powersaving.model.v2.BatteryDatabaseHelper;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.vivo.vpower.BatterySipper;

import app.powersaving.report.StatisticsReporter;

import power.stats.BatteryDataSource;
import power.stats.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads and fills base-class members (state, maxPercent, axisStep, appIcon and the summary items)
 * in place of holding its own copies.
 */
public class BatteryDetailFragment extends BatteryBaseFragment {

    private BatteryChartView chartView;

    private Context fragmentContext;
    /**
     * Last item passed to bindUsage, which the summary click forwards; it stays null until data
     * has arrived.
     */
    private BatterySipperItem usage;

    /**
     * Shared database helper; each load call is handed handler, and the loaded data arrives
     * through it as a message.
     */
    private final BatteryDataSource batteryModel;
    /**
     * Fallback for the message codes DayDataObserver does not handle itself (2 and 3).
     */
    private final MessageHandler messageHandler;
    /**
     * Draws the 24 columns and their tooltips; it is created in bindChart and is null before that.
     */
    private RangeColumnChartView chartConfig;

    private HourlyPowerChart chartRenderer;

    /**
     * Cleared and refilled with five rows on each buildPowerDetails call.
     */
    private final ArrayList entries;

    /**
     * Resolved from the application context because a fragment has no context of its own at
     * construction; it replaces the label of column 22.
     */
    private final String nowLabel;

    /**
     * Created in initData and shared by the data loads and by state, so loaded data and delayed
     * redraw requests arrive through the same handler.
     */
    private Handler handler;


    /**
     * Result of aggregateHourly; updateChartFromData reads only startHour and the two consumption
     * arrays, and the other fields are filled but not read in this file.
     */
    private static class HourlyChartData {
        public double hourlyBatteryUsage[];
        public double hourlyBackUsage[];
        public long backTotal;
        public long frontTotal;
        public long backConsumption;
        public int startHour;
        public double[] hourlyConsumption;
        public double[] hourlyFrontConsumption;
        public double totalPower;

        /**
         * Allocates seven-slot arrays, but aggregateHourly replaces all four with 24-slot arrays
         * before the object is used.
         */
        HourlyChartData() {
            this.hourlyConsumption = new double[7];
            this.hourlyFrontConsumption = new double[7];
            this.hourlyBatteryUsage = new double[7];
            this.hourlyBackUsage = new double[7];
        }
    }

    private interface MessageHandler {
        void handleMessage(Message msg);
    }

    /**
     * Receives the handler's messages through onChanged and dispatches them by code; it keeps the
     * last day map so that code 65281 can redraw without reloading.
     */
    private class DayDataObserver implements Observer {
        /**
         * Holds the two usage arrays under Integer keys 0 and 1; it is null until a code 1 message
         * arrives, so any earlier 65281 message draws nothing.
         */
        private Map cachedData = null;

        public void onMessage(Message msg) {
            this.dispatchMessage(msg);
        }

        private void dispatchMessage(Message msg) {
            PowerSavingLog.debug("BatteryDetailFragment", "get day msg:" + msg.what);
            switch (msg.what) {
                case 1: {
                    Object data = msg.obj;
                    if (!(data instanceof Map)) {
                        PowerSavingLog.error("BatteryDetailFragment", "handleMessage failed !");
                        return;
                    }
                    try {
                        // The map is cached before the redraw is scheduled because the 65281
                        // branch below reads it.
                        cachedData = (Map) msg.obj;
                        state.scheduleUpdate();
                    } catch (Exception e) {
                        PowerSavingLog.error("BatteryDetailFragment", e.getMessage());
                    }
                    break;
                }
                case 65281: {
                    // arg1 carries the start hour, which updateChart only logs.
                    if (cachedData != null) {
                        int startHour = msg.arg1;
                        // get(0) autoboxes to Integer 0, so the map must use Integer keys, and
                        // both arrays need 24 entries for updateChart.
                        double[] batteryUsage = (double[]) cachedData.get(0);
                        double[] frontUsage = (double[]) cachedData.get(1);
                        updateChart(startHour, batteryUsage, frontUsage);
                    }
                    break;
                }
                case 4112:
                    Object data = msg.obj;
                    if (!(data instanceof HashMap)) {
                        PowerSavingLog.error("BatteryDetailFragment", "handleMessage failed !");
                        return;
                    }
                    try {
                        int startHour = msg.arg1;
                        HashMap map = (HashMap) data;
                        if (map != null) {
                            // Each hour index 0 to 23 maps to a collection of items; hours with no
                            // collection stay 0 in the chart, while combined accumulates every
                            // item of every hour for the summaries.
                            double[] totalPowers = new double[24];
                            double[] frontPowers = new double[24];
                            BatterySipperItem combined = new BatterySipperItem(fragmentContext);
                            for (int i = 0; i < 24; i++) {
                                Collection items = (Collection) map.get(i);
                                if (items != null) {
                                    for (Object itemObj : items) {
                                        BatterySipperItem item = (BatterySipperItem) itemObj;
                                        totalPowers[i] = item.totalPower;
                                        frontPowers[i] = item.frontPower;
                                        combined.accumulate(item);
                                    }
                                }
                            }
                            updateChart(startHour, totalPowers, frontPowers);
                            bindUsage(combined);
                        }
                    } catch (Exception e) {
                        PowerSavingLog.error("BatteryDetailFragment", "List cast exception : " + e.getMessage());
                    }
                    break;
                // Codes 2 and 3 go to DetailMessageHandler, and its switch ignores every other
                // code.
                default:
                    messageHandler.handleMessage(msg);
            }
        }

        /**
         * The value is cast without a check, so anything other than a Message throws
         * ClassCastException here.
         */
        @Override
        public void onChanged(Object value) {
            onMessage((Message) value);
        }
    }

    private class DetailMessageHandler implements MessageHandler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Object data = msg.obj;
                    if (!(data instanceof List)) {
                        PowerSavingLog.error("BatteryDetailFragment", "handleMessage failed !");
                        return;
                    }
                    try {
                        // arg1 is the start hour; a list shorter than 24 items makes
                        // aggregateHourly throw, which is caught and logged here.
                        aggregateHourly(msg.arg1, (List) msg.obj);
                        return;
                    } catch (Exception e) {
                        PowerSavingLog.error("BatteryDetailFragment", e.getMessage());
                        return;
                    }

                case 3:
                    Object combined = msg.obj;
                    try {
                        // A value that is not a BatterySipperItem throws here and is sent as a
                        // statistics report instead of being bound.
                        bindUsage((BatterySipperItem) combined);
                        return;
                    } catch (Exception e) {
                        StatisticsReporter.reportUpdateInfo(2, 1, "10018_7", "10018_7_1", "get hour error:" + e.toString());
                        return;
                    }
            }
        }
    }

    public BatteryDetailFragment() {
        super();
        this.batteryModel = BatteryDatabaseHelper.getInstance();
        this.messageHandler = new DetailMessageHandler();
        this.entries = new ArrayList();
        this.nowLabel = PowerSavingApplication.appContext
                .getString(ResourceIds.current_hour);
    }

    /**
     * Non-app types are converted by ordinal, so PowerUsageDetail.DrainType and
     * BatterySipper.DrainType must declare their constants in the same order; a mismatch loads
     * another type or throws, and a throw is only logged.
     */
    private void queryDrainConsumption(PowerUsageDetail.DrainType drainType, String appPackage) {
        if (drainType != PowerUsageDetail.DrainType.APP) {
            try {
                BatterySipper.DrainType sourceType = BatterySipper.DrainType.values()[drainType.ordinal()];
                batteryModel.loadByType(sourceType, this.handler);
            } catch (Exception e) {
                PowerSavingLog.error("BatteryDetailFragment", "getHardwareHourConsume err!!!");
            }
        } else {
            try {
                batteryModel.loadAppUsage(appPackage, this.handler);
            } catch (Exception e) {
                PowerSavingLog.error("BatteryDetailFragment", "get24BatteryConsume err!!!");
            }
        }
    }

    /**
     * Only APP requests lead to a load; any other drain type does nothing, and no result message
     * follows.
     */
    private void queryDrainConsumptionForApps(PowerUsageDetail.DrainType drainType, List apps) {
        if (drainType == PowerUsageDetail.DrainType.APP) {
            try {
                batteryModel.loadPowerList(apps, this.handler);
            } catch (Exception e) {
                PowerSavingLog.error("BatteryDetailFragment", "get24BatteryConsumeWithApps err!!!");
            }
        }
    }

    public static String formatPercent(int n, CharSequence percentSymbol) {
        return NumberFormat.getPercentInstance(Locale.getDefault())
                .format(n / 100.0f);
    }

    /**
     * Uses a direct package_name extra first; otherwise it reads the bundleArgs bundle for a
     * single iconPackage, a drainType and, when the name is empty, an iconPackages list. It runs
     * on the executor thread started in initData and returns without loading when neither extra is
     * present.
     */
    private void loadFromIntent(Intent intent) {
        String packageName = intent.getStringExtra("package_name");
        PowerUsageDetail.DrainType sourceType = PowerUsageDetail.DrainType.APP;
        ArrayList packagesList = null;
        if (TextUtils.isEmpty(packageName)) {
            Bundle extras = intent.getBundleExtra("bundleArgs");
            if (extras == null) {
                return;
            }
            packageName = extras.getString("iconPackage");
            sourceType = (PowerUsageDetail.DrainType) extras.getSerializable("drainType");
            if (TextUtils.isEmpty(packageName)) {
                ArrayList packages = extras.getStringArrayList("iconPackages");
                if (packages != null && !packages.isEmpty()) {
                    packagesList = packages;
                }
            }
        } else {
            // These package names stand for display features and are re-mapped to their drain
            // types; any other name stays an APP query.
            switch (packageName) {
                case "ultra.clear.picture.quality":
                    sourceType = PowerUsageDetail.DrainType.QUALITY;
                    break;
                case "enhanced.display.hdr":
                    sourceType = PowerUsageDetail.DrainType.SDRHDR;
                    break;
                case "video.frame.interpolation.hw":
                    sourceType = PowerUsageDetail.DrainType.MEMC;
                    break;
                case "video.frame.interpolation":
                    sourceType = PowerUsageDetail.DrainType.INTERPOLATION;
                    break;
            }
        }
        // This name loads QUALITY and MEMC together, each converted to BatterySipper.DrainType by
        // ordinal, the same way queryDrainConsumption converts.
        if ("enhanced.memc.super.resolution".equals(packageName)) {
            batteryModel.loadByDrainTypes(this.handler, BatterySipper.DrainType.values()[PowerUsageDetail.DrainType.QUALITY.ordinal()], BatterySipper.DrainType.values()[PowerUsageDetail.DrainType.MEMC.ordinal()]);
        } else if (!TextUtils.isEmpty(packageName) || sourceType != PowerUsageDetail.DrainType.APP) {
            PowerSavingLog.debug("BatteryDetailFragment", new StringBuilder()
                    .append("detail! get app name:").append(packageName)
                    .append("; drain type:").append(sourceType)
                    .toString());
            this.queryDrainConsumption(sourceType, packageName);
        } else if (packagesList != null) {
            PowerSavingLog.debug("BatteryDetailFragment", new StringBuilder()
                    .append("detail! get apps names:").append(packagesList.toString())
                    .append("; drain type:").append(sourceType)
                    .toString());
            this.queryDrainConsumptionForApps(sourceType, packagesList);
        }
    }

    /**
     * Turns the breakdown into five label and percentage rows: four named components and a final
     * row for the rest.
     */
    private void buildPowerDetails(PowerBreakdown breakdown) {
        this.entries.clear();
        String[] values = new String[5];
        CharSequence percentText = resolveResources().getText(ResourceIds.percent);
        double screenPower = breakdown.screenPower + breakdown.mobilePower + breakdown.gpsPower + breakdown.wifiPower;
        // The denominator is the larger of the component sum and totalPower, so the four shares
        // never add up to more than 100.
        if (screenPower < breakdown.totalPower) screenPower = breakdown.totalPower;
        PowerSavingLog.debug("BatteryDetailFragment", "screenPower is " + breakdown.screenPower + " mobilePower " + breakdown.mobilePower + " gpsPower " + breakdown.gpsPower + " wifiPower " + breakdown.wifiPower + "validPower is " + screenPower + " power is " + breakdown.totalPower);
        // Shares are truncated to int: screen 30, mobile 10, gps 0 and wifi 5 with total 60 give a
        // denominator of 60 and shares of 50, 16, 0 and 8. When every power is 0 the division is
        // 0/0, which is NaN and casts to 0.
        int screenShare = (int) (breakdown.screenPower * 100.0d / screenPower);
        int mobileShare = (int) (breakdown.mobilePower * 100.0d / screenPower);
        int gpsShare = (int) (breakdown.gpsPower * 100.0d / screenPower);
        int wifiShare = (int) (breakdown.wifiPower * 100.0d / screenPower);
        String refreshRate = CommonUtils.getRefreshRateText(this.fragmentContext);
        String[] labels = {refreshRate, resolveResources().getString(ResourceIds.mobile_network),
            resolveResources().getString(ResourceIds.gps), resolveResources().getString(ResourceIds.wifi), resolveResources().getString(ResourceIds.other)};
        values[0] = BatteryDetailFragment.formatPercent(screenShare, percentText);
        values[1] = BatteryDetailFragment.formatPercent(mobileShare, percentText);
        values[2] = BatteryDetailFragment.formatPercent(gpsShare, percentText);
        values[3] = BatteryDetailFragment.formatPercent(wifiShare, percentText);
        // The last row takes the remainder, including truncation losses: 100 - 74 = 26 in the
        // example above, and 100 when all powers are 0.
        values[4] = BatteryDetailFragment.formatPercent(100 - screenShare - mobileShare - gpsShare - wifiShare, percentText);
        for (int i = 0; i < 5; i++) {
            PowerUsageDetail.DetailEntry entry = new PowerUsageDetail.DetailEntry();
            entry.key = labels[i];
            entry.value = values[i];
            // sourceCodes must have at least five entries, matched to the rows by index.
            entry.count = PowerUsageDetail.sourceCodes[i];
            this.entries.add(entry);
        }
    }

    /**
     * Both lists need exactly 24 entries: the tooltips read indexes 0 to 23, and the value loop
     * writes into 24-slot arrays.
     */
    private void updateChart(int startHour, double[] batteryUsageList, double[] frontUsageList) {
        String[] hourLabels = new String[24];
        String[] tooltipLabels = new String[24];
        // The tallest column sets the scale and is truncated to int, so 57.9 becomes 57; an empty
        // list falls back to 100.
        this.maxPercent = (int) Arrays.stream(batteryUsageList).max().orElse(100.0);
        String[] yLabels = this.buildAxisLabels();
        Calendar calendar = Calendar.getInstance();
        // Slot 23 stays blank, and slot 22 starts one hour back before being relabelled nowLabel
        // below.
        calendar.add(Calendar.DATE, 0);
        hourLabels[23] = "";
        calendar.add(Calendar.HOUR, -1);
        int lastHour = calendar.get(Calendar.HOUR_OF_DAY);
        hourLabels[22] = NumberFormat.getInstance().format((long) lastHour);
        // Hour labels run backwards from the latest hour, one on every second column.
        for (int i = 1; i < 23; i++) {
            if (i % 2 == 1) {
                hourLabels[22 - i] = "";
            } else {
                // Each even step goes two hours further back. At 14:xx, column 22 gets 13, column
                // 20 gets 11 and column 0 gets 15 of the previous day, and the odd columns stay
                // blank.
                calendar.add(Calendar.HOUR, -2);
                int time = calendar.get(Calendar.HOUR_OF_DAY);
                hourLabels[22 - i] = NumberFormat.getInstance().format((long) time);
            }
            PowerSavingLog.debug("BatteryDetailFragment", "updateChart time : i = " + i + ", xValuesNew[i] = " + hourLabels[i]);
        }
        hourLabels[22] = this.nowLabel;
        // Column 0 is an even index and always holds a number, so this parse yields the earliest
        // labelled hour.
        int startVal = Integer.parseInt(hourLabels[0]);
        float centerX = -1.0f;
        // Finds where hour 0 falls: at the column labelled 0, or half a column before label 1 when
        // the labels are odd hours and 0 is skipped. A start of 15 puts 1 at column 10, giving
        // 9.5; a start of 1 finds neither and keeps -1.
        for (int i = 0; i < 24; i++) {
            if (!TextUtils.isEmpty(hourLabels[i])) {
                if (!hourLabels[i].equals(this.nowLabel) && "0".equals(hourLabels[i])) {
                    centerX = i;
                } else if (startVal % 2 != 0 && startVal > 1 && "1".equals(hourLabels[i])) {
                    centerX = i - 0.5f;
                }
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        String[] tooltipTimes = new String[25];
        Calendar tooltipCalendar = Calendar.getInstance();
        tooltipCalendar.set(Calendar.MINUTE, 0);
        // The top of the next hour ends the last column, and stepping back one hour at a time
        // fills 25 boundaries. At 14:37, entry 24 is 15:00, entry 23 is 14:00 and entry 0 is 15:00
        // of the previous day.
        tooltipCalendar.add(Calendar.HOUR_OF_DAY, 1);
        for (int i = 24; i >= 0; i--) {
            tooltipTimes[i] = sdf.format(tooltipCalendar.getTime());
            tooltipCalendar.add(Calendar.HOUR, -1);
        }
        String tooltipRange = this.fragmentContext.getString(ResourceIds.time_range);
        String tooltipFormat = this.fragmentContext.getString(ResourceIds.hour_consumption);
        for (int i = 0; i < 24; i++) {
            // Tooltip i spans boundaries i and i+1, so in the example above column 23 reads 14:00
            // to 15:00.
            tooltipLabels[i] = String.format(tooltipFormat, new Object[]{
                    String.format(tooltipRange, new Object[]{tooltipTimes[i], tooltipTimes[i + 1]}),
                    PowerUtils.formatPowerValue(batteryUsageList[i]) + "mAh"});
        }
        float[] backValues = new float[24];
        float[] frontValues = new float[24];
        for (int i = 0; i < batteryUsageList.length; i++) {
            // Values are inverted onto the ten chart steps: the maximum maps to 0 and zero usage
            // maps to 10, so 20 out of a maximum of 50 gives 6. Front usage is scaled by the same
            // maximum.
            backValues[i] = (float) ((1.0d - batteryUsageList[i] / this.maxPercent) * 10.0d);
            frontValues[i] = (float) ((1.0d - frontUsageList[i] / this.maxPercent) * 10.0d);
        }
        if (yLabels.length == 4) {
            this.chartRenderer.expandYRange();
        }
        this.chartRenderer.setData(null, -1.0f, 13, 13, false);
        this.chartRenderer.setYLabels(this.chartView, yLabels);
        this.chartConfig.setData(backValues, frontValues, hourLabels, centerX);
        this.chartConfig.setLabels(tooltipLabels);
        // The host view is redrawn only after both chart objects hold the new data.
        this.chartView.invalidate();
        PowerSavingLog.info("BatteryDetailFragment", "get start hour :" + startHour + "; list:" + Arrays.toString(batteryUsageList));
        PowerSavingLog.info("BatteryDetailFragment", "get front list:" + Arrays.toString(frontUsageList));
    }

    private void updateChartFromData(HourlyChartData data) {
        this.updateChart(data.startHour, data.hourlyConsumption, data.hourlyFrontConsumption);
    }

    @Override
    protected void initData(Context context) {
        this.fragmentContext = context;
        this.handler = new DayMessageHandler().observe(this, new DayDataObserver());
        // The handler is set up before the activity and intent checks, so redraws scheduled
        // through state still work when nothing gets loaded.
        this.state.setHandler(this.handler);
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // Loading runs off the main thread, and its results come back through handler; any
        // exception becomes a statistics report instead of a crash.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BatteryDetailFragment.this.loadFromIntent(intent);
                } catch (Exception e) {
                    StatisticsReporter.reportUpdateInfo(2, 1, "10018_7", "10018_7_1", "get error:" + e.toString());
                }
            }
        });
    }

    @Override
    protected void bindChart(BatteryChartView chart, Context context) {
        this.chartView = chart;
        ViewGroup.LayoutParams layoutParams = this.chartView.getLayoutParams();
        layoutParams.height = com.torviria.core.utils.VDensityUtils.dp2Px(170.0f);
        this.chartView.setLayoutParams(layoutParams);

        this.chartConfig = new RangeColumnChartView(context);
        int columnMargin = (int) this.chartConfig.dpToPx(11.8f);
        int columnWidth = (int) this.chartConfig.dpToPx(2.0f);
        int bottom = (int) this.chartConfig.dpToPx(119.0f);
        int top = (int) this.chartConfig.dpToPx(19.0f);
        int labelOffset = (int) this.chartConfig.dpToPx(6.0f);
        // Divides the plot between top and bottom into ten steps, which matches the 0 to 10 values
        // updateChart produces.
        float step = (bottom - top) / 10.0f;
        this.chartConfig.setLayout(24, columnMargin, columnWidth, bottom, top, step, labelOffset);
        this.chartConfig.setHighlightEnabled(true);
        this.chartRenderer = new HourlyPowerChart(context);
        chart.bindCharts(this.chartRenderer, this.chartConfig);
        // Registers the chart view with state so that its layout changes can lead to redraws.
        this.state.setTargetView(this.chartView);
    }

    @Override
    public void onBindViews(View container) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.topMargin = com.torviria.core.utils.VDensityUtils.dp2Px(5.0f);
        container.setLayoutParams(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // axisStep is forwarded as timeType by the summary click.
        this.axisStep = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Passes the icon to the description screen as JPEG bytes; appIcon must be a
        // BitmapDrawable, or the cast throws.
        this.backgroundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Drawable drawable;
                drawable = BatteryDetailFragment.this.appIcon;
                if (drawable == null) {
                    PowerSavingLog.debug("BatteryDetailFragment", "accIcon is null");
                    return;
                }
                Intent intent = new Intent(BatteryDetailFragment.this.getContext(), ExcessivePowerDescriptionActivity.class);
                Bundle bundle = new Bundle();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                ((BitmapDrawable) BatteryDetailFragment.this.appIcon).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] iconBytes = stream.toByteArray();
                bundle.putString("app_package", BatteryDetailFragment.this.packageName);
                bundle.putString("app_name", BatteryDetailFragment.this.appName);
                bundle.putByteArray("app_icon", iconBytes);
                bundle.putString("source_type", "battery");
                intent.putExtras(bundle);
                PowerSavingLog.debug("BatteryDetailFragment", "app mPackageName is\uff1a " + BatteryDetailFragment.this.packageName + " mAppName: " + BatteryDetailFragment.this.appName);
                BatteryDetailFragment.this.startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the chart view before teardown so that state no longer holds the old view or
        // listens to its layouts.
        this.state.clearTargetView(this.chartView);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.summaryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BatteryDetailFragment.this.fragmentContext, MorePowerMessageActivity.class);
                // If no usage has been bound yet, the activity starts without any power extras.
                if (BatteryDetailFragment.this.usage != null) {
                    intent.putExtra("screenPower", BatteryDetailFragment.this.usage.screenPower);
                    intent.putExtra("mobilePower", BatteryDetailFragment.this.usage.mobilePower);
                    intent.putExtra("gpsPower", BatteryDetailFragment.this.usage.gpsPower);
                    intent.putExtra("wifiPower", BatteryDetailFragment.this.usage.wifiPower);
                    intent.putExtra("totalPower", BatteryDetailFragment.this.usage.mainPower);
                    intent.putExtra("timeType", BatteryDetailFragment.this.axisStep);
                }
                BatteryDetailFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * Handles code 2: item i of the list becomes column i, so the list needs at least 24 items.
     */
    public void aggregateHourly(int startHour, List list) {
        double[] batteryUsageList = new double[24];
        double[] backUsageList = new double[24];
        double[] totalPowers = new double[24];
        double[] frontPowers = new double[24];
        BatterySipperItem combined = new BatterySipperItem(this.fragmentContext);
        double sumPowerW = 0.0;
        long sumFront = 0;
        long sumBack = 0;
        long sumFrontPower = 0;
        for (int i = 0; i < 24; i++) {
            BatterySipperItem item = (BatterySipperItem) list.get(i);
            // combined accumulates all 24 items for the summary rows.
            combined.accumulate(item);
            batteryUsageList[i] = item.usageTimeMs;
            backUsageList[i] = item.frontTime;
            sumPowerW += item.mainPower;
            sumFront += item.usageTimeMs;
            sumBack += item.frontTime;
            sumFrontPower += item.backgroundTime;
            frontPowers[i] = item.frontPower;
            totalPowers[i] = item.mainPower;
            // Clamped on every pass, so the running background total never stays negative.
            if (sumFrontPower <= 0L) {
                sumFrontPower = 0L;
            }
        }
        HourlyChartData data = new HourlyChartData();
        data.hourlyConsumption = totalPowers;
        data.hourlyFrontConsumption = frontPowers;
        data.hourlyBatteryUsage = batteryUsageList;
        data.hourlyBackUsage = backUsageList;
        data.startHour = startHour;
        data.frontTotal = sumFront;
        data.totalPower = sumPowerW;
        data.backTotal = sumBack;
        data.backConsumption = sumFrontPower;
        PowerSavingLog.debug("BatteryDetailFragment", "get24BatteryConsumeWithApps batteryConsume list:" + Arrays.toString(data.hourlyConsumption));
        PowerSavingLog.debug("BatteryDetailFragment", "get24BatteryConsumeWithApps frontConsume list:" + Arrays.toString(data.hourlyFrontConsumption));
        PowerSavingLog.debug("BatteryDetailFragment", "handleMessage:  , frontConsumption = " + sumBack + ", backConsumption = " + sumFrontPower);
        // Only startHour and the two power arrays reach updateChart; the time arrays and totals
        // remain in data.
        this.updateChartFromData(data);
        this.bindUsage(combined);
    }

    /**
     * Stores item for the summary click and fills the share and time summaries before rebuilding
     * the detail rows.
     */
    public void bindUsage(BatterySipperItem item) {
        String backPercent;
        String frontPercent;
        this.usage = item;
        PowerBreakdown breakdown = new PowerBreakdown();
        breakdown.mobilePower = item.mobilePower;
        breakdown.totalPower = item.mainPower;
        breakdown.screenPower = item.screenPower;
        breakdown.gpsPower = item.gpsPower;
        breakdown.cpuPower = item.usageTimeMs;
        breakdown.wifiPower = item.wifiPower;
        try {
            // US symbols keep a dot as the decimal separator, so Float.parseFloat below can read
            // the text in any locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            if (item.mainPower == 0.0d) {
                frontPercent = "0";
            } else {
                // frontPower 30 out of mainPower 120 gives 25.00, and the back share becomes
                // 75.00.
                double percent = item.frontPower * 100.0d / item.mainPower;
                frontPercent = decimalFormat.format(percent);
            }
            backPercent = item.mainPower == 0.0d ? "0" : decimalFormat.format(100.0f - Float.parseFloat(frontPercent));
            // The two-decimal text is turned back into a fraction for the locale percent format,
            // so 25.00 becomes 0.25 and shows as 25%. A zero mainPower shows 0% for both.
            NumberFormat percentFormatter = NumberFormat.getPercentInstance();
            percentFormatter.setMaximumFractionDigits(2);
            String frontSummary = percentFormatter.format(Double.parseDouble(frontPercent.replace("%", "")) / 100.0d);
            String backSummary = percentFormatter.format(Double.parseDouble(backPercent.replace("%", "")) / 100.0d);
            this.usageItem.setSummary(frontSummary);
            this.timeItem.setSummary(backSummary);
        } catch (Exception e) {
            PowerSavingLog.debug("BatteryDetailFragment", "error : " + e);
        }
        this.wakeLockItem.setSummary(PowerSavingUtils.formatHourMinuteText(item.frontTime * 1000L, this.fragmentContext));
        this.networkItem.setSummary(PowerSavingUtils.formatHourMinuteText(item.backgroundTime * 1000L, this.fragmentContext));
        this.buildPowerDetails(breakdown);
    }

    /**
     * buildPowerDetails reads the four component powers and totalPower.
     */
    public static class PowerBreakdown {
        public double screenPower;
        public double mobilePower;
        public double wifiPower;
        public double gpsPower;
        public double totalPower;
        public long cpuPower;
    }
}
