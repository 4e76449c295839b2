/*
 * Catches any Exception thrown from a controller and logs it with its stack trace. It answers with
 * HTTP 200 and a CommonResult whose state is false, so clients read failures from the body rather
 * than from the status code.
 */
package com.branovik.base.handler;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.model.CommonResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers an exception in any controller with a CommonResult error.
 */
@RestControllerAdvice
public class BaseExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(BaseExceptionHandler.class);

    /**
     * The message of the exception, else of its root cause, else the default.
     */
    public static String getFriendlyErrorMessage(Throwable e, String defaultMessage) {
        // A blank message counts as none, so, for example, a NullPointerException with no message
        // falls through to its root cause.
        if (StrUtil.isNotBlank(e.getMessage())) {
            return e.getMessage();
        }
        Throwable root = ExceptionUtil.getRootCause(e);
        return root != null && StrUtil.isNotBlank(root.getMessage()) ? root.getMessage() : defaultMessage;
    }

    @ExceptionHandler(Exception.class)
    @ResponseStatus(HttpStatus.OK)
    @SuppressWarnings("unchecked")
    public CommonResult<String> handle(Exception e) {
        log.error(e.getMessage(), e);
        // When neither the exception nor its cause has a usable message, the client gets the class
        // name, for example java.lang.NullPointerException.
        return CommonResult.error(getFriendlyErrorMessage(e, e.getClass().getName()));
    }
}
