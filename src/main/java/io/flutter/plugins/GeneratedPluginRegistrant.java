/*
 * Attaches a fixed list of 48 Flutter plugins to a given FlutterEngine, one after another, in the
 * order the statements appear. Each registration sits in its own try/catch, so an Exception from a
 * plugin's constructor or from the engine's add call is logged and the remaining plugins still
 * register. All log calls share one tag, read once through XorStringDecoder.decodeString at the
 * start of registerWith. Failure messages are read through the same decoder only when a catch
 * runs. Nothing is returned, so the log is the only record of which plugins failed to attach.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.XorStringDecoder;

import com.alexmiller.map_launcher.MapLauncherPlugin;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.AmapFlutterLocationPlugin;
import unnamed.BuglyPlugin;
import unnamed.ConnectivityPlugin;
import unnamed.DeviceInfoPlusPlugin;
import unnamed.EventBusPlugin;
import unnamed.EventChannelPlugin;
import unnamed.FlutterAliyunOssPlugin;
import unnamed.FlutterAmap3dPlugin;
import unnamed.FlutterDownloaderPlugin;
import unnamed.FlutterFilePlugin;
import unnamed.FlutterInstallPlugin;
import unnamed.FlutterNotificationPlugin;
import unnamed.GgasCryptPlugin;
import unnamed.GithubPlugin;
import unnamed.ImageGallerySaverPlugin;
import unnamed.KeyboardPlugin;
import unnamed.OnOnePlugin;
import unnamed.PackageInfoUpdatePlugin;
import unnamed.PermissionHandlerPlugin;
import unnamed.PhotoManagerFlutterPlugin;
import unnamed.PhotoViewPlugin;
import unnamed.PickerMediaPlugin;
import unnamed.PickerMediaVideoPlugin;
import unnamed.PlatformDeviceIdPlugin;
import unnamed.PositionedTapCompatPlugin;
import unnamed.SigningPlugin;
import unnamed.SoberPlugin;
import unnamed.SqfliteAndroidWebviewPlugin;
import unnamed.VideoCompressPlugin;
import unnamed.VideoExifInformationRemoverPlugin;
import unnamed.WechatKitPlugin;

/**
 * Keeps code shrinkers from removing or renaming the class, because the Flutter embedding looks up
 * this class and its registerWith method by name through reflection rather than through a direct
 * call.
 */
@Keep
public final class GeneratedPluginRegistrant {
  /**
   * Class-level tag constant; registerWith does not read it and logs under the local tag it builds
   * at its start.
   */
  private static final String TAG = "";
  /**
   * Must receive a live engine: with null, every getPlugins() call throws NullPointerException,
   * which each catch takes as an Exception, so all 48 blocks log and nothing registers. Calling it
   * more than once offers the same plugin types to the same engine again, and the engine's
   * registry decides what happens to the repeats.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // Read once and interned, so all 48 catch blocks log under one canonical String instance
    // instead of decoding the tag again for each failure.
    String _insertPluginTag = XorStringDecoder.decodeString("").intern();
    // Construction happens inside the try, so a plugin whose constructor throws is caught here as
    // well as one whose attachment to the engine throws.
    try {
      // The engine's plugin registry attaches each plugin as it is added, so attachment callbacks
      // run in exactly this statement order; moving a line changes which plugins are already
      // attached when a later one starts.
      flutterEngine.getPlugins().add(new FlutterAliyunOssPlugin());
    } catch (Exception e) {
      // Passing e as the third argument keeps the stack trace in the log entry. The message comes
      // from decodeString only on this failure path, so a normal start pays for one decode, not
      // 49.
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterFilePlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new AmapFlutterLocationPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ConnectivityPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new DeviceInfoPlusPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EventBusPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EventChannelPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      // Only Exception is caught: an Error such as NoClassDefFoundError or UnsatisfiedLinkError
      // from a plugin's native setup is not caught here and propagates out of registerWith, so the
      // plugins listed after it are never added.
      flutterEngine.getPlugins().add(new FlutterAmap3dPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      // A plugin that fails here is simply absent from the engine, so its method channels have no
      // Android handler and calls from Dart to it fail at run time rather than at startup.
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new BuglyPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterDownloaderPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterInstallPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterNotificationPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      // Each block builds a new plugin instance, and the engine keeps it; this method holds no
      // reference after add returns, so any later access to a plugin has to go through the
      // engine's registry.
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      // Registered in the middle of the sequence like the others; it gets no special position, so
      // plugins added before it are attached while it is not yet in the registry.
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      // Blocks are independent: no block reads the outcome of an earlier one, so a failure above
      // does not skip or change this registration.
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GgasCryptPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GithubPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImageGallerySaverPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new KeyboardPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new MapLauncherPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new OnOnePlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PackageInfoUpdatePlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      // New plugins are added by copying this try/catch shape, keeping the shared tag; a
      // registration left outside a try would let one failing plugin stop every plugin listed
      // after it.
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PermissionHandlerPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PhotoManagerFlutterPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PhotoViewPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PickerMediaPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PickerMediaVideoPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PlatformDeviceIdPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PositionedTapCompatPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      // The order here has no rule in the code beyond its position in the list, so if a plugin
      // needs another to be attached first, that dependency has to be kept by placing it lower
      // down.
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SigningPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SoberPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SqfliteAndroidWebviewPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoCompressPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoExifInformationRemoverPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
    try {
      // Final registration; after it returns or its failure is logged, registerWith ends and
      // returns nothing, so a caller can't tell from the call itself how many of the 48 plugins
      // attached.
      flutterEngine.getPlugins().add(new WechatKitPlugin());
    } catch (Exception e) {
      Log.e(_insertPluginTag, XorStringDecoder.decodeString("").intern(), e);
    }
  }
}
