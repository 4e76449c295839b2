/*
 * Stand-in for the lift service's point client: answers from stubs.lift-points.
 */
package com.branovik.inner.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.inner.model.WmsInnerLiftPoint;
import com.branovik.stubs.StubsProperties;

import java.util.Objects;
import java.util.function.Predicate;

import org.springframework.stereotype.Component;

public interface InnerLiftPointFeignClient {

    CommonResult<WmsInnerLiftPoint> getByFirstPointCode(String firstPoint);

    CommonResult<WmsInnerLiftPoint> getByPointCode(String point);

    @Component
    class Stub implements InnerLiftPointFeignClient {
        private final StubsProperties properties;

        public Stub(StubsProperties properties) {
            this.properties = properties;
        }

        private CommonResult<WmsInnerLiftPoint> find(Predicate<WmsInnerLiftPoint> predicate) {
            return CommonResult.success(properties.getLiftPoints().stream().filter(predicate).findFirst().orElse(null));
        }

        @Override
        public CommonResult<WmsInnerLiftPoint> getByFirstPointCode(String firstPoint) {
            return find(p -> Objects.equals(p.getFirstPoint(), firstPoint));
        }

        @Override
        public CommonResult<WmsInnerLiftPoint> getByPointCode(String point) {
            return find(p -> Objects.equals(p.getPoint(), point));
        }
    }
}
