/*
 * Runs one push-platform operation that yields a status of type T, either on the supplied executor
 * or on the calling thread, and process() picks one of three paths. If isReady() fails, a status
 * from createStatus() is reported. If canSend() finds a service for the action, the intents from
 * buildIntent() and buildIntents() are started on the package that resolveServiceName recorded.
 * Otherwise queryStatus() produces a status, which is reported depending on its code.
 * resolveServiceName must run before sendIntent and isForeignService because it sets
 * servicePackage, and canSend is where that call happens.
 */
package com.meizu.cloud.pushsdk.platform.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushServiceHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.RequestBuilder;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class AbstractPushTask<T extends BasicPushStatus> {

    /**
     * May be null, in which case execute() runs process() synchronously on the caller's thread.
     */
    private ScheduledExecutorService executor;
    public final Context context;
    public String appId;
    public String appKey;
    public String targetPackage;

    public final RequestBuilder client;
    public boolean enabled = true;
    /**
     * When false, canSend() is always false, so process() always takes the queryStatus() path, and
     * isForeignService() is always false.
     */
    public boolean checkRequired = true;

    /**
     * Stays null until resolveServiceName finds a service, and is never reset afterwards.
     * sendIntent uses it as the target package and isForeignService compares it with the app's own
     * package.
     */
    private String servicePackage = null;

    public AbstractPushTask(Context context, String appId, String appKey, RequestBuilder client, ScheduledExecutorService executor) {
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.client = client;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTargetPackage(String targetPackage) {
            this.targetPackage = targetPackage;
    }

    /**
     * Both bounds are inclusive: 110000 and 200000 match, 109999 and 200001 do not.
     */
    private boolean isSdkErrorCode(int code) {
        return (code >= 110000)
                &&
                (code <= 200000);
    }

    abstract public boolean isReady();

    abstract public T createStatus();

    abstract public Intent buildIntent();

    /**
     * The default null means only the single intent from buildIntent() is sent.
     */
    public Intent[] buildIntents() {
        return null;
    }

    abstract public T queryStatus();

    abstract public T buildFallbackStatus();

    abstract public void handleStatus(T status);

    abstract public int getType();

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric code. Example: 404
     * and 1500 match, 0 matches, while 200, 600 and 1000 do not.
     */
    private boolean isRetryable(T status) {
        int statusCode = Integer.valueOf(status.getCode());
        return ((statusCode > 200) && (statusCode < 600))
                || ((statusCode > 1000) && (statusCode < 2000))
                || (statusCode == 0);
    }

    /**
     * Because && short-circuits, the service lookup, and with it the update of servicePackage,
     * only happens when checkRequired and enabled are both true.
     */
    public boolean canSend() {
        return checkRequired
                && enabled
                && !TextUtils.isEmpty(resolveServiceName(context, XorStringDecoder._se_v1("").intern())
        );
    }

    private boolean isForeignService() {
        // A null servicePackage makes equals return false, so with checkRequired set an unresolved
        // service also counts as foreign.
        if (checkRequired && !context.getPackageName().equals(servicePackage)) {
            return true;
        }
        return false;
    }

    public boolean isSpecialType() {
        // Types 2 and 32 skip the fallback status on the send path and may return early on the
        // query path.
        return (2 == getType()) || (32 == getType());
    }

    /**
     * On the executor path this returns true at once, and the boolean that process() returns is
     * discarded.
     */
    public boolean execute() {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    process();
                }
            });
            return true;
        }

        return process();
    }

    /**
     * Resolves the service handling the given action, preferring the package that matches the
     * expected name and falling back to the first resolved service. Returns the service class name.
     */
    public String resolveServiceName(Context context, String action) {
        String className = null;
        if (!TextUtils.isEmpty(action)) {
            Intent resolverIntent = new Intent(action);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentServices(resolverIntent, 0);
            if (apps != null) {
                for (ResolveInfo resolveInfo : apps) {
                    String packageName = resolveInfo.serviceInfo.packageName;
                    // A service in the fixed expected package wins, otherwise the first result is
                    // used. Example: for results [A, B] where B is in that package, B is chosen;
                    // for [A, C] with neither matching, A is chosen.
                    if (XorStringDecoder._se_v1("").intern().equals(packageName)) {
                        servicePackage = resolveInfo.serviceInfo.packageName;
                        className = resolveInfo.serviceInfo.name;
                        break;
                    }
                }
                if (TextUtils.isEmpty(className)) {
                    if (apps.size() > 0) {
                        servicePackage = apps.get(0).serviceInfo.packageName;
                        className = apps.get(0).serviceInfo.name;
                    }
                }
            }
        }
        // Logs even when nothing resolved, in which case servicePackage still holds any earlier
        // value and null is returned.
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + servicePackage);

        return className;
    }

    public void sendIntent(Intent intent) {
        try {
            // Overwrites any package and action already on the intent. Any exception from
            // startService is logged and swallowed, so callers see no failure.
            intent.setPackage(servicePackage);
            intent.setAction(XorStringDecoder._se_v1("").intern());
            context.startService(intent);
        } catch (Exception ex) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + ex.getMessage());
        }
    }

    public boolean process() {
        boolean shouldContinue = true;
        T status = null;
        String tag = XorStringDecoder._se_v1("").intern();

        // A not-ready task reports the createStatus() result, and that status then decides the
        // return value below.
        if (!isReady()) {
            DebugLogger.e(tag, XorStringDecoder._se_v1("").intern());

            status = createStatus();
            handleStatus(status);

        } else if (canSend()) {
            DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());

            // For non-special types a non-null fallback status is reported before any intent is
            // sent.
            if (!isSpecialType()) {
                status = buildFallbackStatus();
                if (status != null) {
                    DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + status);
                    handleStatus(status);
                }
            }

            Intent intent = buildIntent();
            if (intent != null) {
                sendIntent(intent);
            }

            Intent[] intents = buildIntents();
            if (intents != null) {
                DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + intents.length);
                for (Intent i : intents) {
                    sendIntent(i);
                }
            }
            // Called after the intents are sent, even if both builders returned null.
            PushServiceHelper.onPushServiceStarted(context);

        } else {
            // Reached when canSend() is false, including whenever checkRequired or enabled is
            // false.
            status = queryStatus();

            DebugLogger.i(tag, XorStringDecoder._se_v1("").intern() + status);

            if (status != null) {

                // Returns true at once, skipping the final retry check below.
                if (isSpecialType() && XorStringDecoder._se_v1("").intern().equals(status.getCode())) {
                    return true;
                }

                // A foreign or unresolved service gets the status reported whatever its code.
                if (isForeignService()) {
                    DebugLogger.e(tag, XorStringDecoder._se_v1("").intern());
                    handleStatus(status);

                } else {

                    // An empty code is replaced by a fixed default so that the parse below has
                    // input.
                    String code = status.getCode();
                    if (TextUtils.isEmpty(code)) {
                        code = XorStringDecoder._se_v1("").intern();
                    }

                    // Compares the unsubstituted code. A status matching here can be reported a
                    // second time by the SDK range check.
                    if (XorStringDecoder._se_v1("").intern().equals(status.getCode())) {
                        handleStatus(status);
                    }

                    // A non-numeric code makes Integer.valueOf throw NumberFormatException out of
                    // process().
                    int errorCode = Integer.valueOf(code);
                    if (isSdkErrorCode(errorCode)) {
                        DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + errorCode
                                + XorStringDecoder._se_v1("").intern() + status.getMessage());
                        handleStatus(status);
                    }
                }
            }
        }

        // A null status, such as on the send path of a special type, leaves shouldContinue true.
        if (status != null) {
            DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + status.getCode());
            // Returns false exactly when isRetryable matches. Example: a code of 503 gives false,
            // a code of 200 gives true.
            shouldContinue = !isRetryable(status);
        }

        return shouldContinue;

    }

}
