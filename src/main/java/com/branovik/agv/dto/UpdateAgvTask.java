/*
 * Names an entity and its id, together with the UpdateAgvTaskDetail changes.
 */
package com.branovik.agv.dto;

import lombok.Data;

@Data
public class UpdateAgvTask {
    private String entityName;
    private String id;
    private UpdateAgvTaskDetail update;
}
