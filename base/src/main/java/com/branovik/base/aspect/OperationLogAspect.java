/*
 * Wraps every method of a class that carries @OperationLog. Before the call it gathers the request
 * URI, the @RequestBody argument as JSON, and the @ApiOperation text, falling back to the method
 * name. After the call it records the result as JSON, or the exception's message, together with
 * the success or failure code. The finally block adds the elapsed time and hands the record to
 * each OperationLogService bean whose table name matches, so failed calls are logged too while the
 * exception still reaches the caller.
 */
package com.branovik.base.aspect;

import cn.hutool.core.date.DateUtil;

import com.branovik.base.annotation.OperationLog;
import com.branovik.base.service.OperationLogService;
import com.branovik.base.util.HttpUtil;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.vo.OperationLogVo;
import com.branovik.wcs.enums.CallStateEnum;

import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Logs each call of an @OperationLog controller as IN to the OperationLogService of its table.
 */
@Aspect
@Component
public class OperationLogAspect {

    /**
     * Holds every OperationLogService bean that Spring injects. Matching happens on each call, so
     * several services can share a table name, and each of them receives the same record.
     */
    private final List<OperationLogService> operationLogServices;

    public OperationLogAspect(List<OperationLogService> operationLogServices) {
        this.operationLogServices = operationLogServices;
    }

    @Around("@within(operationLog)")
    public Object log(ProceedingJoinPoint point, OperationLog operationLog) throws Throwable {
        long start = System.currentTimeMillis();
        Method method = ((MethodSignature) point.getSignature()).getMethod();
        ApiOperation apiOperation = method.getAnnotation(ApiOperation.class);
        HttpServletRequest request = HttpUtil.getRequest();
        OperationLogVo vo = new OperationLogVo().setCallType("IN")
                .setUrl(request != null ? request.getRequestURI() : null)
                .setRequestBody(JsonUtil.toJsonString(requestBody(point, method)))
                .setMethodDesc(apiOperation != null ? apiOperation.value() : method.getName());
        // The exception is rethrown unchanged after it is recorded, so logging never alters what
        // the caller sees. A null exception message is stored as it is.
        try {
            Object result = point.proceed();
            vo.setResponseBody(JsonUtil.toJsonString(result)).setCallState(CallStateEnum.SUCCESS.getCode());
            return result;
        } catch (Throwable e) {
            vo.setResponseBody(e.getMessage()).setCallState(CallStateEnum.FAIL.getCode());
            throw e;
        } finally {
            // The start time was taken before the request body was serialised, so the duration
            // also includes that JSON work.
            vo.setDuration(DateUtil.formatBetween(System.currentTimeMillis() - start));
            operationLogServices.stream().filter(s -> s.getTableName().equalsIgnoreCase(operationLog.tableName()))
                    .forEach(s -> s.process(vo));
        }
    }

    private Object requestBody(ProceedingJoinPoint point, Method method) {
        for (int i = 0; i < method.getParameterCount(); i++) {
            if (method.getParameters()[i].isAnnotationPresent(RequestBody.class)) {
                return point.getArgs()[i];
            }
        }
        return null;
    }
}
