package com.branovik.base.constants;

import java.util.Objects;

/**
 * A dictionary enum: each constant has a stored code.
 */
public interface IDict<T> {

    T getCode();

    /**
     * The constant of enumClass whose code equals value, or null.
     */
    static <E extends IDict<?>> E getByValue(Class<E> enumClass, Object value) {
        for (E e : enumClass.getEnumConstants()) {
            if (Objects.equals(e.getCode(), value)) {
                return e;
            }
        }
        return null;
    }
}
