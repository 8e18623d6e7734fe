/*
 * Drives the push client's service, parser and callback dispatcher the way the push service would,
 * using intents built by pushIntent. The data-message test starts the app's subclass, waits on its
 * latch and then checks the report service the client starts. The parser tests show which intents
 * become modes, and the last test feeds a register result straight to the dispatcher and checks
 * both the app callback and the stored register id.
 */
package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.event.PushCallbackDispatcher;
import com.heytap.mcssdk.model.CommandMode;
import com.heytap.mcssdk.parser.BaseParser;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HeyTap client as the push service drives it. Every hidden extra name is "", so an intent holds one value (in
 * Base64) that is the type and every field at once.
 */
@RunWith(RobolectricTestRunner.class)
public class HeytapPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's service, as an app extends it to take its data messages. */
    public static class AppService extends PushMessageService {
        static DataMessage received;
        static CountDownLatch arrived;

        @Override
        public void processMessage(Context context, DataMessage message) {
            received = message;
            arrived.countDown();
        }
    }

    private static Intent pushIntent(String base64) {
        return new Intent().putExtra("", base64);
    }

    @Test
    public void startDeliversDataMessageToAppAndReportsIt() throws Exception {
        // getServiceInfo throws if the base service is not declared in the manifest, so this line
        // checks the declaration first.
        app.getPackageManager().getServiceInfo(new ComponentName(app, PushMessageService.class), 0);
        AppService.arrived = new CountDownLatch(1);

        // "NDEwMw==" is 4103, a data message
        Robolectric.buildService(AppService.class, pushIntent("NDEwMw==")).create().startCommand(0, 1);

        assertTrue(AppService.arrived.await(5, TimeUnit.SECONDS));
        // The task id and the notify id both take the one value, as text and as a number; the
        // message command stays 0.
        assertEquals("4103", AppService.received.getTaskID());
        assertEquals(4103, AppService.received.getNotifyID());
        assertEquals(0, AppService.received.getMsgCommand());
        // Handling the message also starts a report service whose string-list extra holds the task
        // id first.
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals("4103", report.getStringArrayListExtra("").get(0));
    }

    @Test
    public void commandIntentIsParsedIntoCommandMode() {
        // "NDEwNQ==" is 4105, a command result: the command and the result code read the same value
        List<BaseMode> modes = BaseParser.parseAll(app, pushIntent("NDEwNQ=="));

        // One intent gives a one-element list whose entry is a CommandMode, chosen from the type
        // value.
        assertEquals(1, modes.size());
        CommandMode mode = (CommandMode) modes.get(0);
        assertEquals(4105, mode.getCommand());
        assertEquals(4105, mode.getResultCode());
        assertEquals("4105", mode.getEventId());
    }

    @Test
    public void intentWithoutTypeIsNotParsed() {
        // A value that is not a number yields no type, and parseAll returns an empty list rather
        // than throwing.
        assertTrue(BaseParser.parseAll(app, pushIntent("not a number")).isEmpty());
    }

    @Test
    public void registerResultKeepsRegisterIdAndTellsApp() throws InterruptedException {
        CountDownLatch registered = new CountDownLatch(1);
        String[] answer = new String[1];
        // The callback is set on the shared singleton and cleared at the end of the test.
        PushService.getInstance().setPushCallback(new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerID) {
                answer[0] = responseCode + ":" + registerID;
                registered.countDown();
            }

            @Override
            public void onUnRegister(int responseCode) {
            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {
            }

            @Override
            public void onGetPushStatus(int responseCode, int status) {
            }

            @Override
            public void onGetNotificationStatus(int responseCode, int status) {
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        CommandMode mode = new CommandMode();
        // With command 12289 the dispatcher calls onRegister with the result code and the event
        // id, giving "0:reg-1".
        mode.setCommand(12289);
        mode.setResultCode(0);
        mode.setEventId("reg-1");

        new PushCallbackDispatcher().dispatch(app, mode, null);

        // The test waits on the latch, up to five seconds, before reading answer.
        assertTrue(registered.await(5, TimeUnit.SECONDS));
        assertEquals("0:reg-1", answer[0]);
        // The event id is also kept on the singleton as its register id.
        assertEquals("reg-1", PushService.getInstance().getRegisterID());
        PushService.getInstance().setPushCallback(null);
    }
}
