/*
 * Exposes HTTP endpoints for AGV transport task records and passes each request to the inherited
 * manager, baseService. Single records are read, saved, copied or bulk-updated; rows are exported
 * to or imported from Excel; transport tasks are queried as pages; lift tasks are created. The
 * bulk update does not use the client's field name directly: resolveColumn first maps it to a real
 * column from the entity's MyBatis-Plus table metadata. No state is held between calls.
 */
package com.branovik.agv.controller;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.branovik.agv.manager.WmsAgvTransportManager;
import com.branovik.agv.model.WmsAgvTransport;
import com.branovik.agv.vo.LiftTaskVO;
import com.branovik.agv.vo.TransportTaskVO;
import com.branovik.base.controller.BaseController;
import com.branovik.base.i18n.I18nUtil;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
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
 * <pre>
 * 描述：WMSAGV搬运任务表 处理器
 * </pre>
 */
@RestController
@RequestMapping("/wmsAgvTransport/v1/")
public class WmsAgvTransportController extends BaseController<WmsAgvTransportManager,WmsAgvTransport> {

  /**
   * 根据id获取WMSAGV搬运任务表数据详情
   * @param id
   * @return
   * @throws Exception
   */
  @GetMapping("/getDetail")
  @ApiOperation(value="根据id获取WMSAGV搬运任务表数据详情",httpMethod="GET",notes = "根据id获取WMSAGV搬运任务表数据详情")
  public CommonResult<WmsAgvTransport> getDetail(@ApiParam(name="id",value="业务对象主键",required = true) @RequestParam(required = true) String id) throws Exception{
    return CommonResult.ok().value(baseService.getDetail(id));
  }

  /**
   * 新增,更新WMSAGV搬运任务表数据
   * @param wmsAgvTransport
   * @return
   * @throws Exception
   */
  @PostMapping("/save")
  @ApiOperation(value="新增,更新WMSAGV搬运任务表数据",httpMethod="POST",notes = "新增,更新WMSAGV搬运任务表数据")
  public CommonResult<String> save(@ApiParam(name="WmsAgvTransportVo",value="WMSAGV搬运任务表对象",required = true) @RequestBody WmsAgvTransport wmsAgvTransport) throws Exception{
    // The success message is chosen before createOrUpdate runs, so it reflects whether the
    // incoming record had an id: empty means a create, otherwise an update.
    String msg=StringUtil.isEmpty(wmsAgvTransport.getId())? I18nUtil.getMessage("WMS_71167665", LocaleContextHolder.getLocale()):I18nUtil.getMessage("WMS_F7775A5A", LocaleContextHolder.getLocale());
    baseService.createOrUpdate(wmsAgvTransport);
    return CommonResult.ok().message(msg);
  }

  /**
   * 复制一条数据
   * @param id
   * @return
   * @throws Exception
   */
  @GetMapping("/copy")
  @ApiOperation(value="复制一条数据",httpMethod="GET",notes = "复制一条数据")
  public CommonResult<String> save(@ApiParam(name="id",value="WMSAGV搬运任务表对象主键",required = true)@RequestParam String id,@ApiParam(name="ignoreFields",value="忽略的字段",required = true) @RequestParam Optional<String> ignoreFields) throws Exception{
    // Load the source row; a missing id leads to the error reply below and nothing is saved.
    WmsAgvTransport wmsAgvTransport=baseService.get(id);
    if(BeanUtils.isEmpty(wmsAgvTransport)){
      return CommonResult.error().message(I18nUtil.getMessage("WMS_7C6E9C1C", LocaleContextHolder.getLocale()));
    }
    // Clearing the id makes the save below store a new record instead of overwriting the source.
    wmsAgvTransport.setId(null);
    // An absent or empty ignoreFields skips the loop, so every other value is copied unchanged.
    if(StringUtil.isNotEmpty(ignoreFields.orElse(""))){
      // Entries are bean property names separated by commas, untrimmed. For example, "code,status"
      // nulls code and then status on the copy.
      for(String field :ignoreFields.orElse("").split(",")){
        BeanUtils.setProperty(wmsAgvTransport,field,null);
      }
    }
    baseService.save(wmsAgvTransport);
    return CommonResult.ok().message(I18nUtil.getMessage("WMS_20A49536", LocaleContextHolder.getLocale()));
  }

  /**
   * 更新数据
   * @param ids
   * @param field
   * @param value
   * @return
   * @throws Exception
   */
  @GetMapping("/updateData")
  @ApiOperation(value="更新数据",httpMethod="GET",notes = "更新数据")
  public CommonResult<String> updateData(@ApiParam(name="ids",value="主表信息对象主键",required = true)@RequestParam String ids,
      @ApiParam(name="field",value="要更新的字段",required = true)@RequestParam String field,
      @ApiParam(name="value",value="更新的值",required = true)@RequestParam Object value) throws Exception{
    // The raw field is never put into SQL. Only a column name that resolveColumn finds in the
    // table metadata is used.
    String column = resolveColumn(field);
    if(column == null){
      throw new IllegalArgumentException("Unknown field: " + field);
    }
    UpdateWrapper<WmsAgvTransport> update = new UpdateWrapper<>();
    // Every matched row gets the same value in the resolved column.
    update.set(column,value);
    // The key column is hard-coded here, not taken from metadata. "1,2,3" becomes IN
    // ("1","2","3"), and an empty ids string becomes a single empty string.
    update.in("id_",Arrays.asList(ids.split(",")));
    baseService.update(update);
    return CommonResult.ok().message(I18nUtil.getMessage("WMS_33130F5C", LocaleContextHolder.getLocale()));
  }

  /**
   * 根据QueryFilter导出数据
   * @param response
   * @throws Exception
   */
  @PostMapping(value = "exportByFilter",produces = "application/json; charset=utf-8")
  @ApiOperation(value = "根据QueryFilter导出数据", httpMethod = "POST",notes="根据QueryFilter导出数据")
  public void exportByFilter(HttpServletResponse response,@ApiParam(name="ignoreFields",value="忽略导出的字段",required = true) @RequestParam Optional<String> ignoreFields,
      @ApiParam(name="filter", value="通用查询参数对象") @RequestBody QueryFilter<WmsAgvTransport> filter)throws Exception {
    // Fetches every row that matches the filter, with no paging, so the export can be as large as
    // the query result.
    List<WmsAgvTransport> queryData=baseService.queryNoPage(filter);
    // An absent ignoreFields is passed as an empty string, so no columns are left out.
    ExcelUtil.exportData(response,ignoreFields.orElse(""),queryData,WmsAgvTransport.class);
  }

  /**
   * 导入数据
   * @param file
   * @return
   * @throws Exception
   */
  @PostMapping(value = "importData",produces = "application/json; charset=utf-8")
  @ApiOperation(value = "导入数据", httpMethod = "POST",notes="导入数据")
  public CommonResult<String> importData(@ApiParam(name="files",value="上传的文件流") @RequestParam("files") List<MultipartFile> file)throws Exception {
    // Only the first uploaded file is read; an empty list makes get(0) throw before anything is
    // saved.
    List<WmsAgvTransport> data=ExcelUtil.resolveData(file.get(0),WmsAgvTransport.class);
    // Batch save-or-update: rows with an id update existing records, and rows without one are
    // inserted.
    baseService.saveOrUpdateBatch(data);
    return new CommonResult<>(true,I18nUtil.getMessage("WMS_B6D16A81", LocaleContextHolder.getLocale()));
  }

  /**
   * 查询运输表所有的任务数据，从agvtask和lifttask中查询
   * @param filter
   * @return
   * @throws Exception
   */
  @PostMapping(value = "queryAllTaskByTransportId",produces = "application/json; charset=utf-8")
  @ApiOperation(value = "查询运输表所有的任务数据，从agvtask和lifttask中查询", httpMethod = "POST",notes="查询运输表所有的任务数据，从agvtask和lifttask中查询")
  public CommonResult<PageList<TransportTaskVO>> queryAllTaskByTransportId(@RequestBody QueryFilter<WmsAgvTransport> filter)throws Exception {
    // Paging and conditions come from the filter; the manager builds the combined task page.
    PageList<TransportTaskVO> list=this.baseService.queryAllTask(filter);
    return new CommonResult<>(true,I18nUtil.getMessage("WMS_D72B49E1", LocaleContextHolder.getLocale()),list);
  }

  /**
   * 创建提升搬运任务
   * @param liftTaskVO
   * @return
   */
  @PostMapping("/createLiftTask")
  @ApiOperation(value="创建提升搬运任务",httpMethod="POST",notes = "创建提升搬运任务")
  public CommonResult<String> createLiftTask(@RequestBody LiftTaskVO liftTaskVO){
    // All lift-task logic is in the manager; this method always answers ok if no exception is
    // thrown.
    this.baseService.createLiftTask(liftTaskVO);
    return CommonResult.ok();
  }

  /**
   * Returns the stored column name that matches field, ignoring case and surrounding spaces, or
   * null when the entity has no table metadata, field is null or nothing matches. Only column
   * names match, not Java property names.
   */
  private String resolveColumn(String field){
    TableInfo tableInfo = TableInfoHelper.getTableInfo(WmsAgvTransport.class);
    if(tableInfo == null || field == null){
      return null;
    }
    String name = field.trim();
    // The key column is checked first because getFieldList does not contain the primary key. For
    // example, " ID_ " would return the stored spelling of the key column.
    if(tableInfo.getKeyColumn() != null && tableInfo.getKeyColumn().equalsIgnoreCase(name)){
      return tableInfo.getKeyColumn();
    }
    for(TableFieldInfo fieldInfo : tableInfo.getFieldList()){
      if(fieldInfo.getColumn().equalsIgnoreCase(name)){
        // Returns the metadata spelling, not the caller's, so the name put into SQL always comes
        // from the table definition.
        return fieldInfo.getColumn();
      }
    }
    return null;
  }



}
