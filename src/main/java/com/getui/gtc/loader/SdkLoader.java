/*
 * Passes a load request to the push SDK on its own handler thread and reports the result through
 * the callback. It also finds the app's declared service that extends a given class.
 * sendLoadMessage packs five strings into a bundle and posts message 0. The handler calls
 * pushInterface.loadSdk with that bundle, reports the boolean and quits its thread, so one loader
 * serves one message. pushInterface must be set before the message is handled; otherwise the
 * NullPointerException is logged and reported as false.
 */
package com.getui.gtc.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLog;
import com.igexin.push.GtPushInterface;

public final class SdkLoader {

  public GtPushInterface pushInterface;
  public Handler handler;

  /**
   * Shared by all loaders: fetched on first use and reused for every later search.
   */
  private static PackageInfo packageInfo;

  public SdkLoader(final BindCallback callback) {

    final HandlerThread thread = new HandlerThread(XorStringDecoder._se_v1("").intern());
    thread.start();

    handler = new Handler(thread.getLooper()) {
      @Override
      public final void handleMessage(Message msg) {
        try {
          // A negative what reports failure without calling the push SDK, and it returns before
          // thread.quit(), so the thread keeps running.
          if (msg.what < 0) {
            if (callback != null) {
              callback.onLoaded(false);
            }
            return;
          }

          Bundle data = msg.getData();
          boolean loadSdk = pushInterface.loadSdk(data);

          if (callback != null) {
            callback.onLoaded(loadSdk);
          }
        } catch (Exception e) {
          GtcLog.error(e);
          if (callback != null) {
            callback.onLoaded(false);
          }
        }

        // Once quit, the looper drops any later message sent to this handler.
        thread.quit();
      }
    };
  }

  public static Pair<ServiceInfo, Class> findServiceInfo(Context context, Class targetCls) {
    try {
      if (packageInfo == null) {
        PackageManager pm = context.getPackageManager();
        packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
      }
      ServiceInfo[] serviceInfos = packageInfo.services;

      if (serviceInfos != null && serviceInfos.length > 0) {
        for (ServiceInfo si : serviceInfos) {
          try {
            // Class.forName initialises the service class; a class that cannot be loaded is
            // skipped.
            Class cls = Class.forName(si.name);
            // The target class itself is skipped, so only a subclass matches. For a service C that
            // extends B, which extends the target, the walk checks C, then B, then the target, and
            // matches.
            if (cls != targetCls) {
              if (walkClsDesc(cls, targetCls)) {
                return Pair.create(si, cls);
              }
            }
          } catch (Throwable ignored) {
          }
        }
      }
    } catch (Throwable t) {
      GtcLog.InstanceHolder.getInstance().logger.e(XorStringDecoder._se_v1("").intern(), t);
    }

    // When nothing matches or the lookup fails, both parts of the pair are null; the pair itself
    // is never null.
    return Pair.create(null, null);
  }

  // 最多向上检查 5 层父类
  private static boolean walkClsDesc(Class cls, Class target) {
    // Five checks cover cls and its first four superclasses, so a target four levels up matches
    // and one five levels up does not.
    int remaining = 5;
    while (cls != null && remaining-- > 0 && target != null) {
      if (cls == target) {
        return true;
      }
      // getSuperclass is null above Object, which ends the loop.
      cls = cls.getSuperclass() != null ? cls.getSuperclass() : null;
    }

    return false;
  }

  public final void sendLoadMessage(String cfg, String secondValue, String thirdValue, String fourthValue, String fifthValue) {
    Bundle data = new Bundle();
    data.putString(XorStringDecoder._se_v1("").intern(), cfg);
    data.putString(XorStringDecoder._se_v1("").intern(), secondValue);
    data.putString(XorStringDecoder._se_v1("").intern(), thirdValue);
    data.putString(XorStringDecoder._se_v1("").intern(), fourthValue);
    data.putString(XorStringDecoder._se_v1("").intern(), fifthValue);

    // what 0 is the load case, since the handler treats only negative values as failure;
    // sendToTarget posts the message to this loader's thread.
    Message message = Message.obtain();
    message.setData(data);
    message.what = 0;
    message.setTarget(handler);
    message.sendToTarget();
  }
}
