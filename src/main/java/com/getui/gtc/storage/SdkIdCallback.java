/*
 * Receives an id through a callback, broadcasts it inside the app, and then asks GtcManager to
 * load an SDK module described by that id. onSuccess sends two broadcasts limited to the app's own
 * package, both carrying the id under the same extra key. The first uses the package name as its
 * action and the second uses the stored version. An empty id skips each broadcast and writes a
 * debug log instead. The module load still happens. onFailure does nothing.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.log.GtcLog;

public final class SdkIdCallback extends GtcIdCallback.Stub {

    private final Context context;
    private final String version;
    private final int moduleIndex;
    private final String appId;

    public SdkIdCallback(Context context, String version, int moduleIndex, String appId) {
        this.context = context;
        this.version = version;
        this.moduleIndex = moduleIndex;
        this.appId = appId;
    }

    @Override
    public final void onSuccess(String id) {
        String extraKey = XorStringDecoder._se_v1("").intern();
        Context ctx = this.context;
        try {
            if (!TextUtils.isEmpty(id)) {
                Intent SdkIntent = new Intent();
                SdkIntent.setPackage(ctx.getPackageName());
                SdkIntent.setAction(ctx.getPackageName());
                SdkIntent.putExtra(extraKey, id);
                // setPackage restricts delivery to receivers inside the same package.
                ctx.sendBroadcast(SdkIntent);
            } else {
                GtcLog.debug(XorStringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            // A failure here is logged and does not stop the second broadcast or the module load.
            GtcLog.logToFile(e);
        }

        Context ctx2 = this.context;
        String version = this.version;
        try {
            if (!TextUtils.isEmpty(id)) {
                Intent versionIntent = new Intent();
                versionIntent.setPackage(ctx2.getPackageName());
                versionIntent.setAction(version);
                versionIntent.putExtra(extraKey, id);
                ctx2.sendBroadcast(versionIntent);
            } else {
                GtcLog.debug(XorStringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            GtcLog.logToFile(e);
        }

        // The module name is a fixed prefix followed by the index, so an index of 3 appends "3".
        // No check guards the id here, so it may be empty or null.
        SdkInfo sdkInfo = new SdkInfo.Builder().moduleName(XorStringDecoder._se_v1("").intern() + this.moduleIndex).appid(this.appId).version(version).cid(id).build();

        GtcManager.getInstance().loadSdk(sdkInfo);
    }

    @Override
    public final void onFailure(String id) {
    }
}
