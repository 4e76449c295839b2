/*
 * One logged call, as filled by OperationLogAspect; every setter returns this, so the values
 * chain.
 */
package com.branovik.base.vo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class OperationLogVo {
    private String callType;
    private String url;
    private String requestBody;
    private String responseBody;
    private String methodDesc;
    private String callState;
    private String duration;
}
