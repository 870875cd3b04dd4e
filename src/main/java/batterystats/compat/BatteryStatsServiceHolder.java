/*
 * Reaches the battery statistics service through the hidden IBatteryStats interface by reflection.
 * The factory turns a binder into that interface through Stub.asInterface, and the holder then
 * calls getStatisticsStream on the result.
 */
package batterystats.compat;

import android.os.IBinder;
import android.os.ParcelFileDescriptor;

public class BatteryStatsServiceHolder {

    public static final CompatTarget iBatteryStatsClass = CompatTarget.of("com.android.internal.app.IBatteryStats");
    private final Object stats;

    public BatteryStatsServiceHolder(Object stats) {
        this.stats = stats;
    }

    /**
     * Returns null when the interface class or method cannot be resolved or the call fails; this
     * holder keeps no reference to the returned descriptor.
     */
    public ParcelFileDescriptor openStatisticsStream() {
        return (ParcelFileDescriptor) iBatteryStatsClass.invokeMethod(stats, "getStatisticsStream",
                new Class[] {boolean.class}, new Object[] {true});
    }

    public static abstract class BatteryStatsServiceFactory {
        public static final CompatTarget iBatteryStatsStubClass =
                CompatTarget.of("com.android.internal.app.IBatteryStats$Stub");

        public static BatteryStatsServiceHolder fromBinder(IBinder binder) {
            return new BatteryStatsServiceHolder(iBatteryStatsStubClass.invokeStaticMethod("asInterface",
                    new Class[] {IBinder.class}, new Object[] { binder}));
        }
    }
}
