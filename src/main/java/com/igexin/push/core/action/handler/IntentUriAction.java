/*
 * Turns a push action JSON object into an IntentUriBean holding an intent URI and follow-up action
 * ids, then opens that URI as an activity of the host app. prepareExecuteAction parses the URI and
 * checks that it resolves. If it does not, it dispatches the failure action id and returns stop,
 * so executeAction is meant to run only after a success result. executeAction repeats the parse
 * and check, starts the activity and dispatches the do-action id, or dispatches the failure id on
 * any problem. Both steps use the application context held in PushConfig.
 */
package com.igexin.push.core.action.handler;

import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.config.ConfigConstants;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.core.action.IntentUriBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.util.PushCheck;

import org.json.JSONObject;

public final class IntentUriAction implements PushMessageInterface {
    private static final String LOG_TAG = ConfigConstants.TAG;

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String keyFailedActionId = XorStringDecoder._se_v1("").intern();
        String keyIntentUri = XorStringDecoder._se_v1("").intern();
        String keyActionId = XorStringDecoder._se_v1("").intern();
        String keyDoActionId = XorStringDecoder._se_v1("").intern();
        try {
            // All five decoded keys must be present, even the failure id that is later read with
            // optString; if any one is missing, no bean is built.
            if (!jsonObject.has(keyDoActionId) || !jsonObject.has(keyActionId) || !jsonObject
                    .has(XorStringDecoder._se_v1("").intern()) || !jsonObject.has(keyIntentUri) || !jsonObject.has(keyFailedActionId)) {
                return null;
            }
            String optString = jsonObject.optString(keyIntentUri);
            // optString gives an empty string for an empty value, so an empty URI is rejected here
            // instead of failing later in Intent.parseUri.
            if (TextUtils.isEmpty(optString)) {
                return null;
            }
            IntentUriBean intentUriBean = new IntentUriBean();
            intentUriBean.setType(XorStringDecoder._se_v1("").intern());
            intentUriBean.setActionId(jsonObject.getString(keyActionId));
            intentUriBean.setDoActionId(jsonObject.getString(keyDoActionId));
            intentUriBean.intentUri = optString;
            intentUriBean.failedActionId = jsonObject.optString(keyFailedActionId);
            return intentUriBean;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        IntentUriBean intentUriBean = (IntentUriBean) baseActionBean;
        try {
            // Flag 0 parses the URI with default rules. The package is then pinned to the host app
            // so the intent can only resolve to its own components, and NEW_TASK is required
            // because the start comes from a non-activity context.
            Intent parseUri = Intent.parseUri(intentUriBean.intentUri, 0);
            parseUri.setPackage(PushConfig.context.getPackageName());
            parseUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (PushCheck.isIntentResolvable(parseUri, PushConfig.context)) {
                return ActionPrepareState.success;
            }
            DebugLog.log(LOG_TAG + XorStringDecoder._se_v1("").intern());
            PushCommandDispatcher.getInstance();
            // When the intent does not resolve, the failure id is dispatched under the task's
            // getId(), while the success path in executeAction uses getTaskId().
            PushCommandDispatcher.dispatch(pushTaskBean.getId(), pushTaskBean.getMessageId(), intentUriBean.failedActionId);
            return ActionPrepareState.stop;
        } catch (Throwable e) {
            DebugLog.log(LOG_TAG + XorStringDecoder._se_v1("").intern() + e.toString());
            PushCommandDispatcher.getInstance();
            PushCommandDispatcher.dispatch(pushTaskBean.getId(), pushTaskBean.getMessageId(), intentUriBean.failedActionId);
            return ActionPrepareState.stop;
        }
    }

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        IntentUriBean intentUriBean = (IntentUriBean) baseActionBean;
        try {
            Intent parseUri = Intent.parseUri(intentUriBean.intentUri, 0);
            parseUri.setPackage(PushConfig.context.getPackageName());
            parseUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The check runs again because the intent is rebuilt from the URI string here; nothing
            // is carried over from prepareExecuteAction.
            if (PushCheck.isIntentResolvable(parseUri, PushConfig.context)) {
                PushConfig.context.startActivity(parseUri);
                PushCommandDispatcher.getInstance();
                PushCommandDispatcher.dispatch(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), intentUriBean.getDoActionId());
            } else {
                DebugLog.log(LOG_TAG + XorStringDecoder._se_v1("").intern());
                PushCommandDispatcher.getInstance();
                PushCommandDispatcher.dispatch(pushTaskBean.getId(), pushTaskBean.getMessageId(), intentUriBean.failedActionId);
            }
        } catch (Throwable e) {
            e.getMessage();
            DebugLog.log(LOG_TAG + XorStringDecoder._se_v1("").intern() + e.getMessage());
            PushCommandDispatcher.getInstance();
            PushCommandDispatcher.dispatch(pushTaskBean.getId(), pushTaskBean.getMessageId(), intentUriBean.failedActionId);
        }
        // Returns true on every path, including failures, so the result never tells the caller
        // whether the activity started.
        return true;
    }
}
