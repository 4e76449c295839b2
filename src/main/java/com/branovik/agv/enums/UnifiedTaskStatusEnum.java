/*
 * Unifies task states from several sources under one dictionary type and turns any accepted status
 * spelling into a localized label. A map built once at class load links codes, their lowercase
 * forms and numeric codes to Chinese names. fromStatus looks a status up there, and i18nFromStatus
 * maps that name back to its constant to fetch the message for the current request locale.
 */
package com.branovik.agv.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;
import com.branovik.base.i18n.I18nUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 统一任务状态
 * 任务执行状态:
 * 状态码	状态名称	描述
 * 0	 新建    任务初始状态
 * 1	已申请    申请车辆
 * 2	执行中    任务开始执行
 * 3	完成    任务结束
 * -1	取消    消息类型被取消
 */
@DictType(type = "UNIFIED_TASK_STATUS", name = "统一任务状态")
public enum UnifiedTaskStatusEnum implements IDict<String> {

    NEW("New", "新建"),
    WORKING("Working", "执行中"),
    DONE("Done", "完成"),
    FAILED("Failed", "失败"),
    CANCELLED("Cancelled", "取消"),
    BUILDING("Building", "未提交"),
    CREATED("Created", "已提交"),
    ASSIGNED("Assigned", "已派车"),
    WMS_FINISHED("WmsFinished", "WMS自发结束"),
    APPLIED("Applied", "已申请任务"),
    ;

    private String code;

    private String name;

    /**
     * Keys are accepted status spellings and values are Chinese names; i18nFromStatus can map a
     * name back to one constant because all ten names differ.
     */
    private final static Map<String, String> STATUS_MAP;

    static {
        Map<String, String> tempMap = new HashMap<>();
        for (UnifiedTaskStatusEnum statusEnum : values()) {
            tempMap.put(statusEnum.getCode(), statusEnum.getName());
            // The lowercase key lets both "done" and "Done" resolve, but "DONE" matches no key.
            tempMap.put(statusEnum.getCode().toLowerCase(), statusEnum.getName());
        }
        // Numeric keys follow the table in the class comment, so "2" gives WORKING's name.
        tempMap.put("0", NEW.getName());
        tempMap.put("1", APPLIED.getName());
        tempMap.put("2", WORKING.getName());
        tempMap.put("3", DONE.getName());
        tempMap.put("-1", CANCELLED.getName());
        STATUS_MAP = Collections.unmodifiableMap(tempMap);
    }

    UnifiedTaskStatusEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 国际化转换
     * @param status
     * @return
     */
    public static String i18nFromStatus(String status) {
        // Matches on the Chinese name, not the code, then builds the key
        // UNIFIED_TASK_STATUS.<code>; for example "执行中" gives UNIFIED_TASK_STATUS.Working.
        for (UnifiedTaskStatusEnum value : values()) {
            if(value.getName().equals(status)){
                return I18nUtil.getMessage(
                        "UNIFIED_TASK_STATUS" + "." + value.getCode(),
                        LocaleContextHolder.getLocale());
            }
        }
        // Reached for null or for any text that is not one of the names.
        return null;
    }

    /**
     * 从状态码获取状态名称
     *
     * @param status 状态码
     * @return 状态名称，未找到返回null
     */
    public static String fromStatus(String status) {
        if (status == null || status.trim().isEmpty()) {
            return null;
        }
        // After trimming, " 2 " and "working" both end at UNIFIED_TASK_STATUS.Working, while an
        // unknown status gets null from the map and so returns null.
        return i18nFromStatus(STATUS_MAP.get(status.trim()));
    }

    @Override
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
