/*
 * Dispatches an AGV callback to the handler for the task's type, fetching every
 * AgvCallBackStrategy bean on each call.
 */
package com.branovik.agv.strategy.callback;

import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.vo.AgvCallbackRequest;
import com.branovik.base.util.AppUtil;

import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class CallbackContextService {

    public void executeCallback(AgvCallbackRequest param, WmsAgvTask wmsAgvTask) {
        Map<String, AgvCallBackStrategy> strategyMap = AppUtil.getBeansOfType(AgvCallBackStrategy.class);
        // Every handler whose type matches runs, so two beans with the same type would both
        // execute; with no match the callback is ignored.
        for (AgvCallBackStrategy strategy : strategyMap.values()) {
            if (Objects.equals(wmsAgvTask.getTaskType(), strategy.getTaskType())) {
                strategy.execute(param, wmsAgvTask);
            }
        }
    }
}
