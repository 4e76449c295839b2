/*
 * Stand-in for the lift service's lift point: the port where goods go in (firstPoint) and the
 * lift's own port (point).
 */
package com.branovik.inner.model;

import lombok.Data;

@Data
public class WmsInnerLiftPoint {
    private String firstPoint;
    private String point;
}
