/*
 * Carries the status callback for a single transport order: ids, order kind and state, source and
 * target bins, the assigned and expected robot, progress flags, fault details and timestamps.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package com.branovik.agv.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@Data
@Accessors(chain = true)
public class AgvCallbackRequest implements Serializable {
    /**
     * The version is fixed, so serialized instances stay readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 运单编号
     */
    @ApiModelProperty(value = "运单编号",required = true)
    @NotNull
    private String id;

    /**
     * 运单类型
     */
    @ApiModelProperty(value = "运单类型",required = true)
    @NotNull
    private String kind;

    /**
     * 运单状态
     */
    @ApiModelProperty(value = "运单状态",required = true)
    @NotNull
    private String status;

    /**
     * 起始库位
     */
    @ApiModelProperty(value = "起始库位",required = true)
    @NotNull
    private String fromBin;

    /**
     * 目标库位
     */
    @ApiModelProperty(value = "目标库位",required = true)
    @NotNull
    private String toBin;

    /**
     * 机器人名称
     */
    @ApiModelProperty(value = "机器人名称",required = true)
    @NotNull
    private String robotName;

    /**
     * 期望的agv机器人名称
     */
    @ApiModelProperty(value = "期望的agv机器人名称",required = true)
    @NotNull
    private String expectedRobot;

    /**
     * 在库口
     */
    @ApiModelProperty(value ="在库口",required = false)
    private Boolean atPort;

    /**
     * 已取货
     */
    @ApiModelProperty("已取货")
    private Boolean loaded;

    /**
     * 已放货
     */
    @ApiModelProperty("已放货")
    private Boolean unloaded;

    /**
     * 故障编码
     */
    @ApiModelProperty(value = "故障编码",required = false)
    private String errCode;

    /**
     * 故障描述
     */
    @ApiModelProperty(value = "故障描述",required = false)
    private String errMsg;

    /**
     * 最后修改时间
     */
    @ApiModelProperty(value ="最后修改时间",required = false)
    private String modifiedOn;

    /**
     * 运单完成时间
     */
    @ApiModelProperty(value ="运单完成时间",required = false)
    private String doneOn;
    /**
     * 出库单id
     */
    @ApiModelProperty("出库单id")
    private String sourceOrderId;
}
