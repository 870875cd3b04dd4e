/*
 * Gives reflective access to the fields, methods and public constructors of one class chosen by
 * name. The class is loaded once, in the constructor; if it is not found, the failure is logged
 * and each accessor returns a fallback value or null instead of throwing. Static access passes
 * null as the target object, so the getStatic and invokeStatic helpers only delegate to their
 * forms that take an object.
 */
package batterystats.compat;

import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ReflectUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CompatTarget {

    /**
     * Null when the class was not found; each accessor checks this first.
     */
    private Class clazz;

    private CompatTarget(String className) {
        try {
            this.clazz = Class.forName(className);
        } catch (ClassNotFoundException exception) {
            PowerSavingLog.debugWithException("CompatTarget",
                    "CompatTarget: ", exception);
        }
    }

    public static CompatTarget of(String className) {
        return new CompatTarget(className);
    }

    public int getStaticInt(String fieldName) {
        return getStaticIntWithDefault(fieldName, 0);
    }

    public int getStaticIntWithDefault(String fieldName, int defaultValue) {
        return getIntFieldWithDefault(null, fieldName, defaultValue);
    }

    /**
     * Uses getField, so only public fields, including inherited ones, are found; obj may be null
     * only for a static field. Field.getInt widens byte, short and char values, and a missing or
     * inaccessible field yields defaultValue.
     */
    public int getIntFieldWithDefault(Object obj,String fieldName, int defaultValue) {
        int returnValue = defaultValue;
        if (clazz == null)
            return defaultValue;
        try {
            Field field = clazz.getField(fieldName);
            returnValue = field.getInt(obj);
        } catch ( NoSuchFieldException | IllegalAccessException exception ) {
            PowerSavingLog.debugWithException("CompatTarget",
                    "getStaticIntField: ", exception);
            return defaultValue;
        }
        return returnValue;
    }

    public Object invokeStaticMethod(String method, Class[] types, Object[] args) {
        return invokeMethod(null,method,types,args);
    }

    /**
     * Null comes back for a missing class, an unresolved method, a void method or a call that
     * throws, so callers cannot tell these cases apart; primitive results come back boxed.
     */
    public Object invokeMethod(Object obj, String method, Class[] types, Object[] args){
        if (clazz == null) return null;
        Method invokeMethod = ReflectUtils.getMethodByName(clazz, method, types);
        if (invokeMethod == null) return null;
        try {
            return invokeMethod.invoke(obj, args);
        }catch (IllegalAccessException | InvocationTargetException e) {
            PowerSavingLog.debugWithException("CompatTarget",
                    "getObjFunc: ", e);
        }
        return null;
    }

    public String getStaticString(String fieldName) {
        return getStaticStringWithDefault(fieldName, "");
    }

    public String getStaticStringWithDefault(String fieldName,String defaultValue) {
        return getStringField(null, fieldName, defaultValue);
    }

    public String getStringField(Object obj,String fieldName,String defaultValue) {
        String returnValue = defaultValue;
        if (clazz == null)
            return "";
        try {
            Field field = clazz.getField(fieldName);
            returnValue = (String) field.get(obj);
        } catch ( NoSuchFieldException | IllegalAccessException exception ) {
            PowerSavingLog.debugWithException("CompatTarget",
                    "getStaticIntField: ", exception);
            return defaultValue;
        }
        return returnValue;
    }

    /**
     * Matches only a public constructor with exactly these parameter types; a missing constructor,
     * or one that throws, gives null.
     */
    public Object newInstance(Class[] cls, Object[] objects) {
        if (clazz == null)
            return null;
        try {
            Constructor constructor = clazz.getConstructor(cls);
            if (constructor != null) {
                return constructor.newInstance(objects);
            }
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                | InvocationTargetException e) {

            PowerSavingLog.debugWithException("CompatTarget",
                    "newInstance: ", e);
        }
        return null;
    }
}
