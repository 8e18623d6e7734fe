/*
 * Bridges a Flutter method channel to two Android actions: showing an app's details screen and
 * starting an activity that opens a file through a FileProvider. Attaching to the engine stores
 * the application context and makes this object the handler of a new channel. Attaching to an
 * activity stores the activity and registers this object for activity results. onMethodCall picks
 * an action by method name and answers through the call's Result. pendingFile and pendingResult
 * let onActivityResult run the install again when request code 10086 returns RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import apkmanager.stringen.v1.XorStringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

public class FlutterFilePlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener {
    // 待处理的文件及其回调结果
    public File pendingFile;
    public MethodChannel.Result pendingResult;
    /**
     * Created in setup and released in onDetachedFromEngine.
     */
    public MethodChannel channel;
    /**
     * Application context from the engine binding, used to build the FileProvider uri; it is null
     * after detaching from the engine.
     */
    public Context context;
    /**
     * The current activity, used to start both kinds of intent; it is null after detaching from
     * the activity.
     */
    public Activity activity;

    /**
     * A null package name falls back to the calling activity's own package, which is then appended
     * to a fixed prefix to form the intent's Uri.
     */
    public final void openAppDetails(Activity context, String packageName) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        Uri uri = Uri.parse(XorStringDecoder.decodeString("").intern() + packageName);
        Intent intent = new Intent(XorStringDecoder.decodeString("").intern(), uri);
        // NO_HISTORY keeps the opened screen out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a new task each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(intent);
    }

    /*
       * 1. 校验文件是否存在且非空
       * 2. 通过FileProvider启动Activity打开该文件
       * 3. 通过Result返回操作结果
       */
    public final void installApk(File file, MethodChannel.Result result) {
        // Only a non-null, existing, non-empty file starts an activity; any other file replies
        // false.
        if (file != null && file.exists() && file.length() > 0) {
            Intent installIntent = new Intent(XorStringDecoder.decodeString("").intern());
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving activity open the content Uri.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus a fixed suffix and must match a FileProvider
            // declared for this app, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + XorStringDecoder.decodeString("").intern(), file);
            installIntent.setDataAndType(uri, XorStringDecoder.decodeString("").intern());
            activity.startActivity(installIntent);
            if (result != null) {
                result.success(true);
            }
        } else if (result != null) {
            result.success(false);
        }
        // Both pending fields are cleared whatever the outcome.
        pendingFile = null;
        pendingResult = null;
    }

    /**
     * Records the file and reply as pending, then delegates to installApk.
     */
    public final void storeAndInstall(File file, MethodChannel.Result result) {
        pendingFile = file;
        pendingResult = result;
        installApk(file, result);
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setup(Context context, BinaryMessenger messenger) {
        // 成员变量赋值
        this.context = context;
        // MethodChannel绑定
        channel = new MethodChannel(messenger, XorStringDecoder.decodeString("").intern());
        // 设置方法调用回调
        channel.setMethodCallHandler(this);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning true marks the result as handled; any other code or result code returns false
        // so that other listeners can receive it.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            // 返回后重新处理待安装的文件
            storeAndInstall(pendingFile, pendingResult);
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // 获取Activity上下文
        setActivity(binding.getActivity());
        // 添加Activity结果监听器
        binding.addActivityResultListener(getActivityResultListener());
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        setup(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromActivity() {
        // With the activity cleared, actions that start activities need a new attachment first.
        activity = null;
    }

    /**
     * The activity reference is kept here, and it is replaced when
     * onReattachedToActivityForConfigChanges runs.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        context = null;
        // The handler is removed before the channel is dropped so that the messenger stops sending
        // calls to this object.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // The first method name opens app details and always replies true.
        if (method.equals(XorStringDecoder.decodeString("").intern())) {
            String packageName = call.argument(XorStringDecoder.decodeString("").intern());
            openAppDetails(activity, packageName);
            result.success(true);
        } else {
            String installMethod = XorStringDecoder.decodeString("").intern();
            // The install method's name is also used as the error code when the path argument is
            // null or empty.
            if (method.equals(installMethod)) {
                String filePath = call.argument(XorStringDecoder.decodeString("").intern());
                if (!TextUtils.isEmpty(filePath)) {
                    storeAndInstall(new File(filePath), result);
                } else {
                    result.error(installMethod, XorStringDecoder.decodeString("").intern(), null);
                }
            } else {
                // Any other method name replies notImplemented.
                result.notImplemented();
            }
        }
    }

    public final PluginRegistry.ActivityResultListener getActivityResultListener() {
        // The plugin is its own listener, so adding and removing refer to the same object.
        return this;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
        // onAttachedToActivity has already added the listener, so removing it and adding it again
        // leaves one registration.
        binding.removeActivityResultListener(getActivityResultListener());
        binding.addActivityResultListener(getActivityResultListener());
    }
}
