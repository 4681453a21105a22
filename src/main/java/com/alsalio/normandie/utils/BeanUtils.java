/*
 * Deep-copies objects, lists and maps into instances of given target classes using reflection. The
 * public copyField dispatches on the shape of the source. The private copyField creates the
 * target, reads the fields declared on the source's own class into a name-to-value map, and fills
 * each declared target field, recursing through listing and mapping for nested collections and
 * beans. Values that FieldUtil judges to be Java base types are shared, not copied. Failures are
 * printed and yield null or leave the field unset.
 */
package com.alsalio.normandie.utils;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.umbra.common.util.FieldUtil;
import com.umbra.common.util.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 集合深度复制
 */
public class BeanUtils {

    private BeanUtils() {

    }

    /**
     * The target class needs a no-argument constructor that this code can reach, otherwise the
     * result is null. Each target field is matched by its JSONField name when that is non-empty,
     * otherwise by its own name, against the plain field names of the source. Inherited fields are
     * not visited on either side, and a null source value leaves the target field at its default.
     */
    private static <T1, T2> T2 copyField(T1 source,
                                         Class<?> target) {
        if (target == null)
            return null;
        Object dest = null;
        try {
            dest = target.newInstance();
        } catch (Exception e) {
        /* 创建实例失败 */
            e.printStackTrace();
            return null;
        }
        Field[] tarFields = target.getDeclaredFields();
		/* 获取源属性名和值(分字段获取) */
        ArrayMap<String, Object> sourMap = getSourecNameAndValues(source);

		/* 遍历目标字段并赋值 */
        for (Field field : tarFields) {

            field.setAccessible(true);
            JSONField jsonField = field.getAnnotation(JSONField.class);
            String key = "";
            if (jsonField != null
                    && !TextUtils.isEmpty(jsonField.name())) {
                key = jsonField.name();
            } else {
                key = field.getName();
            }
            Object val = sourMap.get(key);
            if (val == null) {
				/* 字段如果没值，则跳过 */
                continue;
            }
            Class<?> fieldType = field.getType();
            String filedTypeName = fieldType.getName();
            try {
                // The Map and List branches only catch fields declared exactly as java.util.Map or
                // java.util.List; a HashMap or ArrayList field falls through to the bean branch.
                // Their generic arguments must be plain classes, because they are cast to Class.
                if (FieldUtil.isJavaBaseType(fieldType)) {
					/* 简单类型 */
                    field.set(dest, val);
                } else if (filedTypeName.equals(Map.class.getName())) {
					/* 集合类型 */
                    ParameterizedType generic = (ParameterizedType) field
                            .getGenericType();
                    Type[] types = generic.getActualTypeArguments();
					/* map 目标类型的key，value类型 */
                    field.set(
                            dest,
                            mapping((Map<Object, Object>) val,
                                    (Class<?>) types[0], (Class<?>) types[1]));
                } else if (filedTypeName.equals(List.class.getName())) {
					/* 集合类型 */
                    ParameterizedType generic = (ParameterizedType) field
                            .getGenericType();
                    Type[] types = generic.getActualTypeArguments();
					/* list 目标类型的value类型 */
                    field.set(dest,
                            listing((List<Object>) val, (Class<?>) types[0]));
                } else {
                    // Any other type is treated as a nested bean and copied recursively into a new
                    // instance of the field's declared type.
                    field.set(dest, copyField(val, fieldType));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return (T2) dest;
    }

    /**
     * Base-type elements are added as they are and all others are copied into clazz[0]. A null
     * element throws NullPointerException at getClass.
     */
    private static List<Object> listing(List<?> val,
                                        Class<?>... clazz) {
        List<?> list = (List<?>) val;
        List<Object> newList = new ArrayList<Object>();
        for (Object obj : list) {
            if (!FieldUtil.isJavaBaseType(obj.getClass())) {
                obj = copyField(obj, clazz[0]);
            }
            newList.add(obj);
        }
        return newList;
    }

    /**
     * The result is a new HashMap. Non-base keys are copied into clazz[0] and non-base values into
     * clazz[1]. For example, a map from String to a bean needs clazz[1] set to the bean class,
     * while clazz[0] goes unused.
     */
    private static Map<Object, Object> mapping(
            Map<?, ?> val, Class<?>... clazz) {

        Map<?, ?> maps = (Map<?, ?>) val;
        Map<Object, Object> targetMaps = new HashMap<Object, Object>();
        Iterator<?> ite = maps.entrySet().iterator();
        while (ite.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) ite
                    .next();
            Object enKey;
            if (FieldUtil.isJavaBaseType(entry.getKey().getClass())) {
                enKey = entry.getKey();
            } else {
                enKey = copyField(entry.getKey(),
                        clazz[0]);
            }
            targetMaps
                    .put(enKey,
                            FieldUtil.isJavaBaseType(entry.getValue()
                                    .getClass()) ? entry.getValue()
                                    : copyField(
                                    entry.getValue(),
                                    clazz[1]));
        }
        return targetMaps;
    }

    /**
     * Within this class, calls that pass a single Class resolve to the private non-varargs
     * copyField, so only outside callers reach this method. Lists and maps use all the given
     * classes, while other sources use only the first. Any exception, including a missing class
     * argument, is printed and null is returned.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T1, T2> Object copyField(T1 source,
                                            Class<T2>... target) {
        Object o = null;
        try {

            if (source instanceof List) {
                o = BeanUtils.listing((List) source, target);
            } else if (source instanceof Map) {
                o = BeanUtils.mapping((Map) source, target);

            } else {
                o = BeanUtils.copyField(source, target[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    private static <T1> ArrayMap<String, Object> getSourecNameAndValues(
            T1 source) {

        // Keys are Java field names, so a JSONField annotation on the source has no effect on
        // matching.
        Field[] surFields = source.getClass().getDeclaredFields();
        ArrayMap<String, Object> surMaps = new ArrayMap<String, Object>();
        for (Field field : surFields) {

            field.setAccessible(true);

            try {
                surMaps.put(field.getName(), field.get(source));
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }

        return surMaps;

    }

}
