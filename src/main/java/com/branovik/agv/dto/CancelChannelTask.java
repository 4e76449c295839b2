/*
 * Chainable payload of an entity name plus a nested Entity with an id and order state; setters
 * return this.
 */
package com.branovik.agv.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 用于封装AGV 取消任务时,传过去的实体对象
 */
@Data
@Accessors(chain = true)
public class CancelChannelTask implements Serializable {

	private String 	 entityName;
	private Entity 	 entityValue;

	@Data
	@Accessors(chain = true)
	public static class Entity {
		private String id;
		private String btOrderState;
	}
}
