/*
 * Checks that a second road config for the same from and to areas is refused without adding a row,
 * even with a different kind. It also checks that an exported config sheet imports back into an
 * emptied table.
 */
package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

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

        // Only kind changes and no id is sent, so this save is a second insert for the same area
        // pair.
        config.put("kind", "K2");
        JsonNode second = post("/wmsAgvRoadConfig/v1/save", config);
        assertThat(second.get("state").asBoolean()).isFalse();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM WMS_AGV_ROAD_CONFIG", Integer.class)).isEqualTo(1);
    }

    @Test
    void theExportedSheetImportsBackAsAnUpload() throws Exception {
        roadConfig("1F-FLAT", "4F-STAND", "K1");
        byte[] sheet = PointTest.download(rest, "/wmsAgvRoadConfig/v1/exportByFilter", Map.of());
        // The table is emptied so the import has to insert the row again from the sheet.
        jdbc.update("DELETE FROM WMS_AGV_ROAD_CONFIG");
        assertThat(PointTest.upload(rest, "/wmsAgvRoadConfig/v1/importData", sheet).get("state").asBoolean()).isTrue();
        assertThat(row("SELECT TO_AREA_, KIND_ FROM WMS_AGV_ROAD_CONFIG")).containsEntry("TO_AREA_", "4F-STAND").containsEntry("KIND_", "K1");
    }
}
