package com.branovik.base.service;

import com.branovik.base.vo.OperationLogVo;

/**
 * Stores the calls of the controllers whose @OperationLog names this table.
 */
public interface OperationLogService {

    String getTableName();

    void process(OperationLogVo vo);
}
