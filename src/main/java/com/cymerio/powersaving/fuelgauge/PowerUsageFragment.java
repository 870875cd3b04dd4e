package com.cymerio.powersaving.fuelgauge;

import android.app.AlarmManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.view.DateColumnChartView;
import app.list.ListAdapter2;
import app.list.ListItem;
import app.res2.ResourceIds;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.base.databinding.PowerDayHeaderLayoutBinding;
import com.cymerio.powersaving.chart.PowerConsumptionChart;
import com.cymerio.powersaving.fulscroll.BatteryLinearLayoutManager;
import com.cymerio.powersaving.fulscroll.BatteryRecycleView;
import com.cymerio.powersaving.model.v2.BatteryDatabaseHelper;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;

import java.util.ArrayList;
import java.util.List;

import power.stats.BatteryDataSource;
import power.stats.TaskExecutor;

import ui.widget.BatteryFullTimeTracker;

/**
 * Second tab of the main screen: the battery use of the last seven days, a header with the total,
 * the time used and a column per day, above the app ranking of the same seven days. The first tab,
 * PowerHourFragment, shows the last 24 hours in the same way.
 */
public class PowerUsageFragment extends PowerSummaryFragment {
    private static final String TAG = "PowerUsageFragment";
    final BatteryDataSource powerDataSource = BatteryDatabaseHelper.getInstance();
    private PowerDayHeaderLayoutBinding header;
    private DateColumnChartView dayChart;
    private PowerConsumptionChart grid;
    private CharSequence usedTime;
    private double totalPower;

    /**
     * The loads run on TaskExecutor and post here. Building the handler on the main looper keeps
     * every view update below on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 3 carries today's ranking pair first and the ranking of the seven days second.
                case 3:
                    // A ranking that arrives before setupRecycler has created the presenter is
                    // dropped.
                    if (msg.obj instanceof Pair && presenter != null) {
                        // Only the seven-day ranking is shown; today's pair is ignored. The window
                        // is 7 × 86,400,000 = 604,800,000 ms.
                        updateData((ArrayList) ((Pair) msg.obj).second, AlarmManager.INTERVAL_DAY * 7);
                    }
                    break;
                // What 1 carries the daily entries, today first.
                case 1:
                    if (msg.obj instanceof ArrayList) {
                        bindDays((ArrayList) msg.obj);
                    }
                    break;
                // What 1011 carries the time since the last full charge in milliseconds; without
                // one the load task works the used time out.
                case 1011:
                    long time = msg.getData().getLong("last_full_time");
                    // Zero counts as a valid time; only a negative value falls back to the load
                    // task.
                    if (time >= 0) {
                        // Milliseconds to whole minutes, e.g. 5,400,000 ms gives 90.
                        showUsedTime(time / 60000, true);
                    } else {
                        startLoadTask();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setupRecycler(BatteryRecycleView recyclerView) {
        final List sections = new ArrayList();
        presenter = new PowerRankAdapter(getContext(), items, 257);
        presenter.setOnItemClickListener(itemClickListener);
        // Sections are header (0), ranking (1) and footer (2), in that order. The header binding
        // and charts exist only after this factory runs; until then bindHeader and bindDays return
        // early.
        sections.add(new ListItem(0, (ListItem item, ViewGroup parent) -> createHeaderHolder(recyclerView), null));
        sections.add(new ListItem(1, (ListItem item, ViewGroup parent) -> presenter.createViewHolder(item, recyclerView), items));
        ItemViewHolderFactory footerFactory = new ItemViewHolderFactory(getContext());
        sections.add(new ListItem(2, footerFactory::createViewHolder, null));
        adapter = new ListAdapter2(sections, getContext());
        recyclerView.setLayoutManager(new BatteryLinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        header = PowerDayHeaderLayoutBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        header.batteryUsedTitle.setText(ResourceIds.power_usage_tab);
        dayChart = new DateColumnChartView(getActivity());
        grid = new PowerConsumptionChart(getActivity());
        // The column chart draws the day names; without x labels the grid keeps its own sample
        // labels ("17".."23") and unit under them. dataCount 0 keeps the grid's configured layout,
        // which the columns share.
        grid.setData(null, -1.0F, 8, 0, false);
        header.dayChartView.bindCharts(grid, dayChart);
        return new ListItem.ListItemViewHolder(header.getRoot()) {
            @Override
            public void onBindViewHolder(View view, int index) {
                bindHeader();
            }
        };
    }

    private void bindHeader() {
        if (header == null) {
            return;
        }
        if (usedTime != null) {
            header.batteryUsedText.setText(usedTime);
        }
        header.powerDayConsume.setText(String.format(getString(ResourceIds.POWER_CONSUMED_FORMAT),
                PowerUtils.formatPowerValue(totalPower)));
    }

    /**
     * One column per day, oldest on the left; the values are scaled so that 0 is a full column and
     * 10 an empty one. As on BatteryDaysFragment, a full column is the axis maximum that
     * buildAxisLabels rounds the busiest day up to, and the grid shows those labels.
     */
    private void bindDays(ArrayList days) {
        // A daily list that arrives before the header exists, or with fewer than seven entries, is
        // dropped rather than kept for later.
        if (dayChart == null || days.size() < 7) {
            return;
        }
        // The fragment instance is used only for its scaling state and buildAxisLabels; it is
        // never attached.
        BatteryDaysFragment scale = new BatteryDaysFragment();
        long usage = 0;
        for (Object o : days) {
            BatterySipperItem day = (BatterySipperItem) o;
            // Power is rounded half up to a whole percent, e.g. 12.5 gives 13 and 12.4 gives 12.
            scale.maxPercent = Math.max((int) (day.power + 0.5), scale.maxPercent);
            // This sums every entry passed, not only the seven charted.
            usage += day.usageTimeMs;
        }
        String[] yLabels = scale.buildAxisLabels();
        // With four labels the grid's y range is widened before the labels are set on it.
        if (yLabels.length == 4) {
            grid.expandYRange();
        }
        grid.setYLabels(header.dayChartView, yLabels);
        float max = scale.maxPercent;
        float[] values = new float[7];
        String[] labels = new String[7];
        long[] times = new long[7];
        for (int i = 0; i < 7; i++) {
            // The list is today first but the chart is oldest on the left, so column i takes day 6
            // - i and column 6 is today.
            BatterySipperItem day = (BatterySipperItem) days.get(6 - i);
            // With max 20: power 5 gives (1 - 0.25) × 10 = 7.5, and power 20 gives 0, a full
            // column.
            values[i] = (1.0f - (float) day.power / max) * 10.0f;
            // Column i is i - 6 days from now at the current hour, so column 0 is six days ago.
            times[i] = BatteryDatabaseHelper.getCalendarOffsetDays(i - 6).getTimeInMillis();
            // "E" gives the short weekday name of that day.
            labels[i] = android.text.format.DateFormat.format("E", times[i]).toString();
        }
        dayChart.setData(values, labels, times);
        header.powerDayTime.setText(PowerSavingUtils.formatHourMinuteText(usage, getContext()));
        header.dayChartView.invalidate();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The tracker answers on this handler with what 1011.
        BatteryFullTimeTracker.getInstance().requestUpdate(handler);
    }

    @Override
    public void initData() {
        // Once the executor is shut down nothing is loaded and the header keeps its last values.
        if (TaskExecutor.getInstance().isShutdown()) {
            return;
        }
        TaskExecutor.getInstance().execute(() -> {
            // The week ranking is posted before the daily list because both run in this one task
            // on the same handler.
            powerDataSource.loadWeekRank(PowerSavingApplication.appContext == null
                    ? context : PowerSavingApplication.appContext, handler);
            powerDataSource.loadDailyList(null, handler);
        });
    }

    @Override
    public void setUsedText(CharSequence text) {
        // The text is kept so that a header bound later still shows it.
        usedTime = text;
        bindHeader();
    }

    @Override
    public void updateChart(double foregroundTime, double cpuTime, double totalPower) {
        // The total is kept for later header binds; until the first call it is 0.
        this.totalPower = totalPower;
        PowerSavingLog.debug(TAG, "seven days total power " + totalPower);
        bindHeader();
    }

    @Override
    public void onClick(View v) {
    }
}
