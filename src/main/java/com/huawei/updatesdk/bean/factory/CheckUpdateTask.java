/*
 * Runs one update-check HTTP request on an AsyncTask worker thread, retries it when needed, and
 * hands the resulting Bean to an UpdateListener. executeOn starts the task. doInBackground
 * registers it with TaskManager and runs executeWithRetry, which calls doRequest until shouldRetry
 * declines, stores the outcome in lastResult and reports it through onResult. onPostExecute then
 * unregisters the task and passes lastResult to onResultDelivered. doRequest turns each outcome
 * into a numeric result code plus an ErrorType, and shouldRetry decides only on that code.
 * retryCount and lastResult belong to one task instance, which AsyncTask allows to execute only
 * once.
 */
package com.huawei.updatesdk.bean.factory;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.base.framework.context.ContextHolder;
import com.huawei.updatesdk.base.bean.factory.model.Bean;
import com.huawei.updatesdk.base.bean.factory.model.UpdateListener;
import com.huawei.updatesdk.base.bean.factory.model.UpdateRequest;
import com.huawei.updatesdk.log.UpdateLogger;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.net.HttpRequestClient;
import com.huawei.updatesdk.stringpool.StringUtils;
import com.huawei.updatesdk.base.common.util.network.NetworkUtils;
import com.huawei.updatesdk.task.AppInfoProvider;
import com.huawei.updatesdk.task.TaskManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<UpdateRequest, Void, Bean>
{
    /**
     * Holds the client of the attempt in progress so cancelConnection can reach it; each doRequest
     * that gets past the network check replaces it.
     */
    private HttpRequestClient connection = null;
    /**
     * Final outcome of executeWithRetry; onPostExecute delivers this value instead of its own
     * argument.
     */
    private Bean lastResult = null;
    private UpdateListener listener;
    /**
     * Counts retryable failures; shouldRetry raises it only for result codes 1 and 2, and the log
     * messages include it.
     */
    private int retryCount = 0;
    public UpdateRequest request;

    public CheckUpdateTask(UpdateRequest paramUpdateRequest, UpdateListener paramUpdateListener)
    {
        this.request = paramUpdateRequest;
        this.listener = paramUpdateListener;
    }

    /**
     * Does nothing for a null bean, which happens when BeanFactory.create threw; doRequest then
     * substitutes its own failure bean.
     */
    private void applyError(Bean paramBean, int paramInt, Bean.ErrorType paramErrorType, Throwable paramThrowable)
    {
        if (paramBean != null)
        {
            paramBean.setResultCode(paramInt);
            paramBean.setErrorType(paramErrorType);
            paramBean.setErrorMessage(paramThrowable.toString());
        }
    }

    private void deliverLastResult()
    {
        deliverResult(this.lastResult);
    }

    /**
     * Returns without a callback when the task is cancelled or has no listener; otherwise a null
     * bean is replaced, so the listener never receives null.
     */
    private void deliverResult(Bean paramBean)
    {
        String decodeString = XorStringDecoder.decodeString("").intern();
        if ((isCancelled()) || (this.listener == null))
            return;
        if (paramBean == null)
        {
            String str = XorStringDecoder.decodeString("").intern();
            ErrorLogger.logInfo(str, XorStringDecoder.decodeString("").intern());
            try
            {
                // If creating the URL's bean type throws, paramBean stays null and the plain Bean
                // branch below is taken.
                paramBean = BeanFactory.create(this.request.getUrl());
            }
            catch (InstantiationException | IllegalAccessException localException)
            {
                ErrorLogger.logError(str, decodeString + this.request.getUrl(), localException);
            }
            // No result was produced: deliver a fallback bean marked as failed
            Bean.ErrorType localErrorType;
            if (paramBean == null)
            {
                paramBean = new Bean();
                localErrorType = Bean.ErrorType.PARSE_FAILED;
            }
            else
            {
                localErrorType = Bean.ErrorType.ILLEGAL_ACCESS;
            }
            paramBean.setErrorType(localErrorType);
            paramBean.setResultCode(1);
        }
        this.listener.onResultDelivered(this.request, paramBean);
    }

    // Results with code 1 or 2 are retried, at most three times
    private boolean shouldRetry(Bean paramBean)
    {
        if (isCancelled())
            return false;
        if ((paramBean.getResultCode() != 1) && (paramBean.getResultCode() != 2))
            return false;
        // Post-increment: the check sees the count before this failure, so values 0, 1 and 2 allow
        // a retry and 3 stops it. That means four requests at most, after which retryCount is 4.
        int i = this.retryCount++;
        String str1 = XorStringDecoder.decodeString("").intern();
        String str2 = XorStringDecoder.decodeString("").intern();
        if (i >= 3)
        {
            ErrorLogger.logError(str1, XorStringDecoder.decodeString("").intern() + this.retryCount + str2 + paramBean.getResultCode());
            return false;
        }
        ErrorLogger.logError(str1, XorStringDecoder.decodeString("").intern() + this.retryCount + str2 + paramBean.getResultCode());
        return true;
    }

    /**
     * Result codes 1 and 2 lead to a retry; 0 (interrupted), 5 and 6 end the loop at once.
     */
    private void handleException(Bean paramBean, Throwable paramThrowable, String paramString)
    {
        boolean bool = paramThrowable instanceof ConnectException;
        int i = 1;
        if (bool)
        {
            applyError(paramBean, i, Bean.ErrorType.CONNECT_FAILED, paramThrowable);
        }
        else if ((paramThrowable instanceof SocketTimeoutException) || (paramThrowable instanceof ConnectTimeoutException))
        {
            i = 2;
            applyError(paramBean, i, Bean.ErrorType.CONNECT_FAILED, paramThrowable);
        }
        else if ((paramThrowable instanceof IllegalArgumentException))
        {
            i = 5;
            applyError(paramBean, i, Bean.ErrorType.PARSE_FAILED, paramThrowable);
        }
        else if ((paramThrowable instanceof IllegalAccessException))
        {
            applyError(paramBean, i, Bean.ErrorType.ILLEGAL_ACCESS, paramThrowable);
        }
        else if ((paramThrowable instanceof ArrayIndexOutOfBoundsException))
        {
            i = 6;
            applyError(paramBean, i, Bean.ErrorType.INDEX_OUT_OF_BOUNDS, paramThrowable);
        }
        else if (((paramThrowable instanceof InterruptedException)) || ((paramThrowable instanceof InterruptedIOException)))
        {
            applyError(paramBean, 0, Bean.ErrorType.CANCELLED, paramThrowable);
            UpdateLogger.logError(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
        }
        else if (!(paramThrowable instanceof IOException))
        {
            if (paramBean != null)
                paramBean.setErrorMessage(paramThrowable.toString());
        }
        else
        {
            applyError(paramBean, i, Bean.ErrorType.IO_ERROR, paramThrowable);
        }
        logException(paramString, paramThrowable);
    }

    /**
     * A body is invalid if it is empty or fails StringUtils.hasPrefixAndSuffix; doRequest gives it
     * code 1, which is retried.
     */
    private boolean isResponseInvalid(String paramString)
    {
        return (TextUtils.isEmpty(paramString)) || (!StringUtils.hasPrefixAndSuffix(paramString));
    }

    /**
     * Builds one message from the exception class name, paramString (the server address, null if
     * the failure came before it was read), the URL and the retry count, then sends it to both
     * loggers.
     */
    private void logException(String paramString, Throwable paramThrowable)
    {
        String str1 = XorStringDecoder.decodeString("").intern();
        String str2 = XorStringDecoder.decodeString("").intern();
        String str3 = paramThrowable.getClass().getName();
        String str4 = XorStringDecoder.decodeString("").intern();
        String str5 = XorStringDecoder.decodeString("").intern();
        String str6 = this.request.getUrl();
        String str7 = XorStringDecoder.decodeString("").intern() + this.retryCount;
        String str8 = str1 + str2 + str3 + str4 + paramString + str5 + str6 + str7;
        String str9 = XorStringDecoder.decodeString("").intern();
        ErrorLogger.logError(str9, str8, paramThrowable);
        UpdateLogger.logError(str9, XorStringDecoder.decodeString("").intern() + str8);
    }

    private void logResponse(String paramString)
    {
        boolean bool = TextUtils.isEmpty(paramString);
        UpdateLogger.logError(XorStringDecoder.decodeString("").intern(),
                bool
                ? XorStringDecoder.decodeString("").intern()
                : XorStringDecoder.decodeString("").intern());
    }

    /**
     * On success the code becomes 0. On a JSON error the same bean comes back with its result code
     * unchanged, so whether a retry follows depends on that earlier value.
     */
    private Bean parseResponse(String paramString, Bean paramBean)
    {
        try
        {
            paramBean.fromJson(new JSONObject(paramString));
            paramBean.setResultCode(0);
            return paramBean;
        }
        catch (Exception localException)
        {
            ErrorLogger.logError(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern(), localException);
        }
        return paramBean;
    }

    /**
     * The varargs are ignored and this.request is used. onResult fires here on the worker thread,
     * before onPostExecute delivers the same bean again.
     */
    @Override
    public Bean doInBackground(UpdateRequest... paramArrayOfUpdateRequest)
    {
        String str = XorStringDecoder.decodeString("").intern() + this.request.getUrl();
        ErrorLogger.logError(XorStringDecoder.decodeString("").intern(), str);
        TaskManager.trackTask(this);
        Bean localBean = executeWithRetry();
        if (this.listener != null)
            this.listener.onResult(this.request, localBean);
        return localBean;
    }

    /**
     * Makes one attempt and always returns a non-null bean. Codes: 3 when there is no network, 0
     * after a 5xx or a successful parse, 1 for an invalid body, the handleException codes after a
     * throwable, and 5 when no bean could be created.
     */
    public Bean doRequest()
    {
        String str1 = XorStringDecoder.decodeString("").intern();
        String str2 = XorStringDecoder.decodeString("").intern();
        String str3 = XorStringDecoder.decodeString("").intern();
        String serverAddress = null;
        Bean localBean = null;
        try
        {
            localBean = BeanFactory.create(this.request.getUrl());
            // No request is sent when offline; code 3 is not retried.
            if (!NetworkUtils.isNetworkAvailable(ContextHolder.getInstance().getContext()))
            {
                localBean.setResultCode(3);
                localBean.setErrorType(Bean.ErrorType.NO_NETWORK);
            }
            else
            {
                String payload = this.request.getPayload();
                serverAddress = this.request.getServerAddress();
                ErrorLogger.logError(str3, XorStringDecoder.decodeString("").intern() + this.request.getUrl() + str2 + serverAddress + str1 + payload);
                // Stored in the field before the blocking post so cancelConnection can abort the
                // call while it runs.
                HttpRequestClient localHttpRequestClient = this.connection = new HttpRequestClient();
                String str6 = XorStringDecoder.decodeString("").intern();
                HttpRequestClient.HttpResponse localHttpResponse = localHttpRequestClient.post(serverAddress, payload, str6, getStoredValue(), ContextHolder.getInstance().getContext());
                String responseBody = localHttpResponse.getBody();
                localBean.setResponseCode(localHttpResponse.getStatusCode());
                UpdateLogger.logInfo(str3, XorStringDecoder.decodeString("").intern() + localBean.getResponseCode());
                // Server errors (5xx) are returned as they are, without retry
                if (localHttpResponse.getStatusCode() / 100 == 5)
                {
                    localBean.setResultCode(0);
                    return localBean;
                }
                if (isResponseInvalid(responseBody))
                {
                    localBean.setResultCode(1);
                    localBean.setErrorType(Bean.ErrorType.EMPTY_RESPONSE);
                    logResponse(responseBody);
                }
                else
                {
                    localBean = parseResponse(responseBody, localBean);
                    ErrorLogger.logError(str3, XorStringDecoder.decodeString("").intern() + this.request.getUrl() + str2 + serverAddress + str1 + payload + XorStringDecoder.decodeString("").intern() + localBean.toJson());
                }
            }
        }
        catch (Throwable localThrowable)
        {
            handleException(localBean, localThrowable, serverAddress);
        }
        // The bean is null here only if BeanFactory.create threw; code 5 makes shouldRetry stop
        // the loop.
        if (localBean == null)
        {
            localBean = new Bean();
            localBean.setResultCode(5);
            localBean.setErrorType(Bean.ErrorType.PARSE_FAILED);
        }
        return localBean;
    }

    /**
     * Runs on the main thread after doInBackground, so lastResult is already set.
     */
    @Override
    public void onPostExecute(Bean paramBean)
    {
        String str = XorStringDecoder.decodeString("").intern() + this.request.getUrl();
        ErrorLogger.logError(XorStringDecoder.decodeString("").intern(), str);
        TaskManager.getRunningTasks().remove(this);
        deliverLastResult();
    }

    /**
     * Wraps this.request in a one-element array only to satisfy executeOnExecutor; doInBackground
     * reads the field anyway.
     */
    public final void executeOn(Executor paramExecutor)
    {
        UpdateRequest[] arrayOfUpdateRequest = new UpdateRequest[1];
        arrayOfUpdateRequest[0] = this.request;
        executeOnExecutor(paramExecutor, arrayOfUpdateRequest);
    }

    /**
     * Example: two timeouts and then a good response. Attempt 1 gets code 2, so shouldRetry sees 0
     * and sets retryCount to 1; attempt 2 moves it to 2; attempt 3 parses with code 0, and the
     * loop ends with retryCount still 2.
     */
    public final Bean executeWithRetry()
    {
        Bean result = null;
        do
        {
            // This log line is written only before a retry, showing the previous result code and
            // the retry count.
            if ((this.retryCount > 0) && (result != null))
            {
                String str1 = XorStringDecoder.decodeString("").intern();
                int i = result.getResultCode();
                String str2 = str1 + i + XorStringDecoder.decodeString("").intern() + this.retryCount;
                String str3 = XorStringDecoder.decodeString("").intern();
                ErrorLogger.logError(str3, str2);
            }
            result = doRequest();
        }
        while (shouldRetry(result));
        this.lastResult = result;
        return result;
    }

    /**
     * Does nothing if no attempt has created a client. Clearing the field keeps a second call from
     * cancelling the same client again.
     */
    public void cancelConnection()
    {
        if (this.connection != null)
        {
            this.connection.cancel();
            this.connection = null;
        }
    }

    /**
     * Falls back to a fixed default when AppInfoProvider returns null or empty; doRequest passes
     * the result as the fourth argument of HttpRequestClient.post.
     */
    private String getStoredValue()
    {
        String str = AppInfoProvider.getAppInfo();
        return TextUtils.isEmpty(str)
                ? XorStringDecoder.decodeString("").intern() : str;
    }
}
