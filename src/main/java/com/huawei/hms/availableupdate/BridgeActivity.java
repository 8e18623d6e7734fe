/*
 * Hosts the chain of update ways. onCreate reads the bean from the intent, builds the first way
 * and routes the activity's callbacks to it. onDestroy tears the pieces down in reverse order.
 * Broadcasts reach the way as Messages on the main looper, through its handleMessage.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

// The update bridge: started with an UpdateBean, it runs the bean's first update way and hands it its events.
// Only one runs at a time; it forwards the store's update broadcasts to the way through a Handler.
public class BridgeActivity extends Activity {
    /**
     * Null when registration was refused or the bean was unusable; every callback checks it before
     * forwarding.
     */
    public BridgeActivityBase delegate;

    public BroadcastMessageReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, before any way or page is created.
        ResourceLoaderUtil.setContext(getApplicationContext());
        // When refused, this activity keeps delegate and receiver null and does not finish itself.
        if (!SingleActivityHolder.INSTANCE.register(this)) {
            return;
        }
        UpdateBean bean = (UpdateBean) getIntent().getSerializableExtra(XorStringDecoder._se_v1("").intern());
        // A missing bean or an empty list of ways ends the bridge before any receiver is
        // registered.
        if (bean == null || bean.updateWays.isEmpty()) {
            finish();
            return;
        }
        // Always starts from the first way in the list; later ways are reached only through
        // switchToNextUpdateWay.
        delegate = BridgeActivityBase.create(bean.updateWays.get(0), bean);
        // The way itself is the Handler's callback, so each broadcast reaches its handleMessage on
        // the main thread.
        receiver = new BroadcastMessageReceiver(new Handler(Looper.getMainLooper(), delegate));
        IntentFilter filter = new IntentFilter();
        filter.addAction(XorStringDecoder._se_v1("").intern());
        filter.addAction(XorStringDecoder._se_v1("").intern());
        filter.addAction(XorStringDecoder._se_v1("").intern());
        // Registered before the way starts, so broadcasts sent while it starts up are not missed.
        registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        delegate.onBridgeActivityCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the way does not claim, and all results when there is no way, get the default
        // handling.
        if (delegate == null || !delegate.onBridgeActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate != null) {
            // With a way present, every key-up is reported as consumed, whatever the way did with
            // it.
            delegate.onKeyUp(keyCode, event);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onBridgeConfigurationChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // receiver is non-null only when registerReceiver ran, so an early return from
            // onCreate never leads to unregistering a receiver that was never registered.
            unregisterReceiver(receiver);
        }
        if (delegate != null) {
            // Runs after the receiver is gone, so no broadcast reaches a way that is being torn
            // down.
            delegate.onBridgeActivityDestroy();
        }
        // Called even when onCreate's register was refused.
        SingleActivityHolder.INSTANCE.unregister(this);
        super.onDestroy();
    }
}
