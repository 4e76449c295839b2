/*
 * Stand-in for the sign-in service's token handler: signs a short JWT (five minutes) with the
 * secret in stubs.jwt-secret.
 */
package com.branovik.base.jwt;

import cn.hutool.core.date.DateUtil;
import cn.hutool.jwt.JWT;

import com.branovik.stubs.StubsProperties;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class JwtTokenHandler {
    private final StubsProperties properties;

    public JwtTokenHandler(StubsProperties properties) {
        this.properties = properties;
    }

    public String generateFeignToken() {
        return JWT.create().setSubject("eip-wms-agv").setIssuedAt(new Date())
                .setExpiresAt(DateUtil.offsetMinute(new Date(), 5))
                .setKey(properties.getJwtSecret().getBytes(StandardCharsets.UTF_8)).sign();
    }
}
