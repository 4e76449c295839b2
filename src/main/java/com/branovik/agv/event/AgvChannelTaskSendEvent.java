/*
 * Spring application event whose source is a WmsAgvTask, kept in a typed field;
 * AgvChannelTaskSendEventListener consumes it.
 */
package com.branovik.agv.event;

import com.branovik.agv.model.WmsAgvTask;

import org.springframework.context.ApplicationEvent;

public class AgvChannelTaskSendEvent extends ApplicationEvent {

    WmsAgvTask wmsAgvTask;
	
	public AgvChannelTaskSendEvent(WmsAgvTask source) {
		super(source);
		this.wmsAgvTask = source;
	}

    public WmsAgvTask getWmsAgvTask() {
        return wmsAgvTask;
    }

}
