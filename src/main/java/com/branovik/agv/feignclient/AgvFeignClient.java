/*
 * Declares Feign calls to the service named by the wms.eip-wms-agv.client-name property (default
 * eip-wms-agv), or to the client-url property when that holds an address. Each call goes through
 * AgvFeignConfig, which sets the caller's Authorization header or a generated Bearer token, adds
 * application/json when no Content-Type is set, and applies 10 s connect and 15 s read timeouts.
 * The methods share no state and need no call order.
 */
package com.branovik.agv.feignclient;

import com.branovik.agv.config.AgvFeignConfig;
import com.branovik.agv.model.WmsAgvCallLog;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCallbackRequest;
import com.branovik.agv.vo.AgvCommonResult;
import com.branovik.agv.vo.AgvTask2AreaVo;
import com.branovik.agv.vo.LiftTaskVO;
import com.branovik.agv.vo.UpdateWmsAgvPointContainerNo;
import com.branovik.base.model.CommonResult;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：wms 远程调用工具类
 * </pre>
 */
@FeignClient(
        name = "${wms.eip-wms-agv.client-name:eip-wms-agv}",
        url = "${wms.eip-wms-agv.client-url:''}",
        configuration = AgvFeignConfig.class
)
public interface AgvFeignClient {

    /**
     * The log record goes as the JSON request body, and the interceptor adds the Content-Type
     * because none is declared here.
     */
    @PostMapping({"/wmsAgvCallLog/v1/save"})
    CommonResult<String> saveAgvCallLog(@RequestBody WmsAgvCallLog pojo);


    /**
     * Under SpringMvcContract, produces becomes the Accept header of this call.
     */
    @PostMapping(
            value = {"/wmsAgvPoint/v1/updateContainerNo"},
            produces = {"application/json; charset=utf-8"}
    )
    CommonResult<String> updateContainerNo(@RequestBody UpdateWmsAgvPointContainerNo updateWmsAgvPointContainerNo);


    @PostMapping({"/wmsAgvTask/v1/noticeCompleteLiftTask"})
    @ApiOperation(value = "提升机搬运结束后，自动创建搬运任务", httpMethod = "POST", notes = "提升机搬运结束后，自动创建搬运任务")
    CommonResult<String> noticeCompleteLiftTask(@ApiParam(name = "liftTaskVO", value = "liftTaskVO", required = true) @RequestBody LiftTaskVO liftTaskVO);

    /**
     * Sends a point-to-area transport request as a JSON body and returns the service's
     * CommonResult unchanged.
     */
    @PostMapping({"/wmsAgvTask/v1/addAgvTaskPoint2Area"})
    @ApiOperation(value = "agv将货物搬运到区域-点到区", httpMethod = "POST", notes = "agv将货物搬运到区域-点到区")
    CommonResult<String> addAgvTaskPoint2Area(@RequestBody AgvTask2AreaVo agvTask2AreaVo);

    /**
     * The only GET here: containerCode goes as a query parameter under that explicit name.
     */
    @GetMapping({"/wmsAgvTask/v1/createAgvChannelTaskByContainerCode"})
    @ApiOperation(value = "agv密集堆放区按巷道出库", httpMethod = "GET", notes = "agv密集堆放区按巷道出库")
    CommonResult<String> createAgvChannelTaskByContainerCode(@RequestParam("containerCode") String containerCode);

    /**
     * Unlike the /v1 calls, these two use /api paths and return AgvCommonResult, not CommonResult.
     */
    @PostMapping({"/api/agv-callback"})
    @ApiOperation(value = "agv任务回调", httpMethod = "POST", notes = "agv任务回调")
    AgvCommonResult<String> mock_agvCallback(@RequestBody AgvCallbackRequest request);

    /**
     * Like mock_agvCallback, this posts to an /api path and returns AgvCommonResult rather than
     * CommonResult.
     */
    @PostMapping({"/api/agv-action"})
    @ApiOperation(value = "agv交互", httpMethod = "POST", notes = "agv交互")
    AgvCommonResult<String> mock_agvAction(@RequestBody AgvActionRequest request);


}
