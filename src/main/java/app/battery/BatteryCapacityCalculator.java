/*
 * Converts a battery's charge-cycle count into a health percentage, or a negative status code, by
 * looking it up in one of three 101-entry threshold tables. getAieCapacity uses a loaded
 * BatteryCapacityProvider when one exists. Otherwise it passes the cycle count, aging value and
 * support flag to getBatteryCapacity. That method first returns a value from the 4.0 CMS query if
 * there is one, then picks a table from the curve version code. For versions 302 and 303 it keeps
 * state in Secure settings: getBatteryHealthValue reads a saved older health value, may set the
 * older switch so later calls read the newer table directly, and increments an update counter when
 * nothing usable is saved.
 */
package app.battery;

import android.content.Context;
import android.provider.Settings;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.BatteryChargeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.powersaving.BatteryCapacityProvider;
import app.powersaving.ComponentLoader;

/**
 * BatteryCapacityCalculator — 电池容量计算器
 * 根据循环次数和老化值计算电池健康百分比
 * 包含 3 条曲线：默认/iQOO/vivo
 * 支持 4.0 规范电池健康度查询
 */
public abstract class BatteryCapacityCalculator {
    private static String TAG = "BatteryCapacityCalculator";

    /**
     * 电池容量规格表 — 每个档位对应的循环次数阈值
     * 索引即为健康度百分比
     */
    private static final ArrayList defaultCurve;
    /**
     * Thresholds read directly for curve version 301, or compared against defaultCurve for version
     * 303; filled in the static block.
     */
    private static final ArrayList iqooCurve;
    /**
     * Thresholds for curve version 300 and the 302 comparison. Its top entry, 1685, is below the
     * other tables' top entries, so more than 1685 cycles already maps to 0 percent here.
     */
    private static final ArrayList vivoCurve;

    /**
     * AIE 请求电量 — 返回电池健康度
     * 优先从 BatteryCapacityProvider 获取，否则本地计算
     */
    public static int getAieCapacity() {
        // A provider, when present, takes over the whole calculation; the local path below runs
        // only when the loader returns null.
        BatteryCapacityProvider provider = ComponentLoader.getComponent(BatteryCapacityProvider.class);
        if (provider == null) {
            int value = getBatteryCapacity(BatteryHealthUtils.getBatteryCycleCount(),
                    BatteryHealthUtils.getBatterySohValue(),
                    BatteryChargeUtils.getSupportBatteryHealth());
            PowerSavingLog.debug("BatteryCapacityCalculator", "getAIERequestCapacityValue value is " + value);
            return value;
        }
        return provider.getAieRequestCapacity();
    }

    /**
     * 计算电池容量 — 核心计算方法
     * @param cycleNum 循环次数
     * @param originalAging 原始老化值
     * @param support_flag 0=不支持, 1 或 2 时进行计算
     * @return 电池健康度百分比，失败时为负值
     */
    public static int getBatteryCapacity(int cycleNum, int originalAging, int support_flag) {
        PowerSavingLog.debug(TAG, "getBatteryCapacity cycleNum is " + cycleNum + " orginalAging is " + originalAging + " support_flag is " + support_flag);
        // Only 1 and 2 are accepted. An unsupported flag (0) and an unknown flag both return -1,
        // so the return value alone does not tell them apart.
        if (support_flag == 0) {
            return -1;
        }
        if (support_flag != 1 && support_flag != 2) {
            PowerSavingLog.warn(TAG, "getBatteryCapacity error!");
            return -1;
        }
        // 优先查询 4.0 规范
        if (BatteryHealthUtils.isBatteryHealth4_0Supported()) {
            // Integer.MIN_VALUE from the CMS query means no usable value, and the code falls
            // through to the cycle-based lookup.
            int racResult = BatteryHealthUtils.getBatterySohFromCms();
            PowerSavingLog.debug(TAG, "supportBatteryHealthVersion40 is " + racResult);
            if (racResult != Integer.MIN_VALUE) {
                return racResult;
            }
        }
        // 特殊循环次数处理
        if (cycleNum == -1) {
            // A cycle count of -1 is treated as calibrating and returns -3 for flag 1 and -2 for
            // flag 2, before any table is read.
            PowerSavingLog.debug(TAG, "calRes calibrating cycleNum:" + cycleNum + ",support_flag:" + support_flag);
            return support_flag == 1 ? -3 : -2;
        } else if (cycleNum == 0) {
            // Zero cycles returns full health without reading a table.
            return 100;
        } else {
            // 获取健康度曲线版本
            int fanHealth = BatteryChargeUtils.getBatteryHealthCurve();
            // The switch defaults to 0 here. Once getBatteryHealthValue writes 1, versions 302 and
            // 303 stop comparing and read their own table directly.
            int isSwitch = Settings.Secure.getInt(PowerSavingApplication.appContext.getContentResolver(),
                    "battery_health_value_older_switch", 0);
            PowerSavingLog.debug(TAG, "calRes curveVer is " + fanHealth + ", isSwitch is " + isSwitch);
            // Any other version code, including unknown ones, uses defaultCurve.
            switch (fanHealth) {
                case 300:
                    return getBatteryHealth(vivoCurve, cycleNum, originalAging);
                case 301:
                    return getBatteryHealth(iqooCurve, cycleNum, originalAging);
                case 302:
                    if (isSwitch == 1) {
                        return getBatteryHealth(vivoCurve, cycleNum, originalAging);
                    }
                    return getBatteryHealthValue(cycleNum, 1, originalAging);
                case 303:
                    if (isSwitch == 1) {
                        return getBatteryHealth(iqooCurve, cycleNum, originalAging);
                    }
                    return getBatteryHealthValue(cycleNum, 2, originalAging);
                default:
                    return getBatteryHealth(defaultCurve, cycleNum, originalAging);
            }
        }
    }

    /**
     * 从曲线查找健康度
     * 遍历曲线，找到第一个值小于当前循环次数的索引
     * 索引即为健康度百分比，找不到时返回原始老化值
     */
    private static int getBatteryHealth(ArrayList arrayList, int cycleNum, int originalAging) {
        // The tables never increase from index 0, so the first entry below cycleNum is the largest
        // threshold passed. For example, 1000 cycles on defaultCurve passes over 1024 at index 75
        // and stops at 992, returning 76.
        for (int i = 0; i < arrayList.size(); i++) {
            if (cycleNum > ((Integer) arrayList.get(i)).intValue()) {
                PowerSavingLog.debug(TAG, "getBatteryHealth value is " + i);
                return i;
            }
        }
        // Every table ends in 0, so this fallback is reached only when cycleNum is 0 or below;
        // getBatteryCapacity has already handled 0 and -1, which leaves other negative counts.
        return originalAging;
    }

    /**
     * 双曲线比较计算
     * 比较默认曲线与 vivo/iQOO 曲线的结果
     * @param cycleNum 循环次数
     * @param health_verison 1=vivo, 2=iqoo
     * @param originalAging 原始老化值
     */
    private static int getBatteryHealthValue(int cycleNum, int health_verison, int originalAging) {
        // This defaultCurve result is also the final answer when it is above the newer table's
        // value, because neither branch below returns in that case.
        int oldValue = getBatteryHealth(defaultCurve, cycleNum, originalAging);

        if (health_verison == 2) {
            // 与 iQOO 曲线比较
            int newValueIQOO = getBatteryHealth(iqooCurve, cycleNum, originalAging);
            PowerSavingLog.debug(TAG, "getBatteryHealthValue type==2 oldValue is " + oldValue + ", newValueIQOO is " + newValueIQOO);

            // When the two results match, the switch is set, so later calls for version 303 go
            // straight to the newer table.
            if (oldValue == newValueIQOO) {
                // 两条曲线一致，标记切换
                Settings.Secure.putInt(PowerSavingApplication.appContext.getContentResolver(), "battery_health_value_older_switch", 1);
                return oldValue;
            }

            // Example at 1000 cycles: defaultCurve gives 76 and the 301 table gives 86, so this
            // branch runs. A saved older value of 80 is returned; a saved 90 sets the switch and
            // returns 86.
            if (oldValue <= newValueIQOO) {
                int oldHealth;
                // 设置项为空时请求更新节点
                if (isSettingsEmptyAndValid(PowerSavingApplication.appContext)) {
                    PowerSavingLog.debug(TAG, "node value is valid , return -1 and send update message");
                    incrementUpdateNode(PowerSavingApplication.appContext);
                    return -2;
                }
                oldHealth = Settings.Secure.getInt(PowerSavingApplication.appContext.getContentResolver(), "battery_health_value_older", 0);
                PowerSavingLog.debug(TAG, "getBatteryHealthValue type==2 oldHealth is " + oldHealth + ", newValueIQOO is " + newValueIQOO);
                // A missing or zero saved value is handled like empty settings: the counter is
                // increased and -2 returned.
                if (oldHealth == 0) {
                    incrementUpdateNode(PowerSavingApplication.appContext);
                    return -2;
                } else if (oldHealth < newValueIQOO) {
                    return oldHealth;
                } else {
                    // 旧健康度不低于新值，切换到 iQOO 曲线
                    Settings.Secure.putInt(PowerSavingApplication.appContext.getContentResolver(), "battery_health_value_older_switch", 1);
                    return newValueIQOO;
                }
            }
        } else {
            // 与 vivo 曲线比较
            int newValueVIVO = getBatteryHealth(vivoCurve, cycleNum, originalAging);
            // Same steps as the version 303 branch, but with the 300 table. At 1000 cycles this
            // table gives 80, against 76 from the default table.
            PowerSavingLog.debug(TAG, "getBatteryHealthValue type==1 oldValue is " + oldValue + ", newValueVIVO is " + newValueVIVO);
            if (oldValue == newValueVIVO) {
                Settings.Secure.putInt(PowerSavingApplication.appContext.getContentResolver(), "battery_health_value_older_switch", 1);
                return oldValue;
            } else if (oldValue <= newValueVIVO) {
                int oldHealth;
                if (isSettingsEmptyAndValid(PowerSavingApplication.appContext)) {
                    PowerSavingLog.debug(TAG, "node value is valid , return -1 and send update message");
                    incrementUpdateNode(PowerSavingApplication.appContext);
                    return -2;
                }
                oldHealth = Settings.Secure.getInt(PowerSavingApplication.appContext.getContentResolver(), "battery_health_value_older", 0);
                PowerSavingLog.debug(TAG, "getBatteryHealthValue type==1 oldHealth is " + oldHealth + ", newValueVIVO is " + newValueVIVO);
                if (oldHealth == 0) {
                    incrementUpdateNode(PowerSavingApplication.appContext);
                    return -2;
                } else if (oldHealth < newValueVIVO) {
                    return oldHealth;
                } else {
                    Settings.Secure.putInt(PowerSavingApplication.appContext.getContentResolver(), "battery_health_value_older_switch", 1);
                    return newValueVIVO;
                }
            }
        }
        return oldValue;
    }

    /**
     * Both thresholds are constants, 60 here and 80 below; the context argument is not read.
     */
    public static int getLowThreshold(Context con) {
        return 60;
    }

    public static int getHighThreshold(Context con) {
        return 80;
    }

    public static boolean isSettingsEmptyAndValid(Context application) {
        if (application == null) {
            return false;
        }
        // Both keys are read with default -1 so that an unwritten key can be told apart from a
        // stored 0. getBatteryCapacity reads the switch with default 0 instead.
        int isSwitch = Settings.Secure.getInt(application.getContentResolver(), "battery_health_value_older_switch", -1);
        int oldSave = Settings.Secure.getInt(application.getContentResolver(), "battery_health_value_older_save", -1);
        PowerSavingLog.debug(TAG, "isEmptySettingsValueAndValidNode isSwitch is " + isSwitch + " oldSave " + oldSave);
        // True only when both keys are absent; a null context gives false.
        return isSwitch == -1 && oldSave == -1;
    }

    private static void incrementUpdateNode(Context application) {
        if (application != null) {
            // A missing counter reads as 0, so the first call stores 1. Each later call stores the
            // read value plus one, signalling that the battery node should be refreshed.
            int oldValue = Settings.Secure.getInt(PowerSavingApplication.appContext.getContentResolver(), "value_update_battery_node", 0);
            Settings.Secure.putInt(PowerSavingApplication.appContext.getContentResolver(), "value_update_battery_node", oldValue + 1);
        }
    }

    static {
        // Each table holds 101 non-increasing cycle thresholds ending in 0, so the index returned
        // by getBatteryHealth runs from 0 to 100.
        Integer[] fan1 = new Integer[]{
                2551, 2535, 2519, 2503, 2487, 2471, 2455, 2439, 2423, 2407,
                2391, 2375, 2359, 2343, 2327, 2311, 2295, 2279, 2263, 2247,
                2231, 2215, 2199, 2183, 2167, 2151, 2135, 2119, 2103, 2087,
                2071, 2055, 2039, 2023, 2007, 1991, 1975, 1959, 1943, 1927,
                1911, 1895, 1879, 1863, 1847, 1831, 1815, 1799, 1783, 1767,
                1751, 1735, 1719, 1703, 1687, 1671, 1655, 1618, 1599, 1577,
                1537, 1504, 1464, 1430, 1394, 1358, 1325, 1290, 1255, 1222,
                1187, 1153, 1119, 1086, 1057, 1024, 992, 958, 927, 896,
                866, 836, 805, 773, 740, 706, 671, 635, 598, 561,
                522, 485, 448, 410, 370, 328, 282, 231, 171, 101,
                0
        };
        // Copying into a new ArrayList gives a resizable list instead of the fixed-size view that
        // Arrays.asList returns.
        List<Integer> fan1List = Arrays.asList(fan1);
        defaultCurve = new ArrayList<Integer>(fan1List);
        Integer[] fan2 = new Integer[]{
                2553, 2552, 2550, 2549, 2546, 2544, 2541, 2538, 2535, 2532,
                2528, 2524, 2520, 2516, 2511, 2506, 2501, 2495, 2489, 2483,
                2477, 2470, 2463, 2456, 2448, 2440, 2432, 2424, 2415, 2406,
                2396, 2386, 2376, 2365, 2354, 2343, 2331, 2319, 2307, 2294,
                2281, 2267, 2253, 2239, 2224, 2208, 2192, 2176, 2159, 2142,
                2124, 2105, 2086, 2067, 2047, 2026, 2005, 1983, 1961, 1937,
                1914, 1889, 1864, 1838, 1811, 1784, 1755, 1726, 1696, 1665,
                1633, 1600, 1567, 1532, 1496, 1459, 1421, 1382, 1341, 1300,
                1256, 1211, 1165, 1118, 1069, 1019, 968, 915, 861, 805,
                747, 688, 627, 564, 498, 429, 357, 281, 201, 115,
                0
        };
        List<Integer> fan2List = Arrays.asList(fan2);
        iqooCurve = new ArrayList<Integer>(fan2List);
        Integer[] list3 = new Integer[]{
                1685, 1684, 1684, 1684, 1684, 1683, 1683, 1682, 1681, 1681,
                1680, 1679, 1677, 1676, 1675, 1673, 1672, 1670, 1668, 1666,
                1664, 1661, 1659, 1656, 1653, 1650, 1647, 1644, 1640, 1637,
                1633, 1629, 1625, 1620, 1616, 1611, 1606, 1600, 1595, 1589,
                1583, 1577, 1570, 1563, 1556, 1548, 1541, 1533, 1524, 1515,
                1506, 1497, 1487, 1476, 1466, 1454, 1443, 1431, 1418, 1405,
                1391, 1377, 1362, 1347, 1331, 1314, 1297, 1279, 1261, 1241,
                1221, 1200, 1178, 1156, 1132, 1108, 1082, 1056, 1028, 1000,
                970, 939, 907, 874, 839, 803, 766, 727, 687, 645,
                601, 556, 509, 460, 409, 355, 299, 240, 177, 104,
                0
        };
        List<Integer> list3List = Arrays.asList(list3);
        vivoCurve = new ArrayList<Integer>(list3List);
    }
}
