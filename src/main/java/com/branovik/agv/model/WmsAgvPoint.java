/*
 * Maps one row of the WMS_AGV_POINT table to an object that MyBatis-Plus reads and writes, and
 * that Jackson serializes under the camelCase names given by JsonProperty. Lombok generates
 * accessors, equals, hashCode and toString from all fields. Most fields copy one column directly.
 * The exceptions are the warehouse id, which is read but left out of generated insert and update
 * statements; the creator name, which is filled on insert; and floor and regionCode, which exist
 * only on the object with no column behind them.
 */
package com.branovik.agv.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.AutoFillModelExtend;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
* @Description AGV点位管理
*/
@TableName("WMS_AGV_POINT")
@ApiModel(value = "WmsAgvPoint对象", description = "AGV点位管理")
@Data
public class WmsAgvPoint extends AutoFillModelExtend<WmsAgvPoint> {

    private static final long serialVersionUID = 1L;

    // 1 启用
    public static final int STATUS_ENABLED = 1;
    // 0 禁用
    public static final int STATUS_DISABLED = 0;

    /**
     * ASSIGN_ID lets MyBatis-Plus generate the key on insert when id is still null, so callers
     * need not set it before saving.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private java.lang.String id;

    @ApiModelProperty(value = "点位编号")
    @TableField(value = "CODE_")
    @JsonProperty("code")
    private java.lang.String code;

    @ApiModelProperty(value = "点位名称")
    @TableField(value = "NAME_")
    @JsonProperty("name")
    private java.lang.String name;

    /**
     * The container dimensions are kept as strings, so any size check must parse them first and
     * handle blank or non-numeric text.
     */
    @ApiModelProperty(value = "承载容器长(CM)")
    @TableField(value = "LENGTH_")
    @JsonProperty("length")
    private java.lang.String length;

    @ApiModelProperty(value = "承载容器宽(CM)")
    @TableField(value = "WIDE_")
    @JsonProperty("wide")
    private java.lang.String wide;

    @ApiModelProperty(value = "承载容器高(CM)")
    @TableField(value = "HIGH_")
    @JsonProperty("high")
    private java.lang.String high;

    @ApiModelProperty(value = "伸位")
    @TableField(value = "DEPTH_NUM_")
    @JsonProperty("depthNum")
    private java.lang.Long depthNum;

    @ApiModelProperty(value = "伸位编码")
    @TableField(value = "DEPTH_CODE_")
    @JsonProperty("depthCode")
    private java.lang.String depthCode;

    @ApiModelProperty(value = "是否伸位")
    @TableField(value = "WHETHER_DEPTH_")
    @JsonProperty("whetherDepth")
    private java.lang.Integer whetherDepth;

    @ApiModelProperty(value = "点位类型")
    @TableField(value = "LOCATION_TYPE_")
    @JsonProperty("locationType")
    private java.lang.Long locationType;

    @ApiModelProperty(value = "状态")
    @TableField(value = "ENABLED_")
    @JsonProperty("enabled")
    private java.lang.Integer enabled;

    @ApiModelProperty(value = "区域ID")
    @TableField(value = "REGION_ID_")
    @JsonProperty("regionId")
    private java.lang.String regionId;

    @ApiModelProperty(value = "备注")
    @TableField(value = "REMARK_")
    @JsonProperty("remark")
    private java.lang.String remark;

    /**
     * MyBatis-Plus automatic filling sets this only on insert. NOT_NULL keeps it out of an update
     * unless the value is non-null, so a null here never erases the stored name.
     */
    @TableField(updateStrategy = FieldStrategy.NOT_NULL, value = "CREATOR_NAME_", fill = FieldFill.INSERT, select = true)
    @JsonProperty("creatorName")
    private String creatorName;

    @ApiModelProperty(value = "使用状态")
    @TableField(value = "USAGE_STATUS_")
    @JsonProperty("usageStatus")
    private java.lang.String usageStatus;

    @ApiModelProperty(value = "载货状态")
    @TableField(value = "LOAD_STATUS_")
    @JsonProperty("loadStatus")
    private java.lang.String loadStatus;

    @ApiModelProperty(value = "容器编码")
    @TableField(value = "LPN_NO_")
    @JsonProperty("lpnNo")
    private java.lang.String lpnNo;

    /**
     * Both strategies are NEVER, so generated insert and update statements skip this column while
     * selects still return it. Setting it on the object changes nothing in the table.
     */
    @ApiModelProperty(value = "仓库id")
    @TableField(value = "WHCENTER_ID_", updateStrategy = FieldStrategy.NEVER, insertStrategy = FieldStrategy.NEVER, select = true)
    @JsonProperty("whcenterId")
    private java.lang.String whcenterId;

    /**
     * exist = false keeps floor out of every generated statement. It travels only in the object
     * and its JSON, so a value set here is never saved.
     */
    @ApiModelProperty(value = "楼层")
    @TableField(exist = false)
    @JsonProperty("floor")
    private java.lang.Integer floor;

    @ApiModelProperty(value = "区域编码")
    @TableField(exist = false)
    @JsonProperty("regionCode")
    private java.lang.String regionCode;
    
    @ApiModelProperty("巷道")
    @TableField("CHANNEL_CODE_")
    @JsonProperty("channelCode")
    private String channelCode;

}
