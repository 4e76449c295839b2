/*
 * Fallback action strategy under the bean name defaultAction. It approves every request with an
 * empty payload and reads neither the request nor the task, so unmatched action types are let
 * through.
 */
package com.branovik.agv.strategy.action;

import com.branovik.agv.enums.AgvActionType;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCommonResult;

import org.springframework.stereotype.Service;

@Service("defaultAction")
public class DefaultAgvActionStrategy implements AgvActionStrategy {

    @Override
    public String getAgvAction() {
        return AgvActionType.defaultAction.getCode();
    }

    @Override
    public AgvCommonResult<String> execute(AgvActionRequest agvAction, WmsAgvTask wmsAgvTask) {
        return AgvCommonResult.success("允许操作",null);
    }
}
