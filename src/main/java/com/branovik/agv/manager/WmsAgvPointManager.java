package com.branovik.agv.manager;

import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.vo.UpdateWmsAgvPointContainerNo;
import com.branovik.agv.vo.WmsAgvPointExcelVO;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.QueryFilter;
import com.branovik.store.model.WmsRegions;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 *
 * 标准接口
 * <pre>
 * 描述：agv点位表 服务类
 * </pre>
 */
public interface WmsAgvPointManager extends BaseManager<WmsAgvPoint> {
    /**
     * Lookup by id. The unload listener instead uses getByCode and treats a null result as "not an
     * AGV point", doing nothing.
     */
    WmsAgvPoint getDetail(String id);
    /**
     * Single save entry point; by its name it creates a new point or updates an existing one.
     */
    void createOrUpdate(WmsAgvPoint entity);

    /**
     * 按照点位编码，找到下一个有空位点的巷道编码
     * @param pointCode
     * @return
     */
    String findNextTargetArea(String pointCode);

    /**
     * 根据当前点位寻找下一个存货点位
     * @param pointCode
     * @return
     */
    WmsAgvPoint findNextTargetPoint(String pointCode);

    /**
     * 在指定的巷道中寻找一个有空位点
     * @param areaCode
     * @return
     */
    WmsAgvPoint findNextTargetPointByArea(String areaCode);

    /**
     * 获取指定区域（横向、斜向区域等）中的随机一个点位
     * @param regionCode
     * @return
     */
    WmsAgvPoint getRandomOneByRegionCode(String regionCode);

    /**
     * 根据条件获取对应的点位信息
     * @param code
     * @return
     */
    WmsAgvPoint getByCode(String code);

    /**
     * 修改点位绑定的容器
     * @param vo
     */
    void updateContainerNo(UpdateWmsAgvPointContainerNo vo);

    /**
     * 查询货点在哪里
     * @param lpnNo
     * @return
     */
    WmsAgvPoint getByLpnNo(String lpnNo);

    /**
     * 查询出所有满载可取货点
     * @return
     */
    List<WmsAgvPoint> queryFromPoints();

    /**
     * 查询出所属区域的点位
     * @param regionId 库区id
     * @return
     */
    List<WmsAgvPoint> listByRegionId(String regionId);

    /**
     * 缓存库区点位到晓通道
     * @param channelCode 晓通道编码
     * @param regionId 库区id
     * @return
     */
    List<WmsAgvPoint> listByChannelAndRegion(String channelCode, String regionId);

    /**
     * 点位批量导入
     * @param files
     * @return
     */
    CommonResult<String> importData(List<MultipartFile> files);

    /**
     * 获取在指定楼层的提升机点位
     *
     * @param floor 目标楼层
     * @return 提升机点位
     */
    WmsAgvPoint getLiftPointByFloor(Integer floor);

    /**
     * 查询所有经过晓通道缓存的点位
     * @return
     */
    List<String> queryChannelCode();

    /**
     * 按条件导出
     * @param queryModel
     * @return
     */
    List<WmsAgvPointExcelVO> selectForExcel(QueryFilter<WmsAgvPoint> queryModel);

    /**
     * AGV拆码垛
     * @param vo
     */
    void handleContainerAndPoint(UpdateWmsAgvPointContainerNo vo);

    /**
     * 获取当前提升机点位
     * @param liftCode 提升机code
     */
    WmsAgvPoint getCurrentLiftPoint(String liftCode);

    /**
     * Returns region records, whereas queryChannelCode above returns point codes.
     */
    List<WmsRegions> queryChannelRegions();
}
