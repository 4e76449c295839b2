/*
 * Occupancy flag plus container string; Lombok generates isOccupied, getContainer and setters.
 */
package com.branovik.agv.dto;

import lombok.Data;

@Data
public class UpdateLocationDetail {
    private boolean occupied;
    private String container;
}
