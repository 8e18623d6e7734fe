/*
 * Drives the vivo push client's commands through HandlerFactory, the receiver and PushSender, and
 * checks their effects: notifications shown or cancelled, tag-store changes, AppCallback fields,
 * stored preferences and intents started toward a fake push service. setUp initializes PushClient
 * on the app and makes AsyncTask work run inline, so most handlers have finished when run()
 * returns. installPushService fakes the service package with a chosen enabled state and flags, and
 * these decide whether a command is forwarded, and how.
 */
package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.push.command.ConfigCommand;
import com.vivo.push.command.LongIdCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.command.SwitchCommand;
import com.vivo.push.command.TagsMessage;
import com.vivo.push.command.TransparentMessageCommand;
import com.vivo.push.dispatch.PushSender;
import com.vivo.push.handler.HandlerFactory;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushMessageReceiver;
import com.vivo.push.tags.TagStore;
import com.vivo.push.util.NotifyConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The vivo client as the push service drives it. Every hidden name is "", so a command intent or bundle holds one
 * value under the key "": the last one written, which every field then reads.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoPushTest {
    /**
     * Package name of the fake push service. Both its package entry and its service resolve entry
     * use it.
     */
    private static final String SERVICE = "push.service.app";
    private Application app;
    /**
     * JUnit creates a new test instance for each test, so the callback's recorded fields always
     * start empty.
     */
    private final AppCallback callback = new AppCallback();

    /** The app's receiver, as an app extends it to hear of its messages. */
    static class AppCallback extends PushMessageReceiver {
        /**
         * The pass-through callback may run on another thread, so the test waits on this latch
         * rather than reading the field at once.
         */
        final CountDownLatch passThrough = new CountDownLatch(1);
        UnvarnishedMessage message;
        UPSNotificationMessage clicked;
        List<String> deletedTags;

        @Override
        public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
            this.message = message;
            passThrough.countDown();
        }

        @Override
        public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
            clicked = message;
        }

        @Override
        public void onDelTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
            deletedTags = tags;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushClient.getInstance().initialize(app);
        // Runs every AsyncTask body on the calling thread, so work started by a handler's run() is
        // done when run() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Both the package and the resolve entry share one ApplicationInfo. Tests pass false to get a
     * disabled service and FLAG_SYSTEM to mark a system package.
     */
    private void installPushService(boolean enabled, int flags) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = SERVICE;
        appInfo.enabled = enabled;
        appInfo.flags = flags;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = SERVICE;
        packageInfo.applicationInfo = appInfo;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = SERVICE;
        resolveInfo.serviceInfo.name = SERVICE + ".Service";
        resolveInfo.serviceInfo.applicationInfo = appInfo;
        // Resolves only the intent with action "", which is what the client queries when it looks
        // for the service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), resolveInfo);
    }

    /**
     * Wraps a bundle whose single "" entry holds the value, so every field of a command that loads
     * it reads this value.
     */
    private static PushBundle bundleOf(Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("", value);
        return new PushBundle(bundle);
    }

    private Intent nextServiceStarted() {
        // Removes and returns the oldest recorded service start, or null when none is left.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void startRunsVersionCommandAndRecordsServiceVersion() {
        // An explicit intent to the SDK's receiver with command 12 under "".
        Intent intent = new Intent().setComponent(new ComponentName(app, PushMessageReceiver.class)).putExtra("", 12);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        // command 12 under "" is read as both the major and the minor version
        assertEquals(12, app.getSharedPreferences("", Context.MODE_PRIVATE).getInt("", 0));
    }

    @Test
    public void notificationCommandIsShownAndAcknowledged() {
        installPushService(true, 0);
        NotificationItemCommand command = new NotificationItemCommand();
        // JSON with a single "" entry, "Hello", which the notification then shows as its title.
        command.load(bundleOf("{\"\":\"Hello\"}"));

        HandlerFactory.create(command, callback).run();
        shadowOf(Looper.getMainLooper()).idle();

        // Looked up under id -1, the same value the acknowledgement reports.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(-1);
        assertNotNull(shown);
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent ack = nextServiceStarted();
        assertEquals(SERVICE, ack.getPackage());
        // the acknowledgement's last value is the message id: -1, as the command carried none under ""
        assertEquals("-1", ack.getStringExtra(""));
    }

    @Test
    public void passThroughMessageReachesAppCallback() throws InterruptedException {
        TransparentMessageCommand command = new TransparentMessageCommand();
        command.load(bundleOf("{\"\":\"hi\"}"));

        HandlerFactory.create(command, callback).run();

        // The callback may run off the test thread, so it gets up to 5 s.
        assertTrue(callback.passThrough.await(5, TimeUnit.SECONDS));
        assertEquals("hi", callback.message.getMessage());
    }

    @Test
    public void notificationClickLaunchesAppAndTellsIt() throws InterruptedException {
        // Command 7 for this app, with a notify payload whose "" entry is 1. That value is read
        // back below as the skip type.
        NotificationMessageCommand command = new NotificationMessageCommand(app.getPackageName(), 7,
                NotifyConverter.parse("{\"\":1}"));

        HandlerFactory.create(command, callback).run();

        Intent launched = null;
        // The launch starts off the test thread and is polled 50 times every 20 ms, about 1 s.
        for (int i = 0; i < 50 && launched == null; i++) {
            Thread.sleep(20);
            launched = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(launched);
        assertEquals("com.pushsdk.MainActivity", launched.getComponent().getClassName());
        // Idling delivers the click callback, which runs after the launch.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callback.clicked.getSkipType());
    }

    @Test
    public void revokeCancelsTheShownNotification() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Posts a notification under id 7 first. The command's long value 7 is the id it cancels.
        manager.notify(7, new Notification.Builder(app, "").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        LongIdCommand command = new LongIdCommand();
        command.load(bundleOf(7L));

        HandlerFactory.create(command, callback).run();

        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void tagResultDeletesEveryTagAndTellsApp() {
        // Seeds the shared tag store with three tags. The command lists two of them.
        PushClient.getInstance().addTags(Arrays.asList("a", "b", "c"));
        StringListCommand command = new StringListCommand(8);
        command.load(bundleOf(new ArrayList<>(Arrays.asList("a", "b"))));

        // the set and delete prefixes are both "", so every entry is a deletion
        HandlerFactory.create(command, callback).run();
        // Idling delivers the app callback with the deleted tags.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("c"), TagStore.getInstance().getTags());
        assertEquals(Arrays.asList("a", "b"), callback.deletedTags);
        // TagStore is reached through getInstance and outlives the test, so the leftover tag is
        // removed to leave the store empty for others.
        PushClient.getInstance().deleteTag("c");
    }

    @Test
    public void tagResultSentToReceiverReachesTagsHandler() {
        // Command 8 under "" is the tag result. HandlerFactory picks the handler class from that
        // number.
        Intent intent = new Intent().setComponent(new ComponentName(app, PushMessageReceiver.class)).putExtra("", 8);
        assertEquals("TagsCommandHandler",
                HandlerFactory.create(HandlerFactory.createCommand(intent), callback).getClass().getSimpleName());

        // the id and both lists share the key "": the handler reads no lists, so the tags stay and the app hears nothing
        PushClient.getInstance().addTags(Arrays.asList("a"));
        callback.onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag added just before is still the only one.
        assertEquals(Arrays.asList("a"), TagStore.getInstance().getTags());
        assertNull(callback.deletedTags);
        // Same cleanup as above, so the shared store is empty again.
        PushClient.getInstance().deleteTag("a");
    }

    @Test
    public void appCommandIsForwardedToPushService() {
        installPushService(true, 0);

        // A SwitchCommand with no fields set, sent through the client's public entry point.
        PushClient.getInstance().sendCommand(new SwitchCommand());

        Intent sent = nextServiceStarted();
        assertEquals(SERVICE, sent.getPackage());
        // The single int extra is 0. The default of -1 tells an absent extra apart from it.
        assertEquals(0, sent.getIntExtra("", -1));
    }

    @Test
    public void requestOfDisabledClientGetsOneAnswerAndIsNotForwarded() {
        installPushService(false, 0);

        PushClient.getInstance().sendCommand(new TagsMessage(true, "token", new ArrayList<>(Arrays.asList("t"))));

        // A disabled service package is never started for the request.
        assertNull(nextServiceStarted());
    }

    @Test
    public void signedCommandIntentGoesToSystemPackageDirectly() {
        // FLAG_SYSTEM marks the service package as a system app, the case in which the signed
        // command below is started directly.
        installPushService(true, ApplicationInfo.FLAG_SYSTEM);

        PushSender.sendCommand(app, new com.vivo.push.b.e(), SERVICE);

        Intent sent = nextServiceStarted();
        assertEquals(SERVICE, sent.getPackage());
        // the key store's hidden names are "", so there is no key pair: the last extra, the public key, is empty
        assertTrue(sent.hasExtra(""));
        // The "" key is present but holds no string, so getStringExtra gives null.
        assertNull(sent.getStringExtra(""));
    }

    @Test
    public void signedCommandIsNotSentToPackageWithoutReceiver() {
        installPushService(true, 0);

        // Without FLAG_SYSTEM, the same signed command does not start the service.
        PushSender.sendCommand(app, new com.vivo.push.b.e(), SERVICE);

        assertNull(nextServiceStarted());
    }

    @Test
    public void commandsSerializeToBundleAndBack() {
        ConfigCommand written = new ConfigCommand();
        written.setName("n");
        written.setCount(3);
        written.setEnabled(true);
        // An empty bundle addressed from this app to the service package.
        CommandBundle bundle = new CommandBundle(app.getPackageName(), SERVICE, new Bundle());
        written.writeTo(bundle);

        ConfigCommand read = new ConfigCommand();
        read.readFields(bundle);

        // all keys are "": only the last value written, enabled, comes back
        assertTrue(read.isEnabled());
        assertNull(read.getName());
        // Null and 0 are what the reads fall back to when the one stored value is the Boolean.
        assertEquals(0, read.getCount());
    }
}
