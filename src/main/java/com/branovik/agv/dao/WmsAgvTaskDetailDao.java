package com.branovik.agv.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.agv.model.WmsAgvTaskDetail;

/**
 * agv任务明细表数据访问层
 */
public interface WmsAgvTaskDetailDao extends BaseMapper<WmsAgvTaskDetail> {
	
}
