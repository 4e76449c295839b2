/*
 * Chainable holder for a container's current, previous and target bins, lock and fill flags,
 * location, audit fields and version.
 */
package com.branovik.agv.dto;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ContainerEntity {
	
	private String bin;
	/**
	 * Object-typed fields hold values of any type without conversion to a fixed class.
	 */
	private Object lockedByType;
	private Boolean filled;
	private String remark;
	private Object onRobot;
	private String type;
	private String warehouse;
	private Long createdOn;
	private Integer version;
	private Boolean btDisabled;
	private String preBin;
	private Long modifiedOn;
	private String taskType;
	private String targetBin;
	private Object lockedBy;
	private String createdBy;
	private String district;
	private String modifiedBy;
	private String id;
	private Boolean locked;
	private Object subNum;

}
