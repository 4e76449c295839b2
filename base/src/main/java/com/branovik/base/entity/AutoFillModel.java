/*
 * Base active-record entity carrying CREATE_TIME_ and UPDATE_TIME_ columns.
 */
package com.branovik.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * An entity with create and update time, filled by AutoFillMetaObjectHandler.
 */
@Getter
@Setter
public abstract class AutoFillModel<T extends Model<?>> extends Model<T> {
    private static final long serialVersionUID = 1L;

    @TableField(value = "CREATE_TIME_", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * This column is filled on both insert and update, while CREATE_TIME_ is filled on insert
     * only, so on a new row both start at the same instant.
     */
    @TableField(value = "UPDATE_TIME_", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
