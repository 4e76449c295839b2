/*
 * Supplies the Feign client settings: a logger factory wrapping AgvLogger at FULL level, a Spring
 * MVC annotation contract, 10 s connect and 15 s read timeouts, and an interceptor that adds the
 * app id and key headers to requests. The header values come from the injected AgvProperty.
 */
package com.branovik.agv.config;

import com.branovik.agv.log.AgvLogger;
import com.branovik.agv.properties.AgvProperty;

import feign.Contract;
import feign.Logger;
import feign.Request;
import feign.RequestInterceptor;

import javax.annotation.Resource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.DefaultFeignLoggerFactory;
import org.springframework.cloud.openfeign.FeignLoggerFactory;
import org.springframework.cloud.openfeign.clientconfig.FeignClientConfigurer;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

public class AgvApiClientConfig implements FeignClientConfigurer {

	private static final String APP_ID_HEADER   = "xyy-app-id";
	private static final String APP_KEY_HEADER  = "xyy-app-key";

	@Resource
	private      AgvProperty    agvProperty;

	@Bean
	@Primary
	public FeignLoggerFactory feignLoggerFactory() {
		return new DefaultFeignLoggerFactory(new AgvLogger());
	}

	@Bean
	public Logger.Level feignLoggerLevel(){
		return Logger.Level.FULL;
	}

	@Bean
	@ConditionalOnMissingBean
	public Contract feignContract() {
		return new SpringMvcContract();
	}

	/**
	 * 设置超时配置：连接超时10s，读取超时15s
	 */
	@Bean
	public Request.Options options(){

		return new Request.Options(10000, 15000);
	}

	@Bean
	public RequestInterceptor requestInterceptor() {

		// The getters run on each request, so the headers follow the current AgvProperty values,
		// and agvProperty must be injected before the first call.
		return requestTemplate -> {
			requestTemplate.header(APP_ID_HEADER, agvProperty.getAppId());
			requestTemplate.header(APP_KEY_HEADER, agvProperty.getAppKey());
		};
	}
}
