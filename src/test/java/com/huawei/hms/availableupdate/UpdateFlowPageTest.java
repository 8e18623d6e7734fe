package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

// Hidden names are "": the store action, the bean's extra key and the result's extra keys.
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowPageTest {
    private final List<ActivityController<BridgeActivity>> started = new ArrayList<>();

    public static class NextWay extends BridgeActivityBase {
        public final List<Message> messages = new ArrayList<>();

        @Override
        public int getRequestCode() {
            return 1;
        }

        @Override
        public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public void onKeyUp(int keyCode, KeyEvent event) {
        }

        @Override
        public void onSubPageChanged(BaseUpdateDialog subPage) {
        }

        @Override
        public void switchToPage(Class<? extends BaseUpdateDialog> pageClass) {
        }

        @Override
        public void onSubPageDetached(BaseUpdateDialog subPage) {
        }

        @Override
        public boolean handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
            return true;
        }
    }

    private BridgeActivity startBridge(Class<? extends BridgeActivityBase>... ways) {
        UpdateBean bean = new UpdateBean();
        bean.targetPackage = "com.example.target";
        bean.targetVersionCode = 30;
        for (Class<? extends BridgeActivityBase> way : ways) {
            bean.updateWays.add(way);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BridgeActivity.class).putExtra("", bean);
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void destroyBridges() {
        for (ActivityController<BridgeActivity> controller : started) {
            controller.destroy();
        }
    }

    private void installTarget(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.target";
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void bridgeHandsTheUpdateToTheStoreAndFinishesWithItsOutcome() {
        BridgeActivity bridge = startBridge(UpdateFlowPage.class);
        ShadowActivity shadow = shadowOf(bridge);
        ShadowActivity.IntentForResult store = shadow.getNextStartedActivityForResult();
        assertEquals(2005, store.requestCode);
        assertEquals("", store.intent.getAction());
        assertEquals("com.example.target", store.intent.getStringExtra(""));

        installTarget(30);
        shadow.receiveResult(store.intent, Activity.RESULT_OK, null);

        assertTrue(bridge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(0, shadow.getResultIntent().getIntExtra("", -1));
    }

    @Test
    public void packageStillOldAfterTheStoreFinishesWithCode8() {
        installTarget(29);
        BridgeActivity bridge = startBridge(UpdateFlowPage.class);
        ShadowActivity shadow = shadowOf(bridge);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(8, shadow.getResultIntent().getIntExtra("", -1));
    }

    @Test
    public void onlyOneUpdateBridgeRunsAtATimeAndBackCancelsIt() {
        startBridge(UpdateFlowPage.class);
        BridgeActivity second = startBridge(UpdateFlowPage.class);
        assertTrue(second.isFinishing());

        started.remove(0).destroy();
        BridgeActivity third = startBridge(UpdateFlowPage.class);
        assertFalse(third.isFinishing());
        third.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(third.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(third).getResultCode());
    }

    @Test
    public void withoutAStoreTheNextWayTakesOverAndGetsTheUpdateBroadcasts() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BridgeActivity bridge = startBridge(UpdateFlowPage.class, NextWay.class);
        assertFalse(bridge.isFinishing());
        NextWay next = (NextWay) bridge.delegate.nextDelegate;
        assertSame(bridge, next.getActivity());
        assertEquals("com.example.target", next.targetPackage);

        Bundle extras = new Bundle();
        extras.putInt("progress", 40);
        bridge.sendBroadcast(new Intent("").putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, next.messages.size());
        assertEquals(101, next.messages.get(0).what);
        assertEquals(40, ((Bundle) next.messages.get(0).obj).getInt("progress"));
    }
}
