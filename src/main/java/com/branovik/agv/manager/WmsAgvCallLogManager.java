/*
 * Declares the service contract for AGV call-log records: load one by id, create or update one,
 * and retry one.
 */
package com.branovik.agv.manager;

import com.branovik.agv.model.WmsAgvCallLog;
import com.branovik.base.manager.BaseManager;

/**
 *
 * 标准接口
 * <pre>
 * 描述：agv调用记录 服务类
 * </pre>
 */
public interface WmsAgvCallLogManager extends BaseManager<WmsAgvCallLog> {
    WmsAgvCallLog getDetail(String id);
    void createOrUpdate(WmsAgvCallLog entity);

    void retry(String id) throws Exception;
}
