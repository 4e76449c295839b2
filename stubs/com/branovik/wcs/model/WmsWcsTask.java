/*
 * Stand-in for the WCS' task model.
 */
package com.branovik.wcs.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WmsWcsTask {
    private String containerCode;
}
