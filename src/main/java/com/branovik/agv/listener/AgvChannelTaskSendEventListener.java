/*
 * Pushes a channel task to the AGV system as an outbound order when an AgvChannelTaskSendEvent is
 * published. The handler re-reads the task by code and pushes only while it is NEW and not yet
 * PUSHED. It marks the task PUSHING before the call and Created/PUSHED once the reply carries an
 * id. Exceptions are retried with Spring Retry's default attempt count and back-off. When they run
 * out, the recover method stores the error message and PUSH_ERROR.
 */
package com.branovik.agv.listener;

import com.branovik.agv.dto.AgvCommonResponse;
import com.branovik.agv.dto.CreateAgvChannelTaskDetail;
import com.branovik.agv.dto.CreateAgvTask;
import com.branovik.agv.enums.AgvTaskStatusEnum;
import com.branovik.agv.enums.PushAgvStatusEnum;
import com.branovik.agv.event.AgvChannelTaskSendEvent;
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
import org.springframework.retry.annotation.Recover;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionPhase;
import org.springframework.transaction.event.TransactionalEventListener;

/**
 * Runs in the publisher's transaction before commit. A push that still fails after its retries is
 * recorded on the task (PUSH_ERROR) by the recover method, and the transaction commits.
 */
@Component
public class AgvChannelTaskSendEventListener {
	
	private static final Logger log = LoggerFactory.getLogger(AgvChannelTaskSendEventListener.class);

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
	@TransactionalEventListener(phase = TransactionPhase.BEFORE_COMMIT)
	@Retryable(value = Exception.class)
	public void handleAgvTaskSend(AgvChannelTaskSendEvent event) {
		// 从事件对象获取AGV任务编号
		String taskCode = event.getWmsAgvTask().getTaskCode();
		// 记录事件监听日志
		log.info("开始发送AGV任务，taskCode: {}", taskCode);
		// 查询AGV任务对象
		WmsAgvTask wmsAgvTask = this.wmsAgvTaskManager.getByWmsTaskCode(taskCode);
		// The task is read from the database rather than from the event, so each retry sees the
		// statuses written by earlier attempts. A missing task throws and is retried like any
		// other failure.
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
			// Reached only when the status is NEW and the push status is not PUSHED. A PUSHING
			// status left by a failed attempt still passes, so a retry pushes again.
			createAgvTask.setEntityName("LHQOutboundOrder");
			CreateAgvChannelTaskDetail createAgvChannelTaskDetail = new CreateAgvChannelTaskDetail();
			// The payload uses the task code as id, fromArea as district and toPoint as bin, and
			// always sends the order state Committed.
			createAgvChannelTaskDetail.setChannel(wmsAgvTask.getChannelCode());
			createAgvChannelTaskDetail.setId(wmsAgvTask.getTaskCode());
			createAgvChannelTaskDetail.setContainer(wmsAgvTask.getContainerNo());
			createAgvChannelTaskDetail.setDistrict(wmsAgvTask.getFromArea());
			createAgvChannelTaskDetail.setBin(wmsAgvTask.getToPoint());
			createAgvChannelTaskDetail.setBtOrderKind(wmsAgvTask.getKind());
			createAgvChannelTaskDetail.setBtOrderState("Committed");
			createAgvTask.setEntityValue(createAgvChannelTaskDetail);
			// 调用AGV客户端推送任务
			AgvCommonResponse agvCommonResponse = agvApiClient.createOutboundOrder(createAgvTask);
			String id = agvCommonResponse.getId();
			// A reply without an id counts as a failed push and throws, which triggers the next
			// retry.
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
     * Spring Retry pairs this method with the handler because it takes the exception first and
     * then the same event type. It runs only after the last attempt has failed.
     */
    @Recover
    public void recoverSendFailure(Exception e, AgvChannelTaskSendEvent event) {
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
        // Status stays NEW and push status becomes PUSH_ERROR, which the handler's guard still
        // accepts, so publishing the event again repeats the push.
        this.wmsAgvTaskManager.updateTaskStatus(taskCode, AgvTaskStatusEnum.NEW.getCode(), PushAgvStatusEnum.PUSH_ERROR.getCode(), exceptionMessage);
    }
	
}
