/*
 * Looks up a system service binder by name through the hidden android.os.ServiceManager class and
 * returns null if the reflective call fails.
 */
package batterystats.compat;

import android.os.IBinder;

public abstract class ServiceManagerHelper {
    private static final CompatTarget serviceManagerClass = CompatTarget.of("android.os.ServiceManager");

    public static IBinder getService(String name) {
        return (IBinder) serviceManagerClass.invokeStaticMethod("getService",
                new Class[] {String.class}, new Object[] {name});
    }
}
