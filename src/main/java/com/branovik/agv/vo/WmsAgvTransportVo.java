/*
 * Holds the request for an AGV pass-through transport, with a required container number, a start
 * point, a target area or point, and a transport mode, all bound to JSON by Jackson.
 */
package com.branovik.agv.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.agv.enums.AgvTransportType;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 * AGV 途径搬运的参数
 */
@Data
public class WmsAgvTransportVo implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty( "托盘编码" )
	@JsonProperty("containerNo")
	@NotNull
	private String containerNo;


	@ApiModelProperty( "起始点位" )
	@JsonProperty("fromPoint")
	private String fromPoint;

	@ApiModelProperty( "目标区域" )
	@JsonProperty("toArea")
	private String toArea;


	@ApiModelProperty( "目标点位" )
	@JsonProperty("toPoint")
	private String toPoint;


	/**
	 * Defaults to the code of AgvTransportType.none, so a request that omits type gets that mode
	 * instead of null.
	 */
	@ApiModelProperty( "途径搬运方式" )
	@JsonProperty("type")
	private String  type = AgvTransportType.none.getCode();
}
