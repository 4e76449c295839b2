/*
 * Contract for one AGV action handler: getAgvAction names its action and execute returns the
 * result for a task.
 */
package com.branovik.agv.strategy.action;

import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCommonResult;

public interface AgvActionStrategy {

    String getAgvAction();

    AgvCommonResult<String> execute(AgvActionRequest agvAction, WmsAgvTask wmsAgvTask);
}
