package com.branovik.base.entity;

import com.baomidou.mybatisplus.extension.activerecord.Model;

/**
 * The auto-filled entity of the business tables.
 */
public abstract class AutoFillModelExtend<T extends Model<?>> extends AutoFillModel<T> {
    private static final long serialVersionUID = 1L;
}
