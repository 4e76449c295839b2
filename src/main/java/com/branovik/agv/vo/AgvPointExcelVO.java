/*
 * Each field is bound to the sheet column whose header equals its @Excel name, so renaming a
 * header on either side stops that column from mapping; width only sizes the column. Dimensions,
 * codes and the usage and load statuses are kept as text, while depth number, the whether-depth
 * flag, point type and enabled state are numeric.
 */
package com.branovik.agv.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import java.io.Serializable;

import lombok.Data;

/**
 * A row of the AGV point sheet, as importData reads it.
 */
@Data
public class AgvPointExcelVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @Excel(name = "点位编号", width = 20)
    private String code;

    @Excel(name = "点位名称", width = 20)
    private String name;

    @Excel(name = "区域编码", width = 15)
    private String regionCode;

    @Excel(name = "巷道")
    private String channelCode;

    @Excel(name = "承载容器长(CM)")
    private String length;

    @Excel(name = "承载容器宽(CM)")
    private String wide;

    @Excel(name = "承载容器高(CM)")
    private String high;

    @Excel(name = "伸位")
    private Long depthNum;

    @Excel(name = "伸位编码")
    private String depthCode;

    @Excel(name = "是否伸位")
    private Integer whetherDepth;

    @Excel(name = "点位类型")
    private Long locationType;

    @Excel(name = "状态")
    private Integer enabled;

    @Excel(name = "使用状态")
    private String usageStatus;

    @Excel(name = "载货状态")
    private String loadStatus;

    @Excel(name = "容器编码", width = 15)
    private String lpnNo;

    @Excel(name = "备注", width = 20)
    private String remark;
}
