/*
 * Exercises the shared record endpoints save, getDetail, copy and updateData on three record kinds
 * in one table-driven loop. It then checks that getDetail is limited by the whcenterId header,
 * that updateData refuses a field that is not a column of the table, and that an exported
 * transport sheet imports back. Each row of kinds holds the base path, the table, the save body,
 * the JSON field with its column for the copy and update steps, and a column the copy must carry
 * over.
 */
package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

class RecordUpkeepTest extends AgvTestBase {

    /**
     * Base path of the transport endpoints.
     */
    private static final String T = "/wmsAgvTransport/v1/";

    @Test
    void recordsAreSavedReadCopiedAndUpdated() throws Exception {
        // The transport row names its column comment_ in lower case, which the SQL still matches,
        // since column names are not case sensitive there.
        Object[][] kinds = {
                {"/wmsAgvPoint/v1/", "WMS_AGV_POINT", Map.of("code", "P-1", "name", "P-1", "regionId", "R1F", "remark", "r"), "remark", "REMARK_", "CODE_"},
                {"/wmsAgvRoadConfig/v1/", "WMS_AGV_ROAD_CONFIG", Map.of("fromArea", "1F-FLAT", "toArea", "4F-STAND", "kind", "K1", "remark", "r"), "remark", "REMARK_", "KIND_"},
                {T, "WMS_AGV_TRANSPORT", Map.of("containerNo", "C001", "fromArea", "1F-FLAT", "comment", "r"), "comment", "comment_", "CONTAINER_NO_"}};
        for (Object[] kind : kinds) {
            String path = (String) kind[0], table = (String) kind[1], field = (String) kind[3], column = (String) kind[4];
            assertThat(post(path + "save", kind[2]).get("state").asBoolean()).isTrue();
            // This single-row query relies on the table holding only the record just saved.
            String id = jdbc.queryForObject("SELECT ID_ FROM " + table, String.class);
            JsonNode detail = get(path + "getDetail?id=" + id).get("value");
            assertThat(detail.get(field).asText()).isEqualTo("r");
            assertThat(detail.get("whcenterId").asText()).isEqualTo(CENTRE);

            // Copy with the field ignored. ORDER BY ID_ = ? puts the copy (false, 0) before the
            // original (true, 1), so FIELD reads null then r, while the kept column and whcenterId
            // match on both rows.
            assertThat(get(path + "copy?id=" + id + "&ignoreFields=" + field).get("state").asBoolean()).isTrue();
            List<Map<String, Object>> rows = jdbc.queryForList("SELECT " + kind[5] + " KEPT, " + column + " FIELD, WHCENTER_ID_ FROM " + table + " ORDER BY ID_ = ?", id);
            assertThat(rows).extracting(r -> r.get("KEPT")).containsOnly(rows.get(0).get("KEPT")).hasSize(2);
            assertThat(rows).extracting(r -> r.get("FIELD")).containsExactly(null, "r");
            assertThat(rows).extracting(r -> r.get("WHCENTER_ID_")).containsOnly(CENTRE);

            String ids = String.join(",", jdbc.queryForList("SELECT ID_ FROM " + table, String.class));
            // updateData takes a comma-joined id list and a column name and sets v on both rows.
            assertThat(get(path + "updateData?ids=" + ids + "&field=" + column + "&value=v").get("state").asBoolean()).isTrue();
            assertThat(jdbc.queryForList("SELECT " + column + " FROM " + table, String.class)).containsExactly("v", "v");
        }

        // A getDetail sent with whcenterId 2 still answers state true but with no id in its value.
        // The same request made through get returns the record.
        HttpHeaders otherCentre = new HttpHeaders();
        otherCentre.set("whcenterId", "2");
        String id = jdbc.queryForList("SELECT ID_ FROM WMS_AGV_POINT", String.class).get(0);
        String answer = rest.exchange("/wmsAgvPoint/v1/getDetail?id=" + id, HttpMethod.GET, new HttpEntity<>(otherCentre), String.class).getBody();
        JsonNode detail = new ObjectMapper().readTree(answer);
        assertThat(detail.get("state").asBoolean()).isTrue();
        assertThat(detail.path("value").path("id").isMissingNode()).isTrue();
        assertThat(get("/wmsAgvPoint/v1/getDetail?id=" + id).at("/value/id").asText()).isEqualTo(id);
    }

    @Test
    void updateDataRefusesWhatIsNotAColumn() {
        point("P-1", "R1F", null, null, "FREE", "FREE");
        jdbc.update("INSERT INTO WMS_AGV_TRANSPORT (ID_, CONTAINER_NO_, WHCENTER_ID_) VALUES ('T1', 'C001', ?)", CENTRE);
        // A field carrying a second assignment is refused. So is REMARK_ for the transport table,
        // which the test name treats as not a column there. The reads below show nothing was
        // written.
        assertThat(get("/wmsAgvPoint/v1/updateData?ids=P-1&field=NAME_='x',REMARK_&value=v").get("state").asBoolean()).isFalse();
        assertThat(get(T + "updateData?ids=T1&field=REMARK_&value=v").get("state").asBoolean()).isFalse();
        assertThat(get(T + "updateData?ids=T1&field=CONTAINER_NO_='x',COMMENT_&value=v").get("state").asBoolean()).isFalse();
        assertThat(row("SELECT NAME_, REMARK_ FROM WMS_AGV_POINT")).containsEntry("NAME_", "P-1").containsEntry("REMARK_", null);
        assertThat(row("SELECT CONTAINER_NO_, COMMENT_ FROM WMS_AGV_TRANSPORT")).containsEntry("CONTAINER_NO_", "C001").containsEntry("COMMENT_", null);
    }

    @Test
    void theExportedTransportSheetImportsBack() throws Exception {
        // Two transports, both with comment c; the export of T1 leaves the comment field out.
        for (String t : new String[]{"T1", "T2"}) {
            jdbc.update("INSERT INTO WMS_AGV_TRANSPORT (ID_, CONTAINER_NO_, FROM_AREA_, COMMENT_, WHCENTER_ID_) VALUES (?, 'C001', '1F-FLAT', 'c', ?)", t, CENTRE);
        }
        byte[] sheet = PointTest.download(rest, T + "exportByFilter?ignoreFields=comment", Map.of("querys", List.of(Map.of("property", "ID_", "value", "T1"))));
        // With T1 deleted and T2's container changed, the import inserts T1 without its comment,
        // shown as -. T2, which is not in the sheet, keeps X.
        jdbc.update("DELETE FROM WMS_AGV_TRANSPORT WHERE ID_ = 'T1'");
        jdbc.update("UPDATE WMS_AGV_TRANSPORT SET CONTAINER_NO_ = 'X'");
        assertThat(PointTest.upload(rest, T + "importData", sheet).get("state").asBoolean()).isTrue();
        assertThat(transports()).containsExactly("T1 C001 1F-FLAT - 1", "T2 X 1F-FLAT c 1");

        // This time T1 exists with comment c. The import puts its container back but leaves c in
        // place, so a column left out of the export is not overwritten on update.
        jdbc.update("UPDATE WMS_AGV_TRANSPORT SET CONTAINER_NO_ = 'Y', COMMENT_ = 'c'");
        assertThat(PointTest.upload(rest, T + "importData", sheet).get("state").asBoolean()).isTrue();
        assertThat(transports()).containsExactly("T1 C001 1F-FLAT c 1", "T2 Y 1F-FLAT c 1");
    }

    private List<String> transports() {
        // One line per transport in ID order, with a null comment shown as -.
        return jdbc.queryForList("SELECT CONCAT_WS(' ', ID_, CONTAINER_NO_, FROM_AREA_, IFNULL(COMMENT_, '-'), WHCENTER_ID_) FROM WMS_AGV_TRANSPORT ORDER BY ID_", String.class);
    }
}
