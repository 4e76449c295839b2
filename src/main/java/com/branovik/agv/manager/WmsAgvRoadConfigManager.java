package com.branovik.agv.manager;

import com.branovik.agv.model.WmsAgvRoadConfig;
import com.branovik.base.manager.BaseManager;

/**
 *
 * 标准接口
 * <pre>
 * 描述：巷道口组合该配置类型 服务类
 * </pre>
 */
public interface WmsAgvRoadConfigManager extends BaseManager<WmsAgvRoadConfig> {
    /**
     * Lookup by id; getKindByFromAreaAndToArea below keys on an area pair instead.
     */
    WmsAgvRoadConfig getDetail(String id);
    void createOrUpdate(WmsAgvRoadConfig entity);

    /**
     * 根据建立的调货类型
     *
     * @param fromArea 来源库存点位
     * @param toArea 目标库存点位
     * @return
     */
    String getKindByFromAreaAndToArea(String fromArea, String toArea);
}
