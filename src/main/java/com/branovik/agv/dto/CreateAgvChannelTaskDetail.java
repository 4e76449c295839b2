/*
 * Serializable task-creation parameter that defaults to the Committed state and a fixed order
 * kind.
 */
package com.branovik.agv.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.Data;

@Data
public class CreateAgvChannelTaskDetail implements ICreateAgvParam,Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String container;
	private String btOrderState = TaskStatus.Committed.getCode();
	private String btOrderKind = "LHQInBound4f";
	private String district;
	private String channel;
	private String bin;
	@Override
	@JsonIgnore
	public String getToBin() {
		return bin;
	}
}
