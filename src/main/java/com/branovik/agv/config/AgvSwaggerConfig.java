/*
 * Registers a Swagger 2 Docket for the AGV API group, and only when the swagger.enable property
 * equals true, so with the property absent or false no Docket is created here.
 */
package com.branovik.agv.config;

import com.branovik.base.conf.SwaggerConfigHelper;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
@ConditionalOnProperty(name = "swagger.enable", havingValue = "true")
public class AgvSwaggerConfig extends SwaggerConfigHelper {

	@Bean
    public Docket agvApi() {
        // The inherited helper builds the Docket from a display title and the group key group_agv.
        return buildProductApi("AGV管理","group_agv");
    }
}
