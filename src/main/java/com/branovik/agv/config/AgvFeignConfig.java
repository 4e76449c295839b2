/*
 * Configures the Feign clients that use it: full logging, Spring MVC annotation parsing, a
 * 10-second connect and 15-second read timeout, and an interceptor that adds headers to each
 * outgoing request. The interceptor forwards the caller's Authorization header when one is
 * present, otherwise mints a token, and defaults Content-Type to JSON.
 */
package com.branovik.agv.config;

import com.branovik.base.jwt.JwtTokenHandler;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.HttpUtil;
import com.branovik.base.util.StringUtil;

import feign.Contract;
import feign.Logger;
import feign.Request;
import feign.RequestInterceptor;

import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.clientconfig.FeignClientConfigurer;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.context.annotation.Bean;

public class AgvFeignConfig implements FeignClientConfigurer {
    @Bean
    public Logger.Level feignLoggerLevel() {
        // FULL logs headers, bodies and metadata of both requests and responses.
        return Logger.Level.FULL;
    }

    @Bean
    @ConditionalOnMissingBean
    public Contract feignContract() {
        // Only registered when no other Contract bean exists.
        return new SpringMvcContract();
    }

    @Bean
    public Request.Options options() {
        // Arguments are the connect timeout and the read timeout, in milliseconds.
        return new Request.Options(10000, 15000);
    }

    @Bean
    public RequestInterceptor requestInterceptor() {
        return requestTemplate -> {
            String token = "";
            // Any failure to reach the current servlet request is swallowed, leaving the token
            // empty so the generated-token fallback below runs.
            try {
                HttpServletRequest request = HttpUtil.getRequest();
                if (request != null) {
                    token = request.getHeader("Authorization");
                }
            } catch (Exception e) {

            }
            // A forwarded header is passed through unchanged, while a generated token gets the
            // "Bearer " prefix.
            if (StringUtil.isEmpty(token)) {
                JwtTokenHandler jwtTokenHandler = AppUtil.getBean(JwtTokenHandler.class);
                token = "Bearer " + jwtTokenHandler.generateFeignToken();
            }
            requestTemplate.header("Authorization", token);
            // 未设置Content-Type时默认使用json
            boolean noContentType = true;
            Map<String, Collection<String>> headers = requestTemplate.headers();
            if (headers != null) {
                for (String header : headers.keySet()) {
                    // The match is case-sensitive, so a header stored as "content-type" would not
                    // suppress the default.
                    if (header.equals("Content-Type")) {
                        noContentType = false;
                        break;
                    }
                }
            }

            if (noContentType) {
                requestTemplate.header("Content-Type", "application/json");
            }
        };
    }
}
