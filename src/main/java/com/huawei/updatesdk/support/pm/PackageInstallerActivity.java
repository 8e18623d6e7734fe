/*
 * Activity with no UI of its own. onCreate reads a file path from an intent extra, turns the file
 * into a content URI from the app's FileProvider, starts an install intent with read permission on
 * that URI, and finishes at once.
 */
package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.intent.wrapper.SafeIntent;

import java.io.File;

/** Hands the downloaded APK named in its intent to the system's package installer, then closes. */
public class PackageInstallerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives a null path, and new File(null) throws a NullPointerException.
        File apk = new File(SafeIntent.wrap(getIntent()).getStringExtra(XorStringDecoder._se_v1("").intern()));
        Intent install = new Intent(XorStringDecoder._se_v1("").intern());
        // Without this grant, the app that receives the intent could not open the content URI.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus a suffix. It must match a declared FileProvider,
        // or getUriForFile throws an IllegalArgumentException.
        install.setDataAndType(FileProvider.getUriForFile(this,
                getPackageName() + XorStringDecoder._se_v1("").intern(), apk), XorStringDecoder._se_v1("").intern());
        startActivity(install);
        finish();
    }
}
