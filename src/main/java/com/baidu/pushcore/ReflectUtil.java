/*
 * Reads instance fields by name through reflection, searching the object's own class first and
 * then each superclass. getFieldValue relies on findField for the lookup and turns any failure
 * into a default chosen by the requested type, instead of an exception.
 */
package com.baidu.pushcore;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static final <T> Object getFieldValue(Object instance, Class requireClazz, java.lang.String fieldName) {
        try {
            // A missing field makes findField throw NoSuchFieldException, which the catch below
            // logs before falling through to the defaults.
            Field field = findField(instance.getClass(), fieldName);
            if (null != field) {
                field.setAccessible(true);
                return field.get(instance);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Fallback value matching the requested type
        if (requireClazz == java.lang.String.class) {
            return "";
        }
        if (requireClazz == boolean.class) {
            return java.lang.Boolean.FALSE;
        }
        if (requireClazz == int.class) {
            return -1;
        }
        if (requireClazz == long.class) {
            return -1L;
        }
        return null;
    }

    public static final Field findField(Class<?> clazz, java.lang.String fieldName) throws NoSuchFieldException {
        Class cls = clazz;
        // Walk up the class hierarchy until the field is found or Object is reached
        while (true) {
            try {
                // getDeclaredField sees private fields but only those declared on this exact
                // class, which is why the loop climbs to superclasses.
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (Throwable th) {
                // Object is the last class checked; for a name found nowhere, the message names
                // the class the search started from.
                if (cls == Object.class) {
                    throw new NoSuchFieldException("Cannot find field " + fieldName + " in class " + clazz.getName() + " and its super classes.");
                }
                cls = cls.getSuperclass();
            }
        }
    }
}
