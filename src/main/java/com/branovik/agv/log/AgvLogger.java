/*
 * Feign logger that writes each AGV call to debug output and also builds and saves one
 * WmsAgvCallLog record per call. logRequest creates the record with a new id, fills in URL,
 * description, request body and task code, and parks the id and record in AgvFeignThreadContext.
 * logAndRebufferResponse or logIOException then takes that record on the same thread, adds status,
 * state, duration and the response body or stack trace, and saves it through AgvFeignClient. Lines
 * written through the overridden log method carry the log id and the interface method name as a
 * prefix.
 */
package com.branovik.agv.log;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.branovik.agv.feignclient.AgvFeignClient;
import com.branovik.agv.model.WmsAgvCallLog;
import com.branovik.base.constants.SystemConstants;
import com.branovik.base.id.IdGenerator;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.string.StringCollections;
import com.branovik.wcs.enums.CallStateEnum;

import feign.Logger;
import feign.MethodMetadata;
import feign.Request;
import feign.Response;
import feign.Util;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import org.slf4j.LoggerFactory;

/**
 *
 * --------------------------->agv feignClient日志，用于打印feign请求<---------------------------
 */
public class AgvLogger extends Logger {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(AgvLogger.class);

    /**
     * 获取注解@ApiOperation描述
     *
     * @param request
     *            Feign请求
     * @return 注解@ApiOperation描述
     */
    private String getMethodDesc(Request request) {
        // Falls back step by step: the URL when there is no method metadata, the config key when
        // no Method is attached, the method name when there is no @ApiOperation, and otherwise the
        // annotation's value.
        final MethodMetadata methodMetadata = request.requestTemplate().methodMetadata();
        if(methodMetadata == null){
            return request.url();
        }
        Method method = methodMetadata.method();
        if (method == null) {
            return methodMetadata.configKey();
        }
        ApiOperation anno = method.getAnnotation(ApiOperation.class);
        if (anno == null) {
            return method.getName();
        }
        return anno != null ? anno.value() : method.getName();
    }

    @Override
    protected void logRequest(String configKey, Level logLevel, Request request) {

        // A new id per request serves both as the record's id and as the prefix of each debug line
        // for this call.
        String logId = AppUtil.getBean(IdGenerator.class).getSuid();
        // 存入id
        AgvFeignThreadContext.setFeignLogId(logId);
        // 构建日志对象
        WmsAgvCallLog bean = new WmsAgvCallLog().setId(logId).setCallType("OUT").setRequestUrl(request.url());

        // Building the record is best effort: an exception is only logged, and the finally block
        // still stores the record with at least its id and URL.
        try {
            bean.setMethodDesc(this.getMethodDesc(request));
            log(configKey, "---> %s %s HTTP/1.1", request.httpMethod().name(), request.url());
            // Feign's levels are ordered NONE, BASIC, HEADERS, FULL, so headers are printed at
            // HEADERS and FULL.
            if (logLevel.ordinal() >= Level.HEADERS.ordinal()) {

                // Names listed in HEADER_KEYS_NOT_LOG are skipped case-insensitively; the check
                // runs once per value.
                for (String field : request.headers().keySet()) {
                    for (String value : Util.valuesOrEmpty(request.headers(), field)) {
                        // 过滤指定key
                        if (StringCollections.containsIgnoreCase(SystemConstants.HEADER_KEYS_NOT_LOG, field)) {
                            continue;
                        }
                        log(configKey, "%s: %s", field, value);
                    }
                }

            }

            if (request.body() != null) {
                int bodyLength = request.length();

                // Without a charset the body is not decoded: bodyText stays null and the record
                // stores the placeholder "Binary data".
                String bodyText= request.charset() != null ? new String(request.body(), request.charset()) : null;
                bean.setRequestBody(bodyText != null ? bodyText : "Binary data");
                // The body text is printed only at FULL, while the END line below is written
                // whenever this method runs.
                if (logLevel.ordinal() >= Level.FULL.ordinal()) {
                    log(configKey, "%s", bodyText != null ? bodyText : "Binary data");
                }
                log(configKey, "---> END HTTP (%s-byte body)", bodyLength);

                // 获取taskCode
                if (JSONUtil.isTypeJSONObject(bodyText)) {
                    // For a body like {"entityValue":{"id":"T1"}} the record's wmsTaskCode becomes
                    // "T1"; a body without entityValue leaves it unset.
                    JSONObject jsonObject = JSONUtil.parseObj(bodyText);
                    JSONObject entityValue = jsonObject.getJSONObject("entityValue");
                    if (entityValue != null) {
                        String wmsTaskCode = entityValue.get("id",String.class,true);
                        bean.setWmsTaskCode(wmsTaskCode);
                    }
                }
            }

        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            // Stored in finally so the record reaches the thread context even when filling it
            // failed partway.
            AgvFeignThreadContext.setFeignLogBean(bean);
        }

    }

    @Override
    protected Response logAndRebufferResponse(String configKey, Level logLevel, Response response, long elapsedTime) throws IOException {

        // Kept outside the try, so the buffered body is handed on even when saving the log fails.
        byte[] bodyData = null;
        try {
            int status = response.status();
            String reason = response.reason();
            // Depends on logRequest having stored the record earlier on this same thread.
            WmsAgvCallLog bean = (WmsAgvCallLog) AgvFeignThreadContext.getFeignLogBean();
            bean.setRequestStatus(status);
            // Only 200 counts as success; 201 or 204, for example, is recorded as FAIL.
            bean.setCallState(status == 200?CallStateEnum.SUCCESS.getCode():CallStateEnum.FAIL.getCode());
            // elapsedTime is in milliseconds and is stored as readable duration text, not a
            // number.
            bean.setDuration(DateUtil.formatBetween(elapsedTime));

            log(configKey, "<--- HTTP/1.1 %s %s (%sms)", status, reason, elapsedTime);
            if (logLevel.ordinal() >= Level.HEADERS.ordinal()) {

                for (String field : response.headers().keySet()) {
                    for (String value : Util.valuesOrEmpty(response.headers(), field)) {
                        // 过滤指定key
                        if (StringCollections.containsIgnoreCase(SystemConstants.HEADER_KEYS_NOT_LOG, field)) {
                            continue;
                        }
                        log(configKey, "%s: %s", field, value);
                    }
                }
            }
            int bodyLength = 0;
            // Reading the body consumes its stream, so the bytes are kept and a response rebuilt
            // on them is returned; otherwise the caller would receive an already-read body.
            if (response.body() != null && !(status == 204 || status == 205)) {
                // HTTP 204 No Content "...response MUST NOT include a message-body"
                // HTTP 205 Reset Content "...response MUST NOT include an entity"
                bodyData = Util.toByteArray(response.body().asInputStream());
                bodyLength = bodyData.length;
                // Unlike the request side, the body is printed from BASIC upward, and only when it
                // is not empty.
                if (logLevel.ordinal() >= Level.BASIC.ordinal() && bodyLength > 0) {
                    log(configKey, "%s", Util.decodeOrDefault(bodyData, Util.UTF_8, "Binary data"));
                }
                log(configKey, "<--- END HTTP (%s-byte body)", bodyLength);
                bean.setResponseBody(Util.decodeOrDefault(bodyData, Util.UTF_8, "Binary data"));
                // With a body the record is saved here and the rebuilt response returned at once,
                // so the save further down runs only for a null body or status 204 or 205.
                AgvFeignClient agvFeignClient = AppUtil.getBean(AgvFeignClient.class);
                agvFeignClient.saveAgvCallLog(bean);
                return response.toBuilder().body(bodyData).build();
            } else {
                log(configKey, "<--- END HTTP (%s-byte body)", bodyLength);
            }

            log.debug(JsonUtil.toJson(bean));
            AgvFeignClient agvFeignClient = AppUtil.getBean(AgvFeignClient.class);
            agvFeignClient.saveAgvCallLog(bean);
        }catch (Exception e){
            // Any failure is logged and not rethrown, so saving the call log cannot turn a
            // completed call into an error.
            log.error(e.getMessage(), e);
        }

        return bodyData != null ? response.toBuilder().body(bodyData).build() : response;
    }

    @Override
    protected IOException logIOException(String configKey, Level logLevel, IOException ioe, long elapsedTime) {
        // After Feign's own error lines, the thread's record gets the stack trace as response
        // body, FAIL and status 500 (though no HTTP status was received), then is saved; the
        // exception is returned unchanged for Feign to raise.
        super.logIOException(configKey, logLevel, ioe, elapsedTime);
        StringWriter sw = new StringWriter();
        ioe.printStackTrace(new PrintWriter(sw));
        WmsAgvCallLog bean = (WmsAgvCallLog) AgvFeignThreadContext.getFeignLogBean();
        bean.setResponseBody(sw.toString());
        bean.setCallState(CallStateEnum.FAIL.getCode());
        bean.setRequestStatus(500);
        bean.setDuration(DateUtil.formatBetween(elapsedTime));
        AgvFeignClient agvFeignClient = AppUtil.getBean(AgvFeignClient.class);
        agvFeignClient.saveAgvCallLog(bean);
        return ioe;
    }

    protected static String methodTag(String configKey) {
        // Turns a key like "AgvFeignClient#createOne(CreateAgvTask)" into
        // "[%s][AgvFeignClient#createOne] ", the first %s being filled later with the log id; a
        // key without '(' makes substring throw, which log catches.
        return new StringBuilder().append("[%s]").append('[').append(configKey.substring(0, configKey.indexOf('(')))
                .append("] ").toString();
    }

    protected void log(String configKey, String format, Object... args) {
        try {
            if (log.isDebugEnabled()) {
                // The log id is inserted as the first argument to match methodTag's leading %s,
                // and nothing is formatted unless debug logging is on.
                log.debug(String.format(methodTag(configKey) + format, ArrayUtil.insert(args, 0, AgvFeignThreadContext.getFeignLogId())));
            }
        } catch (Exception e) {
            log.error("异常日志记录失败 >>> ", e);
        }
    }

}
