/*
 * Subscribes an alias, unsubscribes it or reads it for a push id, as chosen by operationType 0, 1
 * or 2, and serves as the type-8 task for AbstractPushTask. On the query path, sendRequest calls
 * the client synchronously unless the locally saved alias and the per-target flag in statusMap
 * show the work is already done, and it turns the callback result into a SubAliasStatus. On the
 * service path, buildIntent packs the same parameters for types 0 and 1, while type 2 is answered
 * from the saved alias by buildLocalStatus. Reported statuses go to PlatformMessageSender,
 * addressed to targetPackage or to the app's own package when that is empty.
 */
package com.meizu.cloud.pushsdk.platform.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.error.ErrorInfo;
import com.meizu.cloud.pushsdk.network.response.Callback;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.RequestBuilder;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Extends the raw type, so handleStatus casts to SubAliasStatus. Every status-producing method
 * here returns one.
 */
public class SubAliasTask extends AbstractPushTask {

    /**
     * Keyed by targetPackage plus a fixed separator plus operationType. It lives only in this
     * instance, and a missing entry counts as a pending request.
     */
    private final Map<String, Boolean> statusMap = new HashMap<String, Boolean>();
    private String alias;
    private String pushId;

    /**
     * Defaults to 0, the subscribe branch of sendRequest.
     */
    private int operationType;

    public SubAliasTask(Context context, final RequestBuilder client, ScheduledExecutorService executor) {
        // appId, appKey and pushId start as null, so isReady() fails until setters or another
        // constructor supply them.
        this(context, null, null, null, client, executor);
    }

    public SubAliasTask(Context context, RequestBuilder client, ScheduledExecutorService executor, boolean checkRequired) {
        this(context, client, executor);
        this.checkRequired = checkRequired;
    }

    public SubAliasTask(Context context, String appId, String appKey, RequestBuilder client, ScheduledExecutorService executor) {
        super(context, appId, appKey, client, executor);
    }

    public SubAliasTask(Context context, String appId, String appKey, String pushId, RequestBuilder client, ScheduledExecutorService executor) {
        this(context, appId, appKey, client, executor);
        this.pushId = pushId;
    }

    /**
     * true marks a request as pending. false is stored only after the server answers with the
     * success code.
     */
    private void storeFlag(boolean needUpdate) {
        statusMap.put(targetPackage + XorStringDecoder._se_v1("").intern() + operationType, needUpdate);
    }

    private void saveAlias(String alias) {
        // An empty targetPackage falls back to the app's package. loadAlias and sendStatus use the
        // same fallback, so all three use the same package key.
        PackageUtils.saveSubAlias(context, !TextUtils.isEmpty(targetPackage)?targetPackage:context.getPackageName(), alias);
    }

    private String loadAlias() {
        return PackageUtils.getSubAlias(context, !TextUtils.isEmpty(targetPackage)?targetPackage:context.getPackageName());
    }

    private boolean needsRequest() {

        Boolean value = statusMap.get(targetPackage + XorStringDecoder._se_v1("").intern() + operationType);
        // A request is needed when the key was never stored or its last attempt did not end in
        // success.
        if (value == null || value) {
            return true;
        }

        return false;
    }

    /**
     * True only for a disabled task whose target equals one fixed package name.
     */
    private boolean isPlaceholderTarget() {
        if (!enabled && XorStringDecoder._se_v1("").intern().equals(targetPackage)) {
            return true;
        }

        return false;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
        this.sendStatus((SubAliasStatus) status);
    }

    public void sendStatus(SubAliasStatus status) {
        PlatformMessageSender.sendSubAliasStatus(context, !TextUtils.isEmpty(targetPackage)?targetPackage:context.getPackageName(), status);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public boolean isReady() {
        // All three fields are required. On failure process() reports buildParamErrorStatus().
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pushId)) {
            return false;
        }
        return true;
    }

    @Override
    public BasicPushStatus createStatus() {
        return buildParamErrorStatus();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = null;
        // Type 2 sends no intent, and buildLocalStatus answers it instead.
        if (operationType != 2) {
            intent = new Intent();
            intent.putExtra(XorStringDecoder._se_v1("").intern(), appId);
            intent.putExtra(XorStringDecoder._se_v1("").intern(), appKey);
            intent.putExtra(XorStringDecoder._se_v1("").intern(), context.getPackageName());
            intent.putExtra(XorStringDecoder._se_v1("").intern(), pushId);
            intent.putExtra(XorStringDecoder._se_v1("").intern(), getType());
            intent.putExtra(XorStringDecoder._se_v1("").intern(), operationType);
            intent.putExtra(XorStringDecoder._se_v1("").intern(), alias);
        }

        return intent;
    }

    @Override
    public BasicPushStatus queryStatus() {
        return sendRequest();
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return buildLocalStatus();
    }

    @Override
    public int getType() {
        return 8;
    }

    /**
     * The message names the first missing field, checked in the order appId, appKey, pushId.
     */
    public SubAliasStatus buildParamErrorStatus() {
        SubAliasStatus status = new SubAliasStatus();
        status.setCode(XorStringDecoder._se_v1("").intern());

        if (TextUtils.isEmpty(appId)) {
            status.setMessage(XorStringDecoder._se_v1("").intern());

        } else if (TextUtils.isEmpty(appKey)) {
            status.setMessage(XorStringDecoder._se_v1("").intern());

        } else if (TextUtils.isEmpty(pushId)) {
            status.setMessage(XorStringDecoder._se_v1("").intern());

        } else {
            return status;
        }

        return status;

    }

    public SubAliasStatus sendRequest() {
        SubAliasStatus status = new SubAliasStatus();
        status.setPushId(pushId);
        // Statuses answered without a network call carry an empty message rather than null.
        status.setMessage("");

        String successCode = XorStringDecoder._se_v1("").intern();
        Callback responseCallback = null;

        switch (operationType) {
            case 0:
                // Skips the network when the saved alias equals the requested one and no attempt
                // is pending. Example: saved "a", requested "a" and flag false gives the success
                // code; if the flag is still true, the request is sent again.
                if (alias.equals(loadAlias()) && !needsRequest()) {
                    status.setCode(successCode);
                    status.setAlias(alias);

                } else {
                    // Marked pending before the call, so a failed attempt forces a new request
                    // next time.
                    storeFlag(true);
                    // The alias is saved locally here only for the disabled placeholder target.
                    if (isPlaceholderTarget()) {
                        saveAlias(alias);
                    }
                    responseCallback = client.createSubAliasRequest(appId, appKey, pushId, alias);
                }
                break;

            case 1:
                // Unsubscribe is skipped when no alias is saved and nothing is pending.
                if (TextUtils.isEmpty(loadAlias()) && !needsRequest()) {
                    status.setCode(successCode);
                    status.setAlias("");

                } else {
                    storeFlag(true);
                    if (isPlaceholderTarget()) {
                        saveAlias("");
                    }
                    // Sends the current alias field along with the unsubscribe.
                    responseCallback = client.createUnSubAliasRequest(appId, appKey, pushId, alias);
                }
                break;
            case 2:
                // Answered purely from local storage, with no network call.
                String localAlias = loadAlias();
                status.setAlias(localAlias);
                status.setCode(successCode);
                break;
            default:
                break;
        }

        if (responseCallback != null) {
            String tag = XorStringDecoder._se_v1("").intern();
            if (responseCallback.isSuccess()) {
                // The whole status is rebuilt from the response body, and the flag clears only
                // when that parsed code equals the success code.
                status = new SubAliasStatus((String) responseCallback.getResult());
                DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + status);
                if (successCode.equals(status.getCode())) {
                    storeFlag(false);
                }
            } else {
                ErrorInfo errorInfo = responseCallback.getError();

                if (errorInfo.getErrorBody() != null) {
                    DebugLogger.e(tag, XorStringDecoder._se_v1("").intern()
                            + errorInfo.getErrorCode()
                            + XorStringDecoder._se_v1("").intern() + errorInfo.getErrorBody());
                }

                // The network error code becomes the status code, which AbstractPushTask then
                // checks. Example: 503 lies between 200 and 600, so process() returns false.
                status.setCode(String.valueOf(errorInfo.getErrorCode()));
                status.setMessage(errorInfo.getErrorMessage());
                DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + status);
            }
        }

        return status;
    }

    /**
     * Returns null for types 0 and 1, so process() reports nothing before sending their intent.
     * For type 2 it builds a success status from the saved alias.
     */
    public SubAliasStatus buildLocalStatus() {
        if (operationType != 2) {
            return null;
        }

        SubAliasStatus status = new SubAliasStatus();
        status.setCode(XorStringDecoder._se_v1("").intern());
        status.setPushId(pushId);

        String localAlias = loadAlias();
        status.setAlias(localAlias);
        status.setMessage(XorStringDecoder._se_v1("").intern());

        return status;
    }

}
