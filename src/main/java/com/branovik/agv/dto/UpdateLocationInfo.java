/*
 * Pairs a location id with the UpdateLocationDetail to apply to it.
 */
package com.branovik.agv.dto;

import lombok.Data;

@Data
public class UpdateLocationInfo {
    private String id;
    private UpdateLocationDetail update;
}
