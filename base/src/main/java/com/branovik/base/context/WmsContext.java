/*
 * Gives the warehouse-centre id for the current thread, where a value set by setTempWhcenterId
 * wins over the request header. cleanAll drops that value, so a pooled thread does not carry it
 * into its next request.
 */
package com.branovik.base.context;

import com.branovik.base.util.ContextThread;
import com.branovik.base.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * The thread's warehouse centre: the one set by setTempWhcenterId, else the web request's
 * whcenterId header.
 */
@Component
public class WmsContext implements ContextThread {

    public static final String WHCENTER_ID_HEADER = "whcenterId";

    /**
     * The field is static, so it is shared by every instance of the bean, but it holds a separate
     * value per thread.
     */
    private static final ThreadLocal<String> TEMP_WHCENTER_ID = new ThreadLocal<>();

    public void setTempWhcenterId(String whcenterId) {
        TEMP_WHCENTER_ID.set(whcenterId);
    }

    public String getCurrentWhcenterId() {
        String whcenterId = TEMP_WHCENTER_ID.get();
        if (whcenterId != null) {
            return whcenterId;
        }
        HttpServletRequest request = HttpUtil.getRequest();
        // Returns null outside a web request or when the header is absent.
        return request != null ? request.getHeader(WHCENTER_ID_HEADER) : null;
    }

    @Override
    public void cleanAll() {
        TEMP_WHCENTER_ID.remove();
    }
}
