/*
 * Holds the task codes to cancel and the cancellation reason.
 */
package com.branovik.agv.vo;

import lombok.Data;

import java.util.List;

@Data
public class AgvTaskCancelRequest{
    private List<String> wmsTaskCodeList;
    private String cause;
}
