/*
 * Handles status intents that report an unregister result. matches selects them by action and
 * payload. parseStatus builds an UnRegisterStatus from JSON or a Serializable extra and, on
 * success, clears this app's stored registration. handleStatus hands the status to the
 * HandlerCallback.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.base.BaseIntentHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class UnRegisterHandler extends BaseIntentHandler {

    public UnRegisterHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        // Type value 1024, distinct from the 2048 and 4096 returned by the tag and alias handlers.
        return 1024;
    }

    public void dispatchStatus(final UnRegisterStatus status, NotificationCallback callback) {
        // The status is forwarded only when a handler is set and the status is non-null.
        if(getHandler() != null && status != null) getHandler().handleUnRegisterStatus(getContext(), status);
    }

    @Override
    public void handleStatus(Object status, NotificationCallback callback) {
        dispatchStatus(((UnRegisterStatus) status), callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Equality is tested on the constants, so a null action or payload simply fails the match.
        return XorStringDecoder._se_v1("").intern().equals(action) && XorStringDecoder._se_v1("").intern().equals(getPayload(intent));
    }

    @Override
    public UnRegisterStatus parseIntent(Intent intent) {
        return parseStatus(intent);
    }

    public UnRegisterStatus parseStatus(Intent intent) {
        UnRegisterStatus status;
        String json = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        // JSON text, when non-empty, takes precedence over the Serializable extra.
        if (!TextUtils.isEmpty(json)) {
            status = StatusParser.parseUnRegister(json);
        } else {
            status = (UnRegisterStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("").intern());
        }
        // Registration data is cleared only after a successful unregister, for this app's own
        // package name; a failed result leaves it in place.
        if(status.isUnRegisterSuccess()){
            PackageUtils.clearRegistration(getContext(),"",getContext().getPackageName());
        }
        return status;
    }
}
