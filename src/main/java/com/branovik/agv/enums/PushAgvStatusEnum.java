/*
 * Tracks whether a log record has been pushed, as dictionary type PUSH_AGV_STATUS, using integer
 * codes with Chinese descriptions.
 */
package com.branovik.agv.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * wms日志推送agv状态
 */
@DictType(type = "PUSH_AGV_STATUS", name = "wcs日志回调状态")
public enum PushAgvStatusEnum implements IDict<Integer> {

    /**
     * Codes run 0, 2, 3, 4; no constant uses 1, so a stored 1 matches none of them.
     */
    NOT_PUSH(0, "未推送"),
    PUSHING(2, "推送中"),
    PUSHED(3, "已推送"),
    PUSH_ERROR(4, "推送异常"),
    ;
    /**
     * 状态码
     */
    private Integer status;

    /**
     * 状态描述
     */
    private String desc;

    PushAgvStatusEnum(Integer status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    @Override
    public Integer getCode() {
        return status;
    }

    public String getName() {
        return desc;
    }

    /**
     * Returns the same value as getCode, just as getDesc returns the same text as getName.
     */
    public Integer getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
