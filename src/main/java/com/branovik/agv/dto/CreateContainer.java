/*
 * Chainable holder pairing an entity name with one ContainerEntity value.
 */
package com.branovik.agv.dto;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CreateContainer {
private String entityName;
private ContainerEntity entityValue;
}
