/*
 * Holds shared date-time format patterns, including a cron-expression layout, as constants.
 */
package com.melvavik.subscribe.bean.config;

public interface TimerSetting {
    String STANDARD_API_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";
    String CRON_DATETIME = "ss mm HH dd MM ? yyyy";
    String MONTH = "yyyy-MM";
    String DATE = "yyyy-MM-dd";
    String MONTH_FIRST = "yyyy-MM-01";
}
