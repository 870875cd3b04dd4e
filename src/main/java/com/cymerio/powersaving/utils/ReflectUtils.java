/*
 * Reflection wrappers in two styles. Several catch exceptions and return null, while invokeMethod
 * and invokeStaticMethod let reflective exceptions reach the caller. Lookups differ in reach.
 * getFieldValue, getMethodByName and invokeStaticNoArgMethod see only public members, inherited
 * ones included. The declared-method helpers see members of any visibility, but only on that exact
 * class.
 */
package com.cymerio.powersaving.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectUtils {
   private static final String logTag;

   static {
      logTag = ReflectUtils.class.getSimpleName() + " ";
   }

   /**
    * Only ClassNotFoundException is caught and gives null; other loading errors propagate.
    */
   public static Class getClassForName(String className) {
      Class clazz = null;
      try {
         clazz = Class.forName(className);
         return clazz;
      }
      catch (ClassNotFoundException ex) {
         clazz = null;
      }
      return clazz;
   }

   public static Object getFieldValue(Class clz, Object obj, String fieldName) {
      Object value = null;
      try {
         final Field field = clz.getField(fieldName);
         field.setAccessible(true);
         // null is returned both on failure and when the field holds null, so callers cannot tell
         // the two apart. obj may be null for a static field.
         value = field.get(obj);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, ex.getMessage());
      }
      return value;
   }

   public static Method getMethodByName(Class clz, String methodName, Class[] parameterTypes) {
      Method method = null;
      try {
         method = clz.getMethod(methodName, parameterTypes);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, new StringBuilder("Exception: ").append(ex.toString()).toString());
         method = null;
      }
      return method;
   }

   public static Object invokeMethod(Object object, String methodName, Class[] parameterTypes, Object... methodParams) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // Searches only the runtime class of object, not its superclasses, so a method declared in a
      // parent class throws NoSuchMethodException.
      final Method declaredMethod = object.getClass().getDeclaredMethod(methodName, parameterTypes);
      declaredMethod.setAccessible(true);
      return declaredMethod.invoke(object, methodParams);
   }

   public static Object invokeMethodWithArgs(Object obj, Method method, Object... args) {
      Object result = null;
      try {
         method.setAccessible(true);
         // Exceptions, including those thrown by the invoked method itself, are logged and become
         // null.
         result = method.invoke(obj, args);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, ex.getMessage());
      }
      return result;
   }

   public static Object invokeNoArgMethod(Object obj, Method method) {
      Object result = null;
      try {
         method.setAccessible(true);
         result = method.invoke(obj, new Object[0]);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, ex.getMessage());
      }
      return result;
   }

   public static Object invokeStaticMethod(Class clz, String methodName, Class[] parameterTypes, Object... methodParams) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      final Method declaredMethod = clz.getDeclaredMethod(methodName, parameterTypes);
      declaredMethod.setAccessible(true);
      // The null receiver means only static methods work; an instance method makes invoke throw
      // NullPointerException.
      return declaredMethod.invoke(null, methodParams);
   }

   public static Object invokeStaticNoArgMethod(Class clz, String methodName) {
      Object result = null;
      try {
         // This is a public lookup, unlike invokeStaticMethod, so non-public static methods are
         // not found and yield null.
         Method declaredMethod = clz.getMethod(methodName, new Class[0]);
         declaredMethod.setAccessible(true);
         result = declaredMethod.invoke(null, new Object[0]);
      }
      catch (Exception ex) {
         PowerSavingLog.error(ReflectUtils.logTag, ex.getMessage());
      }
      return result;
   }
}
