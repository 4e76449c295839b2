/*
 * Base for Swagger configuration classes. buildProductApi builds one Swagger 2 Docket per group,
 * with the given title, listing only handlers whose class has an @ApiGroup that contains that
 * exact group name; paths are not filtered.
 */
package com.branovik.base.conf;

import com.branovik.base.annotation.ApiGroup;

import java.util.Arrays;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;

public class SwaggerConfigHelper {

    /**
     * The docs of the controllers whose @ApiGroup names the group.
     */
    protected Docket buildProductApi(String title, String group) {
        return new Docket(DocumentationType.SWAGGER_2)
                .groupName(group)
                .apiInfo(new ApiInfoBuilder().title(title).build())
                .select()
                .apis(handler -> {
                    // The annotation is read from the declaring class only, so a controller
                    // without @ApiGroup appears in no group at all.
                    ApiGroup apiGroup = handler.declaringClass().getAnnotation(ApiGroup.class);
                    return apiGroup != null && Arrays.asList(apiGroup.group()).contains(group);
                })
                .paths(PathSelectors.any())
                .build();
    }
}
