/*
 * Stand-in for the store service's region types.
 */
package com.branovik.store.constant;

public enum RegionTypeEnum {
    AGV_STAND_(1), AGV_FLAT(2), LIFT(3);

    private final Integer type;

    RegionTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
