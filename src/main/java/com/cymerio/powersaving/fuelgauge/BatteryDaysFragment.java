/*
 * Shows seven days of battery use for one app, a group of apps or a hardware feature. It draws
 * this as a column chart with per-day labels, plus summary and breakdown rows. Setup reads the
 * launching intent on a background executor and picks a package name, a package list or a drain
 * type. It then asks the battery data source to post results to a handler. The message callback
 * keeps the returned daily list and, on the refresh message, rebuilds the detail rows; that
 * rebuild redraws the chart, which first sums the seven days into the shared totals and fills the
 * front and background rows.
 */
package com.cymerio.powersaving.fuelgauge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.icu.text.DateFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.activity.ExcessivePowerDescriptionActivity;
import com.cymerio.powersaving.chart.BatteryChartView;
import com.cymerio.powersaving.chart.PowerConsumptionChart;
import com.cymerio.powersaving.model.v2.BatteryDatabaseHelper;
import com.cymerio.powersaving.utils.CollectionUtils2;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DateUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.vivo.vpower.BatterySipper;

import app.chart.view.RangeColumnChartView;
import app.res2.ResourceIds;

import app.powersaving.report.StatisticsReporter;

import power.stats.AbstractBatteryDataParse;
import power.stats.BatteryDataSource;
import power.stats.KeyGroupMap;
import power.stats.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BatteryDaysFragment extends BatteryBaseFragment {
    /**
     * Context passed to initData and used for strings, date formatting and intents, so it is null
     * until initData runs.
     */
    private Context dataContext;
    private Handler handler;
    private BatteryDataSource batteryDataSource;
    private BatteryChartView chartView;
    private RangeColumnChartView chartConfig;
    private PowerConsumptionChart chartRenderer;
    /**
     * Detail rows rebuilt by populateUsageDetails; they are cleared at the start of each rebuild,
     * so rows never pile up.
     */
    private ArrayList usageEntries;
    /**
     * Last daily list delivered to the handler. collectPowerData reads its first seven items, with
     * index 0 being today, so it must hold at least seven.
     */
    private List sipperList;
    /**
     * Seven-day sums written by collectPowerData. They are all zero until the first data arrives,
     * and those zeros are what the summary click sends in that case.
     */
    private PowerSummary totals;
    private BatterySipperItem totalUsage; // 合并后的总耗电项
    private String usagePackageName;
    private PowerUsageDetail.DrainType drainType;
    /**
     * Must stay declared above messageObserver. Field initializers run in order, and the bound
     * method reference below evaluates messageCallback when it is created, so a null there would
     * throw.
     */
    private final MessageCallback messageCallback = new MessageCallback();
    private final Observer<Message> messageObserver = messageCallback::handleMessage;
    // 多日前台和后台耗电时长
    public long frontConsumption; // 前台使用时长
    /**
     * Both time sums are reset at the start of each collectPowerData run, so they describe only
     * the latest list.
     */
    public long backConsumption; // 后台耗电时长
    private final String todayLabel;

    public BatteryDaysFragment() {
        // Read from the application context, so the label does not depend on the fragment being
        // attached.
        todayLabel = PowerSavingApplication.appContext.getString(ResourceIds.today);
        batteryDataSource = BatteryDatabaseHelper.getInstance();
        usageEntries = new ArrayList<>();
        totals = new PowerSummary();
        totalUsage = AbstractBatteryDataParse.createEmptyEntry(); // 初始化合并后的总耗电项
    }

    private void refreshChart() {
        // 构建多日图表数据
        ChartData chartData = new ChartData();
        // Fills chartData and totals from sipperList and updates the summary rows; everything
        // below depends on its maxPower and its daily arrays.
        collectPowerData(chartData, totals);
        // maxPercent is the top of the chart: each day's power is rounded and the largest value
        // kept.
        maxPercent = chartData.maxPower;
        String[] dates = new String[7];
        float[] totalPowers = chartData.dailyPowers;
        float[] frontPowers = chartData.frontPowers;
        String[] axisLabels = buildAxisLabels();

        float[] totalScaled = new float[7];
        float[] frontScaled = new float[7];
        String[] labels = new String[7];
        // 计算图表Y轴的数据
        for (int i = 0; i < 7; i++) {
            // Columns are stored newest last, so index 6 takes day 0 (today). A value maps to 10
            // at zero power and to 0 at the maximum; with a maximum of 200 and a day at 50, the
            // column is (1 - 50/200) * 10 = 7.5.
            totalScaled[i] = (1.0F - totalPowers[6 - i] / maxPercent) * 10.0F;
            frontScaled[i] = (1.0F - frontPowers[6 - i] / maxPercent) * 10.0F;
        }

        String labelFormat = dataContext.getString(ResourceIds.dayPowerFormat);
        Calendar cal = Calendar.getInstance();
        // The calendar starts at today, and each pass of the loop below steps one day back. So
        // dates[6 - i] and labels[6 - i] name the day i days ago and show totalPowers[i], matching
        // the column order above.
        cal.add(Calendar.DATE,  0);
        dates[6] = todayLabel;
        labels[6] = String.format(labelFormat, DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(cal.getTime()), PowerUtils.formatPowerValue(totalPowers[0]) + "mAh");
        for (int i = 1; i < 7; i++) {
            cal.add(Calendar.DATE,  -1);
            dates[6 - i] = DateUtils.formatWeekdayOrDate(dataContext, cal.getTimeInMillis(), true);
            labels[6 - i] = String.format(labelFormat, DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(cal.getTime()), PowerUtils.formatPowerValue(totalPowers[i]) + "mAh");
        }
        chartData.pieLabels = axisLabels;
        // Four axis labels make the renderer widen its vertical range before it is configured.
        if (axisLabels.length == 4) {
            chartRenderer.expandYRange();
        }
        chartRenderer.setData(null, -1.0F, 8, 8, false);
        chartRenderer.setYLabels(chartView, chartData.pieLabels);
        // 查找无耗电日期之后开始有数据的位置，从该处开始显示
        int startIndex = 0;
        // Finds the first day with no power (scaled value 10 or more) that is followed by a day
        // with power. If that day is at an index above 0, the leading empty days are dropped and
        // the chart starts at the next index. For scaled values 10, 10, 10, 4, … the start is 3
        // and four columns remain. A transition at index 0, or none at all, keeps all seven
        // columns.
        try {
            for (int i = 0; i < 6; i++) {
                if (totalScaled[i] >= 10.0F && totalScaled[i + 1] < 10.0F) {
                    if (i != 0) {
                        startIndex = i + 1;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            PowerSavingLog.error("BatteryDaysFragment", e.getMessage());
        }
        if (startIndex != 0) {
            // Every array is cut at the same start, so columns, dates and labels stay aligned.
            chartConfig.setData(Arrays.copyOfRange(totalScaled, startIndex, 7), Arrays.copyOfRange(frontScaled, startIndex, 7), Arrays.copyOfRange(dates, startIndex, 7), -1.0F);
            chartConfig.setLabels(Arrays.copyOfRange(labels, startIndex, 7));
        } else {
            chartConfig.setData(totalScaled, frontScaled, dates, -1.0F);
            chartConfig.setLabels(labels);
        }
        // Redraws the view with the new data of both bound charts.
        chartView.invalidate();
    }

    /**
     * Used when a single package or a hardware drain type was requested. Either load reports back
     * through handler; a failure is only logged, and the chart then gets no data.
     */
    private void loadDayPower(PowerUsageDetail.DrainType drainType, String packageName) {
        if (drainType != PowerUsageDetail.DrainType.APP) {
            try {
                // The two enums are matched by ordinal. PowerUsageDetail.DrainType and
                // BatterySipper.DrainType must keep the same constant order, or the wrong hardware
                // type will be queried.
                batteryDataSource.loadByDrainType(BatterySipper.DrainType.values()[drainType.ordinal()], handler);
            } catch (Exception e) {
                PowerSavingLog.error("BatteryDaysFragment", "get day power hardware err!!!");
            }
        } else {
            try {
                batteryDataSource.loadPackageUsage(packageName, handler);
            } catch (Exception e) {
                PowerSavingLog.error("BatteryDaysFragment", "get day power err!!!");
            }
        }
    }

    /**
     * Only the app drain type loads the package list; for any other type nothing is requested and
     * no message follows.
     */
    private void loadAppBatteryData(PowerUsageDetail.DrainType drainType, List apps) {
        if (drainType == PowerUsageDetail.DrainType.APP) {
            try {
                batteryDataSource.loadDailyList(apps, handler);
            } catch (Exception e) {
                PowerSavingLog.error("BatteryDaysFragment", "getBatteryDataWithApps err!!!");
            }
        }
    }

    /**
     * 解析请求
     */
    private void parseRequest(Intent intent) {
        // A non-empty "package_name" extra takes precedence, and only without it are the
        // "bundleArgs" values read. Without either, the method returns and nothing is loaded.
        usagePackageName = intent.getStringExtra("package_name");
        List appNames = null;
        if (TextUtils.isEmpty(usagePackageName)) {
            Bundle bundle = intent.getBundleExtra("bundleArgs");
            if (bundle == null) {
                return;
            }
            usagePackageName = bundle.getString("iconPackage");
            // In this branch the drain type is taken from the bundle as sent, not derived from the
            // package name.
            drainType = (PowerUsageDetail.DrainType) bundle.getSerializable("drainType");
            if (TextUtils.isEmpty(usagePackageName)) {
                appNames = bundle.getStringArrayList("iconPackages");
                if (appNames == null || appNames.isEmpty()) {
                    appNames = null;
                }
            } else {
                // When the single package belongs to a known group, the whole group is loaded as a
                // list instead. Clearing the name below sends the request down the package-list
                // path.
                KeyGroupMap keyGroupMap = CollectionUtils2.getInstance(getActivity());
                if (keyGroupMap.hasKey(usagePackageName)) {
                    appNames = keyGroupMap.getGroupedKeys(usagePackageName);
                    if (appNames != null) {
                        usagePackageName = null; // 若通过主包名找到相关包名信息则不需此信息
                    }
                }
            }
        } else {
            // Names of display and video features are mapped to their own drain types; any other
            // name is treated as an app.
            switch (usagePackageName) {
                case "ultra.clear.picture.quality":
                    drainType = PowerUsageDetail.DrainType.QUALITY;
                    break;
                case "video.frame.interpolation":
                    drainType = PowerUsageDetail.DrainType.INTERPOLATION;
                    break;
                case "enhanced.display.hdr":
                    drainType = PowerUsageDetail.DrainType.SDRHDR;
                    break;
                case "video.frame.interpolation.hw":
                    drainType = PowerUsageDetail.DrainType.MEMC;
                    break;
                default:
                    drainType = PowerUsageDetail.DrainType.APP;
                    break;
            }
        }

        // This feature name loads hourly data for the QUALITY and MEMC types together, using the
        // same ordinal mapping as loadDayPower. populateUsageDetails later excludes it from the
        // detail rows.
        if ("enhanced.memc.super.resolution".equals(usagePackageName)) {
            batteryDataSource.loadHourlyByDrainTypes(handler, BatterySipper.DrainType.values()[PowerUsageDetail.DrainType.QUALITY.ordinal()],
                    BatterySipper.DrainType.values()[PowerUsageDetail.DrainType.MEMC.ordinal()]);
        } else if (usagePackageName == null && drainType == PowerUsageDetail.DrainType.APP) {
            // A package list that was missing or empty was set to null above, so in that case no
            // request is sent.
            if (appNames != null) {
                PowerSavingLog.debug("BatteryDaysFragment", "detail! get apps names:" + appNames.toString() + "; drain type:" + drainType);
                loadAppBatteryData(drainType, appNames);
            }
        } else {
            PowerSavingLog.debug("BatteryDaysFragment", "get app name:" + usagePackageName + "; drain type:" + drainType);
            loadDayPower(drainType, usagePackageName);
        }
    }

    /**
     * Runs on the refresh message. The chart refresh comes first because it recomputes totals,
     * which the rows below read.
     */
    private void populateUsageDetails() {
        usageEntries.clear();
        refreshChart();
        if (!"enhanced.memc.super.resolution".equals(usagePackageName)) {
            switch (drainType) {
                case APP:
                    CharSequence percentSymbol = resolveResources().getText(ResourceIds.percentFormat);
                    // 取分项之和与总耗电中的较大值作为计算百分比的基数
                    double effectivePower = Math.max(
                            totals.screenPower + totals.mobilePower + totals.gpsPower + totals.wifiPower,
                            totals.totalPower);
                    PowerSavingLog.debug("BatteryDaysFragment", "screenPower is " + totals.screenPower + " mobilePower " + totals.mobilePower
                            + " gpsPower " + totals.gpsPower + " wifiPower " + totals.wifiPower + "validPower is " + effectivePower + " mTotal " + totals.totalPower);
                    // Each share is truncated to a whole percent of effectivePower. With screen
                    // 40, mobile 10, gps 5, wifi 5 and total 50, the base is 60 and the shares are
                    // 66, 16, 8 and 8, leaving 2 for others. When every value is zero the division
                    // gives NaN, which the int cast turns into 0, so others shows 100.
                    int screen = (int) (totals.screenPower * 100 / effectivePower);
                    int mobile = (int) (totals.mobilePower * 100 / effectivePower);
                    int gps = (int) (totals.gpsPower * 100 / effectivePower);
                    int wifi = (int) (totals.wifiPower * 100 / effectivePower);

                    String screenLabel = CommonUtils.getRefreshRateText(dataContext);
                    String mobileLabel = resolveResources().getString(ResourceIds.mobileNetwork);
                    String gpsLabel = resolveResources().getString(ResourceIds.gps);
                    String wifiLabel = resolveResources().getString(ResourceIds.wifi);
                    String others = resolveResources().getString(ResourceIds.others);
                    // 其它分类取剩余值，保证总和为100%
                    int remaining = 100 - screen - mobile - gps - wifi;
                    String[] sourceLabels = new String[]{screenLabel, mobileLabel, gpsLabel, wifiLabel, others}; // 耗电分类名称

                    int[] percentageValues = {screen, mobile, gps, wifi, remaining};
                    // The labels, the values and the source codes are parallel arrays; each index
                    // yields one row.
                    for (int i = 0; i < 5; i++) {
                        PowerUsageDetail.DetailEntry entry = new PowerUsageDetail.DetailEntry();
                        entry.key = sourceLabels[i];
                        entry.value = BatteryDetailFragment.formatPercent(percentageValues[i], percentSymbol);
                        // count takes the code at the same index of PowerUsageDetail.sourceCodes,
                        // so that table's order must match the label order above.
                        entry.count = PowerUsageDetail.sourceCodes[i];
                        usageEntries.add(entry);
                    }
                    break;
                case QUALITY:
                case CELL:
                case INTERPOLATION:
                    // These feature types get a single usage-time row built from the summed usage
                    // time; other non-app types get no rows.
                    PowerUsageDetail.DetailEntry detailEntry = new PowerUsageDetail.DetailEntry();
                    detailEntry.key = resolveResources().getString(ResourceIds.usageTime);
                    detailEntry.value = PowerSavingUtils.formatDuration(getActivity(), totals.usageTime);
                    usageEntries.add(detailEntry);
                    break;
                default:
            }
        }
    }

    /**
     * Stores the context and creates the handler before the request is parsed, because every load
     * call posts its result to that handler. Parsing runs on TaskExecutor, and any exception there
     * is reported to statistics rather than reaching the caller.
     */
    @Override
    protected void initData(Context context) {
        dataContext = context;
        handler = new DayMessageHandler().observe(this, messageObserver);
        state.setHandler(handler);
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                TaskExecutor.getInstance().execute(() -> {
                    try {
                        parseRequest(intent);
                    } catch (Exception e) {
                        StatisticsReporter.reportUpdateInfo(2, 1, "10018_7", "10018_7_1", "get request error:" + e.toString());
                    }
                });
            }
        }
    }

    @Override
    protected void bindChart(BatteryChartView chartView, Context context) {
        // chartConfig draws the columns and chartRenderer the vertical scale labels. Both are
        // bound to the same view, which is also handed to state as its target.
        this.chartView = chartView;
        chartConfig = new RangeColumnChartView(context, true);

        int bottomDataLabelHeight = (int) chartConfig.dpToPx(39.5f);
        int leftDataWidth = (int) chartConfig.dpToPx(9);
        int leftScaleTextStartWidth = (int) chartConfig.dpToPx(119);
        int reserveWidth = (int) chartConfig.dpToPx(19);
        int scalePointTop = (int) chartConfig.dpToPx(24);
        chartRenderer = new PowerConsumptionChart(getActivity());
        // Seven columns are laid out. The sixth value is (119 - 19) / 10, that is 10 dp, converted
        // to pixels.
        chartConfig.setLayout(7, bottomDataLabelHeight, leftDataWidth, leftScaleTextStartWidth, reserveWidth, (leftScaleTextStartWidth - reserveWidth) / 10f, scalePointTop);
        chartConfig.setHighlightEnabled(false);
        chartView.bindCharts(chartRenderer, chartConfig);
        chartView.setClickViewListener(null);
        state.setTargetView(this.chartView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // axisStep is also sent as "timeType" when the summary row is clicked.
        axisStep = 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Opens the excessive-power description for the current app. Because of the cast, the icon
        // must be a BitmapDrawable; it is sent as JPEG bytes at quality 100 together with the
        // package and app name.
        backgroundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appIcon == null) {
                    PowerSavingLog.debug("BatteryDaysFragment", "accIcon is null");
                    return;
                }
                Intent intent = new Intent(getContext(), ExcessivePowerDescriptionActivity.class);
                Bundle bundle = new Bundle();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BitmapDrawable bitmapDrawable = (BitmapDrawable) appIcon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] buff = baos.toByteArray();
                bundle.putString("app_package", packageName);
                bundle.putByteArray("app_icon", buff);
                bundle.putString("app_name", appName);
                bundle.putString("source_type", "battery");
                PowerSavingLog.debug("BatteryDaysFragment", "app mPackageName is： " + packageName + " mAppName: " + appName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // The chart view is detached from state before the base class tears the view down.
        state.clearTargetView(chartView);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the totals from the most recent collectPowerData run; before any data has
        // arrived, these are all zero.
        summaryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dataContext, MorePowerMessageActivity.class);
                intent.putExtra("screenPower", totals.screenPower);
                intent.putExtra("mobilePower", totals.mobilePower);
                intent.putExtra("gpsPower", totals.gpsPower);
                intent.putExtra("wifiPower", totals.wifiPower);
                intent.putExtra("totalPower", totals.totalPower);
                intent.putExtra("timeType", axisStep);
                startActivity(intent);
            }
        });
    }

    /**
     * Sums the first seven daily entries into chartData and summary, and writes the front and
     * background share and time rows.
     */
    public void collectPowerData(ChartData chartData, PowerSummary summary) {
        PowerSavingLog.debug("BatteryDaysFragment", "get sipper list size:" + sipperList.size());
        // The time counters and totalUsage are reset on each call, so repeated updates do not
        // accumulate.
        totalUsage = AbstractBatteryDataParse.createEmptyEntry();
        frontConsumption = 0L;
        backConsumption = 0L;
        double frontPowerSum = 0.0;
        for (int i = 0; i < 7; i++) {
            BatterySipperItem sipper = (BatterySipperItem) sipperList.get(i);
            PowerSavingLog.debug("BatteryDaysFragment",
                    "get sipper power:" + sipper.power + "; screenPower:" + sipper.screenPower + "; totalPower:" + sipper.totalPower + "; mobilePower:"
                    + sipper.mobilePower + "; wifiPower:" + sipper.wifiPower + "; gpsPower:" + sipper.gpsPower + "; usageTime:" + sipper.usageTime + "; frontPower "
                    + sipper.frontPower + "; frontTime " + sipper.frontTime + "; totalTime " + sipper.usageTime + "; background_time " + sipper.backgroundTime);
            // 累加到合并后的总耗电项
            totalUsage.screenPower += sipper.screenPower;
            totalUsage.mobilePower += sipper.mobilePower;
            totalUsage.wifiPower += sipper.wifiPower;
            totalUsage.gpsPower += sipper.gpsPower;
            totalUsage.usageTime += sipper.usageTime;
            totalUsage.totalPower += sipper.totalPower;
            double power = sipper.power;
            chartData.dailyPowers[i] = (float) power;
            chartData.frontPowers[i] = (float) sipper.frontPower;
            chartData.usageTimes[i] = sipper.usageTime;
            chartData.frontTimes[i] = sipper.frontTime;
            // For non-negative power, adding 0.5 before truncating rounds half up, so 149.5
            // becomes 150 and 149.4 stays 149.
            chartData.maxPower = Math.max((int) (power + 0.5), chartData.maxPower);
            chartData.maxTime = Math.max((int) sipper.usageTime, chartData.maxTime);
            // Front and background times are summed across the days for the two time rows below.
            frontConsumption += sipper.frontTime;
            backConsumption += sipper.backgroundTime;
            frontPowerSum += sipper.frontPower;
        }
        summary.screenPower = totalUsage.screenPower;
        summary.mobilePower = totalUsage.mobilePower;
        summary.wifiPower = totalUsage.wifiPower;
        summary.gpsPower = totalUsage.gpsPower;
        summary.usageTime = totalUsage.usageTime;
        summary.totalPower = totalUsage.totalPower;
        try {
            // Fixed US symbols keep a dot as the decimal separator, so Float.parseFloat and
            // Double.parseDouble below can read the string back in any device locale.
            NumberFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            double total = summary.totalPower;
            String zero = "0";
            String frontRatio;
            if (total == 0.0) {
                frontRatio = "0";
            } else {
                // Front share of total power in percent, with two decimals. With frontPowerSum 30
                // and total 120 it is "25.00", so the background share is "75.00". A zero total
                // gives "0" for both.
                frontRatio = format.format(frontPowerSum * 100.0 / total);
            }
            String backRatio = summary.totalPower != 0.0 ? format.format(100.0F - Float.parseFloat(frontRatio)) : zero;
            android.icu.text.NumberFormat percentInstance = android.icu.text.NumberFormat.getPercentInstance();
            percentInstance.setMaximumFractionDigits(2);
            // The strings are divided by 100 because the ICU percent format multiplies by 100
            // again. "25.00" becomes 0.25 and prints as 25% in the device locale, with up to two
            // decimals.
            String frontPercent = percentInstance.format(Double.parseDouble(frontRatio.replace("%", "")) / 100.0);
            String backPercent = percentInstance.format(Double.parseDouble(backRatio.replace("%", "")) / 100.0);
            // The front share goes to usageItem and the background share to timeItem. A parse or
            // format error only skips these two rows.
            usageItem.setSummary(frontPercent);
            timeItem.setSummary(backPercent);
        } catch (Exception e) {
            PowerSavingLog.debug("BatteryDaysFragment", "error : " + e);
        }
        // The summed front and background times are scaled by 1000 before being formatted as hours
        // and minutes.
        wakeLockItem.setSummary(PowerSavingUtils.formatHourMinuteText(frontConsumption * 1000L, dataContext));
        networkItem.setSummary(PowerSavingUtils.formatHourMinuteText(backConsumption * 1000L, dataContext));
        PowerSavingLog.debug("BatteryDaysFragment",
                "screenPower:" + summary.screenPower + "; mobilePower:" + summary.mobilePower + "; wifiPower:" + summary.wifiPower + "; gpsPower:" + summary.gpsPower
                + "; usageTime:" + summary.usageTime + "; power:" + summary.totalPower + "; mFrontConsumption:" + frontConsumption + "; mBackConsumption "
                + backConsumption + "; maxPower " + chartData.maxPower + "; maxTime " + chartData.maxTime);
    }

    /**
     * Receives the data-source messages through messageObserver, on whatever thread the handler
     * delivers them.
     */
    private class MessageCallback {
        public void handleMessage(Message message) {
            PowerSavingLog.debug("BatteryDaysFragment", "get day msg:" + message.what);
            // Codes 1, 4113 and 2 all deliver a daily list and are handled the same way: the list
            // replaces sipperList and an update is scheduled. A payload that is not a list is
            // logged and ignored, so the old list is kept.
            switch (message.what) {
                case 1:
                case 4113:
                    Object data = message.obj;
                    if (!(data instanceof ArrayList)) {
                        PowerSavingLog.error("BatteryDaysFragment", "handleMessage failed !");
                        return;
                    }
                    try {
                        sipperList = (ArrayList) data;
                        state.scheduleUpdate();
                    } catch (Exception e) {
                        PowerSavingLog.error("BatteryDaysFragment", e.getMessage());
                    }
                    break;
                case 2:
                    Object dataWithException = message.obj;
                    if (!(dataWithException instanceof ArrayList)) {
                        PowerSavingLog.error("BatteryDaysFragment", "handleMessage failed !");
                        return;
                    }
                    try {
                        sipperList = (ArrayList) dataWithException;
                        state.scheduleUpdate();
                    } catch (Exception e) {
                        PowerSavingLog.error("BatteryDaysFragment", e.getMessage());
                    }
                    break;
                default:
                    try {
                        // Rows and chart are rebuilt only on code 65281, and only after a list has
                        // arrived. Any error, including a list shorter than seven, is reported to
                        // statistics rather than thrown.
                        if (message.what == 65281 && sipperList != null) {
                            // 图表数据+图表列表数据
                            populateUsageDetails();
                        }
                    } catch (Exception e) {
                        StatisticsReporter.reportUpdateInfo(2, 1, "10018_7", "10018_7_1", "get days error:" + e.toString());
                    }
            }
        }
    }

    /**
     * 多日图表数据封装类
     */
    public static class ChartData {
        // 各日总耗电
        public float[] dailyPowers;
        // 各日前台耗电
        public float[] frontPowers;
        // 各日总使用时长
        public long[] usageTimes;
        public String[] xLabels;
        // 刻度标签
        public String[] pieLabels;
        // 各日耗电最大值
        public int maxPower = 0;
        // 各日前台时长
        public long[] frontTimes;
        // 各日使用时长最大值
        public long maxTime = 0;

        /**
         * The per-day arrays have seven slots, where index 0 is today and 6 is the oldest day, as
         * collectPowerData and refreshChart use them.
         */
        public ChartData() {
            xLabels = new String[7];
            dailyPowers = new float[7];
            frontPowers = new float[7];
            usageTimes = new long[7];
            frontTimes = new long[7];
        }
    }

    /**
     * Seven-day sums copied from the merged entry in collectPowerData. The four part powers feed
     * the percentage rows, and all five power values go to the summary click.
     */
    public static class PowerSummary {
        public long usageTime;

        public double screenPower, mobilePower, gpsPower, wifiPower, totalPower;

    }
}
