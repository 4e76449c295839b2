/*
 * Exposes HTTP endpoints under /wmsAgvPoint/v1/ for AGV point records, with each handler
 * delegating to the WmsAgvPointManager that BaseController holds as baseService and wrapping its
 * result or a localized message in a CommonResult. Besides read, save, copy, bulk single-field
 * update, Excel export and import, it links points to container numbers. updateContainerNo first
 * confirms that the point code exists, while handleContainerAndPoint passes the request straight
 * through. The remaining queries return unbound start points, channel codes and regions that have
 * channels. Message texts are looked up by key through I18nUtil for the current request locale,
 * taken from LocaleContextHolder.
 */
package com.branovik.agv.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.agv.manager.WmsAgvPointManager;
import com.branovik.agv.model.WmsAgvPoint;
import com.branovik.agv.vo.UpdateWmsAgvPointContainerNo;
import com.branovik.agv.vo.WmsAgvPointExcelVO;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.store.model.WmsRegions;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.easypoi.util.ExcelUtils;
import poi.util.ExcelUtil;

/**
 * <p>
 * AGV点位管理 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/wmsAgvPoint/v1/")
@ApiGroup(group = {"group_agv"})
public class WmsAgvPointController extends BaseController<WmsAgvPointManager, WmsAgvPoint> {

    /**
     * 根据id获取AGV点位管理数据详情
     * @param id 业务对象主键
     * @return 返回对象详情
     * @throws Exception 可能的异常
     */
    @GetMapping(value = "/getDetail")
    @ApiOperation(value = "根据id获取AGV点位管理数据详情", httpMethod = "GET", notes = "根据id获取AGV点位管理数据详情")
    public CommonResult<WmsAgvPoint> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
        // Returns whatever the manager's getDetail yields for the id as the value of an ok result,
        // with no existence check here.
        return CommonResult.ok().value(baseService.getDetail(id));
    }

    /**
     * 保存AGV点位管理数据
     *
     * @param wmsAgvPoint 实体信息
     * @return 返回保存成功或失败
     * @throws Exception 可能的异常
     */
    @PostMapping(value = "/save")
    @ApiOperation(value = "新增,更新AGV点位管理数据", httpMethod = "POST", notes = "新增,更新AGV点位管理数据")
    public CommonResult<String> save(@ApiParam(name = "WmsAgvPoint", value = "AGV点位管理对象", required = true) @RequestBody WmsAgvPoint wmsAgvPoint) throws Exception {
        // The success message is picked from the id as received, before createOrUpdate runs: an
        // empty id selects the create message key and any other id selects the update key, so the
        // choice is fixed before the save happens.
        String msg= StringUtil.isEmpty(wmsAgvPoint.getId()) ? I18nUtil.getMessage("WMS_9CD673F8",LocaleContextHolder.getLocale()) :I18nUtil.getMessage("WMS_99290387",LocaleContextHolder.getLocale()) ;
        baseService.createOrUpdate(wmsAgvPoint);
        return CommonResult.ok().message(msg);
    }

    /**
     * 复制一条数据
     *
     * @param id 要复制的业务对象的主键
     * @param ignoreFields 要忽略的字段
     * @return 返回复制成功或失败
     * @throws Exception 可能的异常
     */
    @GetMapping(value = "/copy")
    @ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
    public CommonResult<String> save(@ApiParam(name = "id", value = "AGV点位管理对象主键", required = true) @RequestParam String id, @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields) throws Exception {
        // Loads the source row, and a missing row ends the request with an error result before
        // anything is written.
        WmsAgvPoint wmsAgvPoint = baseService.get(id);
        if( BeanUtils.isEmpty(wmsAgvPoint) ) {
          return CommonResult.error().message( I18nUtil.getMessage("WMS_7C6E9C1C",LocaleContextHolder.getLocale()) );
        }
        // The id is cleared so that the saved copy does not carry the source row's key.
        wmsAgvPoint.setId(null);
        // ignoreFields is a comma-separated list of property names: for example "a,b" splits into
        // a and b, and each is set to null on the copy. An absent or empty parameter leaves every
        // copied field as it was.
        if(StringUtil.isNotEmpty(ignoreFields.orElse(""))) {
            for (String field : ignoreFields.orElse("").split(",")) {
                BeanUtils.setProperty(wmsAgvPoint, field, null);
            }
        }
        baseService.save(wmsAgvPoint);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536",LocaleContextHolder.getLocale()) );
    }

    /**
     * 更新数据
     *
     * @param ids 主表信息对象主键
     * @return 返回保存成功或失败
     * @throws Exception 可能的异常
     */
    @GetMapping(value = "/updateData")
    @ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
    public CommonResult<String> updateData(@ApiParam(name = "ids", value = "主表信息对象主键", required = true) @RequestParam String ids, @ApiParam(name = "field", value = "要更新的字段", required = true) @RequestParam String field, @ApiParam(name = "value", value = "更新的值", required = true) @RequestParam Object value) throws Exception {
        // 字段名会直接拼入SQL，只允许合法的列名
        if (StringUtil.isEmpty(field) || !field.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            return CommonResult.error("非法的字段名");
        }
        // Builds one update that sets the validated column to the raw request value on every row
        // whose id_ is in the list; for example ids "1,2,3" splits into three keys, and all three
        // rows are matched.
        UpdateWrapper<WmsAgvPoint> update = new UpdateWrapper<>();
        update.set(field, value);
        update.in("id_", Arrays.asList(ids.split(",")));
        baseService.update(update);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C",LocaleContextHolder.getLocale()));
    }

    /**
    * 根据QueryFilter导出数据
    *
    * @param ignoreFields 忽略导出的字段
    * @param filter 通用查询参数对象
    * @throws Exception 可能的异常
    */
    @PostMapping(value = "exportByFilter", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response,@ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象")  @RequestBody QueryFilter<WmsAgvPoint> filter) throws Exception {
        // Forces page 1 with a page size of 50000, so one export holds at most that many rows
        // whatever paging the caller put in the filter.
        filter.setPageBean(new PageBean(1, 50000));
        // selectForExcel returns rows already shaped as WmsAgvPointExcelVO, and that class drives
        // the layout ExcelUtils builds; the file name and the title passed to exportExcel both
        // come from message keys in the request locale.
        List<WmsAgvPointExcelVO> queryData = baseService.selectForExcel(filter);
        String filename= I18nUtil.getMessage("WMS_E8088449",LocaleContextHolder.getLocale());
        Workbook workbook =ExcelUtils.exportExcel(I18nUtil.getMessage("WMS_DB607181",LocaleContextHolder.getLocale()),WmsAgvPointExcelVO.class,queryData);
        // The workbook is written into the servlet response, which is why the handler itself
        // returns nothing.
        ExcelUtil.downloadExcel(workbook,filename,response);
    }

    /**
    * 导入数据
    *
    * @param file 上传的文件流
    * @throws Exception 可能的异常
    */
    @PostMapping(value = "importData", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestParam("files") List<MultipartFile> file) throws Exception {
        // Parsing and storing of the uploaded files, and the result sent back, are left entirely
        // to the manager.
        return baseService.importData(file);
    }

    /**
     * 更新点位和容器的关系
     *
     * @param updateWmsAgvPointContainerNo
     * @throws Exception
     */
    @PostMapping(value = "updateContainerNo",produces = "application/json; charset=utf-8")
    @ApiOperation(value = "更新点位和容器的关系",httpMethod = "POST",notes = "更新点位和容器的关系")
    public CommonResult<String> updateContainerNo(@ApiParam(name = "updateWmsAgvPointContainerNo",value = "updateWmsAgvPointContainerNo") @RequestBody @Validated UpdateWmsAgvPointContainerNo updateWmsAgvPointContainerNo) throws Exception{
        //首先判断点位是否存在
        if (!StrUtil.isBlank(updateWmsAgvPointContainerNo.getPointCode()) && baseService.getByCode(updateWmsAgvPointContainerNo.getPointCode())!=null){
            // Reached only when pointCode is non-blank and getByCode finds a point; the blank test
            // runs first, so a blank code never triggers a lookup. The body has also passed bean
            // validation through @Validated.
            baseService.updateContainerNo(updateWmsAgvPointContainerNo);
            return new CommonResult(true, I18nUtil.getMessage("WMS_55AA6366",LocaleContextHolder.getLocale()));
        }
        // A blank code and an unknown code both end here with the same error message.
        return CommonResult.error(I18nUtil.getMessage("WMS_1AC187DC",LocaleContextHolder.getLocale()));
    }

    /**
     * 处理点位和容器的关系
     *
     * @param updateWmsAgvPointContainerNo
     * @throws Exception
     */
    @PostMapping(value = "handleContainerAndPoint",produces = "application/json; charset=utf-8")
    @ApiOperation(value = "处理点位和容器的关系",httpMethod = "POST",notes = "处理点位和容器的关系")
    public CommonResult<String> handleContainerAndPoint(@ApiParam(name = "updateWmsAgvPointContainerNo",value = "updateWmsAgvPointContainerNo") @RequestBody UpdateWmsAgvPointContainerNo updateWmsAgvPointContainerNo) throws Exception{

        // Unlike updateContainerNo, the body is neither validated nor checked for an existing
        // point here; every rule is left to the manager, and the reply reuses the same success
        // message key.
        baseService.handleContainerAndPoint(updateWmsAgvPointContainerNo);
        return new CommonResult(true, I18nUtil.getMessage("WMS_55AA6366",LocaleContextHolder.getLocale()));
    }


    /**
     * 获取起始点位集合-未绑定容器的点位
     *
     * @throws Exception
     */
    @PostMapping(value = "queryFromPoints",produces = "application/json; charset=utf-8")
    @ApiOperation(value = "获取起始点位集合-未绑定容器的点位",httpMethod = "POST",notes = "获取起始点位集合-未绑定容器的点位")
    public CommonResult<List<WmsAgvPoint>> queryFromPoints() throws Exception{

        // Returns the manager's list of start points together with a localized message in one
        // CommonResult.
        List<WmsAgvPoint> wmsAgvPoints = baseService.queryFromPoints();
        return new CommonResult(true, I18nUtil.getMessage("WMS_FB559AB3",LocaleContextHolder.getLocale()),wmsAgvPoints);
    }

    /**
     * 查询巷道列表
     *
     * @throws Exception
     */
    @PostMapping(value = "queryChannelCode",produces = "application/json; charset=utf-8")
    @ApiOperation(value = "查询巷道列表",httpMethod = "POST",notes = "查询巷道列表")
    public CommonResult<List<String>> queryChannelCode() throws Exception{

        // Channel codes come back as plain strings wrapped by CommonResult.success, without any
        // message lookup.
        List<String> list = baseService.queryChannelCode();
        return CommonResult.success(list);
    }

    /**
     * 查询有巷道的区域
     *
     * @throws Exception
     */
    @GetMapping("/queryChannelRegions")
    @ApiOperation("查询有巷道的区域")
    public CommonResult<List<WmsRegions>> queryChannelRegions() throws Exception{
        // Same pattern as queryChannelCode, but the manager returns region entities and the
        // mapping accepts GET.
        List<WmsRegions> list = baseService.queryChannelRegions();
        return CommonResult.success(list);
    }

}
