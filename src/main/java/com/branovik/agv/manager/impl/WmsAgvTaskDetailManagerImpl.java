/*
 * Stores AGV task detail rows and reads them by id, by sub-task code, or page by page through a
 * query filter. Writes and reads by id go through the base manager, and the other two lookups
 * build their own MyBatis-Plus queries.
 */
package com.branovik.agv.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.branovik.agv.dao.WmsAgvTaskDetailDao;
import com.branovik.agv.manager.WmsAgvTaskDetailManager;
import com.branovik.agv.model.WmsAgvTaskDetail;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * AGV任务明细 服务实现类
 * </p>
 *
 */
@Service
public class WmsAgvTaskDetailManagerImpl extends BaseManagerImpl<WmsAgvTaskDetailDao, WmsAgvTaskDetail> implements WmsAgvTaskDetailManager {

    /**
     * 即：根据id获取AGV任务明细
     *
     * @param id 
     * @return com.branovik.agv.model.WmsAgvTaskDetail
     */
    @Override
    public WmsAgvTaskDetail getDetail(String id) {
        return this.get(id);
    }

    /**
     * 即：添加AGV任务明细
     *
     * @param wmsAgvTaskDetail
     */
    @Transactional
    @Override
    public void createOrUpdate(WmsAgvTaskDetail wmsAgvTaskDetail) {
        this.saveOrUpdate(wmsAgvTaskDetail);
    }

    @Override
    public WmsAgvTaskDetail getBySubTaskCode(String subTaskCode) {
        LambdaQueryWrapper<WmsAgvTaskDetail> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WmsAgvTaskDetail::getSubTaskCode, subTaskCode);
        // The single-result getOne throws when more than one row shares the sub-task code, and
        // returns null when none does.
        return this.getOne(queryWrapper);
    }

    @Override
    public PageList<WmsAgvTaskDetail> getDetailByParentId(QueryFilter<WmsAgvTaskDetail> queryFilter) {
        PageBean pageBean = queryFilter.getPageBean();
        // The page and the where clause both come from the filter. No parent id condition is added
        // here, so only the filter's own conditions decide which rows are paged.
        IPage<WmsAgvTaskDetail> page = baseMapper.selectPage(this.convert2IPage(pageBean), this.convert2Wrapper(queryFilter, WmsAgvTaskDetail.class));
        return new PageList<>(page);
    }
}
