/*
 * Exposes HTTP endpoints under /wmsAgvRoadConfig/v1/ for AGV road configuration records, with
 * every handler delegating to the WmsAgvRoadConfigManager that BaseController holds as
 * baseService. Read, save, copy and single-field bulk update follow the same steps as the point
 * controller. Export and import instead work directly on the entity class through ExcelUtil,
 * rather than through a separate Excel view type or an import handled by the manager. Replies
 * carry messages looked up by key for the current request locale.
 */
package com.branovik.agv.controller;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.agv.manager.WmsAgvRoadConfigManager;
import com.branovik.agv.model.WmsAgvRoadConfig;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.util.ExcelUtil;

/**
 * <p>
 * AGV路线配置表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/wmsAgvRoadConfig/v1/")
public class WmsAgvRoadConfigController extends BaseController<WmsAgvRoadConfigManager, WmsAgvRoadConfig> {

    /**
     * 根据id获取AGV路线配置表数据详情
     * @param id 业务对象主键
     * @return 返回对象详情
     * @throws Exception 可能的异常
     */
    @GetMapping(value = "/getDetail")
    @ApiOperation(value = "根据id获取AGV路线配置表数据详情", httpMethod = "GET", notes = "根据id获取AGV路线配置表数据详情")
    public CommonResult<WmsAgvRoadConfig> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
        // The id is passed straight to the manager, and the detail it returns becomes the value of
        // the ok result.
        return CommonResult.ok().value(baseService.getDetail(id));
    }

    /**
     * 保存AGV路线配置表数据
     *
     * @param wmsAgvRoadConfig 实体信息
     * @return 返回保存成功或失败
     * @throws Exception 可能的异常
     */
    @PostMapping(value = "/save")
    @ApiOperation(value = "新增,更新AGV路线配置表数据", httpMethod = "POST", notes = "新增,更新AGV路线配置表数据")
    public CommonResult<String> save(@ApiParam(name = "WmsAgvRoadConfig", value = "AGV路线配置表对象", required = true) @RequestBody WmsAgvRoadConfig wmsAgvRoadConfig) throws Exception {
        // The message key is chosen by whether the incoming id is empty (create) or set (update),
        // and it is fixed before createOrUpdate is called.
        String msg= StringUtil.isEmpty(wmsAgvRoadConfig.getId()) ? I18nUtil.getMessage("WMS_6DB17131",LocaleContextHolder.getLocale()) :I18nUtil.getMessage("WMS_6FAB2F17",LocaleContextHolder.getLocale()) ;
        baseService.createOrUpdate(wmsAgvRoadConfig);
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
    public CommonResult<String> save(@ApiParam(name = "id", value = "AGV路线配置表对象主键", required = true) @RequestParam String id, @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields) throws Exception {
        WmsAgvRoadConfig wmsAgvRoadConfig = baseService.get(id);
        // A missing source row returns an error result before any write takes place.
        if( BeanUtils.isEmpty(wmsAgvRoadConfig) ) {
          return CommonResult.error().message( I18nUtil.getMessage("WMS_7C6E9C1C",LocaleContextHolder.getLocale()) );
        }
        // The id is nulled so the stored copy does not reuse the source key. Each name in the
        // comma-separated ignoreFields, for example "a,b", is then set to null as well.
        wmsAgvRoadConfig.setId(null);
        if(StringUtil.isNotEmpty(ignoreFields.orElse(""))) {
            for (String field : ignoreFields.orElse("").split(",")) {
                BeanUtils.setProperty(wmsAgvRoadConfig, field, null);
            }
        }
        baseService.save(wmsAgvRoadConfig);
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
        // Sets the validated column to the request value on all rows whose id_ appears in the
        // comma-split ids; for example "7,9" matches two keys.
        UpdateWrapper<WmsAgvRoadConfig> update = new UpdateWrapper<>();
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
    public void exportByFilter(HttpServletResponse response,@ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象")  @RequestBody QueryFilter<WmsAgvRoadConfig> filter) throws Exception {
        // queryNoPage fetches every row the filter matches with no page limit. exportData then
        // writes those rows to the response using the entity class, and an absent ignoreFields is
        // passed on as an empty string.
        List<WmsAgvRoadConfig> queryData = baseService.queryNoPage(filter);
        ExcelUtil.exportData(response, ignoreFields.orElse(""), queryData, WmsAgvRoadConfig.class);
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
        // Only the first uploaded file is parsed, and with an empty list get(0) throws
        // IndexOutOfBoundsException before anything is saved.
        List<WmsAgvRoadConfig> resultList = ExcelUtil.resolveData(file.get(0),WmsAgvRoadConfig.class);
        // All parsed entities go to saveOrUpdateBatch in a single call, and the success message
        // that follows does not report how many rows were written.
        baseService.saveOrUpdateBatch(resultList);
        return new CommonResult(true, I18nUtil.getMessage("WMS_B6D16A81",LocaleContextHolder.getLocale()));
    }
}
