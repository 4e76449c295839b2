/*
 * Stores AGV road configurations, keeping the from-area/to-area pair unique on save, and looks up
 * the kind configured for a pair. createOrUpdate and getKindByFromAreaAndToArea both use the same
 * private pair lookup.
 */
package com.branovik.agv.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.agv.dao.WmsAgvRoadConfigDao;
import com.branovik.agv.manager.WmsAgvRoadConfigManager;
import com.branovik.agv.model.WmsAgvRoadConfig;
import com.branovik.base.enums.ResponseErrorEnums;
import com.branovik.base.manager.impl.BaseManagerImpl;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * AGV动线配置 服务实现类
 * </p>
 *
 */
@Service
public class WmsAgvRoadConfigManagerImpl extends BaseManagerImpl<WmsAgvRoadConfigDao, WmsAgvRoadConfig> implements WmsAgvRoadConfigManager {

    /**
     * 即：根据id获取AGV动线配置
     *
     * @param id
     * @return com.branovik.agv.model.WmsAgvRoadConfig
     */
    @Override
    public WmsAgvRoadConfig getDetail(String id) {
        return this.get(id);
    }

    /**
     * 即：添加AGV动线配置
     *
     * @param wmsAgvRoadConfig
     */
    @Transactional
    @Override
    public void createOrUpdate(WmsAgvRoadConfig wmsAgvRoadConfig) {

        WmsAgvRoadConfig roadConfig = getByFromAreaAndToArea(wmsAgvRoadConfig.getFromArea(), wmsAgvRoadConfig.getToArea());
        // The save is rejected when a different row already holds this pair, and editing the row
        // that owns it passes because the ids match. A new record without an id conflicts with any
        // existing row for the pair, since no id equals null.
        if (roadConfig != null && !roadConfig.getId().equals(wmsAgvRoadConfig.getId())) {
            throw new RuntimeException(ResponseErrorEnums.DATA_EXIST.getMessage());
        }
        this.saveOrUpdate(wmsAgvRoadConfig);
    }

    private WmsAgvRoadConfig getByFromAreaAndToArea(String fromArea, String toArea) {
        LambdaQueryWrapper<WmsAgvRoadConfig> lq = new LambdaQueryWrapper<>();
        lq.eq(WmsAgvRoadConfig::getFromArea, fromArea);
        lq.eq(WmsAgvRoadConfig::getToArea, toArea);
        // With false, MyBatis-Plus returns the first row instead of throwing when several rows
        // match, and null when none do.
        return getOne(lq, false);
    }

    @Override
    public String getKindByFromAreaAndToArea(String fromArea, String toArea) {
        WmsAgvRoadConfig wmsAgvRoadConfig = getByFromAreaAndToArea(fromArea, toArea);
        // Returns null when no configuration exists for the pair, so callers must handle a missing
        // kind.
        return wmsAgvRoadConfig != null ? wmsAgvRoadConfig.getKind() : null;
    }
}
