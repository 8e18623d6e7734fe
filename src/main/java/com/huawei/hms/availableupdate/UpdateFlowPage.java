/*
 * Runs an update by launching an external activity with an intent carrying targetPackage,
 * optionally after a confirmation tip dialog. onBridgeActivityCreate sets updateType to 5 and then
 * either shows UpdateTipDialog or calls tryStartUpdateActivity at once; when the tip page
 * detaches, the same launch is attempted. If the launch fails, control moves to the next update
 * way, or the bridge finishes with code 8 when there is none. The result delivered for request
 * code 2005 finishes with 0 when the target version is installed, else 8. While delegating,
 * results and key events go to nextDelegate.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.KeyEvent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.android.SystemUtils;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateFlowPage extends BridgeActivityBase {

    public final void setPreferredPackage(Intent updateIntent) {
        Activity activity = getActivity();
        // Collects every activity that can handle the intent in the default category.
        List<ResolveInfo> packageInfos = activity.getPackageManager().queryIntentActivities(updateIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (packageInfos == null || packageInfos.isEmpty()) {
            return;
        }

        List<String> storePackages = new ArrayList<>();
        storePackages.add(XorStringDecoder.decodeString("").intern());
        storePackages.add(XorStringDecoder.decodeString("").intern());
        storePackages.add(XorStringDecoder.decodeString("").intern());

        // With a single handler there is nothing to choose, so the intent is left without a
        // package.
        if (packageInfos.size() == 1) {
            return;
        }

        // Handlers are checked in the order returned, and the first one whose package is in
        // storePackages gets pinned. If none matches, the intent stays implicit for the system to
        // resolve.
        for (ResolveInfo resolveInfo : packageInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (storePackages.contains(packageName)) {
                //set the store app as the preferred package
                updateIntent.setPackage(packageName);
                return;
            }
        }
    }

    @Override
    public void onSubPageChanged(BaseUpdateDialog subPage) {
        HMSLog.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());

        // Only the tip dialog leads to showRetryPage, which finishes the bridge with code 13.
        // Other sub-pages are only logged.
        if (subPage instanceof UpdateTipDialog) {
            showRetryPage();
        }
    }

    @Override
    public void switchToPage(Class<? extends BaseUpdateDialog> pageClass) {
        // Destroys the current page before creating the new one, so at most one sub-page is shown.
        destroyCurrentSubPage();
        try {
            BaseUpdateDialog subPage = pageClass.newInstance();
            // When a tip message exists, it is replaced by a string resource before the dialog
            // gets it. The dialog therefore shows the resource text, not the message it started
            // with.
            if (!TextUtils.isEmpty(tipMessage) && subPage instanceof UpdateTipDialog) {
                tipMessage = ResourceLoaderUtil.getString(XorStringDecoder.decodeString("").intern());
                ((UpdateTipDialog) subPage).setMessage(tipMessage);
            }
            subPage.show(this);
            // Set only after show returns. If an exception is caught, currentSubPage keeps
            // whatever destroyCurrentSubPage left.
            currentSubPage = subPage;
        } catch (InstantiationException | IllegalAccessException | IllegalStateException e) {
            String message = XorStringDecoder.decodeString("").intern() + e.getMessage();
            HMSLog.e(XorStringDecoder.decodeString("").intern(), message);
        }
    }

    @Override
    public void onSubPageDetached(BaseUpdateDialog subPage) {
        HMSLog.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());

        if (subPage instanceof UpdateTipDialog) {
            subPage.dismiss();

            // After the tip dialog goes away, the launch is attempted. On failure, control falls
            // back to the next update way, or the bridge finishes with code 8.
            if (!tryStartUpdateActivity()) {
                if (!hasNextUpdateWay(false)) {
                    finishBridgeActivity(8, updateType);
                } else {
                    switchToNextUpdateWay(8, updateType);
                }
            }
        }
    }

    public final boolean tryStartUpdateActivity() {
        final String TAG = XorStringDecoder.decodeString("").intern();
        Activity ac = getActivity();
        // Any false return makes the callers take the fallback path.
        if (ac == null || ac.isFinishing()) {
            return false;
        }

        if (TextUtils.isEmpty(targetPackage)) {
            return false;
        }

        try {
            Intent updateIntent = new Intent();
            updateIntent.setAction(XorStringDecoder.decodeString("").intern());
            updateIntent.putExtra(XorStringDecoder.decodeString("").intern(), targetPackage);
            // On TV devices one package's version code is read. When it equals 1, the intent is
            // started with startActivity in a new task. That call delivers no activity result, so
            // onBridgeActivityResult never sees this launch.
            if (SystemUtils.isTVDevice()) {
                PackageManagerHelper pmHelper = new PackageManagerHelper(ac);
                int versionCode = pmHelper.getPackageVersionCode(XorStringDecoder.decodeString("").intern());
                HMSLog.i(TAG, XorStringDecoder.decodeString("").intern() + versionCode);
                if (versionCode == 1) {
                    HMSLog.i(TAG, XorStringDecoder.decodeString("").intern());
                    updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    setPreferredPackage(updateIntent);
                    ac.startActivity(updateIntent);
                    return true;
                }
            }

            HMSLog.i(TAG, XorStringDecoder.decodeString("").intern());
            // The default path uses request code 2005 so that onBridgeActivityResult can check the
            // outcome.
            setPreferredPackage(updateIntent);
            ac.startActivityForResult(updateIntent, getRequestCode());
            return true;
        } catch (ActivityNotFoundException anfe) {
            HMSLog.e(TAG, XorStringDecoder.decodeString("").intern());
        }

        return false;
    }

    public void showRetryPage() {
        finishBridgeActivity(13, updateType);
    }

    @Override
    public int getRequestCode() {
        return 2005;
    }

    @Override
    public void onBridgeActivityCreate(Activity bridgeActivity) {
        super.onBridgeActivityCreate(bridgeActivity);

        // Without an update bean nothing is launched and no finish code is sent.
        if (updateBean == null) {
            return;
        }

        // Code 5 marks this flow. onBridgeActivityResult acts only while it holds, and every
        // finish call reports it.
        updateType = 5;

        // Ask for confirmation first when a tip message is available
        if (updateBean.isNeedConfirm() && !TextUtils.isEmpty(tipMessage)) {
            switchToPage(UpdateTipDialog.class);
            return;
        }

        if (!tryStartUpdateActivity()) {
            if (!hasNextUpdateWay(false)) {
                finishBridgeActivity(8, updateType);
            } else {
                switchToNextUpdateWay(8, updateType);
            }
        }
    }

    @Override
    public void onBridgeActivityDestroy() {
        super.onBridgeActivityDestroy();
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        // While delegating to another update way, results are forwarded to it unchanged.
        if (delegating && nextDelegate != null) {
            return nextDelegate.onBridgeActivityResult(requestCode, resultCode, data);
        }

        if (updateType == 5 && requestCode == getRequestCode()) {
            // resultCode is ignored, and success depends only on the installed version. For
            // example, a RESULT_CANCELED return with the package already updated still finishes
            // with 0.
            if (isPackageUpToDate(targetPackage, targetVersionCode)) {
                finishBridgeActivity(0, updateType);
            } else {
                finishBridgeActivity(8, updateType);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onBridgeConfigurationChanged() {
        super.onBridgeConfigurationChanged();
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        if (delegating && nextDelegate != null) {
            nextDelegate.onKeyUp(keyCode, event);
            return;
        }
        // Back ends the activity with RESULT_CANCELED and no data, without going through
        // finishBridgeActivity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            HMSLog.i(XorStringDecoder.decodeString("").intern(), XorStringDecoder.decodeString("").intern());
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.setResult(Activity.RESULT_CANCELED, null);
                activity.finish();
            }
        }
    }
}
