/*
 * Chained setters name the entity and the id to look up.
 */
package com.branovik.agv.dto;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class QueryEntityRequest {
    private String entityName;
    private String id;
}
