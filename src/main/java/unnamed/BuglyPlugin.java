/*
 * Bridges Flutter method-channel calls to the Bugly crash-reporting and Beta upgrade SDK, and
 * sends upgrade events back to Dart on the same channel. onAttachedToEngine must run before
 * onAttachedToActivity, because the channel is built from the stored engine binding once an
 * activity is known. Each incoming call stores its reply object and clears resultSent, then
 * dispatches on the method name; every branch answers through result(), which replies at most once
 * and JSON-encodes any non-null value. The static activity and channel are shared between the
 * instance and the anonymous upgrade listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.crazecoder.flutterbugly.bean.BuglyInitResultInfo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class BuglyPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

  /**
   * Stored when attached to the engine and read in onAttachedToActivity to reach the Dart
   * executor; cleared on detach from the engine.
   */
  public FlutterPluginBinding binding;
  /**
   * Set on each attach to an activity; supplies the application context for every Bugly call and
   * the class registered for upgrade screens.
   */
  @SuppressLint("StaticFieldLeak")
  public static Activity activity;
  /**
   * Static so the upgrade listener can post back through getChannel without holding a plugin
   * instance.
   */
  public static MethodChannel channel;

  public static MethodChannel getChannel() {
    return channel;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result _result) {
    // Resetting per call lets result() answer this call exactly once; the unknown-method branch
    // replies directly and sets the flag itself.
    result = _result;
    resultSent = false;
    if (call.method.equals(XorStringDecoder._se_v1("").intern())) {
      // Init requires this argument; without it the reply is a failure info object with a null
      // appId.
      if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          // Only the argument's presence is checked here; its value is never read.
          Beta.autoInit = false;
        }
        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          Beta.enableHotfix = call.argument(XorStringDecoder._se_v1("").intern());
        }
        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          Beta.autoCheckUpgrade = call.argument(XorStringDecoder._se_v1("").intern());
        }
        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          Beta.autoDownloadOnWifi = call.argument(XorStringDecoder._se_v1("").intern());
        }
        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          // The argument is given in seconds and must arrive as an Integer for the cast; for
          // example 3 becomes 3000.
          Beta.initDelay = (int)call.argument(XorStringDecoder._se_v1("").intern()) * 1000;
        }
        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          Beta.enableNotification = call.argument(XorStringDecoder._se_v1("").intern());
        }
        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          // Same seconds-to-milliseconds conversion, so 60 becomes 60000.
          Beta.upgradeCheckPeriod = (int)call.argument(XorStringDecoder._se_v1("").intern()) * 1000;
        }

        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          Beta.showInterruptedStrategy = call.argument(XorStringDecoder._se_v1("").intern());
        }

        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          Beta.canShowApkInfo = call.argument(XorStringDecoder._se_v1("").intern());
        }

        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          // True installs a listener that forwards each upgrade event to Dart; false removes any
          // listener; an absent argument leaves the current one in place.
          if ((boolean) call.argument(XorStringDecoder._se_v1("").intern())) {
            Beta.upgradeListener = new UpgradeListener() {
              @Override
              public void onUpgrade(int strategy, UpgradeInfo upgradeInfo, boolean isManualUpdate, boolean isSilence) {
                Map<String, Object> map = new HashMap<>();
                // Upgrade info is converted to a generic object, then to a JSON string, so Dart
                // receives it as text inside the map.
                String upgradeInfoString = JsonEncoder.encode(ObjectConverter.convert(upgradeInfo));
                map.put(XorStringDecoder._se_v1("").intern(), upgradeInfoString);
                BuglyPlugin.getChannel().invokeMethod(XorStringDecoder._se_v1("").intern(), map);
              }
            };
          } else {
            Beta.upgradeListener = null;
          }
        }
        // All Beta fields above are assigned before Bugly.init is called below, so they are
        // already in place when init runs.
        Beta.canShowUpgradeActs.add(activity.getClass());



        // Read with toString, so a numeric id is accepted too; the same value is echoed in the
        // success reply.
        final String appId = call.argument(XorStringDecoder._se_v1("").intern()).toString();


        Bugly.init(activity.getApplicationContext(), appId, false);

        // The app channel is applied after init and only when it is non-empty.
        if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
          String channel = call.argument(XorStringDecoder._se_v1("").intern());
          if (!TextUtils.isEmpty(channel)) {
            Bugly.setAppChannel(activity.getApplicationContext(), channel);
          }
        }

         // result() JSON-encodes this info object before replying.
         result(buildInitResult(true, appId, XorStringDecoder._se_v1("").intern()));

      } else {
         result(buildInitResult(false, null, XorStringDecoder._se_v1("").intern()));
      }
    } else if (call.method.equals(XorStringDecoder._se_v1("").intern())) {
      if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
        String userId = call.argument(XorStringDecoder._se_v1("").intern());
        Bugly.setUserId(activity.getApplicationContext(), userId);
      }
      // Replies null whether or not a user id was supplied.
      result(null);
    } else if (call.method.equals(XorStringDecoder._se_v1("").intern())) {
      if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
        // A null tag is skipped, but the call still gets a null reply.
        Integer tag = (Integer) call.argument(XorStringDecoder._se_v1("").intern());
        if (tag != null) {
          Bugly.setUserTag(activity.getApplicationContext(), tag);
        }
      }
      result(null);
    } else if (call.method.equals(XorStringDecoder._se_v1("").intern())) {
      // Both key and value are required; if either is missing nothing is stored, though the call
      // is still answered.
      if (call.hasArgument(XorStringDecoder._se_v1("").intern()) && call.hasArgument(XorStringDecoder._se_v1("").intern())) {
        String key = call.argument(XorStringDecoder._se_v1("").intern());
        String value = call.argument(XorStringDecoder._se_v1("").intern());
        Bugly.putUserData(activity.getApplicationContext(), key, value);
      }
      result(null);
    } else if (call.method.equals(XorStringDecoder._se_v1("").intern())) {
      // Both flags default to false when their arguments are absent.
      boolean isManual = false;
      boolean isSilence = false;
      if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
        isManual = (boolean) call.argument(XorStringDecoder._se_v1("").intern());
      }
      if (call.hasArgument(XorStringDecoder._se_v1("").intern())) {
        isSilence = (boolean) call.argument(XorStringDecoder._se_v1("").intern());
      }
      Beta.checkUpgrade(isManual, isSilence);
      result(null);
    } else if (call.method.equals(XorStringDecoder._se_v1("").intern())) {
       // A null upgrade info goes out as success(null); otherwise it is sent as a JSON string.
       result(Beta.getUpgradeInfo());
    } else if (call.method.equals(XorStringDecoder._se_v1("").intern())) {
      // Empty or missing channel names are ignored.
      String channel = call.argument(XorStringDecoder._se_v1("").intern());
      if (!TextUtils.isEmpty(channel)) {
        Bugly.setAppChannel(activity.getApplicationContext(), channel);
      }
      result(null);
    } else if (call.method.equals(XorStringDecoder._se_v1("").intern())) {
      // reportException may post nothing; the call is answered with null either way.
      reportException(call);
      result(null);
    } else {
       // notImplemented bypasses result(), so the flag is set here to keep any later result() call
       // from replying again.
       result.notImplemented();
      resultSent = true;
    }
  }

  /**
   * Used for both init outcomes; on failure appId is null.
   */
  public final BuglyInitResultInfo buildInitResult(boolean success, String appId, String message) {
    BuglyInitResultInfo result = new BuglyInitResultInfo();
    result.setSuccess(success);
    result.setAppId(appId);
    result.setMessage(message);
    return result;
  }

  /**
   * The message defaults to an empty string, while a missing or empty detail stops the report
   * entirely.
   */
  public final void reportException(MethodCall call) {
    String message = call.hasArgument(XorStringDecoder._se_v1("").intern()) ? call.argument(XorStringDecoder._se_v1("").intern()) : "";
    String detail = call.hasArgument(XorStringDecoder._se_v1("").intern()) ? call.argument(XorStringDecoder._se_v1("").intern()) : null;
    if (TextUtils.isEmpty(detail)) {
      return;
    }
    CrashReport.postException(
      8, XorStringDecoder._se_v1("").intern(), message,
      detail,
      null
    );
  }

  public MethodChannel.Result result;
  public boolean resultSent = false;

  // Replies at most once per call; non-null values are sent as an encoded string.
  public final void result(Object object) {
    // Skips when no call is pending or a reply was already sent; for example, a second result()
    // within one call does nothing.
    if (result != null && !resultSent) {
      if (object == null) {
         result.success(null);
      } else {
        String jsonString = JsonEncoder.encode(ObjectConverter.convert(object));
         result.success(jsonString);
      }
      resultSent = true;
    }
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    this.binding = binding;
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // The channel is null if no activity was ever attached; otherwise the handler is cleared so
    // calls stop reaching this instance.
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
    this.binding = null;
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    activity = binding.getActivity();
    // Each attach builds a new channel and replaces the static one.
    channel = new MethodChannel(this.binding.getFlutterEngine().getDartExecutor(), XorStringDecoder._se_v1("").intern());
    channel.setMethodCallHandler(this);
  }

  /**
   * These activity callbacks leave the static activity and channel unchanged, so the last values
   * stay in use.
   */
  @Override
  public void onDetachedFromActivity() {
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
  }
}
