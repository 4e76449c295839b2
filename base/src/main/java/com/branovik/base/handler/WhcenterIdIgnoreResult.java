package com.branovik.base.handler;

/**
 * Ends the ignoring that WhcenterIdHandler.setThreadLocalIgnore began, restoring what was before.
 */
public class WhcenterIdIgnoreResult implements AutoCloseable {

    private final boolean previous;

    WhcenterIdIgnoreResult(boolean previous) {
        this.previous = previous;
    }

    @Override
    public void close() {
        WhcenterIdHandler.IGNORE.set(previous);
    }
}
