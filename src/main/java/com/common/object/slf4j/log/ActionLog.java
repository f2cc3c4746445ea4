/*
 * Holds one shared logger instance that keeps a request description per thread: setInfo records
 * it, and writeActionlog logs it with a status and the exception's text.
 */
package com.common.object.slf4j.log;

import lombok.extern.slf4j.Slf4j;

/**
 * Writes one action-log line per call, with the request recorded for the current thread.
 */
@Slf4j
public class ActionLog {
    private static final ActionLog INSTANCE = new ActionLog();

    private final ThreadLocal<String> info = new ThreadLocal<>();

    public static ActionLog getInstance() {
        return INSTANCE;
    }

    public void setInfo(String info) {
        this.info.set(info);
    }

    public void debug(String message) {
        log.debug(message);
    }

    public void error(Throwable e, String message) {
        log.error(message, e);
    }

    public void writeActionlog(int status, Exception exception) {
        log.info("info={} status={} exception={}", info.get(), status, String.valueOf(exception));
        // Clearing the description here stops a pooled thread's next request from logging this
        // request's text.
        info.remove();
    }
}
