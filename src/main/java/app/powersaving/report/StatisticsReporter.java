/*
 * Sends usage events through one path. Each report method fills a string map and hands it to send,
 * which adds a few fields, logs the map and passes it to reportSingleEvent. That method transmits
 * the event only when isUeipOpen reads the setting as enabled, and some methods fill their map on
 * the TaskExecutor through reportAsync. syncRecord keeps longer-lived records in the RecordStore
 * by loading or creating one, letting the caller edit it and saving it, and clearRecord later
 * replays such a record through RecordDispatcher. reportAppInfos and reportDailyAppInfos share
 * three saved day, month and year values, so the daily check sends the app list once per calendar
 * day.
 */
package app.powersaving.report;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.google.gson.Gson;
import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.abe.AppInfo;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.ResultCallback;
import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import app.faultreport.EventReporter;

import power.stats.TaskExecutor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  统计上报基础类
 */
public abstract class StatisticsReporter {
    /**
     * 点击上报，附带当前电量
     */
    public static void reportPowerClick(String click) {
        // Capacity 2 matches the two entries; the battery level is read at click time from the
        // application context.
        HashMap<String, String> hashMap = new HashMap<>(2);
        hashMap.put("startup_power",
                String.valueOf(
                        CommonUtils.getBatteryLevel(PowerSavingApplication.appContext)));
        hashMap.put("click", click);
        send("A314|10053", hashMap);
    }

    /**
     * 业务type上报
     */
    public static void reportType(String type) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("type", type);
        send("A314|10065", hashMap);
    }

    /**
     * 图标点击上报
     */
    public static void reportIconClick(String clickIcon) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("click_icon",clickIcon);
        send("A314|10066",hashMap);
    }

    /**
     * 电池状态上报
     */
    public static void reportBatteryStatus(IntentExtras startTime, Context context) {
        HashMap<String, String> hashMap = new HashMap<>(2);
        // With a null receiver, registerReceiver only returns the current sticky battery intent
        // and registers nothing; IntentExtras reads extras from it with -1 as the default when one
        // is missing.
        Intent registerReceiver = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentExtras batteryIntent = new IntentExtras(registerReceiver);
        hashMap.put("tbat", String.valueOf(batteryIntent.getIntExtra("temperature", -1)));
        hashMap.put("power", String.valueOf(batteryIntent.getIntExtra("level", -1)));
        hashMap.put("apk", CommonUtils.getTopPackageName(context));
        hashMap.put("type", "0");
        hashMap.put("click", "0");
        send("A314|10071", hashMap);
    }

    /**
     * 健康值上报
     */
    public static void reportHealthValue(String healthValue) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("health_value", healthValue);
        send("A314|10074", hashMap);
    }

    /**
     * 业务状态上报
     */
    public static void reportTypeStatus(String status) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("type", status);
        send("A314|10075", hashMap);
    }

    public static void reportChoose(int choose,String lastChoose){
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("choose", String.valueOf(choose));
        hashMap.put("last_choose",lastChoose);
        send("A314|10076", hashMap);
    }
    /**
     * type点击状态上报
     */
    public static void reportTypeClickState(String type, String click, String status) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("type", type);
        hashMap.put("click", click);
        hashMap.put("state", status);
        send("A314|10080", hashMap);
    }

    /**
     * type按钮上报
     */
    public static void reportTypeClickAlt(String type, String click) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("click", click);
        send("A314|10077", hashMap);
    }

    /**
     * type点击上报
     */
    public static void reportTypeAndClick(String type, String click) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("type", type);
        hashMap.put("click", click);
        send("A314|10082", hashMap);
    }

    /**
     * Unlike the fixed-id methods, the caller supplies the event id; reportTypeClickWith builds
     * the same map and takes its arguments in a different order.
     */
    public static void reportTypeClickWithId(String type, String click, String vCodeType) {
        HashMap<String, String> hashMap = new HashMap<>(2);
        hashMap.put("type", type);
        hashMap.put("click", click);
        send(vCodeType, hashMap);
    }

    public static void reportTypeClickWith(String vCodeType, String type, String click) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("click", click);
        send(vCodeType, hashMap);
    }

    /**
     * type、点击与功耗上报
     */
    public static void reportTypeClickPower(String type, String click, String power) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("type", type);
        hashMap.put("click", click);
        hashMap.put("power", power);
        send("A314|10083", hashMap);
    }

    /**
     * type、点击与功耗上报
     */
    public static void reportTypeClickPowerStats(String type, String click, String power) {
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("type", type);
        hashMap.put("click", click);
        hashMap.put("power", power);
        send("A314|10084", hashMap);
    }

    /**
     * 完成状态上报
     */
    public static void reportCompletion(String type, String click, int complete) {
        // The lambda runs later on the executor thread with captured values; complete 1 sends "1",
        // -1 sends "0", and any other value leaves the complete key out.
        reportAsync("A314|10090", it -> {
            Map params = (Map) it;
            params.put("type", type);
            params.put("click", click);
            if (complete == 1) {
                params.put("complete", "1");
            } else if (complete == -1) {
                params.put("complete", "0");
            }
        });
    }

    /**
     * type、点击与内容上报
     */
    public static void reportTypeClickContent(String type, String click, String content) {
        reportAsync("A314|10091", it -> {
            Map params = (Map) it;
            params.put("type", type);
            params.put("click", click);
            params.put("content", content);
        });
    }

    /**
     * 点击上报
     */
    public static void reportTypeClick(String type, String click) {
        reportAsync("A314|10095", it -> {
            Map params = (Map) it;
            params.put("type", type);
            params.put("click", click);
        });
    }

    /**
     * 类型上报
     */
    public static void reportTypeOnly(String type) {
        reportAsync("A314|10094", it -> {
            Map params = (Map) it;
            params.put("type", type);
        });
    }

    /**
     * 类型上报，type为0时不上报
     */
    public static void reportTypeNumber(int type) {
        // Zero counts as no type, so nothing is queued.
        if (type != 0)
            reportAsync("A314|10092", it -> {
                Map params = (Map) it;
                params.put("type", String.valueOf(type));
            });
    }

    /**
     * 点击上报
     */
    public static void reportScreenClick() {
        reportAsync("A314|10097", it -> {
            Map params = (Map) it;
            params.put("click", "1");
        });
    }

    /**
     * 点击上报
     */
    public static void reportScreenClickAlt() {
        reportAsync("A314|10098", it -> {
            Map params = (Map) it;
            params.put("click", "1");
        });
    }

    /**
     * package上报
     */
    public static void reportPackage(String pkg) {
        reportAsync("A314|10099", it -> {
            Map params = (Map) it;
            params.put("pkg", pkg);
        });
    }

    /**
     * 统计请求时长
     */
    public static void reportDuration(String type, int num, String isBackStage, long time) {
        reportAsync("A314|10093", it -> {
            Map params = (Map) it;
            params.put("type", type);
            params.put("num", String.valueOf(num));
            params.put("duration", String.valueOf(time));
            params.put("is_backstage", isBackStage);
        });
    }

    /**
     * 单个点击
     */
    public static void reportClickOnly(String click) {
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("click", click);
        send("A314|10048", hashMap);
    }

    /**
     * 单个ev上报
     */
    public static void reportEventOnly(String ev) {
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("ev", ev);
        send("A314|10049", hashMap);
    }



    /**
     * 上报ue开关状态
     */
    public static void reportSwitchStatus(String choose, String status) {
        // If either value is missing, the report is dropped before any map is built.
        if (status == null || choose == null) {
            return;
        }
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("choose", choose);
            hashMap.put("switch", status);
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            send("A314|10040", hashMap);
        } catch (Exception e) {
            PowerSavingLog.debug("VCodeEvent",
                    "reportSwitchStatue error is " + e.getMessage());
        }
    }


    /**
     * 上报FFPM异常信息
     */
    public static void reportUpdateInfo(int requestEventError, int troubleId, String trace, String abnormalData, String ffpm_data) {
        // The setting check, the version lookup and the report all run on the TaskExecutor, off
        // the caller's thread, and nothing is sent while the setting is off.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (isUeipOpen(PowerSavingApplication.appContext)) {
                    PowerSavingLog.debug("VCodeEvent",
                            "updateInfoForFFPM level:" + requestEventError + " trouble:"
                                    + troubleId + " subType:" + trace + " reason:" + abnormalData);
                    String versionCode =
                            PowerSavingUtils.getAppVersionName(PowerSavingApplication.appContext);
                    // The trace goes out as subType and abnormalData as reason, and ffpm_data is
                    // put in data slot 1.
                    new EventReporter(10018, versionCode, requestEventError, troubleId)
                            .setSubType(trace).setReason(abnormalData)
                            .putData(1, ffpm_data)
                            .report();
                }
            }
        });
    }


    /**
     * 用户体验计划开启时上报单个事件
     */
    private static void reportSingleEvent(String vCodeType, Map params) {
        // Every event that goes through send ends here, so turning the setting off stops all of
        // them; the timestamp is taken at send time, not when the event happened.
        if (isUeipOpen(PowerSavingApplication.appContext)) {
            EventTransferProxy.singleEvent("A314", vCodeType, System.currentTimeMillis(), 0, params);
        }
    }

    /**
     * The map is created, filled by the callback and sent on the executor thread, so anything the
     * callback adds is included; a null callback schedules nothing.
     */
    public static void reportAsync(String type, ResultCallback<HashMap<String, String>> callback) {
        if (callback != null) {
            TaskExecutor.getInstance().execute(() -> {
                HashMap<String, String> hashMap = new HashMap<>();
                callback.callback(hashMap);
                send(type, hashMap);
            });
        }
    }

    /**
     * Can also be called directly with a map the caller built. A null map is replaced by one that
     * holds only time, and any exception, such as from an unmodifiable map, is logged and
     * swallowed.
     */
    public static void send(String vCodeType, Map params) {
        try {
            String current = String.valueOf(System.currentTimeMillis());
            if (params == null) {
                params = new HashMap();
                params.put("time", current);
            }
            // Only these two ids get entry_time, stamped with the same send time that a null map's
            // time field gets.
            if ("A314|10024".equals(vCodeType) || "A314|10030".equals(vCodeType)) {
                params.put("entry_time", current);
            }
            PowerSavingLog.debug("VCodeEvent",
                    "get event id:" + vCodeType + " value is " + params);
            reportSingleEvent(vCodeType, params);
        } catch (Exception e) {
            PowerSavingLog.debug("VCodeEvent", "get error is " + e.getMessage());
        }
    }

    /**
     * 获取app信息并上报
     */
    public static void reportAppInfos(List<AppInfo> appInfos, Context applicationContext) {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONArray jSONArray = new JSONArray();
        try {
            // A null appInfos list throws here and is logged, yet send below still runs, only
            // without apk_info.
            for (AppInfo appInfo : appInfos) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("packageName", appInfo.getPackageName());
                jSONObject.put("buttonStatus", appInfo.getButtonStatus());
                jSONArray.put(jSONObject);
            }
            // For two apps, apk_info is the string of a JSON array holding two objects, each with
            // packageName and buttonStatus.
            hashMap.put("apk_info", jSONArray.toString());
        } catch (Exception e) {
            PowerSavingLog.debugWithException("VCodeEvent", "error:", e);
        }
        send("A314|10100", hashMap);
        Calendar calendar = Calendar.getInstance();
        // Storing the day of month, the 0-based month and the year lets reportDailyAppInfos skip
        // further sends on the same day.
        PowerStateUtils.putInt(applicationContext, "VCODE_DATE_MET", calendar.get(Calendar.DAY_OF_MONTH), "VCODE_TIME_PREF_NAME");
        PowerStateUtils.putInt(applicationContext, "VCODE_MONTH_MET", calendar.get(Calendar.MONTH), "VCODE_TIME_PREF_NAME");
        PowerStateUtils.putInt(applicationContext, "VCODE_YEAR_MET", calendar.get(Calendar.YEAR), "VCODE_TIME_PREF_NAME");
    }

    /**
     * app按钮状态上报
     */
    public static void reportAppStatus(AppInfo appInfo) {
        HashMap<String, String> hashMap = new HashMap<>(2);
        hashMap.put("apk", appInfo.getPackageName());
        hashMap.put("buttonstatus", String.valueOf(appInfo.getButtonStatus()));
        send("A314|10101", hashMap);

    }

    /**
     * 读取或创建记录，交给consumer修改后保存
     */
    public static void syncRecord(Context context, StatisticsReporter.ReportTarget action, Consumer consumer) {
        // Takes the first type-0x1001 match for the target's name and parses its payload and value
        // into the target's record class. It falls back to a new payload and the target's default
        // record when anything is missing or fails to parse. The consumer then edits the record,
        // which is serialized back into the payload and either inserted as new or written over the
        // found record. A null action does nothing.
        if (action != null) {
            RecordStore store =
                    RecordStoreHolder.getInstance(context).getStore();
            List<ReportRecord> list = store.query(0x1001, action.getName());
            StatisticsReporter.ReportAction reportAction = null;
            RecordDispatcher.RecordPayload payload = null;
            ReportRecord record = null;
            if (list != null && !list.isEmpty()) {
                record = list.get(0);
                try {
                    int type = record.getType();
                    Gson gson = new Gson();
                    // A found record whose type is not 0x1001 leaves payload null, so a new
                    // payload replaces its data when it is updated.
                    if (type == 0x1001) {
                        RecordDispatcher.RecordPayload parsed =
                                gson.fromJson(record.getData(), RecordDispatcher.RecordPayload.class);
                        if (parsed != null) {
                            reportAction = (StatisticsReporter.ReportAction)
                                    gson.fromJson(parsed.getValue(), action.getRecordClass());
                        }
                        payload = parsed;
                    }
                } catch (Exception e) {
                    // 解析失败时使用默认值
                }
            }
            if (payload == null) {
                payload = new RecordDispatcher.RecordPayload(action.getName());
            }
            if (reportAction == null) {
                reportAction = action.getDefaultCallback();
            }
            // The consumer gets the record object itself, and its changes are what is saved.
            consumer.accept(reportAction);
            String json = new Gson().toJson(reportAction);
            payload.setValue(json);

            // A new record is inserted only when the query found none, so repeated calls for one
            // name keep updating the first stored record.
            if (record == null) {
                ReportRecord[] reportRecord = new ReportRecord[1];
                reportRecord[0] = new ReportRecord(0x1001, action.getName(), new Gson().toJson(payload));
                RecordStoreHolder.getInstance(context).getStore()
                        .insert(reportRecord);
            } else {
                record.setData(new Gson().toJson(payload));
                RecordStoreHolder
                        .getInstance(context)
                        .getStore()
                        .update(record);
            }
        }
    }

    private static final String TAG = "VCodeEvent";

    /**
     * 日期切换，判断是否需要上报
     */
    public static void reportDailyAppInfos(Context application) {
        Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int lastDate = PowerStateUtils.getInt(application, "VCODE_DATE_MET", 0, "VCODE_TIME_PREF_NAME");
        int month = calendar.get(Calendar.MONTH);
        int lastMonth = PowerStateUtils.getInt(application, "VCODE_MONTH_MET", 0, "VCODE_TIME_PREF_NAME");
        int year = calendar.get(Calendar.YEAR);
        int lastYear = PowerStateUtils.getInt(application, "VCODE_YEAR_MET", 0, "VCODE_TIME_PREF_NAME");
        PowerSavingLog.debug(TAG, "year = " + year + " lastYear = " + lastYear
                + " month = " + month + " lastMonth = " + lastMonth + " date = " + date
                + " lastDate = " + lastDate);
        // The stored values default to 0 and DAY_OF_MONTH is never 0, so the first run always
        // reports; once reportAppInfos saves today's values, later calls that day skip.
        if (year != lastYear || month != lastMonth || date != lastDate) {
            // If the app list is empty, nothing is sent and no date is saved, so the next call
            // tries again.
            List<AppInfo> appList = AbeUtils.getAppList();
            PowerSavingLog.debug(TAG, "appInfos size:" + appList.size());
            if (!appList.isEmpty()) {
                reportAppInfos(appList, application.getApplicationContext());
            }
        }
    }

    /**
     * When the secure status flag is 1 the secure setting decides, otherwise the system setting of
     * the same name does; both default to 0, so a missing setting, a null context or any exception
     * counts as disabled.
     */
    public static boolean isUeipOpen(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (Settings.Secure.getInt(contentResolver,
                    "user_experience_improve_plan_secure_status", 0) == 1) {
                return Settings.Secure.getInt(contentResolver,
                        "user_experience_improve_plan", 0) == 1;
            }
            return Settings.System.getInt(contentResolver,
                    "user_experience_improve_plan", 0) == 1;
        } catch (Exception e) {
            PowerSavingLog
                    .error(TAG, " isUEIPOpen exception is " + e.getMessage());
            return false;
        }
    }

    /**
     * 取出记录并执行上报，成功后更新存储
     */
    public static void clearRecord(Context context, String key) {
        // Replays the first type-0x1001 record under key through RecordDispatcher with a
        // ParamCallback for that key, so the stored VPowerModeParam's execute does the sending,
        // and no failure listener is passed. On success the record is passed to update as it is.
        RecordStore store = RecordStoreHolder.getInstance(context).getStore();
        List<ReportRecord> list = store.query(0x1001, key);
        if (list != null && !list.isEmpty()) {
            ReportRecord run = list.get(0);
            StatisticsReporter.ReportTarget reportTarget = ParamFactory.createCallback(key);
            if (RecordDispatcher.dispatch(run, reportTarget, null)) {
                store.update(run);
            }
        }
    }

    /**
     * 上报机制类
     */
    public interface ReportTarget {
        /**
         * Gson deserializes stored values into this class, and callers cast the result to
         * ReportAction, so the class must implement it.
         */
        Class getRecordClass();

        /**
         * Also serves as the record key in the store.
         */
        String getName();

        /**
         * Fallback record that syncRecord uses when nothing stored can be parsed.
         */
        ReportAction getDefaultCallback();
    }

    /**
     * 上报机制执行方法
     */
    public interface ReportAction {
        /**
         * Called by RecordDispatcher after a stored record has been deserialized.
         */
        void execute();
    }

}
