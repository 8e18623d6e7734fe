/*
 * Two helpers of the upgrade flow. One reads the active network as the codes 0, 1 and 2 that
 * NetworkListener compares. The other hands a finished APK to the system installer, but only after
 * its digest matches the expected one.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import apkmanager.stringen.v1.XorStringDecoder;

import com.tencent.bugly.proguard.FileDigest;

import java.io.File;

public final class BetaUtils {

    /** The network state: 0 none, 1 Wi-Fi, 2 another (mobile) network. */
    public static int getNetworkType(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is known but not connected counts as none, the same as no network at all.
        if (network == null || !network.isConnected()) {
            return 0;
        }
        return network.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Opens the installer on the downloaded APK when its digest is the expected one. */
    public static boolean installApk(Context context, File file, String md5) {
        // The expected digest is upper-cased because getHexDigest returns upper-case hex. A null
        // digest, returned when the file cannot be read, never matches, so the installer does not
        // open.
        if (file == null || !file.exists() || TextUtils.isEmpty(md5)
                || !TextUtils.equals(md5.toUpperCase(), FileDigest.getHexDigest(file, XorStringDecoder._se_v1("").intern()))) {
            return false;
        }
        Intent install = new Intent(XorStringDecoder._se_v1("").intern());
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the file through the FileProvider URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(FileProvider.getUriForFile(context,
                context.getPackageName() + XorStringDecoder._se_v1("").intern(), file), XorStringDecoder._se_v1("").intern());
        context.startActivity(install);
        return true;
    }
}
