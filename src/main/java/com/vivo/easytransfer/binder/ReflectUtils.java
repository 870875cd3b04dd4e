/*
 * Static reflection helpers that log failures and return null instead of throwing. They look up a
 * class, read a declared field past access checks, call a method, and find a public method.
 * PackageSignatureChecker uses findMethod and invokeMethod for user-id and package-manager calls.
 */
package com.vivo.easytransfer.binder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import vivo.util.VLog;

public class ReflectUtils {
    private static final String logTag = ReflectUtils.class.getSimpleName() + " ";

    /**
     * Returns null when the class cannot be found.
     */
    public static Class classForName(String className){
        Class c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            VLog.e(logTag, className + "is not found!");
        }
        return c;
    }
    /**
     * get DeclaredField Value
     **/
    public static Object getDeclaredFieldValue(Class clazz, Object obj, String targetField) {
        // Sees only fields declared on clazz itself, not inherited ones; a caught failure returns
        // null.
        try {
            Field field = clazz.getDeclaredField(targetField);
            field.setAccessible(true);
            return field.get(obj);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            VLog.e(logTag, e.toString());
        }
        return null;
    }

    /**
     * get FieldValue
     **/
    public static Object getFieldValue(Class clazz, Object obj, String targetField) {
        // Also limited to fields declared on clazz itself, with the same null result on a caught
        // failure.
        try {
            Field field = clazz.getDeclaredField(targetField);
            field.setAccessible(true);
            return field.get(obj);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            VLog.e(logTag, e.toString());
        }
        return null;
    }

    /**
     * invoke method by reflect.
     **/
    public static Object invokeMethod(Object obj, Method method, Object... args) {
        // A null method returns null without making a call, and obj may be null for a static
        // method. A null result therefore covers a missing method, a caught failure and a method
        // that returned null.
        try {
            if(method != null) {
                method.setAccessible(true);
                return method.invoke(obj, args);
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            VLog.e(logTag, e.toString());
        }
        return null;
    }

    /**
     * finds the specified publicly-accessible method with the specified
     * signature in the provided class.
     **/
    public static Method findMethod(
            Class cls, String methodName, Class... params) {
        // getMethod finds public methods, including inherited ones. params must match the declared
        // parameter types exactly, for example int.class and not Integer.class.
        try {
            return cls.getMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            VLog.e(logTag, "getMethod: " + cls);
            VLog.e(logTag, "getMethod: " + methodName);
            VLog.e(logTag, "getMethod: " + Arrays.toString(params));
            VLog.e(logTag, "getMethod: ", e);
        }
        return null;
    }
}
