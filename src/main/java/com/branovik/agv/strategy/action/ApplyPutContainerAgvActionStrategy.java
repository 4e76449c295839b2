/*
 * Decides whether an AGV may put a container down at its task's target point, under the bean name
 * putContainer. The target is converted to a WCS point code. It is then looked up both as an
 * in/out stock point and as the first point of an inner lift point. Which of these lookups finds a
 * record picks how port occupancy is checked through WcsFeignClient.
 */
package com.branovik.agv.strategy.action;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.BooleanUtil;

import com.branovik.agv.enums.AgvActionType;
import com.branovik.agv.model.WmsAgvTask;
import com.branovik.agv.util.AgvPointUtil;
import com.branovik.agv.vo.AgvActionRequest;
import com.branovik.agv.vo.AgvCommonResult;
import com.branovik.base.model.CommonResult;
import com.branovik.inner.feignclient.InnerLiftPointFeignClient;
import com.branovik.inner.model.WmsInnerLiftPoint;
import com.branovik.store.feignclient.WmsInOutStockPointsFeignClient;
import com.branovik.store.model.WmsInOutStockPoints;
import com.branovik.wcs.feignclient.WcsFeignClient;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("putContainer")
public class ApplyPutContainerAgvActionStrategy implements AgvActionStrategy {

    @Resource
    WcsFeignClient wcsFeignClient;

    @Resource
    WmsInOutStockPointsFeignClient wmsInOutStockPointsFeignClient;

    @Resource
    InnerLiftPointFeignClient innerLiftPointFeignClient;

    @Override
    public String getAgvAction() {
        return AgvActionType.putContainer.getCode();
    }

    @Override
    public AgvCommonResult<String> execute(AgvActionRequest agvAction, WmsAgvTask wmsAgvTask) {
        String toPoint = AgvPointUtil.agvPoint2WcsPoint(wmsAgvTask.getToPoint());
        // A blank converted target fails here with an IllegalArgumentException from Hutool's
        // Assert, before any remote lookup.
        Assert.notBlank(toPoint, "申请放货，需指定目标点位");
        WmsInOutStockPoints wmsInOutStockPoints = wmsInOutStockPointsFeignClient.getPointByCode(toPoint).getValue();
        WmsInnerLiftPoint wmsInnerLiftPoint = innerLiftPointFeignClient.getByFirstPointCode(toPoint).getValue();
        // Lift point only: its first point and its second point are checked together, and both
        // must be reported free.
        if (wmsInOutStockPoints == null && wmsInnerLiftPoint != null) {
            //内循环的点位
            CommonResult<Boolean> firstPortFree = wcsFeignClient.isPortFree(wmsInnerLiftPoint.getFirstPoint());
            CommonResult<Boolean> secondPortFree = wcsFeignClient.isPortFree(wmsInnerLiftPoint.getPoint());
            // A port counts as free only when the call state is true and the value is true;
            // BooleanUtil.isTrue treats a null value as not free.
            if (firstPortFree.getState() && BooleanUtil.isTrue(firstPortFree.getValue()) && secondPortFree.getState() && BooleanUtil.isTrue(secondPortFree.getValue())) {
                return AgvCommonResult.success("允许放货操作", null);
            } else {
                return AgvCommonResult.fail("点位有货，不允许放货");
            }
        } else if (wmsInOutStockPoints != null && wmsInnerLiftPoint == null) {
            // Stock point only: the converted target point itself must be reported free.
            CommonResult<Boolean> isPortFree = wcsFeignClient.isPortFree(toPoint);
            if (isPortFree.getState() && BooleanUtil.isTrue(isPortFree.getValue())) {
                return AgvCommonResult.success("允许放货操作", null);
            } else {
                return AgvCommonResult.fail("点位有货，不允许放货");
            }
        } else if (wmsInOutStockPoints == null && wmsInnerLiftPoint == null) {
            // A point known to neither lookup is allowed without any occupancy check.
            return AgvCommonResult.success("允许放货操作", null);
        } else {
            // A point registered both as a stock point and as a lift entry point is rejected with
            // an exception.
            throw new RuntimeException("暂未实现非单一属性入口的点位申请放货功能："+toPoint);
        }
    }
}
