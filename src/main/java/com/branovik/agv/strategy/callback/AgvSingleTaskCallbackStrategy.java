/*
 * Applies callbacks for single tasks, where the task row itself holds status, robot and load
 * flags. Each callback copies status, error and robot fields onto the task and reserves the target
 * point before loading. It records loading and unloading once each and moves the container number
 * from the source point to the target point. It then publishes an unload event and saves the task.
 */
package com.branovik.agv.strategy.callback;

import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.agv.enums.AgvTaskTypeEnum;
import com.branovik.agv.event.AgvTaskUnloadEvent;
import com.branovik.agv.manager.WmsAgvPointManager;
import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.vo.AgvCallbackRequest;
import com.branovik.agv.vo.UpdateWmsAgvPointContainerNo;
import com.branovik.store.constant.CargoLocationsStatus;

import java.time.LocalDateTime;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("agvSingleTaskCallbackStrategy")
public class AgvSingleTaskCallbackStrategy implements AgvCallBackStrategy {

    @Resource
    WmsAgvPointManager wmsAgvPointManager;

    @Override
    public String getTaskType() {
        return AgvTaskTypeEnum.SINGLE.getCode();
    }

    @Override
    public void execute(AgvCallbackRequest param, WmsAgvTask wmsAgvTask) {
        String taskStatus = param.getStatus();
        wmsAgvTask.setTaskStatus(taskStatus);
        wmsAgvTask.setErrorCode(param.getErrCode());
        wmsAgvTask.setRobotName(param.getRobotName());
        wmsAgvTask.setExpectedRobot(param.getExpectedRobot());
        wmsAgvTask.setErrorMessage(param.getErrMsg());
        // Before any load or unload, only the target point is marked IN_ORDER; the source point is
        // left unchanged.
        if (!BooleanUtil.isTrue(param.getLoaded()) && !BooleanUtil.isTrue(param.getUnloaded())) {
            //未装卸货时占用目标点位
            if (StrUtil.isNotBlank(param.getToBin())) {
                WmsAgvPoint toPoint = wmsAgvPointManager.getByCode(param.getToBin());
                if (toPoint != null) {
                    toPoint.setUsageStatus(CargoLocationsStatus.UsageStatus.IN_ORDER.getCode());
                    wmsAgvPointManager.update(toPoint);
                }
            }
        }
        //不管加货完与否，都需要更新任务状态
        if (!Objects.equals("Y", wmsAgvTask.getLoaded()) && BooleanUtil.isTrue(param.getLoaded())) {
            wmsAgvTask.setLoaded("Y");
            //已经装货清空货架上的货
            wmsAgvPointManager.updateContainerNo(new UpdateWmsAgvPointContainerNo().setContainerNo(null).setPointCode(param.getFromBin()));
        }
        // The target point and finish time are recorded only on the first unloaded callback; later
        // ones keep those values.
        if (!Objects.equals("Y", wmsAgvTask.getUnloaded()) && BooleanUtil.isTrue(param.getUnloaded())) {
            wmsAgvTask.setUnloaded("Y");
            wmsAgvTask.setToPoint(param.getToBin());
            wmsAgvTask.setFinishedTime(LocalDateTime.now());
        }
        // This runs on every unloaded callback, writing the task's container number onto the
        // reported target point and publishing the event each time.
        if (BooleanUtil.isTrue(param.getUnloaded())) {
            //更新点位货物信息
            wmsAgvPointManager.updateContainerNo(new UpdateWmsAgvPointContainerNo().setContainerNo(wmsAgvTask.getContainerNo()).setPointCode(param.getToBin()));
            //车子搬完货了
            SpringUtil.publishEvent(new AgvTaskUnloadEvent(wmsAgvTask));
        }
        wmsAgvTask.updateById();
    }
}
