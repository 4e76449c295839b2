/*
 * Exposes a single paged query for AGV task detail rows under /wmsAgvTaskDetail/v1/, handing the
 * request's QueryFilter to the inherited manager and wrapping the PageList it returns in a
 * CommonResult.
 */
package com.branovik.agv.controller;

import com.branovik.agv.manager.WmsAgvTaskDetailManager;
import com.branovik.agv.model.WmsAgvTaskDetail;
import com.branovik.base.controller.BaseController;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;

import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * WmsAgvTaskDetail控制器类
 *
 */
@RestController
@RequestMapping("/wmsAgvTaskDetail/v1/")
public class WmsAgvTaskDetailController extends BaseController<WmsAgvTaskDetailManager, WmsAgvTaskDetail>
{

    /**
     * 根据parentId获取WMSAGV任务明细表数据
     *
     * @param queryFilter queryFilter
     * @return CommonResult<PageList<WmsAgvTaskDetail>>
     */
    @PostMapping("/getDetailByParentId")
    @ApiOperation(value = "通过agv任务ID查询子任务明细", httpMethod = "POST", notes = "通过父任务ID查询子任务明细")
    public CommonResult<PageList<WmsAgvTaskDetail>> getDetailByParentId(@RequestBody QueryFilter<WmsAgvTaskDetail> queryFilter) throws Exception {
        // The filter body is passed unchanged to getDetailByParentId, so any parent-task condition
        // and paging must already be in the filter the caller sends, and the returned page becomes
        // the reply value.
        return CommonResult.ok().value(baseService.getDetailByParentId(queryFilter));
    }






}
