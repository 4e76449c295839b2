package com.branovik.agv.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

/**
 * Only the values set are sent.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdateAgvTaskDetail {
    private String status;
    private Integer priority;
}
