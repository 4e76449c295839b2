/*
 * Holds a transport task for display or JSON output, keeping its status and type as raw strings.
 * Two derived getters turn these strings into readable labels through the unified enums. Lombok
 * @Data supplies the plain accessors.
 */
package com.branovik.agv.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.branovik.agv.enums.UnifiedTaskStatusEnum;
import com.branovik.agv.enums.UnifiedTaskTypeEnum;
import lombok.Data;

import java.util.Date;

@Data
public class TransportTaskVO {

    /** 主键 */
    private String id;

    private String transportId;
    /** 任务编号 */
    private String taskCode;

    /** 起点 */
    private String fromPoint;
    /** 终点 */
    private String toPoint;
    /**容器编号*/
    private String containerNo;
    /** 机器人 */
    private String robotName;
    /** 任务状态*/
    private String taskStatus;
    /**
     * The label is recomputed on every call from the current taskStatus, so later setTaskStatus
     * calls show up in it, and Jackson writes it out as a taskStatusStr property.
     */
    public String getTaskStatusStr(){
        return UnifiedTaskStatusEnum.fromStatus(taskStatus);
    }
    /** 任务分类 */
    private String taskType;
    /** 去向库区 */
    private String toArea;
    /** 载货方向 */
    private String loaded;
    /** 空车方向 */
    private String unLoaded;
    /** 优先级*/
    private String priority;
    /** 动作步骤*/
    private String executeStep;
    /** 备注 */
    private String comment;
    /** 任务取消原因描述 */
    private String cancelCause;

    /**
     * 结束时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date endTime;
    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date createTime;

    /**
     * Maps taskType to a label through fromAgvTaskType on every call, and Jackson writes the
     * result out as taskTypeStr.
     */
    public String getTaskTypeStr(){
        return  UnifiedTaskTypeEnum.fromAgvTaskType(taskType);
    }
}
