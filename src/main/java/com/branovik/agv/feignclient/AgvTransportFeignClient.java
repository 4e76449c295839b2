/*
 * Declares a Feign client for the WMS AGV transport service; its name and URL come from properties
 * with defaults, and AgvFeignConfig supplies auth headers, timeouts and logging.
 */
package com.branovik.agv.feignclient;

import com.branovik.agv.config.AgvFeignConfig;
import com.branovik.agv.vo.LiftTaskVO;
import com.branovik.base.model.CommonResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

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
public interface AgvTransportFeignClient {

    /**
     * Sends the task as a JSON request body.
     */
    @PostMapping({"/wmsAgvTransport/v1/createLiftTask"})
    CommonResult<String> createLiftTask(@RequestBody LiftTaskVO liftTaskVO);
}
