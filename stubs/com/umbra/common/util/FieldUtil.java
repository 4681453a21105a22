// Stands in for the umbra framework class com.umbra.common.util.FieldUtil
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

public final class FieldUtil {

    private FieldUtil() {
    }

    /**
     * Primitives, their wrappers, other numbers, strings and dates: values that are used as they
     * are rather than as beans.
     */
    public static boolean isJavaBaseType(Class<?> clazz) {
        return clazz.isPrimitive()
                || Number.class.isAssignableFrom(clazz)
                || clazz == Boolean.class
                || clazz == Character.class
                || clazz == String.class
                || Date.class.isAssignableFrom(clazz);
    }

    /**
     * The public method of which, named name, whose parameters take arguments of the given
     * types; a null type stands for a null argument. Primitive and wrapper types match each
     * other. An exact match comes first. Returns null when there is no such method.
     */
    public static Method getMethod(String name, Class<?> which, Class<?>... types) {
        int count = types == null ? 0 : types.length;
        if (!Arrays.asList(types == null ? new Class<?>[0] : types).contains(null)) {
            try {
                return which.getMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look for a method with compatible parameters below
            }
        }
        for (Method method : which.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != count) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < count && match; i++) {
                if (types[i] == null) {
                    match = !params[i].isPrimitive();
                } else {
                    match = wrap(params[i]).isAssignableFrom(wrap(types[i]));
                }
            }
            if (match) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        if (clazz == int.class) return Integer.class;
        if (clazz == long.class) return Long.class;
        if (clazz == boolean.class) return Boolean.class;
        if (clazz == double.class) return Double.class;
        if (clazz == float.class) return Float.class;
        if (clazz == short.class) return Short.class;
        if (clazz == byte.class) return Byte.class;
        if (clazz == char.class) return Character.class;
        return Void.class;
    }
}
