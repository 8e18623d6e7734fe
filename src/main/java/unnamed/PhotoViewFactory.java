/*
 * Creates the plugin's platform views. Each call to create builds a new BarcodeScanPlatformView
 * from the context, view id and creation arguments that Flutter supplies, plus the BinaryMessenger
 * kept since the factory was built, so every view from one factory shares that messenger.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes the platform views of the photo-view plugin: the camera view that scans barcodes, the one platform view
 * the tree holds, made from exactly what a factory has (context, messenger, view id, creation arguments).
 */
public class PhotoViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public PhotoViewFactory(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new BarcodeScanPlatformView(context, messenger, viewId, args);
    }
}
