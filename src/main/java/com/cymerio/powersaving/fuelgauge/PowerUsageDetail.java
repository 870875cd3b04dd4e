/*
 * Shared battery-usage types: a fixed table of five source codes, a key/value/count entry, and
 * DrainType. Its APP value makes PowerAppActivity take the title from the installed package's
 * label.
 */
package com.cymerio.powersaving.fuelgauge;

public abstract class PowerUsageDetail {
    public static final int[] sourceCodes = {
            4113,
            4114,
            4115,
            4116,
            4117
    };

    public static class DetailEntry {
        public String key;
        public String value;
        public int count;
    }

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
