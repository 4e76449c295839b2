/*
 * Maps one row of WMS_AGV_TASK_DETAIL to a MyBatis-Plus entity that is also read and written as
 * JSON. Each row carries a sub-task code, start and target points, robot name, pick and drop
 * flags, status, kind, container code and the id of a parent record in TASK_ID_. Values move only
 * through the getters and setters, with column names set on the fields and JSON names set on the
 * fields and on most setters. Equality, hashing and the text form all use the same fourteen fields
 * declared here, in the same order, so objects that compare equal also hash alike. Nothing
 * inherited from AutoFillModel takes part in them.
 */
package com.branovik.agv.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.AutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

/**
 * <pre>
 * 描述：WmsAgvTaskDetail实体对象
 * </pre>
 */
@TableName("WMS_AGV_TASK_DETAIL")
@ApiModel(value = "WmsAgvTaskDetail对象", description = "AGV任务明细")
public class WmsAgvTaskDetail extends AutoFillModel<WmsAgvTaskDetail> {
    /**
     * Fixed so Java serialization does not work out a version from the class shape; adding or
     * removing fields keeps older serialized forms readable, with absent fields left at their
     * defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;
    /**
     * 子任务编号
     */
    @TableField(value = "SUB_TASK_CODE_")
    @ApiModelProperty(value = "子任务编号")
    @JsonProperty("subTaskCode")
    private String subTaskCode;
    /**
     * 起始点位
     */
    @TableField(value = "FROM_POINT_")
    @ApiModelProperty(value = "起始点位")
    @JsonProperty("fromPoint")
    private String fromPoint;

    /**
     * 目标点位
     */
    @TableField(value = "TO_POINT_")
    @ApiModelProperty(value = "目标点位")
    @JsonProperty("toPoint")
    private String toPoint;

    /**
     * 结束时间
     */
    @TableField(value = "FINISHED_TIME_")
    @ApiModelProperty(value = "结束时间")
    @JsonProperty("finishedTime")
    private LocalDateTime finishedTime;
    /**
     * 创建者名称
     */
    @TableField(value = "CREATOR_NAME_")
    @ApiModelProperty(value = "创建者名称")
    @JsonProperty("creatorName")
    private String creatorName;
    /**
     * 更新者名称
     */
    @TableField(value = "UPDATER_NAME_")
    @ApiModelProperty(value = "更新者名称")
    @JsonProperty("updaterName")
    private String updaterName;
    /**
     * AGV名称
     */
    @TableField(value = "ROBOT_NAME_")
    @ApiModelProperty(value = "AGV名称")
    @JsonProperty("robotName")
    private String robotName;
    /**
     * 已取货
     */
    @TableField(value = "LOADED_")
    @ApiModelProperty(value = "已取货 Y")
    @JsonProperty("loaded")
    private String loaded;
    /**
     * 已放货
     */
    @TableField("UNLOADED_")
    @ApiModelProperty(value = "已放货 Y")
    @JsonProperty("unloaded")
    private String unloaded;
    /**
     * 任务状态
     */
    @TableField("TASK_STATUS_")
    @ApiModelProperty(value = "任务状态")
    @JsonProperty("taskStatus")
    private String taskStatus;
    /**
     * 运单类型
     */
    @TableField(value = "KIND_")
    @ApiModelProperty(value = "运单类型")
    @JsonProperty("kind")
    private String kind;

    /**
     * 父任务id
     */
    @TableField(value = "TASK_ID_")
    @ApiModelProperty(value = "父任务id")
    @JsonProperty("taskId")
    private String taskId;
    /**
     * 容器号
     */
    @TableField(value = "CONTAINER_CODE_")
    @ApiModelProperty(value = "容器号")
    private String containerCode;

    /**
     * The key column ID_ uses IdType.ASSIGN_ID, so MyBatis-Plus fills the id on insert only when
     * it is still null; an id set beforehand is kept.
     */
    public String getId() {
        return id;
    }

    public String getSubTaskCode() {
        return subTaskCode;
    }

    public String getFromPoint() {
        return fromPoint;
    }

    public String getToPoint() {
        return toPoint;
    }

    /**
     * LocalDateTime has no zone or offset, so the value is stored and read back as plain
     * wall-clock time.
     */
    public LocalDateTime getFinishedTime() {
        return finishedTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getUpdaterName() {
        return updaterName;
    }

    public String getRobotName() {
        return robotName;
    }

    /**
     * LOADED_ and UNLOADED_ are held as strings, not booleans; the API docs name Y as the set
     * value, so callers compare text rather than test a flag.
     */
    public String getLoaded() {
        return loaded;
    }

    public String getUnloaded() {
        return unloaded;
    }

    /**
     * Status and kind are free strings with no check here, so any text given is stored as it is.
     */
    public String getTaskStatus() {
        return taskStatus;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Links this detail to its parent by id only; the field is a plain String, so getting the
     * parent record needs a separate lookup.
     */
    public String getTaskId() {
        return taskId;
    }

    public String getContainerCode() {
        return containerCode;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("subTaskCode")
    public void setSubTaskCode(String subTaskCode) {
        this.subTaskCode = subTaskCode;
    }

    @JsonProperty("fromPoint")
    public void setFromPoint(String fromPoint) {
        this.fromPoint = fromPoint;
    }

    @JsonProperty("toPoint")
    public void setToPoint(String toPoint) {
        this.toPoint = toPoint;
    }

    @JsonProperty("finishedTime")
    public void setFinishedTime(LocalDateTime finishedTime) {
        this.finishedTime = finishedTime;
    }

    @JsonProperty("creatorName")
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @JsonProperty("updaterName")
    public void setUpdaterName(String updaterName) {
        this.updaterName = updaterName;
    }

    @JsonProperty("robotName")
    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    @JsonProperty("loaded")
    public void setLoaded(String loaded) {
        this.loaded = loaded;
    }

    @JsonProperty("unloaded")
    public void setUnloaded(String unloaded) {
        this.unloaded = unloaded;
    }

    @JsonProperty("taskStatus")
    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    @JsonProperty("kind")
    public void setKind(String kind) {
        this.kind = kind;
    }

    @JsonProperty("taskId")
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * With no annotation, the JSON key follows this method's bean name, so renaming the method
     * changes the key.
     */
    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    @Override
    public boolean equals(final Object o) {
        // The same reference returns true at once, without walking the fields.
        if (o == this) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof WmsAgvTaskDetail)) return false;
        final WmsAgvTaskDetail other = (WmsAgvTaskDetail) o;
        // The other object is asked, so a subclass that overrides canEqual can refuse to equal a
        // plain WmsAgvTaskDetail, and equals stays symmetric both ways.
        if (!other.canEqual(this)) return false;
        // Each field is compared null-safely: two nulls match, a null against a value does not,
        // and otherwise the value's own equals decides. The first mismatch returns false.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$subTaskCode = this.getSubTaskCode();
        final Object other$subTaskCode = other.getSubTaskCode();
        if (this$subTaskCode == null ? other$subTaskCode != null : !this$subTaskCode.equals(other$subTaskCode))
            return false;
        final Object this$fromPoint = this.getFromPoint();
        final Object other$fromPoint = other.getFromPoint();
        if (this$fromPoint == null ? other$fromPoint != null : !this$fromPoint.equals(other$fromPoint)) return false;
        final Object this$toPoint = this.getToPoint();
        final Object other$toPoint = other.getToPoint();
        if (this$toPoint == null ? other$toPoint != null : !this$toPoint.equals(other$toPoint)) return false;
        // LocalDateTime equality needs the date and the time to match down to the nanosecond.
        final Object this$finishedTime = this.getFinishedTime();
        final Object other$finishedTime = other.getFinishedTime();
        if (this$finishedTime == null ? other$finishedTime != null : !this$finishedTime.equals(other$finishedTime))
            return false;
        final Object this$creatorName = this.getCreatorName();
        final Object other$creatorName = other.getCreatorName();
        if (this$creatorName == null ? other$creatorName != null : !this$creatorName.equals(other$creatorName))
            return false;
        final Object this$updaterName = this.getUpdaterName();
        final Object other$updaterName = other.getUpdaterName();
        if (this$updaterName == null ? other$updaterName != null : !this$updaterName.equals(other$updaterName))
            return false;
        final Object this$robotName = this.getRobotName();
        final Object other$robotName = other.getRobotName();
        if (this$robotName == null ? other$robotName != null : !this$robotName.equals(other$robotName)) return false;
        final Object this$loaded = this.getLoaded();
        final Object other$loaded = other.getLoaded();
        if (this$loaded == null ? other$loaded != null : !this$loaded.equals(other$loaded)) return false;
        final Object this$unloaded = this.getUnloaded();
        final Object other$unloaded = other.getUnloaded();
        if (this$unloaded == null ? other$unloaded != null : !this$unloaded.equals(other$unloaded)) return false;
        final Object this$taskStatus = this.getTaskStatus();
        final Object other$taskStatus = other.getTaskStatus();
        if (this$taskStatus == null ? other$taskStatus != null : !this$taskStatus.equals(other$taskStatus))
            return false;
        final Object this$kind = this.getKind();
        final Object other$kind = other.getKind();
        if (this$kind == null ? other$kind != null : !this$kind.equals(other$kind)) return false;
        final Object this$taskId = this.getTaskId();
        final Object other$taskId = other.getTaskId();
        if (this$taskId == null ? other$taskId != null : !this$taskId.equals(other$taskId)) return false;
        final Object this$containerCode = this.getContainerCode();
        final Object other$containerCode = other.getContainerCode();
        if (this$containerCode == null ? other$containerCode != null : !this$containerCode.equals(other$containerCode))
            return false;
        // Reached only when all fourteen fields match.
        return true;
    }

    /**
     * Kept separate from equals so subclasses can narrow which types they accept; a subclass that
     * adds fields would override both methods.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WmsAgvTaskDetail;
    }

    @Override
    public int hashCode() {
        // 59 multiplies the running result before each field is added, and 43 stands in for a null
        // field, so a null and an empty string (hash 0) give different results. With every field
        // null, the value goes 1, then 1*59+43=102, then 102*59+43=6061, and so on; int overflow
        // just wraps.
        final int PRIME = 59;
        int result = 1;
        // Fields are fed in the same order and set as in equals. Because the hash depends on
        // fields that setters can change, changing one while the object is in a hash-based set or
        // used as a map key leaves it in a stale bucket.
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $subTaskCode = this.getSubTaskCode();
        result = result * PRIME + ($subTaskCode == null ? 43 : $subTaskCode.hashCode());
        final Object $fromPoint = this.getFromPoint();
        result = result * PRIME + ($fromPoint == null ? 43 : $fromPoint.hashCode());
        final Object $toPoint = this.getToPoint();
        result = result * PRIME + ($toPoint == null ? 43 : $toPoint.hashCode());
        final Object $finishedTime = this.getFinishedTime();
        result = result * PRIME + ($finishedTime == null ? 43 : $finishedTime.hashCode());
        final Object $creatorName = this.getCreatorName();
        result = result * PRIME + ($creatorName == null ? 43 : $creatorName.hashCode());
        final Object $updaterName = this.getUpdaterName();
        result = result * PRIME + ($updaterName == null ? 43 : $updaterName.hashCode());
        final Object $robotName = this.getRobotName();
        result = result * PRIME + ($robotName == null ? 43 : $robotName.hashCode());
        final Object $loaded = this.getLoaded();
        result = result * PRIME + ($loaded == null ? 43 : $loaded.hashCode());
        final Object $unloaded = this.getUnloaded();
        result = result * PRIME + ($unloaded == null ? 43 : $unloaded.hashCode());
        final Object $taskStatus = this.getTaskStatus();
        result = result * PRIME + ($taskStatus == null ? 43 : $taskStatus.hashCode());
        final Object $kind = this.getKind();
        result = result * PRIME + ($kind == null ? 43 : $kind.hashCode());
        final Object $taskId = this.getTaskId();
        result = result * PRIME + ($taskId == null ? 43 : $taskId.hashCode());
        final Object $containerCode = this.getContainerCode();
        result = result * PRIME + ($containerCode == null ? 43 : $containerCode.hashCode());
        return result;
    }

    /**
     * Writes the fourteen fields in declaration order and prints null for unset ones; inherited
     * fields are not included.
     */
    public String toString() {
        return "WmsAgvTaskDetail(id=" + this.getId() + ", subTaskCode=" + this.getSubTaskCode() + ", fromPoint=" + this.getFromPoint() + ", toPoint=" + this.getToPoint() + ", finishedTime=" + this.getFinishedTime() + ", creatorName=" + this.getCreatorName() + ", updaterName=" + this.getUpdaterName() + ", robotName=" + this.getRobotName() + ", loaded=" + this.getLoaded() + ", unloaded=" + this.getUnloaded() + ", taskStatus=" + this.getTaskStatus() + ", kind=" + this.getKind() + ", taskId=" + this.getTaskId() + ", containerCode=" + this.getContainerCode() + ")";
    }
}
