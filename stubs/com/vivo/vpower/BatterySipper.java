// Stand-in for the phone's com.vivo.vpower.BatterySipper (power framework addition, not in
// android-all): only the consumer types the app passes around; their order matches the app's
// PowerUsageDetail.DrainType, which the app relies on.
package com.vivo.vpower;

public class BatterySipper {
    public enum DrainType {
        IDLE,
        CELL,
        PHONE,
        WIFI,
        BLUETOOTH,
        SCREEN,
        CPU,
        GPU,
        MOBILEDATA,
        SENSOR,
        APP,
        ULTRA_HD,
        Dynamic_Compensation,
        QUALITY,
        INTERPOLATION,
        MEMC,
        SDRHDR,
        HOTSPOT
    }
}
