/*
 * Stand-in for the store service's in/out stock point model.
 */
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsInOutStockPoints {
    private String code;
}
