package com.branovik.agv.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.agv.model.WmsAgvRoadConfig;

/**
 * AGV道路管理数据访问层
 */
public interface WmsAgvRoadConfigDao extends BaseMapper<WmsAgvRoadConfig> {
	
}
