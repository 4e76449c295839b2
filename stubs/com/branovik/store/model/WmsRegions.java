/*
 * Stand-in for the store service's region model: only the members this service reads.
 */
package com.branovik.store.model;

import lombok.Data;

@Data
public class WmsRegions {
    private String id;
    private String regionCode;
    /** RegionTypeEnum's type, as text */
    private String regionType;
    private Integer floor;
    /** the id of the region that goods of this one go on to */
    private String targetId;
}
