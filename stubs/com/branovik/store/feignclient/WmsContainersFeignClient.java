/*
 * Stand-in for the store service's container client: answers from stubs.containers.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsContainers;
import com.branovik.stubs.StubsProperties;

import java.util.Objects;

import org.springframework.stereotype.Component;

public interface WmsContainersFeignClient {

    CommonResult<WmsContainers> getContainerByCode(String containerCode);

    @Component
    class Stub implements WmsContainersFeignClient {
        private final StubsProperties properties;

        public Stub(StubsProperties properties) {
            this.properties = properties;
        }

        @Override
        public CommonResult<WmsContainers> getContainerByCode(String containerCode) {
            return CommonResult.success(properties.getContainers().stream()
                    .filter(c -> Objects.equals(c.getCode(), containerCode)).findFirst().orElse(null));
        }
    }
}
