package com.branovik.agv.autoconfigure;

import com.branovik.agv.properties.AgvProperty;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Only Feign client interfaces under com.branovik.agv are registered; clients in other packages need
 * their own scan.
 */
@AutoConfiguration
@EnableFeignClients(basePackages = "com.branovik.agv")
@EnableConfigurationProperties(AgvProperty.class)
public class AgvAutoConfiguration {

	public AgvAutoConfiguration() {
		System.out.println("AgvAutoConfiguration is loaded");
	}
}
