/*
 * Calls methods named by class and method strings: each one is looked up through reflection, made
 * accessible and invoked on the given target. Every failure is logged through HoverLog and
 * swallowed, so callers get null where a result is expected and nothing happens otherwise. The
 * interceptPointerIcon and setPointerIconType lookups are cached in static fields once found; the
 * other helpers repeat the lookup on every call.
 */
package hover.effect;

import android.hardware.input.InputManager;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widget.hover.HoverEffect;

import java.lang.reflect.Method;

public abstract class VivoReflectUtils {

   private static Method pointerIconTypeMethod;
   private static Method interceptPointerIconMethod;

   public static void disableTitleHover(Object target) {
      invokeWithArg("com.vivo.common.BbkTitleView", "enableHover", boolean.class, target, Boolean.FALSE);
   }

   public static String getDeviceType() {
      // Passes a null receiver, so the named method has to be static; a null result from the call
      // looks the same as a failure.
      Object result = invokeDeclared("android.util.FtDeviceInfo", "getDeviceType", null);
      return result == null ? null : (String)result;
   }

   /**
    * Looks up a declared method with no parameters and invokes it on whatever object is passed, or
    * on null for a static method.
    */
   private static Object invokeDeclared(String className, String methodName, Object viewGroup) {
      try {
         Class<?> clazz = Class.forName(className);
         Method method = clazz.getDeclaredMethod(methodName);
         method.setAccessible(true);
         return method.invoke(viewGroup);
      } catch (Exception e) {
         HoverLog.error(e.toString());
         return null;
      }
   }

   public static View getFirstHoverChild(ViewGroup viewGroup) {
      Object result = invokeDeclared("android.view.ViewGroup", "getFirstHoverChild", viewGroup);
      return result == null ? null : (View)result;
   }

   /**
    * If the lookup throws, the cached field stays null and the next call looks the method up
    * again.
    */
   public static void setInterceptPointerIcon(ViewGroup viewGroup, boolean intercept) {
      try {
         if (interceptPointerIconMethod == null) {
            Class<?> viewGroupClass = Class.forName("android.view.ViewGroup");
            interceptPointerIconMethod = viewGroupClass.getDeclaredMethod("interceptPointerIcon", boolean.class);
            interceptPointerIconMethod.setAccessible(true);
         }

         interceptPointerIconMethod.invoke(viewGroup, intercept);
      } catch (Throwable e) {
         HoverLog.error(e.toString());
      }

   }

   /**
    * Matches the declared method by its exact parameter type; a primitive argument arrives boxed
    * and is unboxed by reflection, as with Boolean.FALSE for boolean.class.
    */
   private static void invokeWithArg(String className, String methodName, Class<?> paramType, Object target, Object arg) {
      try {
         Class<?> clazz = Class.forName(className);
         Method method = clazz.getDeclaredMethod(methodName, paramType);
         method.setAccessible(true);
         method.invoke(target, arg);
      } catch (Exception e) {
         HoverLog.error(e.toString());
      }
   }

   public static void setTitleHoverEffect(View titleView, HoverEffect effect) {
      invokeWithArg("com.vivo.widget.title.VivoTitleView", "setHoverEffect", HoverEffect.class, titleView, effect);
   }

   public static void setViewNightMode(View rootView, int nightMode) {
      invokeWithArg("android.view.View", "setNightMode", int.class, rootView, nightMode);
   }

   public static void setPointerIconType(InputManager inputManager, int type) {
      try {
         if (pointerIconTypeMethod == null) {
            Class<?> inputManagerClass = Class.forName("android.hardware.input.InputManager");
            pointerIconTypeMethod = inputManagerClass.getDeclaredMethod("setPointerIconType", int.class);
            pointerIconTypeMethod.setAccessible(true);
         }

         pointerIconTypeMethod.invoke(inputManager, type);
      } catch (Throwable e) {
         HoverLog.error(e.toString());
      }

   }
}
