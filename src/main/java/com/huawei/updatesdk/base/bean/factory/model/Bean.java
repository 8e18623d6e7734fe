/*
 * Mutable response bean. The request code sets the status, the result code and the error fields,
 * and subclasses override fromJson to read the body. toJson walks the fields by reflection, so
 * subclass fields appear in its output without extra code.
 */
package com.huawei.updatesdk.base.bean.factory.model;

import com.huawei.updatesdk.base.framework.request.callback.BaseResponse;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.stringpool.ReflectUtils;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a store request: the HTTP status, the task's result code (0 when the body was read) and, on
 * failure, what went wrong. Subclasses read their fields from the body.
 */
public class Bean implements BaseResponse {
    public enum ErrorType {
        PARSE_FAILED, ILLEGAL_ACCESS, CONNECT_FAILED, INDEX_OUT_OF_BOUNDS, CANCELLED, IO_ERROR, NO_NETWORK,
        EMPTY_RESPONSE
    }

    private int responseCode;

    private int resultCode;

    private ErrorType errorType;

    private String errorMessage;

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Both conditions must hold: status 200 with result code 1, or status 500 with result code 0,
     * count as failures.
     */
    public boolean isResponseSuccess() {
        return responseCode == HttpURLConnection.HTTP_OK && resultCode == 0;
    }

    /**
     * Empty by default, so a plain Bean reads nothing from the body.
     */
    public void fromJson(JSONObject json) throws JSONException {
    }

    /** The bean's fields, by name, that the SDK's field filter lets through. */
    public String toJson() {
        JSONObject json = new JSONObject();
        for (Field field : ReflectUtils.getAllFields(getClass())) {
            try {
                // setAccessible lets private fields be read. A field that still fails is logged
                // and skipped, and the remaining fields are still written.
                field.setAccessible(true);
                // org.json removes a key whose value is null, so null fields are missing from the
                // output rather than written as null.
                json.put(field.getName(), field.get(this));
            } catch (IllegalAccessException | JSONException e) {
                ErrorLogger.logError(getClass().getSimpleName(), field.getName(), e);
            }
        }
        return json.toString();
    }
}
