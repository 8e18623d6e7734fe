package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Stand-in for the HMS network-common SDK's ExceptionCode: one error code per kind of network failure.
 */
public class ExceptionCode {
    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return 10001;
        }
        if (e instanceof UnknownHostException) {
            return 10002;
        }
        if (e instanceof ConnectException) {
            return 10003;
        }
        if (e instanceof SSLException) {
            return 10004;
        }
        return e instanceof IOException ? 10005 : 10000;
    }
}
