/*
 * Pairs a point code with a container number, with chained setters; pushAgvSystem stays false
 * unless it is set.
 */
package com.branovik.agv.vo;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
public class UpdateWmsAgvPointContainerNo implements Serializable{
    private String pointCode;
    private String containerNo;
    private boolean pushAgvSystem= false;
}
