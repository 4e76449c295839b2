/*
 * Quartz job that starts at most one tally-area channel task per run. The run goes ahead only when
 * the property switch is on, no WCS tasks are pending on the port, and no AGV task is still open.
 * It also needs the tally region to be found; any failed check ends the run. Enabled region points
 * are grouped by channel. The first channel in map iteration order that has loaded containers and
 * no point outside FREE is handed, with its container codes, to the task manager.
 */
package com.branovik.agv.job;

import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.agv.enums.AgvTaskStatusEnum;
import com.branovik.agv.manager.WmsAgvPointManager;
import com.branovik.agv.manager.WmsAgvTaskManager;
import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.base.context.WmsContext;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.model.CommonResult;
import com.branovik.base.service.WhCenterService;
import com.branovik.job.model.BaseJob;
import com.branovik.store.constant.CargoLocationsStatus;
import com.branovik.store.feignclient.WmsRegionsFeignClient;
import com.branovik.store.model.WmsRegions;
import com.branovik.wcs.feignclient.WcsFeignClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.quartz.JobExecutionContext;

public class AgvTallyArea2VerticalJob extends BaseJob {

    @Resource
    private PortalFeignService portalFeignService;
    @Resource
    private WmsAgvTaskManager wmsAgvTaskManager;
    @Resource
    private WcsFeignClient wcsFeignClient;
    @Resource
    private WmsContext wmsContext;
    @Resource
    private WhCenterService whCenterService;
    @Resource
    private WmsAgvPointManager wmsAgvPointManager;
    @Resource
    private WmsRegionsFeignClient wmsRegionsFeignClient;

    @Override
    public void executeJob(JobExecutionContext context) throws Exception {



        // Sets the temporary warehouse center before all the lookups that follow.
        String whCenterId = this.whCenterService.getCenterIdByCode("HHZB");
        this.wmsContext.setTempWhcenterId(whCenterId);

        //是否自动创建转运任务
        boolean autoCreateTransferTask = BooleanUtil.toBoolean(this.portalFeignService.getPropertyByAlias("autoCreateTransferTask"));
        if (!autoCreateTransferTask) return;

        String portCode = "4108";

        //查询4108下wcs未完成的任务数，有数量直接不下发任务
        CommonResult<Integer> result = wcsFeignClient.countConveyorLineWcsTasksByPortCode(portCode);
        // A null count is read as 0, so the job goes on when WCS returns no value.
        int wcsTaskCount = result.getValue() != null ? result.getValue() : 0;
        if (wcsTaskCount > 0)
            return;

        //查询未完结的任务
        LambdaQueryWrapper<WmsAgvTask> qw = new LambdaQueryWrapper<>();
        //把完成、或者作废的任务排除，剩下的任务都会阻止AGV自动下发任务
        qw.notIn(WmsAgvTask::getTaskStatus, AgvTaskStatusEnum.Done.getCode(), AgvTaskStatusEnum.WMS_FINISHED.getCode(), AgvTaskStatusEnum.Cancelled.getCode());
        // Any task in another status, such as NEW or Created, blocks the run. A new channel task
        // is created only after every earlier one is done, finished or cancelled.
        int agvTaskCount = this.wmsAgvTaskManager.count(qw);
        if (agvTaskCount > 0)
            return;

        //查询出理货区
        CommonResult<WmsRegions> tallyRegion = this.wmsRegionsFeignClient.getByCode("4L-LHQ");
        if (tallyRegion.getValue() == null)
            return;

        //查询所有点位编码列表
        LambdaQueryWrapper<WmsAgvPoint> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WmsAgvPoint::getRegionId, tallyRegion.getValue().getId());
        queryWrapper.eq(WmsAgvPoint::getEnabled, WmsAgvPoint.STATUS_ENABLED);
        // Points without a channel code are left out, because Collectors.groupingBy throws on a
        // null key.
        queryWrapper.isNotNull(WmsAgvPoint::getChannelCode);
        List<WmsAgvPoint> list = this.wmsAgvPointManager.list(queryWrapper);

        //按照通道区域分组
        Map<String, List<WmsAgvPoint>> groupByChannelCode = list.stream().collect(Collectors.groupingBy(WmsAgvPoint::getChannelCode));

        String channelCode = null;
        // Reassigned for each group. After the loop it matches the chosen channel only because the
        // loop breaks right after choosing it.
        List<String> containerCodes = new ArrayList<>();
        for (List<WmsAgvPoint> channelPoints : groupByChannelCode.values()) {
            //点位上面不能有占用状态的库位，有的话，都不能下发任务
            //收集该组点位上有货且有容器号的容器
            containerCodes = channelPoints.stream().filter(f -> Objects.equals(CargoLocationsStatus.LoadStatus.USAGE.getCode(), f.getLoadStatus()) && StrUtil.isNotBlank(f.getLpnNo())).map(WmsAgvPoint::getLpnNo).collect(Collectors.toList());
            // Counts points whose usage status is anything but FREE. One such point rules out the
            // whole channel.
            long count = channelPoints.stream().filter(f -> !Objects.equals(CargoLocationsStatus.UsageStatus.FREE.getCode(), f.getUsageStatus())).count();
            // Example: a channel of three FREE points, two loaded with C1 and C2, is chosen with
            // [C1, C2]. If one point were not FREE, or no point held a container, the next group
            // is tried.
            if (containerCodes.size() > 0 && count == 0) {
                channelCode = channelPoints.get(0).getChannelCode();
                break;
            }
        }

        // A blank channel means no group qualified, so nothing is created.
        if (StrUtil.isNotBlank(channelCode))
            this.wmsAgvTaskManager.toCreateChannelTask(channelCode, tallyRegion.getValue().getRegionCode(), containerCodes);

    }

}
