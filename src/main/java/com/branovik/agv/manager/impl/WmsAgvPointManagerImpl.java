/*
 * Manages AGV points: it keeps them in the WMS table and pushes their container and occupied state
 * to the AGV system through AgvApiClient. It also resolves regions through WmsRegionsFeignClient
 * to fill each point's region code and floor, and to find the next target region and point.
 * getByCode and getByLpnNo load one point and fill its region info. Before a point is set to free
 * load, checkChannelPointCanFree checks the other points in the same channel. Every point
 * selection goes through getRandomAgvPoint, which rotates through the list using a static counter
 * for each region shared by all callers. importData creates or updates points in bulk from the
 * first uploaded Excel file.
 */
package com.branovik.agv.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;
import com.branovik.agv.dao.WmsAgvPointDao;
import com.branovik.agv.dto.AgvCommonResponse;
import com.branovik.agv.dto.AgvEntityResponse;
import com.branovik.agv.dto.ContainerEntity;
import com.branovik.agv.dto.CreateContainer;
import com.branovik.agv.dto.QueryEntityRequest;
import com.branovik.agv.dto.UpdateLocationDetail;
import com.branovik.agv.dto.UpdateLocationInfo;
import com.branovik.agv.feignclient.AgvApiClient;
import com.branovik.agv.manager.WmsAgvPointManager;
import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.vo.AgvPointExcelVO;
import com.branovik.agv.vo.UpdateWmsAgvPointContainerNo;
import com.branovik.agv.vo.WmsAgvPointExcelVO;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.store.constant.CargoLocationsStatus.LoadStatus;
import com.branovik.store.constant.CargoLocationsStatus.UsageStatus;
import com.branovik.store.constant.RegionTypeEnum;
import com.branovik.store.feignclient.WmsRegionsFeignClient;
import com.branovik.store.model.WmsRegions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;

/**
 * @description 库位管理 Manager实现类
 */
@Service
public class WmsAgvPointManagerImpl extends BaseManagerImpl<WmsAgvPointDao, WmsAgvPoint> implements WmsAgvPointManager {

    /**
     * 区域计数器[存储每个区域的调用次数]
     */
    private static final Map<String, Integer> REGION_COUNTER_MAP = new ConcurrentHashMap<>();
    /**
     * Remote region service, used for region code, floor, target region and lift lookups.
     */
    @Resource
    WmsRegionsFeignClient wmsRegionsFeignClient;
    /**
     * Remote AGV system client, used to query and create containers and to update a location's
     * container and occupied flag.
     */
    @Resource
    AgvApiClient agvApiClient;

    @Override
    public WmsAgvPoint getDetail(String id) {
        return this.get(id);
    }

    /**
     * 1，根据 status 判断是否允许调整当前为空载
     * 2，保存到WMS库中
     * 3，请求AGV接口修改库位信息
     *
     * @param wmsAgvPoint
     */
    @Override
    @Transactional
    public void createOrUpdate(WmsAgvPoint wmsAgvPoint) {
        // Only a change to free load is checked against the channel; the check throws a
        // RuntimeException, so nothing is saved when freeing is refused.
        if (LoadStatus.FREE.getCode().equals(wmsAgvPoint.getLoadStatus())) {
            checkChannelPointCanFree(wmsAgvPoint.getCode());
        }
        // The save comes before the AGV push, so an unchecked exception from the push rolls the
        // save back under this method's transaction.
        this.saveOrUpdate(wmsAgvPoint);
        this.requestUpdateAgvPointInfo(wmsAgvPoint.getCode(), wmsAgvPoint.getLpnNo(), wmsAgvPoint.getLoadStatus());
    }

    /**
     * Builds one location update keyed by the point code and returns true only when the AGV
     * reports exactly one updated record. It returns false, with no remote call, for an empty
     * point code.
     */
    private boolean requestUpdateAgvPointInfo(String pointCode, String containerCode, String loadStatus) {
        if (StrUtil.isEmpty(pointCode)) {
            return false;
        }
        // The AGV side must know the container before a location can refer to it, so a missing
        // container is created first.
        if (StrUtil.isNotBlank(containerCode)) {
            this.requestCreateContainerIfAbsent(containerCode);
        }
        UpdateLocationInfo updateLocationInfo = new UpdateLocationInfo();
        updateLocationInfo.setId(pointCode);

        UpdateLocationDetail updateLocationDetail = new UpdateLocationDetail();
        // A null container becomes an empty string, so the location's container is cleared, not
        // left unchanged.
        updateLocationDetail.setContainer(StrUtil.nullToEmpty(containerCode));
        // The location is marked occupied only for the usage load code; any other status, null
        // included, sends false.
        updateLocationDetail.setOccupied(LoadStatus.USAGE.getCode().equals(loadStatus));
        updateLocationInfo.setUpdate(updateLocationDetail);

        AgvCommonResponse agvCommonResponse = agvApiClient.updateLocation(updateLocationInfo);

        return Objects.equals(1, agvCommonResponse.getUpdatedCount());
    }

    /**
     * 检查箱子是否存在于AGV 中，如果不存在则创建
     *
     * @param containerCode 箱号
     */
    private void requestCreateContainerIfAbsent(String containerCode) {
        QueryEntityRequest queryEntityRequest = new QueryEntityRequest().setId(containerCode).setEntityName("FbContainer");
        AgvEntityResponse<ContainerEntity> container = agvApiClient.findContainer(queryEntityRequest);
        // A missing entity or one with a blank id both count as absent. The new container is
        // created unfilled, unlocked and with btDisabled set to false.
        if (container.getEntityValue() == null || StrUtil.isBlank(container.getEntityValue().getId())) {
            CreateContainer createContainer = new CreateContainer().setEntityName("FbContainer")
                    .setEntityValue(new ContainerEntity().setId(containerCode).setFilled(false).setLocked(false).setType("HW").setBtDisabled(false));

            agvApiClient.createContainer(createContainer);
        }
    }


    @Override
    public String findNextTargetArea(String fromPoint) {
        // The point is looked up by code and its region id drives the remote next-area lookup; the
        // area's value is returned as is.
        WmsAgvPoint wmsAgvPoint = this.getByCode(fromPoint);
        String regionId = wmsAgvPoint.getRegionId();
        return wmsRegionsFeignClient.findNextTargetArea(regionId).getValue();
    }

    @Override
    public WmsAgvPoint findNextTargetPoint(String fromPoint) {
        WmsAgvPoint wmsAgvPoint = this.getByCode(fromPoint);
        String regionId = wmsAgvPoint.getRegionId();

        // The point's own region is read for its targetId, and the points are taken from that
        // target region.
        CommonResult<WmsRegions> commonResult = wmsRegionsFeignClient.getById(regionId);
        WmsRegions wmsRegions = commonResult.getValue();


        // The code from the next-area lookup is stamped on every candidate point; when it is null,
        // the method throws before any points are queried.
        String regionCode = wmsRegionsFeignClient.findNextTargetArea(regionId).getValue();
        if (regionCode == null) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_8921AE6D", LocaleContextHolder.getLocale()));
        }
        // Only enabled points of the target region are candidates. An empty list makes
        // getRandomAgvPoint return null.
        List<WmsAgvPoint> wmsAgvPoints = this.lambdaQuery().eq(WmsAgvPoint::getRegionId, wmsRegions.getTargetId()).eq(WmsAgvPoint::getEnabled, WmsAgvPoint.STATUS_ENABLED).list();
        wmsAgvPoints.forEach(item -> {
            item.setRegionCode(regionCode);
        });
        return getRandomAgvPoint(wmsAgvPoints);
    }

    @Override
    public WmsAgvPoint findNextTargetPointByArea(String regionCode) {


        // Same flow as findNextTargetPoint, but it starts from a region code and reads the target
        // region's own code to stamp on the points.
        CommonResult<WmsRegions> byCode = wmsRegionsFeignClient.getByCode(regionCode);
        WmsRegions wmsRegions = byCode.getValue();

        // A region with no target is refused with a localized error, not answered with null.
        if (StrUtil.isBlank(wmsRegions.getTargetId())) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_8921AE6D", LocaleContextHolder.getLocale()));
        }

        CommonResult<WmsRegions> nextRegion = wmsRegionsFeignClient.getById(wmsRegions.getTargetId());


        List<WmsAgvPoint> wmsAgvPoints = this.lambdaQuery().eq(WmsAgvPoint::getRegionId, wmsRegions.getTargetId()).eq(WmsAgvPoint::getEnabled, WmsAgvPoint.STATUS_ENABLED).list();
        wmsAgvPoints.forEach(item -> {
            item.setRegionCode(nextRegion.getValue().getRegionCode());
        });
        return getRandomAgvPoint(wmsAgvPoints);


    }

    @Override
    public WmsAgvPoint getRandomOneByRegionCode(String regionCode) {
        // listByRegionId already fills region code and floor, so the chosen point arrives with
        // both set.
        CommonResult<WmsRegions> byCode = wmsRegionsFeignClient.getByCode(regionCode);
        WmsRegions wmsRegions = byCode.getValue();
        List<WmsAgvPoint> wmsAgvPoints = listByRegionId(wmsRegions.getId());
        return getRandomAgvPoint(wmsAgvPoints);
    }


    /**
     * 从AGV点位中随机选择一个点
     *
     * @param list AGV点位列表
     * @return 选取的 AGV点位
     */
    public static WmsAgvPoint getRandomAgvPoint(List<WmsAgvPoint> list) {
        // Null or empty input gives null and leaves every counter unchanged.
        if (list == null || list.isEmpty()) {
            return null;
        }

        // The rotation key is the first element's region id, so callers are expected to pass
        // points from one region.
        String regionId = list.get(0).getRegionId();
        // 当前列表的长度
        int currentListSize = list.size();

        // 获取当前区间的计数器值，并在同一步原子地更新计数器值
        int currentCounter = REGION_COUNTER_MAP.merge(regionId, 1, Integer::sum) - 1;
        // 计算要返回的元素索引
        int targetIndex = currentCounter % currentListSize;

        return list.get(targetIndex);


    }


    @Override
    public WmsAgvPoint getByCode(String code) {
        LambdaQueryWrapper<WmsAgvPoint> wmsAgvPointLambdaQueryWrapper = Wrappers.lambdaQuery(WmsAgvPoint.class);
        wmsAgvPointLambdaQueryWrapper.eq(WmsAgvPoint::getCode, code);
        // With throwEx set to false, MyBatis-Plus returns the first match when several rows share
        // the code instead of throwing. No match gives null, and fillRegionInfo skips it.
        WmsAgvPoint one = getOne(wmsAgvPointLambdaQueryWrapper, false);
        fillRegionInfo(one);
        return one;
    }

    /**
     * 填充AGV点位的区域信息和楼层信息
     *
     * @param wmsAgvPoint AGV点位信息
     */
    private void fillRegionInfo(WmsAgvPoint wmsAgvPoint) {
        // Points with no region id keep their region code and floor untouched, and no remote call
        // is made.
        if (wmsAgvPoint == null || wmsAgvPoint.getRegionId() == null) {
            return;
        }

        CommonResult<WmsRegions> commonResult = wmsRegionsFeignClient.getById(wmsAgvPoint.getRegionId());
        // If the region service returns no value, region code and floor are both set to null
        // instead of failing.
        String regionCode = commonResult.getValue() != null ? commonResult.getValue().getRegionCode() : null;
        Integer floor = commonResult.getValue() != null ? commonResult.getValue().getFloor() : null;

        wmsAgvPoint.setRegionCode(regionCode);
        wmsAgvPoint.setFloor(floor);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateContainerNo(UpdateWmsAgvPointContainerNo param) {

        // The load status is derived only from the container number: blank or null means free, and
        // any text means usage.
        String loadStatus = LoadStatus.FREE.getCode();
        if (StrUtil.isNotBlank(param.getContainerNo())) {
            loadStatus = LoadStatus.USAGE.getCode();
        }

        if (LoadStatus.FREE.getCode().equals(loadStatus)) {
            // 检查 当前栈道点位 是否允许清空
            checkChannelPointCanFree(param.getPointCode());
        }

        // Usage status is reset to free on every call. lpnNo is written exactly as given, so a
        // blank or null container number clears it in the table.
        LambdaUpdateChainWrapper<WmsAgvPoint> updateChainWrapper = this.lambdaUpdate()
                .set(WmsAgvPoint::getLpnNo, param.getContainerNo())
                .set(WmsAgvPoint::getLoadStatus, loadStatus)
                .set(WmsAgvPoint::getUsageStatus, UsageStatus.FREE.getCode())
                .eq(WmsAgvPoint::getCode, param.getPointCode());
        updateChainWrapper.update();

        // The AGV push happens after the local update, inside the same transaction. A failing push
        // rolls back the update.
        if (param.isPushAgvSystem()) {
            this.requestUpdateAgvPointInfo(param.getPointCode(), param.getContainerNo(), loadStatus);
        }
    }

    /**
     * 检查对应的堆垛机栈道上 是否支持当前点位清空
     * 如果当前点位对应栈道没有数据，则允许清空
     * 栈道上所有的点位满足
     * loadStatus: 空载
     * UsageStatus : 空闲
     *
     * @param pointCode
     */
    private void checkChannelPointCanFree(String pointCode) {
        // The check passes silently when the point code is blank, the point is unknown, the point
        // has no channel, or the point is already usage-free.
        if (StrUtil.isBlank(pointCode)) {
            return;
        }
        WmsAgvPoint byCode = this.getByCode(pointCode);
        if (byCode == null || StrUtil.isBlank(byCode.getChannelCode())) {
            return;
        }
        if (UsageStatus.FREE.getCode().equals(byCode.getUsageStatus())) {
            // 当前点位本来就是空闲状态，无需 检查（不及逆向操作处理）
            return;
        }
        // Only enabled points of the same channel and region are compared.
        List<WmsAgvPoint> list = this.listByChannelAndRegion(byCode.getChannelCode(), byCode.getRegionId());
        if (CollUtil.isEmpty(list)) {
            return;
        }
        // Sorting is by code string, so "A10" sorts before "A9". The points checked are those
        // sorting before the given point, and the loop stops when it reaches that point.
        list.sort(Comparator.comparing(WmsAgvPoint::getCode));
        // Example: for channel points A1, A2 and A3, freeing A3 requires A1 and A2 to be both
        // load-free and usage-free; freeing A1 checks nothing.
        for (WmsAgvPoint wmsAgvPoint : list) {
            if (StrUtil.equals(byCode.getCode(), wmsAgvPoint.getCode())) {
                break;
            }
            // 如果 给定的 点位后面的 点位满足非空闲，则抛出异常
            if (!LoadStatus.FREE.getCode().equals(wmsAgvPoint.getLoadStatus())
                    || !UsageStatus.FREE.getCode().equals(wmsAgvPoint.getUsageStatus())) {
                throw new RuntimeException(I18nUtil.getMessage("WMS_F08A03C5", LocaleContextHolder.getLocale()));
            }
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void handleContainerAndPoint(UpdateWmsAgvPointContainerNo param) {
        // At least one of the container number and the point code must be given.
        if (StrUtil.isBlank(param.getContainerNo()) && StrUtil.isBlank(param.getPointCode())) {
            throw new RuntimeException(I18nUtil.getMessage("WMS_BDB52A68", LocaleContextHolder.getLocale()));
        }
        // 只有箱号，没有点位，则找到点位调整信息
        if (StrUtil.isNotBlank(param.getContainerNo()) && StrUtil.isBlank(param.getPointCode())) {
            WmsAgvPoint byLpnNo = this.getByLpnNo(param.getContainerNo());
            if (byLpnNo != null) {
                this.updateContainerNo(new UpdateWmsAgvPointContainerNo().setPointCode(byLpnNo.getCode()).setPushAgvSystem(true));
            }
        } else {
            // With a point code given, the caller's container number is written as is, and the
            // change is always pushed to the AGV system.
            this.updateContainerNo(param.setPushAgvSystem(true));
        }
    }

    @Override
    public WmsAgvPoint getByLpnNo(String containerNo) {
        LambdaQueryWrapper<WmsAgvPoint> wmsAgvPointLambdaQueryWrapper = Wrappers.lambdaQuery(WmsAgvPoint.class);
        wmsAgvPointLambdaQueryWrapper.eq(WmsAgvPoint::getLpnNo, containerNo);
        // As in getByCode, a container found on several points yields the first row rather than an
        // error.
        WmsAgvPoint one = getOne(wmsAgvPointLambdaQueryWrapper, false);
        fillRegionInfo(one);
        return one;
    }

    @Override
    public List<WmsAgvPoint> queryFromPoints() {
        LambdaQueryWrapper<WmsAgvPoint> wmsAgvPointLambdaQueryWrapper = Wrappers.lambdaQuery(WmsAgvPoint.class);
        //SH-01-09-03,ER-xxxx 这种格式
        wmsAgvPointLambdaQueryWrapper.nested(consumer -> consumer.likeRight(WmsAgvPoint::getCode, "ER-").or().likeRight(WmsAgvPoint::getCode, "SH-"));
        wmsAgvPointLambdaQueryWrapper.orderByAsc(WmsAgvPoint::getCode);
        wmsAgvPointLambdaQueryWrapper.eq(WmsAgvPoint::getEnabled, WmsAgvPoint.STATUS_ENABLED);
        return baseMapper.selectList(wmsAgvPointLambdaQueryWrapper);

    }

    @Override
    public List<WmsAgvPoint> listByRegionId(String regionId) {
        LambdaQueryWrapper<WmsAgvPoint> queryWrapper = Wrappers.lambdaQuery(WmsAgvPoint.class);
        queryWrapper.eq(WmsAgvPoint::getRegionId, regionId);
        queryWrapper.eq(WmsAgvPoint::getEnabled, WmsAgvPoint.STATUS_ENABLED);
        List<WmsAgvPoint> wmsAgvPoints = baseMapper.selectList(queryWrapper);

        // The region is fetched once, and the same code and floor are copied onto every point,
        // since all points share this region id.
        CommonResult<WmsRegions> commonResult = wmsRegionsFeignClient.getById(regionId);
        String regionCode = commonResult.getValue() != null ? commonResult.getValue().getRegionCode() : null;
        Integer floor = commonResult.getValue() != null ? commonResult.getValue().getFloor() : null;
        wmsAgvPoints.forEach(wmsAgvPoint -> {
            wmsAgvPoint.setRegionCode(regionCode);
            wmsAgvPoint.setFloor(floor);
        });
        return wmsAgvPoints;
    }

    @Override
    public List<WmsAgvPoint> listByChannelAndRegion(String channelCode, String regionId) {
        LambdaQueryWrapper<WmsAgvPoint> queryWrapper = Wrappers.lambdaQuery(WmsAgvPoint.class);
        queryWrapper.eq(WmsAgvPoint::getRegionId, regionId);
        queryWrapper.eq(WmsAgvPoint::getChannelCode, channelCode);
        queryWrapper.eq(WmsAgvPoint::getEnabled, WmsAgvPoint.STATUS_ENABLED);
        List<WmsAgvPoint> wmsAgvPoints = baseMapper.selectList(queryWrapper);

        // All points share one region id, so one remote lookup fills code and floor for the whole
        // list.
        CommonResult<WmsRegions> commonResult = wmsRegionsFeignClient.getById(regionId);
        String regionCode = commonResult.getValue() != null ? commonResult.getValue().getRegionCode() : null;
        Integer floor = commonResult.getValue() != null ? commonResult.getValue().getFloor() : null;
        wmsAgvPoints.forEach(wmsAgvPoint -> {
            wmsAgvPoint.setRegionCode(regionCode);
            wmsAgvPoint.setFloor(floor);
        });
        return wmsAgvPoints;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> importData(List<MultipartFile> files) {
        try {
            // Only the first uploaded file is read; an empty file list throws inside the try and
            // is reported as a failed import.
            List<AgvPointExcelVO> agvPointExcelVOList = ExcelUtils.importExcel(files.get(0), AgvPointExcelVO.class);
            List<WmsAgvPoint> data = agvPointExcelVOList.stream().map(agvPointExcelVO -> {
                WmsAgvPoint wmsAgvPoint = new WmsAgvPoint();
                // Fields are copied by matching property names from the Excel row into a fresh
                // entity.
                BeanUtil.copyProperties(agvPointExcelVO, wmsAgvPoint);
                return wmsAgvPoint;
            }).collect(Collectors.toList());


            if (CollectionUtil.isEmpty(data)) {
                return new CommonResult<>(true, I18nUtil.getMessage("WMS_E4555A77", LocaleContextHolder.getLocale()));
            }

            // Rows missing a code, a name or a region code fail the assertion. The thrown
            // IllegalArgumentException is caught below and returned as a failed result.
            checkData(data);
            // 已存在的 regionId和 regionCode 的映射关系
            // 查询 库区信息
            List<String> regionCodes = data.stream().map(WmsAgvPoint::getRegionCode).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
            CommonResult<List<WmsRegions>> regionsCommonResult = wmsRegionsFeignClient.listByCodes(regionCodes);
            if (CollectionUtil.isEmpty(regionsCommonResult.getValue())) {
                return new CommonResult<>(false, I18nUtil.getMessage("WMS_FDE0CFDC", LocaleContextHolder.getLocale()));
            }
            // toMap throws on duplicate region codes from the service; that exception is caught
            // and reported as a failure.
            Map<String, String> regionCodeMap = regionsCommonResult.getValue().stream().collect(Collectors.toMap(WmsRegions::getRegionCode, WmsRegions::getId));


            // 已经存在的点位
            List<String> codeList = data.stream().map(WmsAgvPoint::getCode).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
            List<WmsAgvPoint> oldData = this.list(Wrappers.<WmsAgvPoint>lambdaQuery().in(WmsAgvPoint::getCode, codeList));
            Map<String, WmsAgvPoint> oldDataMap = oldData.stream().collect(Collectors.toMap(WmsAgvPoint::getCode, item -> item));

            List<WmsAgvPoint> newData = new ArrayList<>();
            List<WmsAgvPoint> updateData = new ArrayList<>();
            for (WmsAgvPoint point : data) {
                if (StrUtil.isBlank(point.getCode())) {
                    throw new RuntimeException(I18nUtil.getMessage("WMS_026A9187", LocaleContextHolder.getLocale()));
                }

                // A row whose region code was not returned by the service aborts the whole import,
                // and its code is appended to the message.
                String regionId = regionCodeMap.get(point.getRegionCode());
                if (StrUtil.isBlank(regionId)) {
                    throw new RuntimeException(I18nUtil.getMessage("WMS_66CBD20B", LocaleContextHolder.getLocale()) + point.getRegionCode());
                }
                WmsAgvPoint exist = oldDataMap.get(point.getCode());

                point.setRegionId(regionId);
                // New points start enabled with free usage and load status. Existing points keep
                // their id, and only non-null imported fields overwrite the stored values.
                if (exist == null) {
                    point.setEnabled(WmsAgvPoint.STATUS_ENABLED);
                    point.setUsageStatus(UsageStatus.FREE.getCode());
                    point.setLoadStatus(LoadStatus.FREE.getCode());
                    newData.add(point);
                } else {
                    point.setId(exist.getId());
                    BeanUtil.copyProperties(point, exist, CopyOptions.create().setIgnoreNullValue(true));
                    updateData.add(exist);
                }
            }

            if (CollectionUtil.isNotEmpty(newData)) {
                this.saveBatch(newData);
            }

            if (CollectionUtil.isNotEmpty(updateData)) {
                this.updateBatchById(updateData);
            }

            // The message is formatted with the count of created rows, then the count of updated
            // rows.
            return new CommonResult<>(true,
                    String.format(I18nUtil.getMessage("WMS_9A4349A8", LocaleContextHolder.getLocale()), newData.size(), updateData.size()));
        } catch (Exception exception) {
            log.error("导入失败", exception);
            // The failure is answered as a result, so the rows saved before it are rolled back here.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return new CommonResult<>(false, I18nUtil.getMessage("WMS_45332D13", LocaleContextHolder.getLocale()) + exception.getMessage());


        }

    }

    /**
     * 数据检查
     *
     * @param wmsAgvPointList
     */
    public void checkData(List<WmsAgvPoint> wmsAgvPointList) {

        // Rows are collected rather than stopped at the first bad one, though the message does not
        // say which rows failed.
        List<WmsAgvPoint> invalidRows = wmsAgvPointList
                .stream()
                .filter(
                        item ->
                                StringUtil.isEmpty(item.getCode()) ||
                                        StringUtil.isEmpty(item.getName()) ||
                                        StringUtil.isEmpty(item.getRegionCode())
                )
                .collect(Collectors.toList());
        Assert.isTrue(BeanUtils.isEmpty(invalidRows), I18nUtil.getMessage("WMS_AE1D4AC3", LocaleContextHolder.getLocale()));
    }


    @Override
    public WmsAgvPoint getLiftPointByFloor(Integer floor) {
        // Only the first lift region returned for the floor is used. No lift region gives null.
        List<WmsRegions> liftRegionList = wmsRegionsFeignClient.listByRegionTypeAndFloor(RegionTypeEnum.LIFT.getType(), floor).getValue();
        if (CollectionUtil.isEmpty(liftRegionList)) {
            return null;
        }
        List<WmsAgvPoint> wmsAgvPoints = this.listByRegionId(liftRegionList.get(0).getId());
        return getRandomAgvPoint(wmsAgvPoints);
    }

    @Override
    public List<String> queryChannelCode() {
        LambdaQueryWrapper<WmsAgvPoint> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(WmsAgvPoint::getEnabled, WmsAgvPoint.STATUS_ENABLED);
        queryWrapper.isNotNull(WmsAgvPoint::getChannelCode);

        List<WmsAgvPoint> wmsAgvPoints = this.list(queryWrapper);
        // Channel codes are sorted numerically, so "2" comes before "10". Any code that is not an
        // integer makes parseLong throw NumberFormatException.
        return wmsAgvPoints.stream().map(WmsAgvPoint::getChannelCode).filter(CharSequenceUtil::isNotBlank).distinct().sorted(Comparator.comparingLong(Long::parseLong)).collect(Collectors.toList());
    }

    @Override
    public List<WmsAgvPointExcelVO> selectForExcel(QueryFilter<WmsAgvPoint> filter) {

        // Paging comes from the filter's page bean, so only the records of that one page are
        // returned.
        IPage<WmsAgvPointExcelVO> page = baseMapper.selectForExcel(convert2IPage(filter.getPageBean()), convert2Wrapper(filter, WmsAgvPoint.class));

        return page.getRecords();

    }

    @Override
    public WmsAgvPoint getCurrentLiftPoint(String regionCode) {
        CommonResult<WmsRegions> byCode = wmsRegionsFeignClient.getByCode(regionCode);
        // An unknown region code fails with IllegalArgumentException from the assertion. Otherwise
        // the region's floor selects the lift point.
        Assert.notNull(byCode.getValue());
        return getLiftPointByFloor(byCode.getValue().getFloor());


    }

    @Override
    public List<WmsRegions> queryChannelRegions() {
        LambdaQueryWrapper<WmsAgvPoint> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(WmsAgvPoint::getEnabled, WmsAgvPoint.STATUS_ENABLED);
        queryWrapper.isNotNull(WmsAgvPoint::getChannelCode);

        // Only enabled points that have a channel code contribute region ids.
        List<WmsAgvPoint> wmsAgvPoints = this.list(queryWrapper);

        List<String> regionIds = wmsAgvPoints.stream().map(WmsAgvPoint::getRegionId).filter(CharSequenceUtil::isNotBlank).distinct().collect(Collectors.toList());
        if (CollUtil.isEmpty(regionIds)) {
            return new ArrayList<>();
        }
        // The region ids are deduplicated and resolved in one remote call; a null value is
        // returned as an empty list.
        CommonResult<List<WmsRegions>> listCommonResult = wmsRegionsFeignClient.listByIds(regionIds);

        return listCommonResult.getValue() != null ? listCommonResult.getValue() : new ArrayList<>();
    }


}
