/*
 * Manages AGV transport orders and starts elevator transports by pairing a saved transport record
 * with a lift task in the inner lift service. createLiftTask resolves the source lift point
 * remotely, maps it to an AGV point, saves the transport, and passes its id on as the lift task's
 * business id. The order matters, because that id exists only after the save. queryAllTask pages
 * transport task views through a custom mapper query.
 */
package com.branovik.agv.manager.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.branovik.agv.dao.WmsAgvTransportDao;
import com.branovik.agv.enums.AgvTransportType;
import com.branovik.agv.manager.WmsAgvPointManager;
import com.branovik.agv.manager.WmsAgvTransportManager;
import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.model.WmsAgvTransport;
import com.branovik.agv.vo.LiftTaskVO;
import com.branovik.agv.vo.TransportTaskVO;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.inner.enums.LiftTaskTypeEnum;
import com.branovik.inner.feignclient.InnerLiftPointFeignClient;
import com.branovik.inner.feignclient.InnerLiftTaskFeignClient;
import com.branovik.inner.model.WmsInnerLiftPoint;
import com.branovik.inner.vo.LiftTaskCreateVO;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * agv搬运听你单 服务实现类
 * </p>
 *
 */
@Service
public class WmsAgvTransportManagerImpl extends BaseManagerImpl<WmsAgvTransportDao, WmsAgvTransport> implements WmsAgvTransportManager {

    @Resource
    private InnerLiftTaskFeignClient innerLiftTaskFeignClient;

    @Resource
    private InnerLiftPointFeignClient innerLiftPointFeignClient;

    @Resource
    private WmsAgvPointManager wmsAgvPointManager;
    /**
     * 即：根据id获取agv搬运听你单
     *
     * @param id
     * @return com.branovik.agv.model.WmsAgvTransport
     */
    @Override
    public WmsAgvTransport getDetail(String id) {
        return this.get(id);
    }

    /**
     * 即：添加agv搬运听你单
     *
     * @param wmsAgvTransport
     */
    @Transactional
    @Override
    public void createOrUpdate(WmsAgvTransport wmsAgvTransport) {
        this.saveOrUpdate(wmsAgvTransport);
    }

    @Override
    public PageList<TransportTaskVO> queryAllTask(QueryFilter<WmsAgvTransport> filter){
        // The mapper query returns view objects instead of entities, and the filter supplies both
        // the paging and the conditions.
        IPage<TransportTaskVO>  taskVOPageList =  baseMapper.queryAllTask(this.convert2IPage(filter.getPageBean()),this.convert2Wrapper(filter,WmsAgvTransport.class));
        return new PageList<>(taskVOPageList);
    }

    @Override
    public void createLiftTask(LiftTaskVO liftTaskVO) {
        WmsAgvTransport wmsAgvTransport = new WmsAgvTransport();
        wmsAgvTransport.setContainerNo(liftTaskVO.getLpnNo());
        // The container number comes from the request's LPN, and the type marks the record as an
        // elevator transport.
        wmsAgvTransport.setType(AgvTransportType.elevatorHandling.getCode());
        // The lift point is looked up by the request's from point through the remote lift point
        // client.
        CommonResult<WmsInnerLiftPoint> liftPointResult = innerLiftPointFeignClient.getByPointCode(liftTaskVO.getFromPoint());
        WmsInnerLiftPoint liftPoint = liftPointResult.getValue();
        // The AGV point code is the fixed prefix plus the lift point's first point, so a first
        // point of 01 gives JB-LK-01; that code is then looked up among AGV points.
        String agvFromPoint = "JB-LK-" + liftPoint.getFirstPoint();
        WmsAgvPoint fromAgvPoint = wmsAgvPointManager.getByCode(agvFromPoint);
        // Only the source side is filled here: the AGV point's region code becomes the from area
        // and its code the from point.
        wmsAgvTransport.setFromArea(fromAgvPoint.getRegionCode());
        wmsAgvTransport.setFromPoint(fromAgvPoint.getCode());
        // Saving before building the lift task lets the generated transport id be set as the
        // task's business id below.
        this.saveOrUpdate(wmsAgvTransport);
        LiftTaskCreateVO liftTaskCreateVO = new LiftTaskCreateVO();
        // The lift task is typed AGV and takes its LPN and floors from the request; it is tied
        // back to this transport only through bizId.
        liftTaskCreateVO.setTaskType(LiftTaskTypeEnum.AGV.getCode());
        liftTaskCreateVO.setLpnNo(liftTaskVO.getLpnNo());
        liftTaskCreateVO.setFromFloor(liftTaskVO.getFromFloor());
        liftTaskCreateVO.setToFloor(liftTaskVO.getToFloor());
        liftTaskCreateVO.setBizId(wmsAgvTransport.getId());//先保存得到搬运单ID，作为业务ID
        innerLiftTaskFeignClient.createTask(liftTaskCreateVO);
    }
}
