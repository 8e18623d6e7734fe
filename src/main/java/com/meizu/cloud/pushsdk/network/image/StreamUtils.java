package com.meizu.cloud.pushsdk.network.image;

import android.net.TrafficStats;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.network.core.Logger2;
import com.meizu.cloud.pushsdk.network.core.RequestType;
import com.meizu.cloud.pushsdk.network.core.Request2;
import com.meizu.cloud.pushsdk.network.http.Response2;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class StreamUtils
{

    public static void closeResponseBody(Response2 response2, Request2 request2)
    {
        if(request2.getRequestType() != RequestType.NO_BODY && response2 != null && response2.getBody() != null && response2.getBody().getSource() != null)
        {
            try
            {
                response2.getBody().getSource().close();
            }
            catch(Exception exception)
            {
                Logger2.log(XorStringDecoder.decodeString("").intern());
            }
            finally
            {
                if(MinSdkChecker.isSupportNotificationChannel()) {
                    TrafficStats.clearThreadStatsTag();
                }
            }
        }
    }
}
