/*
 * Shows one notification item on the UI thread. The app's callback may first claim the message,
 * then the handler's notification status must be zero or below, and only then are the icon and an
 * optional big picture fetched through ImageDownloadTask, which reports to NotificationCallback.
 * Each early exit reports through ReportUtil with the message id and, when non-empty, the package
 * value: 2120 when the app claimed the message, or the status value itself. The big picture URL
 * falls back from the pure picture URL to the cover URL and may be dropped on a mobile network.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.ImageDownloadTask;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NetworkUtil;
import com.vivo.push.util.NotifyConverter;
import com.vivo.push.util.ReportUtil;

import java.util.HashMap;
import java.util.List;

final class NotificationTask implements Runnable {
    /**
     * Gives access to the context and app callback used throughout run.
     */
    public final NotificationHandler handler;
    /**
     * The item to display; run may clear its picture URLs before download.
     */
    public final InsideNotificationItem item;
    public final NotificationItemCommand message;

    public NotificationTask(NotificationHandler notificationHandler, InsideNotificationItem notificationItem, NotificationItemCommand notificationItemCommand) {
        handler = notificationHandler;
        item = notificationItem;
        message = notificationItemCommand;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long networkType;

        String str;
        // A true return means the app has taken the message itself, so nothing is displayed and
        // 2120 is reported.
        boolean arrived = handler.callback.onNotificationMessageArrived(handler.context, NotifyConverter.convert(item));
        String intern = XorStringDecoder.decodeString("").intern();
        String intern2 = XorStringDecoder.decodeString("").intern();
        String intern3 = XorStringDecoder.decodeString("").intern();
        String tag = XorStringDecoder.decodeString("").intern();
        if (arrived) {
            LogUtil.warn(tag, new StringBuilder(intern3).append(handler.context.getPackageName()).append(XorStringDecoder.decodeString("").intern()).toString());
            LogUtil.warnWithContext(handler.context, XorStringDecoder.decodeString("").intern());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(intern2, String.valueOf(message.getMsgId()));
            String packageValue = ContextUtil.getPackageValue(handler.context, handler.context.getPackageName());
            if (!TextUtils.isEmpty(packageValue)) {
                hashMap.put(intern, packageValue);
            }
            ReportUtil.report(2120L, hashMap);
            return;
        }
        // Any positive status aborts and doubles as the report code; zero or below lets display
        // continue.
        int checkNotificationStatus = handler.checkNotificationStatus();
        if (checkNotificationStatus > 0) {
            LogUtil.warn(tag, new StringBuilder(intern3).append(handler.context.getPackageName()).append(XorStringDecoder.decodeString("").intern()).append(checkNotificationStatus).toString());
            Context context = handler.context;
            String status = String.valueOf(checkNotificationStatus);
            LogUtil.warnWithContext(context, XorStringDecoder.decodeString("").intern().concat(status));
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(intern2, String.valueOf(message.getMsgId()));
            String packageValue2 = ContextUtil.getPackageValue(handler.context, handler.context.getPackageName());
            if (!TextUtils.isEmpty(packageValue2)) {
                hashMap2.put(intern, packageValue2);
            }
            ReportUtil.report(checkNotificationStatus, hashMap2);
            return;
        }
        // Built before URL selection; whether downloads may use the network comes from the app
        // callback.
        AsyncTask<String, Void, List<Bitmap>> task = new ImageDownloadTask(handler.context, item, message.getMsgId(),
                handler.callback.isAllowNet(handler.context), new NotificationCallback(this));
        boolean isShowBigPicOnMobileNet = item.isShowBigPicOnMobileNet();
        str = item.getPurePicUrl();
        // Pure picture URL wins; the cover URL is used only when it is empty.
        if (TextUtils.isEmpty(str)) {
            str = item.getCoverUrl();
        }
        if (!TextUtils.isEmpty(str)) {
            String showBigPic = String.valueOf(isShowBigPicOnMobileNet);
            LogUtil.info(tag, XorStringDecoder.decodeString("").intern().concat(showBigPic));
            // The network is checked only when the item forbids big pictures on mobile networks.
            if (!isShowBigPicOnMobileNet) {
                LogUtil.errorWithContext(handler.context, XorStringDecoder.decodeString("").intern());
                NetworkInfo info = NetworkUtil.getNetworkInfo(handler.context);
                // 0: not connected, 1: mobile, 2: wifi, 3: other
                if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
                    networkType = 0;
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = 2;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = 1;
                } else {
                    networkType = 3;
                }
                // Only a mobile connection drops the picture: str becomes null and both item URLs
                // are cleared, so only the icon is fetched; wifi, other or no connection keep it.
                if (networkType == 1) {
                    str = null;
                    item.clearCoverUrl();
                    item.clearPurePicUrl();
                }
            } else {
                LogUtil.errorWithContext(handler.context, XorStringDecoder.decodeString("").intern());
            }
        }
        // Order is fixed: index 0 is the icon URL, index 1 the big picture URL, which may be null
        // or empty.
        String[] strArr = new String[2];
        strArr[0] = item.getIconUrl();
        strArr[1] = str;
        task.execute(strArr);
    }
}
