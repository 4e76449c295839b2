/*
 * Holds the task codes whose priority is changed together.
 */
package com.branovik.agv.vo;

import lombok.Data;

import java.util.List;

@Data
public class AgvTaskSetPriorityRequest{
    private List<String> wmsTaskCodeList;
    /**
     * The field is a primitive int, so it stays 0 when never set.
     */
    private int priority;
}
