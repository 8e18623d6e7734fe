/*
 * Clears notifications that were posted for a target package, in one of three modes picked by the
 * clear type: all of them, by notification id, or by tag. queryStatus does the clearing on this
 * device through NotificationHelper and returns no status. buildIntent and buildIntents carry the
 * same request as intent extras. For id mode buildIntent gives null, and buildIntents makes one
 * intent per id. Call the setters before these methods, since isReady, the intent builders and
 * queryStatus all read the current fields.
 */
package com.meizu.cloud.pushsdk.platform.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.archive.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.RequestBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotifyPlatform extends AbstractPushTask {
    /**
     * Read only when the clear type is 1. The varargs array from setNotifyIds is stored as it is
     * passed.
     */
    private int[] notifyIds;
    private String tag;
    /**
     * Clear mode, set by setClearType: 0 clears the whole package, 1 clears by id, 2 clears by
     * tag. Any other value makes isReady false and queryStatus do nothing.
     */
    private int type;

    public NotifyPlatform(Context context, String appId, String appKey, RequestBuilder requestBuilder, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, requestBuilder, scheduledExecutorService);
        // Whether this task is enabled depends only on the small-icon drawable support check.
        this.enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    public NotifyPlatform(Context context, ScheduledExecutorService scheduledExecutorService, boolean checkRequired) {
        // App id, app key and request builder are passed as null. None of this class's methods
        // read them.
        this(context, null, null, null, scheduledExecutorService);
        this.checkRequired = checkRequired;
    }

    // Type 0 needs nothing more, type 1 needs notification ids, type 2 needs a tag
    @Override
    public boolean isReady() {
        int clearType = this.type;
        return clearType == 0 || (this.notifyIds != null && this.notifyIds.length > 0 && clearType == 1) || (clearType == 2 && !TextUtils.isEmpty(this.tag));
    }

    @Override
    public BasicPushStatus createStatus() {
        return null;
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        // Every intent carries the package name, task type 64 from getType and the clear type,
        // under keys read through the decoder.
        intent.putExtra(XorStringDecoder._se_v1("").intern(), this.context.getPackageName());
        intent.putExtra(XorStringDecoder._se_v1("").intern(), getType());
        intent.putExtra(XorStringDecoder._se_v1("").intern(), this.type);
        if (this.type == 2) {
            intent.putExtra(XorStringDecoder._se_v1("").intern(), this.tag);
        } else if (this.type == 1) {
            // Id mode gives no single intent here, because buildIntents makes one intent per id.
            intent = null;
        }
        return intent;
    }

    @Override
    public Intent[] buildIntents() {
        // With null ids this gives null. An empty array gives an empty intent array.
        if (this.notifyIds != null) {
            Intent[] intents = new Intent[this.notifyIds.length];
            for (int i = 0; i < this.notifyIds.length; i++) {
                DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + this.notifyIds[i] + XorStringDecoder._se_v1("").intern());
                Intent intent = new Intent();
                intent.putExtra(XorStringDecoder._se_v1("").intern(), this.context.getPackageName());
                intent.putExtra(XorStringDecoder._se_v1("").intern(), getType());
                intent.putExtra(XorStringDecoder._se_v1("").intern(), this.type);
                // The id is stored as a String extra, not an int, for example 42 becomes "42".
                intent.putExtra(XorStringDecoder._se_v1("").intern(), "" + this.notifyIds[i]);
                intents[i] = intent;
            }
            return intents;
        }
        return null;
    }

    @Override
    public BasicPushStatus queryStatus() {
        int clearType = this.type;
        // The clearing happens right here rather than through a status object, so this method
        // returns null in every branch.
        if (clearType != 0) {
            if (clearType != 1) {
                if (clearType == 2) {
                    NotificationHelper.cancelNotificationByName(this.context, this.targetPackage, this.tag);
                }
            } else if (this.notifyIds != null) {
                for (int notifyId : this.notifyIds) {
                    DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + notifyId);
                    NotificationHelper.cancelNotification(this.context, this.targetPackage, notifyId);
                }
            }
        } else {
            // Without small-icon support, every notification of this context is cancelled first.
            // The package-level cancel below then runs in both cases.
            if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                NotificationHelper.cancelAllNotifications(this.context);
            }
            NotificationHelper.cancelPackageNotifications(this.context, this.targetPackage);
        }
        return null;
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return null;
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {
    }

    @Override
    public int getType() {
        // Type code 64 marks clear requests in the intents built above.
        return 64;
    }

    public void setClearType(int clearType) {
        this.type = clearType;
    }

    /**
     * Calling this with no arguments stores an empty array, and isReady then rejects id mode.
     */
    public void setNotifyIds(int... notifyIds) {
        this.notifyIds = notifyIds;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
