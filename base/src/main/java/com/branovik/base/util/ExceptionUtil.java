/*
 * Static wrappers around Hutool's helpers for exception messages.
 */
package com.branovik.base.util;

public class ExceptionUtil {

    /**
     * The exception's class and message, e.g. "java.lang.RuntimeException: broken".
     */
    public static String getExceptionMessage(Throwable e) {
        return cn.hutool.core.exceptions.ExceptionUtil.getMessage(e);
    }

    /**
     * Gives the innermost cause in the same class-and-message form, for example
     * "java.io.IOException: closed".
     */
    public static String getRootCauseMessage(Throwable e) {
        return cn.hutool.core.exceptions.ExceptionUtil.getRootCauseMessage(e);
    }
}
