/*
 * Turns one HTTP reply, or the exception that replaced it, into a parsed result with status,
 * content, error details and cache timings. The reply constructor parses headers first and the
 * body second. A 200 reply gets an absolute expire time from its headers, and a 503 reply gets a
 * ttl. Only a 200 body is parsed as JSON, into a result code plus either content or error fields.
 * The exception constructor skips all parsing, so that response keeps result code 2, error code
 * 9001, null content and zero ttl. The other setters and getters carry request bookkeeping such as
 * url, index and timings, which the caller fills in.
 */
package com.huawei.hms.framework.network.grs.query;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponse implements com.huawei.hms.framework.network.grs.c.EngineResponse {
    private long createTime;
    private int errorCode;
    private String errorDesc;
    private String extra;
    /**
     * Absolute expiry as a decimal string of epoch milliseconds; stays empty unless the status is
     * 200 and headers are present.
     */
    private String expireTime;
    private int httpStatus;

    private Exception exception;
    private String content;
    /**
     * Milliseconds, set only for a 503 reply with headers; zero otherwise.
     */
    private long ttl;
    private String url;
    /**
     * After parsing it ends as 1 or 0 when content was found, and 2 for every failure.
     */
    private int resultCode;
    private long timestamp;

    private long updateTime;

    private byte[] rawBody;
    private int retryAfter;

    private int index;

    private long startTime;

    private long endTime;

    private Map<String, List<String>> headers;
    private static final String TAG = "";

    /**
     * Defaults are set before process() because parsing only overwrites fields on the paths it
     * reaches. Example: a 404 reply skips header parsing and leaves expireTime empty and ttl zero.
     */
    public GrsResponse(int httpStatus, Map<String, List<String>> headers, byte[] rawBody, long timestamp) {
        errorCode = 9001;
        this.errorDesc = "";
        this.extra = "";
        this.expireTime = "";
        this.ttl = 0L;
        this.httpStatus = httpStatus;
        this.headers = headers;
        this.rawBody = ByteBuffer.wrap(rawBody).array();
        this.timestamp = timestamp;
        this.resultCode = 2;
        process();
    }

    /**
     * No reply arrived, so nothing is parsed. httpStatus 0 makes both isSuccess and
     * isServiceUnavailable false.
     */
    public GrsResponse(Exception exception, long timestamp) {
        errorCode = 9001;
        this.errorDesc = "";
        this.extra = "";
        this.expireTime = "";
        this.ttl = 0L;
        this.httpStatus = 0;
        this.exception = exception;
        this.timestamp = timestamp;
        this.resultCode = 2;
    }

    /**
     * Computes expiry in seconds from the header under cacheControlString when that key exists,
     * otherwise from parseTimeWithDateString. It then clamps the value, converts it to
     * milliseconds and adds the current clock.
     */
    private void parseExpireTime(Map<String, String> headersMap) {
        long expireTs = 0L;
        // With no headers, expireTime keeps its empty default instead of the one-day fallback.
        if (headersMap == null || headersMap.size() <= 0) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern());
            return;
        }

        String cacheControlString = XorStringDecoder._se_v1("").intern() ;
        if (headersMap.containsKey(cacheControlString)) {
            String cacheControl = headersMap.get(cacheControlString);
            if (!TextUtils.isEmpty(cacheControl)) {
                String maxAgeString = XorStringDecoder._se_v1("").intern() ;
                if (cacheControl.contains(maxAgeString)) {
                    // the number follows 8 characters after the start of the directive
                    int startIndex = cacheControl.indexOf(maxAgeString) + 8;
                    try {
                        // Everything from startIndex to the end must parse as a long. Any other
                        // trailing text fails here and leaves expireTs at 0, which the clamp below
                        // replaces.
                        expireTs = Long.parseLong(cacheControl.substring(startIndex));
                        Logger.v(TAG, XorStringDecoder._se_v1("").intern(), expireTs);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e);
                    }
                }
            }
        } else {
            expireTs = parseTimeWithDateString(headersMap);
        }
        // Values are seconds here. Zero, negative, unparsed or above 2592000 fall back to 86400.
        // Example: a parsed 3600 stays 3600, becomes 3,600,000 ms, and is added to
        // System.currentTimeMillis().
        if (expireTs <= 0 || expireTs > 2592000L) {
            expireTs = 86400L;
        }

        expireTs *= 1000;
        Logger.v(TAG, XorStringDecoder._se_v1("").intern(), expireTs);

        setExpireTime(String.valueOf(expireTs + System.currentTimeMillis()));
    }

    /**
     * Returns the seconds between the date under dateString and the time under serverTime. The
     * device clock is used when that second value is absent or empty. A missing first header or
     * any parse failure gives 0. Example: values 120 s apart give 120.
     */
    private long parseTimeWithDateString(Map<String, String> headersMap) {
        long expireTs;
        String dateString = XorStringDecoder._se_v1("").intern() ;
        if (headersMap.containsKey(dateString)) {
            String dateValue = headersMap.get(dateString);
            Logger.v(TAG, XorStringDecoder._se_v1("").intern(), dateValue);
            // Locale.ROOT keeps parsing independent of the device locale.
            SimpleDateFormat format = new SimpleDateFormat(
                    XorStringDecoder._se_v1("").intern(),
                    Locale.ROOT);


            String serverTimeString = null;
            String serverTime = XorStringDecoder._se_v1("").intern() ;
            if (headersMap.containsKey(serverTime)) {
                serverTimeString = headersMap.get(serverTime);
            }

            try {
                Date expire = format.parse(dateValue);
                Date request = TextUtils.isEmpty(serverTimeString) ? new Date() : format.parse(serverTimeString);
                expireTs = (expire.getTime() - request.getTime()) / 1000L;
            } catch (ParseException e) {
                Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e);
                expireTs = 0L;
            }
        } else {
            expireTs = 0L;
            Logger.i(TAG, XorStringDecoder._se_v1("").intern());
        }
        return expireTs;
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Reads whole seconds from the header under ttlKey and stores them as milliseconds. A missing,
     * empty or non-numeric value gives 0. Example: 30 becomes 30000. An empty map returns early
     * and ttl stays 0.
     */
    private void parseTtl(Map<String, String> headersMap) {
        if (headersMap == null || headersMap.size() <= 0) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern());
            return;
        }
        long ttlTs = 0;
        String ttlKey = XorStringDecoder._se_v1("").intern() ;

        if (headersMap.containsKey(ttlKey)) {
            String ttlString = headersMap.get(ttlKey);
            if (!TextUtils.isEmpty(ttlString)) {
                try {
                    ttlTs = Long.parseLong(ttlString);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e);
                }
            }
        }

        ttlTs *= 1000L;
        Logger.v(TAG, XorStringDecoder._se_v1("").intern(), ttlTs);

        setTtl(ttlTs);
    }

    private void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private void setTtl(long ttl) {
        this.ttl = ttl;
    }

    private void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private void setContent(String content) {
        this.content = content;
    }

    /**
     * Only a 200 body is read. The result comes from the retcode key, else the ses key, else it
     * stays -1. Result 1, or result 0 when the text contains the sdkRespString key, copies that
     * nested object into content, and only the 0 case also records extra. Every other outcome
     * forces result code 2 and takes errorCode and errorDesc from the body, defaulting to 9001 and
     * empty.
     */
    private void parseBody() {
        int result = -1;
        String ses = XorStringDecoder._se_v1("").intern() ;
        String ext = XorStringDecoder._se_v1("").intern() ;
        String err = XorStringDecoder._se_v1("").intern() ;
        String errCode = XorStringDecoder._se_v1("").intern() ;
        String retcode=XorStringDecoder._se_v1("").intern() ;
        if(!isSuccess()){  //httpStatus !=200
            Logger.i(TAG, XorStringDecoder._se_v1("").intern());
            setResultCode(2);
            return;
        }

        try {
            String bodyString = StringUtils.byte2Str(rawBody);
            JSONObject rspObj = new JSONObject(bodyString);
            if (rspObj.has(retcode)) {
                result = rspObj.getInt(retcode);
            } else if (rspObj.has(ses)) {
                result = rspObj.getInt(ses);
                retcode = ses;
            } else {
                Logger.e(TAG, XorStringDecoder._se_v1("").intern());
            }

            // Stored before branching, so the content cases keep 1 or 0 while the else branch
            // overwrites it with 2.
            setResultCode(result);

            String sdkRespString = XorStringDecoder._se_v1("").intern() ;
            // a result of 0 still counts when the body carries the payload
            boolean flag = false;
            if (result == 0) {
                // The test is on the raw text. If the nested object is then missing, getJSONObject
                // throws and the catch sets result code 2.
                if (bodyString.contains(sdkRespString)) {
                    flag = true;
                }
            }
            if (result == 1 || flag) {
                setContent(rspObj.getJSONObject(sdkRespString).toString());
                if (flag) {
                    setExtra(rspObj.has(ext) ? rspObj.getString(ext) : "");
                }
            } else {
                setResultCode(2);
                setErrorCode(rspObj.has(errCode) ? rspObj.getInt(errCode) : 9001);
                setErrorDesc(rspObj.has(err) ? rspObj.getString(err) : "");
            }
        } catch (JSONException e) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e);
            setResultCode(2);
        }
    }

    /**
     * Headers matter only for 200 and 503. These statuses exclude each other, so at most one of
     * the two parsers runs.
     */
    private void parseHeaders() {
        if (!isSuccess() && !isServiceUnavailable()) {
            return;
        }
        Map<String, String> headersMap = flattenHeaders();
        if (isSuccess()) {
            parseExpireTime(headersMap);
        }
        if (isServiceUnavailable()) {
            parseTtl(headersMap);
        }
    }

    /**
     * Keeps only the first value of each header name, keyed exactly as received. HashMap lookups
     * with the decoded keys are therefore case-sensitive. Returns an empty map when there are no
     * headers.
     */
    private Map<String, String> flattenHeaders() {
        Map<String, String> flatHeaders = new HashMap<>(16);
        if (headers == null || headers.size() <= 0) {
            Logger.v(TAG, XorStringDecoder._se_v1("").intern());
            return flatHeaders;
        }
        Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator.next();
            flatHeaders.put(entry.getKey(), entry.getValue().get(0));
        }
        return flatHeaders;
    }

    /**
     * Headers are parsed first, so a 200 reply gets its expire time even if parseBody later
     * downgrades the result code to 2.
     */
    private void process() {
        parseHeaders();
        parseBody();
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setRetryAfter(int retryAfter) {
        this.retryAfter = retryAfter;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getErrorCode() {
        return errorCode;
    }


    public Exception getException() {
        return exception;
    }

    public Exception getErrorException() {
        return exception;
    }

    public int getStatusCode() {
        return httpStatus;
    }

    /**
     * Returns the body's error description, not an HTTP reason phrase; it is empty unless
     * parseBody took its failure branch.
     */
    public String getStatusDescription() {
        return errorDesc;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public long getTtl() {
        return ttl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Exact match on 503; other 5xx codes give false, so parseTtl does not run for them.
     */
    public boolean isServiceUnavailable() {
        return httpStatus == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    /**
     * Only exactly 200 counts. Other 2xx codes such as 204 are treated as failures by parseHeaders
     * and parseBody.
     */
    public boolean isSuccess() {
        return httpStatus == HttpURLConnection.HTTP_OK;
    }
}
