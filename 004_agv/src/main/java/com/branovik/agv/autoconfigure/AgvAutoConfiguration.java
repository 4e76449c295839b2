package com.branovik.agv.autoconfigure;

import com.branovik.agv.feignclient.AgvFeignClient;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * <pre>
 * 描述：agv-dispatch-client 自动配置类
 * </pre>
 */
@AutoConfiguration
@EnableFeignClients(clients = AgvFeignClient.class)
public class AgvAutoConfiguration {
    /**
     * Runs once when Spring creates this auto-configuration, so the console line shows it was
     * picked up.
     */
    public AgvAutoConfiguration() {
        System.out.println("AgvAutoConfiguration is loaded");
    }
}
