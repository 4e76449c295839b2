/*
 * Holds a channel-level transport order callback as plain strings, with chainable Lombok setters.
 */
package com.branovik.agv.vo;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
public class AgvChannelCallbackRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String container;
    /**
     * 运单状态
     */
    private String btOrderState;
    /**
     * No validation annotations exist here, so any of these fields may be null.
     */
    private String btOrderKind;
    private String district;
    private String channel;
    private String bin;
    private String createdOn;
    private String completeOn;

}
