package com.branovik.base.util;

/**
 * A bean holding thread-bound state; cleanAll runs when each web request ends (ContextThreadCleaner).
 */
public interface ContextThread {
    void cleanAll();
}
