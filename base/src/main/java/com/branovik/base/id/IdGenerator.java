package com.branovik.base.id;

import cn.hutool.core.util.IdUtil;

import org.springframework.stereotype.Component;

@Component
public class IdGenerator {

    /**
     * A unique id: the next snowflake number as text.
     */
    public String getSuid() {
        return IdUtil.getSnowflakeNextIdStr();
    }
}
