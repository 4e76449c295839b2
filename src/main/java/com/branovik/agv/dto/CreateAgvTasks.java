package com.branovik.agv.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CreateAgvTasks implements Serializable {
    /**
     * 版本号 序列化加载时候 使用 比如你实体类已经序列化保存到硬盘了 后来你实体类改了 这时候反序列化 会出错
     * 所以给 实体一个 序列化id 告诉 程序 即使我改了 也用保存时的 版本进行序列化 不要报错
     * 序列化 是把对象从 内存 序列化到 硬盘上  反序列化是 从 硬盘到 内存 时候的操作
     */
    private static final long serialVersionUID = 1L;

    private String entityName;
    /**
     * Batch form: one entityName covers every detail in the list.
     */
    private List<CreateAgvTaskDetail> entityValues;
}
