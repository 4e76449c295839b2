package com.branovik.agv.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.Setter;

@Data // 实体的生成set get 方法
public class CreateAgvTaskDetail implements ICreateAgvParam, Serializable {
    /**
     * 版本号 序列化加载时候 使用 比如你实体类已经序列化保存到硬盘了 后来你实体类改了 这时候反序列化 会出错
     * 所以给 实体一个 序列化id 告诉 程序 即使我改了 也用保存时的 版本进行序列化 不要报错
     * 序列化 是把对象从 内存 序列化到 硬盘上  反序列化是 从 硬盘到 内存 时候的操作
     */
    private static final long serialVersionUID = 1L;

    @Setter
    private String id;
    private String kind;
    /**
     * A new detail starts with status code "Created" and priority 10 unless the caller sets them.
     */
    private String status = TaskStatus.Created.getCode();
    private int priority = 10;
@Setter
    private String container;
    private String fromBin;
    private String toBin;
    private String fromBinGroup;
    private String toBinGroup;
    private String expectedRobotGroups;
    private String expectedRobot;
    private String fromChannel;
}
