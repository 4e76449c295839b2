/*
 * Stand-in for the portal service: its properties come from stubs.portal-properties.
 */
package com.branovik.base.feign;

import com.branovik.stubs.StubsProperties;

import org.springframework.stereotype.Component;

public interface PortalFeignService {

    String getPropertyByAlias(String alias);

    @Component
    class Stub implements PortalFeignService {
        private final StubsProperties properties;

        public Stub(StubsProperties properties) {
            this.properties = properties;
        }

        @Override
        public String getPropertyByAlias(String alias) {
            return properties.getPortalProperties().get(alias);
        }
    }
}
