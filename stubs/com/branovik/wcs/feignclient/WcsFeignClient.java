/*
 * Stand-in for the WCS, which commands the conveyors: port states and tasks come from the settings
 * (stubs.busy-ports, stubs.port-task-counts, stubs.in-task-containers); opened stations are
 * recorded in openedStations.
 */
package com.branovik.wcs.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.stubs.StubsProperties;
import com.branovik.wcs.model.WmsWcsTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

public interface WcsFeignClient {

    CommonResult<Integer> countConveyorLineWcsTasksByPortCode(String portCode);

    CommonResult<Boolean> isPortFree(String portCode);

    CommonResult<String> openStockIn(String portCode);

    CommonResult<WmsWcsTask> getUnFinishInTaskByContainerCode(String containerCode);

    @Component
    class Stub implements WcsFeignClient {
        private final StubsProperties properties;
        public final List<String> openedStations = new CopyOnWriteArrayList<>();

        public Stub(StubsProperties properties) {
            this.properties = properties;
        }

        @Override
        public CommonResult<Integer> countConveyorLineWcsTasksByPortCode(String portCode) {
            return CommonResult.success(properties.getPortTaskCounts().getOrDefault(portCode, 0));
        }

        @Override
        public CommonResult<Boolean> isPortFree(String portCode) {
            return CommonResult.success(!properties.getBusyPorts().contains(portCode));
        }

        @Override
        public CommonResult<String> openStockIn(String portCode) {
            openedStations.add(portCode);
            return CommonResult.success(portCode);
        }

        @Override
        public CommonResult<WmsWcsTask> getUnFinishInTaskByContainerCode(String containerCode) {
            return CommonResult.success(properties.getInTaskContainers().contains(containerCode)
                    ? new WmsWcsTask().setContainerCode(containerCode) : null);
        }
    }
}
