package com.branovik.agv.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The agv settings: the credentials sent to the AGV server in AgvApiClientConfig's headers.
 */
@Data
@ConfigurationProperties(prefix = "agv")
public class AgvProperty {
    private String appId;
    private String appKey;
}
