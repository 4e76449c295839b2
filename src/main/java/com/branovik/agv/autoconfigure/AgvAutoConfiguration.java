package com.branovik.agv.autoconfigure;

import com.branovik.agv.properties.AgvProperty;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * <pre>
 * 描述：agv-dispatch-client 自动配置类
 * </pre>
 * Only Feign client interfaces under com.branovik.agv are registered (AgvApiClient, AgvFeignClient
 * and AgvTransportFeignClient, once each); clients in other packages need their own scan.
 */
@AutoConfiguration
@EnableFeignClients(basePackages = "com.branovik.agv")
@EnableConfigurationProperties(AgvProperty.class)
public class AgvAutoConfiguration {

    /**
     * Runs once when Spring creates this auto-configuration, so the console line shows it was
     * picked up.
     */
	public AgvAutoConfiguration() {
		System.out.println("AgvAutoConfiguration is loaded");
	}
}
