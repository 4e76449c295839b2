/*
 * Stand-in for the store service's in/out stock point client: answers from stubs.stock-points.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsInOutStockPoints;
import com.branovik.stubs.StubsProperties;

import java.util.Objects;

import org.springframework.stereotype.Component;

public interface WmsInOutStockPointsFeignClient {

    CommonResult<WmsInOutStockPoints> getPointByCode(String code);

    @Component
    class Stub implements WmsInOutStockPointsFeignClient {
        private final StubsProperties properties;

        public Stub(StubsProperties properties) {
            this.properties = properties;
        }

        @Override
        public CommonResult<WmsInOutStockPoints> getPointByCode(String code) {
            return CommonResult.success(properties.getStockPoints().stream()
                    .filter(p -> Objects.equals(p.getCode(), code)).findFirst().orElse(null));
        }
    }
}
