/*
 * Request body for moving to a storage area. A point code or a container code picks the target,
 * and the area code may be omitted.
 */
package com.branovik.agv.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
@ApiModel(description = "搬运到区域")
public class AgvTask2AreaVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The either-or rule lives only in this description. No constraint annotation in this class
     * checks it.
     */
    @ApiModelProperty(value = "点位编码,点位编码或者容器编码二选一")
    private String pointCode;

    @ApiModelProperty(value = "容器编码,点位编码或者容器编码二选一")
    private String containerNo;

    @ApiModelProperty(value = "库区编码，可不填")
    private String areaCode;

}
