/*
 * Registers a PhotoViewFactory built around the given messenger with the platform view registry,
 * under one decoded view-type name.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class PlatformViewRegistrar {
    public static void registerFactory(PlatformViewRegistry platformViewRegistry, BinaryMessenger binaryMessenger) {
        PhotoViewFactory photoViewFactory = new PhotoViewFactory(binaryMessenger);
        platformViewRegistry.registerViewFactory(XorStringDecoder.decodeString("").intern(), photoViewFactory);
    }
}
