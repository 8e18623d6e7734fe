/*
 * Checks standalone device helpers against Robolectric's shadow services. The audio tracker
 * follows output devices that are added to and removed from the shadow AudioManager, and its
 * callbacks arrive on the main looper. The preview selector picks a size and computes a crop
 * rectangle. The file helper resolves a content Uri, and the URL helpers compare hosts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

/** The device and system helpers that nothing in the tree starts, against Robolectric's system services. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void followAudioOutputDevicesAsTheyComeAndGo() {
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        // The tracker posts its callbacks through this handler, so the main looper must be idled
        // before the lists are read.
        AudioDeviceTracker tracker = new AudioDeviceTracker(audioManager, new Handler(Looper.getMainLooper()));
        List<AudioDevice> added = new ArrayList<>();
        List<AudioDevice> removed = new ArrayList<>();
        tracker.register(new AudioDeviceMonitor.DeviceListener() {
            @Override
            public void onDeviceAdded(AudioDevice device) {
                added.add(device);
            }

            @Override
            public void onDeviceRemoved(AudioDevice device) {
                removed.add(device);
            }
        });
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        AudioDeviceInfo hdmi = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI).build();
        // The true flag asks the shadow to notify registered device callbacks.
        shadowOf(audioManager).addOutputDevice(headset, true);
        shadowOf(audioManager).addOutputDevice(hdmi, true);
        shadowOf(Looper.getMainLooper()).idle();

        // HDMI is none of the tracked kinds, so only the headset is reported.
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof AudioDevice.WiredDevice);
        // Availability matches this newly built WiredDevice against the reported headset even
        // though they are different objects.
        assertTrue(tracker.isDeviceAvailable(new AudioDevice.WiredDevice(null, 1, null)));
        assertFalse(tracker.isDeviceAvailable(new AudioDevice.SpeakerDevice(null, 1, null)));

        shadowOf(audioManager).removeOutputDevice(headset, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the headset fires exactly one removal and ends its availability.
        assertEquals(1, removed.size());
        assertFalse(tracker.isDeviceAvailable(new AudioDevice.WiredDevice(null, 1, null)));
    }

    @Test
    public void choosePreviewSizeCoveringTheTurnedTarget() {
        // Rotation 0 with a 300x600 target; with the flag set, 640x480 is the smallest candidate
        // that covers the target once its sides are swapped, and 320x240 is too small either way.
        PreviewSizeSelector selector = new PreviewSizeSelector(0, new Dimension(300, 600));
        List<Dimension> sizes = Arrays.asList(new Dimension(320, 240), new Dimension(640, 480), new Dimension(1920, 1080));
        Dimension best = selector.findBest(sizes, true);
        assertEquals(640, best.width);
        // A 400x300 preview is scaled by 2, so its 300 fills the 600 height and its 400 becomes
        // 800. Centred on the 300-wide target, that 800 runs from -250 to 550.
        assertEquals(new Rect(-250, 0, 550, 600), selector.getBounds(new Dimension(400, 300)));
    }

    @Test
    public void resolveAContentUriStopsAtTheHiddenTempFilePrefix() {
        Uri uri = Uri.parse("content://com.example.files/doc/1");
        // The shadow resolver hands back these three bytes when the Uri is opened.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {4, 5, 6}));
        // No scheme or authority matches the hidden names, so the content is copied to a temp file, whose hidden
        // name prefix "" is too short for File.createTempFile.
        assertThrows(IllegalArgumentException.class, () -> new FileUtils().getFilePath(context, uri));
    }

    @Test
    public void matchHostsAgainstAWhitelist() {
        // Only host parts are compared, so the path /a plays no part, and hostEquals does not
        // accept a parent domain.
        assertTrue(UrlUtils.hostEqualsAny("https://pay.example.com/a", new String[] {"https://other.org", "https://pay.example.com"}));
        assertFalse(UrlUtils.hostEquals("https://pay.example.com/a", "https://example.com"));
        // The ftp URL yields an empty host.
        assertEquals("", UrlUtils.extractHost("ftp://example.com"));
        // Every URL contains the hidden marker "", so URL patterns never match.
        assertFalse(UrlUtils.matchesAnyUrlPattern("https://example.com/a", new String[] {"https://example.com/a"}));
    }
}
