/*
 * Reacts to an AGV unload event in the BEFORE_COMMIT phase of the surrounding transaction. It
 * resolves the task's destination AGV point, converts it to a WCS point code and asks the
 * stock-point and lift-point services what kind of station that code is. If only a lift point
 * matches, a lift task is created toward the floor of the transport's destination region and the
 * station is opened. If only a stock-in point matches, the station is just opened. The Spring
 * Retry recovery method stores the root-cause message and sets the task back to NEW with a
 * push-error status. Both handlers put the task's warehouse center into the shared context before
 * calling any manager or client.
 */
package com.branovik.agv.listener;

import cn.hutool.core.lang.Assert;

import com.branovik.agv.enums.AgvTaskStatusEnum;
import com.branovik.agv.enums.PushAgvStatusEnum;
import com.branovik.agv.event.AgvTaskUnloadEvent;
import com.branovik.agv.manager.WmsAgvPointManager;
import com.branovik.agv.manager.WmsAgvTaskManager;
import com.branovik.agv.manager.WmsAgvTransportManager;
import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.model.WmsAgvTransport;
import com.branovik.agv.util.AgvPointUtil;
import com.branovik.base.context.WmsContext;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.ExceptionUtil;
import com.branovik.inner.enums.LiftTaskTypeEnum;
import com.branovik.inner.feignclient.InnerLiftPointFeignClient;
import com.branovik.inner.feignclient.InnerLiftTaskFeignClient;
import com.branovik.inner.model.WmsInnerLiftPoint;
import com.branovik.inner.vo.LiftTaskCreateVO;
import com.branovik.store.feignclient.WmsInOutStockPointsFeignClient;
import com.branovik.store.feignclient.WmsRegionsFeignClient;
import com.branovik.store.model.WmsInOutStockPoints;
import com.branovik.store.model.WmsRegions;
import com.branovik.wcs.feignclient.WcsFeignClient;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.retry.annotation.Recover;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionPhase;
import org.springframework.transaction.event.TransactionalEventListener;

@Component
public class AgvTaskUnloadEventListener {

    private static final Logger log = LoggerFactory.getLogger(AgvTaskUnloadEventListener.class);

    @Autowired
    private WmsAgvPointManager agvPointManager;

    @Autowired
    private InnerLiftTaskFeignClient innerLiftTaskFeignClient;

    @Autowired
    private WcsFeignClient wcsFeignClient;

    @Resource
    WmsInOutStockPointsFeignClient wmsInOutStockPointsFeignClient;

    @Resource
    InnerLiftPointFeignClient innerLiftPointFeignClient;

    @Resource
    WmsContext wmsContext;

    @Resource
    WmsAgvTaskManager agvTaskManager;

    @Resource
    WmsAgvTransportManager wmsAgvTransportManager;

    @Resource
    WmsRegionsFeignClient wmsRegionsFeignClient;

    /**
     * 监听AGV卸货事件，事务提交前执行
     *
     * @param event AGV卸货事件
     */
    @TransactionalEventListener(phase = TransactionPhase.BEFORE_COMMIT)
    public void handleAgvTaskUnload(AgvTaskUnloadEvent event) {

        WmsAgvTask wmsAgvTask = event.getWmsAgvTask();
        // Stored in the shared context before the point lookup and every remote call that follows.
        wmsContext.setTempWhcenterId(wmsAgvTask.getWhcenterId());
        WmsAgvPoint agvToPoint = agvPointManager.getByCode(wmsAgvTask.getToPoint());
        // A destination that is not a known AGV point ends handling with no station opened and no
        // log line.
        if (agvToPoint == null) {
            return;
        }
        // All later lookups use this WCS code, not the AGV code, so a blank conversion result
        // fails the assertion before any remote call.
        String pointCode = AgvPointUtil.agvPoint2WcsPoint(wmsAgvTask.getToPoint());
        Assert.notBlank(pointCode, "放货后的目标点位不能为空");
        WmsInOutStockPoints wmsInOutStockPoints = wmsInOutStockPointsFeignClient.getPointByCode(pointCode).getValue();
        WmsInnerLiftPoint wmsInnerLiftPoint = innerLiftPointFeignClient.getByFirstPointCode(pointCode).getValue();

        // The branch is chosen by which lookup matched; for example, no stock point but a lift
        // point means the lift branch.
        if (wmsInOutStockPoints == null && wmsInnerLiftPoint != null) {
            // AGV放货到提升机点位需要创建任务
            LiftTaskCreateVO liftTaskCreateVO = new LiftTaskCreateVO()
                    .setTaskType(LiftTaskTypeEnum.AGV.getCode())
                    .setLpnNo(wmsAgvTask.getContainerNo())
                    .setFromFloor(agvToPoint.getFloor())
                    .setToFloor(queryFinalFloor(wmsAgvTask))
                    .setBizId(wmsAgvTask.getTransportId());
            // The lift task is created before the station opens. It goes from the floor of the AGV
            // destination point to the floor from queryFinalFloor, and its business id is the
            // transport id.
            innerLiftTaskFeignClient.createTask(liftTaskCreateVO);
            wcsFeignClient.openStockIn(pointCode);
            log.info("提升机点位放货完成，开启工位:{}", pointCode);
            return;
        }
        // Only a stock-in point matched, so no lift task is needed.
        if (wmsInOutStockPoints != null && wmsInnerLiftPoint == null) {
            // AGV放货到立库口点位后需要开启工位
            wcsFeignClient.openStockIn(pointCode);
            log.info("入库口点位放货完成,开启工位:{}", pointCode);
            return;
        }
        // Reached when both lookups matched or neither did.
        log.info("非提升机/立库口的点位放货，无需开启工位:{}", pointCode);
    }
    /**
     * Follows task, then transport, then destination area code, then region, and returns that
     * region's floor; a missing region fails the assertion with the area code in the message.
     */
    private Integer queryFinalFloor(WmsAgvTask wmsAgvTask){
        WmsAgvTransport wmsAgvTransport = wmsAgvTransportManager.get(wmsAgvTask.getTransportId());
        CommonResult<WmsRegions> toRegion = wmsRegionsFeignClient.getByCode(wmsAgvTransport.getToArea());
        Assert.notNull(toRegion.getValue(), "库存不存在：" + wmsAgvTransport.getToArea());
        return toRegion.getValue().getFloor();
    }

    /**
     * 重试失败后的恢复方法，记录日志并更新任务状态
     *
     * @param e     异常信息
     * @param event AGV卸货事件
     */
    @Recover
    public void recoverSendFailure(Exception e, AgvTaskUnloadEvent event) {
        String taskCode = event.getWmsAgvTask().getTaskCode();
        log.error("AGV任务发送重试耗尽，最终失败", e);
        wmsContext.setTempWhcenterId(event.getWmsAgvTask().getWhcenterId());

        // The root-cause message becomes the stored push error, so the task record holds the
        // innermost failure rather than a wrapper.
        String exceptionMessage = ExceptionUtil.getRootCauseMessage(e);
        agvTaskManager.updateTaskStatus(taskCode, AgvTaskStatusEnum.NEW.getCode(), PushAgvStatusEnum.PUSH_ERROR.getCode(), exceptionMessage);
    }

}
