/*
 * Maps one row of WMS_AGV_CALL_LOG through MyBatis-Plus, recording a single call between WMS and
 * WCS with its URL, bodies, status, direction, outcome, retry count and duration. The id is filled
 * by the ASSIGN_ID strategy on insert when unset. Getters come from Lombok, while setters are
 * written by hand to return this so calls can be chained, each bound to the same JSON name as its
 * getter. Lombok's @EqualsAndHashCode defaults to callSuper false, so equality compares only
 * fields declared here and ignores inherited ones.
 */
package com.branovik.agv.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.AutoFillModelExtend;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * agv,wcs调用日志实体类
 */
@TableName("WMS_AGV_CALL_LOG")
@ApiModel(value = "WmsAgvCallLog对象", description = "AGV调用日志")
@EqualsAndHashCode
@Accessors(chain = true)
public class WmsAgvCallLog extends AutoFillModelExtend<WmsAgvCallLog> {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @Getter
    @JsonProperty("id")
    private String id;

    /**
     * 任务编码
     */
    @ApiModelProperty(value = "任务编码")
    @TableField("WMS_TASK_CODE")
    @Getter
    @JsonProperty("wmsTaskCode")
    private String wmsTaskCode;

    /**
     * 接口描述
     */
    @ApiModelProperty(value = "接口描述")
    @TableField("METHOD_DESC")
    @Getter
    @JsonProperty("methodDesc")
    private String methodDesc;

    /**
     * 请求体
     */
    @ApiModelProperty(value = "请求体")
    @TableField("REQUEST_BODY")
    @Getter
    @JsonProperty("requestBody")
    private String requestBody;

    /**
     * 响应体
     */
    @ApiModelProperty(value = "响应体")
    @TableField("RESPONSE_BODY")
    @Getter
    @JsonProperty("responseBody")
    private String responseBody;

    /**
     * 请求状态:1:已调用接口、2:执行、3:执行完成
     */
    @ApiModelProperty(value = "请求状态")
    @TableField("REQUEST_STATUS")
    @Getter
    @JsonProperty("requestStatus")
    private Integer requestStatus;

    /**
     * 调用方向
     */
    @ApiModelProperty(value = "调用方向，IN：WCS回调，OUT：WMS调用WCS")
    @TableField("CALL_TYPE")
    @Getter
    @JsonProperty("callType")
    private String callType;

    /**
     * 请求地址
     */
    @ApiModelProperty(value = "请求地址")
    @TableField("REQUEST_URL")
    @Getter
    @JsonProperty("requestUrl")
    private String requestUrl;

    /**
     * 回调状态
     */
    @ApiModelProperty(value = "回调状态：SUCCESS成功，FAIL失败")
    @TableField("CALL_STATE")
    @Getter
    @JsonProperty("callState")
    private String callState;

    /**
     * 重调次数
     */
    @ApiModelProperty(value = "重调次数")
    @TableField("RETRY_TIMES")
    @Getter
    @JsonProperty("retryTimes")
    private Integer retryTimes = 0;

    @TableField("DURATION_")
    @ApiModelProperty("耗时")
    @Getter
    @Setter
    private String duration;

    /**
     * Prints every field declared here, including the full request and response bodies, but none
     * inherited from AutoFillModelExtend.
     */
    @Override
    public String toString() {
        return "WmsAgvCallLog{id=" + id + ", wmsTaskCode=" + wmsTaskCode + ", methodDesc=" + methodDesc
                + ", requestBody=" + requestBody + ", responseBody=" + responseBody + ", requestStatus=" + requestStatus
                + ", callType=" + callType + ", requestUrl=" + requestUrl + ", callState=" + callState + ", retryTimes="
                + retryTimes + ", duration=" + duration + "}";
    }

    @JsonProperty("id")
    public WmsAgvCallLog setId(String id) {
        this.id = id;
        return this;
    }

    @JsonProperty("wmsTaskCode")
    public WmsAgvCallLog setWmsTaskCode(String wmsTaskCode) {
        this.wmsTaskCode = wmsTaskCode;
        return this;
    }

    @JsonProperty("methodDesc")
    public WmsAgvCallLog setMethodDesc(String methodDesc) {
        this.methodDesc = methodDesc;
        return this;
    }

    @JsonProperty("requestBody")
    public WmsAgvCallLog setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @JsonProperty("responseBody")
    public WmsAgvCallLog setResponseBody(String responseBody) {
        this.responseBody = responseBody;
        return this;
    }

    @JsonProperty("requestStatus")
    public WmsAgvCallLog setRequestStatus(Integer requestStatus) {
        this.requestStatus = requestStatus;
        return this;
    }

    @JsonProperty("callType")
    public WmsAgvCallLog setCallType(String callType) {
        this.callType = callType;
        return this;
    }

    @JsonProperty("requestUrl")
    public WmsAgvCallLog setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    @JsonProperty("callState")
    public WmsAgvCallLog setCallState(String callState) {
        this.callState = callState;
        return this;
    }

    /**
     * The field starts at 0, but passing null here replaces that default with null.
     */
    @JsonProperty("retryTimes")
    public WmsAgvCallLog setRetryTimes(Integer retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

}
