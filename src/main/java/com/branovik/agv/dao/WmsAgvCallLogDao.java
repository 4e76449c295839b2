package com.branovik.agv.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.agv.model.WmsAgvCallLog;

/**
 * AGV调用记录数据访问层
 */
public interface WmsAgvCallLogDao extends BaseMapper<WmsAgvCallLog> {
	
}
