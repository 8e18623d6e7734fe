/*
 * Fetches a URL asynchronously, retries a failed request after a growing delay, and decrypts a
 * successful body with a Base64 key before passing the text to a listener. The retry counter is
 * one static field shared by every fetch. Each failure raises it and each response sets it back to
 * zero. A caller only calls fetch, because onFailure calls fetch again by itself.
 */
package com.getui.gtc.http;

import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.log.GtcLog;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * HTTP 重试请求
 */
public final class RetryFetcher {
    /**
     * This count is shared by all fetches in progress, so a response to one request also zeroes
     * the count for the others.
     */
    private static int retryCount = 0;

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * 请求数据，解密成功后回调结果
     */
    public static void fetch(final String url, final String key, final ResultListener resultListener) {
        Request.Builder builder = new Request.Builder().url(url).method(XorStringDecoder.decodeString("").intern()).tag(XorStringDecoder.decodeString("").intern());

        Request request = builder.build();

        HttpClientHolder.httpClient.newCall(request).enqueue(new Call.Callback() {
            @Override
            public void onFailure(Call call, Exception e) {
                GtcLog.warn(XorStringDecoder.decodeString("").intern() + call.request().url());
                GtcLog.warn(e);

                // Counts 0, 1 and 2 allow a retry, so at most three retries follow the first
                // attempt. After that the failure is only logged and the listener is never called.
                if (getRetryCount() < 3) {
                    // 重试
                    incrementRetryCount();
                    try {
                        // The count has just been raised, so the waits are 5, 10 and 15 seconds.
                        // An interrupt is swallowed and the retry still runs.
                        Thread.sleep((long) getRetryCount() * 5000);
                    } catch (InterruptedException e1) {
                    }
                    fetch(url, key, resultListener);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The reset happens before decryption, so a body that fails to decrypt still
                // clears the retry count.
                resetRetryCount();

                byte[] encrypted = response.getBody();

                try {
                    // 解密
                    byte[] keyData = Base64.decode(key, Base64.NO_WRAP);

                    SecretKey secretKey = CryptTools.wrapperKey(XorStringDecoder.decodeString("").intern(), keyData);

                    // The IV is a digest of the same key bytes, so both key and IV come from the
                    // one Base64 key.
                    IvParameterSpec ivParameterSpec = new IvParameterSpec(CryptTools.digest(XorStringDecoder.decodeString("").intern(), keyData));

                    byte[] decrypted = CryptTools.decrypt(XorStringDecoder.decodeString("").intern(), secretKey, ivParameterSpec, encrypted);

                    String result = new String(decrypted);
                    GtcLog.debug(XorStringDecoder.decodeString("").intern() + call.request().url() + XorStringDecoder.decodeString("").intern() + result);

                    // When decryption throws, this line is never reached and the error is only
                    // logged.
                    if (resultListener != null) {
                        resultListener.onResult(result);
                    }
                } catch (Throwable throwable) {
                    GtcLog.warn(throwable);
                }
            }
        });
    }

    /**
     * 重试次数计数
     */
    public static int incrementRetryCount() {
        // Returns the value before the increment, for example 2 when the count moves from 2 to 3.
        int i = retryCount;
        retryCount = i + 1;
        return i;
    }

    /**
     * 重置重试次数计数
     */
    public static int resetRetryCount() {
        retryCount = 0;
        return 0;
    }

    /** 结果回调 */
    public interface ResultListener {
        void onResult(String result);
    }
}
