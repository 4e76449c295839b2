package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.stubs.AgvServerStandIn;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

class TaskTest extends AgvTestBase {

    /**
     * Path prefix shared by every endpoint these tests call.
     */
    private static final String T = "/wmsAgvTask/v1/";

    @Autowired
    private AgvServerStandIn server;

    @SuppressWarnings("unchecked")
    private Map<String, Object> order(String code) {
        return ((Map<String, Map<String, Object>>) ReflectionTestUtils.getField(server, "orders")).get(code);
    }

    private Map<String, Object> task(String code) {
        return row("SELECT * FROM WMS_AGV_TASK WHERE TASK_CODE_ = ?", code);
    }

    private Map<String, Object> onlyTask() {
        // Has no WHERE clause, so it is only used in tests that leave exactly one task row.
        return row("SELECT * FROM WMS_AGV_TASK");
    }

    private int count(String table) {
        // The table name is joined into the SQL, so callers pass only constant table names.
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class);
    }

    /**
     * Inserts a task directly with container C001, source point P1, target 4F-STAND/S1, channel
     * '1', priority 1 and kind K. The code serves as both ID_ and TASK_CODE_, so later lookups by
     * code find this row. Status "new" with push status 0 is the state the push and cancel tests
     * treat as not yet pushed.
     */
    private void task(String code, String type, String status, int push) {
        jdbc.update("INSERT INTO WMS_AGV_TASK (ID_, TASK_CODE_, TASK_TYPE_, CONTAINER_NO_, FROM_POINT_, TO_AREA_, TO_POINT_,"
                + " CHANNEL_CODE_, TASK_STATUS_, PUSH_STATUS_, PRIORITY, KIND_, WHCENTER_ID_) VALUES (?, ?, ?, 'C001', 'P1',"
                + " '4F-STAND', 'S1', '1', ?, ?, 1, 'K', ?)", code, code, type, status, push, CENTRE);
    }

    private void awaitPushed(String code) throws InterruptedException {
        // Calling equals on the constant 3 stays false rather than failing while the push status
        // column is still null. The assertion after the wait then reports the real row if the push
        // never arrived, and also requires that the status moved to Created.
        await(() -> Integer.valueOf(3).equals(task(code).get("PUSH_STATUS_")));
        assertThat(task(code)).containsEntry("PUSH_STATUS_", 3).containsEntry("TASK_STATUS_", "Created");
    }

    /** a task pushed to the AGV server through manualPush */
    private void pushed(String code) throws InterruptedException {
        task(code, "single", "new", 0);
        // manualPush takes a bare list of task codes as its body.
        assertThat(post(T + "manualPush", List.of(code)).get("state").asBoolean()).isTrue();
        awaitPushed(code);
    }

    private String refused(String path, Object body) {
        JsonNode answer = post(path, body);
        // The whole answer is the assertion's description, so an unexpected success shows its
        // body. The message is returned for the caller to compare against an error code or a
        // container code.
        assertThat(answer.get("state").asBoolean()).as(answer.toString()).isFalse();
        return answer.get("message").asText();
    }

    private static Map<String, Object> transport(String container, String from, String toArea, String toPoint) {
        // A HashMap rather than Map.of, because some tests pass a null toPoint and Map.of rejects
        // null values.
        Map<String, Object> vo = new java.util.HashMap<>();
        vo.put("containerNo", container);
        vo.put("fromPoint", from);
        vo.put("toArea", toArea);
        vo.put("toPoint", toPoint);
        vo.put("type", "elevatorHandling");
        return vo;
    }

    @Test
    void addAgvTaskRoutesThroughTheLiftAndPushes() throws Exception {
        // Both lift ports, JB-LK-1101 on the first floor and JB-LK-4101 on the fourth, plus a road
        // for each leg must exist even though only the first leg is created. The next test shows
        // each of them being required.
        point("P1", "R1F", null, null, "FREE", "FREE");
        point("JB-LK-1101", "R1L", null, null, "FREE", "FREE");
        point("JB-LK-4101", "R4L", null, null, "FREE", "FREE");
        roadConfig("1F-FLAT", "1F-LIFT", "K1");
        roadConfig("4F-LIFT", "4F-STAND", "K2");
        assertThat(post(T + "addAgvTask", transport("C003", "P1", "4F-STAND", "S1")).get("state").asBoolean()).isTrue();

        Map<String, Object> task = onlyTask();
        // The first leg ends at the 1F lift port, using the 1F-FLAT to 1F-LIFT road and its kind
        // K1. The final target 4F-STAND/S1 is kept only on the transport row.
        assertThat(task).containsEntry("FROM_AREA_", "1F-FLAT").containsEntry("TO_AREA_", "1F-LIFT")
                .containsEntry("TO_POINT_", "JB-LK-1101").containsEntry("KIND_", "K1").containsEntry("CONTAINER_NO_", "C003");
        assertThat(row("SELECT * FROM WMS_AGV_TRANSPORT WHERE ID_ = ?", task.get("TRANSPORT_ID_")))
                .containsEntry("TO_AREA_", "4F-STAND").containsEntry("TO_POINT_", "S1").containsEntry("TYPE_", "elevatorHandling");
        // The source point is marked as holding the container as soon as the task is saved.
        assertThat(row("SELECT * FROM WMS_AGV_POINT WHERE CODE_ = 'P1'")).containsEntry("LPN_NO_", "C003").containsEntry("LOAD_STATUS_", "USAGE");
        String code = (String) task.get("TASK_CODE_");
        assertThat(code).isNotBlank();
        awaitPushed(code);
        // The order sent to the AGV server carries the first leg's points and kind, not the final
        // target.
        assertThat(order(code)).containsEntry("fromBin", "P1").containsEntry("toBin", "JB-LK-1101").containsEntry("kind", "K1");
    }

    @Test
    void addAgvTaskRefusesBadContainersPointsAndAreas() {
        point("P1", "R1F", null, null, "FREE", "FREE");
        task("T7", "single", "Assigned", 3);
        // Each call changes one input against the seeded point P1. The fourth call is refused with
        // a message naming C001 because task T7 (Assigned) already carries that container.
        assertThat(refused(T + "addAgvTask", transport("C404", "P1", "1F-FLAT", "P2"))).isEqualTo("WMS_D8588F44");
        assertThat(refused(T + "addAgvTask", transport("C009", "P1", "1F-FLAT", "P2"))).isEqualTo("WMS_0830CD9A");
        assertThat(refused(T + "addAgvTask", transport("C002", "P404", "1F-FLAT", "P2"))).isEqualTo("WMS_C9CDD577");
        assertThat(refused(T + "addAgvTask", transport("C001", "P1", "1F-FLAT", "P2"))).contains("C001");
        assertThat(refused(T + "addAgvTask", transport("C002", "P1", "NOWHERE", "P2"))).isEqualTo("WMS_3113F75E");
        // only C003 has a WCS in-task
        assertThat(refused(T + "addAgvTask", transport("C002", "P1", "4F-STAND", "S1"))).isEqualTo("WMS_F0341274");
        // No refusal leaves a transport behind, and the only task is the seeded T7.
        assertThat(count("WMS_AGV_TRANSPORT")).isZero();
        assertThat(count("WMS_AGV_TASK")).isOne();
    }

    @Test
    void addAgvTaskNeedsLiftPointsAndRoadsForEveryLeg() throws Exception {
        point("P1", "R1F", null, null, "FREE", "FREE");
        // Each step adds one missing prerequisite and the refusal code changes. The order is: lift
        // points, the 4F lift port, the road from 4F-LIFT, and then the road for the first leg,
        // whose code DA02A1D5 is also the missing-road code in the point-to-area test.
        assertThat(refused(T + "addAgvTask", transport("C003", "P1", "4F-STAND", "S1"))).isEqualTo("WMS_D8E77F92");
        point("JB-LK-1101", "R1L", null, null, "FREE", "FREE");
        assertThat(refused(T + "addAgvTask", transport("C003", "P1", "4F-STAND", "S1"))).isEqualTo("WMS_B7F518A4");
        point("JB-LK-4101", "R4L", null, null, "FREE", "FREE");
        assertThat(refused(T + "addAgvTask", transport("C003", "P1", "4F-STAND", "S1"))).isEqualTo("WMS_E5C32FF4");
        roadConfig("4F-LIFT", "4F-STAND", "K2");
        assertThat(refused(T + "addAgvTask", transport("C003", "P1", "4F-STAND", "S1"))).isEqualTo("WMS_DA02A1D5");
        // the transport saved before the missing first leg road is rolled back
        assertThat(count("WMS_AGV_TRANSPORT") + count("WMS_AGV_TASK")).isZero();
        assertThat(row("SELECT LPN_NO_ FROM WMS_AGV_POINT WHERE CODE_ = 'P1'").get("LPN_NO_")).isNull();

        // a target that is the lift region itself needs no road from it
        roadConfig("1F-FLAT", "1F-LIFT", "K1");
        // With 4F-LIFT itself as the target and no target point, only the first-leg road 1F-FLAT
        // to 1F-LIFT is needed.
        assertThat(post(T + "addAgvTask", transport("C003", "P1", "4F-LIFT", null)).get("state").asBoolean()).isTrue();
        awaitPushed((String) onlyTask().get("TASK_CODE_"));
    }

    @Test
    void addAgvTaskOnOneFloorGoesToANextPointOfTheSourceRegionsTarget() throws Exception {
        // L1 and S1 are on one floor, so a single task is created with no lift. Its target point
        // S1 is the one point seeded in the target area, and its kind K3 comes from the 4L-LHQ to
        // 4F-STAND road.
        point("L1", "RLHQ", null, null, "FREE", "FREE");
        point("S1", "R4S", null, null, "FREE", "FREE");
        roadConfig("4L-LHQ", "4F-STAND", "K3");
        assertThat(post(T + "addAgvTask", transport("C003", "L1", "4F-STAND", null)).get("state").asBoolean()).isTrue();
        assertThat(onlyTask()).containsEntry("FROM_AREA_", "4L-LHQ").containsEntry("TO_AREA_", "4F-STAND")
                .containsEntry("TO_POINT_", "S1").containsEntry("KIND_", "K3");
        awaitPushed((String) onlyTask().get("TASK_CODE_"));
    }

    @Test
    void addAgvTaskPoint2AreaGoesToTheRegionsTargetOnce() throws Exception {
        point("JB-LK-4201", "RLHQ", null, "C001", "USAGE", "FREE");
        roadConfig("4L-LHQ", "4F-STAND", "K3");
        // The point is given only by its trailing number "4201" and resolves to JB-LK-4201. The
        // container C001 comes from the point row, and the target area comes from the region's
        // target.
        assertThat(post(T + "addAgvTaskPoint2Area", Map.of("pointCode", "4201")).get("state").asBoolean()).isTrue();
        Map<String, Object> task = onlyTask();
        assertThat(task).containsEntry("FROM_POINT_", "JB-LK-4201").containsEntry("TO_AREA_", "4F-STAND")
                .containsEntry("CONTAINER_NO_", "C001").containsEntry("KIND_", "K3");
        assertThat(row("SELECT * FROM WMS_AGV_TRANSPORT WHERE ID_ = ?", task.get("TRANSPORT_ID_"))).containsEntry("TO_AREA_", "4F-STAND");
        awaitPushed((String) task.get("TASK_CODE_"));
        // Without a target point, the order names the target area as toBinGroup.
        assertThat(order((String) task.get("TASK_CODE_"))).containsEntry("toBinGroup", "4F-STAND");

        // the same container, point and area again: skipped
        assertThat(post(T + "addAgvTaskPoint2Area", Map.of("containerNo", "C001")).get("state").asBoolean()).isTrue();
        assertThat(count("WMS_AGV_TASK")).isOne();
    }

    @Test
    void addAgvTaskPoint2AreaSkipsEmptyPointsAndNeedsARoad() {
        point("JB-LK-4201", "RLHQ", null, "C001", "USAGE", "FREE");
        point("JB-LK-4202", "RLHQ", null, null, "FREE", "FREE");
        roadConfig("4L-LHQ", "4F-STAND", "K3");
        // JB-LK-4202 holds no container, so the call succeeds without creating anything.
        assertThat(post(T + "addAgvTaskPoint2Area", Map.of("pointCode", "4202")).get("state").asBoolean()).isTrue();
        // An explicit area 4F-LIFT has no road from 4L-LHQ, so the call is refused with the
        // missing-road code and nothing is saved.
        assertThat(refused(T + "addAgvTaskPoint2Area", Map.of("pointCode", "4201", "areaCode", "4F-LIFT"))).isEqualTo("WMS_DA02A1D5");
        assertThat(count("WMS_AGV_TASK") + count("WMS_AGV_TRANSPORT")).isZero();
    }

    /**
     * Inserts a transport as a lift leg would leave it: container C003 from 1F-FLAT/P1 to the
     * given area, with the given id used as the lift task's bizId.
     */
    private void transportRow(String id, String toArea) {
        jdbc.update("INSERT INTO WMS_AGV_TRANSPORT (ID_, CONTAINER_NO_, FROM_AREA_, FROM_POINT_, TO_AREA_, TYPE_, WHCENTER_ID_)"
                + " VALUES (?, 'C003', '1F-FLAT', 'P1', ?, 'elevatorHandling', ?)", id, toArea, CENTRE);
    }

    @Test
    void noticeCompleteLiftTaskCreatesTheNextLegOrStopsAtTheTarget() throws Exception {
        point("JB-LK-4101", "R4L", null, null, "FREE", "FREE");
        point("S1", "R4S", null, null, "FREE", "FREE");
        roadConfig("4F-LIFT", "4F-STAND", "K2");
        transportRow("TR1", "4F-STAND");
        transportRow("TR2", "4F-LIFT");

        // TR2's target is the lift area itself, so completion only records the reported container
        // C004 at JB-LK-4101 and creates no task.
        assertThat(post(T + "noticeCompleteLiftTask", Map.of("bizId", "TR2", "toPoint", "4101", "lpnNo", "C004"))
                .get("state").asBoolean()).isTrue();
        assertThat(count("WMS_AGV_TASK")).isZero();
        assertThat(row("SELECT LPN_NO_ FROM WMS_AGV_POINT WHERE CODE_ = 'JB-LK-4101'")).containsEntry("LPN_NO_", "C004");

        // TR1 targets 4F-STAND, so completion creates the next leg from the lift port to S1 over
        // the 4F road with kind K2, linked to TR1. The request's lpnNo C003 replaces C004 at the
        // lift port.
        assertThat(post(T + "noticeCompleteLiftTask", Map.of("bizId", "TR1", "toPoint", "4101", "lpnNo", "C003"))
                .get("state").asBoolean()).isTrue();
        Map<String, Object> task = onlyTask();
        assertThat(task).containsEntry("FROM_POINT_", "JB-LK-4101").containsEntry("FROM_AREA_", "4F-LIFT")
                .containsEntry("TO_AREA_", "4F-STAND").containsEntry("TO_POINT_", "S1").containsEntry("KIND_", "K2")
                .containsEntry("CONTAINER_NO_", "C003").containsEntry("TRANSPORT_ID_", "TR1");
        assertThat(row("SELECT * FROM WMS_AGV_POINT WHERE CODE_ = 'JB-LK-4101'"))
                .containsEntry("LPN_NO_", "C003").containsEntry("LOAD_STATUS_", "USAGE");
        awaitPushed((String) task.get("TASK_CODE_"));
    }

    @Test
    void cancelTaskCancelsAtTheServerWhenPushedAndRefusesDoneTasks() throws Exception {
        pushed("T11A");
        task("T11B", "single", "new", 0);
        // T11A was pushed, so it is cancelled at the server as well. T11B never reached the
        // server, so it is only cancelled locally and no order exists for it.
        assertThat(post(T + "cancelTask", Map.of("wmsTaskCodeList", List.of("T11A", "T11B"), "cause", "why"))
                .get("state").asBoolean()).isTrue();
        assertThat(task("T11A")).containsEntry("TASK_STATUS_", "Cancelled").containsEntry("CANCEL_CAUSE", "why");
        assertThat(task("T11B")).containsEntry("TASK_STATUS_", "Cancelled");
        assertThat(order("T11A")).containsEntry("status", "Cancelled");
        assertThat(order("T11B")).isNull();

        task("T11C", "single", "Done", 3);
        task("T11D", "single", "new", 0);
        // One Done task refuses the whole list. T11D, listed first, stays new, so the check covers
        // every code before any is changed.
        assertThat(refused(T + "cancelTask", Map.of("wmsTaskCodeList", List.of("T11D", "T11C")))).isEqualTo("WMS_4F75E53C");
        assertThat(task("T11D")).containsEntry("TASK_STATUS_", "new");
    }

    @Test
    void setPriorityChangesOnlyTasksTheServerUpdated() throws Exception {
        pushed("T12A");
        task("T12B", "single", "new", 0);
        // Only T12A is on the server. The call is refused naming T12B, yet T12A keeps its new
        // priority both locally and at the server, so changes are not rolled back.
        String message = refused(T + "setPriority", Map.of("wmsTaskCodeList", List.of("T12A", "T12B"), "priority", 5));
        assertThat(message).contains("T12B").doesNotContain("T12A");
        assertThat(task("T12A")).containsEntry("PRIORITY", 5);
        assertThat(order("T12A")).containsEntry("priority", 5);
        // T12B keeps the priority 1 it was inserted with.
        assertThat(task("T12B")).containsEntry("PRIORITY", 1);
    }

    @Test
    void manualPushPushesByTypeAndRefusesPushedTasks() throws Exception {
        task("T13S", "single", "new", 0);
        task("T13C", "channel", "new", 0);
        // The channel task is pushed before the call returns, so its row and order are checked at
        // once. The single task is pushed in the background and is awaited.
        assertThat(post(T + "manualPush", List.of("T13S", "T13C")).get("state").asBoolean()).isTrue();
        assertThat(task("T13C")).containsEntry("PUSH_STATUS_", 3).containsEntry("TASK_STATUS_", "Created");
        assertThat(order("T13C")).containsEntry("btOrderState", "Committed").containsEntry("channel", "1");
        awaitPushed("T13S");
        assertThat(order("T13S")).containsEntry("toBin", "S1");

        task("T13N", "single", "new", 0);
        // T13S is already pushed, so the list is refused.
        assertThat(refused(T + "manualPush", List.of("T13N", "T13S"))).isEqualTo("WMS_A571993A");
        // Waits long enough for any background push to have run before checking that T13N was not
        // pushed.
        Thread.sleep(500);
        assertThat(task("T13N")).containsEntry("PUSH_STATUS_", 0);
    }

    @Test
    void markToDoneRefusesFinishedAndCancelledTasks() {
        task("T14A", "single", "Assigned", 3);
        task("T14N", "single", "new", 0);
        // An Assigned task is marked wmsFinished and gets a finish time.
        assertThat(post(T + "markToDone", List.of("T14A")).get("state").asBoolean()).isTrue();
        assertThat(task("T14A")).containsEntry("TASK_STATUS_", "wmsFinished");
        assertThat(task("T14A").get("FINISHED_TIME_")).isNotNull();

        task("T14D", "single", "Done", 3);
        task("T14C", "single", "Cancelled", 0);
        // T14A is now wmsFinished, and it is refused with the same code as a Done task. A
        // Cancelled task gets its own code, and T14N stays new in every case.
        assertThat(refused(T + "markToDone", List.of("T14N", "T14A"))).isEqualTo("WMS_606C978A");
        assertThat(refused(T + "markToDone", List.of("T14N", "T14D"))).isEqualTo("WMS_606C978A");
        assertThat(refused(T + "markToDone", List.of("T14N", "T14C"))).isEqualTo("WMS_7AE13D18");
        assertThat(task("T14N")).containsEntry("TASK_STATUS_", "new");
    }

    @Test
    void saveGetCopyAndUpdateData() {
        // Saving without an id creates a task and generates its task code.
        assertThat(post(T + "save", Map.of("taskType", "single", "containerNo", "C001")).get("state").asBoolean()).isTrue();
        Map<String, Object> saved = onlyTask();
        String id = (String) saved.get("ID_");
        assertThat((String) saved.get("TASK_CODE_")).isNotBlank();
        // Saving with an id updates that row instead of adding one.
        assertThat(post(T + "save", Map.of("id", id, "containerNo", "C002")).get("state").asBoolean()).isTrue();
        assertThat(get(T + "getDetail?id=" + id).at("/value/containerNo").asText()).isEqualTo("C002");

        // ignoreFields=taskCode leaves the code out of the copy, so the copy gets a new code while
        // the other fields, such as container and type, carry over.
        assertThat(get(T + "copy?id=" + id + "&ignoreFields=taskCode").get("state").asBoolean()).isTrue();
        Map<String, Object> copy = row("SELECT * FROM WMS_AGV_TASK WHERE ID_ <> ?", id);
        assertThat(copy).containsEntry("CONTAINER_NO_", "C002").containsEntry("TASK_TYPE_", "single");
        assertThat(copy.get("TASK_CODE_")).isNotNull().isNotEqualTo(saved.get("TASK_CODE_"));

        // updateData sets the named database column to the value for each listed id.
        assertThat(get(T + "updateData?ids=" + id + "&field=CONTAINER_NO_&value=C005").get("state").asBoolean()).isTrue();
        assertThat(row("SELECT CONTAINER_NO_ FROM WMS_AGV_TASK WHERE ID_ = ?", id)).containsEntry("CONTAINER_NO_", "C005");
        assertThat(copy.get("ID_")).isNotEqualTo(id);
    }
}
