/*
 * Carries one lift task record: the warehouse, the entry and target floors and points, start and
 * end times, the container code, the state, and links to a WMS task number and a business id.
 */
package com.branovik.agv.vo;

import com.baomidou.mybatisplus.annotation.TableField;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Lombok generates the accessors, equals, hashCode and toString, and chain = true makes each
 * setter return this so that setter calls can be chained.
 */
@Data
@Accessors(chain = true)
public class LiftTaskVO implements Serializable {

    @ApiModelProperty("主键")
    private String id;


    @ApiModelProperty("仓库id")
    private String whcenterId;

    @ApiModelProperty("入口楼层")
    private Integer fromFloor;

    @ApiModelProperty("目标楼层")
    private Integer toFloor;

    @ApiModelProperty("入口点位")
    private String fromPoint;

    @ApiModelProperty("目标点位")
    private String toPoint;

    @ApiModelProperty("开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    private LocalDateTime endTime;

    @ApiModelProperty("容器编码")
    private String lpnNo;

    @ApiModelProperty("任务状态：1新建，2执行中，3已完成")
    private Integer state;

    @ApiModelProperty("wms任务号")
    private String wmsTaskNo;

    @ApiModelProperty("提升机编码")
    private String liftCode;

    @ApiModelProperty("提升机名称")
    private String liftName;


    @ApiModelProperty("任务类型")
    private String taskType;

    /**
     * This is the only field with a MyBatis-Plus column mapping, which names its column BIZ_ID_.
     */
    @ApiModelProperty("业务id")
    @TableField("BIZ_ID_")
    private String bizId;

}
