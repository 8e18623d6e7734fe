/*
 * Starts MainActivity before each test and checks pieces that the Flutter plugins use. These are
 * the platform-view factory registration, a barcode scan from a YUV frame, the audio recorder
 * plugin with its PCM recorder, and two AndroidX helpers for retained fragment state and saved
 * state. A nested shadow makes AudioRecord's native set-up fail so that the recorder's failure
 * path can run. Tests share only the activity and engine made in startApp.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pushsdk.MainActivity;
import com.pushsdk.RecordingResult;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The plugin-side pieces and AndroidX helpers, from the started app where it reaches them. */
@RunWith(RobolectricTestRunner.class)
public class PluginPiecesTest {
    private MainActivity activity;
    private FlutterEngine engine;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
    }

    @Test
    public void photoViewPluginRegistersTheBarcodeViewFactoryWhichStopsAtTheHiddenWindowService() {
        // registerViewFactory returns false when a factory is already registered under the same
        // view type.
        PlatformViewRegistry registry = engine.getPlatformViewRegistry();
        // The registrant's PhotoViewPlugin registered the factory under the hidden view type "".
        assertFalse(registry.registerViewFactory("", new PhotoViewFactory(engine.getDartExecutor())));
        // Dart's request for a view reaches the barcode view, which asks for the window service by its hidden
        // name "": there is none, so making the view fails.
        assertThrows(NullPointerException.class,
                () -> registry.createView(activity, "", 1, Collections.singletonMap("", true)));
    }

    @Test
    public void scanABarcodeFromAYuvFrameAlternatingInvertedAndPlainReads() throws Exception {
        // A 120 by 80 QR code holding "hello".
        BitMatrix code = new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 120, 80);
        // NV21 needs width times height luminance bytes plus half as many chroma bytes: 120 * 80 =
        // 9600, and 9600 * 3 / 2 = 14400.
        byte[] luminance = new byte[code.getWidth() * code.getHeight() * 3 / 2];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only the luminance plane is filled: a dark module becomes 0 and a light one 255.
                // The chroma half stays zero.
                luminance[y * code.getWidth() + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // The frame is marked as rotated by 90 degrees.
        YuvFrame frame = new YuvFrame(luminance, code.getWidth(), code.getHeight(), ImageFormat.NV21, 90);
        // The crop rect uses the rotated size, 80 wide by 120 high, which is why height and width
        // are swapped.
        frame.setCropRect(new Rect(0, 0, code.getHeight(), code.getWidth()));
        AlternatingBinarizerReader reader = new AlternatingBinarizerReader(new MultiFormatReader());
        // The reader alternates between inverted and plain reads of the same source. The first
        // call, inverted, finds nothing, and the second, plain, decodes the code.
        assertNull(reader.decode(frame.toLuminanceSource()));
        Result result = reader.decode(frame.toLuminanceSource());
        assertEquals("hello", result.getText());
    }

    @Test
    public void recordAudioThroughThePcmRecorderWhoseFileModeIsHidden() throws Exception {
        AudioRecorderPlugin plugin = new AudioRecorderPlugin(activity);
        RecordingResult result = new RecordingResult();
        // A call with no arguments reaches the plugin's default branch and answers notImplemented.
        plugin.onMethodCall(new MethodCall("", null), result);
        // The method names are hidden and "" hashes to none of them.
        assertTrue(result.notImplemented);
        // The hidden format name "" is none of the PCM recorder's, so the plugin takes the MediaRecorder one.
        assertTrue(plugin.createRecorder("") instanceof AndroidAudioRecorder);

        // The PCM recorder is driven directly, apart from the plugin.
        AudioRecorderImpl recorder = new AudioRecorderImpl();
        File file = new File(activity.getCacheDir(), "take.wav");
        // Starts at a 16000 bitrate and sample rate on one channel.
        recorder.start(file.getPath(), "", 16000, 16000, 1, null);
        assertTrue(recorder.isRecording());
        // stop returns the path that start was given and leaves the recorder stopped.
        assertEquals(file.getPath(), recorder.stop());
        assertFalse(recorder.isRecording());
        // The writer opens the file in the hidden mode "", which RandomAccessFile refuses: nothing is written.
        assertFalse(file.exists());
    }

    @Test
    public void pcmRecorderTakesASilentBufferAsItsLowestLevel() {
        AudioRecorderImpl recorder = new AudioRecorderImpl();
        // WriterThread is an inner class, so it is made through a recorder instance. It writes its
        // peak level into that recorder's levelDb.
        recorder.new WriterThread("", "", 16000, 1024, (short) 1, (short) 16).updatePeak(new byte[64], 64);
        // Sixty-four zero bytes have no peak, so the level is the floor of -160 dB rather than
        // negative infinity.
        assertEquals(-160, recorder.levelDb.get());
    }

    @Test
    @Config(shadows = UninitialisedAudioRecord.class)
    public void pcmRecorderWhoseMicrophoneFailsToInitialiseIsNotLeftRecording() {
        AudioRecorderImpl recorder = new AudioRecorderImpl();
        String path = new File(activity.getCacheDir(), "take.wav").getPath();
        // start fails when the microphone cannot be set up, and the recorder must not report
        // itself as recording afterwards.
        assertThrows(Exception.class, () -> recorder.start(path, "", 16000, 16000, 1, null));
        assertFalse(recorder.isRecording());
    }

    /** The device's AudioRecord set-up fails, as it does without the microphone permission. */
    @Implements(AudioRecord.class)
    public static class UninitialisedAudioRecord {
        /**
         * A positive minimum buffer size lets AudioRecord's constructor get as far as native
         * set-up.
         */
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 1024;
        }

        @Implementation
        protected int native_setup(Object self, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask,
                int audioFormat, int bufferSize, int[] sessionId, Parcel attributionSource, long nativeRecord,
                int sharedAudioHistoryMs, int halInputFlags) {
            // Returning ERROR leaves the AudioRecord uninitialised, which is the failure the
            // recorder has to handle.
            return AudioRecord.ERROR;
        }
    }

    @Test
    public void retainFragmentStateInTheStoreAndClearItOnRemoval() {
        RetainedModelStore store = new RetainedModelStore();
        // getInstance gives one model per store: a second call on the same store returns the same
        // model.
        FragmentManagerViewModel model = FragmentManagerViewModel.getInstance(store);
        assertSame(model, FragmentManagerViewModel.getInstance(store));

        Fragment fragment = new Fragment();
        model.addFragment(fragment);
        // Fragments are found by their mWho key once added.
        assertSame(fragment, model.getFragment(fragment.mWho));
        FragmentManagerViewModel child = model.getChildViewModel(fragment);
        // A fragment's child model is made once and reused on later calls.
        assertSame(child, model.getChildViewModel(fragment));
        // Removing the fragment with true clears its child model, and the fragment is no longer
        // retained.
        model.removeFragment(fragment, true);
        assertTrue(child.isCleared());
        assertFalse(model.shouldRetain(fragment));

        // Clearing the store also clears the model. The test then expects shouldRetain to report
        // true.
        store.clear();
        assertTrue(model.shouldRetain(fragment));
    }

    @Test
    public void restoreAndSaveStateOnlyBeforeTheOwnerStarts() {
        // A one-slot array lets the owner lambda refer to the registry, which can only be built
        // after the owner exists.
        androidx.lifecycle.LifecycleRegistry[] lifecycle = new androidx.lifecycle.LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new androidx.lifecycle.LifecycleRegistry(owner);
        SavedStateRegistryController controller = SavedStateRegistryController.create(owner);
        Bundle saved = new Bundle();
        saved.putString("k", "v");
        // Restore runs while the owner is still at its initial state, and a later save writes the
        // restored key back out.
        controller.performRestore(saved);
        Bundle out = new Bundle();
        controller.performSave(out);
        assertEquals("v", out.getString("k"));

        // After the owner reaches STARTED, a newly created controller refuses to restore and
        // throws IllegalStateException.
        lifecycle[0].setCurrentState(Lifecycle.State.STARTED);
        SavedStateRegistryController late = SavedStateRegistryController.create(owner);
        assertThrows(IllegalStateException.class, () -> late.performRestore(saved));
    }
}
