/*
 * Handles status intents that report an alias subscription result. matches picks them by action
 * and payload. parseIntent builds a SubAliasStatus and stores the alias when its code equals a
 * fixed value. handleStatus forwards the status to the HandlerCallback.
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
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class SubAliasHandler extends BaseIntentHandler {

    public SubAliasHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        // Type value distinct from the sibling status handlers, which return 1024 and 2048.
        return 4096;
    }

    public void dispatchStatus(final SubAliasStatus status, NotificationCallback callback) {
       // The status is forwarded only when both the callback handler and the status are non-null.
       if(getHandler() != null && status != null) getHandler().handleSubAliasStatus(getContext(), status);
    }

    @Override
    public void handleStatus(Object status, NotificationCallback callback) {
        // The cast expects the object produced by parseIntent; any other type throws
        // ClassCastException.
        dispatchStatus(((SubAliasStatus) status), callback);
    }
    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Both comparisons are called on the constant, so a null action or payload gives false
        // rather than an exception.
        return XorStringDecoder._se_v1("").intern().equals(action) && XorStringDecoder._se_v1("").intern().equals(getPayload(intent));
    }

    @Override
    public SubAliasStatus parseIntent(Intent intent) {
        return parseStatus(intent);
    }

    public SubAliasStatus parseStatus(Intent intent) {
        SubAliasStatus subAliasStatus;
        String json = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        // A non-empty JSON string extra takes priority; otherwise the status is read from a
        // Serializable extra.
        if (!TextUtils.isEmpty(json)) {
            subAliasStatus = StatusParser.parseSubAlias(json);
        } else {
            subAliasStatus = (SubAliasStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("").intern());
        }
        String code = subAliasStatus.getCode();
        // Only a code equal to this fixed value stores the alias, and it is stored under this
        // app's own package name.
        if(XorStringDecoder._se_v1("").intern().equals(code)){
            saveAlias(subAliasStatus.getAlias());
        }
        return subAliasStatus;
    }

    private void saveAlias(String alias) {
        PackageUtils.saveSubAlias(getContext(), getContext().getPackageName(), alias);
    }
}
