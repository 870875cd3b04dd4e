/*
 * Gathers power-saving settings, charging features, battery health and two top-consumer lists into
 * one string map, sends it as a statistics event, and then asks a separate service to report too.
 * scheduleReport drives the run: it lazily creates a handler on its own thread and, if the stored
 * next-report time has passed, starts a week-rank load with that handler. A message with what 3
 * carrying the lists calls reportStatus, stores the end of the day as the next allowed time, and
 * calls release. A release posted six seconds after scheduling ends the run if nothing arrives
 * first.
 */
package app.report;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import app.battery.BatteryCapacityCalculator;
import app.battery.BatteryHealthUtils;

import battery.BatteryUsageInfo;

import com.cymerio.powersaving.fuelgauge.BatterySipperItem;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.model.v2.BatteryDatabaseHelper;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerModeChangeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.ResultCallback;
import com.cymerio.powersaving.utils.ApStateUtils;

import app.powersaving.report.StatisticsReporter;

import power.stats.TaskExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCodeService {
    private final Context context;
    /**
     * Called once with null when release runs, then cleared. Set it before scheduleReport to hear
     * that the run ended.
     */
    private ResultCallback listener;
    /**
     * Created lazily by scheduleReport on its own HandlerThread. Reporting, the delayed release
     * and the listener callback all run on that thread.
     */
    private Handler handler;

    public VCodeService(Context context){
        this.context = context;
        PowerSavingLog.debug("VCodeService","VCodeService init");
    }

    /**
     * A second call only clears the handler queue, because the listener is already null. Clearing
     * the queue also drops a pending delayed release.
     */
    private void release(){
        if(listener != null){
            listener.callback(null);
            listener = null;
        }

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 上报一位小数
     *
     * @param json    json字符串
     * @param tag     key的名字
     * @param sipValue 要上报的值
     * @throws JSONException
     */
    public static void putOneDecimal(final JSONObject json, final String tag, final double sipValue)
            throws JSONException {
        // Values at or below 0.1 leave the key out. Other values are written as text with a dot
        // decimal, e.g. 2.36 becomes "2.4".
        if (sipValue > 0.1) {
            json.put(tag, String.format(Locale.ENGLISH, "%.1f", sipValue));
        }
    }

    public static String pickAppLabel(BatterySipperItem bsi){
        // Items with uid 1000, and items without a package name, are reported by label; all others
        // by package name.
        if(bsi.uid == 1000 || TextUtils.isEmpty(bsi.packageName)){
            return bsi.label;
        }
        return bsi.packageName;
    }

    /**
     * Returns "" for a null list. Returns "[]" when limit is 0 or less or the list is empty.
     * Otherwise it returns the first min(limit, size) items in list order, so the caller's
     * ordering decides which items count as top.
     */
    public static String buildTopJson(ArrayList<BatterySipperItem> list,int limit){
        if(list == null){
            return "";
        }

        final int N1 = list.size();
        final int N2 = Math.min(limit, N1);

        JSONArray jsonArray = new JSONArray();


        for(int i = 0;i < N2; i++){
            BatterySipperItem bsi = list.get(i);

            try {
                // Every value is stored as a string. ratio truncates the percent toward zero (12.9
                // gives "12"), and p always has one decimal. The power parts are omitted at 0.1 or
                // less, and b_p is totalPower minus basePower, unrounded.
                JSONObject js = new JSONObject();
                //pkg
                js.put("pkg", pickAppLabel(bsi));
                //uid
                js.put("uid", String.valueOf(bsi.uid));
                //%
                js.put("ratio", String.valueOf((int) (bsi.percent)));
                //p
                js.put("p", String.format(Locale.ENGLISH, "%.1f", bsi.totalPower));
                //cp
                putOneDecimal(js, "cp", bsi.cpuPower);
                //gp
                putOneDecimal(js, "gp", bsi.gpsPower);
                //scp
                putOneDecimal(js, "scp", bsi.screenCpuPower);
                //mp
                putOneDecimal(js, "mp", bsi.mobilePower);
                //wfp
                putOneDecimal(js, "wfp", bsi.wifiPower);
                //bp
                putOneDecimal(js, "bp", bsi.bluePower);
                //cap
                putOneDecimal(js, "cap", bsi.cameraPower);
                //sep
                putOneDecimal(js, "sep", bsi.sensorPower);
                //b_ts
                js.put("b_ts", String.valueOf(bsi.batteryTimestamp));
                //b_p
                js.put("b_p", String.valueOf(bsi.totalPower - bsi.basePower));

                jsonArray.put(js);
            } catch (Exception e) {
                PowerSavingLog.error("VCodeService", "Exception: " + e.getMessage());
                // One failing item ends the loop, but the items already added are still returned.
                break;
            }

        }
        return jsonArray.toString();
    }

    /**
     * Adds nothing when no battery is present, the info string is null, or BatteryUsageInfo
     * rejects it. A parse error is logged, not thrown.
     */
    private static void putBatteryInfo(HashMap<String,String> mapData){
        if(!BatteryHealthUtils.isBatteryPresent()){
            return;
        }
        String json = BatteryHealthUtils.getBatteryInfoValue();
        BatteryUsageInfo batteryUsageInfo = null;

        if(json != null){
            try {
                batteryUsageInfo = new BatteryUsageInfo(json);
            } catch (Exception e) {
                PowerSavingLog.error("VCodeService", " error is " + e.getMessage());
            }
        }

        if(batteryUsageInfo != null){
            mapData.put("battery_date",batteryUsageInfo.getUsageTime() + "");
            mapData.put("battery_first_date",batteryUsageInfo.getHardwareTime() + "");
            mapData.put("cycle_count",batteryUsageInfo.getCycle() + "");
        }

    }

    /**
     * Flags use "1" for on, "0" for off, and "-1" where the device lacks the feature. The map is
     * sent once every key is in, and a start request to a separate service follows.
     */
    public static void reportStatus(Context context, ArrayList<BatterySipperItem> batterySipperItems,
                                    ArrayList<BatterySipperItem> sevenDaysBatterySipperItemList){
        HashMap<String,String> mapData = new HashMap<>();

        //S_mode_sw
        if(DeviceTypeUtils.isTargetDevice()){
            mapData.put("S_mode_sw",String.valueOf(PowerSavingUtils.getSleepModeType(context)));
        } else {
            mapData.put("S_mode_sw", PowerSavingUtils.isPowerSleepModeEnabled(context) ? "1" : "0");
        }
        //S_mode_sw
        mapData.put("S_mode_sw", PowerSavingUtils.isPowerSleepModeEnabled(context) ? "1" : "0");
        //TC_mode_sw
        mapData.put("TC_mode_sw", PowerSavingUtils.isScreenChargeIndicationOff(context) ? "1" : "0");
        //PR_mode_sw
        mapData.put("PR_mode_sw", String.valueOf(ApStateUtils.getBatteryValuePercent(context)));
        //WRC_mode_sw
        mapData.put("WRC_mode_sw", BatteryChargeUtils.isSupportWirelessCharge() ?
                (BatteryChargeUtils.isReverseWirelessChargeEnabled(context) ? "1" : "0") : "-1");
        //AOO_mode_sw
        mapData.put("AOO_mode_sw", String.valueOf(ApStateUtils.getPowerSaveFlags(context)));
        //AOO_value
        mapData.put("AOO_value", String.valueOf(PowerStateUtils.getBatteryLevel(context)));
        //AES_mode_sw
        mapData.put("AES_mode_sw", String.valueOf(ApStateUtils.isAutoExitPower(context) ? 1 : 0));
        //AES_value
        mapData.put("AES_value", "60");
        //RSR_mode_sw
        mapData.put("RSR_mode_sw", PowerModeChangeUtils.isScreenTimeChangeEnabled(context) ? "1" : "0");
        //TOD_mode_sw
        mapData.put("TOD_mode_sw", PowerModeChangeUtils.isNightModeAvailable(context) ? "1" : "0");
        //SC_mode_sw
        mapData.put("SC_mode_sw",BatteryChargeUtils.isSupportFastCharge() ?
                (BatteryChargeUtils.isFastChargeEnabled(context) ? "1" : "0") : "-1");
        //LAC_mode_sw
        mapData.put("LAC_mode_sw",PowerModeChangeUtils.isScreenTimeChangeEnabled(context) ? "1" : "0");
        //OC_mode_sw
        mapData.put("OC_mode_sw",BatteryChargeUtils.isChargeSwitchEnabled() ?
                (BatteryChargeUtils.isRalsaNoEnable(context) ? "1" : "0") : "-1");
        //SAC_mode_sw
        if(BatteryChargeUtils.isSupportFastCharge()) {
            // Left out of the map entirely on devices without fast charge, unlike the keys above
            // that use "-1".
            mapData.put("SAC_mode_sw", BatteryChargeUtils.isShowChargeModeSwitch(context) ? "1" : "0");
        }
        //top
        String topValue = buildTopJson(batterySipperItems,15);
        mapData.put("top",topValue);
        mapData.put("top_7d",buildTopJson(sevenDaysBatterySipperItemList,15));
        PowerSavingLog.debug("VCodeService","vCodeWork V10031 top5 value is " + topValue);
        if(BatteryChargeUtils.isSupportBatteryHealthType()){
            int chargeCount = BatteryHealthUtils.getBatteryCycleCount();
            int sohCount = BatteryHealthUtils.getBatterySohValue();

            int capacity = BatteryCapacityCalculator.getBatteryCapacity(chargeCount, sohCount, BatteryChargeUtils
                    .getSupportBatteryHealth());
            mapData.put("soh_value",String.valueOf(sohCount));
            mapData.put("cycle_value",String.valueOf(chargeCount));
            mapData.put("health_value",String.valueOf(capacity));
            // Capacity minus SOH, e.g. capacity 92 and SOH 95 give "-3".
            mapData.put("health_deviation",String.valueOf(capacity - sohCount));
        }
        mapData.put("last_power_enter_switch", BatteryChargeUtils.isLastPowerEnterSwitchEnabled(context) ?
                "1" : "0");
        mapData.put("last_power_enter_switch_value", String.valueOf(BatteryChargeUtils.getLastSwitchValue(context)));
        mapData.put("last_power_switch_close_net", BatteryChargeUtils.isLastNetSwitchEnable(context) ?
                "1" : "0");
        mapData.put("vivo_last_service_mode_on",PowerUtils.isLastServiceModeOn(context) ? "1" : "0");
        mapData.put("smart_charge_high_tmp_switch",PowerUtils.isHighTempStopChargeSupported() ? (
                BatteryChargeUtils.isRalsaNoTmpEnable(context) ? "1" : "0" ) :"-1");
        mapData.put("preference_battery_protect",( DeviceTypeUtils.isTargetDevice() && CommonUtils
                .isMyanmarLocale(context) && BatteryChargeUtils.isPemVersionSupported(context) ) ?
                (PowerSavingUtils.isBatteryProtectEnabled(context) ? "1" : "0" ) :"-1");
        mapData.put("charge_limit",BatteryChargeUtils.isChargeCapacityUpLimitSupported() ?
                String.valueOf(BatteryChargeUtils.getRalsaNoUpperValue(context)) :"-1");

        putBatteryInfo(mapData);

        StatisticsReporter.send("A314|10031", mapData);

        // The explicit package limits delivery to one app, and source tells that app which package
        // asked.
        Intent start = new Intent("intent.action.SUPER_POWER_SAVE_SERVICE");
        start.putExtra("service_action", "report");
        start.putExtra("source", context.getPackageName());
        start.setPackage("com.evmerel.SuperPowerSave");
        PowerSavingLog.debug("VCodeService","vCodeWork start service,action: SUPER_POWER_SAVE_SERVICE");
        context.startService(start);

    }

    /**
     * Each call starts a new HandlerThread. scheduleReport keeps the first handler it gets, so it
     * calls this at most once per instance.
     */
    public Handler createHandler(){
        HandlerThread ht = new HandlerThread("power-saving-report");
        ht.start();
        return new Handler(ht.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 3 triggers a report. obj must be a Pair whose first element is itself
                // a Pair holding the top list as its second element; the outer second element is
                // the seven-day list.
                if(msg.what == 3){
                    try {
                        if(!(msg.obj instanceof  Pair)){
                            PowerSavingLog.error("VCodeService","handleMessage failed !");
                            return;
                        }
                        Pair mData = (Pair) msg.obj;
                        ArrayList<BatterySipperItem> batterySipperItems = (ArrayList<BatterySipperItem>) (((Pair)mData.first).second);
                        ArrayList<BatterySipperItem> sevenDaysBatterySipperItemList = (ArrayList<BatterySipperItem>) (mData.second);
                        reportStatus(context,batterySipperItems,sevenDaysBatterySipperItemList);
                        // Stores 23:59:55 of the current day, keeping the current milliseconds, as
                        // the next allowed report time.
                        Calendar c1 = Calendar.getInstance();
                        c1.set(Calendar.HOUR_OF_DAY,23);
                        c1.set(Calendar.MINUTE,59);
                        c1.set(Calendar.SECOND,55);
                        PowerStateUtils.putLong(context,"VCODE_TIME_MET", c1.getTimeInMillis(),"VCODE_TIME_PREF_NAME");
                        // Ends the run at once and cancels the pending six-second release.
                        release();
                    } catch (Exception e) {
                        PowerSavingLog.error("VCodeService",e.getMessage());
                    }

                }
            }
        };
    }

    public void scheduleReport(){
        if(handler == null){
            handler = createHandler();
        }

        try {
            Calendar c = Calendar.getInstance();
            // 0 is used when nothing is stored, so the first run always reports.
            long metTime = PowerStateUtils.getLong(context,"VCODE_TIME_MET",0L,"VCODE_TIME_PREF_NAME");
            long timeInMillis = c.getTimeInMillis();
            PowerSavingLog.debug("VCodeService","metTime is " + metTime + " timeInMillis is " + timeInMillis);
            // Example: a report at 10:00 stores 23:59:55 that day. A call at 15:00 then skips,
            // while a call the next morning runs.
            if(timeInMillis > metTime ){
                PowerSavingLog.debug("VCodeService","work vcode right now");
                // The week-rank load runs on the shared executor, off the calling thread, and
                // receives the handler.
                TaskExecutor.getInstance().execute(()->{
                    BatteryDatabaseHelper.getInstance().loadWeekRank(this.context, this.handler);
                });
            }
        } catch (Exception e) {
            PowerSavingLog.error("VCodeService",e.getMessage());

        }

        // Posted on every call, even when no report is due, so the listener hears back within
        // about six seconds unless a finished report has already cancelled it through release.
        handler.postDelayed(()->{
            release();
        },6000);
    }

    /**
     * Replaces any earlier listener, which is then never called.
     */
    public void setListener(ResultCallback listener){
        this.listener = listener;
    }



}
