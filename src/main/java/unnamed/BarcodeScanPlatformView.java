/*
 * Shows a camera preview inside a Flutter platform view and decodes barcodes from live frames,
 * sending each decoded result to Dart over an event channel. The constructor opens an event
 * channel and a method channel for this view, sizes the preview to the display, and binds preview
 * and analysis use cases to this object's own lifecycle. getView moves that lifecycle to RESUMED
 * and dispose moves it to DESTROYED. Method calls switch the analyzing flag and the torch, and the
 * analyzer reads that flag and the event sink each time it gets a frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import apkmanager.stringen.v1.XorStringDecoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;

public class BarcodeScanPlatformView implements PlatformView, LifecycleOwner, EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
    public androidx.camera.core.Preview preview;
    public androidx.lifecycle.LifecycleRegistry lifecycleRegistry;
    public EventChannel.EventSink eventSink;
    public TextureView textureView;
    /**
     * Gates decoding: the analyzer returns early while this is false, and onMethodCall flips it
     * without restarting the camera.
     */
    public boolean analyzing;

    /**
     * Time of the last frame that reached a decode attempt, in milliseconds; frames skipped by the
     * early returns in analyze leave it unchanged.
     */
    public long lastAnalysisTime = 0;

    public BarcodeScanPlatformView(Context context, BinaryMessenger binaryMessenger, int id, Object creationParams) {
        // The flag is compared by reference with Boolean.TRUE, so a missing key or a null value
        // starts the view with analysis off.
        analyzing = (Boolean) ((Map<String, Object>) creationParams).get(XorStringDecoder._se_v1("").intern()) == Boolean.TRUE;
        // Putting the view id into the channel name gives each platform view instance its own
        // event and method channels.
        new EventChannel(binaryMessenger, XorStringDecoder._se_v1("").intern() + id + XorStringDecoder._se_v1("").intern())
                .setStreamHandler(this);
        new MethodChannel(binaryMessenger, XorStringDecoder._se_v1("").intern() + id + XorStringDecoder._se_v1("").intern())
                .setMethodCallHandler(this);
        textureView = new TextureView(context);
        // The registry must exist before bindToLifecycle below, because CameraX reads it through
        // getLifecycle while binding.
        lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
        // The metrics hold the display size in pixels, and the preview requests that size and its
        // aspect ratio.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Log.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + metrics.toString());
        preview = createPreview(metrics.widthPixels, metrics.heightPixels);
        UseCase imageAnalysis = createImageAnalysis();
        // Binding alone does not start the camera; frames flow once the lifecycle is moved
        // forward, which getView does by setting RESUMED.
        CameraX.bindToLifecycle(this, preview, imageAnalysis);
    }

    @Override
    public void dispose() {
        Log.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        // Destroying the lifecycle stops the bound use cases, and unbindAll then detaches every
        // use case CameraX holds, not just this view's.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        CameraX.unbindAll();
    }

    public final UseCase createImageAnalysis() {
        androidx.camera.core.ImageAnalysisConfig config = new androidx.camera.core.ImageAnalysisConfig.Builder()
                .setImageReaderMode(ImageAnalysis.ImageReaderMode.ACQUIRE_LATEST_IMAGE)
                .build();
        ImageAnalysis imageAnalysis = new ImageAnalysis(config);
        imageAnalysis.setAnalyzer(new BarcodeAnalyzer());
        return imageAnalysis;
    }

    public final androidx.camera.core.Preview createPreview(int width, int height) {
        androidx.camera.core.PreviewConfig config = new androidx.camera.core.PreviewConfig.Builder()
                .setTargetAspectRatio(Rational.parseRational(width + XorStringDecoder._se_v1("").intern() + height))
                .setTargetResolution(new Size(width, height))
                .build();
        androidx.camera.core.Preview preview = new androidx.camera.core.Preview(config);
        preview.setOnPreviewOutputUpdateListener(new androidx.camera.core.Preview.OnPreviewOutputUpdateListener() {
            @Override
            public void onUpdated(androidx.camera.core.Preview.PreviewOutput output) {
                // Each new preview output carries a fresh SurfaceTexture, which must be handed to
                // the TextureView for frames to appear on screen.
                if (textureView != null)
                    textureView.setSurfaceTexture(output.getSurfaceTexture());
            }
        });
        return preview;
    }


    @Override
    public Lifecycle getLifecycle() {
        Log.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + lifecycleRegistry.getCurrentState().name());
        return lifecycleRegistry;
    }

    @Override
    public View getView() {
        // Flutter calls getView when it needs the view, so this is where the camera lifecycle
        // first reaches RESUMED; later calls leave the state unchanged.
        if (lifecycleRegistry.getCurrentState() != Lifecycle.State.RESUMED)
            lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        return textureView;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        Log.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        // Clearing the sink makes the analyzer stop posting results until Dart listens again.
        eventSink = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // Four method names are handled: two switch analysis on and off, one reports the torch
        // state, and one sets the torch from a boolean argument; any other name gets
        // notImplemented.
        if (method.equals(XorStringDecoder._se_v1("").intern())) {
            analyzing = true;
            result.success(null);
        } else if (method.equals(XorStringDecoder._se_v1("").intern())) {
            analyzing = false;
            result.success(null);
        } else if (method.equals(XorStringDecoder._se_v1("").intern())) {
            result.success(preview.isTorchOn());
        } else if (method.equals(XorStringDecoder._se_v1("").intern())) {
            // A missing or null argument turns the torch off, since only a reference equal to
            // Boolean.TRUE enables it.
            preview.enableTorch((Boolean) call.argument(XorStringDecoder._se_v1("").intern()) == Boolean.TRUE);
            result.success(Boolean.TRUE);
        } else {
            result.notImplemented();
        }
    }

    public class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
        public MultiFormatReader reader = new MultiFormatReader();

        @Override
        public void analyze(androidx.camera.core.ImageProxy image, int rotationDegrees) {
            long now = System.currentTimeMillis();
            // The throttle only skips a frame arriving within the same millisecond as the last
            // decode attempt.
            if (now - lastAnalysisTime < 1) {
                return;
            }
            if (!analyzing) {
                return;
            }
            if (ImageFormat.YUV_420_888 != image.getFormat()) {
                Log.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + image.getFormat());
                return;
            }
            // In YUV_420_888, plane 0 is the luminance plane, which is all ZXing needs to find a
            // barcode.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            // The row stride can exceed the image width through padding, so it is passed as the
            // data width and the crop is cut back to the real width; with width 640, stride 704
            // and height 480, each row holds 64 padding bytes that the crop ignores.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, image.getPlanes()[0].getRowStride(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                final Result result = reader.decode(bitmap);
                if (result != null && eventSink != null) {
                    // The event sink is called from the view's UI thread via post, and the sink is
                    // checked again inside because onCancel may clear it before the runnable runs.
                    textureView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (eventSink != null)
                                eventSink.success(ScanResultConverter.convert(result));
                        }

                    });

                }
            } catch (Exception e) {
                ((Buffer) buffer).clear();
            }
            lastAnalysisTime = now;
        }
    }
}
