package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** J6 */
class RoadConfigTest extends AgvTestBase {

    @Test
    void saveRefusesASecondConfigForTheSameAreas() {
        Map<String, Object> config = new HashMap<>();
        config.put("fromArea", "1F-FLAT");
        config.put("toArea", "4F-STAND");
        config.put("kind", "K1");
        assertThat(post("/wmsAgvRoadConfig/v1/save", config).get("state").asBoolean()).isTrue();
        String id = jdbc.queryForObject("SELECT ID_ FROM WMS_AGV_ROAD_CONFIG", String.class);
        assertThat(get("/wmsAgvRoadConfig/v1/getDetail?id=" + id).at("/value/kind").asText()).isEqualTo("K1");

        config.put("kind", "K2");
        JsonNode second = post("/wmsAgvRoadConfig/v1/save", config);
        assertThat(second.get("state").asBoolean()).isFalse();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM WMS_AGV_ROAD_CONFIG", Integer.class)).isEqualTo(1);
    }
}
