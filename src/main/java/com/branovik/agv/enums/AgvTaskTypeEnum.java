/*
 * Dictionary AGV_TASK_TYPE of AGV task types: single for one task, channel for a whole channel.
 * getCode gives the stored value, such as "single" in TASK_TYPE_.
 */
package com.branovik.agv.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "AGV_TASK_TYPE", name = "AGV任务类型")
public enum AgvTaskTypeEnum implements IDict<String> {

    SINGLE("single", "单个任务"),
    CHANNEL("channel", "巷道任务"),
    ;

    private final String code;
    private final String name;

    AgvTaskTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
