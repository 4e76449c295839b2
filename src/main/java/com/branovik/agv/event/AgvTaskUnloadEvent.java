/*
 * Spring application event whose source is a WmsAgvTask, kept in a typed field for listeners to
 * read.
 */
package com.branovik.agv.event;

import com.branovik.agv.model.WmsAgvTask;

import org.springframework.context.ApplicationEvent;

public class AgvTaskUnloadEvent extends ApplicationEvent {

    WmsAgvTask wmsAgvTask;
	
	public AgvTaskUnloadEvent(WmsAgvTask source) {
		super(source);
		this.wmsAgvTask = source;
	}

    public WmsAgvTask getWmsAgvTask() {
        return wmsAgvTask;
    }

}
