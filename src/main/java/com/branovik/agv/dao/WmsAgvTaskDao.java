package com.branovik.agv.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.agv.model.WmsAgvTask;

/**
 * agv任务表数据访问层
 */
public interface WmsAgvTaskDao extends BaseMapper<WmsAgvTask> {
	
}
