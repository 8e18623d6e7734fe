/*
 * Handles a notification-click command. It converts the command's item into a
 * UPSNotificationMessage and goes on only when the command's content equals this app's package
 * name. In that case it cancels the app's notifications, sends a report command through
 * PushClient, and acts on the message's skip type. Type 1 reopens the app through
 * LaunchAppRunnable, 2 opens a URI, 3 does nothing more, and 4 starts an intent parsed from
 * intent-URI text, limited to this package. The message then goes to the callback through a
 * MessageCallbackTask posted to TaskManager, unless a branch returned early.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskManager;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.NotifyConverter;

import java.util.HashMap;
import java.util.Map;

final class NotifySkipHandler extends BasePushTask {
    public NotifySkipHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    // Gives helper tasks access to the handler's context.
    public static Context getHandlerContext(NotifySkipHandler notifySkipHandler) {
        return notifySkipHandler.context;
    }

    /**
     * Static entry point that LaunchAppRunnable uses to add extras. Entries of the raw map are
     * read as Strings, so non-String keys or values fail with ClassCastException.
     */
    public static Intent appendParams(Intent intent, Map map) {
        return putParams(intent, map);
    }

    /**
     * Skips a null map, null entries and null keys. Null values are still stored. Keys already
     * present on the intent are overwritten. Returns the same intent.
     */
    private static Intent putParams(Intent intent, Map<String, String> map) {
        if (!(map == null || map.entrySet() == null)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!(entry == null || entry.getKey() == null)) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }

    /**
     * The callback runs later on TaskManager, not inside this call.
     */
    private void postMessageCallback(UPSNotificationMessage uPSNotificationMessage) {
        TaskManager.post(new MessageCallbackTask(this, uPSNotificationMessage));
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        NotificationMessageCommand notificationMessageCommand = (NotificationMessageCommand) pushCommand;
        InsideNotificationItem item = notificationMessageCommand.getItem();
        String tag = XorStringDecoder.decode("").intern();
        // With no item, nothing is cancelled, reported or opened.
        if (item == null) {
            LogUtil.debug(tag, XorStringDecoder.decode("").intern());
            return;
        }
        UPSNotificationMessage message = NotifyConverter.convert(item);
        String content = notificationMessageCommand.getContent();
        // The content must name this package. Otherwise only the error at the end is logged, with
        // the message and the false flag.
        boolean equals = this.context.getPackageName().equals(content);
        if (equals) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (equals) {
            // The report carries the message id, this package name and, when ContextUtil finds a
            // non-empty value, one more entry. Keys with empty values are left out.
            MapCommand mapCommand = new MapCommand(1030L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
            hashMap.put(XorStringDecoder.decode("").intern(), String.valueOf(notificationMessageCommand.getMsgId()));
            hashMap.put(XorStringDecoder.decode("").intern(), this.context.getPackageName());
            String packageValue = ContextUtil.readPackageValue(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(packageValue)) {
                hashMap.put(XorStringDecoder.decode("").intern(), packageValue);
            }
            mapCommand.setExtras(hashMap);
            PushClient.getInstance().sendCommand(mapCommand);
            LogUtil.debug(tag, XorStringDecoder.decode("").intern() + message.getSkipType() + XorStringDecoder.decode("").intern());
            Uri parse;
            Intent intent;
            switch (message.getSkipType()) {
                case 1:
                    // The callback is posted right after the thread starts, without waiting for
                    // the activity to open.
                    new Thread(new LaunchAppRunnable(this, this.context, message.getParams())).start();
                    break;
                case 2:
                    boolean startsWith;
                    content = message.getSkipContent();
                    // The skip content must start with one of two prefixes. If it doesn't, only an
                    // error is logged, but the callback is still posted.
                    if (content.startsWith(XorStringDecoder.decode("").intern()) || content.startsWith(XorStringDecoder.decode("").intern())) {
                        startsWith = true;
                    } else {
                        startsWith = false;
                    }
                    if (startsWith) {
                        parse = Uri.parse(content);
                        intent = new Intent(XorStringDecoder.decode("").intern(), parse);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        putParams(intent, message.getParams());
                        try {
                            this.context.startActivity(intent);
                            break;
                        } catch (Exception e) {
                            LogUtil.error(tag, XorStringDecoder.decode("").intern() + parse);
                            break;
                        }
                    }
                    LogUtil.error(tag, XorStringDecoder.decode("").intern());
                    break;
                case 3:
                    break;
                case 4:
                    content = message.getSkipContent();
                    try {
                        // URI_INTENT_SCHEME parses "intent:" style text. Malformed text throws
                        // URISyntaxException, which is caught below and still leads to the
                        // callback.
                        Intent parseUri = Intent.parseUri(content, Intent.URI_INTENT_SCHEME);
                        String separator = XorStringDecoder.decode("").intern();
                        String packageName = parseUri.getPackage();
                        // An explicit package must be empty or equal this app's package. The
                        // component's package below follows the same rule. Any other value logs
                        // both names and returns with no callback.
                        if (TextUtils.isEmpty(packageName) || this.context.getPackageName().equals(packageName)) {
                            String componentPackage = null;
                            if (parseUri.getComponent() != null) {
                                componentPackage = parseUri.getComponent().getPackageName();
                            }
                            if (TextUtils.isEmpty(componentPackage) || this.context.getPackageName().equals(componentPackage)) {
                                // A selector, when set, is used for resolution in place of the
                                // intent. Clearing it and pinning the package keeps resolution
                                // within this app.
                                parseUri.setSelector(null);
                                parseUri.setPackage(this.context.getPackageName());
                                parseUri.addFlags(335544320);
                                putParams(parseUri, message.getParams());
                                // The target is resolved with MATCH_DEFAULT_ONLY. A non-exported
                                // target returns without starting anything or posting the
                                // callback. If nothing resolves, startActivity still runs, and its
                                // exception is caught below.
                                ActivityInfo resolveActivityInfo = parseUri.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                                if (resolveActivityInfo != null) {
                                    if (!resolveActivityInfo.exported) {
                                        LogUtil.error(tag, XorStringDecoder.decode("").intern() + resolveActivityInfo.toString());
                                        return;
                                    }
                                }
                                this.context.startActivity(parseUri);
                                break;
                            }
                            LogUtil.error(tag, XorStringDecoder.decode("").intern() + this.context.getPackageName() + separator + parseUri.getPackage());
                            return;
                        }
                        LogUtil.error(tag, XorStringDecoder.decode("").intern() + this.context.getPackageName() + separator + parseUri.getPackage());
                        return;
                    } catch (Exception e2) {
                        LogUtil.error(tag, XorStringDecoder.decode("").intern() + content, e2);
                        break;
                    }
                // An unknown skip type is logged and returns without the callback.
                default:
                    LogUtil.error(tag, XorStringDecoder.decode("").intern() + message.getSkipType());
                    return;
            }
            postMessageCallback(message);
            return;
        }
        LogUtil.error(tag, XorStringDecoder.decode("").intern() + message + XorStringDecoder.decode("").intern() + equals);
    }
}
