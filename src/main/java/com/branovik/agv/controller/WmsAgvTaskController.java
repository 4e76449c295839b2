/*
 * Exposes AGV task operations over HTTP under /wmsAgvTask/v1/, and every endpoint does at most a
 * light check on the request before handing the real work to the inherited baseService, a
 * WmsAgvTaskManager. Replies are wrapped in CommonResult, with text looked up through I18nUtil
 * using the locale Spring holds for the current request. Besides creating tasks, handling
 * lift-completion notices, channel-based outbound, cancellation and priority changes, it offers a
 * generic record copy, a single-column bulk update, Excel export by QueryFilter and Excel import.
 */
package com.branovik.agv.controller;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.agv.manager.WmsAgvTaskManager;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.vo.AgvTask2AreaVo;
import com.branovik.agv.vo.AgvTaskCancelRequest;
import com.branovik.agv.vo.AgvTaskSetPriorityRequest;
import com.branovik.agv.vo.LiftTaskVO;
import com.branovik.agv.vo.WmsAgvTransportVo;
import com.branovik.base.annotation.ApiGroup;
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
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.util.ExcelUtil;

/**
 * WmsAgvTask控制器类
 *
 */
@RestController
@RequestMapping("/wmsAgvTask/v1/")
@ApiGroup(group = {"group_agv"})
public class WmsAgvTaskController extends BaseController<WmsAgvTaskManager, WmsAgvTask> {

    /**
     * 根据id获取WMSAGV任务表实体对象
     *
     * @param id 业务对象主键
     * @return CommonResult<WmsAgvTask>
     */
    @GetMapping("/getDetail")
    @ApiOperation(value = "根据id获取WMSAGV任务表数据详情", httpMethod = "GET", notes = "根据id获取WMSAGV任务表数据详情")
    public CommonResult<WmsAgvTask> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
        // The lookup is delegated to the manager's getDetail, and its result is put into the reply
        // value as returned.
        return CommonResult.ok().value(baseService.getDetail(id));
    }

    /**
     * 新增,更新WMSAGV任务表数据
     *
     * @param wmsAgvTask WMSAGV任务表对象
     * @return CommonResult<String>
     */
    @PostMapping("/save")
    @ApiOperation(value = "新增,更新WMSAGV任务表数据", httpMethod = "POST", notes = "新增,更新WMSAGV任务表数据")
    public CommonResult<String> save(@ApiParam(name = "WmsAgvTask", value = "WMSAGV任务表对象", required = true) @RequestBody WmsAgvTask wmsAgvTask) throws Exception {
        // The message is chosen from the incoming id before createOrUpdate runs, so it reflects
        // the request as sent: an empty id selects the first key and a non-empty id selects the
        // second.
        String msg = (StringUtil.isEmpty(wmsAgvTask.getId()) ? I18nUtil.getMessage("WMS_C678E8C6",LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_567115B1",LocaleContextHolder.getLocale()));
        baseService.createOrUpdate(wmsAgvTask);
        return CommonResult.ok().message(msg);
    }

    /**
     * 新增agv搬运任务
     *
     * @param wmsAgvTransportVo WMSAGV任务表对象
     * @return CommonResult<String>
     */
    @PostMapping("/addAgvTask")
    @ApiOperation(value = "新增agv搬运任务", httpMethod = "POST", notes = "新增agv搬运任务")
    public CommonResult<String> addAgvTask(@ApiParam(name = "wmsAgvTransportVo", value = "WMSAGV任务表对象", required = true) @Validated @RequestBody WmsAgvTransportVo wmsAgvTransportVo) throws Exception {
        // @Validated makes Spring check the transport object's constraints before this method body
        // runs, so the manager only receives requests that passed them.
        baseService.addAgvTask(wmsAgvTransportVo);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_ADEFF61E",LocaleContextHolder.getLocale()));
    }

    /**
     * 提升机搬运结束后，自动创建搬运任务
     *
     * @param liftTaskVO 提升机任务对象
     * @return CommonResult<String>
     */
    @PostMapping("/noticeCompleteLiftTask")
    @ApiOperation(value = "提升机搬运结束后，自动创建搬运任务", httpMethod = "POST", notes = "提升机搬运结束后，自动创建搬运任务")
    public CommonResult<String> noticeCompleteLiftTask(@ApiParam(name = "liftTaskVO", value = "liftTaskVO", required = true) @RequestBody LiftTaskVO liftTaskVO) throws Exception {
        // The lift task data goes straight to the manager, and the reply reuses the same success
        // key as addAgvTask.
        baseService.noticeCompleteLiftTask(liftTaskVO);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_ADEFF61E",LocaleContextHolder.getLocale()));
    }

    /**
     * agv将货物搬运到区域点到区
     *
     * @param agvTask2AreaVo 点到区搬运对象
     * @return CommonResult<String>
     */
    @PostMapping("/addAgvTaskPoint2Area")
    @ApiOperation(value = "agv将货物搬运到区域点到区", httpMethod = "POST", notes = "agv将货物搬运到区域点到区")
    public CommonResult<String> addAgvTaskPoint2Area(@ApiParam(name = "agvTask2AreaVo", value = "agvTask2AreaVo", required = true) @Validated @RequestBody AgvTask2AreaVo agvTask2AreaVo) throws Exception {
        // As with addAgvTask, the body is validated by Spring before the manager is called.
        baseService.addAgvTaskPoint2Area(agvTask2AreaVo);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_ADEFF61E",LocaleContextHolder.getLocale()));
    }

    /**
     * agv密集堆放区按巷道出库
     *
     * @param containerCode 容器编码
     * @return CommonResult<String>
     */
    @GetMapping("/createAgvChannelTaskByContainerCode")
    @ApiOperation(value = "agv密集堆放区按巷道出库", httpMethod = "POST", notes = "agv密集堆放区按巷道出库")
    public CommonResult<String> createAgvChannelTaskByContainerCode(@RequestParam("containerCode") String containerCode) throws Exception {
        // Only the container code from the request is passed on; this endpoint reads no region or
        // channel parameter.
        baseService.createAgvChannelTaskByContainerCode(containerCode);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_ADEFF61E",LocaleContextHolder.getLocale()));
    }

    /**
     * agv密集堆放区按巷道出库
     *
     * @param regionId    区域id
     * @param channelCode 巷道编码
     * @return CommonResult<String>
     */
    @GetMapping("/createAgvChannelTask")
    @ApiOperation(value = "agv密集堆放区按巷道出库", httpMethod = "POST", notes = "agv密集堆放区按巷道出库")
    public CommonResult<String> createAgvChannelTask(@RequestParam("regionId") String regionId,
                                                     @RequestParam("channelCode")String channelCode) throws Exception {
        // The manager takes the channel code first and the region id second, the reverse of the
        // request parameter order, so keep this order if either signature changes.
        baseService.createAgvChannelTask(channelCode, regionId);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_ADEFF61E",LocaleContextHolder.getLocale()));
    }

    /**
     * 根据id复制一条WMSAGV任务表数据
     *
     * @param id           WMSAGV任务表对象主键
     * @param ignoreFields 忽略的字段
     * @return CommonResult<String>
     */
    @GetMapping("/copy")
    @ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
    public CommonResult<String> save(@ApiParam(name = "id", value = "WMSAGV任务表对象主键", required = true) @RequestParam String id, @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam() Optional<String> ignoreFields) throws Exception {
        // The source record is loaded by id, and a missing record produces the error reply instead
        // of a copy.
        WmsAgvTask wmsAgvTask = baseService.get(id);
        if (BeanUtils.isEmpty(wmsAgvTask)) {
            return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C",LocaleContextHolder.getLocale()));
        }
        // The id is cleared so that the saved copy does not carry the source record's primary key.
        wmsAgvTask.setId(null);
        // An absent ignoreFields parameter becomes an empty Optional, and orElse("") makes this
        // check skip. For example, "remark,status" splits into two names, and each of those
        // properties is set to null on the copy before it is saved.
        if (StringUtil.isNotEmpty(ignoreFields.orElse(""))) {
            String[] fields = ignoreFields.orElse("").split(",");
            for (String field : fields) {
                BeanUtils.setProperty(wmsAgvTask, field, null);
            }
        }
        baseService.save(wmsAgvTask);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536",LocaleContextHolder.getLocale()));
    }

    /**
     * 更新数据
     *
     * @param ids   主表信息对象ids
     * @param field 要更新的字段
     * @param value 更新的值
     * @return CommonResult<String>
     */
    @GetMapping("/updateData")
    @ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
    public CommonResult<String> updateData(@ApiParam(name = "ids", value = "主表信息对象主键", required = true) @RequestParam String ids, @ApiParam(name = "field", value = "要更新的字段", required = true) @RequestParam() String field, @ApiParam(name = "value", value = "更新的值", required = true) @RequestParam Object value) throws Exception {
        // 字段名直接拼入SQL，只允许合法的列名
        if (field == null || !field.matches("^[A-Za-z_][A-Za-z0-9_]*$")) {
            // For example, "status_" passes the pattern, while "status=1" and "a b" fail because
            // '=' and the space are outside the allowed characters, and "1col" fails on its
            // leading digit.
            return CommonResult.error().message("非法的字段名");
        }
        // The same value is written to every matched row. The ids arrive comma-separated, so "a,b"
        // becomes an IN condition on the id_ column with the two ids a and b.
        UpdateWrapper<WmsAgvTask> update = new UpdateWrapper<>();
        update.set(field, value);
        update.in("id_", Arrays.asList(ids.split(",")));
        baseService.update(update);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C",LocaleContextHolder.getLocale()));
    }

    /**
     * 根据QueryFilter导出数据
     *
     */
    @PostMapping(value = "exportByFilter", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
    public void exportByFilter(HttpServletResponse response, @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields, @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsAgvTask> filter) throws Exception {
        // The matching rows are fetched without paging and the whole list is written into the
        // response as an Excel export. An absent ignoreFields parameter becomes an empty string.
        List<WmsAgvTask> queryData = baseService.queryNoPage(filter);
        ExcelUtil.exportData(response, ignoreFields.orElse(""), queryData, WmsAgvTask.class);
    }

    /**
     * 导入数据
     *
     * @param file 上传的文件流
     * @return CommonResult<String>
     */
    @PostMapping(value = "importData", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
    public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestParam("files") List<MultipartFile> file) throws Exception {
        // Only the first uploaded file in the list is parsed, and any further files are ignored.
        // The parsed rows are then handed to saveOrUpdateBatch in one call.
        List<WmsAgvTask> data = ExcelUtil.resolveData(file.get(0), WmsAgvTask.class);
        baseService.saveOrUpdateBatch(data);
        return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81",LocaleContextHolder.getLocale()));
    }

    /**
     * 取消任务
     *
     * @param agvTaskCancelRequest 取消任务请求
     * @return CommonResult<String>
     */
    @PostMapping(value = "/cancelTask", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "取消任务", httpMethod = "POST", notes = "取消任务")
    public CommonResult<String> cancelTask(@ApiParam(name = "id", value = "WMSAGV任务表对象主键", required = true) @RequestBody AgvTaskCancelRequest agvTaskCancelRequest) throws Exception {
        // An empty task code list is rejected here with an error reply, so the manager is only
        // reached with at least one code. The manager's own CommonResult is then returned
        // unchanged.
        if (BeanUtils.isEmpty(agvTaskCancelRequest.getWmsTaskCodeList())) {
            return CommonResult.error().message(I18nUtil.getMessage("WMS_28E9BE74",LocaleContextHolder.getLocale()));
        }
        return baseService.cancelTask(agvTaskCancelRequest);
    }

    /**
     * 设置优先级
     *
     * @param agvTaskSetPriorityRequest 设置优先级请求
     * @return CommonResult<String>
     */
    @PostMapping(value = "/setPriority", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "设置优先级", httpMethod = "POST", notes = "设置优先级")
    public CommonResult<String> setPriority(@ApiParam(name = "id", value = "WMSAGV任务表对象主键", required = true) @RequestBody AgvTaskSetPriorityRequest agvTaskSetPriorityRequest) throws Exception {
        // This uses the same guard and error key as cancelTask, and the manager's result is again
        // passed back as is.
        if (BeanUtils.isEmpty(agvTaskSetPriorityRequest.getWmsTaskCodeList())) {
            return CommonResult.error().message(I18nUtil.getMessage("WMS_28E9BE74",LocaleContextHolder.getLocale()));
        }
        return baseService.setPriority(agvTaskSetPriorityRequest);
    }

    /**
     * 手工推送
     *
     * @param taskCodes 任务编号
     * @return CommonResult<String>
     */
    @PostMapping("/manualPush")
    @ApiOperation(value = "手工推送")
    public CommonResult<String> manualPush(@RequestBody List<String> taskCodes) {
        // The codes go straight to the manager with no emptiness check, unlike cancelTask and
        // setPriority.
        baseService.manualPush(taskCodes);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_3AEFB579",LocaleContextHolder.getLocale()));
    }

    /**
     * 标记为已完成
     *
     * @param taskCodes 任务编号
     * @return CommonResult<String>
     */
    @PostMapping("/markToDone")
    @ApiOperation(value = "标记为已完成")
    public CommonResult<String> markToDone(@RequestBody List<String> taskCodes) {
        // The codes are passed through as received, and the reply reuses the success key used by
        // updateData.
        baseService.markToDone(taskCodes);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C",LocaleContextHolder.getLocale()));
    }


}
