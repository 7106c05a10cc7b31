package com.jieli.component.utils;

import java.lang.reflect.Field;

/** Stand-in for JieLi's component utilities (not served): sets a field by its name. */
public class ReflectHelper {
    /** Sets the field (of the object's class or a superclass, private too); false when none has it. */
    public static boolean setFieldValueByName(Object object, String fieldName, Object value) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                f.set(object, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }
}
