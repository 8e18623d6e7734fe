/*
 * Logs at debug level before and after passing the request on. An IOException is logged as a
 * warning and rethrown unchanged, so the chain still sees the failure. Runtime exceptions pass
 * through without being logged.
 */
package com.getui.gtc.base.http;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

/** Logs each request's URL and its answer's status, or its failure. */
public final class LoggerInterceptor implements Interceptor {

    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The prefix comes from XorStringDecoder and is joined to the URL as text.
        logger.d(XorStringDecoder._se_v1("").intern() + request.url());
        try {
            Response response = chain.proceed(request);
            logger.d(XorStringDecoder._se_v1("").intern() + response.code);
            return response;
        } catch (IOException e) {
            logger.w(e);
            throw e;
        }
    }
}
