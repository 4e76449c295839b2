/*
 * Getters shared by task payloads; CreateAgvTask accepts only implementors as entityValue.
 */
package com.branovik.agv.dto;

/**
 * 定义一个ICreateAgvParam接口 定义这三个方法 实体都可使用
 */
public interface ICreateAgvParam {
     String getId();
     String getToBin();
     String getContainer();
}
