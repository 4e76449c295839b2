/*
 * Case-insensitive membership check, where a null collection gives false.
 */
package com.branovik.base.util.string;

import java.util.Collection;

public class StringCollections {

    public static boolean containsIgnoreCase(Collection<String> values, String value) {
        return values != null && values.stream().anyMatch(v -> v.equalsIgnoreCase(value));
    }
}
