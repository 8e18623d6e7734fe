/*
 * Hands a downloaded package file to PackageInstallerActivity and reports each step as a type/code
 * pair through EventDispatcher. install always reports (3, 1) first. It then either starts the
 * installer or reports a type 4 failure code.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.intent.wrapper.SafeIntent;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class InstallLauncher {
    /**
     * Both integers travel as extras of one Intent, which is wrapped by SafeIntent and passed to
     * the dispatcher's notifyCancel.
     */
    public static void reportStatus(int type, int code) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(XorStringDecoder._se_v1("").intern(), type);
        bundle.putInt(XorStringDecoder._se_v1("").intern(), code);
        intent.putExtras(bundle);
        EventDispatcher.getInstance().notifyCancel(SafeIntent.wrap(intent));
    }

    public static void install(Context context, String filePath, String extraValue) {
        reportStatus(3, 1);
        File file = new File(filePath);
        String tag = XorStringDecoder._se_v1("").intern();
        // The file must exist, be a regular file and be non-empty; a missing path, a directory or
        // a zero-length file all fall through to the -10003 report below.
        if (file.exists() && file.isFile() && file.length() > 0) {
            Intent intent = new Intent(context, PackageInstallerActivity.class);
            intent.putExtra(XorStringDecoder._se_v1("").intern(), filePath);
            intent.putExtra(XorStringDecoder._se_v1("").intern(), extraValue);
            // a non-activity context needs a new task to start the installer
            if (!(context instanceof Activity)) {
                intent.setFlags(402653184);
            }
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                reportStatus(4, -10002);
                ErrorLogger.logException(tag, XorStringDecoder._se_v1("").intern(), e);
                return;
            }
        }
        ErrorLogger.logMessage(tag, XorStringDecoder._se_v1("").intern() + filePath);
        reportStatus(4, -10003);
    }
}
