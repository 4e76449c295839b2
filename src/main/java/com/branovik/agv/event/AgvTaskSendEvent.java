/*
 * Spring application event whose source is a WmsAgvTask, kept in a typed field;
 * AgvTaskSendListener consumes it.
 */
package com.branovik.agv.event;

import com.branovik.agv.model.WmsAgvTask;

import org.springframework.context.ApplicationEvent;

public class AgvTaskSendEvent extends ApplicationEvent {

    WmsAgvTask wmsAgvTask;
	
	public AgvTaskSendEvent(WmsAgvTask source) {
		super(source);
		this.wmsAgvTask = source;
	}

    public WmsAgvTask getWmsAgvTask() {
        return wmsAgvTask;
    }

}
