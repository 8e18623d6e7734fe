/*
 * Builds a text body from the app's package name, its long version code and the country given at
 * construction. Each value sits behind its own label, and the parts are joined by one separator.
 */
package com.huawei.updatesdk.info;

import android.content.Context;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.base.bean.factory.model.UpdateRequest;
import com.huawei.updatesdk.base.framework.context.ContextHolder;
import com.huawei.updatesdk.log.ErrorLogger;

/**
 * Asks the store server about this app: the body names the app, its version and the country asked for (may be null).
 */
public class AppInfo extends UpdateRequest {
    private final String country;

    public AppInfo(String country) {
        this.country = country;
    }

    @Override
    public String getPayload() {
        // ContextHolder must already have been created by Android; otherwise getInstance returns
        // null and this line throws.
        Context context = ContextHolder.getInstance().getContext();
        // -1 remains when the app's own package cannot be found; that failure is logged.
        long versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.error(AppInfo.class.getSimpleName(), e.toString());
        }
        String separator = XorStringDecoder._se_v1("").intern();
        // String concatenation writes a null country as the text null.
        return XorStringDecoder._se_v1("").intern() + context.getPackageName() + separator
                + XorStringDecoder._se_v1("").intern() + versionCode + separator
                + XorStringDecoder._se_v1("").intern() + country;
    }
}
