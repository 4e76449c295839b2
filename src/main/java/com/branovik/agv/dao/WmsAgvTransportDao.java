/*
 * MyBatis-Plus mapper for AGV transport rows. Besides the inherited CRUD methods, it adds a paged
 * query that returns transport task view objects.
 */
package com.branovik.agv.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.branovik.agv.model.WmsAgvTransport;
import com.branovik.agv.vo.TransportTaskVO;

import org.apache.ibatis.annotations.Param;

/**
 * swl_AgvTransport数据访问层
 */
public interface WmsAgvTransportDao extends BaseMapper<WmsAgvTransport> {

	/**
	 * The wrapper is bound as ew so custom SQL can apply its conditions; the rows fill the given
	 * page.
	 */
	IPage<TransportTaskVO> queryAllTask(IPage<WmsAgvTransport> page, @Param("ew") Wrapper<WmsAgvTransport> queryWrapper);
	
}
