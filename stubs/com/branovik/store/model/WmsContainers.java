/*
 * Stand-in for the store service's container model.
 */
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsContainers {
    private String code;
    /** 1 enabled, 0 disabled */
    private Integer enabled;
}
