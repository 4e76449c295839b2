/*
 * Turns each operation log entry into a WmsAgvCallLog row; getTableName names the table as
 * WMS_AGV_CALL_LOG. process skips entries whose method description is exceptionHandler. Otherwise
 * it copies the call fields across, takes a task code from the request JSON through
 * findWmsTaskCode and inserts the row. Any failure is logged rather than thrown.
 */
package com.branovik.agv.service.impl;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.branovik.agv.model.WmsAgvCallLog;
import com.branovik.base.service.OperationLogService;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.vo.OperationLogVo;

import java.io.IOException;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("agvOperationLogService")
public class AgvOperationLogServiceImpl implements OperationLogService {
    private static final Logger log = LoggerFactory.getLogger(AgvOperationLogServiceImpl.class);

    @Override
    public String getTableName() {
        return "WMS_AGV_CALL_LOG";
    }

    @Override
    public void process(OperationLogVo vo) {
        // Objects.equals lets a null method description pass through to be logged instead of
        // failing here.
        if (Objects.equals("exceptionHandler", vo.getMethodDesc())) {
            log.info("日志不记录异常的回调方法：exceptionHandler");
            return;
        }
        // Catching every exception means a failed mapping or insert never reaches the caller of
        // process.
        try {
            WmsAgvCallLog wmsAgvCallLog = new WmsAgvCallLog()
                    .setCallType(vo.getCallType())
                    .setRequestUrl(vo.getUrl())
                    .setRequestBody(vo.getRequestBody())
                    .setResponseBody(vo.getResponseBody())
                    .setMethodDesc(vo.getMethodDesc())
                    .setWmsTaskCode(this.findWmsTaskCode(vo.getRequestBody()))
                    .setCallState(vo.getCallState())
                    .setDuration(vo.getDuration());
            wmsAgvCallLog.insert();
        } catch (Exception e) {
            log.error("agvOperationLogService process error:{}", e);
        }
    }

    /**
     * Reads the top-level id field of the request body, so a body such as {"id":"T1"} gives T1. An
     * empty or null body, or one that raises IOException while parsing, gives null.
     */
    private String findWmsTaskCode(String requestBody) {
        if (StrUtil.isEmpty(requestBody)) {
            return null;
        }
        try {
            JsonNode jsonNode = JsonUtil.toJsonNode(requestBody);
            return JsonUtil.getString(jsonNode, "id");
        } catch (IOException e) {
            log.error("agvOperationLogService process error:{}", e);
            return null;
        }
    }
}
