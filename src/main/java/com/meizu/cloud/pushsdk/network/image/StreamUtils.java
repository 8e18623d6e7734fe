/*
 * Closes a response body's source after a request that has a body, logging a close failure instead
 * of throwing, and then clears the thread's traffic stats tag when the platform check allows it.
 */
package com.meizu.cloud.pushsdk.network.image;

import android.net.TrafficStats;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.network.core.NetworkLogger;
import com.meizu.cloud.pushsdk.network.core.RequestType;
import com.meizu.cloud.pushsdk.network.core.NetworkRequest;
import com.meizu.cloud.pushsdk.network.http.NetworkResponse;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class StreamUtils
{

    public static void closeResponseBody(NetworkResponse response, NetworkRequest request)
    {
        // Each link is checked for null, and NO_BODY requests are skipped entirely, including the
        // tag reset.
        if(request.getRequestType() != RequestType.NO_BODY && response != null && response.getBody() != null && response.getBody().getSource() != null)
        {
            try
            {
                response.getBody().getSource().close();
            }
            catch(Exception exception)
            {
                NetworkLogger.log(XorStringDecoder.decodeString("").intern());
            }
            finally
            {
                // The tag is cleared only inside this branch and only when
                // isSupportNotificationChannel returns true.
                if(MinSdkChecker.isSupportNotificationChannel()) {
                    TrafficStats.clearThreadStatsTag();
                }
            }
        }
    }
}
