package com.branovik.agv.vo;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * An action the AGV server asks leave for: types names the action (AgvActionType's code).
 */
@Data
@Accessors(chain = true)
public class AgvActionRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String types;
    private String bin;
    private String sourceOrderId;
}
