/*
 * Runs as an update way. On create it shows the progress page and starts the download on
 * AsyncDownloader's background thread, which reports back on the main thread. Progress from either
 * the downloader or broadcasts updates that page, and a finished file goes to an installer that is
 * given read access to its URI. The installer's return, or an end broadcast, finishes the bridge
 * with 0 when the target version is now installed, else with 8.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;

import java.io.File;

// The update way after UpdateFlowPage: downloads the bean's update file itself (through AsyncDownloader and FileDownloader),
// shows its progress, takes the update broadcasts (101 progress, 102 and 103 the update's end) and installs the
// finished file through UpdateProvider's URI.
public class DownloadFlowPage extends BridgeActivityBase implements g {
    /**
     * Kept so that destroy can cancel the running download.
     */
    public f downloader;

    @Override
    public int getRequestCode() {
        // Used both to start the installer and to recognise its result.
        return 2006;
    }

    @Override
    public void onBridgeActivityCreate(Activity bridgeActivity) {
        super.onBridgeActivityCreate(bridgeActivity);
        // The page is up before the download starts, so the first progress report has somewhere to
        // go.
        switchToPage(DownloadProgressDialog.class);
        h params = new h();
        params.packageName = targetPackage;
        params.url = updateBean.downloadUrl;
        params.size = updateBean.downloadSize;
        params.hash = updateBean.downloadHash;
        // Wrapped so the download runs off the main thread and its reports arrive back on it.
        downloader = new AsyncDownloader(new FileDownloader(bridgeActivity));
        downloader.a(this, params);
    }

    @Override
    public void onBridgeActivityDestroy() {
        if (downloader != null) {
            // Cancels first, while the activity and page still exist; super then clears them.
            downloader.a();
        }
        super.onBridgeActivityDestroy();
    }

    // The downloader's status, on the main thread: 2100 progress, 2000 done, any other the download failed.
    @Override
    public void a(int status, int progress, int total, File file) {
        if (status == 2100) {
            showProgress(progress, total);
        } else if (status == 2000) {
            install(file);
        } else {
            // Any status other than 2100 or 2000 ends the bridge with code 8.
            finishBridgeActivity(8, updateType);
        }
    }

    // FileDownloader reports no status about the params; the way's download params are the bean's.
    @Override
    public void a(int status, h params) {
    }

    public void showProgress(int progress, int total) {
        // Ignored unless the progress page is showing and total is positive, which also rules out
        // dividing by zero. The product is taken in long so large sizes do not overflow: progress
        // 30,000,000 of 60,000,000 gives 3,000,000,000 / 60,000,000 = 50, where int arithmetic
        // would wrap.
        if (currentSubPage instanceof DownloadProgressDialog && total > 0) {
            ((DownloadProgressDialog) currentSubPage).updateProgress((int) (100L * progress / total));
        }
    }

    public void install(File file) {
        CacheFileResolver resolver = new CacheFileResolver();
        // The resolver is initialised with the activity before it turns the file into a URI.
        resolver.init(activity);
        try {
            ComponentName provider = new ComponentName(activity, UpdateProvider.class);
            // The authority comes from UpdateProvider's manifest entry rather than being fixed in
            // code.
            String authority = activity.getPackageManager().getProviderInfo(provider, 0).authority;
            Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
            intent.setDataAndType(resolver.toUri(file, authority), XorStringDecoder._se_v1("").intern());
            // Lets the installer read the file through the URI without needing storage access of
            // its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Started for a result, so onBridgeActivityResult hears when the installer returns.
            activity.startActivityForResult(intent, getRequestCode());
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            HMSLog.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
            finishBridgeActivity(8, updateType);
        }
    }

    public void finishWithOutcome() {
        // Success is judged by the installed version, not by the installer's result code: 0 when
        // the target version or newer is present, else 8.
        finishBridgeActivity(isPackageUpToDate(targetPackage, targetVersionCode) ? 0 : 8, updateType);
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left to the activity.
        if (requestCode != getRequestCode()) {
            return false;
        }
        finishWithOutcome();
        return true;
    }

    /**
     * Replaces the base forwarding: this way handles broadcasts itself and never passes them to a
     * successor.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Every message is taken to carry a Bundle in obj; the cast happens before what is
        // checked.
        Bundle extras = (Bundle) msg.obj;
        if (msg.what == 101) {
            // Broadcast progress goes through the same percentage path as the downloader's
            // reports.
            showProgress(extras.getInt(XorStringDecoder._se_v1("").intern()), extras.getInt(XorStringDecoder._se_v1("").intern()));
        } else if (msg.what == 102 || msg.what == 103) {
            finishWithOutcome();
        } else {
            // Other codes are reported as unhandled.
            return false;
        }
        return true;
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        // Back cancels the whole update; this result carries no data, unlike the one from
        // finishBridgeActivity.
        if (KeyEvent.KEYCODE_BACK == keyCode && activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_CANCELED, null);
            activity.finish();
        }
    }

    @Override
    public void onSubPageChanged(BaseUpdateDialog subPage) {
    }

    @Override
    public void switchToPage(Class<? extends BaseUpdateDialog> pageClass) {
        // Only one page at a time: the old one is dismissed before the new one is built.
        destroyCurrentSubPage();
        try {
            BaseUpdateDialog subPage = pageClass.newInstance();
            subPage.show(this);
            // Recorded only after show succeeds, so a failed page leaves currentSubPage null.
            currentSubPage = subPage;
        } catch (ReflectiveOperationException | RuntimeException e) {
            HMSLog.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    @Override
    public void onSubPageDetached(BaseUpdateDialog subPage) {
    }
}
