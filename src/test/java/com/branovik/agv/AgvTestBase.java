/*
 * Integration test base that boots the whole application on its fixed port under the test profile
 * and clears the AGV tables before every test. Its helpers send JSON requests, insert point and
 * road rows directly, read single rows and poll for a condition. Every request and every inserted
 * row carry the same CENTRE value, so what the tests insert is what the service sees.
 */
package com.branovik.agv;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

/**
 * The service as it runs, on its test port and database, emptied before each test. Requests carry
 * the warehouse centre 1 (HHZB in the example warehouse).
 */
@SpringBootTest(classes = AgvApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@ActiveProfiles("test")
public abstract class AgvTestBase {

    protected static final String CENTRE = "1";

    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    protected JdbcTemplate jdbc;

    private final ObjectMapper mapper = new ObjectMapper();

    @BeforeEach
    void emptyTables() {
        // These seven tables are emptied in turn, so rows written by one test never reach the
        // next.
        for (String table : new String[]{"WMS_AGV_CALL_LOG", "WMS_AGV_POINT", "WMS_AGV_ROAD_CONFIG", "WMS_AGV_TASK",
                "WMS_AGV_TASK_DETAIL", "WMS_AGV_TRANSPORT", "WMS_INNER_LIFT_TASK"}) {
            jdbc.update("DELETE FROM " + table);
        }
    }

    protected JsonNode post(String path, Object body) {
        return exchange(HttpMethod.POST, path, body);
    }

    protected JsonNode get(String path) {
        return exchange(HttpMethod.GET, path, null);
    }

    protected JsonNode exchange(HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Sent on every request so the service works in the same centre as the rows inserted with
        // CENTRE.
        headers.set("whcenterId", CENTRE);
        // TestRestTemplate returns error answers instead of throwing, so a failing request still
        // yields a body whose code can be asserted.
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            return mapper.readTree(answer);
        } catch (Exception e) {
            // An answer that is not JSON fails the test, with the raw text as the message.
            throw new IllegalStateException(answer, e);
        }
    }

    /** A point of the centre, enabled. */
    protected void point(String code, String regionId, String channelCode, String lpnNo, String loadStatus, String usageStatus) {
        // The code is used as ID_, CODE_ and NAME_ alike, and ENABLED_ is fixed at 1.
        jdbc.update("INSERT INTO WMS_AGV_POINT (ID_, CODE_, NAME_, REGION_ID_, CHANNEL_CODE_, LPN_NO_, LOAD_STATUS_, USAGE_STATUS_, ENABLED_, WHCENTER_ID_)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 1, ?)", code, code, code, regionId, channelCode, lpnNo, loadStatus, usageStatus, CENTRE);
    }

    protected void roadConfig(String fromArea, String toArea, String kind) {
        // ID_ is formed as from>to, for example 4L-LHQ>4F-STAND.
        jdbc.update("INSERT INTO WMS_AGV_ROAD_CONFIG (ID_, FROM_AREA_, TO_AREA_, KIND_, WHCENTER_ID_) VALUES (?, ?, ?, ?, ?)",
                fromArea + ">" + toArea, fromArea, toArea, kind, CENTRE);
    }

    protected Map<String, Object> row(String sql, Object... args) {
        return jdbc.queryForMap(sql, args);
    }

    /** Waits up to ten seconds for the condition, e.g. an asynchronous push. */
    protected void await(Supplier<Boolean> condition) throws InterruptedException {
        // Polls up to 100 times with 100 ms sleeps and returns without error when time runs out,
        // so callers still have to assert afterwards.
        for (int i = 0; i < 100 && !condition.get(); i++) {
            Thread.sleep(100);
        }
    }
}
