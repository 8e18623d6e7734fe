/*
 * Starts MainActivity under Robolectric before each test and drives the Flutter engine's plugins
 * as Dart would. A call either goes through the engine's DartExecutor or to a plugin fetched from
 * the engine's registry, whose handler or helper is then called directly. Answers land in a
 * RecordingResult, whose value, errorCode and replies fields the tests read. The tests cover the
 * install-source lookup, the settings and installer intents, Bugly reporting and detaching, and
 * the photo manager's permission results and activity release.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pushsdk.MainActivity;
import com.pushsdk.RecordingResult;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The jobs of the tree's four Flutter plugins, called as Dart calls them. Every hidden method, channel and argument
 * name is "", so a call reaches the first branch of a handler, and an argument map holds one entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPluginsTest {
    /**
     * Kept so the last test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FlutterEngine engine;

    @Before
    public void startApp() {
        // setup() runs create, start and resume, so the engine and its plugins are attached before
        // each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        engine = activity.getFlutterEngine();
    }

    @Test
    public void signingInfoReachesDartThroughTheChannel() {
        // The last handler set on the shared channel name is SigningPlugin's, so the messenger routes there.
        RecordingResult unknownSource = new RecordingResult();
        // dispatchMessageFromDart returns true when a handler takes the call. Before any install
        // source is recorded, the handler answers with an error rather than a value.
        assertTrue(engine.getDartExecutor().dispatchMessageFromDart("", new MethodCall("", null), unknownSource));
        assertEquals("", unknownSource.errorCode);

        // Records the same package as this app's installer and initiating package in the shadow
        // package manager.
        shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(), "com.example.store", "com.example.store");
        RecordingResult result = new RecordingResult();
        engine.getDartExecutor().dispatchMessageFromDart("", new MethodCall("", null), result);
        // One hidden key holds each value in turn; the installer is put last.
        assertEquals(Collections.singletonMap("", "com.example.store"), result.value);
    }

    @Test
    public void openAppDetailsStartsTheSettingsPage() {
        // Plugins are looked up in the engine's registry by class, so this is the instance
        // MainActivity registered.
        FlutterFilePlugin plugin = (FlutterFilePlugin) engine.getPlugins().get(FlutterFilePlugin.class);
        RecordingResult result = new RecordingResult();
        // The one-entry map carries the package whose settings page should open.
        plugin.onMethodCall(new MethodCall("", Collections.singletonMap("", "com.example.other")), result);
        assertEquals(true, result.value);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent's data is the package name parsed as a URI, and the handler answers
        // true.
        assertEquals(Uri.parse("com.example.other"), started.getData());
    }

    @Test
    public void installApkStartsTheInstallerOnlyForAFileWithContent() throws Exception {
        FlutterFilePlugin plugin = (FlutterFilePlugin) engine.getPlugins().get(FlutterFilePlugin.class);
        File apk = new File(activity.getCacheDir(), "update.apk");
        // Three bytes, so the file exists and is not empty.
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        RecordingResult result = new RecordingResult();
        plugin.storeAndInstall(apk, result);
        assertEquals(true, result.value);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The installer gets a content URI whose authority is this app's package name, not a file
        // path.
        assertEquals("content", started.getData().getScheme());
        assertEquals(activity.getPackageName(), started.getData().getAuthority());
        // The read grant lets the installer open the content URI.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        RecordingResult missing = new RecordingResult();
        // For a file that does not exist, the answer is false and no activity is started.
        plugin.storeAndInstall(new File(activity.getCacheDir(), "absent.apk"), missing);
        assertEquals(false, missing.value);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buglyInitWithoutAppIdAnswersFailure() throws Exception {
        BuglyPlugin plugin = (BuglyPlugin) engine.getPlugins().get(BuglyPlugin.class);
        RecordingResult result = new RecordingResult();
        // An empty argument map means no app id reaches the init call.
        plugin.onMethodCall(new MethodCall("", Collections.emptyMap()), result);
        // The answer is a JSON string with an isSuccess flag.
        JSONObject answer = new JSONObject((String) result.value);
        assertFalse(answer.getBoolean("isSuccess"));
        // Exactly one reply is sent, so failure is reported once and not followed by a second
        // answer.
        assertEquals(1, result.replies);
    }

    @Test
    public void buglyPostsDartExceptionWithTheUserInfo() {
        BuglyPlugin plugin = (BuglyPlugin) engine.getPlugins().get(BuglyPlugin.class);
        // Bugly is initialised and given a user id first, so the report made below carries that
        // id.
        Bugly.init(activity, "app-id", false);
        Bugly.setUserId(activity, "user-1");
        // Counting before the call makes index before point at the report this call adds.
        int before = CrashReport.getPendingReports().size();
        plugin.reportException(new MethodCall("", Collections.singletonMap("", "StateError: bad state")));
        CrashReport.Report report = CrashReport.getPendingReports().get(before);
        assertEquals(8, report.category);
        assertEquals("StateError: bad state", report.stack);
        assertEquals("user-1", report.userId);
    }

    @Test
    public void buglyDetachesFromABackgroundEngineThatNeverHadAnActivity() {
        // In a process where no engine has had an activity, the plugin's static channel was never made.
        BuglyPlugin.channel = null;
        // The background engine uses the activity as its context but is never attached to an
        // activity.
        FlutterEngine background = new FlutterEngine(activity);
        background.getPlugins().add(new BuglyPlugin());
        background.destroy();
        // Destroying the engine must detach the plugin without failing on the missing channel,
        // leaving the registry empty.
        assertTrue(background.getPlugins().getAll().isEmpty());
    }

    @Test
    public void photoManagerGetsPermissionResultsAndLetsGoOfTheActivity() {
        PhotoManagerFlutterPlugin plugin = (PhotoManagerFlutterPlugin) engine.getPlugins().get(PhotoManagerFlutterPlugin.class);
        // Request code 3 with one granted and one denied permission. The results are matched by
        // index, so each result goes to the permission at the same position.
        activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The handler keeps granted and denied permissions in separate lists, each in request
        // order.
        assertEquals(Collections.singletonList(Manifest.permission.READ_MEDIA_IMAGES), plugin.permissionHandler.granted);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), plugin.permissionHandler.denied);

        // Tearing the activity down must clear the plugin's activity binding and its inner plugin,
        // so no reference to the destroyed activity remains.
        controller.pause().stop().destroy();
        assertNull(plugin.activityBinding);
        assertNull(plugin.plugin);
    }
}
