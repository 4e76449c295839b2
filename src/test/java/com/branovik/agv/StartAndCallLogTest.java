/*
 * Checks that the application starts with its tables, Redis, Feign clients and API docs, and then
 * covers the call log. Inbound AGV callbacks and outbound calls to the AGV server are written to
 * WMS_AGV_CALL_LOG, and a failed callback can be retried once. Log records can be saved, copied,
 * updated and passed through an Excel export and import. The task helper inserts a task row
 * directly with status Created and push status 3, and logs lists the logged calls of one type as
 * URL, state and task code.
 */
package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.agv.config.AgvFeignConfig;
import com.branovik.agv.feignclient.AgvApiClient;
import com.branovik.agv.feignclient.AgvFeignClient;
import com.branovik.agv.feignclient.AgvTransportFeignClient;
import com.branovik.agv.feignclient.mock.AgvApiClientMockImpl;
import com.branovik.agv.vo.LiftTaskVO;
import com.branovik.agv.vo.UpdateWmsAgvPointContainerNo;
import com.fasterxml.jackson.databind.JsonNode;

import feign.RequestTemplate;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;

class StartAndCallLogTest extends AgvTestBase {

    private static final String LOG = "/wmsAgvCallLog/v1/";

    @Autowired
    private ApplicationContext context;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private AgvFeignClient agvFeignClient;
    @Autowired
    private AgvTransportFeignClient agvTransportFeignClient;

    private void task(String code) {
        jdbc.update("INSERT INTO WMS_AGV_TASK (ID_, TASK_CODE_, TASK_TYPE_, TASK_STATUS_, PUSH_STATUS_, WHCENTER_ID_)"
                + " VALUES (?, ?, 'single', 'Created', 3, ?)", code, code, CENTRE);
    }

    /**
     * CONCAT_WS skips nulls, so a log with no task code yields only the URL and the state.
     */
    private List<String> logs(String callType) {
        return jdbc.queryForList("SELECT CONCAT_WS(' ', REQUEST_URL, CALL_STATE, WMS_TASK_CODE) FROM WMS_AGV_CALL_LOG"
                + " WHERE CALL_TYPE = ?", String.class, callType);
    }

    @Test
    void startsWithTablesRedisFeignClientsAndAgvApiDocs() {
        // All six AGV tables exist in the current schema.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME IN"
                + " ('WMS_AGV_CALL_LOG','WMS_AGV_POINT','WMS_AGV_ROAD_CONFIG','WMS_AGV_TASK','WMS_AGV_TASK_DETAIL','WMS_AGV_TRANSPORT')",
                Integer.class)).isEqualTo(6);
        // A ping answered with PONG shows Redis is reachable.
        assertThat(redis.getRequiredConnectionFactory().getConnection().ping()).isEqualTo("PONG");
        // Exactly one AgvApiClient bean besides AgvApiClientMockImpl is registered.
        assertThat(context.getBeansOfType(AgvApiClient.class).values()).filteredOn(c -> !(c instanceof AgvApiClientMockImpl)).hasSize(1);
        assertThat(context.getBeansOfType(AgvFeignClient.class)).hasSize(1);
        assertThat(context.getBeansOfType(AgvTransportFeignClient.class)).hasSize(1);
        // The group_agv docs list the task and call-log endpoints but not the callback path
        // /api/agv-callback.
        JsonNode paths = get("/v2/api-docs?group=group_agv").get("paths");
        assertThat(paths.has("/wmsAgvTask/v1/addAgvTask")).isTrue();
        assertThat(paths.has("/wmsAgvCallLog/v1/retry")).isTrue();
        assertThat(paths.has("/api/agv-callback")).isFalse();
    }

    @Test
    void everyAgvCallIsLoggedInAndAFailureIsAnsweredWithAFailBody() {
        task("T1");
        // All three callbacks for T1 answer code 200, and the outbound order callback leaves the
        // task Done.
        assertThat(post("/api/agv-callback", Map.of("id", "T1", "status", "Assigned")).get("code").asText()).isEqualTo("200");
        assertThat(post("/api/agv-action", Map.of("id", "T1", "types", "defaultAction")).get("code").asText()).isEqualTo("200");
        assertThat(post("/api/ext/agv-outboundOrder-callback", Map.of("id", "T1", "btOrderState", "Done")).get("code").asText())
                .isEqualTo("200");
        assertThat(row("SELECT TASK_STATUS_ FROM WMS_AGV_TASK").get("TASK_STATUS_")).isEqualTo("Done");

        // A callback for an unknown task still gets HTTP 200; the failure shows only as code 500
        // in the body, and the log records it as FAIL.
        ResponseEntity<String> unknown = rest.postForEntity("/api/agv-callback", Map.of("id", "T404", "status", "Done"), String.class);
        assertThat(unknown.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(unknown.getBody()).contains("\"code\":\"500\"");
        assertThat(logs("IN")).containsExactlyInAnyOrder("/api/agv-callback SUCCESS T1", "/api/agv-action SUCCESS T1",
                "/api/ext/agv-outboundOrder-callback SUCCESS T1", "/api/agv-callback FAIL T404");
    }

    @Test
    void everyCallToTheAgvServerIsLoggedOut() {
        assertThat(post("/wmsAgvPoint/v1/save", Map.of("code", "JB-LK-1201", "name", "1201", "regionId", "R1F", "enabled", 1,
                "lpnNo", "CLOG", "loadStatus", "USAGE", "usageStatus", "FREE")).get("state").asBoolean()).isTrue();
        // asks for the container, creates it (the task code is the entity's id), sets the location
        assertThat(jdbc.queryForList("SELECT CONCAT_WS(' ', SUBSTRING_INDEX(REQUEST_URL, '/agv-server', -1), CALL_STATE, WMS_TASK_CODE)"
                + " FROM WMS_AGV_CALL_LOG WHERE CALL_TYPE = 'OUT' AND REQUEST_STATUS = 200", String.class)).containsExactlyInAnyOrder(
                "/api/entity/find/one SUCCESS", "/api/entity/create/one SUCCESS CLOG", "/api/entity/update/one SUCCESS");
        // The location update is logged with its request and response bodies, a method description
        // and a duration.
        Map<String, Object> out = row("SELECT * FROM WMS_AGV_CALL_LOG WHERE REQUEST_URL LIKE '%/agv-server/api/entity/update/one'");
        assertThat((String) out.get("REQUEST_BODY")).contains("JB-LK-1201", "CLOG");
        assertThat(out).containsEntry("RESPONSE_BODY", "{\"updatedCount\":1}").containsEntry("METHOD_DESC", "更新库位");
        assertThat(out.get("DURATION_")).isNotNull();
    }

    @Test
    void retryReplaysAFailedCallbackOnlyOnce() {
        // These callbacks arrive before their tasks exist, so both are logged as failed; the tasks
        // are created afterwards so that a replay can succeed.
        post("/api/agv-callback", Map.of("id", "T2", "status", "Assigned"));
        post("/api/ext/agv-outboundOrder-callback", Map.of("id", "T3", "btOrderState", "Done"));
        task("T2");
        task("T3");
        for (String code : new String[]{"T2", "T3"}) {
            String id = jdbc.queryForObject("SELECT ID FROM WMS_AGV_CALL_LOG WHERE WMS_TASK_CODE = ?", String.class, code);
            // The first retry marks the log SUCCESS and counts one retry, and a second retry of
            // the same log is refused with a message code.
            assertThat(get(LOG + "retry?id=" + id).get("state").asBoolean()).isTrue();
            assertThat(row("SELECT CALL_STATE, RETRY_TIMES FROM WMS_AGV_CALL_LOG WHERE ID = ?", id))
                    .containsEntry("CALL_STATE", "SUCCESS").containsEntry("RETRY_TIMES", 1);
            JsonNode again = get(LOG + "retry?id=" + id);
            assertThat(again.get("state").asBoolean()).isFalse();
            assertThat(again.get("message").asText()).isEqualTo("WMS_C51961D7");
        }
        // T2 takes the Assigned status of its callback and T3 the Done of the outbound order
        // callback.
        assertThat(jdbc.queryForList("SELECT TASK_STATUS_ FROM WMS_AGV_TASK ORDER BY TASK_CODE_", String.class))
                .containsExactly("Assigned", "Done");

        // A failed log for a URL that no callback handles cannot be replayed, and it stays FAIL
        // with no retry counted.
        jdbc.update("INSERT INTO WMS_AGV_CALL_LOG (ID, REQUEST_URL, REQUEST_BODY, CALL_STATE, RETRY_TIMES) VALUES ('L1', '/api/other', '{}', 'FAIL', 0)");
        assertThat(get(LOG + "retry?id=L1").get("state").asBoolean()).isFalse();
        assertThat(row("SELECT CALL_STATE, RETRY_TIMES FROM WMS_AGV_CALL_LOG WHERE ID = 'L1'"))
                .containsEntry("CALL_STATE", "FAIL").containsEntry("RETRY_TIMES", 0);
    }

    @Test
    void feignClientsReachThisServiceWithTokenAndJson() {
        point("JB-LK-1101", "R1L", null, null, "FREE", "FREE");
        // The request names only point 1102, yet the transport records JB-LK-1101, the one point
        // created above. A WMS_INNER_LIFT_TASK row tied to the transport's ID_ is written as well.
        assertThat(agvTransportFeignClient.createLiftTask(new LiftTaskVO().setFromPoint("1102").setLpnNo("C001").setFromFloor(1)
                .setToFloor(4)).getState()).isTrue();
        Map<String, Object> transport = row("SELECT ID_, FROM_POINT_ FROM WMS_AGV_TRANSPORT");
        assertThat(transport.get("FROM_POINT_")).isEqualTo("JB-LK-1101");
        assertThat(row("SELECT BIZ_ID_, LPN_NO_ FROM WMS_INNER_LIFT_TASK")).containsEntry("BIZ_ID_", transport.get("ID_"))
                .containsEntry("LPN_NO_", "C001");

        // Through the Feign client, updateContainerNo sets C002 on the point and marks it USAGE.
        assertThat(agvFeignClient.updateContainerNo(new UpdateWmsAgvPointContainerNo().setPointCode("JB-LK-1101").setContainerNo("C002"))
                .getState()).isTrue();
        assertThat(row("SELECT LPN_NO_, LOAD_STATUS_ FROM WMS_AGV_POINT")).containsEntry("LPN_NO_", "C002").containsEntry("LOAD_STATUS_", "USAGE");

        // The interceptor is applied to a bare template, so the headers checked come from it
        // alone: a bearer token over 20 characters and a JSON content type.
        RequestTemplate template = new RequestTemplate();
        new AgvFeignConfig().requestInterceptor().apply(template);
        assertThat(template.headers().get("Authorization")).singleElement().asString().startsWith("Bearer ").hasSizeGreaterThan(20);
        assertThat(template.headers().get("Content-Type")).containsExactly("application/json");
    }

    @Test
    void callLogsAreKeptCopiedUpdatedAndRoundTripThroughExcel() {
        // A log saved through the endpoint can be read back by id.
        assertThat(post(LOG + "save", Map.of("callType", "IN", "requestUrl", "/api/agv-callback", "requestBody", "{\"id\":\"T5\"}",
                "callState", "FAIL", "wmsTaskCode", "T5", "retryTimes", 2)).get("state").asBoolean()).isTrue();
        String id = jdbc.queryForObject("SELECT ID FROM WMS_AGV_CALL_LOG", String.class);
        assertThat(get(LOG + "getDetail?id=" + id).at("/value/wmsTaskCode").asText()).isEqualTo("T5");

        // The copy clears the properties listed in ignoreFields and keeps the URL; copying an
        // unknown id fails.
        assertThat(get(LOG + "copy?id=" + id + "&ignoreFields=requestBody,wmsTaskCode").get("state").asBoolean()).isTrue();
        assertThat(row("SELECT REQUEST_URL, REQUEST_BODY, WMS_TASK_CODE FROM WMS_AGV_CALL_LOG WHERE ID <> ?", id))
                .containsEntry("REQUEST_URL", "/api/agv-callback").containsEntry("REQUEST_BODY", null).containsEntry("WMS_TASK_CODE", null);
        assertThat(get(LOG + "copy?id=none").get("state").asBoolean()).isFalse();

        // updateData changes only the given id. A field with a second assignment is refused, so
        // the copy keeps FAIL.
        assertThat(get(LOG + "updateData?ids=" + id + "&field=CALL_STATE&value=SUCCESS").get("state").asBoolean()).isTrue();
        assertThat(get(LOG + "updateData?ids=" + id + "&field=CALL_STATE='x',ID&value=y").get("state").asBoolean()).isFalse();
        assertThat(jdbc.queryForList("SELECT CALL_STATE FROM WMS_AGV_CALL_LOG WHERE ID = ? UNION ALL SELECT CALL_STATE FROM WMS_AGV_CALL_LOG"
                + " WHERE ID <> ?", String.class, id, id)).containsExactly("SUCCESS", "FAIL");

        // The columns compared before and after the round trip, ordered by ID so the two lists
        // line up.
        String columns = "SELECT ID, WMS_TASK_CODE, REQUEST_BODY, CALL_TYPE, REQUEST_URL, CALL_STATE, RETRY_TIMES FROM WMS_AGV_CALL_LOG ORDER BY ID";
        List<Map<String, Object>> before = jdbc.queryForList(columns);
        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        // The pageBean asks for pages of one row, yet the export still holds both logs, as the
        // full comparison after import shows.
        ResponseEntity<byte[]> xlsx = rest.exchange(LOG + "exportByFilter", HttpMethod.POST, new HttpEntity<>(
                Map.of("querys", List.of(), "pageBean", Map.of("page", 1, "pageSize", 1)), json), byte[].class);
        assertThat(xlsx.getHeaders().getContentType().toString()).contains("spreadsheetml");

        // With every log deleted, the import must restore both rows with their original IDs and
        // values.
        jdbc.update("DELETE FROM WMS_AGV_CALL_LOG");
        LinkedMultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        parts.add("files", new ByteArrayResource(xlsx.getBody()) {
            @Override
            public String getFilename() {
                return "logs.xlsx";
            }
        });
        HttpHeaders multipart = new HttpHeaders();
        multipart.setContentType(MediaType.MULTIPART_FORM_DATA);
        assertThat(rest.postForObject(LOG + "importData", new HttpEntity<>(parts, multipart), String.class)).contains("\"state\":true");
        assertThat(jdbc.queryForList(columns)).isEqualTo(before);
    }
}
