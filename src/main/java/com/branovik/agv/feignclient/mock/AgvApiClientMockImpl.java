/*
 * Stands in for the AGV HTTP client when the property agv.mock is "true", answering each call
 * locally with a built response instead of a remote request. The creation calls return the id
 * taken from the request's entity value. createMany returns the list of detail ids. Update,
 * location and cancel calls report one updated record. Only createOne and createOutboundOrder also
 * pass the request to AgvServerMock.execute before answering.
 */
package com.branovik.agv.feignclient.mock;

import com.github.javafaker.Faker;
import com.branovik.agv.dto.AgvCommonResponse;
import com.branovik.agv.dto.AgvEntityResponse;
import com.branovik.agv.dto.CancelChannelTask;
import com.branovik.agv.dto.ContainerEntity;
import com.branovik.agv.dto.CreateAgvTask;
import com.branovik.agv.dto.CreateAgvTaskDetail;
import com.branovik.agv.dto.CreateAgvTasks;
import com.branovik.agv.dto.CreateContainer;
import com.branovik.agv.dto.QueryEntityRequest;
import com.branovik.agv.dto.UpdateAgvTask;
import com.branovik.agv.dto.UpdateLocationInfo;
import com.branovik.agv.feignclient.AgvApiClient;
import com.branovik.agv.servermock.AgvServerMock;
import com.branovik.base.context.WmsContext;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Primary
@ConditionalOnProperty(prefix = "agv", value = "mock", havingValue = "true")
@Component
public class AgvApiClientMockImpl implements AgvApiClient {
    private final Logger log = LoggerFactory.getLogger(AgvApiClientMockImpl.class);
    private final static Faker faker = new Faker();
    private final WmsContext wmsContext;
    private final AgvServerMock agvServerMock;

    @Override
    public AgvCommonResponse createOne(CreateAgvTask createAgvTask) {
        //模拟创建Agv任务
        AgvCommonResponse agvCommonResponse = new AgvCommonResponse();
        // The reply id is the caller's own entity id, so a caller matching replies by id gets back
        // what it sent; a null entity value throws before the server mock is reached.
        agvCommonResponse.setId(createAgvTask.getEntityValue().getId());
        // The request goes to the server mock before the reply is returned, so whatever execute
        // does runs on the caller's thread first.
        agvServerMock.execute(createAgvTask);
        return agvCommonResponse;
    }

    /**
     * 创建agv任务(巷道)
     *
     * @param createAgvTask
     * @return
     */
    @Override
    public AgvCommonResponse createOutboundOrder(CreateAgvTask createAgvTask) {
        //模拟创建Agv巷道任务
        AgvCommonResponse agvCommonResponse = new AgvCommonResponse();
        agvCommonResponse.setId(createAgvTask.getEntityValue().getId());
        agvServerMock.execute(createAgvTask);
        return agvCommonResponse;
    }

    /**
     * 取消agv任务(巷道)
     *
     * @param cancelChannelTask
     * @return
     */
    @Override
    public AgvCommonResponse cancelOutboundOrder(CancelChannelTask cancelChannelTask) {
        AgvCommonResponse agvCommonResponse = new AgvCommonResponse();
        // Always reports one updated record; the request is not read.
        agvCommonResponse.setUpdatedCount(1);
        return agvCommonResponse;
    }

    @Override
    public AgvCommonResponse createMany(CreateAgvTasks createAgvTasks) {
        AgvCommonResponse agvCommonResponse = new AgvCommonResponse();
        // Copies each detail id in list order, e.g. details with ids A and B give ids [A, B]; an
        // empty list gives an empty list.
        List<String> ids = createAgvTasks.getEntityValues().stream().map(CreateAgvTaskDetail::getId).collect(Collectors.toList());
        agvCommonResponse.setIds(ids);
        return agvCommonResponse;
    }

    @Override
    public AgvCommonResponse updateOne(UpdateAgvTask updateAgvTask) {
        AgvCommonResponse agvCommonResponse = new AgvCommonResponse();
        // Same fixed count of one as the cancel call; nothing in the request is looked at.
        agvCommonResponse.setUpdatedCount(1);
        return agvCommonResponse;
    }

    @Override
    public AgvCommonResponse updateLocation(UpdateLocationInfo updateLocationInfo) {
        AgvCommonResponse agvCommonResponse = new AgvCommonResponse();
        agvCommonResponse.setUpdatedCount(1);
        return agvCommonResponse;
    }

    @Override
    public AgvEntityResponse<ContainerEntity> findContainer(QueryEntityRequest queryEntityRequest) {
        // No container is known, so the caller creates it.
        return new AgvEntityResponse<>();
    }

    @Override
    public AgvCommonResponse createContainer(CreateContainer createContainer) {
        AgvCommonResponse agvCommonResponse = new AgvCommonResponse();
        // Echoes the container id from the request, as the create methods do for task ids.
        agvCommonResponse.setId(createContainer.getEntityValue().getId());
        return agvCommonResponse;
    }

    /**
     * Both collaborators come in through the constructor, so Spring supplies them when it builds
     * this bean.
     */
    public AgvApiClientMockImpl(WmsContext wmsContext, AgvServerMock agvServerMock) {
        this.wmsContext = wmsContext;
        this.agvServerMock = agvServerMock;
    }
}
