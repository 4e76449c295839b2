/*
 * Stand-in for the lift service's task request.
 */
package com.branovik.inner.vo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class LiftTaskCreateVO {
    private String taskType;
    private String lpnNo;
    private Integer fromFloor;
    private Integer toFloor;
    /** the AGV transport's id */
    private String bizId;
}
