/*
 * MyBatis-Plus mapper for AGV point rows. Besides the inherited CRUD methods, it adds a paged
 * query that maps points to Excel rows.
 */
package com.branovik.agv.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.vo.WmsAgvPointExcelVO;

import org.apache.ibatis.annotations.Param;

/**
 * AGV点位表数据访问层
 */
public interface WmsAgvPointDao extends BaseMapper<WmsAgvPoint> {
	
	/**
	 * The wrapper is bound under the name ew, the name MyBatis-Plus uses for wrapper conditions in
	 * custom SQL.
	 */
	IPage<WmsAgvPointExcelVO> selectForExcel(IPage<WmsAgvPoint> page, @Param("ew") Wrapper<WmsAgvPoint> queryWrapper);
}
