/*
 * Holds, per thread, the id and the log record of the Feign call in progress, so AgvLogger's
 * request and response callbacks can share them; cleanAll clears both.
 */
package com.branovik.agv.log;

import com.branovik.base.util.ContextThread;

import org.springframework.stereotype.Component;

@Component

/**
 * --------------------------->agv feignClient日志上下文，保存当前线程的日志id与日志对象<---------------------------
 */
public class AgvFeignThreadContext implements ContextThread {

	
	/**
	 * Static, so all instances and the static accessors share the same two slots for each thread.
	 */
	private static ThreadLocal<String> feignLogIdLocal = new ThreadLocal<>();
	private static ThreadLocal<Object> feignLogBeanLocal = new ThreadLocal<>();
	
	public static void setFeignLogBean(Object bean) {
		feignLogBeanLocal.set(bean);
	}
	
	public static Object getFeignLogBean() {
		return feignLogBeanLocal.get();
	}
	
	public static void setFeignLogId(String id) {
		feignLogIdLocal.set(id);
	}
	
	public static String getFeignLogId() {
		return feignLogIdLocal.get();
	}
	
	
	
	@Override
	public void cleanAll() {
		feignLogIdLocal.remove();
		feignLogBeanLocal.remove();
	}

}
