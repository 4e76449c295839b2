/*
 * Translates task type codes for AGV and lift tasks into Chinese display names, registered as
 * dictionary type UnifiedTaskType.
 */
package com.branovik.agv.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "UnifiedTaskType", name = "统一任务类型")
public enum UnifiedTaskTypeEnum implements IDict<String> {

    AGV_SINGLE("SINGLE", "AGV单任务"),
    AGV_CHANNEL("CHANNEL", "AGV巷道任务"),
    LIFT_HUMAN("HUMAN", "提升机人工任务"),
    LIFT_AGV("AGV", "提升机AGV任务"),
    ;

    private String code;
    private String name;

    UnifiedTaskTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 从 AGV任务 类型获取状态名称
     *
     * @param taskType 状态码
     * @return 状态名称，未找到返回原始字符串，为null时返回null
     */
    public static String fromAgvTaskType(String taskType) {
        if (taskType == null) {
            return null;
        }

        // 使用 switch case ，忽略大小写匹配状态码
        switch (taskType.toUpperCase()) {
            case "SINGLE":
                return AGV_SINGLE.getName();
            case "CHANNEL":
                return AGV_CHANNEL.getName();
            case "HUMAN":
                return LIFT_HUMAN.getName();
            case "AGV":
                return LIFT_AGV.getName();
            default:
                // Unknown types come back unchanged in their original case; "Mixed" stays "Mixed".
                return taskType; // 未找到返回原始字符串
        }

    }

    @Override
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
