/*
 * Generic serializable wrapper whose entityValue holds the typed payload.
 */
package com.branovik.agv.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class AgvEntityResponse<T> implements Serializable {

	private T entityValue;
}
