/*
 * Wraps an object built by reflection from the platform class
 * com.android.internal.os.BatteryStatsImpl. The nested factory calls that class's public
 * constructor that takes a Parcel and hands the result to a new holder.
 */
package batterystats.compat;

import android.os.Parcel;

public class BatteryStatsImplHolder {

    public static final CompatTarget batteryStatsImplClass = CompatTarget.of("com.android.internal.os.BatteryStatsImpl");
    private final Object impl;

    public BatteryStatsImplHolder(Object impl) {
        this.impl = impl;
    }

    public static abstract class BatteryStatsImplFactory {
        public static final CompatTarget batteryStatsImplClassRef =
                CompatTarget.of("com.android.internal.os.BatteryStatsImpl");

        public static BatteryStatsImplHolder fromParcel(Parcel parcel) {
            // Yields null, which is still wrapped in a holder, when the class or the Parcel
            // constructor is missing or the constructor call fails.
            Object impl = batteryStatsImplClassRef.newInstance(new Class[] {Parcel.class}, new Object[] {parcel});
            return new BatteryStatsImplHolder(impl);
        }
    }
}
