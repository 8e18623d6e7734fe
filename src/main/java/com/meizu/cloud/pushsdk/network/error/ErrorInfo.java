/*
 * Collects a failed request's details from one of two sources: an HTTP answer, whose body is read
 * in full as UTF-8 text, or an exception thrown on the way. Fields that the chosen constructor
 * leaves unset stay null. The setters let a caller fill in the code, message and details
 * afterwards.
 */
package com.meizu.cloud.pushsdk.network.error;

import com.meizu.cloud.pushsdk.network.http.NetworkResponse;
import com.meizu.cloud.pushsdk.network.io.BodyReader;

/** What went wrong with a request: a code, a message, and the answer's body or the exception. */
public class ErrorInfo {
    private int code;
    private String message;
    private String details;
    private String errorBody;
    private Exception cause;

    /**
     * Keeps the status code even when the body can't be read; errorBody then stays null and the
     * read exception becomes the cause. A body with no stream yields an empty errorBody, since
     * BodyReader returns no bytes for a null source.
     */
    public ErrorInfo(NetworkResponse response) {
        code = response.getCode();
        try {
            errorBody = new String(BodyReader.create(response.getBody().getSource()).readBytes(), "UTF-8");
        } catch (Exception e) {
            cause = e;
        }
    }

    /**
     * The code stays 0 here, as there is no HTTP answer.
     */
    public ErrorInfo(Exception exception) {
        cause = exception;
        message = exception.getMessage();
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public Exception getCause() {
        return cause;
    }
}
