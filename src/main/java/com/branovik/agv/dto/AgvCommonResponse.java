package com.branovik.agv.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * What the AGV server answers: the created id or ids, the updated count, or a message.
 */
@Data
public class AgvCommonResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private List<String> ids;
    private Integer updatedCount;
    private String message;
}
