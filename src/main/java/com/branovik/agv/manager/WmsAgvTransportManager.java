/*
 * Declares the service contract for AGV transport records; the unload listener reads a record by
 * id to find its destination area. Beyond fetch and save, it returns transport tasks as paged view
 * objects and creates lift tasks.
 */
package com.branovik.agv.manager;

import com.branovik.agv.model.WmsAgvTransport;
import com.branovik.agv.vo.LiftTaskVO;
import com.branovik.agv.vo.TransportTaskVO;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;

/**
 *
 * 标准接口
 * <pre>
 * 描述：agv运输信息 服务类
 * </pre>
 */
public interface WmsAgvTransportManager extends BaseManager<WmsAgvTransport> {
    WmsAgvTransport getDetail(String id);
    void createOrUpdate(WmsAgvTransport entity);

    PageList<TransportTaskVO> queryAllTask(QueryFilter<WmsAgvTransport> queryFilter);

    /**
     * 创建提升机任务
     * @param vo
     */
    void createLiftTask(LiftTaskVO vo);
}
