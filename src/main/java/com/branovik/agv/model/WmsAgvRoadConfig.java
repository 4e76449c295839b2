/*
 * Maps one row of WMS_AGV_ROAD_CONFIG to an object for MyBatis-Plus persistence and for Jackson
 * serialization under the JsonProperty names. Each row pairs a starting area and a target area
 * with a kind value, and Lombok generates accessors, equals, hashCode and toString.
 */
package com.branovik.agv.model;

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
* @Description AGV路线配置表
*/
@TableName("WMS_AGV_ROAD_CONFIG")
@ApiModel(value = "WmsAgvRoadConfig对象", description = "AGV路线配置表")
@Data
public class WmsAgvRoadConfig extends AutoFillModelExtend<WmsAgvRoadConfig> {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID has MyBatis-Plus generate the key on insert when id is null.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private java.lang.String id;

    @ApiModelProperty(value = "起始区域")
    @TableField(value = "FROM_AREA_")
    @JsonProperty("fromArea")
    private java.lang.String fromArea;

    @ApiModelProperty(value = "目标区域")
    @TableField(value = "TO_AREA_")
    @JsonProperty("toArea")
    private java.lang.String toArea;

    @ApiModelProperty(value = "运单类型")
    @TableField(value = "KIND_")
    @JsonProperty("kind")
    private java.lang.String kind;

    @ApiModelProperty(value = "备注")
    @TableField(value = "REMARK_")
    @JsonProperty("remark")
    private java.lang.String remark;

    /**
     * NEVER on both insert and update leaves this column out of generated writes, while select =
     * true still loads it, so a value assigned here is not stored.
     */
    @ApiModelProperty(value = "仓库id")
    @TableField(value = "WHCENTER_ID_", updateStrategy = FieldStrategy.NEVER, insertStrategy = FieldStrategy.NEVER, select = true)
    @JsonProperty("whcenterId")
    private java.lang.String whcenterId;
}
