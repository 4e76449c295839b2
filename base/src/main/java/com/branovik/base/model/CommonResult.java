/*
 * Response envelope with state true on success and false on failure, plus an optional message and
 * value. The static factories build the common shapes, and message and value set fields on an
 * existing instance.
 */
package com.branovik.base.model;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The answer of every endpoint: state, message and value.
 */
@Data
@NoArgsConstructor
public class CommonResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private Boolean state;
    private String message;
    private T value;

    public CommonResult(Boolean state, String message) {
        this.state = state;
        this.message = message;
    }

    public CommonResult(Boolean state, String message, T value) {
        this(state, message);
        this.value = value;
    }

    /**
     * ok, error and error(String) return the raw type, so the result can be assigned to a
     * CommonResult of any type; their value is null.
     */
    @SuppressWarnings("rawtypes")
    public static CommonResult ok() {
        return new CommonResult<>(true, null);
    }

    @SuppressWarnings("rawtypes")
    public static CommonResult error() {
        return new CommonResult<>(false, null);
    }

    @SuppressWarnings("rawtypes")
    public static CommonResult error(String message) {
        return new CommonResult<>(false, message);
    }

    public static <T> CommonResult<T> success(T value) {
        return new CommonResult<>(true, null, value);
    }

    /**
     * Changes and returns this same instance, so it chains after a factory, for example
     * CommonResult.success(list).message(text).
     */
    public CommonResult<T> message(String message) {
        this.message = message;
        return this;
    }

    public CommonResult<T> value(T value) {
        this.value = value;
        return this;
    }
}
