/*
 * Lists the sub-task actions an AGV may request (take or put a container, open or close a door, or
 * a default), each pairing a code string with a display name; getCode serves the IDict contract.
 */
package com.branovik.agv.enums;

import com.branovik.base.constants.IDict;

/**
 * 子任务类型
 *
 */
public enum AgvActionType implements IDict<String> {

    //请求取容器
    takeContainer("takeContainer", "请求取容器"),
    //请求放容器
    putContainer("putContainer", "请求放容器"),
    //请求开门
    openDoor("openDoor", "请求开门"),
    //请求关门
    closeDoor("closeDoor", "请求关门"),
    //默认操作
    defaultAction("defaultAction", "默认操作"),
    ;

    private final String code;
    private final String name;

    AgvActionType(String code, String name) {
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
