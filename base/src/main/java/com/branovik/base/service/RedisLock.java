package com.branovik.base.service;

import com.branovik.base.exception.BaseException;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Component
public class RedisLock {

    private static final String PREFIX = "lock:";

    private final StringRedisTemplate redisTemplate;

    public RedisLock(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /**
     * Takes the key for at most the given seconds, or throws with the message when another holds
     * it. The key is freed when the surrounding transaction ends; without one it expires.
     */
    public void tryLockAndAutoUnLock(String key, String message, long seconds) {
        String lockKey = PREFIX + key;
        if (!Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(lockKey, "1", seconds, TimeUnit.SECONDS))) {
            throw new BaseException(message);
        }
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(int status) {
                    redisTemplate.delete(lockKey);
                }
            });
        }
    }
}
