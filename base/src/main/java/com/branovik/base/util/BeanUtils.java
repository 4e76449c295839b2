/*
 * Thin static wrappers over Hutool's emptiness check and its reflection.
 */
package com.branovik.base.util;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

public class BeanUtils {

    /**
     * Null, an empty string, collection, map or array.
     */
    public static boolean isEmpty(Object o) {
        return ObjectUtil.isEmpty(o);
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /**
     * Writes the field directly by name, not through a setter, and fails when the class has no
     * such field.
     */
    public static void setProperty(Object bean, String name, Object value) {
        ReflectUtil.setFieldValue(bean, name, value);
    }
}
