/*
 * Applies callbacks for channel tasks, where each callback id is tracked as its own
 * WmsAgvTaskDetail under the parent task. Each callback updates point usage and container numbers
 * through WmsAgvPointManager. It advances the task's loaded and unloaded counters once per detail
 * and publishes an unload event. It then saves the detail before the task.
 */
package com.branovik.agv.strategy.callback;

import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.agv.enums.AgvTaskTypeEnum;
import com.branovik.agv.event.AgvTaskUnloadEvent;
import com.branovik.agv.manager.WmsAgvPointManager;
import com.branovik.agv.manager.WmsAgvTaskDetailManager;
import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.model.WmsAgvTaskDetail;
import com.branovik.agv.vo.AgvCallbackRequest;
import com.branovik.agv.vo.UpdateWmsAgvPointContainerNo;
import com.branovik.store.constant.CargoLocationsStatus;

import java.time.LocalDateTime;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("agvChannelTaskCallbackStrategy")
public class AgvChannelTaskCallbackStrategy implements AgvCallBackStrategy {

    @Resource
    WmsAgvPointManager wmsAgvPointManager;

    @Resource
    WmsAgvTaskDetailManager wmsAgvTaskDetailManager;

    @Override
    public String getTaskType() {
        return AgvTaskTypeEnum.CHANNEL.getCode();
    }

    @Override
    public void execute(AgvCallbackRequest param, WmsAgvTask wmsAgvTask) {
        wmsAgvTask.setErrorCode(param.getErrCode());
        wmsAgvTask.setErrorMessage(param.getErrMsg());
        // The detail is found by the callback id used as the sub-task code; the first callback for
        // an id creates a new one.
        WmsAgvTaskDetail wmsAgvTaskDetail = wmsAgvTaskDetailManager.getBySubTaskCode(param.getId());
        if (wmsAgvTaskDetail == null) {
            wmsAgvTaskDetail = new WmsAgvTaskDetail();
            // A new detail takes its container code from the source point's LPN; this read happens
            // before the source point's container number is cleared further down.
            WmsAgvPoint agvPoint = wmsAgvPointManager.getByCode(param.getFromBin());
            if (agvPoint != null) {
                wmsAgvTaskDetail.setContainerCode(agvPoint.getLpnNo());
            }
        }
        // Neither loaded nor unloaded yet: the source point is marked OUT_ORDER and the target
        // point IN_ORDER, each only when its code is given and the point exists.
        if (!BooleanUtil.isTrue(param.getLoaded()) && !BooleanUtil.isTrue(param.getUnloaded())) {
            //取消占位
            if (StrUtil.isNotBlank(param.getFromBin())) {
                WmsAgvPoint fromPoint = wmsAgvPointManager.getByCode(param.getFromBin());
                if (fromPoint != null) {
                    fromPoint.setUsageStatus(CargoLocationsStatus.UsageStatus.OUT_ORDER.getCode());
                    wmsAgvPointManager.update(fromPoint);
                }
            }
            if (StrUtil.isNotBlank(param.getToBin())) {
                WmsAgvPoint toPoint = wmsAgvPointManager.getByCode(param.getToBin());
                if (toPoint != null) {
                    toPoint.setUsageStatus(CargoLocationsStatus.UsageStatus.IN_ORDER.getCode());
                    wmsAgvPointManager.update(toPoint);
                }
            }
        }
        // The detail's stored Y flag makes each detail count once. For example, "0/2" becomes
        // "1/2" on the first loaded callback, and repeats leave it alone.
        if (!Objects.equals("Y", wmsAgvTaskDetail.getLoaded()) && BooleanUtil.isTrue(param.getLoaded())) {
            wmsAgvTask.setLoaded(this.incrementNumerator(wmsAgvTask.getLoaded()));
            //已经装货清空货架上的货
            wmsAgvPointManager.updateContainerNo(new UpdateWmsAgvPointContainerNo().setContainerNo(null).setPointCode(param.getFromBin()));
        }
        if (!Objects.equals("Y", wmsAgvTaskDetail.getUnloaded()) && BooleanUtil.isTrue(param.getUnloaded())) {
            wmsAgvTask.setUnloaded(this.incrementNumerator(wmsAgvTask.getUnloaded()));
        }
        // Unlike the counter, this block runs on every callback that reports unloaded, so repeats
        // rewrite the target point's container and publish the event again.
        if (BooleanUtil.isTrue(param.getUnloaded())) {
            wmsAgvTaskDetail.setFinishedTime(LocalDateTime.now());
            //更新点位货物信息
            wmsAgvPointManager.updateContainerNo(new UpdateWmsAgvPointContainerNo().setContainerNo(wmsAgvTaskDetail.getContainerCode()).setPointCode(param.getToBin()));

            //子任务卸货完成，发布卸货事件
            SpringUtil.publishEvent(new AgvTaskUnloadEvent(wmsAgvTask));
        }
        // The detail's fields are overwritten from this callback whatever they held before, and
        // the flags become Y or N from the callback's booleans.
        wmsAgvTaskDetail.setSubTaskCode(param.getId());
        wmsAgvTaskDetail.setTaskStatus(param.getStatus());
        wmsAgvTaskDetail.setTaskId(wmsAgvTask.getId());
        wmsAgvTaskDetail.setLoaded(BooleanUtil.isTrue(param.getLoaded()) ? "Y" : "N");
        wmsAgvTaskDetail.setUnloaded(BooleanUtil.isTrue(param.getUnloaded()) ? "Y" : "N");
        wmsAgvTaskDetail.setFromPoint(param.getFromBin());
        wmsAgvTaskDetail.setKind(param.getKind());
        wmsAgvTaskDetail.setRobotName(param.getRobotName());
        wmsAgvTaskDetail.setToPoint(param.getToBin());
        wmsAgvTaskDetailManager.saveOrUpdate(wmsAgvTaskDetail);
        // The task is written after the detail, carrying the error fields and counters changed
        // above.
        wmsAgvTask.updateById();
    }
}
