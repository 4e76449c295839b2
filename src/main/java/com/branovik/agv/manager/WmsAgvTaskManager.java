package com.branovik.agv.manager;

import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCallbackRequest;
import com.branovik.agv.vo.AgvChannelCallbackRequest;
import com.branovik.agv.vo.AgvCommonResult;
import com.branovik.agv.vo.AgvTask2AreaVo;
import com.branovik.agv.vo.AgvTaskCancelRequest;
import com.branovik.agv.vo.AgvTaskSetPriorityRequest;
import com.branovik.agv.vo.LiftTaskVO;
import com.branovik.agv.vo.WmsAgvTransportVo;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;

import java.util.List;

/**
 *
 * 标准接口
 * <pre>
 * 描述：AGV任务 服务类
 * </pre>
 */
public interface WmsAgvTaskManager extends BaseManager<WmsAgvTask> {
    WmsAgvTask getDetail(String id);
    /**
     * updateTaskStatus below is what the unload listener's recovery calls to reset a task to NEW
     * with PUSH_ERROR.
     */
    void createOrUpdate(WmsAgvTask entity);

    /**
     * Keyed by WMS task code, while updateTaskStatus, listByTaskCodes and markToDone take task
     * codes.
     */
    WmsAgvTask getByWmsTaskCode(String wmsTaskCode);

    /**
     * AGV任务回调处理
     * @param callbackRequest
     */
    void updateByAgvCallbackRequest(AgvCallbackRequest callbackRequest);

    /**
     * 添加任务
     * @param vo
     */
    void addAgvTask(WmsAgvTransportVo vo);

    /**
     * 更新任务状态
     * @param taskCode 任务编号
     * @param taskStatus 任务状态
     * @param pushStatus 推送AGV状态
     * @param pushError 推送AGV失败信息
     */
    void updateTaskStatus(String taskCode, String taskStatus, Integer pushStatus, String pushError);

    /**
     * AGV推送内部任务请求信息
     *
     * @param agvRequest agv请求
     * @return 任务信息
     * @throws Exception 异常
     */
    AgvCommonResult<String> agvAction(AgvActionRequest agvRequest) throws Exception;

    /**
     * 通知提升机完成了任务
     * @param vo
     */
    void noticeCompleteLiftTask(LiftTaskVO vo);

    /**
     * 判断AGV是否可以执行到纵向巷道的运输任务。
     * @return 如果可以执行运输任务，则返回true；否则返回false。
     */
    boolean canAgvTransportToVertical();

    /**
     * 根据目标点位查询未完成的任务数量
     * @param toPoint
     * @return
     */
    int countUnFinishByToPoint(String toPoint);

    /**
     * 添加一个点位到区域的agv任务（使用点位当rcp任务）
     * @param vo
     */
    void addAgvTaskPoint2Area(AgvTask2AreaVo vo);

    /**
     * 查询任务
     * @param taskCodes
     * @return
     */
    List<WmsAgvTask> listByTaskCodes(List<String> taskCodes);

    /**
     * 取消任务
     * @param vo
     * @return
     */
    CommonResult<String> cancelTask(AgvTaskCancelRequest vo);

    /**
     * Like cancelTask, the outcome comes back wrapped in a CommonResult.
     */
    CommonResult<String> setPriority(AgvTaskSetPriorityRequest request);

    /**
     * 根据容器码新建一个去通道缓存的的云BTK任务
     * @param containerCode 容器码
     */
    void createAgvChannelTaskByContainerCode(String containerCode);

    /**
     * TKAGV 出库动作回调的业务处理
     * @param callbackRequest
     */
    void agvOutboundOrderCallback(AgvChannelCallbackRequest callbackRequest);

    /**
     * 晓通道AGV任务生成
     * @param channelCode 晓通道编码
     * @param regionId 区域id
     */
    void createAgvChannelTask(String channelCode, String regionId);

    /**
     * 为containerCodes中的容器新建一个晓通的AGV任务
     * @param channelCode 晓通道编码
     * @param regionCode 区域编码
     * @param containerCodes 容器码
     */
    void toCreateChannelTask(String channelCode, String regionCode, List<String> containerCodes);

    /**
     * 手动推送AGV任务
     * @param taskCodes 任务编码
     */
    void manualPush(List<String> taskCodes);

    /**
     * Takes the same list of task codes as listByTaskCodes above.
     */
    List<WmsAgvTask> getByTaskCodes(List<String> taskCodes);

    /**
     * 标记任务为已完成
     *
     * @param taskCodes 任务编号列表
     */
    void markToDone(List<String> taskCodes);
}
