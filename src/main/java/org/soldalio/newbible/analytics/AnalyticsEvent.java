/*
 * Event kinds for AnalyticsModule.logEvent, which writes each one by its name.
 */
package org.soldalio.newbible.analytics;

public enum AnalyticsEvent {

    SHOW_NOT_USED_NOTIFICATION,

    UPDATE_DB_START,

    UPDATE_DB_COMPLETE,

    UPDATE_DB_ERROR,

    ;
}
