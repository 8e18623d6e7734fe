/*
 * Asks the package manager for every service that handles the push action, prefers the first that
 * belongs to a system app, and otherwise takes the first one found.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.model.PushClientInfo;

import java.util.List;

/** Finds the push service app: the package whose service answers the push action. */
public final class ClientInfoUtil {
    public static PushClientInfo getClientInfo(Context context) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(XorStringDecoder.decodeString("").intern()), PackageManager.MATCH_DISABLED_COMPONENTS);
        if (services == null || services.isEmpty()) {
            return null;
        }
        ResolveInfo service = services.get(0);
        for (ResolveInfo candidate : services) {
            if (PackageTypeUtil.isSystemApp(context, candidate.serviceInfo.packageName)) {
                service = candidate;
                break;
            }
        }
        return new PushClientInfo(service.serviceInfo.packageName,
                !service.serviceInfo.enabled || !service.serviceInfo.applicationInfo.enabled);
    }
}
