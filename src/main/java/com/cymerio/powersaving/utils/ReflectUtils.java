package com.cymerio.powersaving.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers; most swallow failures, log them and return null, while invokeMethod and
 * invokeStaticMethod propagate exceptions to the caller.
 */
public abstract class ReflectUtils {
   private static final String logTag;

   static {
      logTag = ReflectUtils.class.getSimpleName() + " ";
   }

   public static Class getClassForName(String className) {
      Class forName = null;
      try {
         forName = Class.forName(className);
         return forName;
      }
      catch (ClassNotFoundException ex) {
         forName = null;
      }
      return forName;
   }

   /**
    * Uses getField, so only public fields, including inherited ones, are found; a null obj works
    * only for static fields.
    */
   public static Object getFieldValue(Class clz, Object obj, String s) {
      Object value = null;
      try {
         final Field field = clz.getField(s);
         field.setAccessible(true);
         value = field.get(obj);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, ex.getMessage());
      }
      return value;
   }

   /**
    * Returns null when the method is not found or not public, so callers must null-check the
    * result.
    */
   public static Method getMethodByName(Class clz, String s, Class[] parameterTypes) {
      Method method = null;
      try {
         method = clz.getMethod(s, parameterTypes);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, new StringBuilder("Exception: ").append(ex.toString()).toString());
         method = null;
      }
      return method;
   }

   public static Object invokeMethod(Object object, String s, Class[] array, Object... methodParams) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // getDeclaredMethod searches only the runtime class itself, not its superclasses, so
      // inherited methods throw NoSuchMethodException.
      final Method declaredMethod = object.getClass().getDeclaredMethod(s, array);
      declaredMethod.setAccessible(true);
      return declaredMethod.invoke(object, methodParams);
   }

   /**
    * A null return is ambiguous: it means either a void or null result, or a logged failure.
    */
   public static Object invokeMethodWithArgs(Object obj, Method method, Object... args) {
      Object invoke = null;
      try {
         method.setAccessible(true);
         invoke = method.invoke(obj, args);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, ex.getMessage());
      }
      return invoke;
   }

   public static Object invokeNoArgMethod(Object obj, Method method) {
      Object invoke = null;
      try {
         method.setAccessible(true);
         invoke = method.invoke(obj, new Object[0]);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, ex.getMessage());
      }
      return invoke;
   }

   public static Object invokeStaticMethod(Class clz, String s, Class[] array, Object... methodParams) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final Method declaredMethod = clz.getDeclaredMethod(s, array);
      declaredMethod.setAccessible(true);
      return declaredMethod.invoke(null, methodParams);
   }

   /**
    * Uses getMethod, so only public static methods, including inherited ones, are reachable.
    */
   public static Object invokeStaticNoArgMethod(Class clz, String s) {
      Object invoke = null;
      try {
         Method declaredMethod = clz.getMethod(s, new Class[0]);
         declaredMethod.setAccessible(true);
         invoke = declaredMethod.invoke(null, new Object[0]);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, ex.getMessage());
      }
      return invoke;
   }
}
