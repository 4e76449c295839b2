/*
 * Builds replies to the AGV server from a code, a message and optional data. success sets code
 * "200" along with the message and data, while fail sets "500" and the message only, so data stays
 * null.
 */
package com.branovik.agv.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * This service's answer to the AGV server: code "200" on success.
 */
@Data
public class AgvCommonResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String SUCCESS = "200";
    public static final String FAIL = "500";

    private String code;
    private String message;
    private T data;

    public static <T> AgvCommonResult<T> success(String message, T data) {
        AgvCommonResult<T> result = new AgvCommonResult<>();
        result.setCode(SUCCESS);
        result.setMessage(message);
        result.setData(data);
        return result;
    }

    public static <T> AgvCommonResult<T> fail(String message) {
        AgvCommonResult<T> result = new AgvCommonResult<>();
        result.setCode(FAIL);
        result.setMessage(message);
        return result;
    }
}
