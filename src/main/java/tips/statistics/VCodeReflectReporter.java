/*
 * Calls the tracker SDK entirely through reflection, so this code compiles without the SDK
 * classes. Each method loads the SDK classes by name, builds an event or module object, and
 * invokes a static method. Any failure is logged and swallowed instead of being thrown to the
 * caller.
 */
package tips.statistics;

import android.app.Application;
import android.content.Context;

import com.vivo.tipshelper.util.common.SLog;

import java.lang.reflect.Method;
import java.util.Map;

public class VCodeReflectReporter implements VCodeReporter {


    @Override
    public void reportTraceEvent(String eventId, Map eventExtMap) {
        SLog.i("VCodeNetType", "reportTraceEvent");

        try {
            Class<?> actionClass = Class.forName("com.vivo.vcode.bean.TraceEvent");
            // Trace events carry the module id, the event id and the extra map; the static
            // onTraceEvent is invoked with a null receiver.
            Object actionObj = actionClass.getConstructor(String.class, String.class, Map.class).newInstance("YOUR_VCODE_MODULE_ID", eventId, eventExtMap);
            Class<?> trackClazz = Class.forName("com.vivo.vcode.Tracker");
            Method method = trackClazz.getDeclaredMethod("onTraceEvent", actionClass);
            method.setAccessible(true);
            method.invoke(null, actionObj);
        } catch (Exception e) {
            SLog.i("VCodeNetType", "reportTraceEvent:" + e);
        }
    }


    @Override
    public void reportSingleEvent(String eventId, Map eventExtMap) {
        SLog.i("VCodeNetType", "reportSingleEvent");
        try {
            Class<?> actionClass = Class.forName("com.vivo.vcode.bean.SingleEvent");
            // Single events also pass the current time in milliseconds and a second long of 0 to
            // the constructor.
            Object actionObj = actionClass
                    .getConstructor(String.class, String.class, long.class, long.class, Map.class)
                    .newInstance("YOUR_VCODE_MODULE_ID", eventId, System.currentTimeMillis(), 0, eventExtMap);

            Class<?> trackClazz = Class.forName("com.vivo.vcode.Tracker");
            Method method = trackClazz.getDeclaredMethod("onSingleEvent", actionClass);
            method.setAccessible(true);
            method.invoke(null, actionObj);
        } catch (Exception e) {
            SLog.i("VCodeNetType", "reportSingleEvent:" + e);
        }
    }

    @Override
    public void initVCode(Context context) {
        SLog.i("VCodeNetType", "VCodeNetType initVCode:3  0.0.0.3  com.vivo.tipshelper  ");

        try {
            Class<?> trackerConfigClazz = Class.forName("com.vivo.vcode.TrackerConfig");

            Method setIdentifierMethod = trackerConfigClazz.getDeclaredMethod("setIdentifier", String.class, int.class);
            setIdentifierMethod.setAccessible(true);
            // The flags come from VCodeHelper, and setIdentifier is called before initByComponent.
            setIdentifierMethod.invoke(null, "YOUR_VCODE_MODULE_ID", VCodeHelper.getIdentifierFlags());

            Class<?> moduleInfoClass = Class.forName("com.vivo.vcode.bean.ModuleInfo");
            Object moduleInfo = moduleInfoClass.getConstructor(String.class, String.class, String.class, String.class, int.class).newInstance("YOUR_VCODE_MODULE_ID", String.valueOf(3), "0.0.0.3", "com.vivo.tipshelper", 1);
            Method initByComponentMethod = trackerConfigClazz.getDeclaredMethod("initByComponent", Application.class, boolean.class, moduleInfoClass);
            initByComponentMethod.setAccessible(true);
            // The context is cast to Application, so a context of any other type fails here and is
            // logged like any reflection error.
            initByComponentMethod.invoke(null, (Application) context, false, moduleInfo);
        } catch (Exception e) {
            SLog.i("VCodeNetType", "initVCode:" + e);
        }
    }
}
