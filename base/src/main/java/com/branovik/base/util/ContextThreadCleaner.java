/*
 * Registers itself as a Spring MVC interceptor. After each handled request, including one that
 * threw, it runs cleanAll on every ContextThread bean, so thread-local values do not leak into the
 * next request on the same pooled thread.
 */
package com.branovik.base.util;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Runs cleanAll of every ContextThread bean when a web request ends.
 */
@Configuration
public class ContextThreadCleaner implements WebMvcConfigurer, HandlerInterceptor {

    /**
     * Every ContextThread bean, such as WmsContext, as injected by Spring.
     */
    private final List<ContextThread> contextThreads;

    public ContextThreadCleaner(List<ContextThread> contextThreads) {
        this.contextThreads = contextThreads;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registered with no path patterns, so it applies to every request that Spring MVC maps.
        registry.addInterceptor(this);
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        contextThreads.forEach(ContextThread::cleanAll);
    }
}
