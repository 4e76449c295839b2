/*
 * Subclasses implement executeJob. Any exception it throws is wrapped in JobExecutionException,
 * the only checked exception Quartz lets execute throw, so the scheduler still sees the failure.
 */
package com.branovik.job.model;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * A Quartz job: execute runs executeJob.
 */
public abstract class BaseJob implements Job {

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        try {
            executeJob(context);
        } catch (Exception e) {
            throw new JobExecutionException(e);
        }
    }

    public abstract void executeJob(JobExecutionContext context) throws Exception;
}
