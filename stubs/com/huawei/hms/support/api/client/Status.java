package com.huawei.hms.support.api.client;

/** Stand-in for the HMS API status: a code and its message. */
public class Status {
    public final int statusCode;

    public final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
