/*
 * Stand-in for the store service's region client: answers from the regions in the settings
 * (stubs.regions), which it also writes to the table WMS_REGIONS for the point export's join.
 */
package com.branovik.store.feignclient;

import com.branovik.base.model.CommonResult;
import com.branovik.store.model.WmsRegions;
import com.branovik.stubs.StubsProperties;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

public interface WmsRegionsFeignClient {

    CommonResult<WmsRegions> getByCode(String regionCode);

    CommonResult<WmsRegions> getById(String id);

    /** the code of the region's target region */
    CommonResult<String> findNextTargetArea(String regionId);

    CommonResult<List<WmsRegions>> listByCodes(List<String> regionCodes);

    CommonResult<List<WmsRegions>> listByRegionTypeAndFloor(Integer regionType, Integer floor);

    CommonResult<List<WmsRegions>> listByIds(List<String> ids);

    @Component
    class Stub implements WmsRegionsFeignClient {
        private final StubsProperties properties;
        private final JdbcTemplate jdbcTemplate;

        public Stub(StubsProperties properties, JdbcTemplate jdbcTemplate) {
            this.properties = properties;
            this.jdbcTemplate = jdbcTemplate;
        }

        @PostConstruct
        public void writeTable() {
            jdbcTemplate.update("DELETE FROM WMS_REGIONS");
            properties.getRegions().forEach(r -> jdbcTemplate.update(
                    "INSERT INTO WMS_REGIONS (ID_, REGION_CODE_) VALUES (?, ?)", r.getId(), r.getRegionCode()));
        }

        private WmsRegions find(Predicate<WmsRegions> predicate) {
            return properties.getRegions().stream().filter(predicate).findFirst().orElse(null);
        }

        private CommonResult<List<WmsRegions>> list(Predicate<WmsRegions> predicate) {
            return CommonResult.success(properties.getRegions().stream().filter(predicate).collect(Collectors.toList()));
        }

        @Override
        public CommonResult<WmsRegions> getByCode(String regionCode) {
            return CommonResult.success(find(r -> Objects.equals(r.getRegionCode(), regionCode)));
        }

        @Override
        public CommonResult<WmsRegions> getById(String id) {
            return CommonResult.success(find(r -> Objects.equals(r.getId(), id)));
        }

        @Override
        public CommonResult<String> findNextTargetArea(String regionId) {
            WmsRegions region = getById(regionId).getValue();
            WmsRegions target = region == null ? null : getById(region.getTargetId()).getValue();
            return CommonResult.success(target == null ? null : target.getRegionCode());
        }

        @Override
        public CommonResult<List<WmsRegions>> listByCodes(List<String> regionCodes) {
            return list(r -> regionCodes.contains(r.getRegionCode()));
        }

        @Override
        public CommonResult<List<WmsRegions>> listByRegionTypeAndFloor(Integer regionType, Integer floor) {
            return list(r -> Objects.equals(r.getRegionType(), String.valueOf(regionType)) && Objects.equals(r.getFloor(), floor));
        }

        @Override
        public CommonResult<List<WmsRegions>> listByIds(List<String> ids) {
            return list(r -> ids.contains(r.getId()));
        }
    }
}
