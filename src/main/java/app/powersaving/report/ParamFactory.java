/*
 * Describes a power-mode session as a storable report record and as the target that tells the
 * generic record code how to handle it. ParamCallback gives StatisticsReporter.syncRecord and
 * RecordDispatcher.dispatch three things: the class to deserialize stored JSON into, the key to
 * look records up by, and a fresh default record. VPowerModeParam holds the session fields, and a
 * caller edits them through syncRecord. When execute runs, it adds the current time and battery
 * level to those fields and sends the resulting map under its stored event id.
 */
package app.powersaving.report;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.util.HashMap;

public abstract class ParamFactory {
    /**
     * Used by StatisticsReporter.clearRecord; the given string is both the record lookup key and
     * the event id of any default record built from it.
     */
    static StatisticsReporter.ReportTarget createCallback(String callback) {
        return new ParamCallback(callback);
    }

    static class ParamCallback implements StatisticsReporter.ReportTarget {

        private final String name;

        public ParamCallback(String name) {
            this.name = name;
        }

        @Override
        public Class getRecordClass() {
            // Gson maps stored JSON onto this class by field name, so the public fields of
            // VPowerModeParam are the keys of persisted records; a renamed field no longer reads
            // its old stored value.
            return VPowerModeParam.class;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public VPowerModeParam getDefaultCallback() {
            // A fresh record keeps startTime at -1, so execute only logs it until a caller sets a
            // positive start time.
            return new VPowerModeParam(name);
        }
    }

    public static abstract class CallbackFactory {
        /**
         * Gives the same ParamCallback as ParamFactory.createCallback, but is reachable from
         * outside the package.
         */
        public static StatisticsReporter.ReportTarget createCallback(String vCodeType) {
            return new ParamCallback(vCodeType);
        }
    }

    public static class VPowerModeParam implements StatisticsReporter.ReportAction {

        //开启或退出
        public int type;
        //开启时的电量
        public int startPower;
        //开启时的时间
        public long startTime = -1;
        //上次开关
        public int lastSw;
        //是否自动开启
        public int isAuto = 0;
        //上报id
        public String vCodeType;

        public VPowerModeParam(String vCodeType) {
            this.vCodeType = vCodeType;
        }

        @Override
        public void execute() {
            // Needs both a positive start time and an event id; with the default startTime -1 and
            // a current time of 1,000,000, use_time would come out as 1,000,001, so such records
            // are only logged.
            if (startTime > 0 && vCodeType != null) {
                PowerSavingLog.debug("VPowerModeParam", "VPowerModeParam vCodeType:" + vCodeType);
                StatisticsReporter.send(vCodeType, buildParams());
            } else {
                PowerSavingLog.debug("VPowerModeParam", "startup_time < 0 return !");
            }
        }

        /**
         * Every value is taken at call time: with startTime 1,000 and a current time of 61,000,
         * end_time is "61000" and use_time "60000", and off_power is the battery level now, next
         * to startup_power saved when the session began.
         */
        public HashMap buildParams() {
            long current = System.currentTimeMillis();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("startup_time", String.valueOf(startTime));
            hashMap.put("startup_power", String.valueOf(startPower));
            hashMap.put("end_time", String.valueOf(current));
            hashMap.put("use_time", String.valueOf(current - startTime));
            hashMap.put("type", String.valueOf(type));
            int batteryLevel =
                    CommonUtils.getBatteryLevel(PowerSavingApplication.appContext);
            hashMap.put("off_power", String.valueOf(batteryLevel));
            hashMap.put("last_sw", String.valueOf(lastSw));
            hashMap.put("is_auto", String.valueOf(isAuto));
            return hashMap;
        }
    }
}
