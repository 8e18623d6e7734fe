/*
 * Base for the update ways. It holds the bridge activity, the bean and the values copied from it,
 * plus the page being shown. A way hands over by creating its successor with create and setting
 * delegating. From then on, configuration changes and broadcasts go to the successor, and destroy
 * cascades down the chain. hasNextUpdateWay and switchToNextUpdateWay both find this way in the
 * bean's list by its class.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.PackageManagerHelper;

// One way to update, run inside BridgeActivity; when it fails it may hand over to the bean's next way.
public abstract class BridgeActivityBase implements Handler.Callback {
    /**
     * Set by onBridgeActivityCreate and cleared on destroy, so it is null before and after.
     */
    public Activity activity;

    public UpdateBean updateBean;

    public String tipMessage;

    public String targetPackage;

    public int targetVersionCode;

    public int updateType;

    public BaseUpdateDialog currentSubPage;

    /**
     * True once switchToNextUpdateWay has run; nothing here sets it back.
     */
    public boolean delegating;

    /**
     * The successor way; its own nextDelegate may continue the chain.
     */
    public BridgeActivityBase nextDelegate;

    public static BridgeActivityBase create(Class<? extends BridgeActivityBase> way, UpdateBean bean) {
        try {
            // The way class needs an accessible no-argument constructor; a failure is rethrown
            // unchecked.
            BridgeActivityBase delegate = way.newInstance();
            delegate.updateBean = bean;
            return delegate;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract int getRequestCode();

    public void onBridgeActivityCreate(Activity bridgeActivity) {
        activity = bridgeActivity;
        // With no bean, the copied fields keep their defaults: null strings and version code 0.
        if (updateBean != null) {
            tipMessage = updateBean.tipMessage;
            targetPackage = updateBean.targetPackage;
            targetVersionCode = updateBean.targetVersionCode;
        }
    }

    public void onBridgeActivityDestroy() {
        destroyCurrentSubPage();
        // Destroys the whole chain of successors before dropping the activity.
        if (nextDelegate != null) {
            nextDelegate.onBridgeActivityDestroy();
        }
        activity = null;
    }

    public abstract boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data);

    // Shows the current page again, laid out for the new configuration.
    public void onBridgeConfigurationChanged() {
        if (delegating && nextDelegate != null) {
            nextDelegate.onBridgeConfigurationChanged();
        } else if (currentSubPage != null) {
            switchToPage(currentSubPage.getClass());
        }
    }

    public abstract void onKeyUp(int keyCode, KeyEvent event);

    public abstract void onSubPageChanged(BaseUpdateDialog subPage);

    public abstract void switchToPage(Class<? extends BaseUpdateDialog> pageClass);

    public abstract void onSubPageDetached(BaseUpdateDialog subPage);

    // The update broadcasts that BridgeActivity receives; the way in charge may take them.
    @Override
    public boolean handleMessage(Message msg) {
        // Broadcasts go on only while delegating; otherwise they are left unhandled. A subclass
        // that overrides this replaces the forwarding.
        return delegating && nextDelegate != null && nextDelegate.handleMessage(msg);
    }

    public void destroyCurrentSubPage() {
        if (currentSubPage != null) {
            currentSubPage.dismiss();
            currentSubPage = null;
        }
    }

    // Whether a way after this one is left; with remove, this way is first taken off the bean's list.
    public boolean hasNextUpdateWay(boolean remove) {
        if (updateBean == null) {
            return false;
        }
        if (remove) {
            // Removes by class, so only the first entry equal to this class is taken off.
            updateBean.updateWays.remove(getClass());
        }
        // After a removal, indexOf gives -1, so the test becomes whether any way is left at all.
        // Example with ways [A, B], seen from A: without remove, 0 + 1 < 2 is true; with remove
        // the list is [B] and -1 + 1 < 1 is true. Seen from B after removing B from [B]: -1 + 1 <
        // 0 is false.
        return updateBean.updateWays.indexOf(getClass()) + 1 < updateBean.updateWays.size();
    }

    public void switchToNextUpdateWay(int resultCode, int type) {
        // The current page is dismissed before the successor shows its own.
        destroyCurrentSubPage();
        // There must be a way after this one, or get throws IndexOutOfBoundsException. Example: in
        // [A, B], A gives next 1, which is B; if A was removed first, indexOf is -1 and next 0 is
        // again B.
        int next = updateBean.updateWays.indexOf(getClass()) + 1;
        nextDelegate = create(updateBean.updateWays.get(next), updateBean);
        // From here on, configuration changes and broadcasts go to the successor.
        delegating = true;
        nextDelegate.onBridgeActivityCreate(activity);
    }

    public void finishBridgeActivity(int resultCode, int type) {
        // A second finish, or one after destroy, does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(XorStringDecoder._se_v1("").intern(), type);
        data.putExtra(XorStringDecoder._se_v1("").intern(), resultCode);
        // Always RESULT_OK; success or failure travels only in the extras.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public boolean isPackageUpToDate(String packageName, int versionCode) {
        // True when the installed version code is at least the target. Example: installed 5 with
        // target 5 is up to date; with target 6 it is not.
        return new PackageManagerHelper(activity).getPackageVersionCode(packageName) >= versionCode;
    }
}
