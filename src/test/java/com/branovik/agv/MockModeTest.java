/*
 * Starts the application with agv.mock on and a fixed port, pushes one transport task and waits
 * for the mock robot to report back on it. Progress is read from the inbound rows of
 * WMS_AGV_CALL_LOG: inCalls counts them for one task code and ends the polling loop. The test then
 * checks the task row and the destination point that those callbacks updated.
 */
package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Its own context runs in its own JVM (the mock-mode-test execution in pom.xml). */
@SpringBootTest(classes = AgvApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = {"agv.mock=true", "server.port=18090"})
class MockModeTest extends AgvTestBase {

    // Counts inbound callback rows for one task code; the polling loop below stops once this
    // reaches 3, one row per report in the timeline it describes.
    private int inCalls(String taskCode) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM WMS_AGV_CALL_LOG WHERE CALL_TYPE = 'IN' AND WMS_TASK_CODE = ?", Integer.class, taskCode);
    }

    @Test
    void theMockRobotLoadsAndUnloadsAPushedTask() throws InterruptedException {
        // Source and destination points for the task, plus a road config for the 1F-FLAT area the
        // task targets.
        point("JB-LK-1201", "R1F", null, null, "FREE", "FREE");
        point("JB-LK-1202", "R1F", null, null, "FREE", "FREE");
        roadConfig("1F-FLAT", "1F-FLAT", "K0");
        // a point holding a container saves: the mock knows no container, so it is created
        assertThat(post("/wmsAgvPoint/v1/save", Map.of("code", "JB-LK-1203", "name", "1203", "regionId", "R1F", "enabled", 1,
                "loadStatus", "USAGE", "lpnNo", "C002")).get("state").asBoolean()).isTrue();
        assertThat(post("/wmsAgvTask/v1/addAgvTask", Map.of("containerNo", "C001", "fromPoint", "JB-LK-1201", "toArea", "1F-FLAT",
                "toPoint", "JB-LK-1202")).get("state").asBoolean()).isTrue();
        // No task row exists before addAgvTask, so this single-row query returns the code the
        // service generated for it.
        String code = (String) row("SELECT TASK_CODE_ FROM WMS_AGV_TASK").get("TASK_CODE_");
        // loaded after ~10 s, putContainer after ~20 s more, unloaded after ~20 s more
        for (int i = 0; i < 80 && inCalls(code) < 3; i++) {
            // Polls once a second for at most 80 rounds, about 80 s, which covers the roughly 50 s
            // the mock needs; the loop ends early once three callbacks are logged.
            Thread.sleep(1000);
        }
        assertThat(inCalls(code)).isEqualTo(3);
        Map<String, Object> task = row("SELECT * FROM WMS_AGV_TASK");
        // PUSH_STATUS_ 3 with both load flags set shows the callbacks were applied;
        // doesNotContainEntry with null requires FINISHED_TIME_ to hold a value.
        assertThat(task).containsEntry("PUSH_STATUS_", 3).containsEntry("TASK_STATUS_", "Assigned")
                .containsEntry("LOADED_", "Y").containsEntry("UNLOADED_", "Y").doesNotContainEntry("FINISHED_TIME_", null);
        assertThat((String) task.get("ROBOT_NAME_")).startsWith("mock");
        assertThat(row("SELECT LPN_NO_ FROM WMS_AGV_POINT WHERE CODE_ = 'JB-LK-1202'")).containsEntry("LPN_NO_", "C001");
        // Each logged callback answer must carry "200" as a quoted string, so none of the three
        // was answered with a failure body.
        assertThat(jdbc.queryForList("SELECT RESPONSE_BODY FROM WMS_AGV_CALL_LOG WHERE CALL_TYPE = 'IN' AND WMS_TASK_CODE = ?",
                String.class, code)).allMatch(body -> body.contains("\"200\""));
    }
}
