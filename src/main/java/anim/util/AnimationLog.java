/*
 * Gates Android log output for the animation code behind flags read once from system properties
 * when the class loads. Debug output needs a debug build (type eng or branddebug), or both the
 * log-control property and the animation debug property. Info output needs a debug build or log
 * control. Error output is always on, and every message is written under a tag prefixed with
 * "VAnimation-".
 */
package anim.util;

import android.os.Build;
import android.util.Log;

public abstract class AnimationLog {
    /**
     * 调试模式标志，由系统属性 persist.debug.vanimtion 控制
     * <p>
     * 当值为 true 时表示启用了动画调试
     * </p>
     */
    public static final boolean DEBUG_ENABLED;
    /**
     * 系统构建类型为 eng 或 branddebug 时为 true
     */
    public static final boolean IS_DEBUG_BUILD;
    /**
     * 用于标记日志控制系统是否处于启用状态
     * <p>
     * 该变量通过读取系统属性 "persist.sys.log.ctrl" 来判断日志系统是否已被启用，
     * 如果系统属性值为 "yes"，则表示日志控制功能已开启，默认值为 false
     * </p>
     */
    private static boolean logControlEnabled = false;
    /**
     * 调试日志启用标志，控制是否输出调试级别的日志信息
     * <p>
     * 当系统处于调试构建模式，或日志控制功能开启且调试模式启用时，该标志为 true
     * </p>
     */
    private static boolean debugLogEnabled = false;
    /**
     * 信息日志启用标志，用于控制是否输出INFO级别的日志信息
     * <p>
     * 该标志的值由是否为调试构建以及日志控制是否开启共同决定，
     * 默认情况下为false，仅在调试构建或日志控制开启时才会变为true
     * </p>
     */
    private static boolean infoLogEnabled = false;
    /**
     * 错误日志输出标志位，始终为 true，错误日志总会输出
     */
    private static boolean errorLogEnabled = true;

    static {
        DEBUG_ENABLED = app.sybenix.SystemUtils.getSystemProperty("persist.debug.vanimtion", "false").equals("true");
        IS_DEBUG_BUILD = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
        // The flags are reset here so that if reading the log-control property throws, debug and
        // info stay off and only errors are logged.
        logControlEnabled = false;
        debugLogEnabled = false;
        infoLogEnabled = false;
        errorLogEnabled = true;

        try {
            logControlEnabled = app.sybenix.SystemUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            debugLogEnabled = IS_DEBUG_BUILD || logControlEnabled && DEBUG_ENABLED;
            infoLogEnabled = IS_DEBUG_BUILD || logControlEnabled;
        } catch (Exception e) {
            // Calling error from inside the initializer works because errorLogEnabled is already
            // true at this point.
            error("", e.getMessage());
        }

    }

    public static void debug(String tag, String msg) {
        if (debugLogEnabled) {
            Log.d("VAnimation-" + tag, msg);
        }

    }

    public static void error(String tag, String msg) {
        if (errorLogEnabled) {
            Log.e("VAnimation-" + tag, msg);
        }

    }

    public static void info(String tag, String msg) {
        if (infoLogEnabled) {
            Log.i("VAnimation-" + tag, msg);
        }
    }
}
