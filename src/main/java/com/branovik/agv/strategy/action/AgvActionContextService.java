/*
 * Picks the AGV action strategy for a request and runs it against the task. Spring fills
 * strategyMap with every AgvActionStrategy bean, keyed by bean name. The lookup therefore goes by
 * names such as putContainer and defaultAction, not by getAgvAction.
 */
package com.branovik.agv.strategy.action;

import com.branovik.agv.enums.AgvActionType;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCommonResult;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AgvActionContextService {
    private static final Logger log = LoggerFactory.getLogger(AgvActionContextService.class);

    private final Map<String, AgvActionStrategy> strategyMap;

    public AgvActionContextService(Map<String, AgvActionStrategy> strategyMap) {
        this.strategyMap = strategyMap;
    }

    public AgvCommonResult<String> executeByAgvAction(AgvActionRequest agvActionRequest, WmsAgvTask wmsAgvTask) throws Exception {
        // A request type with no bean of that name falls back to the bean keyed by the
        // defaultAction code.
        AgvActionStrategy strategy = strategyMap.getOrDefault(agvActionRequest.getTypes(), strategyMap.get(AgvActionType.defaultAction.getCode()));
        if (strategy == null) {
            log.info("{} has no matching agv action strategy",agvActionRequest.getTypes());
        }
        return strategy.execute(agvActionRequest, wmsAgvTask);
    }
}
