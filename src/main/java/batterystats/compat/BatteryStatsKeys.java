/*
 * Reads public static constants of android.os.BatteryStats by reflection once, when this class is
 * first initialized, so each field holds the value the running platform defines. A constant that
 * cannot be found reads as 0, so it cannot be told apart from a real 0, and a missing SERVICE_NAME
 * reads as an empty string; each failure is only logged.
 */
package batterystats.compat;

public abstract class BatteryStatsKeys {
    /**
     * Declared first because static initializers run in textual order; every field below reads
     * through this target, and declaring it later would leave it null while they are initialized.
     */
    public static final CompatTarget batteryStatsClass =
            CompatTarget.of("android.os.BatteryStats");

    public static int mobileRxData = batteryStatsClass.getStaticInt("NETWORK_MOBILE_RX_DATA");
    public static int mobileTxData = batteryStatsClass.getStaticInt("NETWORK_MOBILE_TX_DATA");
    public static int wifiRxData = batteryStatsClass.getStaticInt("NETWORK_WIFI_RX_DATA");
    public static int wifiTxData = batteryStatsClass.getStaticInt("NETWORK_WIFI_TX_DATA");
    public static int wakeTypePartial = batteryStatsClass.getStaticInt("WAKE_TYPE_PARTIAL");
    public static final int wifiSupplStateInvalid = batteryStatsClass.getStaticInt("WIFI_SUPPL_STATE_INVALID");
    public static final int wifiSupplStateDisconnected = batteryStatsClass.getStaticInt("WIFI_SUPPL_STATE_DISCONNECTED");

    public static final int wifiSupplStateDormant = batteryStatsClass.getStaticInt("WIFI_SUPPL_STATE_DORMANT");
    public static final int wifiSupplStateInactive = batteryStatsClass.getStaticInt("WIFI_SUPPL_STATE_INACTIVE");
    public static final int wifiSupplStateInterfaceDisabled = batteryStatsClass.getStaticInt("WIFI_SUPPL_STATE_INTERFACE_DISABLED");
    public static final int wifiSupplStateUninitialized = batteryStatsClass.getStaticInt("WIFI_SUPPL_STATE_UNINITIALIZED");
    public static final String serviceName = batteryStatsClass.getStaticString("SERVICE_NAME");
    public static final int statsSinceCharged = batteryStatsClass.getStaticInt("STATS_SINCE_CHARGED");
}
