/*
 * Drives the point endpoints over HTTP and checks both the WMS_AGV_POINT rows and the outbound
 * calls logged toward the AGV server. Saving a point that holds a container looks the container
 * up, creates it if the lookup fails, and pushes a location update. Freeing a point is refused
 * while another loaded point of its channel stays loaded. The list endpoints are covered, and so
 * are exported sheets imported back. The calls and pushes helpers read the outbound calls back
 * from the call log, and the static download and upload helpers are shared with other test classes
 * for the Excel round trips.
 */
package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.branovik.agv.vo.AgvPointExcelVO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.LinkedMultiValueMap;

import poi.easypoi.util.ExcelUtils;

class PointTest extends AgvTestBase {

    /**
     * Base path of the point endpoints.
     */
    private static final String P = "/wmsAgvPoint/v1/";
    /**
     * Parses logged request bodies and upload answers.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Test
    void saveTellsTheAgvServerTheContainerCreatingItWhenAbsent() throws Exception {
        // A container number unique to this run.
        String lpn = "CT" + System.nanoTime();
        Map<String, Object> point = new HashMap<>(Map.of("code", "P-1", "name", "P-1", "regionId", "R1F", "enabled", 1,
                "lpnNo", lpn, "loadStatus", "USAGE", "usageStatus", "FREE"));
        assertThat(post(P + "save", point).get("state").asBoolean()).isTrue();
        // Adding the generated ID_ makes the second save an update of the same row, not a second
        // point.
        point.put("id", row("SELECT ID_ FROM WMS_AGV_POINT WHERE LPN_NO_ = ?", lpn).get("ID_"));
        // The logged create call names the entity FbContainer and uses the container number as its
        // id.
        JsonNode created = calls("create/one").get(0);
        assertThat(created.get("entityName").asText()).isEqualTo("FbContainer");
        assertThat(created.at("/entityValue/id").asText()).isEqualTo(lpn);
        // Location P-1, the container, and occupied true.
        assertThat(pushes()).containsExactly("P-1 " + lpn + " true");

        point.put("name", "P-1b");
        assertThat(post(P + "save", point).get("state").asBoolean()).isTrue();
        // The rename updated the one existing row.
        assertThat(row("SELECT COUNT(*) N, MAX(NAME_) NAME FROM WMS_AGV_POINT")).containsEntry("N", 1L).containsEntry("NAME", "P-1b");
        // The container was looked up on both saves but created only once, and each save sent a
        // location push.
        assertThat(calls("find/one")).hasSize(2);
        assertThat(calls("create/one")).hasSize(1);
        assertThat(pushes()).hasSize(2);
    }

    @Test
    void aPointIsFreedOnlyAfterTheEarlierPointsOfItsChannel() throws Exception {
        point("A-9", "R1F", "1", "C001", "USAGE", "OUT_ORDER");
        point("A-10", "R1F", "1", "C002", "USAGE", "IN_ORDER");
        point("A-0", "R4S", "1", "C003", "USAGE", "IN_ORDER");
        // A-9 cannot be freed while A-10, in the same channel 1, still holds C002. The save
        // answers with a message code, and updateContainerNo with no containerNo fails too. The
        // row keeps its load and no push goes out.
        JsonNode refused = post(P + "save", free("A-9"));
        assertThat(refused.get("message").asText()).isEqualTo("WMS_F08A03C5");
        assertThat(post(P + "updateContainerNo", Map.of("pointCode", "A-9")).get("state").asBoolean()).isFalse();
        assertThat(row("SELECT LOAD_STATUS_, LPN_NO_ FROM WMS_AGV_POINT WHERE CODE_ = 'A-9'")).containsEntry("LOAD_STATUS_", "USAGE").containsEntry("LPN_NO_", "C001");
        assertThat(pushes()).isEmpty();

        // Once A-10 is free, A-9 can be freed. A-0 shares channel code 1 but lies in R4S and stays
        // loaded throughout. Each free pushes an empty container and occupied false, hence the two
        // spaces in each expected string.
        assertThat(post(P + "save", free("A-10")).get("state").asBoolean()).isTrue();
        assertThat(post(P + "save", free("A-9")).get("state").asBoolean()).isTrue();
        assertThat(pushes()).containsExactlyInAnyOrder("A-10  false", "A-9  false");
    }

    @Test
    void theContainerOfAPointIsSetAndPushed() throws Exception {
        point("P-1", "R1F", null, null, "FREE", "FREE");
        point("P-2", "R1F", null, null, "FREE", "FREE");
        // An unknown point code is refused with a message code. Setting a container on P-1 through
        // updateContainerNo marks the point USAGE but sends no location push.
        assertThat(post(P + "updateContainerNo", Map.of("pointCode", "P-X", "containerNo", "C001")).get("message").asText()).isEqualTo("WMS_1AC187DC");
        assertThat(post(P + "updateContainerNo", Map.of("pointCode", "P-1", "containerNo", "C001")).get("state").asBoolean()).isTrue();
        assertThat(row("SELECT LPN_NO_, LOAD_STATUS_ FROM WMS_AGV_POINT WHERE CODE_ = 'P-1'")).containsEntry("LPN_NO_", "C001").containsEntry("LOAD_STATUS_", "USAGE");
        assertThat(pushes()).isEmpty();

        // Given only a container number, handleContainerAndPoint clears the point that holds it.
        // Given a point code, it sets the container on that point. Both paths push, and with
        // neither field the call fails with a message code.
        assertThat(post(P + "handleContainerAndPoint", Map.of("containerNo", "C001")).get("state").asBoolean()).isTrue();
        assertThat(row("SELECT LPN_NO_, LOAD_STATUS_ FROM WMS_AGV_POINT WHERE CODE_ = 'P-1'")).containsEntry("LPN_NO_", null).containsEntry("LOAD_STATUS_", "FREE");
        assertThat(post(P + "handleContainerAndPoint", Map.of("pointCode", "P-2", "containerNo", "C002")).get("state").asBoolean()).isTrue();
        assertThat(row("SELECT LPN_NO_, LOAD_STATUS_ FROM WMS_AGV_POINT WHERE CODE_ = 'P-2'")).containsEntry("LPN_NO_", "C002").containsEntry("LOAD_STATUS_", "USAGE");
        assertThat(pushes()).containsExactlyInAnyOrder("P-1  false", "P-2 C002 true");
        assertThat(post(P + "handleContainerAndPoint", Map.of()).get("message").asText()).isEqualTo("WMS_BDB52A68");
    }

    @Test
    void pointsAreListedByCodeChannelAndRegion() {
        // With SH-01 then disabled, queryFromPoints returns ER-01 and SH-02 only, leaving out
        // SH-01 and the channel-less XSH-03. Channel codes come back as 2 then 10, a numeric order
        // rather than a text order. The channel regions exclude R1L and R4L, whose only points
        // lack a channel or are disabled.
        point("SH-02", "R1F", "10", null, "FREE", "FREE");
        point("ER-01", "R4S", "2", null, "FREE", "FREE");
        point("XSH-03", "R1L", null, null, "FREE", "FREE");
        point("SH-01", "R4L", "3", null, "FREE", "FREE");
        jdbc.update("UPDATE WMS_AGV_POINT SET ENABLED_ = 0 WHERE CODE_ = 'SH-01'");
        assertThat(texts(post(P + "queryFromPoints", null).get("value"), "code")).containsExactly("ER-01", "SH-02");
        assertThat(texts(post(P + "queryChannelCode", null).get("value"), null)).containsExactly("2", "10");
        assertThat(texts(get(P + "queryChannelRegions").get("value"), "id")).containsExactlyInAnyOrder("R1F", "R4S");
    }

    @Test
    void theExportedPointSheetImportsBack() throws Exception {
        point("P-1", "R1F", "1", "C001", "USAGE", "IN_ORDER");
        point("P-2", "R4S", null, null, "FREE", "FREE");
        byte[] sheet = download(rest, P + "exportByFilter", Map.of("querys", List.of(Map.of("property", "CODE_", "value", "P-1"))));
        List<AgvPointExcelVO> rows = ExcelUtils.importExcel(new MockMultipartFile("f", sheet), AgvPointExcelVO.class);
        // The filter on CODE_ exports only P-1, and the sheet shows its region as the code 1F-FLAT
        // rather than the id R1F.
        assertThat(rows).extracting(AgvPointExcelVO::getCode, AgvPointExcelVO::getRegionCode).containsExactly(tuple("P-1", "1F-FLAT"));

        // With P-1 deleted, the import must insert it again. A region code the import cannot
        // resolve is refused with a message code, and a blanked name cell fails too. After both
        // attempts only P-2 is left.
        jdbc.update("DELETE FROM WMS_AGV_POINT WHERE CODE_ = 'P-1'");
        assertThat(upload(rest, P + "importData", withCell(sheet, "区域编码", "XX")).get("message").asText()).isEqualTo("WMS_FDE0CFDC");
        assertThat(upload(rest, P + "importData", withCell(sheet, "点位名称", "")).get("state").asBoolean()).isFalse();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM WMS_AGV_POINT", Integer.class)).isEqualTo(1);

        // The import resolves 1F-FLAT back to R1F and keeps channel 1. Load and usage statuses
        // come in as FREE although P-1 was exported as USAGE and IN_ORDER, and the row gets the
        // CENTRE whcenterId.
        assertThat(upload(rest, P + "importData", sheet).get("state").asBoolean()).isTrue();
        Map<String, Object> imported = row("SELECT * FROM WMS_AGV_POINT WHERE CODE_ = 'P-1'");
        assertThat(imported).containsEntry("REGION_ID_", "R1F").containsEntry("CHANNEL_CODE_", "1").containsEntry("ENABLED_", 1)
                .containsEntry("LOAD_STATUS_", "FREE").containsEntry("USAGE_STATUS_", "FREE").containsEntry("WHCENTER_ID_", CENTRE);

        // After every name is set to old, a new import keeps P-1's ID_ and restores its name. P-2,
        // which is not in the sheet, keeps old, so rows the sheet does not list are left alone.
        jdbc.update("UPDATE WMS_AGV_POINT SET NAME_ = 'old'");
        assertThat(upload(rest, P + "importData", sheet).get("state").asBoolean()).isTrue();
        assertThat(jdbc.queryForList("SELECT ID_, NAME_ FROM WMS_AGV_POINT ORDER BY CODE_"))
                .containsExactly(Map.of("ID_", imported.get("ID_"), "NAME_", "P-1"), Map.of("ID_", "P-2", "NAME_", "old"));

        // an update that fails after the new points were inserted leaves no new point behind
        byte[] both = download(rest, P + "exportByFilter", Map.of());
        // With P-2 deleted, the sheet of both points holds one row to insert and one to update,
        // and an overlong name in the first data row makes the import fail.
        jdbc.update("DELETE FROM WMS_AGV_POINT WHERE CODE_ = 'P-2'");
        assertThat(upload(rest, P + "importData", withCell(both, "点位名称", "x".repeat(300))).get("state").asBoolean()).isFalse();
        assertThat(jdbc.queryForList("SELECT CODE_ FROM WMS_AGV_POINT", String.class)).containsExactly("P-1");
    }

    /**
     * A save body that frees the point with no container. Test points use their code as ID_, so
     * passing the code as id makes the save an update of the existing row.
     */
    private Map<String, Object> free(String code) {
        return Map.of("id", code, "code", code, "name", code, "regionId", "R1F", "channelCode", "1", "enabled", 1, "loadStatus", "FREE", "usageStatus", "FREE");
    }

    /** The request bodies of the calls to the AGV server whose path ends so. */
    private List<JsonNode> calls(String path) throws Exception {
        // The leading wildcard matches on the end of REQUEST_URL, so a suffix such as create/one
        // selects one kind of call; rows come back in whatever order the database returns.
        List<JsonNode> calls = new ArrayList<>();
        for (String body : jdbc.queryForList("SELECT REQUEST_BODY FROM WMS_AGV_CALL_LOG WHERE CALL_TYPE = 'OUT' AND REQUEST_URL LIKE ?", String.class, "%" + path)) {
            calls.add(MAPPER.readTree(body));
        }
        return calls;
    }

    /** The location updates sent: "location container occupied". */
    private List<String> pushes() throws Exception {
        List<String> pushes = new ArrayList<>();
        // Each entry is the location id, the container and the occupied flag joined by spaces; a
        // missing container gives empty text.
        calls("update/one").forEach(c -> pushes.add(c.get("id").asText() + " " + c.at("/update/container").asText() + " " + c.at("/update/occupied").asBoolean()));
        return pushes;
    }

    private static List<String> texts(JsonNode array, String field) {
        List<String> texts = new ArrayList<>();
        // With field null, each element's own text is taken, as for the plain array of channel
        // codes.
        array.forEach(n -> texts.add(field == null ? n.asText() : n.get(field).asText()));
        return texts;
    }

    /**
     * Headers are read from sheet row index 1 and the value is written to row index 2, under each
     * matching header. A header that is not found leaves the sheet unchanged.
     */
    private static byte[] withCell(byte[] xlsx, String header, String value) throws Exception {
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(xlsx)); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.getSheetAt(0);
            for (Cell cell : sheet.getRow(1)) {
                if (header.equals(cell.getStringCellValue())) {
                    sheet.getRow(2).getCell(cell.getColumnIndex()).setCellValue(value);
                }
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    /**
     * Posts the filter as JSON with whcenterId set to CENTRE and returns the raw bytes of the
     * exported sheet.
     */
    static byte[] download(TestRestTemplate rest, String path, Object filter) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("whcenterId", CENTRE);
        return rest.postForObject(path, new HttpEntity<>(filter, headers), byte[].class);
    }

    /**
     * Sends the sheet as the multipart part named files with whcenterId set to CENTRE, and parses
     * the JSON answer.
     */
    static JsonNode upload(TestRestTemplate rest, String path, byte[] xlsx) throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        headers.set("whcenterId", CENTRE);
        LinkedMultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        // A ByteArrayResource has no filename by default, and without one the form converter sends
        // the part as a plain field rather than a file upload.
        body.add("files", new ByteArrayResource(xlsx) {
            @Override
            public String getFilename() {
                return "sheet.xlsx";
            }
        });
        return MAPPER.readTree(rest.postForObject(path, new HttpEntity<>(body, headers), String.class));
    }
}
