/*
 * Maps one row of the WMS_AGV_TASK table to a MyBatis-Plus entity that is also read and written as
 * JSON under the property names given by @JsonProperty. Each field is bound to its column by
 * @TableField, and the inherited AutoFillModelExtend base supplies the remaining row handling. The
 * class-level @SequenceNumber ties the taskCode field to the alias agvTaskCode. Lombok @Data
 * generates the accessors, and with callSuper set to false equals and hashCode compare only the
 * fields declared here, not those of the base class.
 */
package com.branovik.agv.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.entity.AutoFillModelExtend;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * <p>
 * WMSAGV任务表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("WMS_AGV_TASK")
@ApiModel(value = "WmsAgvTask对象", description = "WMSAGV任务表")
@SequenceNumber(alias = "agvTaskCode", fieldName = "taskCode")
public class WmsAgvTask extends AutoFillModelExtend<WmsAgvTask> {
    private static final long serialVersionUID = 1L;

    /**
     * Y and N are the flag values kept in the loaded and unloaded columns.
     */
    public static final String Y = "Y";
    public static final String N = "N";

    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus generates the key on insert when id is still null, so
     * callers need not set it before saving.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    @ApiModelProperty("任务类型：单个任务:single，巷道任务:channel")
    @TableField("TASK_TYPE_")
    private String taskType;

    /**
     * fill = INSERT marks this column for the insert-time fill handler, and the NOT_NULL update
     * strategy leaves it out of any update where the field is null, so saving a partly filled
     * entity does not clear an existing code.
     */
    @ApiModelProperty("运单编码不可重复")
    @TableField(value = "TASK_CODE_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT)
    @JsonProperty("taskCode")
    private String taskCode;

    @ApiModelProperty("容器号(扫码值)")
    @TableField("CONTAINER_NO_")
    @JsonProperty("containerNo")
    private String containerNo;

    @ApiModelProperty("起始区域")
    @TableField("FROM_AREA_")
    @JsonProperty("fromArea")
    private String fromArea;

    @ApiModelProperty("起始点位")
    @TableField("FROM_POINT_")
    @JsonProperty("fromPoint")
    private String fromPoint;

    @ApiModelProperty("目标区域")
    @TableField("TO_AREA_")
    @JsonProperty("toArea")
    private String toArea;

    @ApiModelProperty("目标点位")
    @TableField("TO_POINT_")
    @JsonProperty("toPoint")
    private String toPoint;

    @ApiModelProperty("执行步骤")
    @TableField("EXECUTE_STEP_")
    @JsonProperty("executeStep")
    private String executeStep;

    @ApiModelProperty("执行步骤说明")
    @TableField("COMMENT_")
    @JsonProperty("comment")
    private String comment;

    /**
     * The status is a string column, so checks against it must compare text values rather than
     * integers.
     */
    @ApiModelProperty("任务状态 0 - 未开始；7 - 未开始；8 - 进行中；9 - 结束 -1 取消")
    @TableField("TASK_STATUS_")
    @JsonProperty("taskStatus")
    private String taskStatus;

    @ApiModelProperty("结束时间")
    @TableField("FINISHED_TIME_")
    @JsonProperty("finishedTime")
    private LocalDateTime finishedTime;

    @ApiModelProperty("项目id")
    @TableField("PROJECT_ID_")
    @JsonProperty("projectId")
    private String projectId;

    /**
     * Both strategies set to NEVER keep this column out of every insert and update issued through
     * the entity, so the value here is only what a select reads back.
     */
    @ApiModelProperty("仓库id")
    @TableField(value = "WHCENTER_ID_", updateStrategy = FieldStrategy.NEVER, insertStrategy = FieldStrategy.NEVER, select = true)
    @JsonProperty("whcenterId")
    private String whcenterId;

    @ApiModelProperty("创建者名称")
    @TableField("CREATOR_NAME_")
    @JsonProperty("creatorName")
    private String creatorName;

    @ApiModelProperty("更新者名称")
    @TableField("UPDATER_NAME_")
    @JsonProperty("updaterName")
    private String updaterName;

    @ApiModelProperty("WMS业务单号 如搬运单号")
    @TableField("WMS_BIZ_ORDER_NO_")
    @JsonProperty("wmsBizOrderNo")
    private String wmsBizOrderNo;

    @ApiModelProperty("推送状态")
    @TableField("PUSH_STATUS_")
    @JsonProperty("pushStatus")
    private Integer pushStatus;

    @ApiModelProperty("推送错误编码")
    @TableField("ERROR_CODE_")
    @JsonProperty("errorCode")
    private String errorCode;

    @ApiModelProperty("推送错误消息")
    @TableField("ERROR_MESSAGE_")
    @JsonProperty("errorMessage")
    private String errorMessage;

    /**
     * A new object starts at priority 1, so an insert sends 1 unless the caller sets something
     * else.
     */
    @ApiModelProperty("优先级")
    @TableField("PRIORITY")
    @JsonProperty("priority")
    private Integer priority=1;

    @ApiModelProperty("推送时间")
    @TableField("PUSHED_TIME_")
    @JsonProperty("pushedTime")
    private LocalDateTime pushedTime;

    @ApiModelProperty("取消原因")
    @TableField("CANCEL_CAUSE")
    @JsonProperty("cancelCause")
    private String cancelCause;

    @ApiModelProperty("AGV名称")
    @TableField("ROBOT_NAME_")
    @JsonProperty("robotName")
    private String robotName;

    @ApiModelProperty("期望的agv名称")
    @TableField("EXPECTED_ROBOT_")
    @JsonProperty("expectedRobot")
    private String expectedRobot;

    /**
     * Starting at N rather than null means a newly built task records no pickup until this is set
     * to Y; unloaded below follows the same rule for drop-off.
     */
    @ApiModelProperty("已取货 Y")
    @TableField("LOADED_")
    @JsonProperty("loaded")
    private String loaded = N;

    @ApiModelProperty("已放货 Y")
    @TableField("UNLOADED_")
    @JsonProperty("unloaded")
    private String unloaded = N;

    @ApiModelProperty("搬运任务id")
    @TableField("TRANSPORT_ID_")
    @JsonProperty("transportId")
    private String transportId;
    
    @TableField("KIND_")
    @ApiModelProperty("运单类型:agv接口必要参数")
    private String kind;
    
    @TableField("CHANNEL_CODE_")
    @ApiModelProperty("巷道编号")
    private String channelCode;

}
