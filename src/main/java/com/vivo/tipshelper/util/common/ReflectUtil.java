/*
 * Static helpers that reach platform methods through reflection: dialog window sliding, night mode
 * on views and web settings, and reads of android.os.SystemProperties. Each catches every
 * exception and logs it through SLog. It then returns a fallback: nothing, the given default, or
 * null.
 */
package com.vivo.tipshelper.util.common;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;

import java.lang.reflect.Method;

public final class ReflectUtil {

    private static final String TAG = "ReflectUtil";

    private ReflectUtil() {

    }

    /**
     * disableWindowSlide
     *
     * @param dialog dialog
     */
    public static void disableWindowSlide(AlertDialog dialog) {
        Class<?> clz = dialog.getClass();
        try {
            // getMethod finds only public methods, including inherited ones; if the dialog class
            // lacks the method, the failure is only logged.
            Method method = clz.getMethod("setWindowSlide", Boolean.TYPE);
            method.invoke(dialog, false);
        } catch (Exception e) {
            SLog.e(TAG, " " + e.getMessage());
        }
    }

    /**
     * getObjectMethod
     *
     * @param clz        clz
     * @param methodName methodName
     * @param args       args
     * @return Method Method
     * @throws NoSuchMethodException e
     */
    public static Method getObjectMethod(Class<?> clz, String methodName,
                                         Class<?>... args) throws NoSuchMethodException {
        // getDeclaredMethod looks only at methods declared on clz itself, not inherited ones.
        // setAccessible then allows calls to non-public methods.
        Method method = clz.getDeclaredMethod(methodName, args);
        method.setAccessible(true);
        return method;
    }

    /**
     * getSystemProperties
     *
     * @param methodName methodName
     * @param key        key
     * @param defaultStr defaultStr
     * @return systemProperties
     */
    public static Object getSystemProperties(String methodName, String key,
                                             Object defaultStr) {
        try {
            // The named method is looked up with two String parameters and invoked statically,
            // since the target is null. Any failure returns defaultStr unchanged.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = getObjectMethod(cls, methodName,
                    String.class, String.class);
            return get.invoke(null, key, defaultStr);
        } catch (Exception e) {
            SLog.e(TAG, e);
        }
        return defaultStr;
    }


    /**
     * 设置夜间模式
     *
     * @param view view
     * @param mode mode
     */
    public static void setViewNightMode(View view, int mode) {
        try {
            Class<?> clazz = Class.forName("android.view.View");
            // The method is looked up on View itself; if the platform lacks it, the call is logged
            // and the view is left as is.
            Method method = clazz.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(view, mode);
        } catch (Exception e) {
            SLog.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * 设置夜间
     *
     * @param webSettings webSettings
     * @param mode        mode
     */
    public static void setWebViewDarkMode(WebSettings webSettings, int mode) {
        try {
            Class<?> clazz = WebSettings.class;
            // Uses the same lookup pattern on WebSettings; the mode value is passed through as
            // given.
            Method method = clazz.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(webSettings, mode);
        } catch (Exception e) {
            SLog.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * getSystemProperties
     *
     * @param key key
     * @return systemProperties
     */
    public static String getSystemProperties(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = getObjectMethod(cls, "get", String.class);
            // Unlike the overloads with a default, failure here returns null, so callers must
            // handle null.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            SLog.e(TAG, e);
        }
        return null;
    }

    /**
     * getSystemProperties
     *
     * @param key        key
     * @param defaultStr defaultStr
     * @return SystemProperties
     */
    public static String getSystemProperties(String key, String defaultStr) {
        // Delegates to the generic lookup with the method name "get".
        return (String) getSystemProperties("get", key, defaultStr);
    }
}
