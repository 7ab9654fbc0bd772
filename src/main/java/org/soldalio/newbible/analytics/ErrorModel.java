/*
 * Holds one error report filled through setters, which toString turns into a single log message.
 */
package org.soldalio.newbible.analytics;

import java.util.Arrays;

/**
 * Describes an error for ErrorLogTask.
 */
public class ErrorModel {

    private int sdkInt;
    private String device;
    private String message;
    private StackTraceElement[] stackTrace;

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
    }

    @Override
    public String toString() {
        // For example sdkInt 30, device "dev" and message "boom" give "API 30, dev: boom" followed
        // by the stack trace on the next line. An unset stack trace prints as "null".
        return "API " + sdkInt + ", " + device + ": " + message + "\n" + Arrays.toString(stackTrace);
    }
}
