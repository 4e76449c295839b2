/*
 * Error kinds, each with the user-facing message text that getMessage returns.
 */
package com.branovik.base.enums;

public enum ResponseErrorEnums {
    DATA_EXIST("数据已存在"),
    ;

    private final String message;

    ResponseErrorEnums(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
