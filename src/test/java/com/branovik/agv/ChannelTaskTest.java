/*
 * Checks how channel tasks are created and pushed: by region and channel, one container at a time,
 * and by the scheduled job. It also covers their refusals, the outbound-order callback and the
 * paging of task details. Most tests lay out channel CH1 of region RLHQ with two loaded points, a
 * free target JB-LK-4301 in R4S and the road 4L-LHQ to 4F-STAND of kind K9. A pushed task is
 * recognised by its row and by an OUT call log naming the outbound order. The job tests fire the
 * job by its key, wait through a listener, and change shared portal properties and port task
 * counts, restoring them afterwards.
 */
package com.branovik.agv;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.stubs.StubsProperties;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.KeyMatcher;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.beans.factory.annotation.Autowired;

class ChannelTaskTest extends AgvTestBase {

    /**
     * This is the identity the job bean registers under, so the tests can fire the job at once.
     */
    private static final JobKey JOB = JobKey.jobKey("agvTallyArea2VerticalJob");

    @Autowired
    private Scheduler scheduler;
    @Autowired
    private StubsProperties stubs;

    /** Channel CH1 of the tally area with two containers, a free point of its target area, the road. */
    private void tallyArea() {
        point("JB-LK-4201", "RLHQ", "CH1", "C001", "USAGE", "FREE");
        point("JB-LK-4202", "RLHQ", "CH1", "C002", "USAGE", "FREE");
        point("JB-LK-4301", "R4S", null, null, "FREE", "FREE");
        roadConfig("4L-LHQ", "4F-STAND", "K9");
    }

    private int tasks() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM WMS_AGV_TASK", Integer.class);
    }

    private void assertPushedChannelTask() {
        Map<String, Object> task = row("SELECT * FROM WMS_AGV_TASK");
        // The task holds the channel, the road's source area and kind, the target point and a
        // loaded count of 0/2, one for each container.
        assertThat(task).containsEntry("TASK_TYPE_", "channel").containsEntry("TASK_STATUS_", "Created")
                .containsEntry("PUSH_STATUS_", 3).containsEntry("CHANNEL_CODE_", "CH1").containsEntry("FROM_AREA_", "4L-LHQ")
                .containsEntry("TO_POINT_", "JB-LK-4301").containsEntry("KIND_", "K9").containsEntry("LOADED_", "0/2");
        // CONTAINER_NO_ is a comma-joined list, and its order is not checked.
        assertThat(((String) task.get("CONTAINER_NO_")).split(",")).containsExactlyInAnyOrder("C001", "C002");
        // The push is logged as an OUT call under the task code. Its URL is checked by its ending
        // and its body by a substring.
        assertThat(row("SELECT * FROM WMS_AGV_CALL_LOG WHERE CALL_TYPE = 'OUT' AND WMS_TASK_CODE = ?", task.get("TASK_CODE_")))
                .satisfies(log -> assertThat((String) log.get("REQUEST_URL")).endsWith("/api/ext/create/OutboundOrder"))
                .satisfies(log -> assertThat((String) log.get("REQUEST_BODY")).contains("LHQOutboundOrder"));
    }

    @Test
    void createAgvChannelTaskPushesTheChannelBeforeCommit() {
        tallyArea();
        // The task is checked right after the answer, without waiting, so the push must already
        // have happened by the time the request returns.
        assertThat(get("/wmsAgvTask/v1/createAgvChannelTask?regionId=RLHQ&channelCode=CH1").get("state").asBoolean()).isTrue();
        assertPushedChannelTask();
    }

    @Test
    void createAgvChannelTaskByContainerCodeWaitsForEveryContainerOfTheChannel() {
        tallyArea();
        assertThat(get("/wmsAgvTask/v1/createAgvChannelTaskByContainerCode?containerCode=C001").get("state").asBoolean()).isTrue();
        // The first container alone creates no task but reserves its point as OUT_ORDER. The
        // second, which completes CH1, creates the channel task.
        assertThat(tasks()).isZero();
        assertThat(row("SELECT USAGE_STATUS_ FROM WMS_AGV_POINT WHERE CODE_ = 'JB-LK-4201'")).containsValue("OUT_ORDER");
        assertThat(get("/wmsAgvTask/v1/createAgvChannelTaskByContainerCode?containerCode=C002").get("state").asBoolean()).isTrue();
        assertPushedChannelTask();
    }

    @Test
    void channelTasksAreRefused() {
        tallyArea();
        // C006 sits on a loaded point in no channel, and C005 is on no point at all. Each refusal
        // is checked by its exact message.
        point("JB-LK-4401", "RLHQ", null, "C006", "USAGE", "FREE");
        assertThat(get("/wmsAgvTask/v1/createAgvChannelTaskByContainerCode?containerCode=C005").get("message").asText())
                .isEqualTo("WMS_1A0E2FBDC005");
        assertThat(get("/wmsAgvTask/v1/createAgvChannelTaskByContainerCode?containerCode=C006").get("message").asText())
                .isEqualTo("WMS_FE0E703B");
        // A third CH1 point that is already IN_ORDER blocks the channel, whichever way the task is
        // requested.
        point("JB-LK-4203", "RLHQ", "CH1", null, "FREE", "IN_ORDER");
        assertThat(get("/wmsAgvTask/v1/createAgvChannelTask?regionId=RLHQ&channelCode=CH1").get("message").asText())
                .isEqualTo("WMS_B24A82BAJB-LK-4203");
        JsonNode byContainer = get("/wmsAgvTask/v1/createAgvChannelTaskByContainerCode?containerCode=C001");
        assertThat(byContainer.get("state").asBoolean()).isFalse();
        assertThat(byContainer.get("message").asText()).isEqualTo("WMS_CEC0D46AJB-LK-4203");
        // When the request by container is refused, JB-LK-4201 is not left reserved.
        assertThat(row("SELECT USAGE_STATUS_ FROM WMS_AGV_POINT WHERE CODE_ = 'JB-LK-4201'")).containsValue("FREE");
        jdbc.update("DELETE FROM WMS_AGV_POINT WHERE CODE_ = 'JB-LK-4203'");
        // With the blocking point gone but no road configured, the request is refused again, and
        // only the start of that message is checked.
        jdbc.update("DELETE FROM WMS_AGV_ROAD_CONFIG");
        assertThat(get("/wmsAgvTask/v1/createAgvChannelTask?regionId=RLHQ&channelCode=CH1").get("message").asText())
                .startsWith("WMS_DA02A1D5");
        // No refusal leaves a task or transport row behind.
        assertThat(tasks() + jdbc.queryForObject("SELECT COUNT(*) FROM WMS_AGV_TRANSPORT", Integer.class)).isZero();
    }

    @Test
    void outboundOrderCallbackStoresTheOrderState() {
        tallyArea();
        get("/wmsAgvTask/v1/createAgvChannelTask?regionId=RLHQ&channelCode=CH1");
        // The pushed task's code is the id the outbound-order callback uses.
        String code = (String) row("SELECT TASK_CODE_ FROM WMS_AGV_TASK").get("TASK_CODE_");
        // A Done order state marks the task Done and sets its finish time. An unknown id gets 500.
        assertThat(post("/api/ext/agv-outboundOrder-callback", Map.of("id", code, "btOrderState", "Done")).get("code").asText())
                .isEqualTo("200");
        assertThat(row("SELECT * FROM WMS_AGV_TASK")).containsEntry("TASK_STATUS_", "Done").doesNotContainEntry("FINISHED_TIME_", null);
        assertThat(post("/api/ext/agv-outboundOrder-callback", Map.of("id", "wt4-none", "btOrderState", "Done")).get("code").asText())
                .isEqualTo("500");
    }

    @Test
    void getDetailByParentIdPagesTheTaskDetails() {
        for (String id : new String[]{"D1", "D2", "D3", "D4"}) {
            // Three details belong to P1 and one to P2.
            jdbc.update("INSERT INTO WMS_AGV_TASK_DETAIL (ID_, SUB_TASK_CODE_, TASK_ID_) VALUES (?, ?, ?)", id, id, "D4".equals(id) ? "P2" : "P1");
        }
        // Page 2 with size 2 over P1's three details holds one row, while the total counts all
        // three; the P2 row is filtered out.
        JsonNode page = post("/wmsAgvTaskDetail/v1/getDetailByParentId", Map.of("pageBean", Map.of("page", 2, "pageSize", 2),
                "querys", new Object[]{Map.of("property", "TASK_ID_", "value", "P1", "operation", "EQUAL")})).get("value");
        assertThat(page.get("total").asInt()).isEqualTo(3);
        assertThat(page.get("rows")).hasSize(1);
        assertThat(page.at("/rows/0/taskId").asText()).isEqualTo("P1");
    }

    /** Triggers the job and waits until it has run. */
    private void runJob() throws Exception {
        // The latch opens when the listener, registered for JOB only, sees the job finish.
        CountDownLatch ran = new CountDownLatch(1);
        scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
            @Override
            public String getName() {
                return "wt-job";
            }

            @Override
            public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
                ran.countDown();
            }
        }, KeyMatcher.keyEquals(JOB));
        try {
            // triggerJob only schedules a run, so the test waits up to 30 seconds and fails if the
            // job has not finished by then.
            scheduler.triggerJob(JOB);
            assertThat(ran.await(30, TimeUnit.SECONDS)).isTrue();
        } finally {
            // The listener is removed even when waiting fails, so none outlives this run.
            scheduler.getListenerManager().removeJobListener("wt-job");
        }
    }

    @Test
    void tallyAreaJobCreatesOneChannelTaskAtATime() throws Exception {
        tallyArea();
        runJob();
        assertPushedChannelTask();
        // A second run adds no task while the first one exists.
        runJob();
        assertThat(tasks()).isEqualTo(1);
    }

    @Test
    void tallyAreaJobCreatesNothingWhenSwitchedOffOrThePortIsBusy() throws Exception {
        tallyArea();
        // With autoCreateTransferTask set to false the job creates nothing. The setting is
        // restored before the next run.
        stubs.getPortalProperties().put("autoCreateTransferTask", "false");
        try {
            runJob();
        } finally {
            stubs.getPortalProperties().put("autoCreateTransferTask", "true");
        }
        // A pending task count on port 4108 also holds the job back.
        stubs.getPortTaskCounts().put("4108", 1);
        try {
            runJob();
        } finally {
            stubs.getPortTaskCounts().remove("4108");
        }
        // Neither run created a task.
        assertThat(tasks()).isZero();
    }
}
