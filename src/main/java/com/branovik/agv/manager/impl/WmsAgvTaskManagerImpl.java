/*
 * Creates, dispatches and maintains AGV tasks. Single-container tasks and channel tasks are
 * validated against containers, points, regions and the route-kind configuration. Each task is
 * saved with a transport record and announced through a send event. Callbacks and actions from the
 * AGV system look up the task by its code, under a Redis lock keyed by the request id, and switch
 * the warehouse context to that task before handing it to a strategy service. When a lift
 * finishes, noticeCompleteLiftTask reads the transport's stored destination to build the next leg.
 * Cancel, priority, status, manual-push and mark-done operations work on batches of task codes.
 */
package com.branovik.agv.manager.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.agv.dao.WmsAgvTaskDao;
import com.branovik.agv.dto.AgvCommonResponse;
import com.branovik.agv.dto.CancelChannelTask;
import com.branovik.agv.dto.UpdateAgvTask;
import com.branovik.agv.dto.UpdateAgvTaskDetail;
import com.branovik.agv.enums.AgvTaskStatusEnum;
import com.branovik.agv.enums.AgvTaskTypeEnum;
import com.branovik.agv.enums.AgvTransportType;
import com.branovik.agv.enums.PushAgvStatusEnum;
import com.branovik.agv.event.AgvChannelTaskSendEvent;
import com.branovik.agv.event.AgvTaskSendEvent;
import com.branovik.agv.feignclient.AgvApiClient;
import com.branovik.agv.manager.WmsAgvPointManager;
import com.branovik.agv.manager.WmsAgvRoadConfigManager;
import com.branovik.agv.manager.WmsAgvTaskManager;
import com.branovik.agv.manager.WmsAgvTransportManager;
import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.model.WmsAgvTransport;
import com.branovik.agv.strategy.action.AgvActionContextService;
import com.branovik.agv.strategy.callback.CallbackContextService;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCallbackRequest;
import com.branovik.agv.vo.AgvChannelCallbackRequest;
import com.branovik.agv.vo.AgvCommonResult;
import com.branovik.agv.vo.AgvTask2AreaVo;
import com.branovik.agv.vo.AgvTaskCancelRequest;
import com.branovik.agv.vo.AgvTaskSetPriorityRequest;
import com.branovik.agv.vo.LiftTaskVO;
import com.branovik.agv.vo.UpdateWmsAgvPointContainerNo;
import com.branovik.agv.vo.WmsAgvTransportVo;
import com.branovik.base.constants.IDict;
import com.branovik.base.context.WmsContext;
import com.branovik.base.entity.AutoFillModel;
import com.branovik.base.handler.WhcenterIdHandler;
import com.branovik.base.handler.WhcenterIdIgnoreResult;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.feignclient.WmsContainersFeignClient;
import com.branovik.store.feignclient.WmsRegionsFeignClient;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.model.WmsRegions;
import com.branovik.wcs.feignclient.WcsFeignClient;
import com.branovik.wcs.model.WmsWcsTask;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：AGV任务 业务实现类
 * </pre>
 */
@Service
public class WmsAgvTaskManagerImpl extends BaseManagerImpl<WmsAgvTaskDao, WmsAgvTask> implements WmsAgvTaskManager {
    private static final Logger log = LoggerFactory.getLogger(WmsAgvTaskManagerImpl.class);

    @Resource
    AgvActionContextService agvActionContextService;
    @Resource
    WmsAgvTransportManager wmsAgvTransportManager;
    @Resource
    CallbackContextService callbackContextService;
    @Resource
    WmsAgvPointManager wmsAgvPointManager;
    /**
     * Holds a temporary warehouse-center id; each callback and action entry point sets it from the
     * found task before delegating, so the work that follows runs in that task's warehouse.
     */
    @Autowired
    private WmsContext wmsContext;
    @Resource
    AgvApiClient agvApiClient;
    /**
     * Locks are keyed by entry-point prefix plus request id, so repeated requests with the same id
     * are serialized per entry point, while different entry points use different keys.
     */
    @Resource
    RedisLock redisLock;
    @Resource
    private WmsRegionsFeignClient wmsRegionsFeignClient;
    /**
     * Resolves the route kind between two areas; fillKind and findKind rely on it to reject a task
     * whose areas have no configured route.
     */
    @Resource
    private WmsAgvRoadConfigManager wmsAgvRoadConfigManager;

    /**
     * Used only by addAgvTask to check that the container exists and is enabled.
     */
    @Resource
    private WmsContainersFeignClient wmsContainersFeignClient;
    /**
     * Used by addAgvTask, which requires an unfinished WCS inbound task for AGV-stand
     * destinations, and by canAgvTransportToVertical, which counts conveyor tasks at a port.
     */
    @Resource
    private WcsFeignClient wcsFeignClient;


    @Override
    public WmsAgvTask getDetail(String id) {
        return get(id);
    }

    @Transactional
    @Override
    public void createOrUpdate(WmsAgvTask wmsAgvTask) {
        saveOrUpdate(wmsAgvTask);
    }

    /**
     * 根据wms任务编码获取任务
     */
    @Override
    public WmsAgvTask getByWmsTaskCode(String wmsTaskCode) {
        // The warehouse-center filter is switched off for the duration of the try block through
        // this resource, so a callback can find its task before any warehouse context has been
        // set.
        try (final WhcenterIdIgnoreResult result = WhcenterIdHandler.setThreadLocalIgnore()) {
            LambdaQueryWrapper<WmsAgvTask> wmsAgvTaskLambdaQueryWrapper = Wrappers.lambdaQuery(WmsAgvTask.class);
            wmsAgvTaskLambdaQueryWrapper.eq(WmsAgvTask::getTaskCode, wmsTaskCode);
            // selectOne throws when more than one row has the code; that exception, like any
            // other, is caught below.
            return baseMapper.selectOne(wmsAgvTaskLambdaQueryWrapper);
        } catch (Exception e) {
            // Every failure is logged and swallowed, so callers only ever see null and treat it as
            // "task not found".
            log.error("根据wms任务编码获取任务信息异常", e);
        }
        return null;
    }


    @Transactional
    @Override
    public void updateByAgvCallbackRequest(AgvCallbackRequest param) {
        // A second callback with the same id has to wait for, or is refused by, this lock; it does
        // not run the handling twice at the same moment.
        redisLock.tryLockAndAutoUnLock("updateByAgvCallbackRequest_" + param.getId(), I18nUtil.getMessage("WMS_6F792EDB", LocaleContextHolder.getLocale()),
                100);
        WmsAgvTask wmsAgvTask;
        // When the request carries a source order id, that value is the WMS task code; otherwise
        // the request id is. For example, sourceOrderId "T1" and id "X" look up "T1".
        if (StrUtil.isNotBlank(param.getSourceOrderId())) {
            wmsAgvTask = getByWmsTaskCode(param.getSourceOrderId());
        } else {
            wmsAgvTask = getByWmsTaskCode(param.getId());
        }
        // The whole request is logged as JSON for tracing, and the exception rolls back the
        // transaction.
        if (wmsAgvTask == null) {
            log.error("根据wms任务编码获取任务信息异常, 运单编号:" + JsonUtil.toJsonString(param));
            throw new IllegalArgumentException(I18nUtil.getMessage("WMS_455E51A6", LocaleContextHolder.getLocale()) + param.getId());
        }
        // This has to happen before executeCallback, so the strategy's reads and writes apply to
        // the task's own warehouse.
        wmsContext.setTempWhcenterId(wmsAgvTask.getWhcenterId());
        callbackContextService.executeCallback(param, wmsAgvTask);
    }

    @Override
    @Transactional
    public void agvOutboundOrderCallback(AgvChannelCallbackRequest param) {
        redisLock.tryLockAndAutoUnLock("agvOutboundOrderCallback_" + param.getId(), I18nUtil.getMessage("WMS_6F792EDB", LocaleContextHolder.getLocale()),
                100);
        // Unlike the other callback, there is no source-order-id fallback; only the id is used as
        // the task code.
        WmsAgvTask wmsAgvTask = getByWmsTaskCode(param.getId());
        if (wmsAgvTask == null) {
            log.error("根据wms任务编码获取任务信息异常, 运单编号:" + param.getId());
            throw new IllegalArgumentException(I18nUtil.getMessage("WMS_455E51A6", LocaleContextHolder.getLocale()) + param.getId());
        }
        wmsContext.setTempWhcenterId(wmsAgvTask.getWhcenterId());
        // The reported order state is stored as given, with no mapping to AgvTaskStatusEnum, and
        // the finished time is stamped on every such callback, whatever the state.
        String taskStatus = param.getBtOrderState();
        wmsAgvTask.setTaskStatus(taskStatus);
        wmsAgvTask.setFinishedTime(LocalDateTime.now());
        saveOrUpdate(wmsAgvTask);
    }

    @Override
    @Transactional
    public void addAgvTask(WmsAgvTransportVo wmsAgvTransportVo) {
        CommonResult<WmsContainers> containerByCode = wmsContainersFeignClient.getContainerByCode(wmsAgvTransportVo.getContainerNo());
        // Both a successful remote call and a non-empty container are required; a failed call
        // fails here rather than with a null pointer below.
        Assert.isTrue(
                containerByCode.getState() && BeanUtils.isNotEmpty(containerByCode.getValue()),
                I18nUtil.getMessage("WMS_D8588F44", LocaleContextHolder.getLocale())
        );

        // A container with enabled equal to 0 is rejected. A null enabled value does not equal 0,
        // so it passes.
        if (Objects.equals(containerByCode.getValue().getEnabled(),0)){
            throw new RuntimeException(I18nUtil.getMessage("WMS_0830CD9A", LocaleContextHolder.getLocale()));
        }

        // 获取起始点位
        WmsAgvPoint fromPointObj = wmsAgvPointManager.getByCode(wmsAgvTransportVo.getFromPoint());
        Assert.notNull(fromPointObj, I18nUtil.getMessage("WMS_C9CDD577", LocaleContextHolder.getLocale()));
        // 判断同一容器是否有未完成的任务
        WmsAgvTask existByContainer = findUnFinishTaskByContainerNo(wmsAgvTransportVo.getContainerNo());
        if (existByContainer != null) {
            throw new RuntimeException("容器已存在未完成AGV任务：" + wmsAgvTransportVo.getContainerNo());
        }
        // A failed region lookup yields a null value, which the assertion turns into a localized
        // error.
        WmsRegions toAreaObj = wmsRegionsFeignClient.getByCode(wmsAgvTransportVo.getToArea()).getValue();
        Assert.notNull(toAreaObj, I18nUtil.getMessage("WMS_3113F75E", LocaleContextHolder.getLocale()));

        //终点为AGV站台  判断是否有WCS任务，如果没有，不允许创建AGV任务单
        if (String.valueOf(RegionTypeEnum.AGV_STAND_.getType()).equals(toAreaObj.getRegionType())) {
            CommonResult<WmsWcsTask> unFinishInTaskByContainerCode = wcsFeignClient.getUnFinishInTaskByContainerCode(wmsAgvTransportVo.getContainerNo());
            if (unFinishInTaskByContainerCode.getValue() == null) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_F0341274", LocaleContextHolder.getLocale()));
            }
        }
        // 构建搬运任务
        WmsAgvTransport wmsAgvTransport = new WmsAgvTransport();
        wmsAgvTransport.setContainerNo(wmsAgvTransportVo.getContainerNo());
        wmsAgvTransport.setFromArea(fromPointObj.getRegionCode());
        wmsAgvTransport.setFromPoint(wmsAgvTransportVo.getFromPoint());
        wmsAgvTransport.setToPoint(wmsAgvTransportVo.getToPoint());
        wmsAgvTransport.setToArea(wmsAgvTransportVo.getToArea());
        wmsAgvTransport.setType(wmsAgvTransportVo.getType());

        // 更新起始点位的容器号
        UpdateWmsAgvPointContainerNo wmsAgvPointContainerNo = new UpdateWmsAgvPointContainerNo();
        // The origin point is bound to the container before the task exists. Because this runs in
        // the same transaction, a later validation failure rolls it back.
        wmsAgvPointContainerNo.setPointCode(wmsAgvTransport.getFromPoint());
        wmsAgvPointContainerNo.setContainerNo(wmsAgvTransport.getContainerNo());
        wmsAgvPointManager.updateContainerNo(wmsAgvPointContainerNo);

        // 创建AGV任务
        WmsAgvTask wmsAgvTask = new WmsAgvTask();
        wmsAgvTask.setTaskType(AgvTaskTypeEnum.SINGLE.getCode());
        wmsAgvTask.setContainerNo(wmsAgvTransportVo.getContainerNo());
        wmsAgvTask.setFromPoint(wmsAgvTransportVo.getFromPoint());
        wmsAgvTask.setFromArea(fromPointObj.getRegionCode());
        wmsAgvTask.setTaskStatus(AgvTaskStatusEnum.NEW.getCode());
        wmsAgvTask.setPushStatus(PushAgvStatusEnum.NOT_PUSH.getCode());
        // 已经在同一层，不需要转运
        if (Objects.equals(fromPointObj.getFloor(), toAreaObj.getFloor())) {
            wmsAgvTransportVo.setType(AgvTransportType.none.getCode());
        }
        // 判断是否需要转运
        if (StrUtil.isBlank(wmsAgvTransportVo.getType()) || wmsAgvTransportVo.getType().equals(AgvTransportType.none.getCode()) || wmsAgvTransportVo.getType().equals(AgvTransportType.freightElevatorHandling.getCode())) {
            wmsAgvTask.setToArea(wmsAgvTransportVo.getToArea());
            wmsAgvTask.setToPoint(wmsAgvTransportVo.getToPoint());
        } else {
            // 需要转运，终点改为提升机
            WmsAgvPoint liftPoint = wmsAgvPointManager.getLiftPointByFloor(fromPointObj.getFloor());
            Assert.notNull(liftPoint, String.format(I18nUtil.getMessage("WMS_D8E77F92", LocaleContextHolder.getLocale()), fromPointObj.getFloor()));
            //终点所在楼层是否存在提升机点位，及其到终点区域的路线
            WmsAgvPoint toFloorLiftPoint = wmsAgvPointManager.getLiftPointByFloor(toAreaObj.getFloor());
            if (toFloorLiftPoint == null) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_B7F518A4", LocaleContextHolder.getLocale()));
            }
            if (!Objects.equals(toFloorLiftPoint.getRegionCode(), toAreaObj.getRegionCode())) {
                String kind = findKind(toFloorLiftPoint.getRegionCode(), toAreaObj.getRegionCode());
                if (StrUtil.isBlank(kind)) {
                    throw new RuntimeException(I18nUtil.getMessage("WMS_E5C32FF4", LocaleContextHolder.getLocale()));
                }
            }
            // Only the task is redirected to the lift; the transport keeps the caller's final area
            // and point.
            wmsAgvTask.setToArea(liftPoint.getRegionCode());
            wmsAgvTask.setToPoint(liftPoint.getCode());
        }

        // 如果 AGV 终点位置不是平面AGV 区域，并且无终点点位，按起始区域查找下一个目标点位
        if (!String.valueOf(RegionTypeEnum.AGV_FLAT.getType()).equals(toAreaObj.getRegionType())) {
            if (StrUtil.isBlank(wmsAgvTask.getToPoint())) {

                WmsAgvPoint nextTargetPointByArea = wmsAgvPointManager.findNextTargetPointByArea(fromPointObj.getRegionCode());
                Assert.notNull(nextTargetPointByArea, String.format(I18nUtil.getMessage("WMS_27318837", LocaleContextHolder.getLocale()),
                        fromPointObj.getRegionCode()));
                wmsAgvTask.setToArea(nextTargetPointByArea.getRegionCode());
                wmsAgvTask.setToPoint(nextTargetPointByArea.getCode());
            }
        }

        // The transport is saved first so its generated id can be linked to the task.
        wmsAgvTransportManager.createOrUpdate(wmsAgvTransport);
        wmsAgvTask.setTransportId(wmsAgvTransport.getId());
        // If no route kind exists between the task's areas, this throws and rolls back everything
        // above, including the point update.
        fillKind(wmsAgvTask);
        saveOrUpdate(wmsAgvTask);
        // Listeners of this event handle sending the task; the event carries the saved task.
        SpringUtil.publishEvent(new AgvTaskSendEvent(wmsAgvTask));
    }

    private WmsAgvTask findUnFinishTaskByContainerNo(String containerNo) {
        LambdaQueryWrapper<WmsAgvTask> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WmsAgvTask::getContainerNo, containerNo);
        queryWrapper.eq(WmsAgvTask::getTaskType, AgvTaskTypeEnum.SINGLE.getCode());
        queryWrapper.notIn(WmsAgvTask::getTaskStatus, AgvTaskStatusEnum.Done.getCode(), AgvTaskStatusEnum.WMS_FINISHED.getCode(), AgvTaskStatusEnum.Cancelled.getCode());
        // With false, getOne returns the first match instead of throwing when several unfinished
        // tasks exist.
        return getOne(queryWrapper, false);
    }

    /**
     * 提升机完成，提升机完成任务接口，通知wms
     *
     * @param liftTaskVO 接口参数
     */
    @Override
    @Transactional
    public void noticeCompleteLiftTask(LiftTaskVO liftTaskVO) {
        // The lift's business id is the transport id set when the journey was created.
        String transportId = liftTaskVO.getBizId();
        WmsAgvTransport wmsAgvTransport = wmsAgvTransportManager.get(transportId);
        // A missing transport or point only logs and returns without an exception, so no rollback
        // happens and no task is created.
        if (wmsAgvTransport == null) {
            log.error("搬运任务不存在：" + transportId);
            return;
        }
        String endLocation = liftTaskVO.getToPoint();
        // The AGV pick-up point code is the lift's destination with the prefix added; for example,
        // toPoint "2105" gives "JB-LK-2105".
        String fromPoint = "JB-LK-" + endLocation;
        WmsAgvPoint fromPointObj = wmsAgvPointManager.getByCode(fromPoint);
        if (fromPointObj == null) {
            log.error("agv点位不存在：" + fromPoint);
            return;
        }

        // 更新点位的容器号
        wmsAgvPointManager.updateContainerNo(new UpdateWmsAgvPointContainerNo()
                .setContainerNo(liftTaskVO.getLpnNo())
                .setPointCode(fromPoint));

        // 判断提升机是否已经是终点位置
        if (Objects.equals(fromPointObj.getRegionCode(), wmsAgvTransport.getToArea())) {
            log.info("搬运任务已经到了终点，提升机完成不需要下agv搬运任务");
            return;
        }
        WmsAgvTask wmsAgvTask = new WmsAgvTask();
        wmsAgvTask.setTaskType(AgvTaskTypeEnum.SINGLE.getCode());
        wmsAgvTask.setContainerNo(liftTaskVO.getLpnNo());
        wmsAgvTask.setTransportId(transportId);
        wmsAgvTask.setTaskStatus(AgvTaskStatusEnum.NEW.getCode());
        wmsAgvTask.setPushStatus(PushAgvStatusEnum.NOT_PUSH.getCode());
        wmsAgvTask.setFromArea(fromPointObj.getRegionCode());
        wmsAgvTask.setFromPoint(fromPoint);
        // A transport with a stored target area gets its final leg to that area and point.
        // Otherwise a destination is chosen here and written back to the transport.
        if (StrUtil.isNotBlank(wmsAgvTransport.getToArea())) {

            wmsAgvTask.setToArea(wmsAgvTransport.getToArea());
            wmsAgvTask.setToPoint(wmsAgvTransport.getToPoint());
        } else {
            // 判断4.1F上方是否有堆积
            //是否走4.1F和4.5F中间垂直agv
            if (canAgvTransportToVertical()) {
                // Only the region is set on this branch; the point stays blank and is filled below
                // with a random point of that region.
                String LHQRegionCode = "4L-LHQ";
                // 4.1F上方 有堆积，让走 4.1 到 4.5F 中间垂直agv的任务
                wmsAgvTask.setToArea(LHQRegionCode);
                wmsAgvTransport.setToArea(LHQRegionCode);
            } else {
                // 4.1F上方 无堆积
                String agvPoint = "JB-LK-4108";
                WmsAgvPoint byCode = wmsAgvPointManager.getByCode(agvPoint);
                wmsAgvTask.setToArea(byCode.getRegionCode());
                wmsAgvTask.setToPoint(byCode.getCode());

                wmsAgvTransport.setToArea(byCode.getRegionCode());
                wmsAgvTransport.setToPoint(byCode.getCode());
            }

            // Writing the chosen destination back to the transport lets later steps and lifts see
            // the same target.
            wmsAgvTransportManager.update(wmsAgvTransport);
        }
        WmsRegions toAreaObj = wmsRegionsFeignClient.getByCode(wmsAgvTransport.getToArea()).getValue();
        // 如果 AGV 终点位置不是平面AGV 区域，并且无终点点位，从终点区域随机取一个点位
        if (!String.valueOf(RegionTypeEnum.AGV_FLAT.getType()).equals(toAreaObj.getRegionType())) {
            if (StrUtil.isBlank(wmsAgvTask.getToPoint())) {
                WmsAgvPoint nextTargetPointByArea = wmsAgvPointManager.getRandomOneByRegionCode(toAreaObj.getRegionCode());
                Assert.notNull(nextTargetPointByArea, String.format(I18nUtil.getMessage("WMS_27318837", LocaleContextHolder.getLocale()),
                        toAreaObj.getRegionCode()));
                wmsAgvTask.setToPoint(nextTargetPointByArea.getCode());
            }
        }

        // The route kind is checked from the lift exit region to the chosen area; if it is
        // missing, this throws and rolls back the point update.
        fillKind(wmsAgvTask);
        saveOrUpdate(wmsAgvTask);
        SpringUtil.publishEvent(new AgvTaskSendEvent(wmsAgvTask));
    }


    /**
     * @return true：堆积点可以走垂直agv
     */
    @Override
    public boolean canAgvTransportToVertical() {
        String portCode = "4108";
        // 到 4.1F 垂直agv 点位编码
        String agvPoint = "JB-LK-" + portCode;
        // Counts the WCS conveyor tasks at the port; the same port code, with the prefix, forms
        // the AGV point used for the AGV count.
        CommonResult<Integer> result = wcsFeignClient.countConveyorLineWcsTasksByPortCode(portCode);
        // 意思为已经过到达 4.1F终点的  转运容器物料数量
        int wcsTaskCount = result.getValue() != null ? result.getValue() : 0;
        // 到 4.1F终点的 在agv任务数量
        int agvTaskCount = countUnFinishByToPoint(agvPoint);
        // 堆积数量超过4时走垂直agv
        return (wcsTaskCount + agvTaskCount) > 4;
    }

    @Override
    public int countUnFinishByToPoint(String toPoint) {
        LambdaQueryWrapper<WmsAgvTask> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(WmsAgvTask::getToPoint, toPoint);
        // Any task type is counted; only the Done, WMS_FINISHED and Cancelled statuses are
        // excluded.
        queryWrapper.notIn(WmsAgvTask::getTaskStatus, AgvTaskStatusEnum.Done.getCode(), AgvTaskStatusEnum.WMS_FINISHED.getCode(), AgvTaskStatusEnum.Cancelled.getCode());
        return count(queryWrapper);
    }


    /**
     * 创建任务，点位去区域
     */
    @Transactional
    @Override
    public void addAgvTaskPoint2Area(AgvTask2AreaVo agvTask2AreaVo) {
        String pointCode = agvTask2AreaVo.getPointCode();
        WmsAgvPoint wmsAgvPoint = null;
        String agvJBLKPoint = "";
        // A point code is looked up with the prefix added. An unknown code returns at once, even
        // when a container number was also given.
        if (StringUtil.isNotEmpty(pointCode)) {
            // 创建AGV任务
            agvJBLKPoint = "JB-LK-" + pointCode;
            //确保agv推送任务回来WMS能够准确找到点位 例如 JB-LK-1105
            wmsAgvPoint = wmsAgvPointManager.getByCode(agvJBLKPoint);

            // 点位不存在时不创建任务
            if (wmsAgvPoint == null) {
                return;
            }
        }

        String containerNo = agvTask2AreaVo.getContainerNo();
        if (StringUtil.isNotEmpty(containerNo)) {
            // When a container number is given, the point found by container replaces any point
            // found by code; if none is found, the method returns below.
            wmsAgvPoint = wmsAgvPointManager.getByLpnNo(containerNo);
        }

        if (wmsAgvPoint == null) {
            return;
        }

        // Only a point whose load status is USAGE, meaning it holds goods, leads to a new task.
        if (!Objects.equals(CargoLocationsStatus.LoadStatus.USAGE.getCode(), wmsAgvPoint.getLoadStatus())) {
            log.info("agv点位不是载货状态，判断为不是agv该接管的任务，不需要创建agv的下个任务");
            return;
        }
        // The container number and point code are taken from the point record, overriding the
        // request values.
        containerNo = wmsAgvPoint.getLpnNo();
        agvJBLKPoint = wmsAgvPoint.getCode();

        String areaCode = agvTask2AreaVo.getAreaCode();
        // 没有的情况下，搜索这个 agv     点位应该走向哪个区域
        if (StringUtil.isEmpty(areaCode)) {
            areaCode = wmsAgvPointManager.findNextTargetArea(agvJBLKPoint);
        }
        // 构建搬运任务
        WmsAgvTransport wmsAgvTransport = new WmsAgvTransport();
        wmsAgvTransport.setContainerNo(containerNo);
        wmsAgvTransport.setFromArea(wmsAgvPoint.getRegionCode());
        wmsAgvTransport.setFromPoint(agvJBLKPoint);

        wmsAgvTransport.setToArea(areaCode);
        // Type none means no lift legs are planned for this transport.
        wmsAgvTransport.setType(AgvTransportType.none.getCode());

        // 创建 AGV任务
        WmsAgvTask wmsAgvTask = new WmsAgvTask();
        wmsAgvTask.setTaskType(AgvTaskTypeEnum.SINGLE.getCode());
        wmsAgvTask.setContainerNo(containerNo);
        wmsAgvTask.setTransportId(wmsAgvTransport.getId());
        wmsAgvTask.setTaskStatus(AgvTaskStatusEnum.NEW.getCode());
        wmsAgvTask.setPushStatus(PushAgvStatusEnum.NOT_PUSH.getCode());
        wmsAgvTask.setFromArea(wmsAgvPoint.getRegionCode());
        wmsAgvTask.setFromPoint(agvJBLKPoint);
        wmsAgvTask.setToArea(areaCode);
        // The duplicate check matches container, origin point and target area among unfinished
        // tasks. Repeated calls for the same container and route create nothing new.
        WmsAgvTask exist = findUnFinishTask(wmsAgvTask);
        if (exist != null) {
            log.info("还有agv未完成任务，不创建新的，容器号:{}，起始点位:{}，目标区域:{}", wmsAgvTask.getContainerNo(), wmsAgvTask.getFromPoint(), wmsAgvTask.getToArea());
            return;
        }

        // Route validation runs before the transport is inserted, so a missing route leaves no
        // transport row behind.
        fillKind(wmsAgvTask);
        wmsAgvTransportManager.create(wmsAgvTransport);
        // The id is assigned on create, so it is copied onto the task only after the insert.
        wmsAgvTask.setTransportId(wmsAgvTransport.getId());
        saveOrUpdate(wmsAgvTask);
        SpringUtil.publishEvent(new AgvTaskSendEvent(wmsAgvTask));
    }

    private WmsAgvTask findUnFinishTask(WmsAgvTask wmsAgvTask) {
        LambdaQueryWrapper<WmsAgvTask> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WmsAgvTask::getContainerNo, wmsAgvTask.getContainerNo());
        queryWrapper.eq(WmsAgvTask::getFromPoint, wmsAgvTask.getFromPoint());
        queryWrapper.eq(WmsAgvTask::getToArea, wmsAgvTask.getToArea());
        queryWrapper.notIn(WmsAgvTask::getTaskStatus, AgvTaskStatusEnum.Done.getCode(), AgvTaskStatusEnum.WMS_FINISHED.getCode(), AgvTaskStatusEnum.Cancelled.getCode());
        return getOne(queryWrapper, false);
    }

    @Override
    public List<WmsAgvTask> listByTaskCodes(List<String> taskCodes) {

        LambdaQueryWrapper<WmsAgvTask> wrapper = Wrappers.lambdaQuery(WmsAgvTask.class);

        wrapper.in(WmsAgvTask::getTaskCode, taskCodes);

        return list(wrapper);
    }

    @Override
    @Transactional
    public CommonResult<String> cancelTask(AgvTaskCancelRequest agvTaskCancelRequest) {
        StringJoiner errorSj = new StringJoiner(",");
        // wms 任务编号 list批量取消任务
        List<String> wmsTaskCodeList = agvTaskCancelRequest.getWmsTaskCodeList();
        // 获取任务
        List<WmsAgvTask> wmsAgvTasks = listByTaskCodes(wmsTaskCodeList);

        // Only the Done status blocks the batch, and it blocks all of it before anything changes.
        // Tasks in other statuses, including WMS_FINISHED, go through the loop.
        Optional<WmsAgvTask> any = wmsAgvTasks.stream().filter(f -> AgvTaskStatusEnum.Done.getCode().equals(f.getTaskStatus())).findAny();
        if (any.isPresent()) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_4F75E53C", LocaleContextHolder.getLocale()));
        }
        for (WmsAgvTask wmsAgvTask : wmsAgvTasks) {
            // 如果任务已经推送，需要调用agv接口，更新agv系统的任务状态
            if (PushAgvStatusEnum.PUSHED.getCode().equals(wmsAgvTask.getPushStatus())) {
                // 调用agv接口，更新agv系统的任务状态
                boolean res = requestCancelAgvTask(wmsAgvTask);
                // A failed remote cancel skips the local update for that task only. The other
                // tasks in the batch are still cancelled and committed, even though an error
                // result is returned.
                if (!res) {
                    errorSj.add(wmsAgvTask.getTaskCode());
                    continue;
                }
            }
            // 更新本地库的agv任务状态
            wmsAgvTask.setTaskStatus(AgvTaskStatusEnum.Cancelled.getCode());
            wmsAgvTask.setCancelCause(agvTaskCancelRequest.getCause());
            update(wmsAgvTask);
        }
        // An empty joiner gives an empty string, which leads to the success result.
        if (StrUtil.isNotBlank(errorSj.toString())) {
            return CommonResult.error(errorSj + I18nUtil.getMessage("WMS_FE348B64", LocaleContextHolder.getLocale()));
        }
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_285F5829", LocaleContextHolder.getLocale()));
    }

    private boolean requestCancelAgvTask(WmsAgvTask wmsAgvTask) {
        // Channel tasks are cancelled through the outbound-order endpoint with the Cancelled
        // state, and single tasks through a generic update that sets the status. Once the remote
        // call returns, the result is true; the response body is not inspected. Other task types
        // give false.
        if (AgvTaskTypeEnum.CHANNEL.getCode().equals(wmsAgvTask.getTaskType())) {
            CancelChannelTask cancelChannelTask = new CancelChannelTask()
                    .setEntityName("LHQOutboundOrder")
                    .setEntityValue(
                            new CancelChannelTask.Entity()
                                    .setId(wmsAgvTask.getTaskCode())
                                    .setBtOrderState(AgvTaskStatusEnum.Cancelled.getCode()));
            agvApiClient.cancelOutboundOrder(cancelChannelTask);
            return true;
        } else if (AgvTaskTypeEnum.SINGLE.getCode().equals(wmsAgvTask.getTaskType())) {
            UpdateAgvTask updateAgvTask = new UpdateAgvTask();
            updateAgvTask.setEntityName("ContainerTransportOrder");

            updateAgvTask.setId(wmsAgvTask.getTaskCode());
            UpdateAgvTaskDetail update = new UpdateAgvTaskDetail();
            update.setStatus(AgvTaskStatusEnum.Cancelled.getCode());
            updateAgvTask.setUpdate(update);
            agvApiClient.updateOne(updateAgvTask);
            return true;
        }
        return false;
    }


    @Override
    public CommonResult<String> setPriority(AgvTaskSetPriorityRequest agvTaskSetPriorityRequest) {
        // There is no transaction here. Each task is saved locally only when the AGV system
        // reports exactly one updated record. Other task codes, and codes of no local task, are
        // collected and returned in the error.
        StringJoiner sj = new StringJoiner(",");
        List<String> wmsTaskCodeList = agvTaskSetPriorityRequest.getWmsTaskCodeList();
        for (String wmsTaskCode : wmsTaskCodeList) {
            LambdaQueryWrapper<WmsAgvTask> wrapper = Wrappers.lambdaQuery(WmsAgvTask.class);
            wrapper.eq(WmsAgvTask::getTaskCode, wmsTaskCode);
            // This getOne overload throws when more than one task has the code.
            WmsAgvTask wmsAgvTask = getOne(wrapper);
            if (wmsAgvTask == null) {
                sj.add(wmsTaskCode);
                continue;
            }
            // The priority is set only in memory here; it is saved by update below, and only after
            // the AGV system confirms the change.
            wmsAgvTask.setPriority(agvTaskSetPriorityRequest.getPriority());
            UpdateAgvTask updateAgvTask = new UpdateAgvTask();
            // The remote entity name depends on the task type; it is set only for CHANNEL and
            // SINGLE tasks.
            if (AgvTaskTypeEnum.CHANNEL.getCode().equals(wmsAgvTask.getTaskType())) {
                updateAgvTask.setEntityName("LHQOutboundOrder");
            } else if (AgvTaskTypeEnum.SINGLE.getCode().equals(wmsAgvTask.getTaskType())) {
                updateAgvTask.setEntityName("ContainerTransportOrder");
            }

            updateAgvTask.setId(wmsAgvTask.getTaskCode());
            UpdateAgvTaskDetail update = new UpdateAgvTaskDetail();
            update.setPriority(agvTaskSetPriorityRequest.getPriority());
            updateAgvTask.setUpdate(update);
            AgvCommonResponse commonResult = agvApiClient.updateOne(updateAgvTask);
            if (commonResult.getUpdatedCount() != 1) {
                sj.add(wmsAgvTask.getTaskCode());
                continue;
            }
            update(wmsAgvTask);
        }

        if (StrUtil.isNotBlank(sj.toString())) {
            return CommonResult.error(sj.toString() + I18nUtil.getMessage("WMS_38C0AF79", LocaleContextHolder.getLocale()));
        } else {
            return new CommonResult<>(true, I18nUtil.getMessage("WMS_F6088E4A", LocaleContextHolder.getLocale()));
        }
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateTaskStatus(String taskCode, String taskStatus, Integer pushStatus, String exceptionMessage) {

        // The raw status string has to match a known AgvTaskStatusEnum value; otherwise the call
        // is rejected before any write.
        AgvTaskStatusEnum agvTaskStatusEnum = IDict.getByValue(AgvTaskStatusEnum.class, taskStatus);
        if (agvTaskStatusEnum == null) {
            throw new IllegalArgumentException(I18nUtil.getMessage("WMS_9496F40E", LocaleContextHolder.getLocale()) + taskStatus);
        }

        PushAgvStatusEnum pushAgvStatusEnum = IDict.getByValue(PushAgvStatusEnum.class, pushStatus);
        if (pushAgvStatusEnum == null) {
            throw new IllegalArgumentException(I18nUtil.getMessage("WMS_E6C19007", LocaleContextHolder.getLocale()) + pushStatus);
        }
        // The pushed time is set only when the new push status equals PUSHED. The error message is
        // set only when non-empty, so an empty message keeps the stored one. A task code that
        // matches no row updates nothing and raises no error.
        LambdaUpdateWrapper<WmsAgvTask> updateWrapper = Wrappers.lambdaUpdate(WmsAgvTask.class)
                .set(WmsAgvTask::getTaskStatus, agvTaskStatusEnum.getCode())
                .set(WmsAgvTask::getPushStatus, pushStatus)
                .set(PushAgvStatusEnum.PUSHED.getStatus().equals(pushStatus), WmsAgvTask::getPushedTime, LocalDateTime.now())
                .set(AutoFillModel::getUpdateTime, LocalDateTime.now())
                .set(StringUtil.isNotEmpty(exceptionMessage), WmsAgvTask::getErrorMessage, exceptionMessage)
                .eq(WmsAgvTask::getTaskCode, taskCode);
        update(updateWrapper);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AgvCommonResult<String> agvAction(AgvActionRequest agvActionRequest) throws Exception {
        redisLock.tryLockAndAutoUnLock("agvAction_" + agvActionRequest.getId(), I18nUtil.getMessage("WMS_EA8B8C41", LocaleContextHolder.getLocale()),
                100);
        WmsAgvTask wmsAgvTask;
        // The task lookup is the same as in updateByAgvCallbackRequest, preferring the source
        // order id.
        if (StrUtil.isNotBlank(agvActionRequest.getSourceOrderId())) {
            wmsAgvTask = getByWmsTaskCode(agvActionRequest.getSourceOrderId());
        } else {
            wmsAgvTask = getByWmsTaskCode(agvActionRequest.getId());
        }
        if (wmsAgvTask == null) {
            throw new IllegalArgumentException(I18nUtil.getMessage("WMS_455E51A6", LocaleContextHolder.getLocale()) + agvActionRequest.getId());
        }
        wmsContext.setTempWhcenterId(wmsAgvTask.getWhcenterId());
        // The strategy's result is returned as it is to the AGV system's caller.
        return agvActionContextService.executeByAgvAction(agvActionRequest, wmsAgvTask);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void createAgvChannelTaskByContainerCode(String containerCode) {
        WmsAgvPoint containerPoint = wmsAgvPointManager.getByLpnNo(containerCode);
        if (containerPoint == null) {
            // The container must sit on a known point that belongs to a channel.
            throw new RuntimeException(I18nUtil.getMessage("WMS_1A0E2FBD", LocaleContextHolder.getLocale()) + containerCode);
        }
        if (StrUtil.isBlank(containerPoint.getChannelCode())) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_FE0E703B", LocaleContextHolder.getLocale()));
        }
        //将库位占用状态修改为待出库
        containerPoint.setUsageStatus(CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode());
        wmsAgvPointManager.update(containerPoint);

        // All points that share this channel code and region id make up the channel.
        List<WmsAgvPoint> list = wmsAgvPointManager.listByChannelAndRegion(containerPoint.getChannelCode(), containerPoint.getRegionId());
        if (CollUtil.isEmpty(list)) {
            throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_5751DAEF", LocaleContextHolder.getLocale()),
                    containerPoint.getRegionCode(),
                    containerPoint.getChannelCode()
            ));
        }
        //校验所有库位是否为空闲或待出库状态
        List<WmsAgvPoint> usageList = list.stream().filter(f -> !Objects.equals(CargoLocationsStatus.UsageStatus.FREE.getCode(),
                f.getUsageStatus()) && !Objects.equals(CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode(), f.getUsageStatus()))
                .collect(Collectors.toList());
        if (CollUtil.isNotEmpty(usageList)) {
            String pointCodes = usageList.stream().map(WmsAgvPoint::getCode).collect(Collectors.joining());
            throw new RuntimeException(I18nUtil.getMessage("WMS_CEC0D46A", LocaleContextHolder.getLocale()) + pointCodes);
        }
        // Containers on loaded points, in list order, are the ones the channel task will carry.
        List<String> containerCodes = list.stream()
                .filter(f -> Objects.equals(CargoLocationsStatus.LoadStatus.USAGE.getCode(), f.getLoadStatus())
                        && StrUtil.isNotBlank(f.getLpnNo()))
                .map(WmsAgvPoint::getLpnNo)
                .collect(Collectors.toList());

        long outOrderCount = list.stream().filter(f -> CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode().equals(f.getUsageStatus())).count();

        // The task is created only once the number of OUT_ORDER points equals the number of loaded
        // containers. For example, with 3 loaded points of which 2 are marked, no task is created;
        // the call for the third container makes it 3 equal to 3, and the task is created.
        if (containerCodes.size() == outOrderCount) {
            toCreateChannelTask(containerPoint.getChannelCode(), containerPoint.getRegionCode(), containerCodes);
        }
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void createAgvChannelTask(String channelCode, String regionId) {
        List<WmsAgvPoint> list = wmsAgvPointManager.listByChannelAndRegion(channelCode, regionId);
        if (CollUtil.isEmpty(list)) {
            throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_5751DAEF", LocaleContextHolder.getLocale()),
                    regionId,
                    channelCode
            ));
        }
        // At least one loaded point with a container number is required, and every point must be
        // FREE, so a channel with pending outbound marks is refused.
        List<String> containerCodes = list.stream()
                .filter(f -> Objects.equals(CargoLocationsStatus.LoadStatus.USAGE.getCode(), f.getLoadStatus())
                        && StrUtil.isNotBlank(f.getLpnNo()))
                .map(WmsAgvPoint::getLpnNo)
                .collect(Collectors.toList());
        if (CollUtil.size(containerCodes) == 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_574EFA72", LocaleContextHolder.getLocale()));
        }
        //校验所有库位是否为空闲状态
        List<WmsAgvPoint> usageList = list.stream().filter(f -> !Objects.equals(CargoLocationsStatus.UsageStatus.FREE.getCode(),
                f.getUsageStatus())).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(usageList)) {
            String pointCodes = usageList.stream().map(WmsAgvPoint::getCode).collect(Collectors.joining());
            throw new RuntimeException(I18nUtil.getMessage("WMS_B24A82BA", LocaleContextHolder.getLocale()) + pointCodes);
        }
        // The channel code and region code are taken from the first point; all points share the
        // channel and region id they were listed by.
        toCreateChannelTask(list.get(0).getChannelCode(), list.get(0).getRegionCode(), containerCodes);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void toCreateChannelTask(String channelCode, String regionCode, List<String> containerCodes) {
        // 搜索这个区域下一个目标点位
        WmsAgvPoint nextTargetPoint = wmsAgvPointManager.findNextTargetPointByArea(regionCode);
        if (nextTargetPoint == null) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_A0117CD0", LocaleContextHolder.getLocale()));
        }
        // 构建搬运任务
        WmsAgvTransport wmsAgvTransport = new WmsAgvTransport();
        wmsAgvTransport.setFromArea(regionCode);
        wmsAgvTransport.setToPoint(nextTargetPoint.getCode());
        wmsAgvTransport.setType(AgvTransportType.none.getCode());
        // A channel transport and task store all containers as one comma-joined string, for
        // example "C1,C2".
        wmsAgvTransport.setContainerNo(String.join(",", containerCodes));
        wmsAgvTransportManager.createOrUpdate(wmsAgvTransport);

        WmsAgvTask wmsAgvTask = new WmsAgvTask();
        wmsAgvTask.setTaskType(AgvTaskTypeEnum.CHANNEL.getCode());
        wmsAgvTask.setTransportId(wmsAgvTransport.getId());
        wmsAgvTask.setTaskStatus(AgvTaskStatusEnum.NEW.getCode());
        wmsAgvTask.setPushStatus(PushAgvStatusEnum.NOT_PUSH.getCode());
        wmsAgvTask.setFromArea(regionCode);
        wmsAgvTask.setToArea(nextTargetPoint.getRegionCode());
        wmsAgvTask.setToPoint(nextTargetPoint.getCode());
        wmsAgvTask.setChannelCode(channelCode);
        // Loading and unloading progress starts at zero of the container count; with 3 containers,
        // both fields are "0/3".
        wmsAgvTask.setLoaded("0/" + containerCodes.size());
        wmsAgvTask.setUnloaded("0/" + containerCodes.size());
        wmsAgvTask.setContainerNo(String.join(",", containerCodes));
        fillKind(wmsAgvTask);
        saveOrUpdate(wmsAgvTask);
        // Channel tasks use their own send event, separate from the single-task event.
        SpringUtil.publishEvent(new AgvChannelTaskSendEvent(wmsAgvTask));
    }


    /**
     * 根据起止区域填充通道路线分类，未配置路线时抛出异常
     */
    private void fillKind(WmsAgvTask wmsAgvTask) {
        // Both areas must already be set on the task. A blank kind, meaning no configured route,
        // aborts task creation.
        String kind = findKind(wmsAgvTask.getFromArea(), wmsAgvTask.getToArea());
        if (StrUtil.isBlank(kind)) {
            throw new RuntimeException(String.format(I18nUtil.getMessage("WMS_DA02A1D5", LocaleContextHolder.getLocale()),
                    wmsAgvTask.getFromArea(),
                    wmsAgvTask.getToArea()
            ));
        }
        wmsAgvTask.setKind(kind);
    }

    /**
     * 根据起止区域查询通道路线分类
     */
    private String findKind(String fromArea, String toArea) {
        return wmsAgvRoadConfigManager.getKindByFromAreaAndToArea(fromArea, toArea);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void manualPush(List<String> taskCodes) {
        List<WmsAgvTask> list = getByTaskCodes(taskCodes);
        // One already pushed task rejects the whole batch before any event is published.
        long count = list.stream().filter(f -> PushAgvStatusEnum.PUSHED.getCode().equals(f.getPushStatus())).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_A571993A", LocaleContextHolder.getLocale()));
        }
        // An unknown task type throws part-way through the loop, after events for the earlier
        // tasks in the list have already been published.
        for (WmsAgvTask wmsAgvTask : list) {
            if (AgvTaskTypeEnum.SINGLE.getCode().equals(wmsAgvTask.getTaskType())) {
                SpringUtil.publishEvent(new AgvTaskSendEvent(wmsAgvTask));
            } else if (AgvTaskTypeEnum.CHANNEL.getCode().equals(wmsAgvTask.getTaskType())) {
                SpringUtil.publishEvent(new AgvChannelTaskSendEvent(wmsAgvTask));
            } else {
                throw new RuntimeException(I18nUtil.getMessage("WMS_31603DD0", LocaleContextHolder.getLocale()));
            }
        }
    }

    @Override
    public List<WmsAgvTask> getByTaskCodes(List<String> taskCodes) {
        LambdaQueryWrapper<WmsAgvTask> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WmsAgvTask::getTaskCode, taskCodes);
        return list(queryWrapper);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void markToDone(List<String> taskCodes) {
        List<WmsAgvTask> list = getByTaskCodes(taskCodes);
        // Tasks already finished or cancelled reject the whole batch; task codes with no matching
        // task are ignored.
        long count = list.stream().filter(f -> AgvTaskStatusEnum.Done.getCode().equals(f.getTaskStatus()) ||
                AgvTaskStatusEnum.WMS_FINISHED.getCode().equals(f.getTaskStatus())).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_606C978A", LocaleContextHolder.getLocale()));
        }
        count = list.stream().filter(f -> AgvTaskStatusEnum.Cancelled.getCode().equals(f.getTaskStatus())).count();
        if (count > 0) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_7AE13D18", LocaleContextHolder.getLocale()));
        }
        // Every task receives the same finish status, WMS_FINISHED, and its own current finish
        // time, and all are written in one batch update by id.
        list.forEach(e -> {
            e.setFinishedTime(LocalDateTime.now());
            e.setTaskStatus(AgvTaskStatusEnum.WMS_FINISHED.getCode());
        });
        updateBatchById(list);
    }
}
