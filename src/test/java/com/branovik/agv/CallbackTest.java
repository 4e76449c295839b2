/*
 * Drives the AGV server's callbacks and actions through the HTTP API and checks the rows they
 * leave in the task, task detail, point, transport and lift task tables. Tasks are inserted
 * directly with status Created, then callbacks move them through Assigned, loaded and unloaded
 * while points change container and usage status. The wcs bean records the stations it is asked to
 * open, and the busy ports held by stubs make put actions fail. Both are shared across tests, so
 * each test resets what it uses. Lift transport creation and the paged listing of a transport's
 * AGV and lift tasks are checked at the end.
 */
package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.agv.enums.UnifiedTaskStatusEnum;
import com.branovik.agv.enums.UnifiedTaskTypeEnum;
import com.branovik.stubs.StubsProperties;
import com.branovik.wcs.feignclient.WcsFeignClient;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CallbackTest extends AgvTestBase {

    @Autowired
    private WcsFeignClient.Stub wcs;
    @Autowired
    private StubsProperties stubs;

    private void task(String code, String type, String toPoint, String transportId, String loaded) {
        // The task is Created with PUSH_STATUS_ 3 and goes from JB-LK-1201 with container C001.
        // loaded also sets the unloaded column: a fraction such as 0/2 marks a channel task and is
        // copied to UNLOADED_, while any other value gives N.
        jdbc.update("INSERT INTO WMS_AGV_TASK (ID_, TASK_CODE_, TASK_TYPE_, CONTAINER_NO_, FROM_POINT_, TO_POINT_, TASK_STATUS_,"
                + " PUSH_STATUS_, LOADED_, UNLOADED_, TRANSPORT_ID_, WHCENTER_ID_) VALUES (?, ?, ?, 'C001', 'JB-LK-1201', ?, 'Created', 3, ?, ?, ?, ?)",
                code, code, type, toPoint, loaded, loaded.contains("/") ? loaded : "N", transportId, CENTRE);
    }

    private Map<String, Object> rowOf(String table, String column, String value) {
        // Table and column are concatenated into the SQL, so only the fixed names the tests pass
        // belong here. queryForMap fails unless exactly one row matches.
        return row("SELECT * FROM " + table + " WHERE " + column + " = ?", value);
    }

    private String callback(Map<String, Object> body) {
        // Returns only the answer's code field, as text.
        return post("/api/agv-callback", body).get("code").asText();
    }

    private Map<String, Object> unloaded(String id, String toBin) {
        // A Done callback reporting that the container was unloaded at toBin.
        return Map.of("id", id, "status", "Done", "unloaded", true, "toBin", toBin);
    }

    @Test
    void singleTaskCallbacksMoveTheContainer() {
        point("JB-LK-1201", "R1F", null, "C001", "USAGE", "FREE");
        point("JB-LK-1202", "R1F", null, null, "FREE", "FREE");
        task("wt4-S1", "single", "JB-LK-1202", null, "N");
        // The map is mutable and is extended step by step, so later callbacks keep fromBin, toBin
        // and robot R7.
        Map<String, Object> body = new HashMap<>(Map.of("id", "wt4-S1", "status", "Assigned", "robotName", "R7",
                "fromBin", "JB-LK-1201", "toBin", "JB-LK-1202"));
        assertThat(callback(body)).isEqualTo("200");
        assertThat(rowOf("WMS_AGV_TASK", "ID_", "wt4-S1")).containsEntry("TASK_STATUS_", "Assigned").containsEntry("ROBOT_NAME_", "R7");
        // Assignment reserves the target point, moving its USAGE_STATUS_ from FREE to IN_ORDER.
        assertThat(rowOf("WMS_AGV_POINT", "CODE_", "JB-LK-1202")).containsEntry("USAGE_STATUS_", "IN_ORDER");

        // id is now an unknown value and only sourceOrderId names wt4-S1, yet the callback still
        // updates that task.
        body.putAll(Map.of("id", "wt4-other", "sourceOrderId", "wt4-S1", "loaded", true));
        assertThat(callback(body)).isEqualTo("200");
        assertThat(rowOf("WMS_AGV_TASK", "ID_", "wt4-S1")).containsEntry("LOADED_", "Y").containsEntry("UNLOADED_", "N");
        // Loading empties the source point: its container is removed and its load status goes back
        // to FREE.
        assertThat(rowOf("WMS_AGV_POINT", "CODE_", "JB-LK-1201")).containsEntry("LPN_NO_", null).containsEntry("LOAD_STATUS_", "FREE");

        // loaded is reset to false so that this callback reports only the unload and status Done.
        body.putAll(Map.of("status", "Done", "loaded", false, "unloaded", true));
        assertThat(callback(body)).isEqualTo("200");
        assertThat(rowOf("WMS_AGV_TASK", "ID_", "wt4-S1")).containsEntry("TASK_STATUS_", "Done").containsEntry("UNLOADED_", "Y")
                .doesNotContainEntry("FINISHED_TIME_", null);
        // The container arrives at the target point and that point's reservation is released to
        // FREE.
        assertThat(rowOf("WMS_AGV_POINT", "CODE_", "JB-LK-1202")).containsEntry("LPN_NO_", "C001")
                .containsEntry("LOAD_STATUS_", "USAGE").containsEntry("USAGE_STATUS_", "FREE");
        // A callback for an unknown task is answered with 500.
        assertThat(callback(Map.of("id", "wt4-none", "status", "Done"))).isEqualTo("500");
    }

    @Test
    void channelTaskCallbacksCountTheContainersOnce() {
        point("JB-LK-4201", "RLHQ", "CH1", "C001", "USAGE", "FREE");
        point("JB-LK-4301", "R4S", null, null, "FREE", "FREE");
        // A channel task for two containers, with counters 0/2 loaded and 0/2 unloaded.
        task("wt4-C1", "channel", "JB-LK-4301", null, "0/2");
        Map<String, Object> body = new HashMap<>(Map.of("id", "wt4-C1-1", "sourceOrderId", "wt4-C1", "status", "Assigned",
                "fromBin", "JB-LK-4201", "toBin", "JB-LK-4301"));
        assertThat(callback(body)).isEqualTo("200");
        // In a channel task the source point is reserved as OUT_ORDER as well, and sub-task
        // wt4-C1-1 gets a detail row holding the container from fromBin.
        assertThat(rowOf("WMS_AGV_POINT", "CODE_", "JB-LK-4201")).containsEntry("USAGE_STATUS_", "OUT_ORDER");
        assertThat(rowOf("WMS_AGV_POINT", "CODE_", "JB-LK-4301")).containsEntry("USAGE_STATUS_", "IN_ORDER");
        assertThat(rowOf("WMS_AGV_TASK_DETAIL", "SUB_TASK_CODE_", "wt4-C1-1")).containsEntry("TASK_ID_", "wt4-C1")
                .containsEntry("CONTAINER_CODE_", "C001").containsEntry("LOADED_", "N");

        body.put("loaded", true);
        // The same loaded callback is sent twice, yet the count rises from 0/2 to 1/2 only once.
        callback(body);
        callback(body);
        assertThat(rowOf("WMS_AGV_TASK", "ID_", "wt4-C1")).containsEntry("LOADED_", "1/2").containsEntry("UNLOADED_", "0/2");
        assertThat(rowOf("WMS_AGV_POINT", "CODE_", "JB-LK-4201")).containsEntry("LPN_NO_", null);

        body.putAll(Map.of("loaded", false, "unloaded", true));
        assertThat(callback(body)).isEqualTo("200");
        // The unload is counted the same way, while the loaded count stays at 1/2.
        assertThat(rowOf("WMS_AGV_TASK", "ID_", "wt4-C1")).containsEntry("LOADED_", "1/2").containsEntry("UNLOADED_", "1/2");
        assertThat(rowOf("WMS_AGV_POINT", "CODE_", "JB-LK-4301")).containsEntry("LPN_NO_", "C001");
        assertThat(rowOf("WMS_AGV_TASK_DETAIL", "SUB_TASK_CODE_", "wt4-C1-1")).containsEntry("UNLOADED_", "Y")
                .doesNotContainEntry("FINISHED_TIME_", null);
        // All callbacks for wt4-C1-1 share a single detail row.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM WMS_AGV_TASK_DETAIL", Integer.class)).isEqualTo(1);
    }

    @Test
    void unloadingAtTheLiftMakesALiftTaskAndAtTheStockInPointOpensItOnly() {
        point("JB-LK-1101", "R1L", null, null, "FREE", "FREE");
        point("JB-LK-4108", "R4S", null, null, "FREE", "FREE");
        // Transport wt4-T1 is bound for 4F-STAND and wt4-T2 for NONE. L1 and L3 unload at the lift
        // point JB-LK-1101, and L2 at the stock-in point JB-LK-4108.
        jdbc.update("INSERT INTO WMS_AGV_TRANSPORT (ID_, TO_AREA_, WHCENTER_ID_) VALUES ('wt4-T1', '4F-STAND', ?), ('wt4-T2', 'NONE', ?)", CENTRE, CENTRE);
        task("wt4-L1", "single", "JB-LK-1101", "wt4-T1", "Y");
        task("wt4-L2", "single", "JB-LK-4108", "wt4-T1", "Y");
        task("wt4-L3", "single", "JB-LK-1101", "wt4-T2", "Y");
        // openedStations is shared across tests, so it is cleared before the openings here are
        // counted.
        wcs.openedStations.clear();
        assertThat(callback(unloaded("wt4-L1", "JB-LK-1101"))).isEqualTo("200");
        // Unloading at the lift makes one AGV lift task for the transport, carrying C001 from
        // floor 1 to 4, and opens station 1101.
        assertThat(row("SELECT * FROM WMS_INNER_LIFT_TASK")).containsEntry("BIZ_ID_", "wt4-T1").containsEntry("TASK_TYPE_", "AGV")
                .containsEntry("LPN_NO_", "C001").containsEntry("FROM_FLOOR_", 1).containsEntry("TO_FLOOR_", 4);
        assertThat(wcs.openedStations).containsExactly("1101");

        // At the stock-in point only station 4108 is opened, and no lift task is added.
        assertThat(callback(unloaded("wt4-L2", "JB-LK-4108"))).isEqualTo("200");
        assertThat(wcs.openedStations).containsExactly("1101", "4108");

        // the target floor of an unknown area fails the lift task, and the unload is rolled back
        assertThat(callback(unloaded("wt4-L3", "JB-LK-1101"))).isEqualTo("500");
        // None of this callback remains: UNLOADED_ is still N, there is still one lift task and
        // there are still two openings.
        assertThat(rowOf("WMS_AGV_TASK", "ID_", "wt4-L3")).containsEntry("UNLOADED_", "N");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM WMS_INNER_LIFT_TASK", Integer.class)).isEqualTo(1);
        assertThat(wcs.openedStations).hasSize(2);
    }

    private String action(String id, String types) {
        // Posts an action with only its id and types.
        return post("/api/agv-action", Map.of("id", id, "types", types)).get("code").asText();
    }

    @Test
    void putContainerWaitsForFreeWcsPorts() {
        task("wt4-A1", "single", "JB-LK-4108", null, "Y");
        task("wt4-A2", "single", "JB-LK-1101", null, "Y");
        // With no busy ports both putContainer actions are granted. The codes are concatenated so
        // that one assertion covers both.
        assertThat(action("wt4-A1", "putContainer") + action("wt4-A2", "putContainer")).isEqualTo("200200");
        Set<String> busy = stubs.getBusyPorts();
        // 4108 matches A1's target point, and 1102 is the fromPoint that createLiftTask maps to
        // A2's lift point JB-LK-1101. With both busy, both puts get 500, while openDoor is still
        // granted.
        busy.addAll(Set.of("4108", "1102"));
        try {
            assertThat(action("wt4-A1", "putContainer") + action("wt4-A2", "putContainer")).isEqualTo("500500");
            assertThat(action("wt4-A1", "openDoor")).isEqualTo("200");
        } finally {
            busy.removeAll(Set.of("4108", "1102"));
        }
    }

    private String createLiftTask() {
        // Requests a lift from port 1102 for C001, floor 1 to 4, with lift point JB-LK-1101
        // present. It returns the ID_ of the single transport row.
        point("JB-LK-1101", "R1L", null, null, "FREE", "FREE");
        assertThat(post("/wmsAgvTransport/v1/createLiftTask", Map.of("fromPoint", "1102", "lpnNo", "C001", "fromFloor", 1, "toFloor", 4))
                .get("state").asBoolean()).isTrue();
        return (String) row("SELECT ID_ FROM WMS_AGV_TRANSPORT").get("ID_");
    }

    @Test
    void createLiftTaskStartsATransportAtTheLift() {
        String id = createLiftTask();
        // The transport starts at the lift point JB-LK-1101 in area 1F-LIFT with type
        // elevatorHandling, even though the request named port 1102.
        assertThat(rowOf("WMS_AGV_TRANSPORT", "ID_", id)).containsEntry("FROM_POINT_", "JB-LK-1101").containsEntry("FROM_AREA_", "1F-LIFT")
                .containsEntry("TYPE_", "elevatorHandling").containsEntry("CONTAINER_NO_", "C001");
        // Alongside the transport, one AGV lift task is opened for it.
        assertThat(row("SELECT * FROM WMS_INNER_LIFT_TASK")).containsEntry("BIZ_ID_", id).containsEntry("TASK_TYPE_", "AGV")
                .containsEntry("LPN_NO_", "C001").containsEntry("FROM_FLOOR_", 1).containsEntry("TO_FLOOR_", 4);
    }

    @Test
    void queryAllTaskByTransportIdPagesAgvAndLiftTasks() {
        String id = createLiftTask();
        // wt4-Q1 belongs to the transport and wt4-Q2 to another one, so only Q1 and the lift task
        // count toward the total of 2.
        task("wt4-Q1", "single", "JB-LK-1101", id, "N");
        task("wt4-Q2", "single", "JB-LK-1101", "wt4-other", "N");
        Map<String, Object> filter = new HashMap<>(Map.of("querys", List.of(Map.of("property", "ID_", "value", id))));
        JsonNode page = post("/wmsAgvTransport/v1/queryAllTaskByTransportId", filter).get("value");
        assertThat(page.get("total").asInt()).isEqualTo(2);
        Map<String, JsonNode> rows = new HashMap<>();
        // Rows are keyed by taskType, single for the AGV task and AGV for the lift task; this
        // works because there is exactly one of each.
        page.get("rows").forEach(r -> rows.put(r.get("taskType").asText(), r));
        assertThat(rows.get("single").get("taskCode").asText()).isEqualTo("wt4-Q1");
        // The names come from the unified enums: CREATED and AGV_SINGLE for the inserted task,
        // APPLIED and LIFT_AGV for the lift task.
        assertThat(rows.get("single").get("taskStatusStr").asText()).isEqualTo(UnifiedTaskStatusEnum.CREATED.getName());
        assertThat(rows.get("single").get("taskTypeStr").asText()).isEqualTo(UnifiedTaskTypeEnum.AGV_SINGLE.getName());
        assertThat(rows.get("AGV").get("transportId").asText()).isEqualTo(id);
        assertThat(rows.get("AGV").get("taskStatusStr").asText()).isEqualTo(UnifiedTaskStatusEnum.APPLIED.getName());
        assertThat(rows.get("AGV").get("taskTypeStr").asText()).isEqualTo(UnifiedTaskTypeEnum.LIFT_AGV.getName());
        // Page 2 with size 1 returns one row, while the total stays at 2.
        filter.put("pageBean", Map.of("page", 2, "pageSize", 1));
        page = post("/wmsAgvTransport/v1/queryAllTaskByTransportId", filter).get("value");
        assertThat(page.get("total").asInt()).isEqualTo(2);
        assertThat(page.get("rows")).hasSize(1);
    }
}
