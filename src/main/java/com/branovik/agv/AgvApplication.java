/*
 * Starts the Spring application with component scanning over com.branovik and mapper scanning of
 * the agv dao package, and with async and retry support switched on. It also declares the beans
 * the rest of the code relies on: a MyBatis-Plus interceptor chain, the asyncExecutor pool, a
 * SpringUtil bean and the tally-area Quartz job with its cron trigger. The trigger is tied to the
 * job through the injected JobDetail, and its schedule comes from the agv.job.tally-area-cron
 * setting.
 */
package com.branovik.agv;

import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.TenantLineInnerInterceptor;
import com.branovik.agv.job.AgvTallyArea2VerticalJob;
import com.branovik.base.context.WmsContext;
import com.branovik.base.handler.WhcenterIdHandler;

import org.mybatis.spring.annotation.MapperScan;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The AGV service: the parts, the platform and the stand-ins of stubs/ as one program.
 */
@SpringBootApplication(scanBasePackages = "com.branovik")
@MapperScan("com.branovik.agv.dao")
@EnableAsync
@EnableRetry
public class AgvApplication {

    public static void main(String[] args) {
        SpringApplication.run(AgvApplication.class, args);
    }

    /**
     * The warehouse centre's tenant line on WHCENTER_ID_, then paging.
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor(WmsContext wmsContext) {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // MyBatis-Plus runs inner interceptors in the order they are added, so the centre
        // condition is applied first and pagination is kept last.
        interceptor.addInnerInterceptor(new TenantLineInnerInterceptor(new WhcenterIdHandler(wmsContext)));
        // MARIADB selects the LIMIT-style syntax that pagination appends.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    /**
     * The pool of AgvTaskSendListener.
     */
    @Bean("asyncExecutor")
    public ThreadPoolTaskExecutor asyncExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // Up to 4 threads run tasks, and further tasks wait in a queue of up to 1000. The pool
        // grows toward 8 threads only once that queue is full.
        executor.setCorePoolSize(4);
        executor.setMaxPoolSize(8);
        executor.setQueueCapacity(1000);
        executor.setThreadNamePrefix("agv-async-");
        return executor;
    }

    /**
     * The managers publish their events through it.
     */
    @Bean
    public static SpringUtil springUtil() {
        // The method is static, as Spring expects for a bean that post-processes the bean factory,
        // so it can be created before AgvApplication itself.
        return new SpringUtil();
    }

    @Bean
    public JobDetail agvTallyArea2VerticalJob() {
        // storeDurably keeps the job registered even when no trigger points at it, so it can still
        // be found and fired by its identity agvTallyArea2VerticalJob.
        return JobBuilder.newJob(AgvTallyArea2VerticalJob.class).withIdentity("agvTallyArea2VerticalJob").storeDurably().build();
    }

    @Bean
    public Trigger agvTallyArea2VerticalJobTrigger(JobDetail agvTallyArea2VerticalJob, @Value("${agv.job.tally-area-cron}") String cron) {
        // If agv.job.tally-area-cron is missing, the placeholder cannot resolve and startup stops;
        // a malformed expression fails inside cronSchedule.
        return TriggerBuilder.newTrigger().forJob(agvTallyArea2VerticalJob).withIdentity("agvTallyArea2VerticalJobTrigger")
                .withSchedule(CronScheduleBuilder.cronSchedule(cron)).build();
    }
}
