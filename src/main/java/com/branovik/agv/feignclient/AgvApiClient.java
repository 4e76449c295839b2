/*
 * Declares a Feign client for the AGV HTTP API: each method posts its argument as a JSON request
 * body to a fixed path and maps the reply to AgvCommonResponse or AgvEntityResponse. The client
 * name and base URL come from the agv.client-name and agv.client-url properties, with defaults,
 * and further setup comes from AgvApiClientConfig. Calls through this interface pass through
 * AgvLogger, which records each request and its outcome as a call log.
 */
package com.branovik.agv.feignclient;

import com.branovik.agv.config.AgvApiClientConfig;
import com.branovik.agv.dto.AgvCommonResponse;
import com.branovik.agv.dto.AgvEntityResponse;
import com.branovik.agv.dto.CancelChannelTask;
import com.branovik.agv.dto.ContainerEntity;
import com.branovik.agv.dto.CreateAgvTask;
import com.branovik.agv.dto.CreateAgvTasks;
import com.branovik.agv.dto.CreateContainer;
import com.branovik.agv.dto.QueryEntityRequest;
import com.branovik.agv.dto.UpdateAgvTask;
import com.branovik.agv.dto.UpdateLocationInfo;

import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "${agv.client-name:ht-ext-agv}", url = "${agv.client-url:''}",
        configuration = AgvApiClientConfig.class,
        primary = false
)
public interface AgvApiClient {

    /**
     * createOne and createContainer post to the same path, so only the request body type tells the
     * two calls apart.
     */
    @ApiOperation("创建agv任务")
    @PostMapping("/api/entity/create/one")
    AgvCommonResponse createOne(@RequestBody CreateAgvTask createAgvTask);


    /**
     * 创建agv任务(巷道)
     *
     * @param createAgvTask
     * @return
     */
    @ApiOperation("创建agv巷道任务")
    @PostMapping("/api/ext/create/OutboundOrder")
    AgvCommonResponse createOutboundOrder(@RequestBody CreateAgvTask createAgvTask);

    /**
     * 取消agv任务(巷道)
     *
     * @param cancelChannelTask
     * @return
     */
    @ApiOperation("取消agv巷道任务")
    @PostMapping("/api/ext/cancel/OutboundOrder")
    AgvCommonResponse cancelOutboundOrder(@RequestBody CancelChannelTask cancelChannelTask);


    /**
     * With default bean naming the batch body holds entityValues rather than entityValue, so
     * AgvLogger finds no task code and stores none for this call.
     */
    @PostMapping("/api/entity/create/many")
    @ApiOperation("批量创建agv任务")
    AgvCommonResponse createMany(@RequestBody CreateAgvTasks createAgvTasks);

    /**
     * updateOne and updateLocation share this path; the body alone decides what the server
     * updates.
     */
    @ApiOperation("修改agv任务")
    @PostMapping("/api/entity/update/one")
    AgvCommonResponse updateOne(@RequestBody UpdateAgvTask updateAgvTask);

    /**
     * 更新库位
     *
     * @param updateLocationInfo
     * @return
     */
    @ApiOperation("更新库位")
    @PostMapping("/api/entity/update/one")
    AgvCommonResponse updateLocation(@RequestBody UpdateLocationInfo updateLocationInfo);

    /**
     * 查询容器
     *
     * @return
     */
    @ApiOperation("查询容器")
    @PostMapping("/api/entity/find/one")
    AgvEntityResponse<ContainerEntity> findContainer(@RequestBody QueryEntityRequest queryEntityRequest);

    /**
     * 创建容器
     * @param createContainer
     * @return
     */
    @ApiOperation("创建容器")
    @PostMapping("/api/entity/create/one")
    AgvCommonResponse createContainer(@RequestBody CreateContainer createContainer);
}
