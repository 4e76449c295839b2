/*
 * Stand-in for the WCS' call states: the values WmsAgvCallLog.callState documents.
 */
package com.branovik.wcs.enums;

public enum CallStateEnum {
    SUCCESS, FAIL;

    public String getCode() {
        return name();
    }

    public String getStatus() {
        return name();
    }
}
