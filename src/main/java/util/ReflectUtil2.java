package util;

import java.lang.reflect.Method;

/**
 * Calls methods by name that only some devices have (the vendor's drawing and vibrancy
 * additions). A method that is not there, or that throws, is skipped: lookups give null and
 * calls give null.
 */
public abstract class ReflectUtil2 {

    /**
     * Looks up a public method of the target's class or its superclasses; null when missing.
     */
    public static Method findMethod(Object target, String name, Class[] parameterTypes) {
        try {
            // getMethod sees public methods only, inherited ones included. A null target also
            // gives null, since the exception is caught.
            return target.getClass().getMethod(name, parameterTypes);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String name, Class[] parameterTypes, Object[] args) {
        Method method = findMethod(target, name, parameterTypes);
        if (method == null) {
            return null;
        }
        try {
            // Exceptions are swallowed, so null means missing, failed, or a void or null result.
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Matches the first method of that name whose parameter count equals the number of arguments
     * (boxed arguments stand for primitive parameters).
     */
    public static Object invoke(Object target, String name, Object... args) {
        // getMethods returns no fixed order, so among overloads with equal counts the match may
        // vary; if it throws, no other overload is tried.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
