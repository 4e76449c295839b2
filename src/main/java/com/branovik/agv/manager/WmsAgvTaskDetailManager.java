/*
 * Declares the service contract for AGV task details: fetch one by id or by sub-task code, create
 * or update one, and return a page of the details under a parent, selected by the query filter.
 */
package com.branovik.agv.manager;

import com.branovik.agv.model.WmsAgvTaskDetail;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;

/**
 *
 * 标准接口
 * <pre>
 * 描述：AGV任务明细 服务类
 * </pre>
 */
public interface WmsAgvTaskDetailManager extends BaseManager<WmsAgvTaskDetail> {
    WmsAgvTaskDetail getDetail(String id);
    void createOrUpdate(WmsAgvTaskDetail entity);

    WmsAgvTaskDetail getBySubTaskCode(String subTaskCode);

    PageList<WmsAgvTaskDetail> getDetailByParentId(QueryFilter<WmsAgvTaskDetail> queryFilter);
}
