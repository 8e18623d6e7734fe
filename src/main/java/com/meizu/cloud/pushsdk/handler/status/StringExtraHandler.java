/*
 * Delivers a plain string from an intent. matches requires a fixed action and a fixed payload,
 * parseString returns one string extra, and dispatchMessage hands it to the callback's
 * onStringReceived.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.base.BaseIntentHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class StringExtraHandler extends BaseIntentHandler {

  public StringExtraHandler(Context context, HandlerCallback callback) {
    super(context, callback);
  }

  @Override
  public int getType() {
    // 16384 is 1 << 14.
    return 16384;
  }

  @Override
  public void dispatchMessage(Object message, NotificationCallback notificationCallback) {
    notifyString((String) message, notificationCallback);
  }

  public void notifyString(String content, NotificationCallback
      notificationCallback) {
    // A missing extra gives null from parseString and is dropped here; an empty string is still
    // delivered.
    if (getHandler() == null || content == null) {
      return;
    }
    getHandler().onStringReceived(getContext(), content);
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
    return parseString(intent);
  }

  public String parseString(Intent intent) {
    // Returns null when the extra is absent.
    return intent.getStringExtra(XorStringDecoder._se_v1("").intern());
  }
}
