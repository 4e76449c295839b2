/*
 * Stand-in for the warehouse centre service: centre ids by code from stubs.wh-centers.
 */
package com.branovik.base.service;

import com.branovik.stubs.StubsProperties;

import org.springframework.stereotype.Component;

public interface WhCenterService {

    String getCenterIdByCode(String code);

    @Component
    class Stub implements WhCenterService {
        private final StubsProperties properties;

        public Stub(StubsProperties properties) {
            this.properties = properties;
        }

        @Override
        public String getCenterIdByCode(String code) {
            return properties.getWhCenters().get(code);
        }
    }
}
