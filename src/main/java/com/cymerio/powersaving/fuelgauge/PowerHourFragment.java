/*
 * Shows the last 24 hours of battery data as two linked charts above an app power ranking list: a
 * 96-slot level chart with 15-minute slots, and a 24-column screen-on/off duration chart.
 * Background loads started by initData report through handler, and DataMessageObserver routes each
 * Message by its what value to store a snapshot, redraw both charts, fill the day or hour ranking,
 * or show the last full-charge time. Tapping a column selects an hour, loads that hour's ranking
 * from the cache or through HourPowerRunnable, and updates the labels and screen-time text;
 * tapping the same hour again returns to the whole-day view. The chart and text views exist only
 * after loadHeaderLayoutView has run. The chart builders read startTime, axisLabels and the
 * per-hour minute lists, which updateChart and buildScreenTimeChart fill in that order.
 */
package com.cymerio.powersaving.fuelgauge;

import android.app.AlarmManager;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.chart.BatteryChartView;
import com.cymerio.powersaving.chart.ChartGridView;
import com.cymerio.powersaving.chart.HourlyPercentChart;
import com.cymerio.powersaving.chart.LocalizedHourlyChart;
import com.cymerio.powersaving.fulscroll.BatteryLinearLayoutManager;
import com.cymerio.powersaving.fulscroll.BatteryRecycleView;
import com.cymerio.powersaving.model.v2.BatteryDatabaseHelper;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.HighlightablePreference;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.button.VButton;

import app.chart.view.ChartEntry;
import app.chart.view.ChartSelectionListener;
import app.chart.view.HourColumnChart;
import app.chart.view.HourDurationChartView;
import app.list.ListAdapter2;
import app.list.ListItem;
import app.powersaving.report.StatisticsReporter;
import app.res2.ChartColorIds;
import app.res2.ChartDrawableIds;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ViewIds;
import app.resources.ArrowLinkView;
import app.resources.TipsPopupWindow;
import power.stats.BatteryDataSource;
import power.stats.PowerSnapshot;
import power.stats.SampleCounts;
import power.stats.TaskExecutor;
import ui.widget.BatteryFullTimeTracker;
import ui.widget.BasePickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * 1小时电量详情页面
 */

public class PowerHourFragment extends PowerSummaryFragment {

    //key为点击的position，value为该小时的耗电排行
    private Map hourlyRankCache = new HashMap();
    /**
     * Keyed by the slot index (pageIndex) of a selected hour. Holds the charge count from a what=4
     * message; a 0 is stored as 1 when that hour's ranking has entries.
     */
    private Map hourlyMahCache = new HashMap();
    /**
     * Set from batteryData.levels in updateChart, parallel to minuteList and chargingList, one
     * entry per sample.
     */
    private List batteryLevels = new ArrayList();
    private List minuteList = new ArrayList();
    private List chargingList = new ArrayList();
    /**
     * Whole minutes of screen-on time per entry of batteryData.extras, in the same order as
     * screenTimeKeys; rebuilt on each buildScreenTimeChart call.
     */
    private List onScreenTimeList = new ArrayList();
    private List offScreenTimeList = new ArrayList();
    /**
     * After buildScreenTimeChart this holds exactly 24 entries, one per hour from startTime, with
     * 0 for hours the snapshot lacks; selectedArea indexes it directly.
     */
    private List<Integer> onScreenMinutes = new ArrayList<>();
    private List<Integer> offScreenMinutes = new ArrayList<>();
    /**
     * Hour-start times in milliseconds taken from the snapshot's extras keys. indexOf on this list
     * finds the matching entry in the two screen-time lists.
     */
    private List screenTimeKeys = new ArrayList();
    /**
     * Shared with HourPowerRunnable, which reaches it through the fragment to query one hour's
     * charge.
     */
    final BatteryDataSource powerDataSource = BatteryDatabaseHelper.getInstance();

    /**
     * -1 means the total is not computed yet. Message what=1 resets both totals to -1 so that
     * updateDurationSummary sums the new snapshot's minutes again.
     */
    private long onScreenTotal = -1;
    private long offScreenTotal = -1;
    /**
     * Replaces the last x-axis label when that column's hour is too close to the current hour.
     */
    private String emptyAxisLabel = PowerSavingApplication.appContext
            .getString(ResourceIds.axisEndLabel);

    /**
     * Level chart host. chartModel draws the columns and chartAxis the axes; all three are set in
     * loadHeaderLayoutView.
     */
    BatteryChartView chartView;
    BasePickerView chartModel;
    ChartGridView chartAxis;
    /**
     * Duration chart host, wired the same way as the level chart, with HourDurationChartView as
     * its model.
     */
    BatteryChartView durationChartView;
    BasePickerView durationChartModel;
    ChartGridView durationAxis;

    private VButton toggleButton;
    private TextView onScreenTimeView;
    private TextView offScreenTimeView;
    private String onScreenDesc;
    private String offScreenDesc;
    private View onScreenView;
    private View offScreenView;
    private View hourDetailLayout;
    private TextView summaryView;
    private CharSequence headerText;
    /**
     * Created in onCreate. Background loads, HourPowerRunnable and BatteryFullTimeTracker all
     * report through it.
     */
    Handler handler;

    private String dayLabel;
    private String hourLabel;

    /**
     * slotsPerHour × minutesPerSlot = 4 × 15 = 60, so 96 slots cover 24 hours.
     */
    private int slotsPerHour = 4;
    private int minutesPerSlot = 15;
    private PowerSnapshot batteryData;
    /**
     * Start of the 24-hour window in milliseconds, copied from the snapshot in updateChart. Hour i
     * starts at startTime + i × 3600000, and sample minutes count from here.
     */
    long startTime = 0;

    /**
     * 24 clock hours (0–23), one per column of the duration chart, used for the "(h:00~h+1:00)"
     * title in updateHourDetail.
     */
    private List hourOfDayList;
    /**
     * One label every two hours, plus one trailing entry that stays null. Both charts' x-axes
     * share it.
     */
    private String[] axisLabels;
    private TextView headerTextView;
    View headerView;
    private TextView percentView;
    private TextView batteryUsageView;

    /**
     * Column position of the vertical midnight line, or -1 for none. It can be a half step, such
     * as 4.5, when midnight falls between two labels.
     */
    private float todayPosition = -1;
    /**
     * Selected hour 0–23, or -1 for the whole-day view. pageIndex holds the matching slot index,
     * which is selectedArea × 4 after a tap.
     */
    private int selectedArea = -1;
    /**
     * Day ranking from message what=3. first is shown in mode 0 and second in mode 1.
     */
    private Pair powerPairs;
    /**
     * Set when a what=3 message arrives and cleared in onPause; onPause reads it to decide whether
     * to report missing day data.
     */
    private boolean awaitingHourData = false;
    private String timeRangeFormat;
    private String endTimeFormat;
    private RecyclerView recyclerView2;
    /**
     * One value per 15-minute slot: 0 for a full battery, 10 for an empty one, and 11 for a blank
     * slot with no data yet. Tap handling skips hours whose first slot is 11.
     */
    float[] batteryCurve = new float[96];
    /**
     * One accessibility label per hour, built by buildDurationLabels. announceHourRange reads it
     * by selectedArea for any mode other than 1.
     */
    private final List hourRangeLabels = new ArrayList();

    /**
     * Receives Message objects through onChanged and acts on them by msg.what. Every field it
     * changes belongs to the enclosing fragment.
     */
    private class DataMessageObserver implements Observer {
        private void handleMessage(Message msg) {
            PowerSavingLog.debug("PowerHourSummaryLog", "get msg:" + msg.what);
            switch (msg.what) {
                // A new snapshot makes the cached totals and the current selection stale. Both are
                // reset before the redraw is scheduled, so the view comes back in the whole-day
                // state.
                case 1:
                    if (msg.obj instanceof PowerSnapshot) {
                        batteryData = (PowerSnapshot) msg.obj;
                        onScreenTotal = -1;
                        offScreenTotal = -1;
                        pageIndex = -1;
                        selectedArea = -1;
                        summaryHelper.scheduleUpdate();
                    } else {
                        PowerSavingLog.error("PowerHourSummaryLog", "handleMessage failed !");
                    }
                    break;
                // Day ranking for the whole 24 hours. The list shown depends on the presenter's
                // mode: first for 0, second otherwise.
                case 3:
                    awaitingHourData = true;
                    if (msg.obj instanceof Pair) {
                        try {
                            powerPairs = (Pair) msg.obj;
                            updateData(presenter.getMode() == 0
                                    ? (ArrayList) powerPairs.first
                                    : (ArrayList) powerPairs.second, AlarmManager.INTERVAL_DAY);
                        } catch (Exception e) {
                            // A bad payload is reported instead of thrown, and the list keeps
                            // whatever it showed before.
                            StatisticsReporter.reportUpdateInfo(2, 1,
                                    "10018_5", "10018_5_1",
                                    "last 24 hours data error!!!");
                        }
                    } else {
                        PowerSavingLog.error("PowerHourSummaryLog", "handleMessage failed !");
                    }
                    break;
                // updateChart must run first because it sets startTime, axisLabels and
                // todayPosition, which buildScreenTimeChart reads. onHourSelected then refreshes
                // the text under the charts for the current selection.
                case 65281:
                    if (batteryData == null || chartView == null) {
                        break;
                    }
                    updateChart();
                    buildScreenTimeChart();
                    onHourSelected(pageIndex);
                    break;
                // The last full-charge time is divided by 60000 before showUsedTime. A negative
                // value starts the load task instead.
                case 1011:
                    long time = msg.getData().getLong("last_full_time");
                    PowerSavingLog.debug("PowerHourSummaryLog", "get last full time : " + time);
                    if (percentView == null) {
                        // Nothing follows the switch, so returning here has the same effect as
                        // break.
                        return;
                    } else if (time >= 0) {
                        // With a charge limit, the percent label shows the limit level: 80 becomes
                        // 0.8 and is formatted as "80%" inside chargeLimitFormat.
                        if (percentView != null && context != null && BatteryFullTimeTracker.getInstance().isLimited()) {
                            String content = context.getString(ResourceIds.chargeLimitFormat);
                            percentView.setText(String.format(content, NumberFormat.getPercentInstance(Locale.getDefault())
                                    .format(BatteryFullTimeTracker.getInstance().getLimitLevel() / 100.0f)));
                        }
                        showUsedTime(time / 60000, true);
                    } else {
                        startLoadTask();
                    }
                    break;
                // Ranking for one selected hour. msg.arg1 carries the hour's charge count.
                case 4:
                    if (msg.obj instanceof Pair) {
                        int mah = msg.arg1;
                        try {
                            List rs = new ArrayList();
                            Pair pair = (Pair) msg.obj;
                            rs = presenter.getMode() == 0
                                    ? (ArrayList) pair.first
                                    : (ArrayList) pair.second;
                            //小时视图数据更新
                            updateData((ArrayList) rs, AlarmManager.INTERVAL_HOUR);

                            // Stored under the slot index selected when the message is handled, so
                            // fetchHourPower and switchRankMode can reuse it for that hour without
                            // a new query.
                            hourlyRankCache.put(pageIndex, pair);  //加入缓存
                            // A non-empty ranking never shows a 0 total: 0 is raised to 1.
                            if (rs.size() > 0 && mah == 0) {
                                mah = 1;
                            }
                            PowerSavingLog.debug("PowerHourSummaryLog",
                                    "get one hour rank : mClickIndex = " + pageIndex);
                        } catch (Exception e) {
                            StatisticsReporter.reportUpdateInfo(2, 1,
                                    "10018_5", "10018_5_1",
                                    "one hour data convert error!!!");
                        }
                        // Runs even when conversion failed, so the hour still gets a charge value
                        // in the cache.
                        hourlyMahCache.put(pageIndex, mah);
                    } else {
                        PowerSavingLog.error("PowerHourSummaryLog", "handleMessage failed !");
                    }
                    break;
                default:
                    PowerSavingLog.debug("PowerHourSummaryLog", "handleMessage default: " + msg.what);
                    break;
            }
        }

        /**
         * Turns the snapshot's extras map, from hour start to a Pair of on and off milliseconds,
         * into 24 per-hour minute values and clock hours for the duration chart. Milliseconds
         * become whole minutes: 1,800,000 ms gives 30.
         */
        private void buildScreenTimeChart() {
            //屏幕使用时长时间点数据转化成图表数据
            screenTimeKeys.clear();
            onScreenTimeList.clear();
            offScreenTimeList.clear();
            Iterator iter = batteryData.extras.entrySet().iterator();
            Calendar calendar = Calendar.getInstance();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                //处理ScreenOn时长的数据
                calendar.setTimeInMillis((long) entry.getKey());
                // These three lists are cleared before this loop, so lookups use only the keys of
                // the current snapshot.
                screenTimeKeys.add(entry.getKey());
                onScreenTimeList.add((int) (((long) ((Pair) entry.getValue()).first) / 60000));
                offScreenTimeList.add((int) (((long) ((Pair) entry.getValue()).second) / 60000));
            }
            PowerSavingLog.debug("PowerHourSummaryLog", "updateActivityDurationChart"
                    + " hour" + String.valueOf(screenTimeKeys)
                    + " mOnScreenTimeList:" + String.valueOf(onScreenTimeList)
                    + " mOffScreenTimeList:" + String.valueOf(offScreenTimeList)
                    + " mStartTime:" + startTime);
            hourOfDayList = new ArrayList();
            onScreenMinutes.clear();
            offScreenMinutes.clear();
            long hour = 0;
            // For each of the 24 hours from startTime, the values come from the snapshot when its
            // start time is a key, or are filled with 0. With startTime at 10:00, i = 3 looks up
            // the key for 13:00.
            for (int i = 0; i < 24; i++) {
                hour = startTime + i * 3600000; //一天内的24个小时 long型的时间
                if (screenTimeKeys.contains(hour)) {
                    //数据库中存在的数据
                    int index = screenTimeKeys.indexOf(hour); //一天内的第几个小时
                    onScreenMinutes.add((Integer) onScreenTimeList.get(index));
                    offScreenMinutes.add((Integer) offScreenTimeList.get(index));
                    //处理时间段标签的数据
                    calendar.setTimeInMillis(hour); //可以设置具体时间 即实际的每个小时是几点
                    hourOfDayList.add(calendar.get(Calendar.HOUR_OF_DAY));
                } else { //不存在的数据就插入补零
                    onScreenMinutes.add(0);
                    offScreenMinutes.add(0);
                    // A missing hour takes the previous hour's clock value plus one, wrapping 23
                    // to 0. The first hour uses the clock hour of startTime.
                    calendar.setTimeInMillis(startTime);
                    hourOfDayList.add(i > 0 ?
                            ((Integer) hourOfDayList.get(i - 1) + 1) % 24
                            : calendar.get(Calendar.HOUR_OF_DAY) //第0个小时取开始时间的小时
                    );
                }
            }

            if (onScreenTimeList != null && offScreenTimeList != null) {
                String[] yLabels = {" "
                        + context.getResources().getString(ResourceIds.durationAxisTop),
                        " "
                                + context.getResources().getString(ResourceIds.durationAxisMiddle),
                        " "
                                + context.getResources().getString(ResourceIds.durationAxisBottom)};
                // Width of one of the 24 hour columns in chart units, taken from the view's full
                // width.
                float slotWidth = durationAxis.toChartX(durationChartView.getWidth()) / 24.0f;
                // Uses the same axis labels and midnight line as the level chart, so both x-axes
                // line up.
                durationAxis.setData(axisLabels, todayPosition, 13, 13, false);
                durationAxis.setYLabels(durationChartView, yLabels);
                if (durationChartModel instanceof HourDurationChartView) {
                    ((HourDurationChartView) durationChartModel).setColumnWidth(slotWidth);
                    ((HourDurationChartView) durationChartModel).setData(null,
                            onScreenMinutes, offScreenMinutes);
                }
                buildDurationLabels();
                // Keeps the selected hour highlighted after the data is replaced.
                durationChartModel.select(selectedArea);
                durationChartView.invalidate();
            } else {
                PowerSavingLog.debug("PowerHourSummaryLog", "updateChart : model is null!");
            }
        }

        /**
         * Builds one label per hour: the hour range from timeRangeFormat, then the on and off
         * minutes. The result goes to the duration chart for accessibility and to
         * announceHourRange.
         */
        private void buildDurationLabels() {
            int onScreenTime;
            int offScreenTime;
            int time;
            int sTime;
            int eTime;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            sTime = calendar.get(Calendar.HOUR_OF_DAY);
            hourRangeLabels.clear();
            for (int i = 0; i < onScreenMinutes.size(); i++) {
                // The label for hour i ends at the clock hour of the next hour's start; that end
                // becomes the next label's start.
                calendar.setTimeInMillis(startTime + (i + 1) * 3600000);
                eTime = calendar.get(Calendar.HOUR_OF_DAY);
                onScreenTime = onScreenMinutes.get(i);
                offScreenTime = offScreenMinutes.get(i);
                time = onScreenTime + offScreenTime;
                // Minutes over 60 are scaled into one hour while keeping the on share. With on 50
                // and off 30, the total is 80, so on = (int)(50 × 0.75) = 37 and off = 60 − 37 =
                // 23.
                if (time > 60) {
                    PowerSavingLog.debug("PowerHourSummaryLog", "time overtop one hour "
                            + ",mClickArea =" + selectedArea + " ,totalTime = " + time);
                    onScreenTime = (int) (onScreenTime * ((float) 60 / time));
                    offScreenTime = 60 - onScreenTime;
                }
                hourRangeLabels.add(
                        String.format(timeRangeFormat, formatHour(sTime), formatHour(eTime))
                                + "-" + onScreenDesc
                                + String.format(
                                context.getResources()
                                        .getString(ResourceIds.minutesFormat),
                                onScreenTime)
                                + offScreenDesc
                                + String.format(context.getResources().getString(
                                ResourceIds.minutesFormat), offScreenTime)
                );
                sTime = eTime;
            }
            String[] labels = new String[hourRangeLabels.size()];
            durationChartModel.setLabels((String[]) hourRangeLabels.toArray(labels));
        }

        /**
         * Builds level-chart labels by clock hour. It walks the sample minutes and, each time the
         * clock hour changes, closes a label running from the level at the hour's start to the
         * level at the change. It returns early when the snapshot has no minutes or levels.
         */
        private void buildBatteryLabels() {
            if (batteryData.minutes == null || batteryData.levels == null
                    || batteryData.minutes.size() < 1 || batteryData.levels.size() < 1) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            int sTime = calendar.get(Calendar.HOUR_OF_DAY);
            int eTime;
            int startLevel = (Integer) batteryData.levels.get(0);
            String levelTitle = context.getString(ResourceIds.levelRangeFormat);
            List labels = new ArrayList();

            // Each sample minute counts from startTime. With startTime at 10:00, the sample at
            // minute 60 falls in hour 11, which closes the "10:00–11:00" label with that sample's
            // level as its end.
            for (int i = 0; i < batteryData.minutes.size(); i++) {
                Integer minute = (Integer) batteryData.minutes.get(i);
                calendar.setTimeInMillis(startTime + minute * 60000);
                eTime = calendar.get(Calendar.HOUR_OF_DAY);
                if (sTime != eTime) {
                    int level = (Integer) batteryData.levels.get(i);
                    labels.add(String.format(timeRangeFormat, formatHour(sTime), formatHour(eTime))
                            + "-"
                            + String.format(levelTitle, startLevel + "%", level + "%"));
                    sTime = eTime;
                    startLevel = level;
                }
            }
            // The last label runs to the current clock hour. If it started in the current hour, it
            // ends at the next hour instead, so 14 to 14 becomes 14 to 15.
            eTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (sTime == eTime) {
                calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                eTime = calendar.get(Calendar.HOUR_OF_DAY);
            }
            // The last label ends at the level of the newest sample.
            Object maxLevel = batteryData.levels.get(batteryData.levels.size() - 1);
            labels.add(String.format(timeRangeFormat, formatHour(sTime), formatHour(eTime))
                    + "-" + String.format(levelTitle, startLevel + "%", maxLevel + "%"));
            String[] strRes = new String[labels.size()];
            chartModel.setLabels((String[]) labels.toArray(strRes));
        }

        /**
         * Rebuilds the 96-slot level chart from batteryData. Samples are placed into 15-minute
         * slots, empty slots take the previous slot's values, the charging flag comes from level
         * changes, and each level becomes a curve height. It then computes axis labels every two
         * hours and the midnight line, blanks slots after the last sample, and pushes everything
         * to chartAxis and chartModel. It also sets startTime, which later steps read.
         */
        private void updateChart() {
            float slotWidth = 0f;
            int count = 0;
            int lastBLMinute = -1;
            batteryLevels = batteryData.levels;
            minuteList = batteryData.minutes;
            chargingList = batteryData.chargingFlags;
            PowerSavingLog.debug("PowerHourSummaryLog", "mBatteryList: " + String.valueOf(batteryLevels)
                    + "\n mMinuteList: " + String.valueOf(minuteList)
                    + "\n mChargingList: " + String.valueOf(chargingList));
            if (batteryLevels == null || minuteList == null || chargingList == null) {
                PowerSavingLog.debug("PowerHourSummaryLog", "updateChart : model is null!");
                return;
            }

            String[] yLabels = new String[3];
            NumberFormat pf = NumberFormat.getPercentInstance();
            yLabels[0] = " " + pf.format(1.0);
            yLabels[1] = " " + pf.format(0.5);
            yLabels[2] = " " + pf.format(0L);
            // The drawable width is split into 96 equal slots.
            slotWidth = chartAxis.toChartX(chartView.getWidth()) / 96.0f;
            int dataNum = minuteList.size();
            try {
                // An empty minute list makes get(-1) throw. The exception is logged and
                // lastBLMinute stays -1, which later blanks the whole curve.
                lastBLMinute = (Integer) minuteList.get(minuteList.size() - 1);
                // Rounds the last sample minute up to whole slots, then to whole hours: minute 70
                // gives 5 slots, rounded up to 8.
                if (lastBLMinute % minutesPerSlot == 0) {
                    count = lastBLMinute / minutesPerSlot;
                } else {
                    count = lastBLMinute / minutesPerSlot + 1;
                }
                if (count % slotsPerHour == 0) {
                    count = count / slotsPerHour * slotsPerHour;
                } else {
                    count = count / slotsPerHour * slotsPerHour + slotsPerHour;
                }
                PowerSavingLog.debug("PowerHourSummaryLog",
                        "updateChart get initialized data : " + "lastMinute = " + lastBLMinute + ", " + "validDataNum = " + count + ", " + "dataNum = " + dataNum);
            } catch (Exception e) {
                PowerSavingLog.error("PowerHourSummaryLog", "Exception: " + e.toString());
            }
            List chargingSlotsList = new ArrayList();
            List batteryLevelsList = new ArrayList();
            SampleCounts[] levels = new SampleCounts[96];
            // Each sample goes into slot minute / 15, so minute 37 goes to slot 2, and a later
            // sample in the same slot replaces an earlier one. The slot stores the level in
            // minCount, the charging flag in count, the minute in maxCount and the slot index in
            // midCount. A minute of 1440 or more gives slot 96 or above, which throws and ends the
            // loop.
            for (int i = 0; i < dataNum; i++) {
                try {
                    Integer minute = (Integer) minuteList.get(i);
                    int slot = minute / minutesPerSlot;
                    levels[slot] = new SampleCounts();
                    levels[slot].minCount = (Integer) batteryLevels.get(i);
                    levels[slot].count = (Integer) chargingList.get(i);
                    levels[slot].maxCount = minute;
                    levels[slot].midCount = slot;
                } catch (Exception e) {
                    PowerSavingLog.error("PowerHourSummaryLog", "Exception: " + e.toString());
                    break;
                }
            }
            // Forward fill: a slot without data copies the previous slot's minute, level and
            // charging flag.
            SampleCounts tmp = levels[0];
            for (int i = 1; i < 96; i++) {
                try {
                    SampleCounts t = levels[i];
                    if (t == null) {
                        levels[i] = new SampleCounts();
                        t = levels[i];
                    }
                    if (t.maxCount == null || t.minCount == null) {
                        t.maxCount = tmp.maxCount;
                        t.minCount = tmp.minCount;
                        t.count = tmp.count;
                    }
                    // The charging flag follows the level: a rise from 48 to 50 marks the slot as
                    // charging (1), a drop marks it as not charging (0), and an equal level keeps
                    // the copied flag.
                    if (t.minCount > tmp.minCount) {
                        t.count = 1;
                    } else if (t.minCount < tmp.minCount) {
                        t.count = 0;
                    }
                    tmp = t;
                } catch (Exception e) {
                    PowerSavingLog.error("PowerHourSummaryLog", "Exception: " + e.toString());
                }
            }
            // Sets the window start that buildScreenTimeChart, buildBatteryLabels and the tap
            // handlers use afterwards.
            startTime = batteryData.startTimeMillis;
            int lastMinute = batteryData.lastMinutes;
            Calendar startCalendar = Calendar.getInstance();
            int currentHour = startCalendar.get(Calendar.HOUR_OF_DAY);
            startCalendar.setTimeInMillis(startTime);
            int hour = startCalendar.get(Calendar.HOUR_OF_DAY);
            // One axis column per 120 minutes covered. With lastMinute 1439 there are 12 columns,
            // and axisLabels gets 13 entries, the last left null.
            int nColumCount = lastMinute / 120 + 1;
            axisLabels = new String[nColumCount + 1];
            int lastColumHour = 0;
            int firstHour = 0;
            for (int i = 0; i < nColumCount; i++) {
                int h = hour;
                // Hours past midnight wrap once: starting at 22, the labels run 22, 0, 2, and so
                // on.
                if (h < 24) {
                    h = hour;
                } else {
                    h = hour - 24;
                }
                String labelTime = NumberFormat.getInstance().format(h);
                axisLabels[i] = labelTime;
                if (i == nColumCount - 1) {
                    lastColumHour = h;
                }
                if (i == 0) {
                    firstHour = h;
                }
                hour = hour + 2;
            }

            // x is the distance in hours between the last label and now. The last label becomes
            // emptyAxisLabel when x is under 2 with more than one column, when x is exactly 2 with
            // fewer than 12 columns, or when there is only one column. For example, a last label
            // of 14 at 15 o'clock gives x = 1.
            int x = Math.abs(lastColumHour - currentHour);
            // 时间过近
            if ((nColumCount > 1 && x < 2) || (x == 2 && nColumCount < 12) || nColumCount == 1) {
                axisLabels[nColumCount - 1] = emptyAxisLabel;
            }

            // Level to height: level 80 gives (1 − 0.8) × 10 = 2.0. The slot levels and charging
            // flags are also copied into the lists the column chart draws.
            for (int i = 0; i < 96; i++) {
                try {
                    float level = levels[i].minCount;
                    batteryCurve[i] = (float) ((1.0 - level / 100.0) * 10.0);
                    batteryLevelsList.add(i, levels[i].minCount);
                    chargingSlotsList.add(i, levels[i].count);
                } catch (Exception e) {
                    PowerSavingLog.error("PowerHourSummaryLog", "Exception: " + e.toString());
                }
            }

            // 绘制竖线position
            todayPosition = -1;
            // A column labelled "0" gets the midnight line at its index. When labels fall on odd
            // hours (first hour odd and above 1), midnight lies between "23" and "1", so the line
            // goes half a column before "1". For example, labels starting at 15 put "1" at index 5
            // and the line at 4.5.
            for (int j = 0; j < axisLabels.length; j++) {
                if (axisLabels[j] == null || "".equals(axisLabels[j])) {
                    continue;
                } else if (!axisLabels[j].equals(emptyAxisLabel) && "0".equals(axisLabels[j])) {
                    // 标准情况，跨日显示竖线
                    todayPosition = j;
                } else {
                    //其他情况，绘制经过00:00的竖线
                    if (firstHour % 2 != 0 && firstHour > 1 && "1".equals(axisLabels[j])) {
                        todayPosition = (float) (j - 0.5);
                    }
                }
            }
            PowerSavingLog.debug("PowerHourSummaryLog",
                    "get updateChart today position : " + todayPosition);

            // Slots after the last sample are marked blank (11). With lastMinute 300 the blank
            // starts at slot 21. If the current time is before startTime, every slot is blank.
            if (lastBLMinute != -1) {
                int lastSlot = 0;
                long curTime = System.currentTimeMillis();
                if (curTime >= startTime) {
                    lastSlot = lastMinute / minutesPerSlot + 1;
                } else {
                    lastSlot = 0;
                }
                if (lastSlot >= 0) {
                    for (int i = lastSlot; i < 96; i++) {  //置白色空区
                        batteryCurve[i] = 11.0F;
                    }
                }
            } else {
                for (int i = 0; i < 96; i++) {  //置白色空区
                    batteryCurve[i] = 11.0F;
                }
            }
            // Accessibility labels are built only when the application reports ready; a failure
            // there is logged without stopping the redraw.
            if (com.cymerio.powersaving.utils.PowerCustomUtils.isApplicationReady(getContext())) {
                try {
                    buildBatteryLabels();
                    updateTalkback();
                } catch (Exception e) {
                    PowerSavingLog.error("PowerHourSummaryLog", e.getMessage());
                }
            }
            chartAxis.setData(axisLabels, todayPosition, 13, 13, false);
            chartAxis.setYLabels(chartView, yLabels);
            if (chartModel instanceof HourColumnChart) {
                ((HourColumnChart) chartModel).setSlotSpacing(slotWidth);
                ((HourColumnChart) chartModel).setData(
                        batteryCurve, null, batteryLevelsList, chargingSlotsList);
            }
            // Restores the highlighted slot and hour after the data is replaced.
            chartModel.select(pageIndex);
            if (chartModel instanceof HourColumnChart) {
                ((HourColumnChart) chartModel).setSelectedIndex(selectedArea);
            }
            chartView.invalidate();
        }

        public void dispatchMessage(Message msg) {
            handleMessage(msg);
        }

        /**
         * -1 means no hour is selected, so the whole-day screen totals are shown. Otherwise the
         * selected hour's detail is refreshed.
         */
        public void onHourSelected(int clickIndex) {
            if (clickIndex == -1) {
                updateDurationSummary();
            } else {
                updateHourDetail(-1);
            }
        }

        @Override
        public void onChanged(Object message) {
            dispatchMessage((Message) message);
        }
    }

    /**
     * Switches the ranking between mode 0 (first list) and mode 1 (second list), but only when the
     * requested mode differs from the current one. With no hour selected it shows the day lists.
     * With an hour selected it uses that hour's cached pair, or an empty list if the pair is not
     * cached. Without day data yet, it starts a fresh load.
     */
    private void switchRankMode(int mode) {
        if (powerPairs != null) {
            if (presenter.getMode() == 1
                    && mode == 0) {
                presenter.setMode(0);
                if (pageIndex == -1) {
                    updateData((ArrayList) powerPairs.first, AlarmManager.INTERVAL_DAY);
                } else {
                    final Pair pair = (Pair) hourlyRankCache.get(pageIndex);
                    updateData(pair == null ? new ArrayList<>() : (ArrayList) pair.first,
                            AlarmManager.INTERVAL_HOUR);
                }
                PowerSavingLog.debug("PowerHourSummaryLog",
                        "onClick ：" + " mClickIndex = " + pageIndex);
            } else if (presenter.getMode() == 0
                    && mode == 1) {
                presenter.setMode(1);
                if (pageIndex == -1) {
                    updateData((ArrayList) powerPairs.second, AlarmManager.INTERVAL_DAY);
                } else {
                    final Pair pair = (Pair) hourlyRankCache.get(pageIndex);
                    updateData(pair == null ? new ArrayList<>() : (ArrayList) pair.second,
                            AlarmManager.INTERVAL_HOUR);
                }
                PowerSavingLog.debug("PowerHourSummaryLog",
                        "onClick ：" + " mClickIndex = " + pageIndex);
            }
        } else {
            initData();
            PowerSavingLog.debug("PowerHourSummaryLog", "get day power rank time data error!");
        }
    }

    /**
     * Preloads 15 ranking item views into the list's cache, only while the fragment is added and
     * not being removed or detached. Errors are only logged.
     */
    private void updateCache() {
        try {
            //已移除或者已退出，则不更新缓存
            if (isAdded() && !isRemoving() && !isDetached()) {
                if (presenter != null && recyclerView2 != null) {
                    presenter.preloadViews(recyclerView2, LayoutIds.rankLayoutId, 15);
                }
            }
        } catch (Exception e) {
            PowerSavingLog.debug("PowerHourSummaryLog",
                    "updateCacheRunnable error " + e.getMessage());
        }
    }

    /**
     * Besides the base load, asks the full-charge tracker to report through handler.
     */
    @Override
    protected void loadData() {
        super.loadData();
        BatteryFullTimeTracker.getInstance().requestUpdate(handler);
    }

    @Override
    public void initData() {
        loadHourlyData();
    }

    /**
     * Starts two background loads, the 24-hour battery statistics and the ranking for 2 days, both
     * reporting through handler. Nothing starts once the executor has shut down.
     */
    private void loadHourlyData() {
        if (TaskExecutor.getInstance().isShutdown()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                powerDataSource.loadBatteryStats((PowerSavingApplication.appContext == null
                        ? context : PowerSavingApplication.appContext), handler);
            }
        });
        TaskExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        powerDataSource.loadRankForDays(
                                (PowerSavingApplication.appContext == null
                                        ? context : PowerSavingApplication.appContext),
                                2, handler);
                    }
                });
    }

    /**
     * A cached hour updates the ranking and the announcement at once, using the cached pair and
     * charge. Otherwise HourPowerRunnable queries the charge in the background and calls
     * announceHourRange when it finishes. The cache itself is filled only by what=4 messages.
     */
    private void fetchHourPower(final long sTime, final long eTime, final int flag) {
        if (hourlyRankCache.containsKey(pageIndex)) {
            Pair cachedPair = (Pair) hourlyRankCache.get(pageIndex);
            if (cachedPair != null) {
                //直接获取缓存的耗电排行榜进行更新排序更新
                updateData(presenter.getMode() == 1
                                ? (ArrayList) cachedPair.second
                                : (ArrayList) cachedPair.first,
                        AlarmManager.INTERVAL_HOUR);
            }
            //更新耗电量初始化视图
            announceHourRange(sTime, eTime, hourlyMahCache.get(pageIndex) + "mAh", flag);
        } else {
            //获取某个时间段耗电量排行和排行列表
            TaskExecutor.getInstance().execute(new HourPowerRunnable(this, sTime, eTime, flag));
        }
    }

    /**
     * Announces the selected hour for accessibility and puts its range on the presenter's unit
     * label. Mode 1 (a tap on the level chart) builds "range-usage" from endTimeFormat. Other
     * modes reuse the duration chart's label for selectedArea. A negative mode, or an application
     * that is not ready, does nothing.
     */
    final void announceHourRange(final long startAt, final long endAt, final String consumption, final int mode) {
        if (mode < 0 || !com.cymerio.powersaving.utils.PowerCustomUtils
                .isApplicationReady(getContext())) {
            return;
        }
        int st, et;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startAt);
        st = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.setTimeInMillis(endAt);
        et = calendar.get(Calendar.HOUR_OF_DAY);
        String label = String.format(timeRangeFormat, formatHour(st), formatHour(et));
        String announcement;
        if (mode == 1 /*点击1小时视图发起的，则更新标签信息*/) {
            String des = String.format(endTimeFormat, consumption);
            announcement = label + "-" + des;
        } else {
            announcement = (String) hourRangeLabels.get(selectedArea);
        }

        chartView.announceForAccessibility(announcement);
        chartModel.setSelectedLabel(announcement);
        if (presenter != null) {
            presenter.setUnitLabel(label, false);
        }
    }

    /**
     * index is a slot (0–95) and index / 4 its hour. Tapping the selected hour again clears the
     * selection and returns to the day ranking and totals. Any other hour is selected, and its
     * range is [startTime + h × 3600000, +1 hour). For example, slot 36 selects hour 9. Both
     * charts then repaint with the new selection. Nothing happens until the day ranking has
     * arrived.
     */
    private void onChartClick(int index, int mode) {
        if (powerPairs == null) {
            PowerSavingLog.warn("PowerHourSummaryLog", "mClickIndex : " + pageIndex + ", error : empty");
            return;
        }
        if (index != -1) {
            // Keeps the slot within the 96 slots, so a larger index still maps to hour 23.
            index = Math.min(index, 95);
            if ((index / 4) == selectedArea) {
                pageIndex = -1;
                selectedArea = -1;
                hourDetailLayout.setVisibility(View.GONE);
                if (powerPairs != null) {
                    updateData(presenter.getMode() == 0
                            ? (ArrayList) powerPairs.first
                            : (ArrayList) powerPairs.second, AlarmManager.INTERVAL_DAY);
                }
                if (presenter != null) {
                    presenter.setUnitLabel(null, true);
                }
                updateDurationSummary();
                updateHourDetail(-1);
            } else {
                pageIndex = index;
                index = pageIndex;
                selectedArea = index / 4;
                long start = startTime + selectedArea * 3600000L;
                fetchHourPower(start, start + 3600000, mode);
                PowerSavingLog.debug("PowerHourSummaryLog", "mClickIndex : " + pageIndex + ", mClickArea : " + selectedArea);
                updateHourDetail(mode);
            }

            chartModel.select(pageIndex);
            if (chartModel instanceof HourColumnChart) {
                ((HourColumnChart) chartModel).setSelectedIndex(selectedArea);
            }
            chartView.invalidate();

            durationChartModel.select(selectedArea);
            durationChartView.invalidate();
        }
    }

    /**
     * Taps on the level chart. Hour index 24 or above gives a slot of 96 or more, which throws
     * ArrayIndexOutOfBounds, and the catch below logs it.
     */
    final ChartSelectionListener chartClickListener = new ChartSelectionListener() {
        @Override

        public void onItemSelected(int index) {
            PowerSavingLog.debug("PowerHourSummaryLog", "get click index:" + index);
            try {
                if (index < 0) {
                    //edge case
                    PowerSavingLog.debug("PowerHourSummaryLog", "click is -1 return");
                    return;
                }
                // The index is an hour (one column is four slots). Taps on blank hours (value 11 in
                // the hour's first slot) are ignored. The index is multiplied by 4 before it is
                // passed to onChartClick, which works in slot units.
                if (batteryCurve[index * 4] != 11) {  //空白区暂时不理
                    onChartClick(index * 4, 1);
                }
            } catch (Exception e) {
                PowerSavingLog.debug("PowerHourSummaryLog", "ChartViewClick error : " + e);
            }
        }

        @Override
        public void onItemMoved(ChartEntry item, float x, float y) {
        }

    };

    /**
     * Taps on the duration chart. Indices outside the 24 hours and hours with no screen time at
     * all are ignored. Mode 2 makes announceHourRange reuse the hour's prebuilt label.
     */
    final ChartSelectionListener durationClickListener = new ChartSelectionListener() {
        @Override

        public void onItemSelected(int index) {
            PowerSavingLog.info("PowerHourSummaryLog", "DurationChartView get click index:" + index);
            if (offScreenMinutes == null || onScreenMinutes == null) {
                PowerSavingLog.info("PowerHourSummaryLog", "List is null");
                return;
            }
            try {
                if (index < 0 || index >= offScreenMinutes.size()
                        || (((int) offScreenMinutes.get(index)) == 0
                        && ((int) onScreenMinutes.get(index)) == 0)) {
                    return;
                }
                onChartClick(index * 4, 2);
            } catch (Exception e) {
                PowerSavingLog.debug("PowerHourSummaryLog", "DurationChartViewClick error " + e);
            }
        }

        @Override
        public void onItemMoved(ChartEntry item, float x, float y) {
        }
    };

    /**
     * Formats a clock hour as "HH:mm" in the US locale, such as 9 as "09:00". Calendar's lenient
     * default turns 24 into the next day's "00:00".
     */
    public static String formatHour(int hour) {
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.US);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        return df.format(cal.getTime());
    }

    /**
     * Shows the selected hour's on and off minutes, scaled into 60 minutes as in
     * buildDurationLabels, and puts "(h:00~h+1:00)" after the title. Hour 23 gives
     * "(23:00~24:00)". Without a valid selection only the title is shown.
     */
    private void updateHourDetail(int mode) {
        if (selectedArea < onScreenMinutes.size() && selectedArea >= 0) {
            int onScreenTime = (int) onScreenMinutes.get(selectedArea);
            int offScreenTime = (int) offScreenMinutes.get(selectedArea);
            int time = onScreenTime + offScreenTime;
            if (time > 60) {
                PowerSavingLog.debug("PowerHourSummaryLog", "time overtop one hour "
                        + ",mClickArea =" + selectedArea + " ,totalTime = " + time);
                onScreenTime = (int) (onScreenTime * ((float) 60 / time));
                offScreenTime = 60 - onScreenTime;
            }
            onScreenTimeView.setText(String.format(
                    context.getResources().getString(ResourceIds.minutesFormat),
                    onScreenTime));
            offScreenTimeView.setText(String.format(
                    context.getResources().getString(ResourceIds.minutesFormat),
                    offScreenTime));
            onScreenView.setContentDescription(onScreenDesc + onScreenTimeView.getText());
            offScreenView.setContentDescription(offScreenDesc + offScreenTimeView.getText());
            usedText.setText(String.format(
                    title + "(%d:00~%d:00)",
                    (int) hourOfDayList.get(selectedArea) != 0
                            ? (int) hourOfDayList.get(selectedArea) : 0,
                    (int) hourOfDayList.get(selectedArea) + 1));
        } else {
            usedText.setText(String.format(title));
        }
    }

    /**
     * Sums the 24 hourly minute values into milliseconds once per snapshot. If the two totals
     * exceed 24 hours they are scaled to fit: on 20 h plus off 8 h is 28 h, so on becomes 20 × 24
     * / 28 ≈ 17.1 h and off takes the rest.
     */
    public void updateDurationSummary() {
        if (onScreenTotal == -1) {
            onScreenTotal = onScreenMinutes.stream()
                    .mapToInt(Integer::intValue).sum() * 60000L;
        }
        if (offScreenTotal == -1) {
            offScreenTotal = offScreenMinutes.stream()
                    .mapToInt(Integer::intValue).sum() * 60000L;
        }
        float totalTime = onScreenTotal + offScreenTotal;
        if (totalTime > 86400000) {
            PowerSavingLog.debug("PowerHourSummaryLog",
                    "24 hour time overtop one day " + ",totalTime = " + totalTime);
            onScreenTotal = (long) (onScreenTotal * (86400000 / totalTime));
            offScreenTotal = 86400000 - onScreenTotal;
        }
        onScreenTimeView.setText(PowerSavingUtils.formatHourMinuteText(
                onScreenTotal, context));
        offScreenTimeView.setText(PowerSavingUtils.formatHourMinuteText(
                offScreenTotal, context));
        if (com.cymerio.powersaving.utils.PowerCustomUtils.isApplicationReady(getContext())) {
            try {
                onScreenView.setContentDescription(onScreenDesc + onScreenTimeView.getText());
                offScreenView.setContentDescription(offScreenDesc + offScreenTimeView.getText());
            } catch (Exception e) {
                PowerSavingLog.error("PowerHourSummaryLog",
                        "updateDurationTalkback failed:" + e.getMessage());
            }
        }
    }

    /**
     * Keeps the text so loadHeaderLayoutView can apply it when the header has not been bound yet.
     */
    @Override
    public void setUsedText(CharSequence text) {
        headerText = text;
        if (headerTextView != null) {
            headerTextView.setText(text);
        }
    }

    /**
     * Hides the level chart from accessibility services when the snapshot has no samples.
     */
    private void updateTalkback() {
        if (batteryData != null) {
            try {
                if (batteryData.minutes == null || batteryData.levels == null
                        || batteryData.minutes.isEmpty() || batteryData.levels.isEmpty()) {
                    if (chartView != null) {
                        chartView.setImportantForAccessibility(
                                View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                }
            } catch (Exception e) {
                PowerSavingLog.error("PowerHourSummaryLog",
                        "updateAccessTalkback " + e.getMessage());
            }
        }
    }

    /**
     * The handler must exist before loads start, and the two formats must be set before any label
     * is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new DayMessageHandler().observe(this, new DataMessageObserver());
        summaryHelper.setHandler(handler);
        endTimeFormat = context.getString(ResourceIds.powerUsageFormat);
        timeRangeFormat = context.getString(ResourceIds.timeRangeFormat);
    }

    /**
     * Scrolls the ranking list to the given position.
     */
    @Override
    public void onItemSelected(int nItemIndex) { //滚动排行列表
        if (recyclerView2 != null) {
            recyclerView2.scrollToPosition(nItemIndex);
        }
    }

    /**
     * Reports a click on a package, with "null" when no name is given.
     */
    @Override
    public void onPackageSelected(String packageName) {
        Map map = new HashMap(1);
        map.put("click", "3");
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("click_app", packageName == null ? "null" : packageName);
        StatisticsReporter.send("A314|10030", map);
    }

    /**
     * Highlights the view that matches the preference key. For the ranking key the list is
     * scrolled after 300 ms, to the position given by half the content layout's y, and the ranking
     * view is highlighted.
     */
    @Override
    public void onPackageInfo(final HighlightablePreference preference, String key) {
        if (TextUtils.equals(key, "battery_usage")) {
            preference.setHighlighted(batteryUsageView, true);
        } else if (TextUtils.equals(key, BasePowerRankActivity.lastChargeFullTimeKey)) {
            preference.setHighlighted(percentView, true);
        } else if (TextUtils.equals(key, "preference_power_rank")) {
            if (contentLayout != null) {  //延迟滑动到排行视图
                contentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (contentLayout != null) {
                            onItemSelected((int) contentLayout.getY() / 2);
                            preference.setHighlighted(contentLayout, true);
                        }
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the chart from the helper before the base class tears down the views.
        summaryHelper.clearTargetView(chartView);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the last full-charge time again on every resume.
        BatteryFullTimeTracker.getInstance().requestUpdate(handler);
    }

    /**
     * Reports missing day data when a day ranking message arrived but no pair is stored and the
     * window start is more than 2 hours from now. The flag is then cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        PowerSavingLog.debug("PowerHourSummaryLog", "onPause!!!");
        long time = System.currentTimeMillis();
        if (awaitingHourData && powerPairs == null && startTime > 0
                && Math.abs(time - startTime) > 7200000L) {
            StatisticsReporter.reportUpdateInfo(2, 1,
                    "10018_5", "10018_5_1", "get onPause one hour data error!");
        }
        awaitingHourData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chartModel != null) {
            // Clears the chart's selection.
            chartModel.select(-1);
        }
        PowerSavingLog.debug("PowerHourSummaryLog", "onDestroy!!!");
    }

    @Override
    public void updateChart(double a, double b, double duration) {
    }

    @Override
    public void onClick(View v) {
    }

    //构建图表头部视图
    public class ChartCardFactory implements BiFunction {
        /**
         * Inflates the header layout. Binding it calls loadHeaderLayoutView with the item view.
         */
        public RecyclerView.ViewHolder createHeaderHolder(ListItem item, ViewGroup parent) {
            return new ListItem.ListItemViewHolder(
                    LayoutInflater.from(getContext()).inflate(LayoutIds.headerLayoutId, recyclerView, false)) {
                @Override
                public void onBindViewHolder(View view, int nItemIndex) {
                    loadHeaderLayoutView(itemView);
                }
            };
        }

        @Override
        public Object apply(Object item, Object parent) {
            return createHeaderHolder((ListItem) item, (ViewGroup) parent);
        }
    }

    /**
     * Supplies the header holder for the first list item.
     */
    private final ChartCardFactory cardFactory = new ChartCardFactory();

    /**
     * Builds the three-item list: the chart header (0), the app ranking (1) and the footer (2).
     * presenter is created here, and loadHeaderLayoutView reads its mode later. The rank item
     * views are then preloaded.
     */
    @Override
    protected void setupRecycler(BatteryRecycleView recyclerView2) {
        this.recyclerView2 = recyclerView2;
        final List subitem = new ArrayList();
        presenter = new PowerRankAdapter(getContext(), items, 257);
        // 设置AppItem的点击监听
        presenter.setOnItemClickListener(itemClickListener);
        // 添加图表视图到adapter第一个位置
        subitem.add(new ListItem(0, (ListItem item, ViewGroup parent)
                -> cardFactory.createHeaderHolder(item, recyclerView2), null));
        // 添加具体排名视图到adapter第二个位置
        subitem.add(new ListItem(1, (ListItem item, ViewGroup parent)
                -> presenter.createViewHolder(item, recyclerView2), items));
        // 添加底部视图
        ItemViewHolderFactory makeItemViewHolder = new ItemViewHolderFactory(getContext());
        subitem.add(new ListItem(2, makeItemViewHolder::createViewHolder, null));
        //创建排名列表适配器
        adapter = new ListAdapter2(subitem, getContext());
        recyclerView2.setLayoutManager(new BatteryLinearLayoutManager(getContext()));
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setAdapter(adapter);
        //预加载布局到缓存
        updateCache();
    }

    /**
     * Sets up the header once: the body runs only while animated is true, and animated is set to
     * false at the end. It inflates the stubs, finds the text views, wires the ranking toggle,
     * creates and binds both charts with their tap listeners, and schedules a redraw.
     */
    public void loadHeaderLayoutView(View root) {
        headerView = root;
        //利用stub实现局部渲染，在onbindview后再去更新（viewstub→view）
        if (animated) {
            View headerStub = root.findViewById(ViewIds.stubHeader);
            if (headerStub instanceof ViewStub) {
                ((ViewStub) headerStub).inflate();
            }
            View FooterStub = root.findViewById(ViewIds.stubFooter);
            if (FooterStub instanceof ViewStub) {
                ((ViewStub) FooterStub).inflate();
            }
            hourDetailLayout = (RelativeLayout) root.findViewById(ViewIds.hourDetailId);
            summaryView = root.findViewById(ViewIds.summaryId);
            usedText = root.findViewById(ViewIds.usedTextId);
            contentLayout = root.findViewById(ViewIds.contentLayoutId);
            headerTextView = root.findViewById(ViewIds.headerTextId);
            headerTextView.setText(headerText);
            percentView = root.findViewById(ViewIds.percentTextId);
            root.findViewById(ViewIds.usedTextId).setVisibility(View.VISIBLE);
            toggleButton = root.findViewById(ViewIds.toggleButtonId);
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map map = new HashMap(2);
                    map.put("time", String.valueOf(System.currentTimeMillis()));
                    map.put("click_app", "-1");
                    // If the button shows the day label, the view is in mode 1, so it switches to
                    // mode 0 and the button then offers the hour label. Otherwise it switches the
                    // other way. Click codes 6 and 7 record which switch happened.
                    if (getResources().getString(
                            ResourceIds.dayRankLabel)
                            .equals(toggleButton.getButtonTextView()
                                    .getText().toString())) {
                        toggleButton.setText(hourLabel);
                        switchRankMode(0);
                        map.put("click", "6");
                    } else {
                        toggleButton.setText(dayLabel);
                        switchRankMode(1);
                        map.put("click", "7");
                    }
                    StatisticsReporter.send("A314|10030", map);
                }
            });
            onScreenTimeView = root.findViewById(ViewIds.onScreenTimeId);
            offScreenTimeView = root.findViewById(ViewIds.offScreenTimeId);
            onScreenView = root.findViewById(ViewIds.onScreenContainerId);
            offScreenView = root.findViewById(ViewIds.offScreenContainerId);
            onScreenDesc = context.getString(ResourceIds.screenOnLabel);
            offScreenDesc = context.getString(ResourceIds.screenOffLabel);
            dayLabel = getResources().getString(ResourceIds.dayRankLabel);
            hourLabel = getResources().getString(ResourceIds.hourRankLabel);

            // The button always offers the other mode: mode 0 shows the hour label.
            if (presenter.getMode() == 0) {
                toggleButton.setText(hourLabel);
            } else {
                toggleButton.setText(dayLabel);
            }
            chartView = root.findViewById(ViewIds.chartViewId);//获取电量条状统计视图
            chartModel = new HourColumnChart(getActivity());
            HourlyPercentChart hourlyAxis = new HourlyPercentChart(getActivity());
            chartAxis = hourlyAxis;
            // The level chart draws hourlyAxis and chartModel together, and its taps go to
            // chartClickListener.
            chartView.bindCharts(hourlyAxis, chartModel);
            chartView.setClickViewListener(chartClickListener);
            summaryHelper.setTargetView(chartView);
            durationChartView = root.findViewById(ViewIds.durationChartId);
            durationChartModel = new HourDurationChartView(getActivity());
            LocalizedHourlyChart localizedAxis = new LocalizedHourlyChart(getActivity());
            durationAxis = localizedAxis;
            durationChartView.bindCharts(localizedAxis, durationChartModel);
            durationChartView.setClickViewListener(durationClickListener);

            final ImageView helpIcon = root.findViewById(ViewIds.helpIconId);
            PowerSavingUtils.displayImage(
                    helpIcon, 1060968, 500,
                    CommonUtils.spToPx(14.0F, context),
                    context.getColor(ChartColorIds.iconColor), ChartDrawableIds.helpIcon);
            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsReporter.reportClickOnly("2");
                    TipsPopupWindow window = new ArrowLinkView(context);
                    window.setTextContent(
                            getResources().getString(ResourceIds.chartHelpText));

                    window.setGravity(Gravity.BOTTOM | Gravity.START);
                    window.showPointToAdaptive(helpIcon, 0, 0);
                }
            });
            helpIcon.setContentDescription(getString(
                    ResourceIds.helpDescription));
            batteryUsageView = root.findViewById(ViewIds.batteryUsageId);
            batteryUsageView.setVisibility(View.VISIBLE);
            ViewUtils.applyTextColor(getActivity(), ViewUtils.TextViewType.RESULT_TEXT, percentView,
                    batteryUsageView,
                    (TextView) root.findViewById(ViewIds.hintTextId),
                    (TextView) root.findViewById(ViewIds.labelTextId),
                    onScreenTimeView,
                    (TextView) root.findViewById(ViewIds.valueTextId),
                    offScreenTimeView,
                    summaryView,
                    (TextView) root.findViewById(ViewIds.unitTextId),
                    (TextView) root.findViewById(ViewIds.descTextId),
                    (TextView) root.findViewById(ViewIds.subTextId),
                    (TextView) root.findViewById(ViewIds.dayTextId),
                    (TextView) root.findViewById(ViewIds.hourTextId),
                    (TextView) root.findViewById(ViewIds.minuteTextId),
                    usedText,
                    (TextView) root.findViewById(ViewIds.totalTextId),
                    (TextView) root.findViewById(ViewIds.titleTextId),
                    (TextView) root.findViewById(ViewIds.footerTextId),
                    (TextView) root.findViewById(ViewIds.tipsTextId));

            // A redraw is scheduled now that both charts exist, so data already loaded gets drawn.
            summaryHelper.scheduleUpdate();
            animated = false;
            updateTalkback();
        }
    }

}
