/*
 * Handles status intents that report a tag subscription result, in the same way as the alias
 * handler. Parsing has no side effect here: the status is only built and later passed to the
 * callback's handleSubTagsStatus.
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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

public class SubTagsHandler extends BaseIntentHandler {

    public SubTagsHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        // Type value 2048, distinct from the 1024 and 4096 returned by the unregister and alias
        // handlers.
        return 2048;
    }

    public void dispatchStatus(final SubTagsStatus subTagsStatus, NotificationCallback callback) {
        // Nothing is forwarded when the handler or the status is null.
        if(getHandler() != null && subTagsStatus != null) getHandler().handleSubTagsStatus(getContext(), subTagsStatus);
    }

    @Override
    public void handleStatus(Object status, NotificationCallback callback) {
        // The cast expects the SubTagsStatus produced by parseIntent.
        dispatchStatus(((SubTagsStatus) status), callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // A null action or payload gives false, because equals is called on the constant strings.
        return XorStringDecoder._se_v1("").intern().equals(action) && XorStringDecoder._se_v1("").intern().equals(getPayload(intent));
    }

    @Override
    public SubTagsStatus parseIntent(Intent intent) {
        return parseStatus(intent);
    }

    public SubTagsStatus parseStatus(Intent intent) {
        String json = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        // An empty or missing JSON extra falls back to the Serializable extra, which may itself be
        // null and is returned as it is.
        if (!TextUtils.isEmpty(json)) {
            return StatusParser.parseSubTags(json);
        } else {
            return (SubTagsStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("").intern());
        }
    }
}
