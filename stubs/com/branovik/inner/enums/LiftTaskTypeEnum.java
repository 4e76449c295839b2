/*
 * Stand-in for the lift service's task types.
 */
package com.branovik.inner.enums;

public enum LiftTaskTypeEnum {
    AGV;

    public String getCode() {
        return name();
    }
}
