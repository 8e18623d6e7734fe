/*
 * Implements one push action type that withdraws an earlier message's notification and then moves
 * on to the next action in the chain. parseAction builds a NotifyActionBean only when three
 * required keys are present, and prepareExecuteAction always reports success. executeAction stops
 * the stored task matching the tag, cancels its notification and drops a pending task bound to the
 * message. If nothing was cancelled and cancelAll is set, it clears every notification and asks a
 * supported vendor push client, chosen by brand code, to clear its own. Finally it dispatches the
 * next action id.
 */
package com.igexin.push.core.action.handler;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistSdk;
import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.core.activity.PushTask;
import com.igexin.push.core.activity.PushTaskManager;
import com.igexin.push.core.bean.NotifyActionBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class NotifyActionHandler implements PushMessageInterface {

    /**
     * Built once in the static block as a decoded prefix plus this class's name, and placed at the
     * front of every log line.
     */
    private static final String logTag;

    static {
        StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
        sb.append(NotifyActionHandler.class.getName());
        logTag = sb.toString();
    }

    /**
     * Writes the content to the debug log and records it in the database. Any failure, including
     * one in the database update, is caught and logged, so callers never see an exception.
     */
    private static void logAndSave(final String content) {
        try {
            final StringBuilder logBuilder = new StringBuilder(logTag);
            logBuilder.append(XorStringDecoder._se_v1("").intern());
            logBuilder.append(content);
            DebugLog.write(logBuilder.toString());
            PushCore.Holder.getInstance().database.update(
                    XorStringDecoder._se_v1("").intern(),
                    new String[]{XorStringDecoder._se_v1("").intern()},
                    new String[]{content});
        } catch (final Throwable throwable) {
            final StringBuilder errorBuilder = new StringBuilder(logTag);
            errorBuilder.append(XorStringDecoder._se_v1("").intern());
            errorBuilder.append(throwable.toString());
            DebugLog.write(errorBuilder.toString());
        }
    }

    @Override
    public boolean executeAction(final PushTaskBean taskBean, final BaseActionBean baseActionBean) {
        boolean clearNotification = false;
        final String extra = XorStringDecoder._se_v1("").intern();
        final String tableName = XorStringDecoder._se_v1("").intern();
        // This cast is unchecked and sits outside any try, so a bean of any other type throws
        // ClassCastException here.
        final NotifyActionBean actionBean = (NotifyActionBean) baseActionBean;
        final String msgId = actionBean.tag;
        final Context context = PushConfig.context;
        final String notificationServiceKey = XorStringDecoder._se_v1("").intern();
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationServiceKey);
        // A null or empty tag skips the lookup entirely and goes straight to the cancel-all check.
        if (!TextUtils.isEmpty(msgId)) {
            Cursor cursor = null;
            try {
                // Only the first row of the query is used. With no row, targetTag stays "" and
                // nothing below is stopped or cancelled.
                cursor = PushCore.Holder.getInstance().database.query(tableName, new String[]{extra}, new String[]{msgId}, XorStringDecoder._se_v1("").intern());
                String targetTag = "";
                if (cursor != null && cursor.moveToFirst()) {
                    final String columnName = XorStringDecoder._se_v1("").intern();
                    final String dbValue = cursor.getString(cursor.getColumnIndex(columnName));
                    // The key into the in-memory task map joins the message id and the stored
                    // column value with the dispatcher's separator.
                    targetTag = PushCommandDispatcher.getInstance().joinWithSeparator(msgId, dbValue);
                }
                if (!targetTag.equals("")) {
                    final PushTaskBean stopped = PushConfig.tasks.get(targetTag);
                    if (stopped != null) {
                        // The task is marked stopped before the database update, so it stays
                        // stopped even if that update fails.
                        stopped.setStop(true);
                        try {
                            final StringBuilder updateLog = new StringBuilder(logTag);
                            updateLog.append(XorStringDecoder._se_v1("").intern());
                            updateLog.append(msgId);
                            DebugLog.write(updateLog.toString());
                            PushCore.Holder.getInstance().database.update(tableName, new String[]{extra}, new String[]{msgId});
                        } catch (final Throwable throwable) {
                            final StringBuilder updateError = new StringBuilder(logTag);
                            updateError.append(XorStringDecoder._se_v1("").intern());
                            updateError.append(throwable.toString());
                            DebugLog.write(updateError.toString());
                        }
                        // The task's current action id is compared with a decoded value, and only
                        // a different id goes on to the notification check.
                        final String actionId = String.valueOf(stopped.getPerActionid());
                        if (!actionId.equals(XorStringDecoder._se_v1("").intern())) {
                            final BaseActionBean action = stopped.getBaseAction(actionId);
                            // A notification is cancelled only when that action's type equals the
                            // decoded notification-service key and an id was recorded for this
                            // message. The recorded id is then removed from the map.
                            if (action.getType().equals(notificationServiceKey) && PushConfig.notificationIds.containsKey(msgId)) {
                                final int notificationId = PushConfig.notificationIds.get(msgId);
                                notificationManager.cancel(notificationId);
                                PushConfig.notificationIds.remove(msgId);
                                // Setting this flag skips the cancel-all branch below for this
                                // call.
                                clearNotification = true;
                            }
                        }

                        /* Drop the pending task bound to this message, if any */
                        try {
                            // The task is removed only when a task exists under this fixed id and
                            // its id equals the message id. Any error is ignored.
                            final Long pendingTaskId = Long.valueOf(11111111L);
                            final PushTask task = PushTaskManager.getInstance().getTask(pendingTaskId);
                            if (task != null && task.getId().equals(msgId)) {
                                PushTaskManager.getInstance().removeTask(task);
                            }
                        } catch (final Throwable ignored) {
                        }
                    }
                }
            } catch (final Throwable throwable) {
                // Any failure in the lookup path resets the flag, so cancelAll can still take
                // effect.
                clearNotification = false;
            } finally {
                // The cursor is closed on every path, including when the query itself threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /* Nothing was cancelled for this message: clear all notifications if requested */
        if (!clearNotification && actionBean.cancelAll) {
            // cancelAll clears every notification this app has posted, not only this message's.
            try {
                final StringBuilder cancelLog = new StringBuilder(logTag);
                cancelLog.append(XorStringDecoder._se_v1("").intern());
                DebugLog.write(cancelLog.toString());
                notificationManager.cancelAll();

                final AssistSdk assistSdk = AssistSdk.getInstance();
                final Context ctx = PushConfig.context;
                final AbstractPushManager pushManager = assistSdk.pushManager;
                // Vendor clearing runs only when an assist push manager exists and reports
                // support. Its brand code picks which of two vendor client classes is called.
                if (pushManager != null && pushManager.isSupport()) {
                    final boolean isFirstBrand = assistSdk.pushManager.getBrandCode().equals(XorStringDecoder._se_v1("").intern());
                    final String errorPrefix = XorStringDecoder._se_v1("").intern();
                    final String methodName = XorStringDecoder._se_v1("").intern();
                    if (isFirstBrand) {
                        try {
                            final String registerCommand = MiPushClient.COMMAND_REGISTER;
                            // The method is found by a decoded name and called as a static method
                            // with the context. Any error is logged, and a completion line is
                            // logged either way.
                            MiPushClient.class.getDeclaredMethod(methodName, Context.class).invoke(null, ctx);
                        } catch (final Throwable inner) {
                            DebugLog.write(new StringBuilder(errorPrefix).append(inner.toString()).toString());
                        }
                        DebugLog.write(XorStringDecoder._se_v1("").intern());
                    } else if (assistSdk.pushManager.getBrandCode().equals(
                            XorStringDecoder._se_v1("").intern())) {
                        try {
                            // The same static reflective call is made on the other vendor's client
                            // class, with the same error handling.
                            PushManager.class.getDeclaredMethod(methodName, Context.class).invoke(null, ctx);
                        } catch (final Throwable inner) {
                            DebugLog.write(new StringBuilder(errorPrefix).append(inner.toString()).toString());
                        }
                        DebugLog.write(XorStringDecoder._se_v1("").intern());
                    }
                }
            } catch (final Throwable ignored) {
            }
        }

        // The chain continues with the bean's doActionId whenever it is non-empty, whether or not
        // anything was cancelled. parseAction fills it with getString, which yields a non-null
        // string.
        final String doActionId = baseActionBean.getDoActionId();
        final String empty = "";
        if (!doActionId.equals(empty)) {
            final PushCommandDispatcher dispatcher = PushCommandDispatcher.getInstance();
            dispatcher.dispatchMessage(taskBean.getTaskId(), taskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public BaseActionBean parseAction(final JSONObject jsonObject) {
        // All three keys must be present, or null is returned. Any parsing exception is also
        // swallowed and turned into null.
        final String tagKey = XorStringDecoder._se_v1("").intern();
        final String actionKey = XorStringDecoder._se_v1("").intern();
        final String doActionKey = XorStringDecoder._se_v1("").intern();

        try {
            if (jsonObject.has(doActionKey) && jsonObject.has(actionKey) && jsonObject.has(tagKey)) {
                final NotifyActionBean actionBean = new NotifyActionBean();
                final String defaultValue = XorStringDecoder._se_v1("").intern();
                // The bean's type is always set to this decoded constant, whatever the JSON holds.
                actionBean.setType(defaultValue);
                final String currentActionId = jsonObject.getString(actionKey);
                actionBean.setActionId(currentActionId);
                final String doActionId = jsonObject.getString(doActionKey);
                actionBean.setDoActionId(doActionId);
                final String tag = jsonObject.getString(tagKey);
                actionBean.tag = tag;
                final String cancelKey = XorStringDecoder._se_v1("").intern();
                // optBoolean yields false when the key is missing or cannot be read as a boolean,
                // so cancelAll is off unless the JSON sets it.
                actionBean.cancelAll = jsonObject.optBoolean(cancelKey);
                return actionBean;
            }
        } catch (final Exception ignored) {
        }
        return null;
    }

    @Override
    public ActionPrepareState prepareExecuteAction(final PushTaskBean taskBean,
                                                   final BaseActionBean baseActionBean) {
        // No precondition is checked, so every action of this type is treated as ready to run at
        // once.
        return ActionPrepareState.success;
    }
}
