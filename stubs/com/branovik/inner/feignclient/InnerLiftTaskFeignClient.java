/*
 * Stand-in for the lift service's task client: stores each lift task in its table
 * WMS_INNER_LIFT_TASK of the same database (see stubs-schema.sql), new (state 1).
 */
package com.branovik.inner.feignclient;

import cn.hutool.core.util.IdUtil;

import com.branovik.base.model.CommonResult;
import com.branovik.inner.vo.LiftTaskCreateVO;

import java.time.LocalDateTime;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

public interface InnerLiftTaskFeignClient {

    CommonResult<String> createTask(LiftTaskCreateVO vo);

    @Component
    class Stub implements InnerLiftTaskFeignClient {
        private final JdbcTemplate jdbcTemplate;

        public Stub(JdbcTemplate jdbcTemplate) {
            this.jdbcTemplate = jdbcTemplate;
        }

        @Override
        public CommonResult<String> createTask(LiftTaskCreateVO vo) {
            String id = IdUtil.getSnowflakeNextIdStr();
            jdbcTemplate.update("INSERT INTO WMS_INNER_LIFT_TASK (ID_, TASK_TYPE_, LPN_NO_, FROM_FLOOR_, TO_FLOOR_, STATE_, BIZ_ID_, CREATE_TIME_)"
                            + " VALUES (?, ?, ?, ?, ?, 1, ?, ?)",
                    id, vo.getTaskType(), vo.getLpnNo(), vo.getFromFloor(), vo.getToFloor(), vo.getBizId(), LocalDateTime.now());
            return CommonResult.success(id);
        }
    }
}
