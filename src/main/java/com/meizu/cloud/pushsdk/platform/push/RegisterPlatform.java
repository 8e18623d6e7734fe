/*
 * Registers an app for push and reports the result as a RegisterStatus. doRegister first reuses
 * the cached push id for the target package if it has not expired, meaning it starts with the
 * device id and its stored expiry in epoch seconds is not past. Otherwise it clears the cache and
 * asks the request client for a new id, then saves the returned id and its absolute expiry. When
 * no device id is available yet, it schedules up to three delayed retries. Each retry posts
 * message 0 to a main-looper handler, and that handler calls execute again. handleStatus forwards
 * the result to the target package, or to this app's own package when none is set.
 */
package com.meizu.cloud.pushsdk.platform.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.common.concurrent.executor.ExecutorFactory;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.network.error.ErrorInfo;
import com.meizu.cloud.pushsdk.network.response.Callback;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.PushIdTransformer;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.RequestBuilder;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterPlatform extends AbstractPushTask {
    private Handler handler;
    private ScheduledExecutorService retryExecutor;
    /**
     * Counts back-to-back retries caused by a missing device id. It is reset to 0 once a real
     * register request is sent.
     */
    private int retryCount = 0;

    public RegisterPlatform(Context context, RequestBuilder requestBuilder, ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, requestBuilder, scheduledExecutorService);
        // Only this constructor, and the one that chains to it, creates the retry executor and the
        // handler that scheduleRetry depends on.
        this.retryExecutor = (ScheduledExecutorService) ExecutorFactory.getExecutor();
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Because the handler uses the main looper, a retried execute runs on the main
                    // thread.
                    RegisterPlatform.this.execute();
                }
            }
        };
    }

    /**
     * This constructor leaves handler and retryExecutor unset.
     */
    public RegisterPlatform(Context context, String appId, String appKey, RequestBuilder requestBuilder, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, requestBuilder, scheduledExecutorService);
    }

    public RegisterPlatform(Context context, RequestBuilder requestBuilder, ScheduledExecutorService scheduledExecutorService, boolean checkRequired) {
        this(context, requestBuilder, scheduledExecutorService);
        this.checkRequired = checkRequired;
    }

    public static Handler getHandler(RegisterPlatform registerPlatform) {
        return registerPlatform.handler;
    }

    public void scheduleRetry(long delaySeconds) {
        this.retryExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // The device id is read on the executor thread before execute is re-triggered
                // through the handler.
                DeviceIdentifier.getDeviceId(RegisterPlatform.this.context);
                RegisterPlatform.getHandler(RegisterPlatform.this).sendEmptyMessage(0);
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {
        sendRegisterStatus((RegisterStatus) basicPushStatus);
    }

    public void sendRegisterStatus(RegisterStatus registerStatus) {
        // An empty targetPackage falls back to this context's own package name.
        PlatformMessageSender.sendRegisterStatus(this.context, TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage, registerStatus);
    }

    @Override
    public boolean isReady() {
        boolean isBrandMz = MzSystemUtils.isBrandMeizu(this.context);
        DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + isBrandMz);
        // The brand check is only logged. Readiness depends only on both appId and appKey being
        // non-empty.
        return (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey)) ? false : true;
    }

    public boolean isPushIdExpired(String pushId, int expireTime) {
        String deviceId;
        deviceId = DeviceIdentifier.getDeviceId(this.context);
        boolean isExpired = isExpired(deviceId, pushId, expireTime);
        // Counts as expired only if the raw id and its transformed form both fail isExpired. The
        // transformed form is checked only after the raw one fails, so an id that is valid in
        // either form is kept.
        return isExpired ? isExpired(deviceId, PushIdTransformer.transform(pushId), expireTime) : false;
    }

    @Override
    public BasicPushStatus createStatus() {
        // A parameter-error status, used when isReady fails.
        return buildParamErrorStatus();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.putExtra(XorStringDecoder._se_v1("").intern(), this.appId);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), this.appKey);
        intent.putExtra(XorStringDecoder._se_v1("").intern(), this.context.getPackageName());
        intent.putExtra(XorStringDecoder._se_v1("").intern(), getType());
        return intent;
    }

    @Override
    public BasicPushStatus queryStatus() {
        return doRegister();
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        // createFailedStatus returns null, so there is no fallback status.
        return createFailedStatus();
    }

    @Override
    public int getType() {
        // Type code 2 marks register requests in buildIntent.
        return 2;
    }

    public RegisterStatus buildParamErrorStatus() {
        RegisterStatus registerStatus = new RegisterStatus();
        registerStatus.setCode(XorStringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(this.appId)) {
            // The missing appId takes priority. If both credentials are non-empty, the code is set
            // but the message is not.
            registerStatus.setMessage(XorStringDecoder._se_v1("").intern());
        } else if (TextUtils.isEmpty(this.appKey)) {
            registerStatus.setMessage(XorStringDecoder._se_v1("").intern());
        }
        return registerStatus;
    }

    public RegisterStatus createFailedStatus() {
        return null;
    }

    public RegisterStatus doRegister() {
        RegisterStatus registerStatus = new RegisterStatus();
        String pushId = PackageUtils.getPushId(this.context, this.targetPackage);
        // The stored expiry is an absolute time in epoch seconds, not a duration.
        int expireTime = PackageUtils.getPushIdExpireTime(this.context, this.targetPackage);
        if (!isPushIdExpired(pushId, expireTime)) {
            registerStatus.setCode(XorStringDecoder._se_v1("").intern());
            registerStatus.setMessage(XorStringDecoder._se_v1("").intern());
            registerStatus.setPushId(pushId);
            // Converted to the seconds remaining, for example stored 5000 with now 4400 gives 600.
            registerStatus.setExpireTime((int) (expireTime - (System.currentTimeMillis() / 1000)));
        } else {
            // The cached id is cleared before any new request, so a failed request leaves no stale
            // id behind.
            PackageUtils.setPushId(this.context, "", this.targetPackage);
            String deviceId = DeviceIdentifier.getDeviceId(this.context);
            // Without a device id, retry later, at most three times
            if (TextUtils.isEmpty(deviceId) && this.retryCount < 3) {
                // The delay is retryCount times 10, so counts 0, 1 and 2 wait 0, 10 and 20
                // seconds. On the fourth pass (count 3) the request is sent even with an empty
                // device id.
                DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + this.retryCount * 10 + XorStringDecoder._se_v1("").intern());
                scheduleRetry(this.retryCount * 10);
                this.retryCount++;
                registerStatus.setCode(XorStringDecoder._se_v1("").intern());
                registerStatus.setMessage(XorStringDecoder._se_v1("").intern());
            } else {
                this.retryCount = 0;
                // client comes from the superclass. The response is read straight away, so this
                // call returns the finished result rather than a pending one.
                Callback response = this.client.createRegisterRequest(this.appId, this.appKey, deviceId);
                if (response.isSuccess()) {
                    registerStatus = new RegisterStatus((String) response.getResult());
                    DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + registerStatus);
                    // An id is cached only when the server returned a non-empty push id.
                    if (!TextUtils.isEmpty(registerStatus.getPushId())) {
                        PackageUtils.setPushId(this.context, registerStatus.getPushId(), this.targetPackage);
                        PackageUtils.setPushIdExpireTime(this.context, (int) ((System.currentTimeMillis() / 1000) + registerStatus.getExpireTime()), this.targetPackage);
                    }
                } else {
                    ErrorInfo errorInfo = response.getError();
                    if (errorInfo.getCause() != null) {
                        DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + errorInfo.getErrorCode() + XorStringDecoder._se_v1("").intern() + errorInfo.getCause());
                    }
                    // The numeric error code is carried as a String in the status code.
                    registerStatus.setCode(String.valueOf(errorInfo.getErrorCode()));
                    registerStatus.setMessage(errorInfo.getMessage());
                    DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + registerStatus);
                }
            }
        }
        return registerStatus;
    }

    private boolean isExpired(String deviceId, String pushId, int expireTime) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(pushId)) {
            return true;
        }
        // A push id must begin with the current device id. An id issued for another device
        // therefore counts as expired.
        if (!pushId.startsWith(deviceId)) {
            return true;
        }
        // Compared in epoch seconds. Being exactly at the expiry time still counts as valid.
        if (System.currentTimeMillis() / 1000 > ((long) expireTime)) {
            return true;
        }
        return false;
    }
}
