/*
 * The process-wide push client, which must be initialized with a context before its other methods
 * are called, since every one of them reads that context. It delegates tags to TagStore and the
 * push setting to the config manager. Each command it sends runs on the caller's thread through a
 * handler from HandlerFactory.
 */
package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.handler.HandlerFactory;
import com.vivo.push.model.PushClientInfo;
import com.vivo.push.tags.TagStore;
import com.vivo.push.util.ClientInfoUtil;
import com.vivo.push.util.ContextUtil;
import com.vivo.push.util.LogUtil;

import java.util.List;

/** The push client of this app: its context, its tags, and the commands it sends to the push service. */
public final class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private Context context;

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        // The application context is stored instead of the caller's, so an activity passed in is
        // not kept alive after it ends.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return this.context;
    }

    // Messages are checked only when the push service's key is known.
    public boolean shouldVerifySignature() {
        return ContextUtil.getVerifyKey(this.context) != null;
    }

    public void onDebugEnabled() {
        LogUtil.logToApp(this.context, XorStringDecoder.decodeString("").intern() + TagStore.getInstance().getTags());
    }

    public boolean isPushEnabled() {
        return ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
    }

    public void notifyResult(String token, int code) {
        LogUtil.logToApp(this.context, XorStringDecoder.decodeString("").intern() + token + code);
    }

    public void sendCommand(PushCommand command) {
        // run is called directly rather than submitted to another thread, so the handler's work
        // happens synchronously on the calling thread.
        HandlerFactory.create(command, null).run();
    }

    public void addTags(List<String> tags) {
        TagStore.getInstance().addTags(tags);
    }

    public void deleteTag(String tag) {
        TagStore.getInstance().removeTag(tag);
    }

    // The push service app's version code, 0 when it is absent.
    public long getPushVersion() {
        // No client info means no push service app is known, which is reported as version 0.
        PushClientInfo info = ClientInfoUtil.getClientInfo(this.context);
        if (info == null) {
            return 0;
        }
        try {
            return this.context.getPackageManager().getPackageInfo(info.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is known but no longer installed also gives 0, so callers cannot tell
            // it apart from no service at all.
            return 0;
        }
    }
}
