/*
 * Scans the target's public methods, inherited ones included, for the name and an argument list
 * that fits, and calls the first match; exceptions from the call reach the caller wrapped in
 * InvocationTargetException.
 */
package reflect;

import java.lang.reflect.Method;

/**
 * Calls a public method by name, picking the overload whose parameters take the given arguments
 * (boxed numbers and booleans match their primitive parameters).
 */
public final class ReflectUtil2 {
    private ReflectUtil2() {
    }

    public static Object invoke(Object target, String name, Object... args) throws ReflectiveOperationException {
        // getMethods returns no set order, so when two overloads both fit, which one runs is not
        // fixed.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Only the listed primitives are boxed, and no widening is done: an Integer does not
            // fit a long parameter.
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            // A null argument passes for any parameter.
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) {
            return Integer.class;
        } else if (primitive == float.class) {
            return Float.class;
        } else if (primitive == boolean.class) {
            return Boolean.class;
        } else if (primitive == long.class) {
            return Long.class;
        } else if (primitive == double.class) {
            return Double.class;
        }
        return primitive;
    }
}
