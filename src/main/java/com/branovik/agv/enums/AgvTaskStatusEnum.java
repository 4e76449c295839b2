/*
 * Defines the AGV task states passed from WMS to WCS, registered as dictionary type
 * AGV_TASK_STATE; getCode returns the code value and getName the Chinese label.
 */
package com.branovik.agv.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * WMS->WCS agv任务状态
 *
 */
@DictType(type = "AGV_TASK_STATE", name = "AGV任务状态")
public enum AgvTaskStatusEnum implements IDict<String> {

    /**
     * Most codes equal the constant names, but NEW uses lowercase "new" and WMS_FINISHED uses
     * "wmsFinished".
     */
    NEW("new", "新建"),
    Building("Building", "未提交"),
    Created("Created", "已提交"),
    Assigned("Assigned", "已派车"),
    Failed("Failed", "失败"),
    Done("Done", "完成"),
    Cancelled("Cancelled", "取消"),
    WMS_FINISHED("wmsFinished", "wms自发结束"),
    ;

    private String value;

    private String desc;

    AgvTaskStatusEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    @Override
    public String getCode() {
        return value;
    }

    public String getName() {
        return desc;
    }
}
