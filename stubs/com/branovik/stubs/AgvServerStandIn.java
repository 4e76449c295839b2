/*
 * Stand-in for the AGV fleet server, which commands the robots: a plain HTTP server in this
 * process under /agv-server (agv.client-url points at it). It keeps the orders, containers and
 * locations that it is sent and answers from them; it moves no robot.
 */
package com.branovik.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/agv-server")
@SuppressWarnings("unchecked")
public class AgvServerStandIn {

    private static final String CONTAINER = "FbContainer";

    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> containers = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> locations = new ConcurrentHashMap<>();

    /** creates an order, or a container when the entity is FbContainer */
    @PostMapping({"/api/entity/create/one", "/api/ext/create/OutboundOrder"})
    public Map<String, Object> createOne(@RequestBody Map<String, Object> body) {
        Map<String, Object> value = (Map<String, Object>) body.get("entityValue");
        String id = (String) value.get("id");
        (CONTAINER.equals(body.get("entityName")) ? containers : orders).put(id, new HashMap<>(value));
        return answer("id", id);
    }

    @PostMapping("/api/entity/create/many")
    public Map<String, Object> createMany(@RequestBody Map<String, Object> body) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> value : (List<Map<String, Object>>) body.get("entityValues")) {
            ids.add((String) value.get("id"));
            orders.put((String) value.get("id"), new HashMap<>(value));
        }
        return answer("ids", ids);
    }

    @PostMapping("/api/ext/cancel/OutboundOrder")
    public Map<String, Object> cancelOutboundOrder(@RequestBody Map<String, Object> body) {
        Map<String, Object> value = (Map<String, Object>) body.get("entityValue");
        Map<String, Object> order = orders.get(value.get("id"));
        if (order != null) {
            order.put("btOrderState", value.get("btOrderState"));
        }
        return answer("updatedCount", order == null ? 0 : 1);
    }

    /** updates an order by its entity name, or, without one, a location */
    @PostMapping("/api/entity/update/one")
    public Map<String, Object> updateOne(@RequestBody Map<String, Object> body) {
        String id = (String) body.get("id");
        Map<String, Object> update = (Map<String, Object>) body.get("update");
        if (body.get("entityName") == null) {
            locations.computeIfAbsent(id, k -> new HashMap<>()).putAll(update);
            return answer("updatedCount", 1);
        }
        Map<String, Object> order = orders.get(id);
        if (order != null) {
            order.putAll(update);
        }
        return answer("updatedCount", order == null ? 0 : 1);
    }

    @PostMapping("/api/entity/find/one")
    public Map<String, Object> findOne(@RequestBody Map<String, Object> body) {
        return answer("entityValue", containers.get(body.get("id")));
    }

    private static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> answer = new HashMap<>();
        answer.put(key, value);
        return answer;
    }
}
