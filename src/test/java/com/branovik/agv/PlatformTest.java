/*
 * Checks platform services the AGV jobs depend on, without going through HTTP: a Redis lock held
 * until its surrounding transaction ends, task codes filled in on insert, and the fallbacks for
 * message lookup and status labels. The lock test builds its key from System.nanoTime so separate
 * runs do not share a key.
 */
package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.branovik.agv.enums.UnifiedTaskStatusEnum;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.service.RedisLock;

import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.support.TransactionTemplate;

/** The platform rules the jobs rest on: locks, task codes, messages. */
class PlatformTest extends AgvTestBase {

    @Autowired
    RedisLock redisLock;
    @Autowired
    TransactionTemplate transactionTemplate;

    @Test
    void aSecondHolderOfALockIsRefusedUntilTheTransactionEnds() {
        String key = "platform-test-" + System.nanoTime();
        // Inside one transaction the second tryLockAndAutoUnLock on the same key throws with the
        // given message, so returning from the first call does not release the lock.
        transactionTemplate.executeWithoutResult(status -> {
            redisLock.tryLockAndAutoUnLock(key, "busy", 10);
            assertThatThrownBy(() -> redisLock.tryLockAndAutoUnLock(key, "busy", 10)).hasMessage("busy");
        });
        // A new transaction can take the same key, which passes only if the lock was released when
        // the first transaction ended.
        transactionTemplate.executeWithoutResult(status -> redisLock.tryLockAndAutoUnLock(key, "busy", 10));
    }

    @Test
    void tasksSavedWithoutACodeGetIncreasingCodesAndAGivenCodeStays() {
        WmsAgvTask first = new WmsAgvTask();
        // insert() is called on the entity itself; a task saved with no code gets one filled in.
        first.insert();
        WmsAgvTask second = new WmsAgvTask();
        second.insert();
        WmsAgvTask given = new WmsAgvTask();
        given.setTaskCode("MINE");
        given.insert();
        assertThat(first.getTaskCode()).isNotBlank();
        // Generated codes parse as longs and the later insert gets the larger one; a code set
        // before insert is kept as given.
        assertThat(Long.parseLong(second.getTaskCode())).isGreaterThan(Long.parseLong(first.getTaskCode()));
        assertThat(given.getTaskCode()).isEqualTo("MINE");
        assertThat(first.getCreateTime()).isNotNull();
    }

    @Test
    void aCodeWithoutTextIsItsOwnMessageAndStatusLabelsHaveText() {
        // A message code with no text resolves to itself for the Chinese locale, and status "2"
        // maps to the WORKING label.
        assertThat(I18nUtil.getMessage("WMS_D8588F44", Locale.CHINA)).isEqualTo("WMS_D8588F44");
        assertThat(UnifiedTaskStatusEnum.fromStatus("2")).isEqualTo(UnifiedTaskStatusEnum.WORKING.getName());
    }
}
