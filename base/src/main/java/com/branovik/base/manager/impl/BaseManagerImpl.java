/*
 * Default BaseManager built on MyBatis-Plus ServiceImpl. The CRUD methods delegate straight to
 * getById, save, updateById and removeById and ignore their boolean results. queryNoPage converts
 * a QueryFilter into a QueryWrapper through convert2Wrapper and lists every match. convert2IPage
 * turns a PageBean into a Page for subclasses that query by page.
 */
package com.branovik.base.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

public class BaseManagerImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements BaseManager<T> {

    @Override
    public T get(Serializable id) {
        return getById(id);
    }

    @Override
    public void create(T entity) {
        save(entity);
    }

    @Override
    public void update(T entity) {
        updateById(entity);
    }

    @Override
    public void remove(Serializable id) {
        removeById(id);
    }

    @Override
    public List<T> queryNoPage(QueryFilter<T> queryFilter) {
        // The filter's pageBean is not read here, so every matching row is returned.
        return list(convert2Wrapper(queryFilter, getEntityClass()));
    }

    protected IPage<T> convert2IPage(PageBean pageBean) {
        // A null PageBean falls back to page 1 with 10 rows per page.
        PageBean bean = pageBean != null ? pageBean : new PageBean();
        return new Page<>(bean.getPage(), bean.getPageSize());
    }

    /**
     * The filter's conditions (EQUAL or LIKE on a column) and sorting as a query wrapper.
     */
    protected QueryWrapper<T> convert2Wrapper(QueryFilter<T> queryFilter, Class<T> entityClass) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        wrapper.setEntityClass(entityClass);
        // A null filter yields an empty wrapper, which matches every row.
        if (queryFilter == null) {
            return wrapper;
        }
        if (queryFilter.getQuerys() != null) {
            for (QueryFilter.QueryField field : queryFilter.getQuerys()) {
                // Any operation other than LIKE, including null, becomes an equality test.
                if (field.getOperation() == QueryFilter.QueryOP.LIKE) {
                    // MyBatis-Plus wraps the value in % on both sides, so property CODE_ with
                    // value AB becomes CODE_ LIKE '%AB%'.
                    wrapper.like(field.getProperty(), field.getValue());
                } else {
                    wrapper.eq(field.getProperty(), field.getValue());
                }
            }
        }
        if (queryFilter.getSorter() != null) {
            for (QueryFilter.FieldSort sort : queryFilter.getSorter()) {
                // Sorting is ascending unless the direction is DESC in any letter case, so a null
                // or unknown direction sorts ascending. Sorts apply in list order.
                wrapper.orderBy(true, !"DESC".equalsIgnoreCase(sort.getDirection()), sort.getProperty());
            }
        }
        return wrapper;
    }
}
