/*
 * Writes tagged log messages that are prefixed with the calling class and method. debug and error
 * only print while a flag is set; that flag is read once at class load from an integer system
 * property and can be changed later through setDebugEnabled. info always prints.
 */
package hover.effect;

import java.lang.reflect.Method;

import vivo.util.VLog;

public abstract class HoverLog {
    /**
     * Only a property value of exactly 1 turns logging on; a missing property or a failed lookup
     * yields the default 0, so logging starts off.
     */
    private static boolean enabled = getSystemPropertyInt("com.torviria.debug", 0) == 1;

    // Reads an integer system property through the hidden SystemProperties class
    public static int getSystemPropertyInt(String key, int def) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getIntMethod = systemProperties.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            // getInt is static, so invoke ignores the receiver; passing the Class object there has
            // no effect.
            return (Integer) getIntMethod.invoke(systemProperties, key, def);
        } catch (Exception e) {
            // Any reflection failure (class absent, method absent, access or invocation error)
            // returns def instead of throwing.
            return def;
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            // Stack frame 3 supplies the name shown in the prefix, formatted as "Class#method--> "
            // followed by the message.
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            String log = element.getClassName() + "#" + element.getMethodName() + "--> ";
            VLog.d("HoverEffectDebug", log + msg);
        }

    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static void info(String msg) {
        // Unlike debug and error, this runs whatever the enabled flag is, so it also pays the cost
        // of building a stack trace.
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        String log = element.getClassName() + "#" + element.getMethodName() + "--> ";
        VLog.i("HoverEffectDebug", log + msg);
    }

    public static void error(String msg) {
        if (enabled) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            String log = element.getClassName() + "#" + element.getMethodName() + "--> ";
            VLog.e("HoverEffectDebug", log + msg);
        }

    }

    public static void setDebugEnabled(boolean debug) {
        enabled = debug;
    }
}
