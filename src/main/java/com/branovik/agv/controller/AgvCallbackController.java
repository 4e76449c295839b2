/*
 * Receives AGV callbacks as HTTP POST requests under /api, logs each request body, and hands the
 * work to WmsAgvTaskManager. The two callback endpoints reply with a fixed success result once the
 * manager returns. The action endpoint instead passes on whatever result the manager builds. Any
 * exception raised while one of these requests is handled is turned into a fail result by the two
 * handlers at the bottom. Both handlers answer with HTTP 200, so a caller can tell failure from
 * success only by reading the result body.
 */
package com.branovik.agv.controller;

import com.branovik.agv.manager.WmsAgvTaskManager;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCallbackRequest;
import com.branovik.agv.vo.AgvChannelCallbackRequest;
import com.branovik.agv.vo.AgvCommonResult;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.OperationLog;
import com.branovik.base.handler.BaseExceptionHandler;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 类描述: Agv回调接口<br/>
 * </p>
 */
@RestController
@RequestMapping("/api")
@Api(tags = { "agv回调接口" })
@ApiGroup(group = "group_wcs")
@OperationLog(tableName = "wms_agv_call_log")
public class AgvCallbackController {

    // Records each incoming request body before it is processed.
    private static final Logger log = LoggerFactory.getLogger(AgvCallbackController.class);

    // All three endpoints delegate their work to this manager.
    @Resource
    private WmsAgvTaskManager wmsAgvTaskManager;

    /**
     * <p>
     * 描述: agv任务回调<br/>
     * </p>
     *
     * @param param
     * @return AgvCommonResult
     */
    @PostMapping("/agv-callback")
    @ApiOperation(value = "agv任务回调", httpMethod = "POST", notes = "agv任务回调")
    public AgvCommonResult<String> agvCallback(@ApiParam(name = "param", value = "agv任务回调参数对象", required = true) @RequestBody AgvCallbackRequest param)
        throws Exception {
        // Logging comes first, so the request is recorded even when the manager call below throws.
        log.info("agv任务回调参数 param:{}", param.toString());
        // An exception here skips the success return and reaches exceptionHandler, which turns it
        // into a fail result.
        wmsAgvTaskManager.updateByAgvCallbackRequest(param);
        // Reached only when the update returned normally; the data part is an empty string.
        return AgvCommonResult.success("success", "");
    }
    
    
    /**
     * <p>
     * 描述: agv巷道出库任务完成回调<br/>
     * </p>
     *
     * @param param
     * @return AgvCommonResult
     */
    @PostMapping("/ext/agv-outboundOrder-callback")
    @ApiOperation(value = "巷道出库任务完成回调", httpMethod = "POST", notes = "巷道出库任务完成回调")
    public AgvCommonResult<String> agvOutboundOrderCallback(@ApiParam(name = "param", value = "agv任务回调参数对象", required = true) @RequestBody AgvChannelCallbackRequest param)
        throws Exception {
        // Same pattern as agvCallback, but the request body is a channel callback object.
        log.info("agv巷道出库任务完成回调参数 param:{}", param.toString());
        // Failures surface through the exception handlers rather than through a return value.
        wmsAgvTaskManager.agvOutboundOrderCallback(param);
        return AgvCommonResult.success("success", "");
    }

    /**
     * <p>
     * 描述: agv交互<br/>
     * </p>
     *
     * @return AgvCommonResult
     */
    @PostMapping("/agv-action")
    @ApiOperation(value = "agv交互", httpMethod = "POST", notes = "agv交互")
    public AgvCommonResult<String> agvAction(@ApiParam(name = "param", value = "agv交互参数对象", required = true) @RequestBody AgvActionRequest agvActionRequest)
        throws Exception {
        // Reuses the task-callback log text, so entries from this endpoint are told apart only by
        // their body content.
        log.info("agv任务回调参数 param:{}", agvActionRequest.toString());
        // Unlike the two callbacks, success or failure comes from the result the manager builds.
        return wmsAgvTaskManager.agvAction(agvActionRequest);
    }

    /**
     * <p>
     * 描述: 捕获异常<br/>
     * </p>
     *
     * @param e
     * @return AgvCommonResult
     */
    @ExceptionHandler(Exception.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public AgvCommonResult<String> exceptionHandler(Exception e) {
        // The helper turns the exception into readable text, and the result carries it while
        // @ResponseStatus keeps the HTTP status at 200.
        String errorMsg = BaseExceptionHandler.getFriendlyErrorMessage(e, "");
        return AgvCommonResult.fail(errorMsg);
    }

    /**
     * <p>
     * 描述: 捕获验证异常<br/>
     * </p>
     *
     * @param e
     * @return AgvCommonResult
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public AgvCommonResult<String> exceptionHandler(MethodArgumentNotValidException e) {
        // Spring picks this more specific handler over the Exception handler for validation
        // failures.
        BindingResult bindingResult = e.getBindingResult();
        StringBuffer sb = new StringBuffer();
        bindingResult.getAllErrors().forEach(error -> {
            // Each error's default message is followed by a space, so the messages "id empty" and
            // "type empty" give "id empty type empty " with a trailing space.
            sb.append(error.getDefaultMessage()).append(" ");
        });
        return AgvCommonResult.fail(sb.toString());
    }
}
