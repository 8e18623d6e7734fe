/*
 * Handles registration status intents. matches checks the action and the payload against fixed
 * strings. parseStatus builds a RegisterStatus and stores its push id and expiry for this app.
 * dispatchMessage passes the status to the callback's onRegisterStatus, and onHandleFinished then
 * queues a token fetch on CachedExecutor. The fetch runs only while a per-package flag is set, and
 * it clears that flag before requesting anything.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.base.BaseIntentHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class RegisterStatusHandler extends BaseIntentHandler {

  public RegisterStatusHandler(Context context, HandlerCallback callback) {
    super(context, callback);
  }

  @Override
  public int getType() {
    // 512 is 1 << 9.
    return 512;
  }

  /**
   * The registerStatus argument is not used by the task; the work runs on the shared executor, off
   * the calling thread.
   */
  public void scheduleSync(final RegisterStatus registerStatus) {
    CachedExecutor.getInstance().execute(new Runnable() {
      public void run() {
        runTask(RegisterStatusHandler.this);
      }
    });
  }

  public static void runTask(RegisterStatusHandler registerStatusHandler) {
    registerStatusHandler.obtainToken();
  }

  private void obtainToken() {
    String packageName = MzSystemUtils.getMzPushServicePackageName(getContext());
    // The flag is cleared before the token is checked or requested, so an empty or failed request
    // is not retried until the flag is set again.
    if (!PackageUtils.shouldObtainToken(getContext(), packageName)) {
      return;
    }
    PackageUtils.setShouldObtainToken(getContext(), packageName, false);
    String token = PackageUtils.getToken(getContext(), packageName);
    // An already stored token means no request is made.
    if (!TextUtils.isEmpty(token)) {
      return;
    }
    token = requestToken();
    // An empty or null result is not stored, so the token stays unset.
    if (!TextUtils.isEmpty(token)) {
      PackageUtils.setToken(getContext(), packageName, token);
    }
  }

  public void notifyRegister(RegisterStatus registerStatus,
                            NotificationCallback notificationCallback) {
    // A missing callback or a null status is dropped without notice.
    if (getHandler() == null || registerStatus == null) {
      return;
    }
    getHandler().onRegisterStatus(getContext(), registerStatus);
  }

  @Override
  public void dispatchMessage(Object message, NotificationCallback notificationCallback) {
    notifyRegister((RegisterStatus) message, notificationCallback);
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

  @Override
  public void onHandleFinished(Object message) {
    scheduleSync((RegisterStatus) message);
  }

  public RegisterStatus parseStatus(Intent intent) {
    String content = intent.getStringExtra(
        XorStringDecoder._se_v1("").intern());
    RegisterStatus registerStatus;
    // String content, parsed by StatusParser, takes priority over the serialized extra; either way
    // the result must be non-null, since getPushId is called on it next.
    if (!TextUtils.isEmpty(content)) {
      registerStatus = StatusParser.parseRegisterStatus(content);
    } else {
      registerStatus = (RegisterStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("").intern());
    }
    if (!TextUtils.isEmpty(registerStatus.getPushId())) {
      PackageUtils.setPushId(getContext(), registerStatus.getPushId(), getContext().getPackageName());
      // Expiry is stored as an absolute time in seconds: now in seconds plus getExpireTime, cast
      // to int, e.g. 1,000,000 + 3,600 = 1,003,600. Both values are keyed by this app's package
      // name, not the intent's target package.
      PackageUtils.setPushIdExpireTime(getContext(), (int) (System.currentTimeMillis() / 1000 + registerStatus
          .getExpireTime()), getContext().getPackageName());
    }
    return registerStatus;
  }
}
