package com.branovik.base.constants;

import java.util.Arrays;
import java.util.List;

public interface SystemConstants {
    /**
     * Headers whose values are kept out of the logs.
     */
    List<String> HEADER_KEYS_NOT_LOG = Arrays.asList("Authorization", "xyy-app-key");
}
