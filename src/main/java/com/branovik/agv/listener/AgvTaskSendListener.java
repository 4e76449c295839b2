/*
 * Pushes a container transport task to the AGV system when an AgvTaskSendEvent is published. It
 * runs off the publisher's thread and only after the publisher's transaction has committed. The
 * handler re-reads the task and pushes only while it is NEW and not PUSHED. It marks the task
 * PUSHING before the call and Created/PUSHED once the reply carries an id. A failure cannot roll
 * back the publisher; it is retried up to seven attempts in total. After that, the recover method
 * stores the error text with PUSH_ERROR.
 */
package com.branovik.agv.listener;

import com.branovik.agv.dto.AgvCommonResponse;
import com.branovik.agv.dto.CreateAgvTask;
import com.branovik.agv.dto.CreateAgvTaskDetail;
import com.branovik.agv.enums.AgvTaskStatusEnum;
import com.branovik.agv.enums.PushAgvStatusEnum;
import com.branovik.agv.event.AgvTaskSendEvent;
import com.branovik.agv.feignclient.AgvApiClient;
import com.branovik.agv.manager.WmsAgvTaskManager;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.base.context.WmsContext;
import com.branovik.base.exception.BaseException;
import com.branovik.base.util.ExceptionUtil;
import com.branovik.base.util.StringUtil;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Recover;
import org.springframework.retry.annotation.Retryable;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionPhase;
import org.springframework.transaction.event.TransactionalEventListener;

@Component
@Async("asyncExecutor")
public class AgvTaskSendListener {
	
	private static final Logger log = LoggerFactory.getLogger(AgvTaskSendListener.class);

	@Autowired
	private AgvApiClient agvApiClient;
	@Autowired
	private WmsAgvTaskManager wmsAgvTaskManager;
	@Autowired
	WmsContext wmsContext;

    /**
     * 事件监听，当事件回调到达后实时对事件进行处理
     *
     */
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMMIT)
    @Retryable(
        value = Exception.class, // 捕获所有异常类型
        maxAttempts = 7, // 最大重试次数，包括第一次执行
        backoff = @Backoff(delay = 2000, multiplier = 2) // 延迟策略：初始延迟 2 秒，每次重试延迟乘以 2
    )
    public void handleAgvTaskSend(AgvTaskSendEvent event) {
        // 从事件对象获取AGV任务编号
        String taskCode = event.getWmsAgvTask().getTaskCode();
        // 记录事件监听日志
        log.info("开始发送AGV任务，taskCode: {}", taskCode);
        // 查询AGV任务对象
        WmsAgvTask wmsAgvTask = this.wmsAgvTaskManager.getByWmsTaskCode(taskCode);
        // The task is re-read by code so each attempt sees the statuses written by earlier
        // attempts. A missing task throws and is retried like any other failure.
        if (wmsAgvTask == null) {
            // 抛出运行时异常
            throw new RuntimeException("WMSAGV任务不存在，taskCode: " + taskCode);
        }
        // 设置当前仓库中心
        wmsContext.setTempWhcenterId(wmsAgvTask.getWhcenterId());
        // 判断AGV任务的推送状态和状态
        if (!Objects.equals(wmsAgvTask.getPushStatus(), PushAgvStatusEnum.PUSHED.getCode())
                && AgvTaskStatusEnum.NEW.getCode().equals(wmsAgvTask.getTaskStatus())) {
            // 更新AGV任务状态为推送中
            wmsAgvTaskManager.updateTaskStatus(taskCode, AgvTaskStatusEnum.NEW.getCode(), PushAgvStatusEnum.PUSHING.getCode(), null);
            // 创建AGV任务
            CreateAgvTask createAgvTask = new CreateAgvTask();
            // Reached only for NEW tasks whose push status is not PUSHED. A PUSHING status left by
            // a failed attempt still passes, so a retry pushes again.
            createAgvTask.setEntityName("ContainerTransportOrder");
            CreateAgvTaskDetail createAgvTaskDetail = new CreateAgvTaskDetail();
            createAgvTaskDetail.setId(wmsAgvTask.getTaskCode());

            createAgvTaskDetail.setContainer(wmsAgvTask.getContainerNo());
            createAgvTaskDetail.setKind(wmsAgvTask.getKind());
            // The detail carries the Created status code, while the local task stays NEW until a
            // reply with an id arrives.
            createAgvTaskDetail.setStatus(AgvTaskStatusEnum.Created.getCode());
            createAgvTaskDetail.setPriority(wmsAgvTask.getPriority());
            createAgvTaskDetail.setFromBin(wmsAgvTask.getFromPoint());
            // Example: with toPoint empty and toArea set, only toBinGroup is sent. A non-empty
            // toPoint is sent as toBin, and toArea is then left out.
            if (StringUtil.isNotEmpty(wmsAgvTask.getToPoint())) {
                createAgvTaskDetail.setToBin(wmsAgvTask.getToPoint());
            } else {
                createAgvTaskDetail.setToBinGroup(wmsAgvTask.getToArea());
            }
            createAgvTask.setEntityValue(createAgvTaskDetail);
            // 调用AGV客户端推送任务
            AgvCommonResponse agvCommonResponse = agvApiClient.createOne(createAgvTask);
            String id = agvCommonResponse.getId();
            // An empty id counts as a failure and throws, which starts the next wait: 2 s, then 4,
            // 8, 16 s and so on.
            if (StringUtil.isEmpty(id)) {
                throw new BaseException("推送AGV任务返回失败："+agvCommonResponse.getMessage());
            }
            // 更新AGV任务状态为已生成
            wmsAgvTaskManager.updateTaskStatus(taskCode, AgvTaskStatusEnum.Created.getCode(), PushAgvStatusEnum.PUSHED.getCode(), null);
            // 记录事件监听日志
            log.info("AGV任务发送成功，taskCode: {}", taskCode);
        } else {
            // 记录事件监听日志
            log.info("AGV任务已推送，无需重复发送，taskCode: {}", taskCode);
        }
    }
    /**
     * 恢复方法，当重试次数耗尽后执行
     *
     */
    @Recover
    public void recoverSendFailure(Exception e, AgvTaskSendEvent event) {
        // Runs once the seventh attempt has failed, receiving that attempt's exception and the
        // same event.
        String taskCode = event.getWmsAgvTask().getTaskCode();
    	// 记录异常日志
    	log.error("AGV任务发送重试耗尽，最终失败", e);
        // Looked up again so the error is written against the current record and its warehouse
        // center.
        WmsAgvTask wmsAgvTask = this.wmsAgvTaskManager.getByWmsTaskCode(taskCode);
        if (wmsAgvTask == null) {
            throw new RuntimeException("WMSAGV任务不存在，taskCode: " + taskCode);
        }
        wmsContext.setTempWhcenterId(wmsAgvTask.getWhcenterId());
        String exceptionMessage = ExceptionUtil.getExceptionMessage(e);
        // Keeps status NEW with PUSH_ERROR and the error text, so the handler's guard would let a
        // later event push the task again.
        this.wmsAgvTaskManager.updateTaskStatus(taskCode, AgvTaskStatusEnum.NEW.getCode(), PushAgvStatusEnum.PUSH_ERROR.getCode(), exceptionMessage);
    }
	
}
