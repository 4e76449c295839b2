/*
 * Finds the servlet request that Spring has bound to the current thread.
 */
package com.branovik.base.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class HttpUtil {

    /**
     * The web request of this thread, or null outside one.
     */
    public static HttpServletRequest getRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // The instanceof check also covers the case of no attributes at all, as in jobs or other
        // threads, and returns null. WmsContext and OperationLogAspect rely on that null.
        return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
    }
}
