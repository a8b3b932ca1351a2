/*
 * Maps JSON text onto Java objects by reflection. createStrongObjectFromJSON parses the text with
 * JSONTokener. toValue then chooses a conversion from the target type, toBean fills each field of
 * a bean, and toNumber normalises numeric input. toValue and toBean call each other, so the
 * declared field types drive the walk through nested objects and lists. JSON keys with no matching
 * field are ignored.
 */
package com.solsavio.sdk.net.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转 Java Bean: 按字段名取 JSON 中同名的值
 */
public class JsonUtility {

    public static Object createStrongObjectFromJSON(Type type, String json) throws Exception {
        return toValue(type, new JSONTokener(json).nextValue());
    }

    private static Object toValue(Type type, Object value) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Reduces a generic type such as List<Foo> to its raw class for the checks below. A type
        // that is neither a Class nor a ParameterizedType, such as a wildcard or type variable,
        // fails this cast with ClassCastException.
        Class<?> cls = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (cls == String.class) {
            return value.toString();
        }
        if (cls == int.class || cls == Integer.class) {
            // BigDecimal.intValue drops the fraction and keeps only the low 32 bits on overflow.
            // For example, "3.9" becomes 3.
            return toNumber(value).intValue();
        }
        if (cls == long.class || cls == Long.class) {
            return toNumber(value).longValue();
        }
        if (cls == float.class || cls == Float.class) {
            return toNumber(value).floatValue();
        }
        if (cls == double.class || cls == Double.class) {
            return toNumber(value).doubleValue();
        }
        if (cls == boolean.class || cls == Boolean.class) {
            // A non-Boolean value counts as true only when its text is exactly "true" or "1". For
            // example, "TRUE", "yes" and 2 all give false.
            return value instanceof Boolean ? value : Boolean.valueOf("true".equals(value.toString()) || "1".equals(value.toString()));
        }
        if (List.class.isAssignableFrom(cls)) {
            // List<Bean>: 元素类型取自泛型参数
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            // Needs a parameterized type. A raw List field has no element type and fails this cast
            // with ClassCastException.
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(itemType, array.get(i)));
            }
            return list;
        }
        // 嵌套对象, 也可能以JSON字符串的形式给出
        JSONObject obj = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
        return toBean(cls, obj);
    }

    private static Object toBean(Class<?> cls, JSONObject obj) throws Exception {
        // Needs a no-argument constructor, which may be private. Without one,
        // getDeclaredConstructor throws NoSuchMethodException.
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        // Climbs the superclass chain so inherited fields are filled too. A subclass field and a
        // superclass field with the same name both read the same JSON key.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                Object value = toValue(field.getGenericType(), obj.opt(field.getName()));
                // A missing key or JSON null gives null here. Skipping it leaves the constructor
                // default in place and avoids the IllegalArgumentException that Field.set throws
                // for null on a primitive field.
                if (value == null) {
                    continue;
                }
                field.setAccessible(true);
                field.set(bean, value);
            }
        }
        return bean;
    }

    /**
     * Goes through the value's text, so Integer, Long and Double all become an exact BigDecimal.
     * For example, 2.5 stays 2.5 and a later intValue gives 2.
     */
    private static BigDecimal toNumber(Object value) {
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        String s = value.toString().trim();
        // A blank string counts as zero. Other non-numeric text, such as "abc", throws
        // NumberFormatException.
        return s.length() == 0 ? BigDecimal.ZERO : new BigDecimal(s);
    }
}
