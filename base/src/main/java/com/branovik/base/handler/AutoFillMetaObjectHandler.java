/*
 * MyBatis-Plus calls insertFill before each insert and updateFill before each update. Both set the
 * timestamps. insertFill also reads @SequenceNumber from the entity's class, and when its
 * fieldName is non-empty, has a setter, and the field is still empty, it writes a number made of
 * today's date and a per-alias Redis counter.
 */
package com.branovik.base.handler;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.branovik.base.annotation.SequenceNumber;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Fills create and update time, and on insert the field that @SequenceNumber names, when empty,
 * with the next number of its alias.
 */
@Component
public class AutoFillMetaObjectHandler implements MetaObjectHandler {

    private final StringRedisTemplate redisTemplate;

    public AutoFillMetaObjectHandler(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    @Override
    public void insertFill(MetaObject metaObject) {
        // One instant is used for both fields, so a new row's create time and update time are
        // equal.
        LocalDateTime now = LocalDateTime.now();
        // The strict fill only sets a value the entity doesn't already hold.
        strictInsertFill(metaObject, "createTime", LocalDateTime.class, now);
        strictInsertFill(metaObject, "updateTime", LocalDateTime.class, now);
        SequenceNumber sequenceNumber = metaObject.getOriginalObject().getClass().getAnnotation(SequenceNumber.class);
        if (sequenceNumber != null && !sequenceNumber.fieldName().isEmpty()
                && metaObject.hasSetter(sequenceNumber.fieldName())
                && ObjectUtil.isEmpty(metaObject.getValue(sequenceNumber.fieldName()))) {
            metaObject.setValue(sequenceNumber.fieldName(), nextNumber(sequenceNumber.alias()));
        }
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        // setFieldValByName writes the value even when one is already present, so every update
        // refreshes the time.
        setFieldValByName("updateTime", LocalDateTime.now(), metaObject);
    }

    /**
     * The day and the alias' next counter value, e.g. 20261218000042: unique and increasing.
     */
    private String nextNumber(String alias) {
        // Redis INCR on sequence:<alias> is atomic, so concurrent inserts get distinct values. The
        // counter is never reset by this code, so the sequence does not restart each day.
        Long next = redisTemplate.opsForValue().increment("sequence:" + alias);
        // %06d pads to six digits but never truncates, so a counter of 1234567 gives the date
        // followed by seven digits.
        return DateUtil.format(new java.util.Date(), "yyyyMMdd") + String.format("%06d", next);
    }
}
