/*
 * Flutter plugin shell that builds a PhotoManagerPlugin when attached to the engine, wires it to a
 * method channel and binds it to the current activity. Activity attach and reattach both go
 * through attachBinding, which first removes listeners from any earlier binding. It then registers
 * a permissions listener for the shared PermissionHandler and the plugin's activity-result
 * listener. Engine attach must come before activity attach, since every activity step skips a null
 * plugin.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.fluttercandies.photo_manager.core.PhotoManagerPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public final class PhotoManagerFlutterPlugin implements FlutterPlugin, ActivityAware {
    /**
     * One shared Companion; its helpers keep no state of their own.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Current activity binding: null before the first attach and after a full detach, and kept so
     * listeners can be removed later.
     */
    public ActivityPluginBinding activityBinding;
    /**
     * Holds the exact listener instance last added, because removal needs the same object.
     */
    public PluginRegistry.RequestPermissionsResultListener permissionsListener;
    public PhotoManagerPlugin plugin;
    /**
     * One handler for the plugin's whole life, given both to the PhotoManagerPlugin and to every
     * permissions listener created.
     */
    public final PermissionHandler permissionHandler = new PermissionHandler();

    public final void attachBinding(ActivityPluginBinding activityPluginBinding) {
        // Unregistering from the earlier binding first keeps a reattach from leaving listeners on
        // the old activity.
        ActivityPluginBinding previousBinding = this.activityBinding;
        if (previousBinding != null) {
            unregisterListeners(previousBinding);
        }
        this.activityBinding = activityPluginBinding;
        PhotoManagerPlugin photoManagerPlugin = this.plugin;
        // If the engine has not attached yet the plugin is null, so no activity is bound and only
        // the permissions listener is registered.
        if (photoManagerPlugin != null) {
            photoManagerPlugin.bindActivity(activityPluginBinding.getActivity());
        }
        registerListeners(activityPluginBinding);
    }

    public final void registerListeners(ActivityPluginBinding activityPluginBinding) {
        PluginRegistry.RequestPermissionsResultListener listener;
        // A fresh listener each call replaces the stored one, so only the latest can be removed by
        // unregisterListeners.
        listener = companion.createPermissionsListener(this.permissionHandler);
        this.permissionsListener = listener;
        activityPluginBinding.addRequestPermissionsResultListener(listener);
        PhotoManagerPlugin photoManagerPlugin = this.plugin;
        if (photoManagerPlugin != null) {
            activityPluginBinding.addActivityResultListener(photoManagerPlugin.getActivityResultListener());
        }
    }

    public final void unregisterListeners(ActivityPluginBinding activityPluginBinding) {
        PluginRegistry.RequestPermissionsResultListener requestPermissionsResultListener = this.permissionsListener;
        if (requestPermissionsResultListener != null) {
            activityPluginBinding.removeRequestPermissionsResultListener(requestPermissionsResultListener);
        }
        PhotoManagerPlugin photoManagerPlugin = this.plugin;
        if (photoManagerPlugin != null) {
            activityPluginBinding.removeActivityResultListener(photoManagerPlugin.getActivityResultListener());
        }
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        Preconditions.checkNotNullParameter(activityPluginBinding, XorStringDecoder.decodeString("").intern());
        attachBinding(activityPluginBinding);
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Preconditions.checkNotNullParameter(flutterPluginBinding, XorStringDecoder.decodeString("").intern());
        Context applicationContext = flutterPluginBinding.getApplicationContext();
        Preconditions.checkNotNullExpressionValue(applicationContext, XorStringDecoder.decodeString("").intern());
        BinaryMessenger binaryMessenger = flutterPluginBinding.getBinaryMessenger();
        String messengerExpression = XorStringDecoder.decodeString("").intern();
        Preconditions.checkNotNullExpressionValue(binaryMessenger, messengerExpression);
        // The plugin and all permissions listeners share permissionHandler, so both work on the
        // same handler object.
        PhotoManagerPlugin photoManagerPlugin = new PhotoManagerPlugin(applicationContext, binaryMessenger, null, this.permissionHandler);
        Companion companion2 = companion;
        BinaryMessenger channelMessenger = flutterPluginBinding.getBinaryMessenger();
        Preconditions.checkNotNullExpressionValue(channelMessenger, messengerExpression);
        // The channel handler is set before the field is assigned; activity callbacks see the
        // plugin only after this line.
        companion2.registerChannel(photoManagerPlugin, channelMessenger);
        this.plugin = photoManagerPlugin;
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onDetachedFromActivity() {
        ActivityPluginBinding activityPluginBinding = this.activityBinding;
        // The binding is still held here, which is what lets listeners be removed before the field
        // is cleared.
        if (activityPluginBinding != null) {
            unregisterListeners(activityPluginBinding);
        }
        PhotoManagerPlugin photoManagerPlugin = this.plugin;
        if (photoManagerPlugin != null) {
            photoManagerPlugin.bindActivity(null);
        }
        this.activityBinding = null;
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onDetachedFromActivityForConfigChanges() {
        PhotoManagerPlugin photoManagerPlugin = this.plugin;
        // A config-change detach only unbinds the activity; listeners and activityBinding stay
        // until the reattach, where attachBinding removes them from the old binding.
        if (photoManagerPlugin != null) {
            photoManagerPlugin.bindActivity(null);
        }
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Preconditions.checkNotNullParameter(flutterPluginBinding, XorStringDecoder.decodeString("").intern());
        // Only the reference is dropped; the channel handler set in registerChannel is not cleared
        // here.
        this.plugin = null;
    }

    @Override // io.flutter.embedding.engine.plugins.activity.ActivityAware
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        Preconditions.checkNotNullParameter(activityPluginBinding, XorStringDecoder.decodeString("").intern());
        attachBinding(activityPluginBinding);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this just runs the no-argument constructor.
         */
        public Companion(DefaultsMarker defaultsMarker) {
            this();
        }

        public final PluginRegistry.RequestPermissionsResultListener createPermissionsListener(PermissionHandler permissionHandler) {
            Preconditions.checkNotNullParameter(permissionHandler, XorStringDecoder.decodeString("").intern());
            // The lambda captures the handler, so each permission result goes to it along with the
            // request code and arrays.
            return (requestCode, permissions, grantResults) -> onRequestPermissionsResult(permissionHandler, requestCode, permissions, grantResults);
        }

        public static final boolean onRequestPermissionsResult(PermissionHandler permissionHandler, int requestCode, String[] permissions, int[] grantResults) {
            Preconditions.checkNotNullParameter(permissionHandler, XorStringDecoder.decodeString("").intern());
            Preconditions.checkNotNullParameter(permissions, XorStringDecoder.decodeString("").intern());
            Preconditions.checkNotNullParameter(grantResults, XorStringDecoder.decodeString("").intern());
            permissionHandler.handlePermissionResult(requestCode, permissions, grantResults);
            // Always reports the result as not consumed.
            return false;
        }

        public final void registerChannel(PhotoManagerPlugin photoManagerPlugin, BinaryMessenger binaryMessenger) {
            Preconditions.checkNotNullParameter(photoManagerPlugin, XorStringDecoder.decodeString("").intern());
            Preconditions.checkNotNullParameter(binaryMessenger, XorStringDecoder.decodeString("").intern());
            // The plugin becomes the handler for every call on the channel named by the decoded
            // string.
            new MethodChannel(binaryMessenger, XorStringDecoder.decodeString("").intern()).setMethodCallHandler(photoManagerPlugin);
        }
    }
}
