package com.branovik.agv.util;

/**
 * agv点和wcs点之间的转换
 *
 */
public class AgvPointUtil {

    /**
     * agv点转wcs点 (JB-LK-1011 >>> 1011)
     *
     * @param agvPoint agv点
     * @return wcs点
     */
    public static String agvPoint2WcsPoint(String agvPoint) {
        if (agvPoint != null) {
            // Removes every occurrence of the prefix, not only a leading one.
            return agvPoint.replace("JB-LK-", "");
        }
        // Null input gives null.
        return null;
    }
}
