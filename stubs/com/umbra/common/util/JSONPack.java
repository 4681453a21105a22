// Stands in for the umbra framework class com.umbra.common.util.JSONPack
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps objects to org.json and back through their fields, the class's own and its superclasses'
 * (static, transient and synthetic fields are skipped). A field's key is its JSONField name when
 * one is given, otherwise the field name. Dates travel as milliseconds, enums by name, lists and
 * arrays as JSON arrays, maps as JSON objects. Unpacking leaves a field untouched when its key is
 * absent or null. Malformed input throws an IllegalArgumentException.
 */
public final class JSONPack {

    private JSONPack() {
    }

    /**
     * The JSON text of obj, or null for null.
     */
    public static String pack(Object obj) {
        if (obj == null) {
            return null;
        }
        Object val = toJSONValue(obj);
        return val instanceof String ? (String) val : val.toString();
    }

    public static JSONObject create(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        }
        if (obj instanceof Map) {
            return mapToJSON((Map<?, ?>) obj);
        }
        JSONObject json = new JSONObject();
        try {
            for (Class<?> clazz = obj.getClass(); isBeanClass(clazz); clazz = clazz.getSuperclass()) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (!isMapped(field)) {
                        continue;
                    }
                    String key = keyOf(field);
                    if (json.has(key)) {
                        // a subclass field of the same key wins
                        continue;
                    }
                    field.setAccessible(true);
                    Object val = field.get(obj);
                    if (val != null) {
                        json.put(key, toJSONValue(val));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * A JSON array of the list's elements; an empty array for null.
     */
    public static JSONArray createJSONArray(List<?> list) {
        return collectionToJSON(list);
    }

    @SuppressWarnings("unchecked")
    public static <T> T unpack(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            Object val = new JSONTokener(json.trim()).nextValue();
            return (T) fromJSONValue(val, clazz);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T unpack(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return (T) fromJSONValue(json, clazz);
    }

    /**
     * The elements of array unpacked as clazz, in order.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> unpack(JSONArray array, Class<?> clazz) {
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<T>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add((T) fromJSONValue(array.opt(i), clazz));
        }
        return list;
    }

    // ---------------------------------------------------------------- to JSON

    private static Object toJSONValue(Object val) {
        if (val == null) {
            return JSONObject.NULL;
        }
        if (val instanceof JSONObject || val instanceof JSONArray || val instanceof String
                || val instanceof Boolean || val instanceof Number) {
            return val;
        }
        if (val instanceof Character || val instanceof CharSequence) {
            return val.toString();
        }
        if (val instanceof Date) {
            return ((Date) val).getTime();
        }
        if (val instanceof Enum) {
            return ((Enum<?>) val).name();
        }
        if (val instanceof Collection) {
            return collectionToJSON((Collection<?>) val);
        }
        if (val.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int len = Array.getLength(val);
            for (int i = 0; i < len; i++) {
                array.put(toJSONValue(Array.get(val, i)));
            }
            return array;
        }
        if (val instanceof Map) {
            return mapToJSON((Map<?, ?>) val);
        }
        return create(val);
    }

    private static JSONArray collectionToJSON(Collection<?> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                array.put(toJSONValue(item));
            }
        }
        return array;
    }

    private static JSONObject mapToJSON(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    json.put(String.valueOf(entry.getKey()), toJSONValue(entry.getValue()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    // ---------------------------------------------------------------- from JSON

    private static Object fromJSONValue(Object val, Type type) {
        if (val == null || val == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = rawClass(type);
        try {
            if (raw == Object.class) {
                return val;
            }
            if (raw == String.class || raw == CharSequence.class) {
                return val.toString();
            }
            if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class
                    || raw == Character.class) {
                return toBase(val, raw);
            }
            if (Date.class.isAssignableFrom(raw)) {
                Number ms = toNumber(val);
                return ms == null ? null : new Date(ms.longValue());
            }
            if (raw.isEnum()) {
                return enumOf(raw, val.toString());
            }
            if (raw == JSONObject.class) {
                return val instanceof JSONObject ? val : new JSONObject(val.toString());
            }
            if (raw == JSONArray.class) {
                return val instanceof JSONArray ? val : new JSONArray(val.toString());
            }
            if (Collection.class.isAssignableFrom(raw)) {
                JSONArray array = val instanceof JSONArray ? (JSONArray) val : new JSONArray(val.toString());
                return toCollection(array, raw, typeArgument(type, 0));
            }
            if (raw.isArray()) {
                JSONArray array = val instanceof JSONArray ? (JSONArray) val : new JSONArray(val.toString());
                Type component = type instanceof GenericArrayType
                        ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
                Object out = Array.newInstance(rawClass(component), array.length());
                for (int i = 0; i < array.length(); i++) {
                    Array.set(out, i, fromJSONValue(array.opt(i), component));
                }
                return out;
            }
            JSONObject json = val instanceof JSONObject ? (JSONObject) val : new JSONObject(val.toString());
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                Type valueType = typeArgument(type, 1);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, fromJSONValue(json.opt(key), valueType));
                }
                return map;
            }
            return toBean(json, raw);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object toBean(JSONObject json, Class<?> clazz) {
        Object bean;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
        Set<String> done = new LinkedHashSet<String>();
        for (Class<?> c = clazz; isBeanClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isMapped(field)) {
                    continue;
                }
                String key = keyOf(field);
                if (!done.add(key) || json.isNull(key)) {
                    continue;
                }
                Object val = fromJSONValue(json.opt(key), field.getGenericType());
                if (val == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(bean, val);
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return bean;
    }

    private static Collection<Object> toCollection(JSONArray array, Class<?> raw, Type itemType) {
        Collection<Object> out = Set.class.isAssignableFrom(raw)
                ? new LinkedHashSet<Object>() : new ArrayList<Object>(array.length());
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers()) && !raw.isInstance(out)) {
            out = newCollection(raw);
        }
        for (int i = 0; i < array.length(); i++) {
            out.add(fromJSONValue(array.opt(i), itemType));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> raw) {
        try {
            return (Collection<Object>) raw.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + raw.getName(), e);
        }
    }

    private static Object toBase(Object val, Class<?> raw) {
        if (raw == boolean.class || raw == Boolean.class) {
            if (val instanceof Boolean) {
                return val;
            }
            if (val instanceof Number) {
                return ((Number) val).doubleValue() != 0;
            }
            String str = val.toString().trim();
            return "true".equalsIgnoreCase(str) || "1".equals(str);
        }
        if (raw == char.class || raw == Character.class) {
            String str = val.toString();
            return str.length() == 0 ? null : str.charAt(0);
        }
        Number num = toNumber(val);
        if (num == null) {
            return null;
        }
        if (raw == int.class || raw == Integer.class) return num.intValue();
        if (raw == long.class || raw == Long.class) return num.longValue();
        if (raw == double.class || raw == Double.class) return num.doubleValue();
        if (raw == float.class || raw == Float.class) return num.floatValue();
        if (raw == short.class || raw == Short.class) return num.shortValue();
        if (raw == byte.class || raw == Byte.class) return num.byteValue();
        if (raw == BigDecimal.class) return new BigDecimal(num.toString());
        if (raw == BigInteger.class) return new BigDecimal(num.toString()).toBigInteger();
        return num;
    }

    /**
     * A JSON number, or a string holding one; null for an empty string.
     */
    private static Number toNumber(Object val) {
        if (val instanceof Number) {
            return (Number) val;
        }
        if (val instanceof Boolean) {
            return ((Boolean) val) ? 1 : 0;
        }
        String str = val.toString().trim();
        if (str.length() == 0) {
            return null;
        }
        return new BigDecimal(str);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumOf(Class<?> raw, String name) {
        return name.length() == 0 ? null : Enum.valueOf((Class) raw, name);
    }

    // ---------------------------------------------------------------- reflection

    private static boolean isBeanClass(Class<?> clazz) {
        return clazz != null && clazz != Object.class
                && !clazz.getName().startsWith("java.") && !clazz.getName().startsWith("android.");
    }

    private static boolean isMapped(Field field) {
        int mod = field.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic();
    }

    private static String keyOf(Field field) {
        JSONField ann = field.getAnnotation(JSONField.class);
        return ann != null && ann.name().length() > 0 ? ann.name() : field.getName();
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }
}
