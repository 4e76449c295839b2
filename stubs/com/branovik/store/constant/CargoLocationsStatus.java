/*
 * Stand-in for the store service's cargo location states.
 */
package com.branovik.store.constant;

public interface CargoLocationsStatus {

    enum LoadStatus {
        FREE, USAGE;

        public String getCode() {
            return name();
        }
    }

    enum UsageStatus {
        FREE, IN_ORDER, OUT_ORDER;

        public String getCode() {
            return name();
        }
    }
}
