/*
 * Handles push switch status intents. matches checks the action and the payload against fixed
 * strings. parseStatus builds a PushSwitchStatus and, when its code equals a fixed value, saves
 * the notification and through-message switches for the intent's target package. dispatchMessage
 * then passes the status to the callback's onSwitchStatus.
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
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class SwitchStatusHandler extends BaseIntentHandler {

  public SwitchStatusHandler(Context context, HandlerCallback callback) {
    super(context, callback);
  }

  @Override
  public int getType() {
    // 256 is 1 << 8.
    return 256;
  }

  public void notifySwitch(PushSwitchStatus switchStatus, NotificationCallback
      notificationCallback) {
    // A missing callback or a null status is dropped without notice.
    if (getHandler() == null || switchStatus == null) {
      return;
    }
    getHandler().onSwitchStatus(getContext(), switchStatus);
  }

  @Override
  public void dispatchMessage(Object message, NotificationCallback notificationCallback) {
    notifySwitch((PushSwitchStatus) message, notificationCallback);
  }

  @Override
  public boolean matches(Intent intent) {
    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    String action = intent.getAction();
    if (XorStringDecoder._se_v1("").intern().equals(action)) {
      String payload = getPayload(intent);
      if (XorStringDecoder._se_v1("").intern().equals(payload)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Object parseIntent(Intent intent) {
    return parseStatus(intent);
  }

  public PushSwitchStatus parseStatus(Intent intent) {
    String content = intent.getStringExtra(
        XorStringDecoder._se_v1("").intern());
    PushSwitchStatus pushSwitchStatus;
    // String content takes priority over the serialized extra; the result must be non-null, since
    // getCode is called on it next.
    if (!TextUtils.isEmpty(content)) {
      pushSwitchStatus = StatusParser.parseSwitchStatus(content);
    } else {
      pushSwitchStatus = (PushSwitchStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("").intern());
    }
    // Only a matching code updates the stored switches; any other code is still returned and
    // delivered but leaves them unchanged.
    if (XorStringDecoder._se_v1("").intern().equals(pushSwitchStatus.getCode())) {
      final String packageName = getTargetPackage(intent);
      DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + packageName
          + XorStringDecoder._se_v1("").intern() + pushSwitchStatus);
      // Switches are stored per target package from the intent, unlike the push id in
      // RegisterStatusHandler, which uses this app's own package.
      PackageUtils.setNotificationSwitch(getContext(), packageName, pushSwitchStatus.isSwitchNotificationMessage());
      PackageUtils.setThroughMessageSwitch(getContext(), packageName, pushSwitchStatus.isSwitchThroughMessage());
    }
    return pushSwitchStatus;
  }
}
