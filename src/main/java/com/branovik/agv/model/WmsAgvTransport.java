/*
 * Maps one row of WMS_AGV_TRANSPORT to a MyBatis-Plus entity that is also read and written as
 * JSON. Each row holds a scanned container number, start and target areas and points, a step note,
 * project and warehouse ids, creator and updater names, and a type. Values move only through the
 * getters and setters. The warehouse id is read from the table but never written back by
 * MyBatis-Plus inserts or updates. Equality, hashing and the text form all use the same twelve
 * fields declared here, in the same order, leaving inherited ones out.
 */
package com.branovik.agv.model;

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

/**
 * <pre>
 * 描述：WmsAgvTransport实体对象
 * </pre>
 */
@TableName("WMS_AGV_TRANSPORT")
@ApiModel(value = "WmsAgvTransport对象", description = "WMSAGV搬运任务表")
@SequenceNumber(alias = "agvTransportCode")
public class WmsAgvTransport extends AutoFillModelExtend<WmsAgvTransport> {
    /**
     * Fixed so Java serialization keeps this version number as fields change, instead of working
     * one out from the class shape.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_UUID)
    @JsonProperty("id")
    private String id;
    /**
     * 容器号(扫码值)
     */
    @TableField(value = "CONTAINER_NO_")
    @ApiModelProperty(value = "容器号(扫码值)")
    @JsonProperty("containerNo")
    private String containerNo;
    /**
     * 起始区域
     */
    @TableField(value = "FROM_AREA_")
    @ApiModelProperty(value = "起始区域")
    @JsonProperty("fromArea")
    private String fromArea;
    /**
     * 起始点位
     */
    @TableField(value = "FROM_POINT_")
    @ApiModelProperty(value = "起始点位")
    @JsonProperty("fromPoint")
    private String fromPoint;
    /**
     * 目标区域
     */
    @TableField(value = "TO_AREA_")
    @ApiModelProperty(value = "目标区域")
    @JsonProperty("toArea")
    private String toArea;
    /**
     * 目标点位
     */
    @TableField(value = "TO_POINT_")
    @ApiModelProperty(value = "目标点位")
    @JsonProperty("toPoint")
    private String toPoint;
    /**
     * 执行步骤说明
     */
    @TableField(value = "COMMENT_")
    @ApiModelProperty(value = "执行步骤说明")
    @JsonProperty("comment")
    private String comment;
    /**
     * 项目id
     */
    @TableField(value = "PROJECT_ID_")
    @ApiModelProperty(value = "项目id")
    @JsonProperty("projectId")
    private String projectId;
    /**
     * 仓库id
     */
    @TableField(value = "WHCENTER_ID_", updateStrategy = FieldStrategy.NEVER, insertStrategy = FieldStrategy.NEVER
            , select = true)
    @ApiModelProperty(value = "仓库id")
    @JsonProperty("whcenterId")
    private String whcenterId;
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
     * 类型
     */
    @TableField(value = "TYPE_")
    @ApiModelProperty(value = "任务类型")
    @JsonProperty("type")
    private String type;

    /**
     * ID_ uses IdType.ASSIGN_UUID, so MyBatis-Plus puts a generated UUID string into a null id on
     * insert and keeps any id set beforehand. This differs from the ASSIGN_ID key used by
     * WmsAgvTaskDetail.
     */
    public String getId() {
        return id;
    }

    /**
     * Holds the scanned value as given; nothing here trims or checks it.
     */
    public String getContainerNo() {
        return containerNo;
    }

    /**
     * Area and point are separate columns for both start and target, and nothing here checks that
     * a point lies in its area.
     */
    public String getFromArea() {
        return fromArea;
    }

    public String getFromPoint() {
        return fromPoint;
    }

    public String getToArea() {
        return toArea;
    }

    public String getToPoint() {
        return toPoint;
    }

    /**
     * Maps to COMMENT_ and holds free text describing the execution steps.
     */
    public String getComment() {
        return comment;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * WHCENTER_ID_ has insertStrategy and updateStrategy NEVER with select true. MyBatis-Plus
     * reads it on queries but leaves it out of the insert and update statements it builds, so a
     * value set through the setter is not saved by them.
     */
    public String getWhcenterId() {
        return whcenterId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getUpdaterName() {
        return updaterName;
    }

    /**
     * Free string in TYPE_, with no check on what values are allowed.
     */
    public String getType() {
        return type;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("containerNo")
    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    @JsonProperty("fromArea")
    public void setFromArea(String fromArea) {
        this.fromArea = fromArea;
    }

    @JsonProperty("fromPoint")
    public void setFromPoint(String fromPoint) {
        this.fromPoint = fromPoint;
    }

    @JsonProperty("toArea")
    public void setToArea(String toArea) {
        this.toArea = toArea;
    }

    @JsonProperty("toPoint")
    public void setToPoint(String toPoint) {
        this.toPoint = toPoint;
    }

    @JsonProperty("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }

    @JsonProperty("projectId")
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Accepted from JSON and kept in memory, but MyBatis-Plus writes skip it because of the NEVER
     * strategies on the field.
     */
    @JsonProperty("whcenterId")
    public void setWhcenterId(String whcenterId) {
        this.whcenterId = whcenterId;
    }

    @JsonProperty("creatorName")
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @JsonProperty("updaterName")
    public void setUpdaterName(String updaterName) {
        this.updaterName = updaterName;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(final Object o) {
        // A reference to the same object returns true straight away.
        if (o == this) return true;
        // instanceof fails for null as well as for other types.
        if (!(o instanceof WmsAgvTransport)) return false;
        final WmsAgvTransport other = (WmsAgvTransport) o;
        // Asking the other side lets a subclass that overrides canEqual decline, so a.equals(b)
        // and b.equals(a) agree.
        if (!other.canEqual(this)) return false;
        // Each pair is compared null-safely: both null match, one null does not, and otherwise
        // equals decides. The first difference ends the walk.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$containerNo = this.getContainerNo();
        final Object other$containerNo = other.getContainerNo();
        if (this$containerNo == null ? other$containerNo != null : !this$containerNo.equals(other$containerNo))
            return false;
        final Object this$fromArea = this.getFromArea();
        final Object other$fromArea = other.getFromArea();
        if (this$fromArea == null ? other$fromArea != null : !this$fromArea.equals(other$fromArea)) return false;
        final Object this$fromPoint = this.getFromPoint();
        final Object other$fromPoint = other.getFromPoint();
        if (this$fromPoint == null ? other$fromPoint != null : !this$fromPoint.equals(other$fromPoint)) return false;
        final Object this$toArea = this.getToArea();
        final Object other$toArea = other.getToArea();
        if (this$toArea == null ? other$toArea != null : !this$toArea.equals(other$toArea)) return false;
        final Object this$toPoint = this.getToPoint();
        final Object other$toPoint = other.getToPoint();
        if (this$toPoint == null ? other$toPoint != null : !this$toPoint.equals(other$toPoint)) return false;
        final Object this$comment = this.getComment();
        final Object other$comment = other.getComment();
        if (this$comment == null ? other$comment != null : !this$comment.equals(other$comment)) return false;
        final Object this$projectId = this.getProjectId();
        final Object other$projectId = other.getProjectId();
        if (this$projectId == null ? other$projectId != null : !this$projectId.equals(other$projectId)) return false;
        // Compared like every other field, even though MyBatis-Plus never writes it, so two
        // objects with different in-memory warehouse ids are unequal.
        final Object this$whcenterId = this.getWhcenterId();
        final Object other$whcenterId = other.getWhcenterId();
        if (this$whcenterId == null ? other$whcenterId != null : !this$whcenterId.equals(other$whcenterId))
            return false;
        final Object this$creatorName = this.getCreatorName();
        final Object other$creatorName = other.getCreatorName();
        if (this$creatorName == null ? other$creatorName != null : !this$creatorName.equals(other$creatorName))
            return false;
        final Object this$updaterName = this.getUpdaterName();
        final Object other$updaterName = other.getUpdaterName();
        if (this$updaterName == null ? other$updaterName != null : !this$updaterName.equals(other$updaterName))
            return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        // Reached only when all twelve fields match.
        return true;
    }

    /**
     * Overridden together with equals by any subclass that wants its own equality rules.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WmsAgvTransport;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as WmsAgvTaskDetail: multiply by 59, then add the field's hash, or
        // 43 for null. With id "a" (hash 97) and containerNo null, the value goes 1, then
        // 1*59+97=156, then 156*59+43=9247; int overflow wraps.
        final int PRIME = 59;
        int result = 1;
        // The order follows equals field for field. Changing a field while the object is a key in
        // a hash-based map or set moves its hash away from the bucket where it was stored.
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $containerNo = this.getContainerNo();
        result = result * PRIME + ($containerNo == null ? 43 : $containerNo.hashCode());
        final Object $fromArea = this.getFromArea();
        result = result * PRIME + ($fromArea == null ? 43 : $fromArea.hashCode());
        final Object $fromPoint = this.getFromPoint();
        result = result * PRIME + ($fromPoint == null ? 43 : $fromPoint.hashCode());
        final Object $toArea = this.getToArea();
        result = result * PRIME + ($toArea == null ? 43 : $toArea.hashCode());
        final Object $toPoint = this.getToPoint();
        result = result * PRIME + ($toPoint == null ? 43 : $toPoint.hashCode());
        final Object $comment = this.getComment();
        result = result * PRIME + ($comment == null ? 43 : $comment.hashCode());
        final Object $projectId = this.getProjectId();
        result = result * PRIME + ($projectId == null ? 43 : $projectId.hashCode());
        final Object $whcenterId = this.getWhcenterId();
        result = result * PRIME + ($whcenterId == null ? 43 : $whcenterId.hashCode());
        final Object $creatorName = this.getCreatorName();
        result = result * PRIME + ($creatorName == null ? 43 : $creatorName.hashCode());
        final Object $updaterName = this.getUpdaterName();
        result = result * PRIME + ($updaterName == null ? 43 : $updaterName.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        return result;
    }

    /**
     * Lists the twelve fields in declaration order and prints null for unset ones; inherited
     * fields are not shown.
     */
    public String toString() {
        return "WmsAgvTransport(id=" + this.getId() + ", containerNo=" + this.getContainerNo() + ", fromArea=" + this.getFromArea() + ", fromPoint=" + this.getFromPoint() + ", toArea=" + this.getToArea() + ", toPoint=" + this.getToPoint() + ", comment=" + this.getComment() + ", projectId=" + this.getProjectId() + ", whcenterId=" + this.getWhcenterId() + ", creatorName=" + this.getCreatorName() + ", updaterName=" + this.getUpdaterName() + ", type=" + this.getType() + ")";
    }
}
