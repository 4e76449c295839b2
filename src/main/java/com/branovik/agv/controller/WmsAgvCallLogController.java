/*
 * Serves AGV call log records under /wmsAgvCallLog/v1/ through baseService, the
 * WmsAgvCallLogManager supplied by BaseController. It offers detail lookup, save, copy, a bulk
 * single-field update, Excel export and import, and a retry of a logged call. Each endpoint does
 * one manager call or a short sequence of them. Reply messages are looked up by key through
 * I18nUtil in the locale of the current request.
 */
package com.branovik.agv.controller;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.branovik.agv.manager.WmsAgvCallLogManager;
import com.branovik.agv.model.WmsAgvCallLog;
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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import poi.util.ExcelUtil;

@RestController
@RequestMapping("/wmsAgvCallLog/v1/")
@ApiGroup(group = "group_agv")
public class WmsAgvCallLogController extends BaseController<WmsAgvCallLogManager, WmsAgvCallLog> {

	@GetMapping("/getDetail")
	@ApiOperation(value = "根据id获取AGV调用日志数据详情", httpMethod = "GET", notes = "根据id获取AGV调用日志数据详情")
	public CommonResult<WmsAgvCallLog> getDetail(@ApiParam(name = "id", value = "业务对象主键", required = true) @RequestParam(required = true) String id) throws Exception {
    	// Wraps the manager's detail record in an ok result.
    	return CommonResult.ok().value(baseService.getDetail(id));
    }

	@PostMapping("/save")
	@ApiOperation(value = "新增,更新AGV调用日志数据", httpMethod = "POST", notes = "新增,更新AGV调用日志数据")
	public CommonResult<String> save(@ApiParam(name = "WmsAgvCallLog", value = "AGV调用日志对象",required = true)@RequestBody WmsAgvCallLog wmsAgvCallLog) throws Exception{
		// The message is chosen before the save, while an empty id still marks the record as new;
		// an empty id picks the first key and a present id picks the second.
		String msg = StringUtil.isEmpty(wmsAgvCallLog.getId()) ? I18nUtil.getMessage("WMS_0892B111", LocaleContextHolder.getLocale()) : I18nUtil.getMessage("WMS_F59F58E7", LocaleContextHolder.getLocale());
		baseService.createOrUpdate(wmsAgvCallLog);
		return CommonResult.ok().message(msg);
	}

	/**
	 * Overloads the name save with different parameters and is mapped to GET /copy; it stores a
	 * duplicate of an existing record.
	 */
	@GetMapping("/copy")
	@ApiOperation(value = "复制一条数据", httpMethod = "GET", notes = "复制一条数据")
	public CommonResult<String> save(@ApiParam(name = "id", value = "AGV调用日志对象主键", required = true) @RequestParam String id,
			  @ApiParam(name = "ignoreFields", value = "忽略的字段", required = true) @RequestParam Optional<String> ignoreFields) throws Exception{
		WmsAgvCallLog wmsAgvCallLog = baseService.get(id);
            if (BeanUtils.isEmpty(wmsAgvCallLog)){
                // A missing source record ends the copy with an error result, and nothing is
                // written.
                return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C", LocaleContextHolder.getLocale()));
            }
            // 清空主键
            wmsAgvCallLog.setId(null);
            // An absent or empty ignoreFields skips the loop; a value "a,b" nulls properties a and
            // b on the copy before it is stored.
            if (StringUtil.isNotEmpty(ignoreFields.orElse(""))){
                for (String field : ignoreFields.orElse("").split(",")){
                    // 将字段置空
                    BeanUtils.setProperty(wmsAgvCallLog, field, null);
                }
            }
            // With the id cleared, the copy is stored as a new record rather than overwriting the
            // source.
            baseService.save(wmsAgvCallLog);
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536", LocaleContextHolder.getLocale()));
	}
  
	/**
	 * Sets one column to the same value on every row whose ID is listed.
	 */
	@GetMapping("/updateData")
	@ApiOperation(value = "更新数据", httpMethod = "GET", notes = "更新数据")
	public CommonResult<String> updateData(@ApiParam(name = "ids", value = "主表信息对象主键", required = true) @RequestParam String ids,
												 @ApiParam(name = "field", value = "要更新的字段", required = true) @RequestParam String field,
												 @ApiParam(name = "value", value = "更新的值", required = true) @RequestParam Object value)throws Exception{
		// 字段名直接拼入SQL，只允许合法的列名
		if (!field.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			// The pattern needs a letter or underscore first and then only letters, digits or
			// underscores: "STATUS" passes, while "1A" and "A;B" are rejected before any SQL is
			// built.
			return CommonResult.error().message("字段名不合法");
		}
		UpdateWrapper<WmsAgvCallLog> update = new UpdateWrapper<>();
		// The column name goes into the SET clause as written, while the value is bound as a
		// parameter.
		update.set(field, value);
		// Ids are split on commas, so "a,b" updates the rows whose ID is a or b; "a,b," gives the
		// same two ids, because split drops trailing empty parts.
		update.in("ID", Arrays.asList(ids.split(",")));
		// Runs a single UPDATE with the SET and IN conditions built above.
		baseService.update(update);
        return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C", LocaleContextHolder.getLocale()));
	}

	@PostMapping(value = "exportByFilter", produces = "application/json; charset=utf-8")
	@ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST", notes = "根据QueryFilter导出数据")
	public void exportByFilter(HttpServletResponse response, @ApiParam(name = "ignoreFields", value = "忽略导出的字段", required = true) @RequestParam Optional<String> ignoreFields,
							   @ApiParam(name = "filter", value = "通用查询参数对象") @RequestBody QueryFilter<WmsAgvCallLog> filter)throws Exception{
		// Loads every row matching the filter with no paging, so a broad filter exports the whole
		// table.
		List<WmsAgvCallLog> queryData = baseService.queryNoPage(filter);
		// The helper writes the rows as an Excel file straight to the response and leaves out the
		// columns named in ignoreFields.
		ExcelUtil.exportData(response, ignoreFields.orElse(""), queryData, WmsAgvCallLog.class);
	}

	@PostMapping(value = "importData", produces = "application/json; charset=utf-8")
	@ApiOperation(value = "导入数据", httpMethod = "POST", notes = "导入数据")
	public CommonResult<String> importData(@ApiParam(name = "files", value = "上传的文件流") @RequestParam("files") List<MultipartFile> file) throws Exception {
		// Only the first uploaded file is read; an empty file list makes get(0) throw, and that
		// exception ends the request.
		List<WmsAgvCallLog> data = ExcelUtil.resolveData(file.get(0), WmsAgvCallLog.class);
		// Parsed rows are saved as one batch, inserting or updating each record.
		baseService.saveOrUpdateBatch(data);
		return new CommonResult<>(true, I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
	}

	/**
	 * The id comes from a query parameter bound by name; the manager re-issues the logged AGV
	 * call.
	 */
	@GetMapping(value = "/retry", produces = "application/json; charset=utf-8")
	@ApiOperation(value = "AGV回调重调")
	public CommonResult<String> retry(@ApiParam(name = "id", value = "主键") String id) throws Exception{
		// Any failure in the retry propagates as an exception, and the success message is returned
		// only when it completes.
		baseService.retry(id);
		return CommonResult.ok().message(I18nUtil.getMessage("WMS_92DB19B9", LocaleContextHolder.getLocale()));
	}
}
