/*
 * Plays the AGV server's side of one transport task by calling this application's Feign mock
 * endpoints in a fixed order: report the task assigned and loaded, request to put the container at
 * the task's destination bin, then report it unloaded. Each step must return the success code
 * before the next one runs.
 */
package com.branovik.agv.servermock;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.RandomUtil;

import com.branovik.agv.dto.CreateAgvTask;
import com.branovik.agv.enums.AgvActionType;
import com.branovik.agv.enums.AgvTaskStatusEnum;
import com.branovik.agv.feignclient.AgvFeignClient;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCallbackRequest;
import com.branovik.agv.vo.AgvCommonResult;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/** 模拟agv中心服务端，测试连通性使用 */
@Component
public class AgvServerMock {


    @Resource
    AgvFeignClient agvFeignClient;

    /**
     * Returns at once; the steps run on a background thread, so a null entity value or a failed
     * call surfaces there and not to the caller.
     */
    public void execute(CreateAgvTask createAgvTask) {

        //异步进行，防止阻塞
        ThreadUtil.execAsync(() -> {
            //模拟已分配agvTask
            ThreadUtil.sleep(10, TimeUnit.SECONDS);
            //通知已取货、待放货
            AgvCallbackRequest agvCallbackRequest = new AgvCallbackRequest()
                    .setId(createAgvTask.getEntityValue().getId())
                    .setStatus(AgvTaskStatusEnum.Assigned.getCode())
                    .setRobotName("mock" + RandomUtil.randomString(4))
                    .setToBin(createAgvTask.getEntityValue().getToBin())
                    .setLoaded(true);
            // The robot name is "mock" plus four random characters, so it differs on each run.
            AgvCommonResult<String> stringAgvCommonResult = agvFeignClient.mock_agvCallback(agvCallbackRequest);
            // A non-success code throws here, which ends the sequence and skips the later steps.
            Assert.equals(stringAgvCommonResult.getCode(), AgvCommonResult.SUCCESS, "agv mock通知已取货异常");
            // The delays total 50 seconds from start to the unloaded report.
            ThreadUtil.sleep(20, TimeUnit.SECONDS);
            //请求待放货
            AgvActionRequest applyUnload = new AgvActionRequest()
                    .setId(createAgvTask.getEntityValue().getId())
                    .setTypes(AgvActionType.putContainer.getCode())
                    .setBin(createAgvTask.getEntityValue().getToBin());
            AgvCommonResult<String> agvCommonResult = agvFeignClient.mock_agvAction(applyUnload);
            Assert.equals(agvCommonResult.getCode(), AgvCommonResult.SUCCESS, "agv mock请求放货异常");
            ThreadUtil.sleep(20, TimeUnit.SECONDS);
            //通知已放货
            AgvCallbackRequest unloadedRequest = new AgvCallbackRequest()
                    .setId(createAgvTask.getEntityValue().getId())
                    .setToBin(createAgvTask.getEntityValue().getToBin())
                    .setUnloaded(true);
            // Unlike the first callback, this one sets no status or robot name, only the unloaded
            // flag.
            AgvCommonResult<String> unloadedResult = agvFeignClient.mock_agvCallback(unloadedRequest);
            Assert.equals(unloadedResult.getCode(), AgvCommonResult.SUCCESS, "agv mock通知已放货异常");
        });
    }
}
