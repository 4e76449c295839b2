/*
 * Stand-in: the data that the warehouse system's other services (store, lift, WCS, portal) hold,
 * read from the settings under "stubs". See README, "Stand-ins".
 */
package com.branovik.stubs;

import com.branovik.inner.model.WmsInnerLiftPoint;
import com.branovik.store.model.WmsContainers;
import com.branovik.store.model.WmsInOutStockPoints;
import com.branovik.store.model.WmsRegions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "stubs")
public class StubsProperties {
    /** store: regions, containers, in/out stock points */
    private List<WmsRegions> regions = new ArrayList<>();
    private List<WmsContainers> containers = new ArrayList<>();
    private List<WmsInOutStockPoints> stockPoints = new ArrayList<>();
    /** lift points */
    private List<WmsInnerLiftPoint> liftPoints = new ArrayList<>();
    /** WCS: ports that hold goods, unfinished conveyor tasks by port, containers with an unfinished in-task */
    private Set<String> busyPorts = new HashSet<>();
    private Map<String, Integer> portTaskCounts = new HashMap<>();
    private Set<String> inTaskContainers = new HashSet<>();
    /** portal properties by alias, warehouse centre ids by code */
    private Map<String, String> portalProperties = new HashMap<>();
    private Map<String, String> whCenters = new HashMap<>();
    /** the secret that signs the feign tokens */
    private String jwtSecret;
}
