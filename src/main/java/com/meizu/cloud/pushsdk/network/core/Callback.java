/*
 * Holds either a result or an ErrorInfo, created by the success and failure factories.
 */
package com.meizu.cloud.pushsdk.network.core;

import com.meizu.cloud.pushsdk.network.error.ErrorInfo;

/** The outcome of a request: its result, or what went wrong. */
public class Callback<T> {
    private final T result;
    private final ErrorInfo error;

    protected Callback(T result, ErrorInfo error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Callback<T> success(T result) {
        return new Callback<>(result, null);
    }

    public static <T> Callback<T> failure(ErrorInfo error) {
        return new Callback<>(null, error);
    }

    /**
     * Success depends only on the error being null, so success(null) counts as success with a null
     * result.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public ErrorInfo getError() {
        return error;
    }
}
