package com.branovik.base.manager;

import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

/**
 * The common manager of one entity.
 */
public interface BaseManager<T> extends IService<T> {

    T get(Serializable id);

    void create(T entity);

    void update(T entity);

    void remove(Serializable id);

    /**
     * Every row matching the filter's conditions and sorting, without paging.
     */
    List<T> queryNoPage(QueryFilter<T> queryFilter);
}
