/*
 * Keeps AGV call log records and replays a logged call by passing its stored JSON request body
 * back into the AGV task manager handler chosen by its request URL. Get, save-or-update and remove
 * all hand off to the base manager. Retry takes a lock on the log id, then refuses logs already in
 * success state or with a blank URL, and dispatches the body. Only after the handler returns does
 * it mark the log successful and raise its retry count, in the same transaction.
 */
package com.branovik.agv.manager.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.agv.dao.WmsAgvCallLogDao;
import com.branovik.agv.manager.WmsAgvCallLogManager;
import com.branovik.agv.manager.WmsAgvTaskManager;
import com.branovik.agv.model.WmsAgvCallLog;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCallbackRequest;
import com.branovik.agv.vo.AgvChannelCallbackRequest;
import com.branovik.base.context.WmsContext;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.service.RedisLock;
import com.branovik.base.util.JsonUtil;
import com.branovik.wcs.enums.CallStateEnum;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * agv调用日志 服务实现类
 * </p>
 *
 */
@Service
public class WmsAgvCallLogManagerImpl extends BaseManagerImpl<WmsAgvCallLogDao, WmsAgvCallLog> implements WmsAgvCallLogManager {

    @Resource
    WmsAgvTaskManager wmsAgvTaskManager;

    @Resource
    RedisLock redisLock;

    @Resource
    WmsContext wmsContext;
    /**
     * 即：根据id获取agv调用日志
     *
     * @param id
     * @return com.branovik.agv.model.WmsAgvCallLog
     */
    @Override
    public WmsAgvCallLog getDetail(String id) {
        return this.get(id);
    }

    /**
     * 即：添加agv调用日志
     *
     * @param wmsAgvCallLog
     */
    @Transactional
    @Override
    public void createOrUpdate(WmsAgvCallLog wmsAgvCallLog) {
        this.saveOrUpdate(wmsAgvCallLog);
    }

    @Transactional
    @Override
    public void retry(String id) throws Exception {
        WmsAgvCallLog wmsAgvCallLog = this.getById(id);
        // The lock key is the log's own id, so two retries of one log share a key while different
        // logs do not; the message and the 100L value are passed to RedisLock as they are.
        redisLock.tryLockAndAutoUnLock(wmsAgvCallLog.getId(), I18nUtil.getMessage("WMS_C06FE9F4",LocaleContextHolder.getLocale())
                , 100L);

        // A log already in SUCCESS state is never replayed, so a completed call is not sent to the
        // task manager twice.
        if (Objects.equals(wmsAgvCallLog.getCallState(), CallStateEnum.SUCCESS.getStatus())) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_C51961D7",LocaleContextHolder.getLocale()));
        }

        String requestUrl = wmsAgvCallLog.getRequestUrl();
        if (StrUtil.isBlank(requestUrl)) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_E24128A4",LocaleContextHolder.getLocale()));
        }

        // 请求的json
        String requestBody = wmsAgvCallLog.getRequestBody();
        // The URL is tested by substring in this order and the first match wins; it decides which
        // request class the body is parsed into. Any other URL throws, and the log stays as it
        // was.
        if (requestUrl.contains("agv-callback")) {
            // 任務回報
            AgvCallbackRequest bean = JsonUtil.toBean(requestBody, AgvCallbackRequest.class);
            wmsAgvTaskManager.updateByAgvCallbackRequest(bean);
        } else if (requestUrl.contains("agv-action")) {
            AgvActionRequest bean = JsonUtil.toBean(requestBody, AgvActionRequest.class);
            wmsAgvTaskManager.agvAction(bean);
        } else if (requestUrl.contains("agv-outboundOrder-callback")) {
            AgvChannelCallbackRequest bean = JsonUtil.toBean(requestBody, AgvChannelCallbackRequest.class);
            wmsAgvTaskManager.agvOutboundOrderCallback(bean);
        } else {
            throw new RuntimeException(I18nUtil.getMessage("WMS_9FAB00C1",LocaleContextHolder.getLocale()) + requestUrl);
        }

        // This is reached only when the handler returned normally; an exception above leaves both
        // the state and the retry count untouched.
        wmsAgvCallLog.setCallState(CallStateEnum.SUCCESS.getStatus());

        // A null count is treated as 0, so the first retry stores 1 and a log already at 2 goes to
        // 3.
        wmsAgvCallLog.setRetryTimes(  (wmsAgvCallLog.getRetryTimes()!=null?wmsAgvCallLog.getRetryTimes():0)   +1);
        update(wmsAgvCallLog);
    }

    /**
     * 即：根据id删除agv调用日志
     *
     * @param id
     */
    @Override
    public void remove(Serializable id) {
        super.remove(id);
    }


}
